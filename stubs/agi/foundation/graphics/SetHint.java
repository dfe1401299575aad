// Stand-in for the foundation SDK enumeration SetHint.
package agi.foundation.graphics;

public enum SetHint { FREQUENT }
