// Stand-in for the foundation SDK class Primitive. The renderer draws nothing: a primitive keeps what
// it is given.
package agi.foundation.graphics;

import agi.foundation.geometry.ReferenceFrame;

import java.awt.Color;

public abstract class Primitive {
    private Object m_tag;
    /**
     * Null until set in this stub, whereas the library starts each primitive in the Earth's fixed
     * frame.
     */
    private ReferenceFrame m_referenceFrame;
    private boolean m_display = true;
    private DisplayCondition m_displayCondition;
    private Color m_color = Color.WHITE;
    private float m_translucency;

    public Object getTag() { return m_tag; }
    public void setTag(Object value) { m_tag = value; }
    public ReferenceFrame getReferenceFrame() { return m_referenceFrame; }
    public void setReferenceFrame(ReferenceFrame value) { m_referenceFrame = value; }
    public boolean getDisplay() { return m_display; }
    public void setDisplay(boolean value) { m_display = value; }
    public DisplayCondition getDisplayCondition() { return m_displayCondition; }
    public void setDisplayCondition(DisplayCondition value) { m_displayCondition = value; }
    public Color getColor() { return m_color; }
    public void setColor(Color value) { m_color = value; }
    public float getTranslucency() { return m_translucency; }
    public void setTranslucency(float value) { m_translucency = value; }

    /**
     * Does nothing in this stub, whereas the library's close releases the primitive's graphics
     * resources.
     */
    public void close() { }
}
