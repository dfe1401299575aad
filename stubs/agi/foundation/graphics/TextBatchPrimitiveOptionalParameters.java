// Stand-in for the foundation SDK class TextBatchPrimitiveOptionalParameters.
package agi.foundation.graphics;

import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.Origin;

public class TextBatchPrimitiveOptionalParameters {
    private Origin m_origin = Origin.CENTER;
    private Cartesian m_eyeOffset = new Cartesian();
    private PointF m_pixelOffset = new PointF(0f, 0f);

    public Origin getOrigin() { return m_origin; }
    public void setOrigin(Origin value) { m_origin = value; }
    public Cartesian getEyeOffset() { return m_eyeOffset; }
    public void setEyeOffset(Cartesian value) { m_eyeOffset = value; }
    public PointF getPixelOffset() { return m_pixelOffset; }
    public void setPixelOffset(PointF value) { m_pixelOffset = value; }

    public void close() { }
}
