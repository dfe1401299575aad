// Stand-in for the foundation SDK class AxesEastNorthUp: east-north-up axes at a point.
package agi.foundation.geometry;

import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.shapes.Ellipsoid;
import agi.foundation.time.JulianDate;

public class AxesEastNorthUp extends Axes {
    private final CentralBody m_centralBody;
    private final Point m_point;

    public AxesEastNorthUp(CentralBody centralBody, Point point) { m_centralBody = centralBody; m_point = point; }

    @Override
    public UnitQuaternion getRotationFromFixed(JulianDate date) {
        return computeFixedToEastNorthUpRotation(m_centralBody.getShape(), m_point.locateInFixedFrame(date));
    }

    /** The east-north-up axes at the position relative to the fixed axes. */
    public static UnitQuaternion computeFixedToEastNorthUpRotation(Ellipsoid shape, Cartesian position) {
        double[] up = unit(surfaceNormal(shape, position));
        double[] east = unit(new double[] { -up[1], up[0], 0.0 });
        double[] north = { up[1] * east[2] - up[2] * east[1], up[2] * east[0] - up[0] * east[2], up[0] * east[1] - up[1] * east[0] };
        // The rotation matrix has columns east, north and up.
        double m00 = east[0], m01 = north[0], m02 = up[0], m10 = east[1], m11 = north[1], m12 = up[1], m20 = east[2], m21 = north[2], m22 = up[2];
        double trace = m00 + m11 + m22;
        if (trace > 0) {
            double s = 2.0 * Math.sqrt(trace + 1.0);
            return new UnitQuaternion(0.25 * s, (m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s);
        } else if (m00 > m11 && m00 > m22) {
            double s = 2.0 * Math.sqrt(1.0 + m00 - m11 - m22);
            return new UnitQuaternion((m21 - m12) / s, 0.25 * s, (m01 + m10) / s, (m02 + m20) / s);
        } else if (m11 > m22) {
            double s = 2.0 * Math.sqrt(1.0 + m11 - m00 - m22);
            return new UnitQuaternion((m02 - m20) / s, (m01 + m10) / s, 0.25 * s, (m12 + m21) / s);
        }
        double s = 2.0 * Math.sqrt(1.0 + m22 - m00 - m11);
        return new UnitQuaternion((m10 - m01) / s, (m02 + m20) / s, (m12 + m21) / s, 0.25 * s);
    }

    /** The ellipsoid's surface normal beneath the position, from its geodetic latitude. */
    private static double[] surfaceNormal(Ellipsoid shape, Cartesian position) {
        double a = shape.getRadii().getX(), b = shape.getRadii().getZ(), e2 = 1.0 - b * b / (a * a);
        double p = Math.hypot(position.getX(), position.getY()), z = position.getZ();
        double latitude = Math.atan2(z, p * (1.0 - e2));
        for (int i = 0; i < 10 && p > 0; ++i) {
            double n = a / Math.sqrt(1.0 - e2 * Math.sin(latitude) * Math.sin(latitude));
            double height = p / Math.cos(latitude) - n;
            latitude = Math.atan2(z, p * (1.0 - e2 * n / (n + height)));
        }
        double longitude = Math.atan2(position.getY(), position.getX());
        return new double[] { Math.cos(latitude) * Math.cos(longitude), Math.cos(latitude) * Math.sin(longitude), Math.sin(latitude) };
    }

    private static double[] unit(double[] v) {
        double magnitude = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return new double[] { v[0] / magnitude, v[1] / magnitude, v[2] / magnitude };
    }
}
