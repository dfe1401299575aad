// Stand-in for the foundation SDK class PointEvaluator: a point's position in the frame it is defined in.
package agi.foundation.geometry;

import agi.foundation.Evaluator;
import agi.foundation.coordinates.Cartesian;

public interface PointEvaluator extends Evaluator<Cartesian> {
}
