package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.Action1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.PolylineType;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;

import java.awt.Color;
import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Visualizes the historical path of an entity.
 * @param <TEntity> Entity type to visualize the path for.
 *
 */
public class HistoryVisualizer<TEntity extends IEntityIdentifier & IEntityPosition & IEntityLastUpdate> extends EntityVisualizer<TEntity>
{
    private long m_lastUpdate = Long.MIN_VALUE;
    private EntitySet<TEntity> m_entities;
    private HistoryGenerator<TEntity> m_historyGenerator;
    private final TypeLiteral<TEntity> typeLiteralTEntity;
    private @Nonnull PolylinePrimitive m_lineStrip;
    private boolean m_isDisposed;
    private boolean m_primitiveAdded;

    /**
     * Initializes a new instance of the HistoryVisualizer class.
     */
    public HistoryVisualizer(TypeLiteral<TEntity> type)
    {
        this(type, null, null);
    }

    /**
     * Initializes a new instance of the HistoryVisualizer class.
     *
     * @param entities The set of entities to visualize.
     * @param historyGenerator The EntityHistoryGenerator to use to generate the path history.
     */
    public HistoryVisualizer(TypeLiteral<TEntity> type, EntitySet<TEntity> entities, HistoryGenerator<TEntity> historyGenerator)
    {
        this(type, entities, historyGenerator, SetHint.FREQUENT);
    }

    /**
     * Initializes a new instance of the HistoryVisualizer class for a type.
     *
     * @param entities The set of entities.
     * @param historyGenerator The EntityHistoryGenerator to use to generate the path history.
     * @param hint The buffer hint.
     */
    public HistoryVisualizer(TypeLiteral<TEntity> type, EntitySet<TEntity> entities, HistoryGenerator<TEntity> historyGenerator, @Nonnull SetHint hint)
    {
        super(type);

        PolylinePrimitive p = new PolylinePrimitive(PolylineType.LINES, hint);

        typeLiteralTEntity = type;

        p.setReferenceFrame(EntityDescriptor.getDefault(type).get(new TypeLiteral<IEntityPositionDescriptor>() {}).getPositionReferenceFrame());
        p.setColor(Color.WHITE);
        p.setOutlineColor(Color.BLACK);

        m_lineStrip = p;

        m_entities = entities;
        m_historyGenerator = historyGenerator;
    }

    /**
     * Releases the unmanaged resources used by the HistoryVisualizer class and optionally releases the managed resources.
     *
     * @param disposing true to release both managed and unmanaged resources; false to release only unmanaged resources.
     */
    @Override
    protected void dispose(boolean disposing)
    {
        if (!m_isDisposed && disposing)
        {
            m_isDisposed = true;
            clear();
            m_lineStrip.close();
        }
    }

    /** @return the HistoryGenerator to use to generate the path history. */
    public final HistoryGenerator<TEntity> getHistoryGenerator() {
        return m_historyGenerator;
    }

    /** @param value Sets the HistoryGenerator to use to generate the path history. */
    public final void setHistoryGenerator(HistoryGenerator<TEntity> value) {
        m_historyGenerator = value;
    }

    /** @return the width of the lines, in pixels. */
    public final float getWidth() {
        return m_lineStrip.getWidth();
    }

    /** @param value Sets the width of the lines, in pixels. */
    public final void setWidth(float value)
    {
        m_lineStrip.setWidth(value);
    }

    /** @return the DisplayOutline. */
    public final boolean getDisplayOutline() {
        return m_lineStrip.getDisplayOutline();
    }
    /** @param value Sets the DisplayOutline. */
    public final void setDisplayOutline(boolean value) {
        m_lineStrip.setDisplayOutline(value);
    }

    /** @return the outline color. */
    public final @Nonnull Color getOutlineColor() {
        return m_lineStrip.getOutlineColor();
    }
    /** @param value Sets the outline color. */
    public final void setOutlineColor(@Nonnull Color value) {
        m_lineStrip.setOutlineColor(value);
    }

    /** @return the outline translucency. */
    public final float getOutlineTranslucency() {
        return m_lineStrip.getOutlineTranslucency();
    }
    /** @param value Sets the outline translucency. */
    public final void setOutlineTranslucency(float value) {
        m_lineStrip.setOutlineTranslucency(value);
    }

    /** @return the outline width.*/
    public final float getOutlineWidth() {
        return m_lineStrip.getOutlineWidth();
    }

    /** @param value Sets the outline width. */
    public final void setOutlineWidth(float value)
    {
        m_lineStrip.setOutlineWidth(value);
    }

    /** @return the set hint the line primitive was created with. */
    public final @Nonnull SetHint getSetHint() {
        return m_lineStrip.getSetHint();
    }

    /** @return the entities. */
    @Override
    public EntitySet<TEntity> getEntities() {
        return m_entities;
    }

    /** @param value Sets the entities.*/
    @Override
    public void setEntities(EntitySet<TEntity> value) {
        m_entities = value;
    }

