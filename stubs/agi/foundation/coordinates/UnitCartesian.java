// Stand-in for the foundation SDK class UnitCartesian: an immutable unit vector.
package agi.foundation.coordinates;

public final class UnitCartesian {
    private final double m_x;
    private final double m_y;
    private final double m_z;

    public UnitCartesian(double x, double y, double z) {
        // A zero vector gives NaN components in this stub, whereas the library's UnitCartesian
        // throws an exception for a zero magnitude.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        m_x = x / magnitude;
        m_y = y / magnitude;
        m_z = z / magnitude;
    }

    public double getX() { return m_x; }
    public double getY() { return m_y; }
    public double getZ() { return m_z; }

    public static UnitCartesian getUnitZ() { return new UnitCartesian(0.0, 0.0, 1.0); }

    public UnitCartesian rotate(UnitQuaternion rotation) {
        Cartesian rotated = new Cartesian(m_x, m_y, m_z).rotate(rotation);
        return new UnitCartesian(rotated.getX(), rotated.getY(), rotated.getZ());
    }
}
