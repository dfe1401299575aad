// Stand-in for the foundation SDK enumeration Origin.
package agi.foundation.graphics.advanced;

public enum Origin { CENTER }
