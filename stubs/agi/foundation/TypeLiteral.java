// Stand-in for the foundation SDK class TypeLiteral: captures a generic type argument at run time.
package agi.foundation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeLiteral<T> {
    private final Type m_type;

    protected TypeLiteral() {
        m_type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    public Class<T> asClass() {
        return (Class<T>) (m_type instanceof ParameterizedType ? ((ParameterizedType) m_type).getRawType() : m_type);
    }

    @Override
    public boolean equals(Object obj) { return obj instanceof TypeLiteral && m_type.equals(((TypeLiteral<?>) obj).m_type); }

    @Override
    public int hashCode() { return m_type.hashCode(); }
}
