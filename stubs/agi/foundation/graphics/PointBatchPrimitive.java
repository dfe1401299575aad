// Stand-in for the foundation SDK class PointBatchPrimitive: keeps the positions it is given.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class PointBatchPrimitive extends Primitive {
    private final SetHint m_setHint;
    private float m_pixelSize = 1f;
    private boolean m_displayOutline;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private float m_outlineWidth = 1f;
    private DistanceDisplayCondition m_distanceDisplayConditionPerPoint;
    private List<Cartesian> m_positions = new ArrayList<>();

    public PointBatchPrimitive(SetHint setHint) { m_setHint = setHint; }

    public SetHint getSetHint() { return m_setHint; }
    public float getPixelSize() { return m_pixelSize; }
    public void setPixelSize(float value) { m_pixelSize = value; }
    public boolean getDisplayOutline() { return m_displayOutline; }
    public void setDisplayOutline(boolean value) { m_displayOutline = value; }
    public Color getOutlineColor() { return m_outlineColor; }
    public void setOutlineColor(Color value) { m_outlineColor = value; }
    public float getOutlineTranslucency() { return m_outlineTranslucency; }
    public void setOutlineTranslucency(float value) { m_outlineTranslucency = value; }
    public float getOutlineWidth() { return m_outlineWidth; }
    public void setOutlineWidth(float value) { m_outlineWidth = value; }
    public DistanceDisplayCondition getDistanceDisplayConditionPerPoint() { return m_distanceDisplayConditionPerPoint; }
    public void setDistanceDisplayConditionPerPoint(DistanceDisplayCondition value) { m_distanceDisplayConditionPerPoint = value; }
    public List<Cartesian> getPositions() { return m_positions; }

    public void set(Iterable<Cartesian> positions) {
        m_positions = new ArrayList<>();
        positions.forEach(m_positions::add);
    }
}
