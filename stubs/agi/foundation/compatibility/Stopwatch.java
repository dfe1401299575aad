// Stand-in for the foundation SDK class Stopwatch.
package agi.foundation.compatibility;

public final class Stopwatch {
    private Stopwatch() { }

    public static long getTimestamp() { return System.nanoTime(); }
}
