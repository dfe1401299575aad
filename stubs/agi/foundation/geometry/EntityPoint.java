// Stand-in for the foundation SDK class EntityPoint: the entity's position, read in the parameters'
// transaction, in its descriptor's position frame.
package agi.foundation.geometry;

import agi.foundation.TypeLiteral;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.threading.TransactionParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.EntityDescriptor;
import agi.foundation.tracking.EntityParameter;
import agi.foundation.tracking.IEntityPosition;
import agi.foundation.tracking.IEntityPositionDescriptor;

public class EntityPoint<TEntity extends IEntityPosition> extends Point {
    private final ReferenceFrame m_frame;
    private final EntityParameter<TEntity> m_entity;
    private final TransactionParameter m_transaction;

    public EntityPoint(TypeLiteral<TEntity> type, EntityParameter<TEntity> entity, TransactionParameter transaction) {
        m_frame = EntityDescriptor.getDefault(type).get(new TypeLiteral<IEntityPositionDescriptor>() { }).getPositionReferenceFrame();
        m_entity = entity;
        m_transaction = transaction;
    }

    @Override
    protected ReferenceFrame getDefinitionFrame() { return m_frame; }

    @Override
    protected Cartesian locate(JulianDate date) { return m_entity.getValue().getPosition().getValue(m_transaction.getValue()); }
}
