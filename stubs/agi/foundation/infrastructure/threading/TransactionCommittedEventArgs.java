// Stand-in for the foundation SDK class TransactionCommittedEventArgs.
package agi.foundation.infrastructure.threading;

import agi.foundation.Transaction;

import java.util.Collection;

public class TransactionCommittedEventArgs {
    private final Collection<TransactedObject> m_committedObjects;
    private final long m_version;
    private final Transaction m_chainedTransaction;

    public TransactionCommittedEventArgs(Collection<TransactedObject> committedObjects, long version, Transaction chainedTransaction) {
        m_committedObjects = committedObjects;
        m_version = version;
        m_chainedTransaction = chainedTransaction;
    }

    public Collection<TransactedObject> getCommittedObjects() { return m_committedObjects; }
    public long getVersion() { return m_version; }
    public Transaction getChainedTransaction() { return m_chainedTransaction; }
}
