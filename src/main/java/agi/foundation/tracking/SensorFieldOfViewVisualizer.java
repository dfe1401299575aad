/*
 * Draws the field-of-view volume and ground footprint of every sensor entity in an entity set by
 * keeping one SingleSensorFieldOfViewVisualizer per entity. Three primitives hold the shared
 * appearance settings: a solid for the volume, a polyline for the footprint outline and a surface
 * mesh for the footprint interior. Each setter writes its template and then pushes the value to
 * every existing per-entity visualizer. Each update call reconciles the per-entity map with the
 * entity set for the given transaction, closing visualizers whose entity is gone and creating new
 * ones. It then copies every template setting onto each child before updating it. Picking
 * concatenates the entities picked by all children, and one frame evaluator built for the current
 * central body is shared by all of them.
 */
package agi.foundation.tracking;

import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.GeneratorIterator;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.geometry.shapes.SensorProjectionOptions;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.OutlineAppearance;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.graphics.TextureMatrix;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.infrastructure.ParameterizedEvaluator2;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The entity type must expose a last-update value, an identifier and a sensor field of view; the
 * identifier is what lets update match existing visualizers to entities across transactions.
 */
public class SensorFieldOfViewVisualizer<TEntity extends IEntityLastUpdate & IEntityIdentifier & IEntitySensorFieldOfView> extends EntityVisualizer<TEntity>
{
	public SensorFieldOfViewVisualizer(TypeLiteral<TEntity> typeLiteralTEntity)
	{
		// Starts with no entity set, so update does nothing until setEntities supplies one; the
		// central body is the Earth from the central bodies facet of the current context.
		this(typeLiteralTEntity, null, CentralBodiesFacet.getFromContext().getEarth());
	}

	public SensorFieldOfViewVisualizer(TypeLiteral<TEntity> typeLiteralTEntity, EntitySet<TEntity> entities)
	{
		this(typeLiteralTEntity, entities, CentralBodiesFacet.getFromContext().getEarth());
	}

	public SensorFieldOfViewVisualizer(TypeLiteral<TEntity> typeLiteralTEntity, EntitySet<TEntity> entities, CentralBody centralBody)
	{
		super(typeLiteralTEntity);

		this.typeLiteralTEntity = typeLiteralTEntity;

		m_centralBody = centralBody;

		// These templates are never given an entity; they only store the settings that setters and
		// update copy onto each child.
		m_volumeTemplate = new SolidPrimitive();
		m_footprintOutlineTemplate = new PolylinePrimitive();
		m_footprintInteriorTemplate = new SurfaceMeshPrimitive();

		// A LinkedHashMap keeps children in insertion order, which is also the order pick yields
		// their results in.
		m_visualizers = new LinkedHashMap<TEntity, SingleSensorFieldOfViewVisualizer<TEntity>>();

		// Built once here and handed to every child, so all children share one evaluator until
		// setCentralBody rebuilds it.
		m_frameEvaluator = SingleSensorFieldOfViewVisualizer.createFrameEvaluator(typeLiteralTEntity, m_centralBody);

		m_entities = entities;
	}

	@Override
	protected void dispose(boolean disposing)
	{
		// The flag makes a second dispose call a no-op, and a call with disposing false releases
		// nothing; templates are closed before the children, and the map keeps its closed entries.
		if (!m_isDisposed && disposing)
		{
			m_isDisposed = true;

			m_volumeTemplate.close();
			m_footprintOutlineTemplate.close();
			m_footprintInteriorTemplate.close();

			for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
			{
				visualizer.close();
			}
		}
	}

	@Override
	public EntitySet<TEntity> getEntities()
	{
		return m_entities;
	}

	@Override
	public void setEntities(EntitySet<TEntity> value)
	{
		// The old children are closed and dropped at once, so nothing is drawn for the new set
		// until the next update creates visualizers for its entities.
		m_entities = value;

		this.clear();
	}

	public final int getApproximateSamplesPerBoundary()
	{
		return m_approximateSamplesPerBoundary;
	}

