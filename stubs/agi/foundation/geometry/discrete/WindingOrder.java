// Stand-in for the foundation SDK enumeration WindingOrder.
package agi.foundation.geometry.discrete;

public enum WindingOrder { COUNTER_CLOCKWISE }
