// Stand-in for the foundation SDK class SensorFieldOfView: a circular cone about the sensor's +Z axis.
package agi.foundation.geometry.shapes;

import agi.foundation.coordinates.KinematicTransformation;

public class SensorFieldOfView {
    private final double m_halfAngle;

    public SensorFieldOfView(double halfAngle) { m_halfAngle = halfAngle; }

    /** The projection of the cone onto the shape; the state is from the fixed frame to the sensor frame. */
    public SensorProjection getProjection(Ellipsoid shape, KinematicTransformation sensorState, SensorProjectionOptions options) {
        return new SensorProjection(shape, sensorState.getTranslation(), sensorState.getRotation(), m_halfAngle);
    }
}
