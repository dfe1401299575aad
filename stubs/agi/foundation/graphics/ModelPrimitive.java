// Stand-in for the foundation SDK class ModelPrimitive: keeps its placement.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;

public class ModelPrimitive extends Primitive {
    private double m_scale = 1.0;
    private Cartesian m_position = new Cartesian();
    private UnitQuaternion m_orientation = UnitQuaternion.getIdentity();

    public double getScale() { return m_scale; }
    public void setScale(double value) { m_scale = value; }
    public Cartesian getPosition() { return m_position; }
    public void setPosition(Cartesian value) { m_position = value; }
    public UnitQuaternion getOrientation() { return m_orientation; }
    public void setOrientation(UnitQuaternion value) { m_orientation = value; }
}
