package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.MarkerBatchPrimitiveOptionalParameters;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.advanced.MarkerBatchRenderingMethod;
import agi.foundation.graphics.advanced.MarkerBatchSizeSource;
import agi.foundation.graphics.advanced.MarkerBatchSortOrder;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;

import java.awt.Color;

import javax.annotation.Nonnull;

/** 
 Displays entities as markers drawn with a texture returned by a callback.
*/
public class MarkerVisualizer<TEntity extends IEntityIdentifier & IEntityPosition> extends EntityVisualizer<TEntity>
{
    private final TypeLiteral<TEntity> typeLiteralTEntity;

    /** 
     Constructs a MarkerVisualizer that visualizes an entity as a 2D plane using a
     bitmap.
    */
    public MarkerVisualizer(TypeLiteral<TEntity> literal) {

        this(literal, null, null);
    }

    /** 
     Constructs a MarkerVisualizer that visualizes an entity as a 2D plane using a
     bitmap.
    */
    public MarkerVisualizer(TypeLiteral<TEntity> literal, EntitySet<TEntity> entities, MarkerCallback<TEntity> callback) {

        this(literal, entities, callback, SetHint.FREQUENT);
    }

    /** 
     Constructs a MarkerVisualizer that visualizes an entity as a 2D plane using a
     bitmap.
    */
    public MarkerVisualizer(TypeLiteral<TEntity> typeLiteralTEntity, EntitySet<TEntity> entities, MarkerCallback<TEntity> callback, @Nonnull SetHint hint) {
        super(typeLiteralTEntity);
        this.typeLiteralTEntity = typeLiteralTEntity;
        MarkerBatchPrimitive primitive = new MarkerBatchPrimitive(
            MarkerBatchSizeSource.USER_DEFINED, MarkerBatchSortOrder.BY_TEXTURE, hint,
            MarkerBatchRenderingMethod.AUTOMATIC);
        primitive.setClampToPixel(false);
        IEntityPositionDescriptor d = EntityDescriptor.getDefault(typeLiteralTEntity).get(new TypeLiteral<IEntityPositionDescriptor>() { });
        primitive.setReferenceFrame(d.getPositionReferenceFrame());
        m_batch = primitive;
        m_options = new MarkerBatchPrimitiveOptionalParameters();
        m_entities = entities;
        m_callback = callback;
    }

    /** 
     Dispose of the primitive objects.
     @param disposing Whether to release the primitive objects.
    */
    @Override
    protected void dispose(boolean disposing)    {

        if (!m_isDisposed && disposing)    {

            m_isDisposed = true;

            clear();
            m_batch.close();
            m_options.close();

        }
    }

    /** 
     Gets or sets the size of the markers, in the units given by <see cref="MarkerVisualizer&lt;TEntity&gt;.SizeUnit"/>.
     @return The size of the markers.
    */
    @Nonnull
    public final DimensionF getSize()    {

        return m_batch.getSize();
    }

    /** 
     
     @see #getSize
    */
    public final void setSize(@Nonnull DimensionF value)    {

        m_batch.setSize(value);
    }

    /** 
     Gets or sets the units of <see cref="MarkerVisualizer&lt;TEntity&gt;.Size"/>.
     @return The units of the size.
    */
    @Nonnull
    public final MarkerBatchUnit getSizeUnit()    {

        return m_batch.getSizeUnit();
    }

    /** 
     
     @see #getSizeUnit
    */
    public final void setSizeUnit(@Nonnull MarkerBatchUnit value)    {

        m_batch.setSizeUnit(value);
    }

    /** 
     Gets or sets the way the size of the marker in pixels is calculated. 

     For best performance, set this property at construction time instead of at
     any later point in the application lifetime.
     @return The way the size of the marker in pixels is calculated.
    */
    @Nonnull
    public final MarkerBatchSizeSource getSizeSource()    {

        return m_batch.getSizeSource();
    }

    /** 
     Replaces the batch with a new one using the given size source and the
     current settings.
     @see #getSizeSource
    */
    public final void setSizeSource(@Nonnull MarkerBatchSizeSource value)    {

        MarkerBatchPrimitive newBatch = new MarkerBatchPrimitive(value, m_batch.getSortOrder(), m_batch.getSetHint());
        newBatch.setClampToPixel(m_batch.getClampToPixel());
        newBatch.setReferenceFrame(m_batch.getReferenceFrame());
        newBatch.setSizeUnit(m_batch.getSizeUnit());
        newBatch.setOrigin(m_batch.getOrigin());
        newBatch.setEyeOffset(m_batch.getEyeOffset());
        newBatch.setPixelOffset(m_batch.getPixelOffset());
        newBatch.setColor(m_batch.getColor());
        newBatch.setTranslucency(m_batch.getTranslucency());
        newBatch.setDisplay(m_batch.getDisplay());
        newBatch.setDisplayCondition(m_batch.getDisplayCondition());
        newBatch.setDistanceDisplayConditionPerMarker(m_batch.getDistanceDisplayConditionPerMarker());
        if (value == MarkerBatchSizeSource.USER_DEFINED)    {
            newBatch.setSize(m_batch.getSize());
        }
        clear();
        m_batch.close();
        m_batch = newBatch;
    }

    /** 
     Gets or sets the location of the origin of the coordinate system of the
     marker in image space.
     @return The origin of the marker.
    */
    @Nonnull
    public final Origin getOrigin()    {

        return m_batch.getOrigin();
    }

    /** 
     
     @see #getOrigin
    */
    public final void setOrigin(@Nonnull Origin value)    {

        m_batch.setOrigin(value);
    }

