// Stand-in for the foundation SDK enumeration MarkerBatchRenderingMethod.
package agi.foundation.graphics.advanced;

public enum MarkerBatchRenderingMethod { AUTOMATIC }
