// Stand-in for the foundation SDK enumeration OutlineAppearance.
package agi.foundation.graphics;

public enum OutlineAppearance { FRONT_AND_BACK_LINES }
