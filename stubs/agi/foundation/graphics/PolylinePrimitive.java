// Stand-in for the foundation SDK class PolylinePrimitive: keeps the positions it is given.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;

public class PolylinePrimitive extends OutlinedPrimitive {
    private final SetHint m_setHint;
    private float m_width = 1f;

    public PolylinePrimitive() { this(SetHint.FREQUENT); }

    public PolylinePrimitive(SetHint setHint) { this(PolylineType.LINES, setHint); }

    /**
     * This stub ignores the type, whereas the library keeps it and uses it to join the positions
     * into lines.
     */
    public PolylinePrimitive(PolylineType type, SetHint setHint) { m_setHint = setHint; }

    public SetHint getSetHint() { return m_setHint; }
    public float getWidth() { return m_width; }
    public void setWidth(float value) { m_width = value; }

    public void set(Iterable<Cartesian> positions) { setPositions(positions); }
}
