// Stand-in for the foundation SDK class SensorProjectionOptions: callers only hand it on.
package agi.foundation.geometry.shapes;

public class SensorProjectionOptions {
}
