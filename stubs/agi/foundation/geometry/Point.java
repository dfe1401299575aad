// Stand-in for the foundation SDK class Point: a position, defined in a reference frame, that
// resolves at a date to a position in the Earth's fixed frame.
package agi.foundation.geometry;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.time.JulianDate;

public abstract class Point {
    /** The frame this point is defined in; null for the root frame. */
    protected abstract ReferenceFrame getDefinitionFrame();

    /** The point's position in the frame it is defined in. */
    protected abstract Cartesian locate(JulianDate date);

    public PointEvaluator getEvaluator() { return this::locate; }

    /** The point's position in the Earth's fixed frame. */
    public Cartesian locateInFixedFrame(JulianDate date) {
        ReferenceFrame frame = getDefinitionFrame();
        Cartesian position = locate(date);
        return frame == null ? position : frame.getOrigin().locateInFixedFrame(date).add(position.rotate(frame.getAxes().getRotationFromFixed(date).conjugate()));
    }
}
