// Stand-in for the foundation SDK class BoundingSphere.
package agi.foundation.graphics.advanced;

import agi.foundation.coordinates.Cartesian;

public class BoundingSphere {
    private final Cartesian m_center;
    private final double m_radius;

    public BoundingSphere(Cartesian center, double radius) { m_center = center; m_radius = radius; }
}
