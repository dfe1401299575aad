package agi.foundation.tracking;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.geometry.EntityAxes;
import agi.foundation.geometry.EntityPoint;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.geometry.shapes.SensorFieldOfView;
import agi.foundation.geometry.shapes.SensorProjection;
import agi.foundation.geometry.shapes.SensorProjectionOptions;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.OutlineAppearance;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.graphics.TextureMatrix;
import agi.foundation.graphics.advanced.BoundingSphere;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.graphics.advanced.TriangulatedSensorProjection;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.infrastructure.ParameterizedEvaluator2;
import agi.foundation.infrastructure.threading.TransactionParameter;
import agi.foundation.time.JulianDate;

import java.awt.Color;
import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Visualizes the field-of-view of a sensor on a single entity.  The sensor
 * will automatically be updated from the given entity.
 * 
 * @param <TEntity> The type of the entity.
 */
@Internal
@Deprecated
public final class SingleSensorFieldOfViewVisualizer<TEntity extends IEntityPosition & IEntityOrientation & IEntitySensorFieldOfView & IEntityLastUpdate> implements IDisposable
{
    @Nonnull
    private TEntity m_entity;
    @Nonnull
    private SolidPrimitive m_volume;
    @Nonnull
    private PolylinePrimitive m_footprintOutline;
    @Nonnull
    private SurfaceMeshPrimitive m_footprintInteriorTemplate;
    @Nonnull
    private SurfaceMeshPrimitive[] m_footprintInteriors = new SurfaceMeshPrimitive[0];

    @Nonnull
    private TriangulatedSensorProjection m_projection;
    private int m_approximateSamplesPerBoundary = 200;
    private SensorProjectionOptions m_projectionOptions;
    private CentralBody m_centralBody;
    private ParameterizedEvaluator2<Transaction, TEntity, KinematicTransformation> m_frameEvaluator;
    private boolean m_volumeAdded;
    private boolean m_footprintAdded;

    /**
     * Initializes a new instance of the {@link SingleSensorFieldOfViewVisualizer} class
     * using the Earth from the current context as the central body.
     * @param type The type of the entity.
     * @param entity The entity being visualized.
     */
    public SingleSensorFieldOfViewVisualizer(@Nonnull TypeLiteral<TEntity> type, @Nonnull TEntity entity)
    {
        this(type, entity, CentralBodiesFacet.getFromContext().getEarth());
    }

    /**
     * Initializes a new instance of the {@link SingleSensorFieldOfViewVisualizer} class.
     * @param type The type of the entity.
     * @param entity The entity being visualized.
     * @param centralBody The central body for this visualizer.
     */
    public SingleSensorFieldOfViewVisualizer(@Nonnull TypeLiteral<TEntity> type, @Nonnull TEntity entity, @Nonnull CentralBody centralBody)
    {
        this(type, entity, centralBody, null);
        this.m_frameEvaluator = createFrameEvaluator(type, centralBody);
    }

    /**
     * Initializes a new instance of the {@link SingleSensorFieldOfViewVisualizer} class.
     * @param type The type of the entity.
     * @param entity The entity being visualized.
     * @param centralBody The central body for this visualizer.
     * @param frameEvaluator An evaluator that computes an affine transformation from the {@link CentralBody#getFixedFrame()} to the parent
     *     frame of the sensor from {@code entity}.
     * @category InterfaceMember
     */
    @Deprecated
    @Internal
    public SingleSensorFieldOfViewVisualizer(@Nonnull final TypeLiteral<TEntity> type, @Nonnull TEntity entity, @Nonnull CentralBody centralBody, ParameterizedEvaluator2<Transaction, TEntity, KinematicTransformation> frameEvaluator)
    {
        this.typeLiteralTEntity = type;
        this.m_entity = entity;
        this.m_centralBody = centralBody;
        this.m_frameEvaluator = frameEvaluator;
        this.m_volume = new SolidPrimitive(SetHint.FREQUENT);
        this.m_volume.setReferenceFrame(this.m_centralBody.getFixedFrame());
        this.m_footprintOutline = new PolylinePrimitive(SetHint.FREQUENT);
        this.m_footprintOutline.setReferenceFrame(this.m_centralBody.getFixedFrame());
        this.m_footprintInteriorTemplate = new SurfaceMeshPrimitive(SetHint.FREQUENT);
        this.m_footprintInteriorTemplate.setReferenceFrame(this.m_centralBody.getFixedFrame());
        this.m_volumeAdded = false;
        this.m_footprintAdded = false;
        this.m_projection = new TriangulatedSensorProjection();
    }

