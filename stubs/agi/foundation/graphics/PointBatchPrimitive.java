// Stand-in for the foundation SDK class PointBatchPrimitive: keeps the positions it is given.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;

public class PointBatchPrimitive extends OutlinedPrimitive {
    private final SetHint m_setHint;
    private float m_pixelSize = 1f;
    private DistanceDisplayCondition m_distanceDisplayConditionPerPoint;

    public PointBatchPrimitive(SetHint setHint) { m_setHint = setHint; }

    public SetHint getSetHint() { return m_setHint; }
    public float getPixelSize() { return m_pixelSize; }
    public void setPixelSize(float value) { m_pixelSize = value; }
    public DistanceDisplayCondition getDistanceDisplayConditionPerPoint() { return m_distanceDisplayConditionPerPoint; }
    public void setDistanceDisplayConditionPerPoint(DistanceDisplayCondition value) { m_distanceDisplayConditionPerPoint = value; }

    public void set(Iterable<Cartesian> positions) { setPositions(positions); }
}
