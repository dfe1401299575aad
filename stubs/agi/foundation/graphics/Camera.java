// Stand-in for the foundation SDK class Camera: keeps the view it is given, draws nothing.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.Point;
import agi.foundation.graphics.advanced.ConstrainedUpAxis;

public class Camera {
    private Axes m_axes;
    private Cartesian m_position = new Cartesian();
    private Cartesian m_referencePoint = new Cartesian();
    private UnitCartesian m_upVector;
    private ConstrainedUpAxis m_constrainedUpAxis;

    public Camera() { }

    /** Views from the camera point to the reference point, both expressed in the axes, at the scene time. */
    public void view(Axes axes, Point camera, Point reference) {
        UnitQuaternion rotation = axes.getRotationFromFixed(SceneManager.getTime());
        m_axes = axes;
        m_position = camera.locateInFixedFrame(SceneManager.getTime()).rotate(rotation);
        m_referencePoint = reference.locateInFixedFrame(SceneManager.getTime()).rotate(rotation);
    }

    public void view(Axes axes, Point camera, Point reference, UnitCartesian upVector) {
        view(axes, camera, reference);
        m_upVector = upVector;
    }

    public Axes getAxes() { return m_axes; }
    public Cartesian getPosition() { return m_position; }
    public void setPosition(Cartesian value) { m_position = value; }
    public Cartesian getReferencePoint() { return m_referencePoint; }
    public void setReferencePoint(Cartesian value) { m_referencePoint = value; }
    public UnitCartesian getUpVector() { return m_upVector; }
    public void setUpVector(UnitCartesian value) { m_upVector = value; }
    /**
     * This stub only stores the constrained axis, whereas the library limits the camera's rotation
     * to that axis.
     */
    public void setConstrainedUpAxis(ConstrainedUpAxis value) { m_constrainedUpAxis = value; }
}
