package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.FontStyle;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.GraphicsFont;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.graphics.TextBatchPrimitiveOptionalParameters;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.TextureFilter2D;

import java.awt.Color;

import javax.annotation.Nonnull;

/**
 * Visualizes the label of an entity.
 * @param <TEntity> Entity type to visualize
 *
 */
public class LabelVisualizer<TEntity extends IEntityIdentifier & IEntityPosition> extends EntityVisualizer<TEntity> {
    private @Nonnull String[] m_labels = new String[0];
    private @Nonnull Cartesian[] m_points = new Cartesian[0];
    private EntitySet<TEntity> m_entities;
    private LabelCallback<TEntity> m_callback;
    private final TypeLiteral<TEntity> typeLiteralTEntity;
    private @Nonnull TextBatchPrimitive m_batch;
    private @Nonnull TextBatchPrimitiveOptionalParameters m_options;
    private boolean m_isDisposed;
    private boolean m_primitiveAdded;

    /**
     * Initializes a new instance of the LabelVisualizer class.
     */
    public LabelVisualizer(TypeLiteral<TEntity> type)
    {
        this(type, null, null);
    }

    /**
     * Initializes a new instance of the LabelVisualizer class for a type.
     * @param entities The set of entities.
     * @param callback The callback function invoked to create the label text.
     */
    public LabelVisualizer(TypeLiteral<TEntity> type, EntitySet<TEntity> entities, LabelCallback<TEntity> callback)
    {
        this(type, entities, callback, SetHint.FREQUENT);
    }

    /**
     * Initializes a new instance of the LabelVisualizer class for a type.
     * @param entities The set of entities.
     * @param callback The callback function invoked to create the label text.
     * @param hint The buffer hint.
     */
    public LabelVisualizer(final TypeLiteral<TEntity> type,
                           final EntitySet<TEntity> entities,
                           final LabelCallback<TEntity> callback,
                           @Nonnull final SetHint hint)
    {
        super(type);

        TextBatchPrimitive t = new TextBatchPrimitive(new GraphicsFont("Microsoft Sans Serif", 10, FontStyle.REGULAR, true), hint);

        typeLiteralTEntity = type;

        t.setAlignToPixel(true);
        t.setReferenceFrame(EntityDescriptor.getDefault(type).get(new TypeLiteral<IEntityPositionDescriptor>() {}).getPositionReferenceFrame());
        t.setOutlineColor(Color.BLACK);
        m_batch = t;

        m_options = new TextBatchPrimitiveOptionalParameters();

        m_entities = entities;
        setCallback(callback);
    }

    /**
     * Releases the unmanaged resources used by the LabelVisualizer class and optionally releases the managed resources.
     * @param disposing true to release both managed and unmanaged resources; false to release only unmanaged resources.
     */
    @Override
    protected void dispose(boolean disposing)
    {
        if (!m_isDisposed && disposing)
        {
            m_isDisposed = true;
            clear();
            m_batch.close();
            m_options.close();
        }
    }

    /** @return the texture filter used when creating textures for labels. */
    public final @Nonnull TextureFilter2D getTextureFilter()
    {
        return m_batch.getTextureFilter();
    }
    /** @param value Sets the texture filter used when creating textures for labels. */
    public final void setTextureFilter(@Nonnull TextureFilter2D value)
    {
        m_batch.setTextureFilter(value);
    }

    /** @return the font to use when generating the text label. */
    public final @Nonnull GraphicsFont getFont() {
        return m_batch.getFont();
    }
    /** @param value Sets the font to use when generating the text label. */
    public final void setFont(@Nonnull GraphicsFont value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        TextBatchPrimitive label = new TextBatchPrimitive(value, m_batch.getSetHint());
        label.setAlignToPixel(m_batch.getAlignToPixel());
        label.setColor(m_batch.getColor());
        label.setDisplay(getDisplay());
        label.setDisplayCondition(m_batch.getDisplayCondition());
        label.setDistanceDisplayConditionPerString(m_batch.getDistanceDisplayConditionPerString());
        if (value.getOutline()) {
            label.setOutlineColor(m_batch.getOutlineColor());
            label.setOutlineTranslucency(m_batch.getOutlineTranslucency());
        }
        label.setReferenceFrame(m_batch.getReferenceFrame());
        label.setTranslucency(m_batch.getTranslucency());

        clear();
        m_batch.close();
        m_batch = label;
    }

    /** @return the callback used to generate the label text for each entity. */
    public final LabelCallback<TEntity> getCallback() {
        return m_callback;
    }
    /** @param value Sets the callback used to generate the label text for each entity. */
    public final void setCallback(LabelCallback<TEntity> value) {
        m_callback = value;
    }

    /** @return the origin of each label. */
    public final @Nonnull Origin getOrigin() {
        return m_options.getOrigin();
    }
    /** @param value Sets the origin of each label. */
    public final void setOrigin(@Nonnull Origin value) {
        m_options.setOrigin(value);
    }