    private final TypeLiteral<TEntity> typeLiteralTEntity;
    
    public final void dispose()
    {
        if (this.m_volumeAdded)
        {
            SceneManager.getPrimitives().remove(this.m_volume);
        }
        this.m_volume.close();

        if (this.m_footprintAdded)
        {
            SceneManager.getPrimitives().remove(this.m_footprintOutline);
        }
        this.m_footprintOutline.close();

        for (SurfaceMeshPrimitive sensorFootprintInterior : this.m_footprintInteriors)
        {
            SceneManager.getPrimitives().remove(sensorFootprintInterior);
            sensorFootprintInterior.close();
        }
        this.m_footprintInteriors = new SurfaceMeshPrimitive[0];

        this.m_footprintInteriorTemplate.close();
    }

    /**
     * Creates an evaluator that computes an affine transformation from the {@link CentralBody#getFixedFrame()} to the parent
     * frame of the sensor from an entity.
     * @param centralBody A central body whose fixed frame is the source of the transformation.
     * @param type The type.
     * @return The new frame evaluator.
      * @category InterfaceMember
     */
    @Nonnull
    @Deprecated
    @Internal
    public static <TEntity extends IEntityPosition & IEntityOrientation & IEntitySensorFieldOfView & IEntityLastUpdate> ParameterizedEvaluator2<Transaction, TEntity, KinematicTransformation> createFrameEvaluator(@Nonnull TypeLiteral<TEntity> type, @Nonnull CentralBody centralBody)
    {
        EntityParameter<TEntity> entityParameter = new EntityParameter<TEntity>();
        TransactionParameter transactionParameter = new TransactionParameter();
        EvaluatorGroup evaluatorGroup = new EvaluatorGroup();
        ReferenceFrame entityFrame = new ReferenceFrame(new EntityPoint(type, entityParameter, transactionParameter), new EntityAxes(type, entityParameter, transactionParameter));
        return evaluatorGroup.<Transaction, TEntity, KinematicTransformation>parameterize(GeometryTransformer.getReferenceFrameTransformation(centralBody.getFixedFrame(), entityFrame, evaluatorGroup), transactionParameter, entityParameter);
    }

    /**
     * Gets the entity being visualized.
     *
     * @return the entity.
     * @category Property
     */
    @Nonnull
    public final TEntity getEntity()
    {
        return this.m_entity;
    }

    /**
     * Gets the number of location samples that are used by this visualizer for each boundary of the
     * projection. A smaller value means better performance, but projections
     * that do not conform as well to the central body's terrain. When the central body has no terrain,
     * a larger sample count will have no effect.
     *
     * @return The approximate number of samples per boundary.
     * @category Property
     */
    public final int getApproximateSamplesPerBoundary()
    {
        return this.m_approximateSamplesPerBoundary;
    }

    /**
     * Sets the number of location samples that are used by this visualizer for each boundary of the
     * projection. A smaller value means better performance, but projections
     * that do not conform as well to the central body's terrain. When the central body has no terrain,
     * a larger sample count will have no effect.
     *
     * @param value The new sample count.
     * @category Property
     */
    public final void setApproximateSamplesPerBoundary(int value)
    {
        this.m_approximateSamplesPerBoundary = value;
    }

    /**
     * Gets the options that were used for this visualizer.
     *
     * @return the options.
     * @category Property
     */
    public final SensorProjectionOptions getProjectionOptions()
    {
        return this.m_projectionOptions;
    }

    /**
     * Sets the options that are used for this visualizer.
     *
     * @param value The new options.
     * @category Property
     */
    public final void setProjectionOptions(SensorProjectionOptions value)
    {
        this.m_projectionOptions = value;
    }

    /**
     * Gets and sets the central body to be used with this visualizer. The {@link SingleSensorFieldOfViewVisualizer}
     * will automatically use the correct custom frame evaluator for this value.
     *
     * @return the central body.
     * @category Property
     */
    public final CentralBody getCentralBody()
    {
        return m_centralBody;
    }

