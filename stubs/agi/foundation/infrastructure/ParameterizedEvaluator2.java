// Stand-in for the foundation SDK class ParameterizedEvaluator2: sets two parameters, then evaluates.
package agi.foundation.infrastructure;

import agi.foundation.Evaluator;
import agi.foundation.time.JulianDate;

public class ParameterizedEvaluator2<T1, T2, R> {
    private final Evaluator<R> m_evaluator;
    private final Parameter<T1> m_parameter1;
    private final Parameter<T2> m_parameter2;

    public ParameterizedEvaluator2(Evaluator<R> evaluator, Parameter<T1> parameter1, Parameter<T2> parameter2) {
        m_evaluator = evaluator;
        m_parameter1 = parameter1;
        m_parameter2 = parameter2;
    }

    public synchronized R evaluate(JulianDate date, T1 value1, T2 value2) {
        m_parameter1.setValue(value1);
        m_parameter2.setValue(value2);
        return m_evaluator.evaluate(date);
    }
}
