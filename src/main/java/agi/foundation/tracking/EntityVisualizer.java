/*
 * Base class for visualizers that draw a set of entities in a scene and map user picks back to
 * those entities. Subclasses supply the entity set, the appearance settings, the per-transaction
 * update and the public pick method. The two protected pick helpers serve two drawing styles. In
 * one, each entity has its own primitive whose tag holds the entity, and picked objects are
 * matched against those primitives. In the other, one shared primitive draws every entity, and the
 * entity nearest the picked position is returned. The constructor runs the tracking-graphics
 * license check before any subclass setup.
 */
package agi.foundation.tracking;

import agi.foundation.ComponentLibrary;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.Action1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A class that can be registered with a {@link SceneManager} to interactively visualize a set of entities.
 *
 * @param <TEntity> the entity type for this class.
 */
public abstract class EntityVisualizer<TEntity extends IEntityIdentifier & IEntityPosition> implements IDisposable
{
  /**
   * Entity Visualizer Initialize constructor.
   *
   * @param typeLiteralTEntity the typeLiteral TEntity object.
   */
  protected EntityVisualizer(TypeLiteral<TEntity> typeLiteralTEntity)
  {
    // Keeps the entity type at run time; generic erasure would otherwise hide it, and the
    // distance-based pick needs it to find TEntity's position descriptor.
    this.typeLiteralTEntity = typeLiteralTEntity;
    ComponentLibrary.getTrackingGraphics().validateLicense();
  }

  /**
   * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged
   * resources.
   */
  public final void dispose()
  {
    // The public dispose always passes true; subclasses release their resources in
    // dispose(boolean).
    dispose(true);
  }

  /**
   * This class implements {@link IDisposable}.
   *
   * @param disposing if true, inheriting classes should dispose of all resources.
   */
  protected abstract void dispose(boolean disposing);

  /**
   * Gets the set of entities used for the visualizer.
   */
  public abstract EntitySet<TEntity> getEntities();

  /**
   * Sets the set of entities used for the visualizer.
   *
   * @param value A single interface that provides access to an entity set of entity positions.
   */
  public abstract void setEntities(EntitySet<TEntity> value);

  /**
   * Gets the color of the entity.
   */
  @Nonnull
  public abstract Color getColor();

  /**
   * Sets the color of the entity.
   *
   * @param value a value for color of the entity.
   */
  public abstract void setColor(@Nonnull Color value);

  /**
   * Gets the translucency of the entity.
   */
  public abstract float getTranslucency();

  /**
   * Sets the translucency of the entity.
   *
   * @param value A value for translucency of the entity.
   */
  public abstract void setTranslucency(float value);

  /**
   * Gets a value determining whether the entity is displayed.
   */
  public abstract boolean getDisplay();

  /**
   * Sets a value determining whether the entity is displayed.
   *
   * @param value A value determining whether the entity is displayed.
   */
  public abstract void setDisplay(boolean value);

  /**
   * Gets a controlling condition which describes if and when the {@link EntityVisualizer} object is displayed.
   */
  public abstract DisplayCondition getDisplayCondition();

  /**
   * Sets a controlling condition which describes if and when the {@link EntityVisualizer} object is displayed.
   *
   * @param value A controlling condition which describes if and when the {@link EntityVisualizer} object is displayed.
   */
  public abstract void setDisplayCondition(DisplayCondition value);

  /**
   * Updates the graphical representation of all objects tracked by the visualizer.
   *
   * @param context The transaction context from which to read the positions.
   */
  public abstract void update(@Nonnull Transaction context);

  /**
   * When overridden in a derived class, gets the entity identifiers corresponding to a {@link PickResult}.
   *
   * @param pickResult The pick result.
   *
   * @return The picked entities.
   */
  @Nonnull
  public abstract Iterable<TEntity> pick(@Nonnull PickResult pickResult);

