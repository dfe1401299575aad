// Stand-in for the foundation SDK class ObjectHelper.
package agi.foundation.compatibility;

public final class ObjectHelper {
    private ObjectHelper() { }

    public static boolean referenceEquals(Object a, Object b) { return a == b; }
}
