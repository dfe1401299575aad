// Stand-in for the foundation SDK enumeration PolylineType.
package agi.foundation.graphics;

public enum PolylineType { LINES }