	public final void setApproximateSamplesPerBoundary(int value)
	{
		// Unlike the other setters this does not reach existing children right away; the new value
		// is only copied onto them during the next update.
		m_approximateSamplesPerBoundary = value;
	}

	public final SensorProjectionOptions getProjectionOptions()
	{
		return m_projectionOptions;
	}

	public final void setProjectionOptions(SensorProjectionOptions value)
	{
		// Stored in a field, not a template, so update reads it back through getProjectionOptions;
		// it stays null until set.
		m_projectionOptions = value;

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setProjectionOptions(value);
		}
	}

	public final CentralBody getCentralBody()
	{
		return m_centralBody;
	}

	public final void setCentralBody(CentralBody value)
	{
		m_centralBody = value;

		// The evaluator depends on the central body, so it is rebuilt first and then the body and
		// the new evaluator are handed to each child together.
		m_frameEvaluator = SingleSensorFieldOfViewVisualizer.createFrameEvaluator(typeLiteralTEntity, m_centralBody);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setCentralBodyAndFrameEvaluator(m_centralBody, m_frameEvaluator);
		}
	}

	@Override
	public boolean getDisplay()
	{
		// General display, color and translucency act on the volume only; footprint outline and
		// interior have their own setters.
		return getVolumeDisplay();
	}

	@Override
	public void setDisplay(boolean value)
	{
		setVolumeDisplay(value);
	}

	@Override
	@Nonnull
	public Color getColor()
	{
		return getVolumeColor();
	}

	@Override
	public void setColor(@Nonnull Color value)
	{
		setVolumeColor(value);
	}

	@Override
	public float getTranslucency()
	{
		return m_volumeTemplate.getTranslucency();
	}

	@Override
	public void setTranslucency(float value)
	{
		// Routes through setVolumeColor, so the template and every child receive one color that
		// carries the new translucency together with the current volume hue.
		setVolumeColor(TranslucencyHelper.createColorFromColorAndTranslucency(getVolumeColor(), value));
	}

	public final boolean getVolumeDisplay()
	{
		return m_volumeTemplate.getDisplay();
	}

	public final void setVolumeDisplay(boolean value)
	{
		// Like the other appearance setters, the template is written first so later updates copy
		// the new value, and existing children are changed now so the change shows before the next
		// update.
		m_volumeTemplate.setDisplay(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeDisplay(value);
		}
	}

	public final boolean getVolumeAffectedByLighting()
	{
		return m_volumeTemplate.getAffectedByLighting();
	}

	public final void setVolumeAffectedByLighting(boolean value)
	{
		m_volumeTemplate.setAffectedByLighting(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeAffectedByLighting(value);
		}
	}

	@Nonnull
	public final Color getVolumeBackLineColor()
	{
		// The template stores color and translucency separately; this getter folds them back into
		// one Color, the form in which the setter accepts it.
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_volumeTemplate.getBackLineColor(), m_volumeTemplate.getBackLineTranslucency());
	}

	public final void setVolumeBackLineColor(@Nonnull Color value)
	{
		// The color is stored as given and its alpha is separately converted into the template's
		// back-line translucency, so the getter can rebuild the same combined value.
		m_volumeTemplate.setBackLineColor(value);
		m_volumeTemplate.setBackLineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeBackLineColor(value);
		}
	}

	public final float getVolumeBackLineWidth()
	{
		return m_volumeTemplate.getBackLineWidth();
	}

	public final void setVolumeBackLineWidth(float value)
	{
		m_volumeTemplate.setBackLineWidth(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeBackLineWidth(value);
		}
	}

	@Nonnull
	public final Color getVolumeColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_volumeTemplate.getColor(), m_volumeTemplate.getTranslucency());
	}

	public final void setVolumeColor(@Nonnull Color value)
	{
		// Keeping color and translucency in step here is what lets getVolumeColor and
		// setTranslucency round-trip through TranslucencyHelper.
		m_volumeTemplate.setColor(value);
		m_volumeTemplate.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeColor(value);
		}
	}

	public final boolean getVolumeDisplayFill()
	{
		return m_volumeTemplate.getDisplayFill();
	}

	public final void setVolumeDisplayFill(boolean value)
	{
		m_volumeTemplate.setDisplayFill(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeDisplayFill(value);
		}
	}

	public final boolean getVolumeDisplayOutline()
	{
		return m_volumeTemplate.getDisplayOutline();
	}

	public final void setVolumeDisplayOutline(boolean value)
	{
		m_volumeTemplate.setDisplayOutline(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeDisplayOutline(value);
		}
	}

	public final boolean getVolumeDisplaySilhouette()
	{
		return m_volumeTemplate.getDisplaySilhouette();
	}

	public final void setVolumeDisplaySilhouette(boolean value)
	{
		m_volumeTemplate.setDisplaySilhouette(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeDisplaySilhouette(value);
		}
	}

	@Nonnull
	public final OutlineAppearance getVolumeOutlineAppearance()
	{
		return m_volumeTemplate.getOutlineAppearance();
	}

	public final void setVolumeOutlineAppearance(@Nonnull OutlineAppearance value)
	{
		m_volumeTemplate.setOutlineAppearance(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeOutlineAppearance(value);
		}
	}

	@Nonnull
	public final Color getVolumeOutlineColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_volumeTemplate.getOutlineColor(), m_volumeTemplate.getOutlineTranslucency());
	}

	public final void setVolumeOutlineColor(@Nonnull Color value)
	{
		m_volumeTemplate.setOutlineColor(value);
		m_volumeTemplate.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeOutlineColor(value);
		}
	}

	public final float getVolumeOutlineWidth()
	{
		return m_volumeTemplate.getOutlineWidth();
	}

	public final void setVolumeOutlineWidth(float value)
	{
		m_volumeTemplate.setOutlineWidth(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeOutlineWidth(value);
		}
	}

	@Nonnull
	public final Color getVolumeSilhouetteColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_volumeTemplate.getSilhouetteColor(), m_volumeTemplate.getSilhouetteTranslucency());
	}

	public final void setVolumeSilhouetteColor(@Nonnull Color value)
	{
		m_volumeTemplate.setSilhouetteColor(value);
		m_volumeTemplate.setSilhouetteTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeSilhouetteColor(value);
		}
	}

	public final float getVolumeSilhouetteWidth()
	{
		return m_volumeTemplate.getSilhouetteWidth();
	}

	public final void setVolumeSilhouetteWidth(float value)
	{
		m_volumeTemplate.setSilhouetteWidth(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setVolumeSilhouetteWidth(value);
		}
	}

	public final boolean getFootprintOutlineDisplay()
	{
		return m_footprintOutlineTemplate.getDisplay();
	}

	public final void setFootprintOutlineDisplay(boolean value)
	{
		m_footprintOutlineTemplate.setDisplay(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineDisplay(value);
		}
	}

	@Nonnull
	public final Color getFootprintOutlineColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_footprintOutlineTemplate.getColor(), m_footprintOutlineTemplate.getTranslucency());
	}

	public final void setFootprintOutlineColor(@Nonnull Color value)
	{
		m_footprintOutlineTemplate.setColor(value);
		m_footprintOutlineTemplate.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineColor(value);
		}
	}

	public final boolean getFootprintOutlineDisplayOutline()
	{
		return m_footprintOutlineTemplate.getDisplayOutline();
	}

	public final void setFootprintOutlineDisplayOutline(boolean value)
	{
		m_footprintOutlineTemplate.setDisplayOutline(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineDisplayOutline(value);
		}
	}

	@Nonnull
	public final Color getFootprintOutlineOutlineColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_footprintOutlineTemplate.getOutlineColor(), m_footprintOutlineTemplate.getOutlineTranslucency());
	}

	public final void setFootprintOutlineOutlineColor(@Nonnull Color value)
	{
		m_footprintOutlineTemplate.setOutlineColor(value);
		m_footprintOutlineTemplate.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineOutlineColor(value);
		}
	}

	public final float getFootprintOutlineOutlineWidth()
	{
		return m_footprintOutlineTemplate.getOutlineWidth();
	}

	public final void setFootprintOutlineOutlineWidth(float value)
	{
		m_footprintOutlineTemplate.setOutlineWidth(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineOutlineWidth(value);
		}
	}

	public final float getFootprintOutlineWidth()
	{
		return m_footprintOutlineTemplate.getWidth();
	}

	public final void setFootprintOutlineWidth(float value)
	{
		m_footprintOutlineTemplate.setWidth(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintOutlineWidth(value);
		}
	}

	public final boolean getFootprintInteriorDisplay()
	{
		return m_footprintInteriorTemplate.getDisplay();
	}

	public final void setFootprintInteriorDisplay(boolean value)
	{
		m_footprintInteriorTemplate.setDisplay(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorDisplay(value);
		}
	}

	@Nonnull
	public final Color getFootprintInteriorColor()
	{
		return TranslucencyHelper.createColorFromColorAndTranslucency(m_footprintInteriorTemplate.getColor(), m_footprintInteriorTemplate.getTranslucency());
	}

	public final void setFootprintInteriorColor(@Nonnull Color value)
	{
		m_footprintInteriorTemplate.setColor(value);
		m_footprintInteriorTemplate.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(value));

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorColor(value);
		}
	}

	public final Texture2D getFootprintInteriorTexture()
	{
		return m_footprintInteriorTemplate.getTexture();
	}

	public final void setFootprintInteriorTexture(Texture2D value)
	{
		m_footprintInteriorTemplate.setTexture(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorTexture(value);
		}
	}

	@Nonnull
	public final TextureFilter2D getFootprintInteriorTextureFilter()
	{
		return m_footprintInteriorTemplate.getTextureFilter();
	}

	public final void setFootprintInteriorTextureFilter(@Nonnull TextureFilter2D value)
	{
		m_footprintInteriorTemplate.setTextureFilter(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorTextureFilter(value);
		}
	}

	public final TextureMatrix getFootprintInteriorTextureMatrix()
	{
		return m_footprintInteriorTemplate.getTextureMatrix();
	}

	public final void setFootprintInteriorTextureMatrix(TextureMatrix value)
	{
		m_footprintInteriorTemplate.setTextureMatrix(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorTextureMatrix(value);
		}
	}

	public final boolean getFootprintInteriorTransparentTextureBorder()
	{
		return m_footprintInteriorTemplate.getTransparentTextureBorder();
	}

	public final void setFootprintInteriorTransparentTextureBorder(boolean value)
	{
		m_footprintInteriorTemplate.setTransparentTextureBorder(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorTransparentTextureBorder(value);
		}
	}

	public final boolean getFootprintInteriorWireframe()
	{
		return m_footprintInteriorTemplate.getWireframe();
	}

	public final void setFootprintInteriorWireframe(boolean value)
	{
		m_footprintInteriorTemplate.setWireframe(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setFootprintInteriorWireframe(value);
		}
	}

	@Override
	public DisplayCondition getDisplayCondition()
	{
		// Read from the volume template only; the setter writes all three templates, so they hold
		// the same condition while only this setter changes them.
		return m_volumeTemplate.getDisplayCondition();
	}

	@Override
	public void setDisplayCondition(DisplayCondition value)
	{
		m_volumeTemplate.setDisplayCondition(value);
		m_footprintOutlineTemplate.setDisplayCondition(value);
		m_footprintInteriorTemplate.setDisplayCondition(value);

		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.setDisplayCondition(value);
		}
	}

	@Override
	public Iterable<TEntity> pick(final PickResult pickResult)
	{
		// Returns an iterable over every child's pick results in map order; the same entity can
		// appear once per child that reports it.
		return new PickIterator(pickResult);
	}

	/**
	 * Keeps the pick result so generate can pass it to each child's pick.
	 */
	private class PickIterator extends GeneratorIterator<TEntity>
	{
		private PickResult pickResult;
		public PickIterator(PickResult pickResult)
		{
			this.pickResult = pickResult;
		}

		// Yields every entity picked by any of the per-entity visualizers.
		protected void generate()
		{
			// Reads the m_visualizers field when generate runs, so it sees whatever map update has
			// installed by then.
			Iterator<SingleSensorFieldOfViewVisualizer<TEntity>> visualizers = m_visualizers.values().iterator();
			while (visualizers.hasNext())
			{
				SingleSensorFieldOfViewVisualizer<TEntity> visualizer = visualizers.next();

				for (Iterator<TEntity> results = visualizer.pick(this.pickResult).iterator(); results.hasNext(); )
				{
					this.yield(results.next());
				}
			}
		}

	}

	@Override
	public void update(final Transaction transaction)
	{
		// Without an entity set nothing is reconciled or updated, and any existing children are
		// left as they are.
		if (m_entities == null)
		{
			return;
		}

		// A fresh map is filled instead of editing m_visualizers while its values are being
		// iterated, and it is keyed by the entity instance valid for this transaction.
		Map<TEntity, SingleSensorFieldOfViewVisualizer<TEntity>> newVisualizers = new LinkedHashMap<TEntity, SingleSensorFieldOfViewVisualizer<TEntity>>();

		// Trash old ones
		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer: m_visualizers.values())
		{
			// Matching by identifier lets a child survive when the entity object is replaced; for
			// example, with children for A and C and a set holding A and B, C's child is closed
			// here and A's is carried over under A's current instance.
			TEntity updatedEntity = m_entities.getEntityById(transaction, visualizer.getEntity().getEntityIdentifier());
			if (updatedEntity == null)
			{
				visualizer.close();
			}
			else
			{
				// A surviving child keeps its primitives and its old entity reference; re-keying
				// only changes which entity finds it in the map.
				MapHelper.add(newVisualizers, updatedEntity, visualizer);
			}
		}

		// Update with values.
		m_visualizers = newVisualizers;

		// Continuing the example, B finds no key in the map and gets a new child, while A reuses
		// its carried-over one; reuse depends on the entity returned here equalling the key stored
		// above.
		for (TEntity entity : m_entities.getEntities(transaction))
		{
			// A one-element array acts as the out parameter; tryGetValue fills it and returns
			// whether the key was present.
			SingleSensorFieldOfViewVisualizer[] visualizerOut = new SingleSensorFieldOfViewVisualizer[1];
			boolean existed = MapHelper.tryGetValue(newVisualizers, entity, visualizerOut);
			SingleSensorFieldOfViewVisualizer<TEntity> visualizer = visualizerOut[0];
			if (!existed)
			{
				// New children get the shared central body and frame evaluator rather than
				// building their own.
				visualizer = new SingleSensorFieldOfViewVisualizer<TEntity>(typeLiteralTEntity, entity, m_centralBody, m_frameEvaluator);
				MapHelper.add(newVisualizers, entity, visualizer);
			}

			// Every setting is copied onto every child on each update, new or reused, so children
			// always match the templates even after settings changed between updates.
			visualizer.setApproximateSamplesPerBoundary(this.getApproximateSamplesPerBoundary());
			visualizer.setProjectionOptions(this.getProjectionOptions());
			// Only the central body is passed here; the shared evaluator reaches children through
			// the constructor or setCentralBody.
			visualizer.setCentralBody(this.getCentralBody());
			visualizer.setDisplayCondition(this.getDisplayCondition());
			visualizer.setFootprintInteriorColor(this.getFootprintInteriorColor());
			visualizer.setFootprintInteriorDisplay(this.getFootprintInteriorDisplay());
			visualizer.setFootprintInteriorTexture(this.getFootprintInteriorTexture());
			visualizer.setFootprintInteriorTextureFilter(this.getFootprintInteriorTextureFilter());
			visualizer.setFootprintInteriorTextureMatrix(this.getFootprintInteriorTextureMatrix());
			visualizer.setFootprintInteriorTransparentTextureBorder(this.getFootprintInteriorTransparentTextureBorder());
			visualizer.setFootprintInteriorWireframe(this.getFootprintInteriorWireframe());
			visualizer.setFootprintOutlineColor(this.getFootprintOutlineColor());
			visualizer.setFootprintOutlineDisplay(this.getFootprintOutlineDisplay());
			visualizer.setFootprintOutlineDisplayOutline(this.getFootprintOutlineDisplayOutline());
			visualizer.setFootprintOutlineOutlineColor(this.getFootprintOutlineOutlineColor());
			visualizer.setFootprintOutlineOutlineWidth(this.getFootprintOutlineOutlineWidth());
			visualizer.setFootprintOutlineWidth(this.getFootprintOutlineWidth());
			visualizer.setVolumeAffectedByLighting(this.getVolumeAffectedByLighting());
			visualizer.setVolumeBackLineColor(this.getVolumeBackLineColor());
			visualizer.setVolumeBackLineWidth(this.getVolumeBackLineWidth());
			visualizer.setVolumeColor(this.getVolumeColor());
			visualizer.setVolumeDisplay(this.getVolumeDisplay());
			visualizer.setVolumeDisplayFill(this.getVolumeDisplayFill());
			visualizer.setVolumeDisplayOutline(this.getVolumeDisplayOutline());
			visualizer.setVolumeDisplaySilhouette(this.getVolumeDisplaySilhouette());
			visualizer.setVolumeOutlineAppearance(this.getVolumeOutlineAppearance());
			visualizer.setVolumeOutlineColor(this.getVolumeOutlineColor());
			visualizer.setVolumeOutlineWidth(this.getVolumeOutlineWidth());
			visualizer.setVolumeSilhouetteColor(this.getVolumeSilhouetteColor());
			visualizer.setVolumeSilhouetteWidth(this.getVolumeSilhouetteWidth());

			// Runs last so the child computes its geometry with the settings just copied.
			visualizer.update(transaction);
		}
	}

	/**
	 * Closes every child before emptying the map so their primitives are released rather than just
	 * dropped.
	 */
	private final void clear()
	{
		for (SingleSensorFieldOfViewVisualizer<TEntity> visualizer : m_visualizers.values())
		{
			visualizer.close();
		}

		m_visualizers.clear();
	}

	@Nonnull
	private SolidPrimitive m_volumeTemplate;

	@Nonnull
	private PolylinePrimitive m_footprintOutlineTemplate;

	@Nonnull
	private SurfaceMeshPrimitive m_footprintInteriorTemplate;

	/**
	 * Set by the first dispose call with disposing true, so a later call does not close the
	 * templates or children again.
	 */
	private boolean m_isDisposed;
	private EntitySet<TEntity> m_entities;
	/**
	 * Replaced by a new map on each update that has an entity set, and emptied by clear; every
	 * entry is a child that has not been closed.
	 */
	private Map<TEntity, SingleSensorFieldOfViewVisualizer<TEntity>> m_visualizers;
	private CentralBody m_centralBody;
	/**
	 * Null until setProjectionOptions is called; update passes whatever value is here to every
	 * child.
	 */
	private SensorProjectionOptions m_projectionOptions;
	/**
	 * Starts at 200 and reaches children only through update.
	 */
	private int m_approximateSamplesPerBoundary = 200;

	/**
	 * Maps a transaction and an entity to a kinematic transformation; replaced whenever the
	 * central body changes.
	 */
	private ParameterizedEvaluator2<Transaction, TEntity, KinematicTransformation> m_frameEvaluator;
	/**
	 * Kept because the generic entity type is needed to build each child and to rebuild the frame
	 * evaluator.
	 */
	private final TypeLiteral<TEntity> typeLiteralTEntity;
}
