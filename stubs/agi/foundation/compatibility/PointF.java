// Stand-in for the foundation SDK class PointF.
package agi.foundation.compatibility;

public class PointF {
    private final float m_x;
    private final float m_y;

    public PointF(float x, float y) { m_x = x; m_y = y; }
}
