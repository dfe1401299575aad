// Stand-in for the foundation SDK class GeometryTransformer.
package agi.foundation.geometry;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.coordinates.UnitQuaternion;

public final class GeometryTransformer {
    private GeometryTransformer() { }

    public static Evaluator<KinematicTransformation> getReferenceFrameTransformation(ReferenceFrame from, ReferenceFrame to) {
        return date -> {
            UnitQuaternion fromRotation = from.getAxes().getRotationFromFixed(date);
            Cartesian origin = to.getOrigin().locateInFixedFrame(date).subtract(from.getOrigin().locateInFixedFrame(date));
            return new KinematicTransformation(origin.rotate(fromRotation), fromRotation.conjugate().multiply(to.getAxes().getRotationFromFixed(date)));
        };
    }

    /**
     * This stub ignores the group, whereas the library builds the evaluator inside that group so
     * it can share work with the group's other evaluators.
     */
    public static Evaluator<KinematicTransformation> getReferenceFrameTransformation(ReferenceFrame from, ReferenceFrame to, EvaluatorGroup group) {
        return getReferenceFrameTransformation(from, to);
    }

    public static Evaluator<UnitQuaternion> getAxesTransformation(Axes from, Axes to) {
        return date -> from.getRotationFromFixed(date).conjugate().multiply(to.getRotationFromFixed(date));
    }
}
