// Stand-in for the foundation SDK class Delegate: equal when built on the same target (or target
// type), method name and parameter types, whatever the subclass.
package agi.foundation.compatibility;

import java.util.Arrays;
import java.util.Objects;

public abstract class Delegate {
    private final Object m_target;
    private final Class<?> m_targetType;
    private final String m_methodName;
    private final Class<?>[] m_parameterTypes;

    protected Delegate() { this(null, null, null, new Class<?>[0]); }

    protected Delegate(Object target, String methodName, Class<?>... parameterTypes) { this(target, null, methodName, parameterTypes); }

    protected Delegate(Class<?> targetType, String methodName, Class<?>... parameterTypes) { this(null, targetType, methodName, parameterTypes); }

    private Delegate(Object target, Class<?> targetType, String methodName, Class<?>[] parameterTypes) {
        m_target = target;
        m_targetType = targetType;
        m_methodName = methodName;
        m_parameterTypes = parameterTypes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Delegate) || m_methodName == null) {
            return false;
        }
        Delegate other = (Delegate) obj;
        return m_target == other.m_target && m_targetType == other.m_targetType && m_methodName.equals(other.m_methodName)
                && Arrays.equals(m_parameterTypes, other.m_parameterTypes);
    }

    @Override
    public int hashCode() {
        return m_methodName == null ? System.identityHashCode(this) : Objects.hash(System.identityHashCode(m_target), m_targetType, m_methodName);
    }
}
