// Stand-in for the foundation SDK class Cartesian: an immutable three-component vector.
package agi.foundation.coordinates;

public final class Cartesian {
    private final double m_x;
    private final double m_y;
    private final double m_z;

    public Cartesian() { this(0.0, 0.0, 0.0); }

    public Cartesian(double x, double y, double z) { m_x = x; m_y = y; m_z = z; }

    public double getX() { return m_x; }
    public double getY() { return m_y; }
    public double getZ() { return m_z; }

    public Cartesian add(Cartesian other) { return new Cartesian(m_x + other.m_x, m_y + other.m_y, m_z + other.m_z); }

    public Cartesian subtract(Cartesian other) { return new Cartesian(m_x - other.m_x, m_y - other.m_y, m_z - other.m_z); }

    public static Cartesian subtract(Cartesian left, Cartesian right) { return left.subtract(right); }

    public double getMagnitude() { return Math.sqrt(m_x * m_x + m_y * m_y + m_z * m_z); }

    /** The coordinates, in axes B, of this vector given in axes A, where the rotation gives B relative to A. */
    public Cartesian rotate(UnitQuaternion rotation) {
        // Rotates by the conjugate: v' = v + w t + u x t, with t = 2 u x v and u the conjugate's vector part.
        double w = rotation.getW(), x = -rotation.getX(), y = -rotation.getY(), z = -rotation.getZ();
        double tx = 2.0 * (y * m_z - z * m_y), ty = 2.0 * (z * m_x - x * m_z), tz = 2.0 * (x * m_y - y * m_x);
        return new Cartesian(m_x + w * tx + (y * tz - z * ty), m_y + w * ty + (z * tx - x * tz), m_z + w * tz + (x * ty - y * tx));
    }

    public static Cartesian getUndefined() { return new Cartesian(Double.NaN, Double.NaN, Double.NaN); }

    public boolean getIsUndefined() { return Double.isNaN(m_x) || Double.isNaN(m_y) || Double.isNaN(m_z); }

    public static boolean notEquals(Cartesian left, Cartesian right) { return !left.equals(right); }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Cartesian)) {
            return false;
        }
        Cartesian other = (Cartesian) obj;
        return Double.compare(m_x, other.m_x) == 0 && Double.compare(m_y, other.m_y) == 0 && Double.compare(m_z, other.m_z) == 0;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(m_x, m_y, m_z); }
}
