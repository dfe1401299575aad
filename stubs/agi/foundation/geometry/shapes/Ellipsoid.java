// Stand-in for the foundation SDK class Ellipsoid: its three radii.
package agi.foundation.geometry.shapes;

import agi.foundation.coordinates.Cartesian;

public class Ellipsoid {
    private final Cartesian m_radii;

    public Ellipsoid(double x, double y, double z) { m_radii = new Cartesian(x, y, z); }

    public Cartesian getRadii() { return m_radii; }
}
