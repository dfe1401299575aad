package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.Action1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;

import java.awt.Color;
import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Draws points at the waypoints of an entity on the globe.  
 */
public class WaypointVisualizer<TEntity extends IEntityLastUpdate & IEntityIdentifier & IEntityPosition> extends EntityVisualizer<TEntity> {

    /**
     * Initializes a new instance of the {@link WaypointVisualizer} class.
     */
    public WaypointVisualizer(TypeLiteral<TEntity> entityType) {
        this(entityType, null, null);
    }

    /**
     * Initializes a new instance of the {@link WaypointVisualizer} class,
     * using the specified entities and histories.
     */
    public WaypointVisualizer(TypeLiteral<TEntity> entityType,EntitySet<TEntity> entities, HistoryGenerator<TEntity> historyGenerator) {
        this(entityType, entities, historyGenerator, SetHint.FREQUENT);
    }

    /**
     * Initializes a new instance of the {@link WaypointVisualizer} class,
     * using the specified entities, histories, and {@link SetHint}.
     */
    public WaypointVisualizer(TypeLiteral<TEntity> entityType, EntitySet<TEntity> entities, HistoryGenerator<TEntity> historyGenerator, @Nonnull SetHint setHint) {
        super(entityType);
        typeLiteralTEntity = entityType;
        PointBatchPrimitive batch = new PointBatchPrimitive(setHint);
        IEntityPositionDescriptor positionDescriptor = EntityDescriptor.getDefault(entityType).get(new TypeLiteral<IEntityPositionDescriptor>() {
        });
        batch.setReferenceFrame(positionDescriptor.getPositionReferenceFrame());

        batch.setColor(Color.WHITE);
        batch.setOutlineColor(Color.BLACK);
        m_batch = batch;

        m_entities = entities;
        m_historyGenerator = historyGenerator;
    }

    @Override
    protected void dispose(boolean disposing) {
        if (!m_isDisposed && disposing) {
            m_isDisposed = true;
            clear();
            m_batch.close();
        }
    }
    private boolean m_isDisposed;

    /**
     * The {@link HistoryGenerator } to which the visualizer listens for
     * changes in the entities' histories.
     */
    public final HistoryGenerator<TEntity> getHistoryGenerator() {
        return m_historyGenerator;
    }

    public final void setHistoryGenerator(HistoryGenerator<TEntity> value) {
        m_historyGenerator = value;
    }
    private HistoryGenerator<TEntity> m_historyGenerator;

    /**
     * The size of the points to draw, in pixels.
     */
    public final float getPixelSize() {
        return m_batch.getPixelSize();
    }

    public final void setPixelSize(float value) {
        m_batch.setPixelSize(value);
    }

    /**
     * Indicates whether to draw an outline around the points.
     */
    public final boolean getDisplayOutline() {
        return m_batch.getDisplayOutline();
    }

    public final void setDisplayOutline(boolean value) {
        m_batch.setDisplayOutline(value);
    }

    /**
     * The outline color of the points.
     */
    @Nonnull
    public final Color getOutlineColor() {
        return m_batch.getOutlineColor();
    }

    public final void setOutlineColor(@Nonnull Color value) {
        m_batch.setOutlineColor(value);
    }

    /**
     * The translucency of the outline.
     */
    public final float getOutlineTranslucency() {
        return m_batch.getOutlineTranslucency();
    }

    public final void setOutlineTranslucency(float value) {
        m_batch.setOutlineTranslucency(value);
    }

    /**
     * The width of the outline when {@link #getDisplayOutline()} is true.
     */
    public final float getOutlineWidth() {
        return m_batch.getOutlineWidth();
    }

    public final void setOutlineWidth(float value) {
        m_batch.setOutlineWidth(value);
    }

    /**
     * The anticipated number of updates per unit time, which is used to select
     * an optimal storage method for rendering.
     */
    public final @Nonnull
    SetHint getSetHint() {
        return m_batch.getSetHint();
    }

    @Override
    public EntitySet<TEntity> getEntities() {
        return m_entities;
    }

    @Override
    public void setEntities(EntitySet<TEntity> entities) {
        m_entities = entities;
    }
    private EntitySet<TEntity> m_entities;

    /**
     * Gets or sets the color of the points.
     */
    @Override
    public @Nonnull
    Color getColor() {
        return m_batch.getColor();
    }

    @Override
    public void setColor(@Nonnull Color value) {
        m_batch.setColor(value);
    }

    /**
     * Gets or sets the translucency of the points.
     */
    @Override
    public float getTranslucency() {
        return m_batch.getTranslucency();
    }

    @Override
    public void setTranslucency(float value) {
        m_batch.setTranslucency(value);
    }

    /**
     * Gets or sets whether the points display.
     */
    @Override
    public boolean getDisplay() {
        return m_batch.getDisplay();
    }

    @Override
    public void setDisplay(boolean value) {
        m_batch.setDisplay(value);
    }