    /**
     * Gets and sets the central body to be used with this visualizer. The {@link SingleSensorFieldOfViewVisualizer}
     * will automatically use the correct custom frame evaluator for this value.
     *
     * @param value The new central body.
     * @category Property
     */
    public final void setCentralBody(CentralBody value)
    {
        setCentralBodyAndFrameEvaluator(value, createFrameEvaluator(typeLiteralTEntity, value));
    }

    /**
     * Sets the central body and frame evaluator to be used with this visualizer.
     * @param centralBody The new central body.
     * @param frameEvaluator An evaluator that computes an affine transformation from the {@link CentralBody#getFixedFrame()} to the parent
     *     frame of the sensor from {@code entity}.
     * @category InterfaceMember
     */
    @Deprecated
    @Internal
    public final void setCentralBodyAndFrameEvaluator(@Nonnull CentralBody centralBody, ParameterizedEvaluator2<Transaction, TEntity, KinematicTransformation> frameEvaluator)
    {
        this.m_centralBody = centralBody;
        this.m_volume.setReferenceFrame(m_centralBody.getFixedFrame());
        this.m_footprintOutline.setReferenceFrame(m_centralBody.getFixedFrame());
        this.m_footprintInteriorTemplate.setReferenceFrame(m_centralBody.getFixedFrame());
        for (SurfaceMeshPrimitive fieldOfViewFootprint : this.m_footprintInteriors)
        {
            fieldOfViewFootprint.setReferenceFrame(m_centralBody.getFixedFrame());
        }
        this.m_frameEvaluator = frameEvaluator;
    }

    /**
     * Gets a value indicating whether the sensor field-of-view volume is to be drawn.
     *
     * @return the volume display.
     * @category Property
     */
    public final boolean getVolumeDisplay()
    {
        return this.m_volume.getDisplay();
    }

    /**
     * Sets a value indicating whether the sensor field-of-view volume is to be drawn.
     *
     * @param value The new volume display.
     * @category Property
     */
    public final void setVolumeDisplay(boolean value)
    {
        this.m_volume.setDisplay(value);
    }

    /**
     * Gets a value indicating whether this volume is affected by lighting.
     *
     * @return the volume's {@link SolidPrimitive#getAffectedByLighting()}.
     * @category Property
     */
    public final boolean getVolumeAffectedByLighting()
    {
        return this.m_volume.getAffectedByLighting();
    }

    /**
     * Sets a value indicating whether this volume is affected by lighting.
     *
     * @param value The new volume's {@link SolidPrimitive#getAffectedByLighting()}.
     * @category Property
     */
    public final void setVolumeAffectedByLighting(boolean value)
    {
        this.m_volume.setAffectedByLighting(value);
    }

