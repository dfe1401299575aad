// Stand-in for the foundation SDK class GraphicsFont.
package agi.foundation.graphics;

import agi.foundation.compatibility.FontStyle;

public class GraphicsFont {
    private final String m_name;
    private final int m_size;
    private final FontStyle m_style;
    private final boolean m_outline;

    public GraphicsFont(String name, int size, FontStyle style, boolean outline) {
        m_name = name;
        m_size = size;
        m_style = style;
        m_outline = outline;
    }

    public boolean getOutline() { return m_outline; }
}
