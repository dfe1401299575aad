// Stand-in for the foundation SDK evaluator type: computes a value at a date.
package agi.foundation;

import agi.foundation.time.JulianDate;

@FunctionalInterface
public interface Evaluator<T> {
    T evaluate(JulianDate date);
}
