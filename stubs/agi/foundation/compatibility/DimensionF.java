// Stand-in for the foundation SDK class DimensionF.
package agi.foundation.compatibility;

public class DimensionF {
    private final float m_width;
    private final float m_height;

    public DimensionF(float width, float height) { m_width = width; m_height = height; }
}
