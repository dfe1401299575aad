package agi.foundation.tracking;

import agi.foundation.ComponentLibrary;
import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEastNorthUp;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.PointFixedOffset;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.Camera;
import agi.foundation.graphics.SceneManager;

import javax.annotation.Nonnull;

/**  
 *  Updates a camera to follow an entity from an offset given in East North Up coordinates. 
 */
public class ViewEntityFromOffset<TEntity extends IEntityPosition> {
    
    private ReferenceFrame m_frame;
    private Axes m_cameraAxes;
    private boolean m_resetView;

    /**
     * Initializes a new instance of the {@link ViewEntityFromOffset} class.
     *
     * @param entityType The type of entity to use.
     */
    public ViewEntityFromOffset(TypeLiteral<TEntity> entityType) {
        typeLiteralTEntity = entityType;
        ComponentLibrary.getTrackingGraphics().validateLicense();
        m_rotation = UnitQuaternion.getIdentity();
        m_centralBody = CentralBodiesFacet.getFromContext().getEarth();
        IEntityPositionDescriptor positionDescriptor = EntityDescriptor.getDefault(entityType).get(new TypeLiteral<IEntityPositionDescriptor>() {
        });
        m_frame = positionDescriptor.getPositionReferenceFrame();
        m_resetView = true;
    }

    /**
     * Initializes a new instance of the {@link ViewEntityFromOffset} class.
     *
     * @param entityType The type of entity to use.
     * @param camera The main camera.
     * @param entity The entity to follow.
     * @param offset The offset of the camera from the entity in East North Up
     *                              coordinates.
     * @param centralBody The central body for East North Up coordinates.
     */
    public ViewEntityFromOffset(TypeLiteral<TEntity> entityType,Camera camera, TEntity entity, @Nonnull Cartesian offset, CentralBody centralBody) {
        this(entityType);
        m_camera = camera;
        m_entity = entity;
        m_offset = offset;
        m_centralBody = centralBody;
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
     * The entity to follow.  
     */
    public final TEntity getEntity() {
        return m_entity;
    }

    public final void setEntity(TEntity value) {
        m_entity = value;
    }

    private TEntity m_entity;

    /**
     * The offset, in East North Up coordinates, of the camera from the entity.
     */
    @Nonnull
    public final Cartesian getOffset() {
        return m_offset;
    }

    public final void setOffset(@Nonnull Cartesian value) {
        m_offset = value;
        m_resetView = true;
    }

    @Nonnull
    private Cartesian m_offset = new Cartesian();

    /**
     * The central body for the East North Up coordinates.
     */
    public final CentralBody getCentralBody() {
        return m_centralBody;
    }

    public final void setCentralBody(CentralBody value) {
        m_centralBody = value;
    }

    private CentralBody m_centralBody;

    /**
     * Cause the camera to reset to its default position and rotate at the
     * entity.
     *
     * @param transaction the transaction to update the camera on.
     */
    public final void resetView(Transaction transaction) {
        m_resetView = true;
        update(transaction);
    }

    public final void update(Transaction transaction) {
        if (null == transaction) {
            throw new ArgumentNullException("transaction");
        }
        PropertyInvalidException.validateNonNull(getEntity(), "Entity");
        PropertyInvalidException.validateNonNull(getCamera(), "Camera");
        PropertyInvalidException.validateNonNull(getCentralBody(), "CentralBody");
        if (m_resetView) {
            m_resetView = false;

            m_lastPosition = getEntity().getPosition().getValue(transaction);
            PointFixedOffset entityPoint = new PointFixedOffset(m_frame, m_lastPosition);
            AxesEastNorthUp entityAxes = new AxesEastNorthUp(getCentralBody(), entityPoint);
            ReferenceFrame offsetFrame = new ReferenceFrame(entityPoint, entityAxes);
            PointFixedOffset offsetPoint = new PointFixedOffset(offsetFrame, m_offset);
            getCamera().view(entityAxes, offsetPoint, entityPoint);
        } else {
            Cartesian newPosition = getEntity().getPosition().getValue(transaction);
            if (Cartesian.notEquals(m_lastPosition, newPosition)) {
                Cartesian deltaPositionInLocalAxes = newPosition.subtract(m_lastPosition);
                m_lastPosition = newPosition;

                if (!getCamera().getAxes().isSameDefinition(m_cameraAxes)) {
                    m_cameraAxes = getCamera().getAxes();
                    //only re-compute when the axes change
                    m_rotation = GeometryTransformer.getAxesTransformation(m_frame.getAxes(), m_cameraAxes).evaluate(SceneManager.getTime());
                }

                getCamera().setReferencePoint(getCamera().getReferencePoint().add(deltaPositionInLocalAxes.rotate(m_rotation)));
                getCamera().setPosition(getCamera().getPosition().add(deltaPositionInLocalAxes.rotate(m_rotation)));
            }
        }
    }
    @Nonnull
    private Cartesian m_lastPosition = new Cartesian();
    @Nonnull
    private UnitQuaternion m_rotation = new UnitQuaternion();

    private final TypeLiteral<TEntity> typeLiteralTEntity;
}
