// Stand-in for the foundation SDK class EntitySet: a transacted set of entities by identifier, in the
// order added; Changed is raised after a commit that changed it.
package agi.foundation.tracking;

import agi.foundation.Transaction;
import agi.foundation.compatibility.EventHandler;
import agi.foundation.infrastructure.threading.TransactedProperty;
import agi.foundation.infrastructure.threading.TransactionCommittedEventArgs;
import agi.foundation.infrastructure.threading.TransactionContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntitySet<TEntity extends IEntityIdentifier> {
    private final TransactionContext m_context;
    private final TransactedProperty<Map<Object, TEntity>> m_members;
    private final List<EventHandler<EntitySetChangedEventArgs<TEntity>>> m_changedHandlers = new CopyOnWriteArrayList<>();
    private Map<Object, TEntity> m_lastCommitted = new LinkedHashMap<>();

    public EntitySet(TransactionContext context) {
        m_context = context;
        m_members = new TransactedProperty<>(context, this);
        context.addCommitted(new EventHandler<TransactionCommittedEventArgs>() {
            @Override
            public void invoke(Object sender, TransactionCommittedEventArgs e) {
                onCommitted(e);
            }
        });
    }

    public TransactionContext getContext() { return m_context; }

    public void add(Transaction transaction, TEntity entity) {
        Map<Object, TEntity> members = new LinkedHashMap<>(members(transaction));
        members.put(entity.getEntityIdentifier(), entity);
        m_members.setValue(transaction, members);
    }

    public void remove(Transaction transaction, Object identifier) {
        Map<Object, TEntity> members = new LinkedHashMap<>(members(transaction));
        members.remove(identifier);
        m_members.setValue(transaction, members);
    }

    public Iterable<TEntity> getEntities(Transaction transaction) { return members(transaction).values(); }

    public int getCount(Transaction transaction) { return members(transaction).size(); }

    public TEntity getEntityById(Transaction transaction, Object identifier) { return members(transaction).get(identifier); }

    public void addChanged(EventHandler<EntitySetChangedEventArgs<TEntity>> handler) { m_changedHandlers.add(handler); }

    public void removeChanged(EventHandler<EntitySetChangedEventArgs<TEntity>> handler) { m_changedHandlers.remove(handler); }

    private Map<Object, TEntity> members(Transaction transaction) {
        Map<Object, TEntity> members = m_members.getValue(transaction);
        return members == null ? new LinkedHashMap<>() : members;
    }

    private void onCommitted(TransactionCommittedEventArgs e) {
        if (!e.getCommittedObjects().contains(m_members)) {
            return;
        }
        List<TEntity> added = new ArrayList<>();
        List<Object> removed = new ArrayList<>();
        synchronized (this) {
            Map<Object, TEntity> current = members(e.getChainedTransaction());
            for (Map.Entry<Object, TEntity> entry : current.entrySet()) {
                if (m_lastCommitted.get(entry.getKey()) != entry.getValue()) {
                    added.add(entry.getValue());
                }
            }
            for (Map.Entry<Object, TEntity> entry : m_lastCommitted.entrySet()) {
                if (current.get(entry.getKey()) != entry.getValue()) {
                    removed.add(entry.getKey());
                }
            }
            m_lastCommitted = current;
        }
        if (added.isEmpty() && removed.isEmpty()) {
            return;
        }
        EntitySetChangedEventArgs<TEntity> args = new EntitySetChangedEventArgs<>(added, removed);
        for (EventHandler<EntitySetChangedEventArgs<TEntity>> handler : m_changedHandlers) {
            handler.invoke(this, args);
        }
    }
}