    /**
     * Gets the additive offset, in eye coordinates, applied to the position of each label.
     */
    public final @Nonnull Cartesian getEyeOffset() {
        return m_options.getEyeOffset();
    }
    /**
     * Sets the additive offset, in eye coordinates, applied to the position of each label.
     */
    public final void setEyeOffset(@Nonnull Cartesian value) {
        m_options.setEyeOffset(value);
    }

    /**
     * Gets the additive offset, in pixels, applied to the screen position of each label.
     */
    public final @Nonnull PointF getPixelOffset() {
        return m_options.getPixelOffset();
    }
    /**
     * Sets the additive offset, in pixels, applied to the screen position of each label.
     */
    public final void setPixelOffset(@Nonnull PointF value) {
        m_options.setPixelOffset(value);
    }

    /** @return the outline color. */
    public final @Nonnull Color getOutlineColor() {
        return m_batch.getOutlineColor();
    }

    /** @param value Sets the outline color. */
    public final void setOutlineColor(@Nonnull Color value) {
        m_batch.setOutlineColor(value);
    }

    /** @return the outline translucency. */
    public final float getOutlineTranslucency() {
        return m_batch.getOutlineTranslucency();
    }

    /** @param value Sets the outline translucency. */
    public final void setOutlineTranslucency(float value) {
        m_batch.setOutlineTranslucency(value);
    }

    /** @return the set hint the text primitive was created with. */
    public final @Nonnull SetHint getSetHint() {
        return m_batch.getSetHint();
    }

    /** @return the entities. */
    @Override
    public EntitySet<TEntity> getEntities() {
        return m_entities;
    }
    /** @param value Sets the entities. */
    @Override
    public void setEntities(EntitySet<TEntity> value) {
        m_entities = value;
    }

    /** @return the color of the text. */
    @Override
    public @Nonnull Color getColor() {
        return m_batch.getColor();
    }
    /** @param value Sets the color of the text. */
    @Override
    public void setColor(@Nonnull Color value) {
        m_batch.setColor(value);
    }

    /**
     * The translucency of the text.
     */
    @Override
    public float getTranslucency() {
        return m_batch.getTranslucency();
    }

    /**
     * The translucency of the text.
     */
    @Override
    public void setTranslucency(float value) {
        m_batch.setTranslucency(value);
    }

    /**
     * Indicates whether the texts will be displayed.
     */
    @Override
    public boolean getDisplay() {
        return m_batch.getDisplay();
    }
    /**
     * Indicates whether the texts will be displayed.
     */
    @Override
    public void setDisplay(boolean value) {
        m_batch.setDisplay(value);
    }

    /** @return an expression that is evaluated to determine whether to display the shared primitive. */
    @Override
    public DisplayCondition getDisplayCondition() {
        DistanceDisplayCondition ddc = m_batch.getDistanceDisplayConditionPerString();
        return ddc != null ? ddc : m_batch.getDisplayCondition();
    }
    /** @param value Sets an expression that is evaluated to determine whether to display the shared primitive. */
    @Override
    public void setDisplayCondition(DisplayCondition value) {
        DistanceDisplayCondition ddc = value instanceof DistanceDisplayCondition ? (DistanceDisplayCondition)value : null;
        if (ddc != null)
        {
            m_batch.setDistanceDisplayConditionPerString(ddc);
            m_batch.setDisplayCondition(null);
        }
        else
        {
            m_batch.setDisplayCondition(value);
            m_batch.setDistanceDisplayConditionPerString(null);
        }
    }

    /**
     * Updates the associated entity and primitives with the state of this visualizer.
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
        PropertyInvalidException.validateNonNull(getCallback(), "Callback");

        int count = getEntities().getCount(transaction);
        if (getDisplay() && (count > 0))
        {
            if (!m_primitiveAdded)
            {
                SceneManager.getPrimitives().add(m_batch);
                m_primitiveAdded = true;
            }

            if (m_labels.length != count)
            {
                {
                    Cartesian[][] tmp = { m_points };
                    ArrayHelper.resize(tmp, count);
                    m_points = tmp[0];
                }

                {
                    String[][] tmp = { m_labels };
                    ArrayHelper.resize(tmp, count);
                    m_labels = tmp[0];
                }
            }

            int i = 0;
            for (TEntity entity : getEntities().getEntities(transaction))
            {
                m_points[i] = entity.getPosition().getValue(transaction);
                m_labels[i] = getCallback().invoke(transaction, entity);
                i++;
            }

            m_batch.set(ArrayHelper.arrayAsList(m_points), ArrayHelper.arrayAsList(m_labels), m_options);
        }
        else
        {
            clear();
        }
    }
    /**
     * Removes the text primitive from the scene and resets the label and position buffers.
     */
    private void clear()
    {
        if (m_primitiveAdded)
        {
            SceneManager.getPrimitives().remove(m_batch);
            m_primitiveAdded =false;
        }
        m_labels = new String[0];
        m_points = new Cartesian[0];
    }
    /**
     * Returns the entities whose labels were picked.
     * @param pickResult Information about what was picked.
     * @return The picked entities.
     */
    @Override
    public Iterable<TEntity> pick(PickResult pickResult)
    {
        return pick(pickResult, m_batch);
    }
}
