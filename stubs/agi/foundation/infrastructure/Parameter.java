// Stand-in for the foundation SDK parameter type: holds the value that an evaluation in progress reads.
package agi.foundation.infrastructure;

public class Parameter<T> {
    private T m_value;

    public T getValue() { return m_value; }

    public void setValue(T value) { m_value = value; }
}
