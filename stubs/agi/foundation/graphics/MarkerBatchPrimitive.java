// Stand-in for the foundation SDK class MarkerBatchPrimitive: keeps the positions and textures it is given.
package agi.foundation.graphics;

import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.MarkerBatchRenderingMethod;
import agi.foundation.graphics.advanced.MarkerBatchSizeSource;
import agi.foundation.graphics.advanced.MarkerBatchSortOrder;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class MarkerBatchPrimitive extends Primitive {
    private final MarkerBatchSizeSource m_sizeSource;
    private final MarkerBatchSortOrder m_sortOrder;
    private final SetHint m_setHint;
    private boolean m_clampToPixel;
    private DimensionF m_size = new DimensionF(0f, 0f);
    private MarkerBatchUnit m_sizeUnit = MarkerBatchUnit.PIXELS;
    private Origin m_origin = Origin.CENTER;
    private Cartesian m_eyeOffset = new Cartesian();
    private PointF m_pixelOffset = new PointF(0f, 0f);
    private DistanceDisplayCondition m_distanceDisplayConditionPerMarker;
    private List<Cartesian> m_positions = new ArrayList<>();
    private List<Texture2D> m_textures = new ArrayList<>();

    public MarkerBatchPrimitive(MarkerBatchSizeSource sizeSource, MarkerBatchSortOrder sortOrder, SetHint setHint) {
        this(sizeSource, sortOrder, setHint, MarkerBatchRenderingMethod.AUTOMATIC);
    }

    /**
     * This stub drops renderingMethod, whereas the library keeps it and renders the batch with
     * that method.
     */
    public MarkerBatchPrimitive(MarkerBatchSizeSource sizeSource, MarkerBatchSortOrder sortOrder, SetHint setHint, MarkerBatchRenderingMethod renderingMethod) {
        m_sizeSource = sizeSource;
        m_sortOrder = sortOrder;
        m_setHint = setHint;
    }

    public MarkerBatchSizeSource getSizeSource() { return m_sizeSource; }
    public MarkerBatchSortOrder getSortOrder() { return m_sortOrder; }
    public SetHint getSetHint() { return m_setHint; }
    public boolean getClampToPixel() { return m_clampToPixel; }
    public void setClampToPixel(boolean value) { m_clampToPixel = value; }
    public DimensionF getSize() { return m_size; }
    public void setSize(DimensionF value) { m_size = value; }
    public MarkerBatchUnit getSizeUnit() { return m_sizeUnit; }
    public void setSizeUnit(MarkerBatchUnit value) { m_sizeUnit = value; }
    public Origin getOrigin() { return m_origin; }
    public void setOrigin(Origin value) { m_origin = value; }
    public Cartesian getEyeOffset() { return m_eyeOffset; }
    public void setEyeOffset(Cartesian value) { m_eyeOffset = value; }
    public PointF getPixelOffset() { return m_pixelOffset; }
    public void setPixelOffset(PointF value) { m_pixelOffset = value; }
    public DistanceDisplayCondition getDistanceDisplayConditionPerMarker() { return m_distanceDisplayConditionPerMarker; }
    public void setDistanceDisplayConditionPerMarker(DistanceDisplayCondition value) { m_distanceDisplayConditionPerMarker = value; }
    public List<Cartesian> getPositions() { return m_positions; }
    public List<Texture2D> getTextures() { return m_textures; }

    public void set(Iterable<Cartesian> positions, MarkerBatchPrimitiveOptionalParameters options) {
        m_positions = new ArrayList<>();
        positions.forEach(m_positions::add);
        m_textures = new ArrayList<>(options.getTextures());
    }
}
