// Stand-in for the foundation SDK enumeration MarkerBatchSizeSource.
package agi.foundation.graphics.advanced;

public enum MarkerBatchSizeSource { USER_DEFINED, FROM_TEXTURE }
