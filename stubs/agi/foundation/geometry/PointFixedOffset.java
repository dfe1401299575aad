// Stand-in for the foundation SDK class PointFixedOffset.
package agi.foundation.geometry;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.time.JulianDate;

public class PointFixedOffset extends Point {
    private final ReferenceFrame m_frame;
    private final Cartesian m_offset;

    public PointFixedOffset(ReferenceFrame frame, Cartesian offset) { m_frame = frame; m_offset = offset; }

    @Override
    protected ReferenceFrame getDefinitionFrame() { return m_frame; }

    @Override
    protected Cartesian locate(JulianDate date) { return m_offset; }
}
