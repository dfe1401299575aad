package agi.foundation.tracking;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.AxesEastNorthUp;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.PointFixedOffset;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.shapes.Ellipsoid;
import agi.foundation.graphics.Camera;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.advanced.ConstrainedUpAxis;

import javax.annotation.Nonnull;

/**
 * Updates a camera to view from one point or entity to another point or entity.  
 */
public class ViewFromTo<TEntity extends IEntityPosition> {

    private ReferenceFrame m_referenceFrame;

    /**
     * Initializes a new instance of the {@link ViewFromTo} class.
     *
     * @param entityType The type of entity to use.
     */
    public ViewFromTo(TypeLiteral<TEntity> entityType) {
        typeLiteralTEntity = entityType;
        ComponentLibrary.getTrackingGraphics().validateLicense();
        IEntityPositionDescriptor positionDescriptor = EntityDescriptor.getDefault(entityType).get(new TypeLiteral<IEntityPositionDescriptor>() {
        });
        m_referenceFrame = positionDescriptor.getPositionReferenceFrame();
        m_shape = CentralBodiesFacet.getFromContext().getEarth().getShape();
    }

    /**
     * Initializes a new instance of the {@link ViewFromTo} class, with fixed
     * between two generic entities values for the camera's From and To points.
     *
     * @param entityType The type of entity to use.
     * @param camera The main camera.
     * @param fromEntity The entity to follow from
     * @param toEntity The entity to follow to.
     */
    public ViewFromTo(TypeLiteral<TEntity> entityType,Camera camera, TEntity fromEntity, TEntity toEntity) {
        this(entityType);
        m_camera = camera;
        setTo(toEntity);
        setFrom(fromEntity);
    }

    /**
     * Initializes a new instance of the {@link ViewFromTo} class, with fixed
     * points for the camera's From and To points.
     *
     * @param entityType The type of entity to use.
     * @param camera The main camera.
     * @param from The point to follow from
     * @param to The point to follow to.
     */
    public ViewFromTo(TypeLiteral<TEntity> entityType,Camera camera, Point from, Point to) {
        this(entityType);
        m_camera = camera;
        setTo(to);
        setFrom(from);
    }

    /**
     * Initializes a new instance of the {@link ViewFromTo} class. This
     * constructor is used when the camera's From point varies by entity, but
     * the To point is fixed.
     *
     * @param entityType The type of entity to use.
     * @param camera The main camera.
     * @param from The entity to follow from.
     * @param to The point to follow to.
     */
    public ViewFromTo(TypeLiteral<TEntity> entityType,Camera camera, TEntity from, Point to) {
        this(entityType);
        m_camera = camera;
        setTo(to);
        setFrom(from);
    }

    /**
     * Initializes a new instance of the {@link ViewFromTo} class. This
     * constructor is used when the camera's From point is fixed, but the To
     * point varies by entity.
     *
     * @param entityType The type of entity to use.
     * @param camera The main camera.
     * @param from The point to follow from
     * @param to The entity to follow to.
     */
    public ViewFromTo(TypeLiteral<TEntity> entityType,Camera camera, Point from, TEntity to) {
        this(entityType);
        m_camera = camera;
        setTo(to);
        setFrom(from);
    }

    /**
     * The main camera.
     */
    public final Camera getCamera() {
        return m_camera;
    }

    public final void setCamera(Camera value) {
        m_camera = value;
    }

    private Camera m_camera;

    /**
     * Sets a fixed From point for the camera.
     */
    public final void setFrom(Point fromPoint) {
        this.m_fromPoint = fromPoint;
        m_fromEntity = null;
        if (null != m_fromPoint) {
            m_fromEvaluator = m_fromPoint.getEvaluator();

            m_fromLastPosition = Cartesian.getUndefined();
            m_toLastPosition = Cartesian.getUndefined();
        }
    }

    /**
     * Sets the From point of the camera to be the position of an entity.
     */
    public final void setFrom(TEntity fromEntity) {
        m_fromEntity = fromEntity;
        m_fromEvaluator = null;
        if (null != m_fromEntity) {
            m_fromLastPosition = Cartesian.getUndefined();
            m_toLastPosition = Cartesian.getUndefined();
        }
    }

    /**
     * Sets a fixed To point for the camera.
     */
    public final void setTo(Point toPoint) {
        m_toPoint = toPoint;
        m_toEntity = null;
        if (null != m_toPoint) {
            m_toEvaluator = m_toPoint.getEvaluator();
            m_fromLastPosition = Cartesian.getUndefined();
            m_toLastPosition = Cartesian.getUndefined();
        }
    }

