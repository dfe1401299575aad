// Stand-in for the foundation SDK class JulianDate: an immutable day number and seconds of that day.
package agi.foundation.time;

public final class JulianDate {
    private final int m_day;
    private final double m_secondsOfDay;

    public JulianDate() { this(0, 0.0); }

    public JulianDate(int day, double secondsOfDay) {
        int days = (int) Math.floor(secondsOfDay / 86400.0);
        m_day = day + days;
        m_secondsOfDay = secondsOfDay - days * 86400.0;
    }

    public JulianDate addSeconds(double seconds) { return new JulianDate(m_day, m_secondsOfDay + seconds); }

    /** The seconds from this date to the other: other minus this. */
    public double secondsDifference(JulianDate other) { return (other.m_day - m_day) * 86400.0 + (other.m_secondsOfDay - m_secondsOfDay); }
}
