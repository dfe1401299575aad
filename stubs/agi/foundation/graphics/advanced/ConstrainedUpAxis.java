// Stand-in for the foundation SDK enumeration ConstrainedUpAxis.
package agi.foundation.graphics.advanced;

public enum ConstrainedUpAxis { NONE }