    /** @return the color of the entities path.*/
    @Override
    public @Nonnull Color getColor() {
        return m_lineStrip.getColor();
    }

    /** @param value Sets the color of the entities path.*/
    @Override
    public void setColor(@Nonnull Color value) {
        m_lineStrip.setColor(value);
    }

    /** @return the translucency of the entities path. */
    @Override
    public float getTranslucency() {
        return m_lineStrip.getTranslucency();
    }

    /** @param value Sets the translucency of the entities path. */
    @Override
    public void setTranslucency(float value) {
        m_lineStrip.setTranslucency(value);
    }

    /** @return Whether the entities path is visible.*/
    @Override
    public boolean getDisplay() {
        return m_lineStrip.getDisplay();
    }

    /** @param value Sets whether the entities path is visible.*/
    @Override
    public void setDisplay(boolean value) {
        m_lineStrip.setDisplay(value);
    }

    /** @return the display condition. */
    @Override
    public DisplayCondition getDisplayCondition() {
        return m_lineStrip.getDisplayCondition();
    }

    /** @param value Sets the display condition. */
    @Override
    public void setDisplayCondition(DisplayCondition value) {
        m_lineStrip.setDisplayCondition(value);
    }

    /**
     * Updates the line primitive with the histories of the entities.
     *
     * @param transaction The active transaction.
     */
    @Override
    public void update(Transaction transaction)
    {
        if (transaction == null)
        {
            throw new ArgumentNullException("transaction");
        }

        PropertyInvalidException.validateNonNull(getEntities(), "Entities");
        PropertyInvalidException.validateNonNull(getHistoryGenerator(), "HistoryGenerator");

        int count = getEntities().getCount(transaction);
        if (getDisplay() && (count > 0))
        {
            if (!m_primitiveAdded)
            {
                SceneManager.getPrimitives().add(m_lineStrip);
                m_primitiveAdded = true;
            }

            long lastUpdate = getHistoryGenerator().getLastUpdate();
            if (lastUpdate > m_lastUpdate)
            {
                var points = new ArrayList<Cartesian>();
                for (TEntity entity : getEntities().getEntities(transaction))
                {
                    EntityHistory history = getHistoryGenerator().getHistory(entity);
                    if (history != null)
                    {
                        synchronized (history.getSyncRoot())
                        {
                            if (history.getCount() > 1)
                            {
                                int j = 1;
                                for (Cartesian position : history.getPositions())
                                {
                                    // Interior points are added twice so that consecutive pairs form line segments.
                                    if ((j != 1) && (j != history.getCount()))
                                    {
                                        points.add(position);
                                    }
                                    points.add(position);
                                    j++;
                                }
                            }
                        }
                    }
                }

                m_lineStrip.set(points);
                if (points.size() == 0)
                {
                    clear();
                }
                m_lastUpdate = lastUpdate;
            }
        }
        else
        {
            clear();
        }
    }

    /**
     * Removes the line primitive from the scene.
     */
    private void clear()
    {
        if (m_primitiveAdded)
        {
            SceneManager.getPrimitives().remove(m_lineStrip);
            m_primitiveAdded = false;
        }
    }

    /**
     * Returns the entity whose history is closest to the picked position if the line primitive was picked.
     *
     * @param pickResult Information about what was picked.
     * @return The closest entity if the line primitive was picked, otherwise an empty iterable.
     */
    @Override
    public Iterable<TEntity> pick(PickResult pickResult)
    {
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        var pickList = new ArrayList<TEntity>();
        final TEntity[] returnValue = (TEntity[])new IEntityIdentifier[]{null};

        final double[] closest = {Double.MAX_VALUE};

        final Cartesian pickPosition =
            GeometryTransformer.getReferenceFrameTransformation(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), EntityDescriptor.getDefault(typeLiteralTEntity).get(new TypeLiteral<IEntityPositionDescriptor>() {}).getPositionReferenceFrame()).evaluate(SceneManager.getTime()).transform(pickResult.getPosition());

        for (Object obj : pickResult.getObjects())
        {
            if (obj == m_lineStrip)
            {
                getEntities().getContext().doTransactionally(new Action1<Transaction>()
                {
                    @Override
                    public void invoke(Transaction t)
                    {
                        for (TEntity entity : getEntities().getEntities(t))
                        {
                            EntityHistory history = getHistoryGenerator().getHistory(entity);
                            if (history == null)
                            {
                                continue;
                            }

                            synchronized (history.getSyncRoot())
                            {
                                for (Cartesian pos : history.getPositions())
                                {
                                    double distance = Cartesian.subtract(pos, pickPosition).getMagnitude();
                                    if (distance < closest[0])
                                    {
                                        closest[0] = distance;
                                        returnValue[0] = entity;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        if (returnValue[0] != null)
        {
            pickList.add(returnValue[0]);
        }

        return pickList;
    }
}
