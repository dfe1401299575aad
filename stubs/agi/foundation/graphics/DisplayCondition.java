// Stand-in for the foundation SDK class DisplayCondition.
package agi.foundation.graphics;

public abstract class DisplayCondition {
}
