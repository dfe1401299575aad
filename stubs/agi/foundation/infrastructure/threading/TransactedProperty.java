// Stand-in for the foundation SDK transacted property type: a value read and written in transactions.
package agi.foundation.infrastructure.threading;

import agi.foundation.Transaction;

public class TransactedProperty<T> extends TransactedObject {
    public TransactedProperty(TransactionContext context, Object owner) { super(owner); }

    @SuppressWarnings("unchecked")
    public T getValue(Transaction transaction) { return (T) transaction.getValue(this); }

    public void setValue(Transaction transaction, T value) { transaction.setValue(this, value); }
}
