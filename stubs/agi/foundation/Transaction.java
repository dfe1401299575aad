// Stand-in for the foundation SDK class Transaction: keeps its own writes; a read sees them, else the
// latest committed value.
package agi.foundation;

import agi.foundation.compatibility.IDisposable;
import agi.foundation.infrastructure.threading.TransactedObject;
import agi.foundation.infrastructure.threading.TransactionContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction implements IDisposable {
    private final TransactionContext m_context;
    private final Map<TransactedObject, Object> m_writes = new LinkedHashMap<>();

    public Transaction(TransactionContext context) { m_context = context; }

    public Object getValue(TransactedObject object) {
        return m_writes.containsKey(object) ? m_writes.get(object) : m_context.getCommittedValue(object);
    }

    public void setValue(TransactedObject object, Object value) { m_writes.put(object, value); }

    public void commit() {
        Map<TransactedObject, Object> writes = new LinkedHashMap<>(m_writes);
        m_writes.clear();
        m_context.commit(writes);
    }

    public void abort() { m_writes.clear(); }

    public void dispose() { abort(); }
}
