package agi.foundation.tracking.example;

import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.threading.TransactedProperty;
import agi.foundation.infrastructure.threading.TransactionContext;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.EntityDescriptor;
import agi.foundation.tracking.IEntityIdentifier;
import agi.foundation.tracking.IEntityLastUpdate;
import agi.foundation.tracking.IEntityOrientation;
import agi.foundation.tracking.IEntityPosition;
import agi.foundation.tracking.IEntityPositionDescriptor;

/**
 * An application's own entity: an identifier, and a position (in the Earth's fixed frame), an
 * orientation and a last update time changed in transactions.
 */
public class ExampleEntity implements IEntityIdentifier, IEntityPosition, IEntityOrientation, IEntityLastUpdate
{
    /**
     * The entity type, as the visualizers take it.
     */
    public static final TypeLiteral<ExampleEntity> TYPE = new TypeLiteral<ExampleEntity>() { };

    /**
     * Creates an entity whose properties are changed in transactions of the given context.
     *
     * @param context The transaction context.
     * @param identifier The identifier of the entity.
     */
    public ExampleEntity(TransactionContext context, Object identifier)
    {
        m_identifier = identifier;
        m_position = new TransactedProperty<Cartesian>(context, this);
        m_orientation = new TransactedProperty<UnitQuaternion>(context, this);
        m_lastUpdate = new TransactedProperty<JulianDate>(context, this);
    }

    /**
     * Registers the descriptor of an entity type whose positions are in the Earth's fixed frame.
     *
     * @param type The entity type.
     */
    public static <TEntity> void registerDescriptor(TypeLiteral<TEntity> type)
    {
        IEntityPositionDescriptor positionDescriptor = () -> CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
        EntityDescriptor.setDefault(type, new EntityDescriptor<TEntity>(positionDescriptor));
    }

    public Object getEntityIdentifier()
    {
        return m_identifier;
    }

    public TransactedProperty<Cartesian> getPosition()
    {
        return m_position;
    }

    public TransactedProperty<UnitQuaternion> getOrientation()
    {
        return m_orientation;
    }

    public TransactedProperty<JulianDate> getLastUpdate()
    {
        return m_lastUpdate;
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_identifier);
    }

    private final Object m_identifier;
    private final TransactedProperty<Cartesian> m_position;
    private final TransactedProperty<UnitQuaternion> m_orientation;
    private final TransactedProperty<JulianDate> m_lastUpdate;
}
