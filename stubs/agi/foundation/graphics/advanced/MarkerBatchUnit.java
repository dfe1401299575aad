// Stand-in for the foundation SDK enumeration MarkerBatchUnit.
package agi.foundation.graphics.advanced;

public enum MarkerBatchUnit { PIXELS }