  /**
   * Get the entity identifiers based on the pick result and primitive type.
   *
   * @param <TPrimitive>       the TPrimitive is a of typename primitive object.
   * @param pickResult         the pick result.
   * @param primitives         the iterable primitives.
   *
   * @return The picked entities.
   */
  @Nonnull
  protected final <TPrimitive extends Primitive> Iterable<TEntity> pick(@Nonnull PickResult pickResult, @Nonnull Iterable<TPrimitive> primitives)
  {
    if (pickResult == null)
    {
      throw new ArgumentNullException("pickResult");
    }

    if (primitives == null)
    {
      throw new ArgumentNullException("primitives");
    }

    // Picked objects are matched to primitives by reference identity, so the cost grows with
    // picked objects times primitives. Nothing removes duplicates: an object picked twice, or a
    // primitive listed twice, adds its entity twice.
    List<TEntity> results = new ArrayList<TEntity>();

    for (Object obj : pickResult.getObjects())
    {
      for (TPrimitive prim : primitives)
      {
        if (obj == prim)
        {
          // The cast is unchecked and erased, so a tag that is not a TEntity is not caught here
          // but only where the caller uses the element.
          @SuppressWarnings("unchecked")
          TEntity entity = (TEntity) prim.getTag();
          results.add(entity);
        }
      }
    }

    return results;
  }

  /**
   * Get the entity identifiers based on the pick result and primitive type.
   *
   * @param pickResult      the pick result.
   * @param primitive       the primitive.
   *
   * @return The picked entities.
   */
  @Nonnull
  protected final Iterable<TEntity> pick(@Nonnull PickResult pickResult, @Nonnull Primitive primitive)
  {
    if (pickResult == null)
    {
      throw new ArgumentNullException("pickResult");
    }

    if (primitive == null)
    {
      throw new ArgumentNullException("primitive");
    }

    List<TEntity> results = new ArrayList<TEntity>();
    // One-element arrays let the anonymous Action1 write its result back, since captured locals
    // must be effectively final; the array is created as IEntityIdentifier[] because a generic
    // array cannot be made.
    final TEntity[] closestEntity = (TEntity[]) new IEntityIdentifier[] { null };
    // Starting at Double.MAX_VALUE means the first entity checked always becomes the closest
    // candidate.
    final double[] smallestDistance = new double[] { Double.MAX_VALUE };
    // The pick position arrives in the Earth's fixed frame and is moved into the frame the TEntity
    // descriptor gives for entity positions, evaluated at the current scene time, so both points
    // of each distance are in the same frame.
    ReferenceFrame earthFixedFrame = CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
    ReferenceFrame pickReferenceFrame = EntityDescriptor.getDefault(typeLiteralTEntity)
        .get(new TypeLiteral<IEntityPositionDescriptor>() {}).getPositionReferenceFrame();
    final Cartesian pickPosition = GeometryTransformer.getReferenceFrameTransformation(earthFixedFrame, pickReferenceFrame)
        .evaluate(SceneManager.getTime()).transform(pickResult.getPosition());

    // Reading all entities inside one transaction makes every position come from the same
    // consistent state of the set.
    this.getEntities().getContext().doTransactionally(new Action1<Transaction>()
    {
      public void invoke(Transaction context)
      {
        Iterable<TEntity> entities = getEntities().getEntities(context);

        for (Object obj : pickResult.getObjects())
        {
          // The nearest-entity search runs only when the shared primitive is among the picked
          // objects. If it is listed twice, the search repeats, but the strict comparison leaves
          // the result unchanged.
          if (obj == primitive)
          {
            for (TEntity entity : entities)
            {
              // Worked case: entities at 5 m and 3 m from the pick position leave the 3 m entity
              // as closest. On a tie, the entity met first is kept because the test is strictly
              // less.
              double distance = Cartesian.subtract(entity.getPosition().getValue(context), pickPosition).getMagnitude();
              if (distance < smallestDistance[0])
              {
                smallestDistance[0] = distance;
                closestEntity[0] = entity;
              }
            }
          }
        }
      }
    });

    // The result has at most one entity and is empty when the primitive was not picked or the set
    // had no entities.
    if (closestEntity[0] != null)
    {
      results.add(closestEntity[0]);
    }

    return results;
  }

  private final TypeLiteral<TEntity> typeLiteralTEntity;
}
