// Stand-in for the foundation SDK class TimeChangedEventArgs.
package agi.foundation.graphics;

import agi.foundation.time.JulianDate;

public class TimeChangedEventArgs {
    private final JulianDate m_time;

    public TimeChangedEventArgs(JulianDate time) { m_time = time; }

    public JulianDate getTime() { return m_time; }
}
