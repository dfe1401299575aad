// Stand-in for the foundation SDK class EntityAxes: the entity's orientation, read in the parameters'
// transaction, relative to the axes of its descriptor's position frame.
package agi.foundation.geometry;

import agi.foundation.TypeLiteral;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.threading.TransactionParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.EntityDescriptor;
import agi.foundation.tracking.EntityParameter;
import agi.foundation.tracking.IEntityOrientation;
import agi.foundation.tracking.IEntityPositionDescriptor;

public class EntityAxes<TEntity extends IEntityOrientation> extends Axes {
    private final ReferenceFrame m_frame;
    private final EntityParameter<TEntity> m_entity;
    private final TransactionParameter m_transaction;

    public EntityAxes(TypeLiteral<TEntity> type, EntityParameter<TEntity> entity, TransactionParameter transaction) {
        m_frame = EntityDescriptor.getDefault(type).get(new TypeLiteral<IEntityPositionDescriptor>() { }).getPositionReferenceFrame();
        m_entity = entity;
        m_transaction = transaction;
    }

    @Override
    public UnitQuaternion getRotationFromFixed(JulianDate date) {
        return m_frame.getAxes().getRotationFromFixed(date).multiply(m_entity.getValue().getOrientation().getValue(m_transaction.getValue()));
    }
}
