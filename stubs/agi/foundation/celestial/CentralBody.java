// Stand-in for the foundation SDK class CentralBody: a body with a fixed frame and an ellipsoid shape.
package agi.foundation.celestial;

import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.shapes.Ellipsoid;

public class CentralBody {
    private final ReferenceFrame m_fixedFrame;
    private final Ellipsoid m_shape;

    public CentralBody(ReferenceFrame fixedFrame, Ellipsoid shape) { m_fixedFrame = fixedFrame; m_shape = shape; }

    public ReferenceFrame getFixedFrame() { return m_fixedFrame; }
    public Ellipsoid getShape() { return m_shape; }
}
