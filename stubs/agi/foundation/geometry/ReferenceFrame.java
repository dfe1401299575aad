// Stand-in for the foundation SDK class ReferenceFrame: an origin point and axes.
package agi.foundation.geometry;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.time.JulianDate;

public class ReferenceFrame {
    private static final ReferenceFrame s_root = new ReferenceFrame(new PointFixedOffset(null, new Cartesian()), new Axes() {
        @Override
        public UnitQuaternion getRotationFromFixed(JulianDate date) { return UnitQuaternion.getIdentity(); }
    });
    private final Point m_origin;
    private final Axes m_axes;

    public ReferenceFrame(Point origin, Axes axes) { m_origin = origin; m_axes = axes; }

    /** The Earth's fixed frame, the root of all frames. */
    public static ReferenceFrame getRoot() { return s_root; }

    public Point getOrigin() { return m_origin; }
    public Axes getAxes() { return m_axes; }
}
