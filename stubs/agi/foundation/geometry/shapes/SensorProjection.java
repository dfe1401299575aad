// Stand-in for the foundation SDK class SensorProjection: the boundary of a cone projected onto an ellipsoid.
package agi.foundation.geometry.shapes;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;

public class SensorProjection {
    private final Ellipsoid m_shape;
    private final Cartesian m_origin;
    private final UnitQuaternion m_axes;
    private final double m_halfAngle;

    public SensorProjection(Ellipsoid shape, Cartesian origin, UnitQuaternion axes, double halfAngle) {
        m_shape = shape;
        m_origin = origin;
        m_axes = axes;
        m_halfAngle = halfAngle;
    }

    /**
     * The boundary point at a clock angle about the +Z axis: where the ray first meets the ellipsoid, else
     * a point along it as far as the origin is from the centre. onSurface[0] says which.
     */
    public Cartesian getBoundaryPoint(double clockAngle, boolean[] onSurface) {
        Cartesian direction = new Cartesian(Math.sin(m_halfAngle) * Math.cos(clockAngle), Math.sin(m_halfAngle) * Math.sin(clockAngle),
                Math.cos(m_halfAngle)).rotate(m_axes.conjugate());
        Cartesian r = m_shape.getRadii();
        Cartesian o = new Cartesian(m_origin.getX() / r.getX(), m_origin.getY() / r.getY(), m_origin.getZ() / r.getZ());
        Cartesian d = new Cartesian(direction.getX() / r.getX(), direction.getY() / r.getY(), direction.getZ() / r.getZ());
        double a = dot(d, d), b = 2.0 * dot(o, d), c = dot(o, o) - 1.0, discriminant = b * b - 4.0 * a * c;
        double t = discriminant >= 0 ? (-b - Math.sqrt(discriminant)) / (2.0 * a) : -1.0;
        onSurface[0] = t > 0;
        double distance = onSurface[0] ? t : m_origin.getMagnitude();
        return m_origin.add(new Cartesian(direction.getX() * distance, direction.getY() * distance, direction.getZ() * distance));
    }

    private static double dot(Cartesian a, Cartesian b) { return a.getX() * b.getX() + a.getY() * b.getY() + a.getZ() * b.getZ(); }
}