    /** 
     Gets or sets the current eye offset vector in eye coordinates. 
     @return The current eye offset vector in eye coordinates.
    */
    @Nonnull
    public final Cartesian getEyeOffset()    {

        return m_batch.getEyeOffset();
    }

    /** 
     
     @see #getEyeOffset
    */
    public final void setEyeOffset(@Nonnull Cartesian value)    {

        m_batch.setEyeOffset(value);
    }

    /** 
     Gets or sets the current pixel offset of the markers.
     @return The current pixel offset.
    */
    @Nonnull
    public final PointF getPixelOffset()    {

        return m_batch.getPixelOffset();
    }

    /** 
     
     @see #getPixelOffset
    */
    public final void setPixelOffset(@Nonnull PointF value)    {

        m_batch.setPixelOffset(value);
    }

    /** 
     Gets or sets the callback that returns the marker that will be placed for an
     entity.
     @return The callback.
    */
    public final MarkerCallback<TEntity> getCallback()    {

        return m_callback;
    }
    public final void setCallback(MarkerCallback<TEntity> value)    {

        m_callback = value;
    }

    /** 
     Gets the hint supplied to the constructor estimating the number
     of times per frame the internal vertex buffers will be set
     @return The hint supplied to the Constructor estimating the number of times per frame.
    */
    @Nonnull
    public final SetHint getSetHint()    {

        return m_batch.getSetHint();
    }

    /** 
     Gets or sets the entities to display.
     @return The entities to display.
    */
    @Override
    public EntitySet<TEntity> getEntities()    {

        return m_entities;
    }

    @Override
    public void setEntities(EntitySet<TEntity> value)    {

        m_entities = value;
    }

    @Override
    @Nonnull
    public Color getColor()    {

        return m_batch.getColor();
    }

    @Override
    public void setColor(@Nonnull Color value)    {

        m_batch.setColor(value);
    }

    /** 
     Gets or sets the translucency value of the markers.
     @return The translucency value of the markers.
    */
    @Override
    public float getTranslucency()    {

        return m_batch.getTranslucency();
    }

    @Override
    public void setTranslucency(float value)    {

        m_batch.setTranslucency(value);
    }

    @Override
    public boolean getDisplay()    {

        return m_batch.getDisplay();
    }

    @Override
    public void setDisplay(boolean value)    {

        m_batch.setDisplay(value);
    }

    @Override
    public DisplayCondition getDisplayCondition()    {

        DistanceDisplayCondition distancePerMarker = m_batch.getDistanceDisplayConditionPerMarker();
        return distancePerMarker != null ? distancePerMarker : m_batch.getDisplayCondition();
    }

    /** 
     A distance display condition is applied per marker; any other condition
     is applied to the whole batch.
    */
    @Override
    public void setDisplayCondition(DisplayCondition value)    {

        DistanceDisplayCondition distancePerMarker = value instanceof DistanceDisplayCondition ? (DistanceDisplayCondition)value : null;
        if (distancePerMarker != null)    {
            m_batch.setDistanceDisplayConditionPerMarker(distancePerMarker);
            m_batch.setDisplayCondition(null);
        }    else    {
            m_batch.setDisplayCondition(value);
            m_batch.setDistanceDisplayConditionPerMarker(null);
        }
    }

    /** 
     Updates the registered entities with values from the specified
     transaction.
     @param transaction The transaction that provides the values.
     <exception cref="T:Agi.CodeLibrary.ArgumentNullException"><paramref name="transaction" /> is <b>null</b>.</exception>
    */
    @Override
    public void update(Transaction transaction)    {

        if (transaction == null)    {
            throw new ArgumentNullException("transaction");
        }
        PropertyInvalidException.validateNonNull(getEntities(), "Entities");
        PropertyInvalidException.validateNonNull(getCallback(), "Callback");
        int pointCount = getEntities().getCount(transaction);
        if (!getDisplay() || pointCount <= 0)    {
            clear();
        }    else    {
            if (!m_primitiveAdded)    {
                SceneManager.getPrimitives().add(m_batch);
                m_primitiveAdded = true;
            }
            if (m_points.length != pointCount)    {
                Cartesian[][] points = {m_points};
                ArrayHelper.resize(points, pointCount);
                m_points = points[0];
                Texture2D[][] markers = {m_markers};
                ArrayHelper.resize(markers, pointCount);
                m_markers = markers[0];
            }
            int i = 0;
            for (TEntity e : getEntities().getEntities(transaction))    {
                m_points[i] = e.getPosition().getValue(transaction);
                m_markers[i] = getCallback().invoke(transaction, e);
                i++;
            }
            m_options.setTextures(ArrayHelper.<Texture2D>arrayAsList(m_markers));
            m_batch.set(ArrayHelper.arrayAsList(m_points), m_options);
        }
    }

    private  void clear()    {

        if (m_primitiveAdded)    {
            SceneManager.getPrimitives().remove(m_batch);
            m_primitiveAdded = false;
        }
        m_points = new Cartesian[0];
        m_markers = new Texture2D[0];
    }

    /** 
     Picks all visualized entities located at the specified point on the screen.
     @param result The pick result.
     @return The set of entities that have graphics located at that screen position.
    */
    @Override
    public Iterable<TEntity> pick(PickResult result)    {

        return pick(result, m_batch);
    }

    private boolean m_primitiveAdded;
    @Nonnull
    private Cartesian[] m_points = new Cartesian[0];
    @Nonnull
    private MarkerBatchPrimitive m_batch;
    @Nonnull
    private MarkerBatchPrimitiveOptionalParameters m_options;
    @Nonnull
    private Texture2D[] m_markers = new Texture2D[0];
    private MarkerCallback<TEntity> m_callback;
    private EntitySet<TEntity> m_entities;
    private boolean m_isDisposed;

}
