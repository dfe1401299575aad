// Stand-in for the foundation SDK class Duration.
package agi.foundation.time;

public final class Duration {
    private final double m_seconds;

    public Duration() { this(0.0); }

    private Duration(double seconds) { m_seconds = seconds; }

    public static Duration fromSeconds(double seconds) { return new Duration(seconds); }

    public double getTotalSeconds() { return m_seconds; }
}
