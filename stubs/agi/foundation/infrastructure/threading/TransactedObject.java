// Stand-in for the foundation SDK class TransactedObject: an object whose value is changed in transactions.
package agi.foundation.infrastructure.threading;

public abstract class TransactedObject {
    private final Object m_owner;

    protected TransactedObject(Object owner) { m_owner = owner; }

    public Object getOwner() { return m_owner; }
}
