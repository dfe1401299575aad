// Stand-in for the foundation SDK transaction context: holds the committed values and raises
// Committed after each commit that wrote something.
package agi.foundation.infrastructure.threading;

import agi.foundation.Transaction;
import agi.foundation.compatibility.Action1;
import agi.foundation.compatibility.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransactionContext {
    private final Map<TransactedObject, Object> m_committed = new HashMap<>();
    private final List<EventHandler<TransactionCommittedEventArgs>> m_committedHandlers = new CopyOnWriteArrayList<>();
    private long m_version;

    public void doTransactionally(Action1<Transaction> action) {
        Transaction transaction = new Transaction(this);
        // The action runs once with no conflict check, unlike the SDK, whose doTransactionally
        // runs it again when its commit conflicts with another transaction.
        action.invoke(transaction);
        transaction.commit();
    }

    public void addCommitted(EventHandler<TransactionCommittedEventArgs> handler) { m_committedHandlers.add(handler); }

    public void removeCommitted(EventHandler<TransactionCommittedEventArgs> handler) { m_committedHandlers.remove(handler); }

    public synchronized Object getCommittedValue(TransactedObject object) { return m_committed.get(object); }

    /** Applies the writes of a transaction, then raises Committed with no lock held. */
    public void commit(Map<TransactedObject, Object> writes) {
        if (writes.isEmpty()) {
            return;
        }
        long version;
        synchronized (this) {
            m_committed.putAll(writes);
            version = ++m_version;
        }
        TransactionCommittedEventArgs args = new TransactionCommittedEventArgs(new ArrayList<>(writes.keySet()), version, new Transaction(this));
        for (EventHandler<TransactionCommittedEventArgs> handler : m_committedHandlers) {
            handler.invoke(this, args);
        }
    }
}
