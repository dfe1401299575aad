// Stand-in for the foundation SDK class EvaluatorGroup.
package agi.foundation;

import agi.foundation.infrastructure.Parameter;
import agi.foundation.infrastructure.ParameterizedEvaluator2;

public class EvaluatorGroup {
    public <T1, T2, R> ParameterizedEvaluator2<T1, T2, R> parameterize(Evaluator<R> evaluator, Parameter<T1> parameter1, Parameter<T2> parameter2) {
        return new ParameterizedEvaluator2<>(evaluator, parameter1, parameter2);
    }
}
