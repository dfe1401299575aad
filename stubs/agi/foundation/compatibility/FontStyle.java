// Stand-in for the foundation SDK enumeration FontStyle.
package agi.foundation.compatibility;

public enum FontStyle { REGULAR }
