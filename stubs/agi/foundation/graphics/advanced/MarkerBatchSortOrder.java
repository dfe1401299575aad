// Stand-in for the foundation SDK enumeration MarkerBatchSortOrder.
package agi.foundation.graphics.advanced;

public enum MarkerBatchSortOrder { BY_TEXTURE }