    /**
     * Gets the outline color of the back of this volume.
     *
     * @return the volume's {@link SolidPrimitive#getBackLineColor()}.
     * @category Property
     */
    @Nonnull
    public final Color getVolumeBackLineColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_volume.getBackLineColor(), this.m_volume.getBackLineTranslucency());
    }

    /**
     * Sets the outline color of the back of this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getBackLineColor()}.
     * @category Property
     */
    public final void setVolumeBackLineColor(@Nonnull Color value)
    {
        this.m_volume.setBackLineColor(value);
        this.m_volume.setBackLineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets the outline width, in pixels, for lines at the back of this volume.
     *
     * @return the volume's {@link SolidPrimitive#getBackLineWidth()}.
     * @category Property
     */
    public final float getVolumeBackLineWidth()
    {
        return this.m_volume.getBackLineWidth();
    }

    /**
     * Sets the outline width, in pixels, for lines at the back of this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getBackLineWidth()}.
     * @category Property
     */
    public final void setVolumeBackLineWidth(float value)
    {
        this.m_volume.setBackLineWidth(value);
    }

    /**
     * Gets the color of this volume.
     *
     * @return the volume's {@link SolidPrimitive#getColor()}.
     * @category Property
     */
    @Nonnull
    public final Color getVolumeColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_volume.getColor(), this.m_volume.getTranslucency());
    }

    /**
     * Sets the color of this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getColor()}.
     * @category Property
     */
    public final void setVolumeColor(@Nonnull Color value)
    {
        this.m_volume.setColor(value);
        this.m_volume.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets a value indicating whether this volume fill is to be drawn.
     *
     * @return the volume's {@link SolidPrimitive#getDisplayFill()}.
     * @category Property
     */
    public final boolean getVolumeDisplayFill()
    {
        return this.m_volume.getDisplayFill();
    }

    /**
     * Sets a value indicating whether this volume fill is to be drawn.
     *
     * @param value The new volume's {@link SolidPrimitive#getDisplayFill()}.
     * @category Property
     */
    public final void setVolumeDisplayFill(boolean value)
    {
        this.m_volume.setDisplayFill(value);
    }

    /**
     * Gets a value indicating whether an outline is to be drawn around this volume.
     *
     * @return the volume's {@link SolidPrimitive#getDisplayOutline()}.
     * @category Property
     */
    public final boolean getVolumeDisplayOutline()
    {
        return this.m_volume.getDisplayOutline();
    }

    /**
     * Sets a value indicating whether an outline is to be drawn around this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getDisplayOutline()}.
     * @category Property
     */
    public final void setVolumeDisplayOutline(boolean value)
    {
        this.m_volume.setDisplayOutline(value);
    }

    /**
     * Gets a value indicating whether a silhouette is to be drawn around this volume.
     *
     * @return the volume's {@link SolidPrimitive#getDisplaySilhouette()}.
     * @category Property
     */
    public final boolean getVolumeDisplaySilhouette()
    {
        return this.m_volume.getDisplaySilhouette();
    }

    /**
     * Sets a value indicating whether a silhouette is to be drawn around this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getDisplaySilhouette()}.
     * @category Property
     */
    public final void setVolumeDisplaySilhouette(boolean value)
    {
        this.m_volume.setDisplaySilhouette(value);
    }

    /**
     * Gets the appearance of this volume's outline.
     *
     * @return the volume's {@link SolidPrimitive#getOutlineAppearance()}.
     * @category Property
     */
    @Nonnull
    public final OutlineAppearance getVolumeOutlineAppearance()
    {
        return this.m_volume.getOutlineAppearance();
    }

    /**
     * Sets the appearance of this volume's outline.
     *
     * @param value The new volume's {@link SolidPrimitive#getOutlineAppearance()}.
     * @category Property
     */
    public final void setVolumeOutlineAppearance(@Nonnull OutlineAppearance value)
    {
        this.m_volume.setOutlineAppearance(value);
    }

    /**
     * Gets the color of this volume's outline.
     *
     * @return the volume's {@link SolidPrimitive#getOutlineColor()}.
     * @category Property
     */
    @Nonnull
    public final Color getVolumeOutlineColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_volume.getOutlineColor(), this.m_volume.getOutlineTranslucency());
    }

    /**
     * Sets the color of this volume's outline.
     *
     * @param value The new volume's {@link SolidPrimitive#getOutlineColor()}.
     * @category Property
     */
    public final void setVolumeOutlineColor(@Nonnull Color value)
    {
        this.m_volume.setOutlineColor(value);
        this.m_volume.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets the width, in pixels, of this volume's outline.
     *
     * @return the volume's {@link SolidPrimitive#getOutlineWidth()}.
     * @category Property
     */
    public final float getVolumeOutlineWidth()
    {
        return this.m_volume.getOutlineWidth();
    }

    /**
     * Sets the width, in pixels, of this volume's outline.
     *
     * @param value The new volume's {@link SolidPrimitive#getOutlineWidth()}.
     * @category Property
     */
    public final void setVolumeOutlineWidth(float value)
    {
        this.m_volume.setOutlineWidth(value);
    }

    /**
     * Gets the scale of this volume.
     *
     * @return the volume's {@link SolidPrimitive#getScale()}.
     * @category Property
     */
    @Nonnull
    public final Cartesian getVolumeScale()
    {
        return this.m_volume.getScale();
    }

    /**
     * Sets the scale of this volume.
     *
     * @param value The new volume's {@link SolidPrimitive#getScale()}.
     * @category Property
     */
    public final void setVolumeScale(@Nonnull Cartesian value)
    {
        this.m_volume.setScale(value);
    }

    /**
     * Gets the color of this volume's silhouette.
     *
     * @return the volume's {@link SolidPrimitive#getSilhouetteColor()}.
     * @category Property
     */
    @Nonnull
    public final Color getVolumeSilhouetteColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_volume.getSilhouetteColor(), this.m_volume.getSilhouetteTranslucency());
    }

    /**
     * Sets the color of this volume's silhouette.
     *
     * @param value The new volume's {@link SolidPrimitive#getSilhouetteColor()}.
     * @category Property
     */
    public final void setVolumeSilhouetteColor(@Nonnull Color value)
    {
        this.m_volume.setSilhouetteColor(value);
        this.m_volume.setSilhouetteTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets the width, in pixels, of this volume's silhouette.
     *
     * @return the volume's {@link SolidPrimitive#getSilhouetteWidth()}.
     * @category Property
     */
    public final float getVolumeSilhouetteWidth()
    {
        return this.m_volume.getSilhouetteWidth();
    }

    /**
     * Sets the width, in pixels, of this volume's silhouette.
     *
     * @param value The new volume's {@link SolidPrimitive#getSilhouetteWidth()}.
     * @category Property
     */
    public final void setVolumeSilhouetteWidth(float value)
    {
        this.m_volume.setSilhouetteWidth(value);
    }

    /**
     * Gets a value indicating whether the sensor field-of-view footprint is to be drawn.
     *
     * @return the footprint outline's {@link PolylinePrimitive#getDisplay()}.
     * @category Property
     */
    public final boolean getFootprintOutlineDisplay()
    {
        return this.m_footprintOutline.getDisplay();
    }

    /**
     * Sets a value indicating whether the sensor field-of-view footprint is to be drawn.
     *
     * @param value The new footprint outline's {@link PolylinePrimitive#getDisplay()}.
     * @category Property
     */
    public final void setFootprintOutlineDisplay(boolean value)
    {
        this.m_footprintOutline.setDisplay(value);
    }

    /**
     * Gets the color of the footprint outline.
     *
     * @return the footprint outline's {@link PolylinePrimitive#getColor()}.
     * @category Property
     */
    @Nonnull
    public final Color getFootprintOutlineColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_footprintOutline.getColor(), this.m_footprintOutline.getTranslucency());
    }

    /**
     * Sets the color of the footprint outline.
     *
     * @param value The new footprint outline's {@link PolylinePrimitive#getColor()}.
     * @category Property
     */
    public final void setFootprintOutlineColor(@Nonnull Color value)
    {
        this.m_footprintOutline.setColor(value);
        this.m_footprintOutline.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets a value indicating whether an outline is to be drawn around the footprint outline.
     * @return the footprint outline's {@link PolylinePrimitive#getDisplayOutline()}.
     */
    public final  boolean getFootprintOutlineDisplayOutline()
    {
        return this.m_footprintOutline.getDisplayOutline();
    }

    /**
     * Sets a value indicating whether an outline is to be drawn around the footprint outline.
     * @param value The new footprint outline's {@link PolylinePrimitive#getDisplayOutline()}.
     */
    public final void setFootprintOutlineDisplayOutline(boolean value)
    {
        this.m_footprintOutline.setDisplayOutline(value);
    }

    /**
     * Gets the color of the outline around the footprint outline.
     * @return the footprint outline's {@link PolylinePrimitive#getOutlineColor()}.
     */
    @Nonnull
    public final Color getFootprintOutlineOutlineColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_footprintOutline.getOutlineColor(), this.m_footprintOutline.getOutlineTranslucency());
    }

    /**
     * Sets the color of the outline around the footprint outline.
     * @param value The new footprint outline's {@link PolylinePrimitive#getOutlineColor()}.
     */
    public final void setFootprintOutlineOutlineColor(@Nonnull Color value)
    {
        this.m_footprintOutline.setOutlineColor(value);
        this.m_footprintOutline.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));
    }

    /**
     * Gets the width, in pixels, of the outline around the footprint outline.
     * @return the footprint outline's {@link PolylinePrimitive#getOutlineWidth()}.
     */
    public final float getFootprintOutlineOutlineWidth()
    {
        return this.m_footprintOutline.getOutlineWidth();
    }

    /**
     * Sets the width, in pixels, of the outline around the footprint outline.
     * @param value The new footprint outline's {@link PolylinePrimitive#getOutlineWidth()}.
     */
    public final void setFootprintOutlineOutlineWidth(float value)
    {
        this.m_footprintOutline.setOutlineWidth(value);
    }

    /**
     * Gets width, in pixels, of the footprint outline.
     * @return the footprint outline's {@link PolylinePrimitive#getWidth()}.
     */
    public final float getFootprintOutlineWidth()
    {
        return this.m_footprintOutline.getWidth();
    }

    /**
     * Sets width, in pixels, of the footprint outline.
     * @param value The new footprint outline's {@link PolylinePrimitive#getWidth()}.
     */
    public final void setFootprintOutlineWidth(float value)
    {
        this.m_footprintOutline.setWidth(value);
    }

    /**
     * Gets a value indicating whether the interior of the sensor field-of-view footprint is to be drawn.
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getDisplay()}.
     */
    public final boolean getFootprintInteriorDisplay()
    {
        return this.m_footprintInteriorTemplate.getDisplay();
    }

    /**
     * Sets a value indicating whether the interior of the sensor field-of-view footprint is to be drawn.
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getDisplay()}.
     */
    public final void setFootprintInteriorDisplay(boolean value)
    {
        this.m_footprintInteriorTemplate.setDisplay(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setDisplay(value);
        }
    }

    /**
     * Gets the color of the footprint interior.
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getColor()}.
     */
    @Nonnull
    public final Color getFootprintInteriorColor()
    {
        return TranslucencyHelper.createColorFromColorAndTranslucency(this.m_footprintInteriorTemplate.getColor(),this.m_footprintInteriorTemplate.getTranslucency());
    }

    /**
     * Sets the color of the footprint interior.
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getColor()}.
     */
    public final void setFootprintInteriorColor(@Nonnull Color value)
    {
        this.m_footprintInteriorTemplate.setColor(value);

        float translucency = TranslucencyHelper.extractTranslucencyFromColor(value);
        this.m_footprintInteriorTemplate.setTranslucency(translucency);

        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setColor(value);
            interior.setTranslucency(translucency);
        }
    }

    /**
     * Gets the texture applied to the footprint interior.
     *
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getTexture()}.
     * @category Property
     */
    public final Texture2D getFootprintInteriorTexture()
    {
        return this.m_footprintInteriorTemplate.getTexture();
    }

    /**
     * Sets the texture applied to the footprint interior.
     *
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getTexture()}.
     * @category Property
     */
    public final void setFootprintInteriorTexture(Texture2D value)
    {
        this.m_footprintInteriorTemplate.setTexture(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setTexture(value);
        }
    }

    /**
     * Gets the filtering mode applied to the texture on the footprint interior.
     *
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getTextureFilter()}.
     * @category Property
     */
    @Nonnull
    public final TextureFilter2D getFootprintInteriorTextureFilter()
    {
        return this.m_footprintInteriorTemplate.getTextureFilter();
    }

    /**
     * Sets the filtering mode applied to the texture on the footprint interior.
     *
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getTextureFilter()}.
     * @category Property
     */
    public final void setFootprintInteriorTextureFilter(@Nonnull TextureFilter2D value)
    {
        this.m_footprintInteriorTemplate.setTextureFilter(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setTextureFilter(value);
        }
    }

    /**
     * Gets the matrix applied to the texture on the footprint interior.
     *
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getTextureMatrix()}.
     * @category Property
     */
    public final TextureMatrix getFootprintInteriorTextureMatrix()
    {
        return this.m_footprintInteriorTemplate.getTextureMatrix();
    }

    /**
     * Sets the matrix applied to the texture on the footprint interior.
     *
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getTextureMatrix()}.
     * @category Property
     */
    public final void setFootprintInteriorTextureMatrix(TextureMatrix value)
    {
        this.m_footprintInteriorTemplate.setTextureMatrix(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setTextureMatrix(value);
        }
    }

    /**
     * Gets a value indicating whether regions where the texture coordinates are outside (0-to-1) are drawn
     * as transparent.
     *
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getTransparentTextureBorder()}.
     * @category Property
     */
    public final boolean getFootprintInteriorTransparentTextureBorder()
    {
        return this.m_footprintInteriorTemplate.getTransparentTextureBorder();
    }

    /**
     * Sets a value indicating whether regions where the texture coordinates are outside (0-to-1) are drawn
     * as transparent.
     *
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getTransparentTextureBorder()}.
     * @category Property
     */
    public final void setFootprintInteriorTransparentTextureBorder(boolean value)
    {
        this.m_footprintInteriorTemplate.setTransparentTextureBorder(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setTransparentTextureBorder(value);
        }
    }

    /**
     * Gets a value indicating whether the triangulation of the footprint interior is to be drawn.
     *
     * @return the footprint interior's {@link SurfaceMeshPrimitive#getWireframe()}.
     * @category Property
     */
    public final boolean getFootprintInteriorWireframe()
    {
        return this.m_footprintInteriorTemplate.getWireframe();
    }

    /**
     * Sets a value indicating whether the triangulation of the footprint interior is to be drawn.
     *
     * @param value The new footprint interior's {@link SurfaceMeshPrimitive#getWireframe()}.
     * @category Property
     */
    public final void setFootprintInteriorWireframe(boolean value)
    {
        this.m_footprintInteriorTemplate.setWireframe(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setWireframe(value);
        }
    }

    /**
     * Gets or sets the condition to which the entity visualization must evaluate in order for it to be displayed.
     *
     * @category Property
     */
    public final DisplayCondition getDisplayCondition()
    {
        return this.m_volume.getDisplayCondition();
    }

    /**
     * Gets or sets the condition to which the entity visualization must evaluate in order for it to be displayed.
     *
     * @category Property
     */
    public final void setDisplayCondition(DisplayCondition value)
    {
        this.m_volume.setDisplayCondition(value);
        this.m_footprintOutline.setDisplayCondition(value);
        this.m_footprintInteriorTemplate.setDisplayCondition(value);
        for (SurfaceMeshPrimitive interior : this.m_footprintInteriors)
        {
            interior.setDisplayCondition(value);
        }
    }

    /**
     * Picks the entity from a previously returned {@link PickResult}.
     *
     * @param pickResult The pick result returned by the {@link SceneManager}.
     * @return The picked entity, or an empty enumerable if this entity was not picked.
     *     There may be multiple entities associated with the same scene object, so any
     *     caller should handle the case where more than one entity is returned.
     * @exception ArgumentNullException {@code pickResult} is null.
     */
    @Nonnull
    public final Iterable<TEntity> pick(@Nonnull PickResult pickResult)
    {
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        //
        //Iterate over the picked objects.
        //

        ArrayList<TEntity> results = new ArrayList<TEntity>();
        for (Object o : pickResult.getObjects())
        {
            if (o == this.m_volume || o == this.m_footprintOutline || ArrayHelper.indexOf(this.m_footprintInteriors, o) >= 0)
            {
                results.add(this.m_entity);
                break;
            }
        }

        return results;
    }

    /**
     * Updates the visualization for the current time for the entity.
     * @param transaction The transaction in which to update.
     * @category InterfaceMember
     */
    @SuppressWarnings("null")
    public final void update(Transaction transaction)
    {
        //
        //Get the state of the IEntitySensorFieldOfView at the last update time.
        //

        SensorFieldOfView sensorFieldOfView = this.m_entity.getFieldOfView().getValue(transaction);
        JulianDate time = this.m_entity.getLastUpdate().getValue(transaction);
        KinematicTransformation state = this.m_frameEvaluator.evaluate(time, transaction, this.m_entity);
        Cartesian position = state.getTranslation();

        //
        //Create a new triangulated projection.
        //

        SensorProjection projection = null;
        if (sensorFieldOfView != null)
        {
            projection = sensorFieldOfView.getProjection(m_centralBody.getShape(), state, m_projectionOptions);
        }

        this.m_projection.updateFromNewProjection(this.m_centralBody, position, projection, this.m_approximateSamplesPerBoundary);

        //
        //Build/update the volume, surface boundary lines, and compute
        //triangulated surface regions.
        //
        boolean volumeShown = false;
        boolean footprintOutlineShown = false;
        boolean footprintInteriorShown = false;

        if (projection != null)
        {
            if (this.m_volume.getDisplay())
            {
                volumeShown = true;
                this.m_volume.set(ArrayHelper.arrayAsList(this.m_projection.getMeshVertexPositions()),
                                      ArrayHelper.arrayAsList(this.m_projection.getMeshVertexNormals()),
                                      ArrayHelper.arrayAsList(this.m_projection.getMeshVertexIndices()),
                                      ArrayHelper.arrayAsList(this.m_projection.getMeshOutlineIndices()),
                                      WindingOrder.COUNTER_CLOCKWISE,
                                      new BoundingSphere(this.m_projection.getSensorOrigin(), this.m_projection.getMaximumRadius()),
                                      false);

                if (!this.m_volumeAdded)
                {
                    SceneManager.getPrimitives().add(this.m_volume);
                    this.m_volumeAdded = true;
                }
            }

            if (this.m_footprintOutline.getDisplay())
            {
                footprintOutlineShown = true;
                this.m_footprintOutline.set(ArrayHelper.arrayAsList(this.m_projection.computeSurfaceBoundaryLines()));

                if (!this.m_footprintAdded)
                {
                    SceneManager.getPrimitives().add(this.m_footprintOutline);
                    this.m_footprintAdded = true;
                }
            }

            if (this.m_footprintInteriorTemplate.getDisplay())
            {
                footprintInteriorShown = true;
                BaseCollection<SurfaceTriangulatorResult> results = this.m_projection.triangulateSurfaceRegions();

                //Remove unneeded primitives.
                //Add any new primitives, cloning the template.
                if (results.size() != m_footprintInteriors.length)
                {
                    SurfaceMeshPrimitive[] updated = new SurfaceMeshPrimitive[results.size()];

                    int commonCount = Math.min(results.size(), m_footprintInteriors.length);
                    ArrayHelper.copy(m_footprintInteriors, updated, commonCount);

                    for (int i = results.size(); i < m_footprintInteriors.length; ++i)
                    {
                        SceneManager.getPrimitives().remove(this.m_footprintInteriors[i]);
                        this.m_footprintInteriors[i].close();
                    }

                    for (int i = m_footprintInteriors.length; i < results.size(); ++i)
                    {
                        updated[i] = new SurfaceMeshPrimitive();
                        SurfaceMeshPrimitive primitive = updated[i];
                        primitive.setColor(m_footprintInteriorTemplate.getColor());
                        primitive.setTranslucency(m_footprintInteriorTemplate.getTranslucency());
                        primitive.setDisplayCondition(m_footprintInteriorTemplate.getDisplayCondition());
                        primitive.setReferenceFrame(m_footprintInteriorTemplate.getReferenceFrame());
                        primitive.setTexture(m_footprintInteriorTemplate.getTexture());
                        primitive.setTextureFilter(m_footprintInteriorTemplate.getTextureFilter());
                        primitive.setTextureMatrix(m_footprintInteriorTemplate.getTextureMatrix());
                        primitive.setTransparentTextureBorder(m_footprintInteriorTemplate.getTransparentTextureBorder());
                        primitive.setWireframe(m_footprintInteriorTemplate.getWireframe());

                        SceneManager.getPrimitives().add(primitive);
                    }

                    this.m_footprintInteriors = updated;
                }

                // Update the primitives.
                for (int i = 0; i < this.m_footprintInteriors.length; ++i)
                {
                    this.m_footprintInteriors[i].set(results.get(i));
                }
            }
        }
        if (!volumeShown && this.m_volumeAdded)
        {
            SceneManager.getPrimitives().remove(this.m_volume);
            this.m_volumeAdded = false;
        }

        if (!footprintOutlineShown && this.m_footprintAdded)
        {
            SceneManager.getPrimitives().remove(this.m_footprintOutline);
            this.m_footprintAdded = false;
        }

        if (!footprintInteriorShown && this.m_footprintInteriors.length > 0)
        {
            //If the interior shouldn't be shown, remove any existing primitives.
            for (SurfaceMeshPrimitive sensorFieldOfViewFootprint : this.m_footprintInteriors)
            {
                SceneManager.getPrimitives().remove(sensorFieldOfViewFootprint);
                sensorFieldOfViewFootprint.close();
            }

            this.m_footprintInteriors = new SurfaceMeshPrimitive[0];
        }
    }
}
