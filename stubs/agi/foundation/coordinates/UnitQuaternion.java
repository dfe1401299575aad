// Stand-in for the foundation SDK class UnitQuaternion: describes axes B relative to axes A.
package agi.foundation.coordinates;

public final class UnitQuaternion {
    private final double m_w;
    private final double m_x;
    private final double m_y;
    private final double m_z;

    public UnitQuaternion() { this(1.0, 0.0, 0.0, 0.0); }

    public UnitQuaternion(double w, double x, double y, double z) {
        double magnitude = Math.sqrt(w * w + x * x + y * y + z * z);
        m_w = w / magnitude;
        m_x = x / magnitude;
        m_y = y / magnitude;
        m_z = z / magnitude;
    }

    public static UnitQuaternion getIdentity() { return new UnitQuaternion(); }

    public double getW() { return m_w; }
    public double getX() { return m_x; }
    public double getY() { return m_y; }
    public double getZ() { return m_z; }

    public UnitQuaternion conjugate() { return new UnitQuaternion(m_w, -m_x, -m_y, -m_z); }

    /** Composes this rotation (A to B) with the next one (B to C), giving C relative to A. */
    public UnitQuaternion multiply(UnitQuaternion next) {
        double w = next.m_w, x = next.m_x, y = next.m_y, z = next.m_z;
        return new UnitQuaternion(m_w * w - m_x * x - m_y * y - m_z * z,
                m_w * x + w * m_x + m_y * z - m_z * y,
                m_w * y + w * m_y + m_z * x - m_x * z,
                m_w * z + w * m_z + m_x * y - m_y * x);
    }
}
