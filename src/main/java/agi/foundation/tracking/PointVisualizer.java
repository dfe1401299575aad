/*
 * Draws the current positions of an entity set as points in one PointBatchPrimitive and passes
 * color, size, outline and display settings straight through to that batch. The constructor builds
 * the batch with white points, a black outline and the reference frame taken from the entity
 * type's position descriptor. Each update call reads the count and positions from the entity set
 * within the given transaction. On first use it adds the batch to the scene, then reuses a points
 * array sized to the count and hands the positions to the batch. When hidden or empty, it takes
 * the batch out of the scene through clear. The m_primitiveAdded flag, shared by update and clear,
 * keeps adding and removing the batch in step with the scene.
 */
package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;

import java.awt.Color;

import javax.annotation.Nonnull;

/**
 * Visualizes a list of points.
 * @param <TEntity> The type of the entities in the entity set.
 */
public class PointVisualizer<TEntity extends IEntityIdentifier & IEntityPosition>
    extends EntityVisualizer<TEntity>
{
    /**
     * Creates a new instance of PointVisualizer.
     *
     * @param entityType Entity type to draw.
     */
    public PointVisualizer(TypeLiteral<TEntity> entityType)
    {
        // Leaves the entity set null, so update fails its Entities check until setEntities is
        // called.
        this(entityType, null);
    }

    /**
     * Creates a new instance of PointVisualizer.  The <paramref
     * name="entities"/> set will be used to determine which entities to draw.
     *
     * @param entityType Entity type to draw.
     * @param entities The set of entities to draw.
     */
    public PointVisualizer(TypeLiteral<TEntity> entityType, EntitySet<TEntity> entities)
    {
        // Defaults to SetHint.FREQUENT, which suits positions that are rewritten on every update.
        this(entityType, entities, SetHint.FREQUENT);
    }

    /**
     * Creates a new instance of PointVisualizer.  The <paramref name="entities"/>
     * set will be used to determine which entities to draw.
     *
     * @param entityType Entity type to draw.
     * @param entities The set of entities to draw.
     * @param setHint Describes the anticipated modifications to the collection.
     */
    public PointVisualizer(TypeLiteral<TEntity> entityType, EntitySet<TEntity> entities, @Nonnull SetHint setHint)
    {
        super(entityType);
        this.entityType = entityType;
        PointBatchPrimitive newBatch = new PointBatchPrimitive(setHint);
        // The positions stored in the batch are interpreted in this descriptor's reference frame,
        // so entity positions must be expressed in that frame.
        IEntityPositionDescriptor positionDescriptor = EntityDescriptor.getDefault(entityType).get(new TypeLiteral<IEntityPositionDescriptor>() { });
        newBatch.setReferenceFrame(positionDescriptor.getPositionReferenceFrame());
        newBatch.setColor(Color.WHITE);
        newBatch.setOutlineColor(Color.BLACK);
        m_batch = newBatch;
        m_entities = entities;
    }

    /**
     * Disposes any primitives created by this visualizer and removes them from the scene.
     *
     * @param duringDispose <code>true</code> if this instance is being disposed; otherwise, <code>false</code>.
     */
    protected void dispose(boolean duringDispose)
    {
        // Acts only once and only when duringDispose is true. clear runs before close so the batch
        // leaves the scene before it is closed.
        if (!m_isDisposed && duringDispose)
        {
            m_isDisposed = true;
            clear();
            m_batch.close();
        }
    }

    /**
     * Gets the pixel size of the points.
     *
     * @return The pixel size.
     */
    public final float getPixelSize()
    {
        return m_batch.getPixelSize();
    }

    /**
     * Sets the pixel size of the points.
     *
     * @param pixelSize value to set
     */
    public final void setPixelSize(float pixelSize)
    {
        m_batch.setPixelSize(pixelSize);
    }

    /**
     * Gets whether the points in the scene appear with an outline.
     *
     * @return <code>true</code> if the primitive is drawn with an outline; otherwise, <code>false</code>.
     *
     * @see #setDisplayOutline(boolean)
     */
    public final boolean getDisplayOutline()
    {
        return m_batch.getDisplayOutline();
    }

    /**
     * Sets whether the points appear with an outline.
     *
     * @param outline value to set
     */
    public final void setDisplayOutline(boolean outline)
    {
        m_batch.setDisplayOutline(outline);
    }

    /**
     * Gets the outline color.
     *
     * @return The outline color.  The default is {@link java.awt.Color#BLACK}.
     */
    @Nonnull
    public final Color getOutlineColor()
    {
        return m_batch.getOutlineColor();
    }

    /**
     * Sets the outline color.
     *
     * @param outlineColor value to set
     */
    public final void setOutlineColor(@Nonnull Color outlineColor)
    {
        m_batch.setOutlineColor(outlineColor);
    }

    /**
     * Gets the outline translucency.
     *
     * @return The translucency.
     */
    public final float getOutlineTranslucency()
    {
        return m_batch.getOutlineTranslucency();
    }

    /**
     * Sets the outline translucency.
     *
     * @param outlineTranslucency value to set
     */
    public final void setOutlineTranslucency(float outlineTranslucency)
    {
        m_batch.setOutlineTranslucency(outlineTranslucency);
    }

    /**
     * Gets the width of the outline.
     *
     * @return The width of the outline that appears around the points.
     */
    public final float getOutlineWidth()
    {
        return m_batch.getOutlineWidth();
    }

    /**
     * Sets the width of the outline.
     *
     * @param outlineWidth value to set
     */
    public final void setOutlineWidth(float outlineWidth)
    {
        m_batch.setOutlineWidth(outlineWidth);
    }

    /**
     * Describes the frequency with which the user expects the position of a point
     * in a PointBatchPrimitive be modified.
     *
     * @return The set hint.
     */
    @Nonnull
    public final SetHint getSetHint()
    {
        return m_batch.getSetHint();
    }

    /** {@inheritDoc} */
    public EntitySet<TEntity> getEntities()
    {
        return m_entities;
    }

    /** {@inheritDoc} */
    public void setEntities(EntitySet<TEntity> value)
    {
        m_entities = value;
    }

    /** {@inheritDoc} */
    @Nonnull
    public Color getColor()
    {
        return m_batch.getColor();
    }

    /** {@inheritDoc} */
    public void setColor(@Nonnull Color value)
    {
        m_batch.setColor(value);
    }

    /** {@inheritDoc} */
    public float getTranslucency()
    {
        return m_batch.getTranslucency();
    }

    /** {@inheritDoc} */
    public void setTranslucency(float value)
    {
        m_batch.setTranslucency(value);
    }

    /** {@inheritDoc} */
    public boolean getDisplay()
    {
        return m_batch.getDisplay();
    }

    /** {@inheritDoc} */
    public void setDisplay(boolean value)
    {
        m_batch.setDisplay(value);
    }

    /** {@inheritDoc} */
    public DisplayCondition getDisplayCondition()
    {
        // The per-point distance condition takes precedence over the general condition.
        // setDisplayCondition keeps at most one of the two non-null, so this returns whichever was
        // set last.
        DistanceDisplayCondition distanceCondition = m_batch.getDistanceDisplayConditionPerPoint();
        if (distanceCondition != null)
        {
            return distanceCondition;
        }

        return m_batch.getDisplayCondition();
    }

    /** {@inheritDoc} */
    public void setDisplayCondition(DisplayCondition value)
    {
        // A DistanceDisplayCondition is applied per point and clears the general condition. Any
        // other value, null included, becomes the general condition and clears the per-point one.
        DistanceDisplayCondition distanceInterval = value instanceof DistanceDisplayCondition ? (DistanceDisplayCondition)value : null;

        if (distanceInterval != null)
        {
            m_batch.setDistanceDisplayConditionPerPoint(distanceInterval);
            m_batch.setDisplayCondition(null);
        }
        else
        {
            m_batch.setDisplayCondition(value);
            m_batch.setDistanceDisplayConditionPerPoint(null);
        }
    }

    /** {@inheritDoc} */
    public void update(Transaction transaction)
    {
        if (transaction == null) throw new ArgumentNullException("transaction");

        // Throws when no entity set has been assigned, before any scene changes are made.
        PropertyInvalidException.validateNonNull(getEntities(), "Entities");

        int count = getEntities().getCount(transaction);
        // When hidden or with no entities, the batch is removed from the scene and the points are
        // dropped. A later update with a visible, non-empty set adds the batch back.
        if (!getDisplay() || count <= 0)
        {
            clear();
            return;
        }

        // The batch is added to the scene lazily, on the first update that has something to show,
        // and the flag stops it from being added twice.
        if (!m_primitiveAdded)
        {
            SceneManager.getPrimitives().add(m_batch);
            m_primitiveAdded = true;
        }

        // The array is reallocated only when the count changes. For example, going from 3 to 5
        // entities resizes it to length 5, while a steady 5 reuses the same array. resize takes a
        // one-element array holding the array so it can swap in the new one, which is read back
        // from temp[0].
        if (m_points.length != count)
        {
            Cartesian[][] temp = { m_points };
            ArrayHelper.resize(temp, count);
            m_points = temp[0];
        }

        int index = 0;
        // Positions are evaluated in the same transaction as the count, so the set and its
        // positions are read consistently.
        for (TEntity entity : getEntities().getEntities(transaction))
        {
            m_points[index++] = entity.getPosition().getValue(transaction);
        }

        // The whole list replaces the batch's previous positions on every update.
        m_batch.set(ArrayHelper.arrayAsList(m_points));
    }

    /**
     * Removes the batch only if it is in the scene and resets the flag so the next visible update
     * re-adds it. The empty array makes the next update's length check resize.
     */
    private final void clear()
    {
        if (m_primitiveAdded)
        {
            SceneManager.getPrimitives().remove(m_batch);
            m_primitiveAdded = false;
        }

        m_points = new Cartesian[0];
    }

    /**
     * Using a pick result, determines the entities whose points were picked.
     *
     * @param pickResult The pick result.
     *
     * @return The picked entities.
     */
    public Iterable<TEntity> pick(PickResult pickResult)
    {
        // Delegates to the inherited pick, matching the pick result against this visualizer's
        // batch.
        return pick(pickResult, m_batch);
    }

    /**
     * Owned by this visualizer. It is created in the constructor and closed in dispose.
     */
    @Nonnull
    private PointBatchPrimitive m_batch;

    /**
     * Starts empty, so the first update with entities always allocates an array of the right
     * length.
     */
    @Nonnull
    private Cartesian[] m_points = new Cartesian[0];
    private EntitySet<TEntity> m_entities;
    private boolean m_isDisposed;
    /**
     * True only while m_batch is in the scene primitives, and changed only by update and clear.
     */
    private boolean m_primitiveAdded;
    private final TypeLiteral<TEntity> entityType;
}
