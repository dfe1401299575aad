// Stand-in base of the foundation SDK primitives that keep positions and draw an outline (point
// batch, polyline, solid); the renderer draws nothing.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

abstract class OutlinedPrimitive extends Primitive {
    private boolean m_displayOutline;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private float m_outlineWidth = 1f;
    private List<Cartesian> m_positions = new ArrayList<>();

    public boolean getDisplayOutline() { return m_displayOutline; }
    public void setDisplayOutline(boolean value) { m_displayOutline = value; }
    public Color getOutlineColor() { return m_outlineColor; }
    public void setOutlineColor(Color value) { m_outlineColor = value; }
    public float getOutlineTranslucency() { return m_outlineTranslucency; }
    public void setOutlineTranslucency(float value) { m_outlineTranslucency = value; }
    public float getOutlineWidth() { return m_outlineWidth; }
    public void setOutlineWidth(float value) { m_outlineWidth = value; }
    public List<Cartesian> getPositions() { return m_positions; }

    protected void setPositions(Iterable<Cartesian> positions) {
        m_positions = new ArrayList<>();
        positions.forEach(m_positions::add);
    }
}
