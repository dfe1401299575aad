// Stand-in for the foundation SDK class TextBatchPrimitive: keeps the positions and texts it is given.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.renderer.TextureFilter2D;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TextBatchPrimitive extends Primitive {
    private final GraphicsFont m_font;
    private final SetHint m_setHint;
    private boolean m_alignToPixel;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private TextureFilter2D m_textureFilter = TextureFilter2D.LINEAR_CLAMP_TO_EDGE;
    private DistanceDisplayCondition m_distanceDisplayConditionPerString;
    private List<Cartesian> m_positions = new ArrayList<>();
    private List<String> m_texts = new ArrayList<>();

    public TextBatchPrimitive(GraphicsFont font, SetHint setHint) { m_font = font; m_setHint = setHint; }

    public GraphicsFont getFont() { return m_font; }
    public SetHint getSetHint() { return m_setHint; }
    public boolean getAlignToPixel() { return m_alignToPixel; }
    public void setAlignToPixel(boolean value) { m_alignToPixel = value; }
    public Color getOutlineColor() { return m_outlineColor; }
    public void setOutlineColor(Color value) { m_outlineColor = value; }
    public float getOutlineTranslucency() { return m_outlineTranslucency; }
    public void setOutlineTranslucency(float value) { m_outlineTranslucency = value; }
    public TextureFilter2D getTextureFilter() { return m_textureFilter; }
    public void setTextureFilter(TextureFilter2D value) { m_textureFilter = value; }
    public DistanceDisplayCondition getDistanceDisplayConditionPerString() { return m_distanceDisplayConditionPerString; }
    public void setDistanceDisplayConditionPerString(DistanceDisplayCondition value) { m_distanceDisplayConditionPerString = value; }
    public List<Cartesian> getPositions() { return m_positions; }
    public List<String> getTexts() { return m_texts; }

    /**
     * The options are ignored in this stub, so origin, eye offset and pixel offset never reach the
     * strings, unlike the library, which applies them to the texts being set.
     */
    public void set(Iterable<Cartesian> positions, Iterable<String> texts, TextBatchPrimitiveOptionalParameters options) {
        m_positions = new ArrayList<>();
        positions.forEach(m_positions::add);
        m_texts = new ArrayList<>();
        texts.forEach(m_texts::add);
    }
}
