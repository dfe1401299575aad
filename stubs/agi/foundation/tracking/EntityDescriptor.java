// Stand-in for the foundation SDK class EntityDescriptor: the descriptors registered for an entity type.
package agi.foundation.tracking;

import agi.foundation.TypeLiteral;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityDescriptor<TEntity> {
    private static final Map<TypeLiteral<?>, EntityDescriptor<?>> s_defaults = new ConcurrentHashMap<>();
    private final Object[] m_descriptors;

    public EntityDescriptor(Object... descriptors) { m_descriptors = descriptors; }

    public static <TEntity> void setDefault(TypeLiteral<TEntity> type, EntityDescriptor<TEntity> descriptor) { s_defaults.put(type, descriptor); }

    @SuppressWarnings("unchecked")
    public static <TEntity> EntityDescriptor<TEntity> getDefault(TypeLiteral<TEntity> type) {
        EntityDescriptor<TEntity> descriptor = (EntityDescriptor<TEntity>) s_defaults.get(type);
        if (descriptor == null) {
            throw new IllegalStateException("No default entity descriptor is set for " + type.asClass().getName() + ".");
        }
        return descriptor;
    }

    public <T> T get(TypeLiteral<T> type) {
        for (Object descriptor : m_descriptors) {
            if (type.asClass().isInstance(descriptor)) {
                return type.asClass().cast(descriptor);
            }
        }
        return null;
    }
}