    /**
     * The condition which determines, based on the current scene state, whether
     * the points display.
     */
    @Override
    public DisplayCondition getDisplayCondition() {
        DistanceDisplayCondition ddc = m_batch.getDistanceDisplayConditionPerPoint();
        return ddc != null ? ddc : m_batch.getDisplayCondition();
    }

    @Override
    public void setDisplayCondition(DisplayCondition value) {
        DistanceDisplayCondition distanceDisplayCondition = value instanceof DistanceDisplayCondition ? (DistanceDisplayCondition) value : null;

        if (null != distanceDisplayCondition) {
            m_batch.setDistanceDisplayConditionPerPoint(distanceDisplayCondition);
            m_batch.setDisplayCondition(null);
        } else {
            m_batch.setDisplayCondition(value);
            m_batch.setDistanceDisplayConditionPerPoint(null);
        }
    }

    @Override
    public void update(Transaction transaction) {
        if (null == transaction) {
            throw new ArgumentNullException("transaction");
        }
        PropertyInvalidException.validateNonNull(getEntities(), "Entities");
        PropertyInvalidException.validateNonNull(getHistoryGenerator(), "HistoryGenerator");

        long newUpdate = getHistoryGenerator().getLastUpdate();
        int newEntityCount = getEntities().getCount(transaction);

        if (getDisplay() && newEntityCount > 0) {
            if (newUpdate > m_lastUpdate) {
                if (!m_primitiveAdded) {
                    SceneManager.getPrimitives().add(m_batch);
                    m_primitiveAdded = true;
                }

                m_points.clear();
                for (TEntity entity : getEntities().getEntities(transaction)) {
                    EntityHistory history = getHistoryGenerator().getHistory(entity);
                    if (null != history) {
                        synchronized (history.getSyncRoot()) {
                            int i = 1;
                            for (Cartesian point : history.getPositions()) {
                                // Don't display the last point (because it's the current point of the entity).
                                if (i != history.getCount()) {
                                    m_points.add(point);
                                }
                                ++i;
                            }
                        }
                    }
                }

                if (m_points.size() > 0) {
                    m_batch.set(m_points);
                } else {
                    clear();
                }

                m_lastUpdate = newUpdate;
            }
        } else {
            clear();
        }
    }

    private boolean m_primitiveAdded;
    @Nonnull
    private ArrayList<Cartesian> m_points = new ArrayList<>();

    private void clear() {
        if (m_primitiveAdded) {
            SceneManager.getPrimitives().remove(m_batch);
            m_primitiveAdded = false;
        }

        m_points.clear();
        m_lastUpdate = Long.MIN_VALUE;
    }
    private long m_lastUpdate = Long.MIN_VALUE;

    /**
     * Gets the entities picked by a {@link PickResult}. The returned objects
     * only include the entity whose waypoint is closest to the picked position.
     * To get all the waypoints of that entity use the positions of the entity's
     * {@link EntityHistory } obtained from {@link #getHistoryGenerator() }.getHistory(entity).
     *
     * @return An iterable of entities, or an empty iterable if no valid entities were picked.
     */
    @Override
    public Iterable<TEntity> pick(PickResult pickResult) {
        if (null == pickResult) {
            throw new ArgumentNullException("pickResult");
        }

        ArrayList<TEntity> ret = new ArrayList<TEntity>();

        final TEntity[] entityPickedPtr = (TEntity[]) new IEntityLastUpdate[]{null};
        final double[] shortestDistancePtr = {Double.MAX_VALUE};

        ReferenceFrame earthFixedFrame = CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
        ReferenceFrame outputFrame = EntityDescriptor.getDefault(typeLiteralTEntity).get(new TypeLiteral<IEntityPositionDescriptor>() {
        }).getPositionReferenceFrame();
        final Cartesian pickPosition = GeometryTransformer.getReferenceFrameTransformation(earthFixedFrame, outputFrame)
                .evaluate(SceneManager.getTime()).transform(pickResult.getPosition());

        for (Object obj : pickResult.getObjects()) {
            if (obj == m_batch) {
                Action1<Transaction> callback = new Action1<Transaction>() {
                    @Override
                    public void invoke(Transaction t) {
                        for (TEntity e : getEntities().getEntities(t)) {
                            EntityHistory history = getHistoryGenerator().getHistory(e);
                            if (null != history) {
                                synchronized (history.getSyncRoot()) {
                                    for (Cartesian position : history.getPositions()) {
                                        double distance = Cartesian.subtract(position, pickPosition).getMagnitude();
                                        if (distance < shortestDistancePtr[0]) {
                                            shortestDistancePtr[0] = distance;
                                            entityPickedPtr[0] = e;
                                        }
                                    }
                                }
                            }
                        }
                    }
                };

                getEntities().getContext().doTransactionally(callback);
            }
        }

        if (null != entityPickedPtr[0]) {
            ret.add(entityPickedPtr[0]);
        }

        return ret;
    }

    /**
     * The primitive used to draw populated with the waypoints for all of the
     * provided entities.
     */
    @Nonnull
    private PointBatchPrimitive m_batch;
    private final TypeLiteral<TEntity> typeLiteralTEntity;
}