    /**
     * Sets the To point of the camera to be the position of an entity.
     */
    public final void setTo(TEntity toEntity) {
        m_toEntity = toEntity;
        m_toEvaluator = null;
        if (null != m_toEntity) {
            m_fromLastPosition = Cartesian.getUndefined();
            m_toLastPosition = Cartesian.getUndefined();
        }
    }

    /**
     * Gets the shape used to compute the camera's up vector.
     */
    public final Ellipsoid getShape() {
        return m_shape;
    }

    /**
     * Sets the shape used to compute the camera's up vector.
     */
    public final void setShape(Ellipsoid value) {
        m_shape = value;
    }

    private Ellipsoid m_shape;

    /**
     * Gets the entity to which the camera follows for the To point.
     */
    public final TEntity getToEntity() {
        return m_toEntity;
    }

    /**
     * Gets the entity to which the camera follows for the From point.
     */
    public final TEntity getFromEntity() {
        return m_fromEntity;
    }

    /**
     * Gets the fixed point to which the camera follows for the To point.
     */
    public final Point getToPoint() {
        return m_toPoint;
    }

    /**
     * Gets the fixed point to which the camera follows for the From point.
     */
    public final Point getFromPoint() {
        return m_fromPoint;
    }
    private TEntity m_toEntity;
    private TEntity m_fromEntity;
    private PointEvaluator m_toEvaluator;
    private PointEvaluator m_fromEvaluator;
    private Point m_toPoint;
    private Point m_fromPoint;

    /**
     * Re-creates the evaluators of the fixed From and To points.
     */
    public final void refreshEvaluators() {
        if (null != m_fromEvaluator) {
            setFrom(m_fromPoint);

        }
        if (null != m_toEvaluator) {
            setTo(m_toPoint);

        }
    }

    public final void update(Transaction transaction) {
        if (null == transaction) {
            throw new ArgumentNullException("transaction");
        }
        PropertyInvalidException.validateNonNull(getCamera(), "Camera");
        if (null == m_toEntity && null == m_toPoint) {
            throw new IllegalStateException(Localization.getUpdateCannotBeCalledUntilToSet());
        }
        if (null == m_fromEntity && null == m_fromPoint) {
            throw new IllegalStateException(Localization.getUpdateCannotBeCalledUntilFromSet());
        }

        Cartesian newFromPosition;

        if (null != m_fromEntity) {
            newFromPosition = m_fromEntity.getPosition().getValue(transaction);
        } else {
            newFromPosition = m_fromEvaluator.evaluate(SceneManager.getTime());
        }

        Cartesian newToPosition;

        if (null != m_toEntity) {
            newToPosition = m_toEntity.getPosition().getValue(transaction);
        } else {
            newToPosition = m_toEvaluator.evaluate(SceneManager.getTime());
        }

        if (!m_fromLastPosition.getIsUndefined()) {
            if (m_shape != null) {
                UnitQuaternion rotation = AxesEastNorthUp.computeFixedToEastNorthUpRotation(m_shape, newFromPosition);
                getCamera().setUpVector(UnitCartesian.getUnitZ().rotate(rotation.conjugate()));
            }

            getCamera().setPosition(getCamera().getPosition().add(newFromPosition.subtract(m_fromLastPosition)));
            getCamera().setReferencePoint(getCamera().getReferencePoint().add(newToPosition.subtract(m_toLastPosition)));
        } else {
            PointFixedOffset toPoint = new PointFixedOffset(m_referenceFrame, newToPosition);
            PointFixedOffset fromPoint = new PointFixedOffset(m_referenceFrame, newFromPosition);

            if (m_shape != null) {
                UnitQuaternion rotation = AxesEastNorthUp.computeFixedToEastNorthUpRotation(m_shape, newFromPosition);
                getCamera().setConstrainedUpAxis(ConstrainedUpAxis.NONE);
                getCamera().view(m_referenceFrame.getAxes(), fromPoint, toPoint, UnitCartesian.getUnitZ().rotate(rotation.conjugate()));
            } else {
                getCamera().view(m_referenceFrame.getAxes(), fromPoint, toPoint);
            }
        }

        m_fromLastPosition = newFromPosition;
        m_toLastPosition = newToPosition;
    }
    @Nonnull
    private Cartesian m_toLastPosition = new Cartesian();
    @Nonnull
    private Cartesian m_fromLastPosition = new Cartesian();

    private final TypeLiteral<TEntity> typeLiteralTEntity;

}
