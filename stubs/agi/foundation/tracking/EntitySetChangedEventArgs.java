// Stand-in for the foundation SDK class EntitySetChangedEventArgs.
package agi.foundation.tracking;

import java.util.Collection;

public class EntitySetChangedEventArgs<TEntity> {
    private final Collection<TEntity> m_added;
    private final Collection<Object> m_removedIdentifiers;

    public EntitySetChangedEventArgs(Collection<TEntity> added, Collection<Object> removedIdentifiers) {
        m_added = added;
        m_removedIdentifiers = removedIdentifiers;
    }

    public Collection<TEntity> getAdded() { return m_added; }
    public Collection<Object> getRemovedIdentifiers() { return m_removedIdentifiers; }
}
