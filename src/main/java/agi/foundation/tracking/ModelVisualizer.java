package agi.foundation.tracking;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.EventHandler;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.ModelPrimitive;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/** 
 Displays and controls entities using a 3D model.
 
 For the models to display, a callback and the entities must be set, and
 the entities must implement <see cref="T:Agi.CodeLibrary.Tracking.IEntityPosition"/> and
 <see cref="T:Agi.CodeLibrary.Tracking.IEntityOrientation"/>.
 <para />
 A model returned by the callback for several entities is shared: it is added
 to the scene once and kept there until no entity uses it anymore.
*/
public class ModelVisualizer<TEntity extends IEntityIdentifier & IEntityPosition & IEntityOrientation> extends EntityVisualizer<TEntity>
{
    private final TypeLiteral<TEntity> typeLiteralTEntity;

    /** 
     Constructs a ModelVisualizer.
    */
    public ModelVisualizer(TypeLiteral<TEntity> literal) {

        super(literal);
        this.typeLiteralTEntity = literal;
        IEntityPositionDescriptor d = EntityDescriptor.getDefault(literal).get(new TypeLiteral<IEntityPositionDescriptor>() { });
        m_frame = d.getPositionReferenceFrame();
        m_prototype = new ModelPrimitive();
        m_models = new LinkedHashMap<Object, ModelPrimitive>();
        m_modelsToRemove = new ArrayList<Object>();
    }

    /** 
     Constructs a ModelVisualizer that visualizes entities with the given
     model callback and entities.
    */
    public ModelVisualizer(TypeLiteral<TEntity> literal, EntitySet<TEntity> entities, ModelCallback<TEntity> callback) {

        this(literal);
        setEntities(entities);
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
            if (m_entities != null)    {
                m_entities.removeChanged(new EventHandler<EntitySetChangedEventArgs<TEntity>>(this, "onEntitySetChanged", new Class[]{Object.class, EntitySetChangedEventArgs.class}) {
                    @Override
                    public void invoke(Object sender, EntitySetChangedEventArgs<TEntity> eventArgs) {
                        onEntitySetChanged(sender, eventArgs);
                    }
                });
            }
            clear();
            m_prototype.close();
        }
    }

    /** 
     Gets or sets the callback that returns the 3D model that will be placed for an
     entity.
     @return The callback.
    */
    public final ModelCallback<TEntity> getCallback()    {

        return m_callback;
    }

    public final void setCallback(ModelCallback<TEntity> value)    {

        if (m_callback != value)    {
            clear();
            m_callback = value;
        }
    }

    /** 
     Get or sets the scale of the model.
     @return The scale of the model.

     @see ModelPrimitive#getScale()
    */
    public final double getScale()    {

        return m_prototype.getScale();
    }

    public final void setScale(double value)    {

        m_prototype.setScale(value);
        for (ModelPrimitive model : m_models.values())    {
            model.setScale(value);
        }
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

        if (m_entities != value)    {
            if (m_entities != null)    {
                m_entities.removeChanged(new EventHandler<EntitySetChangedEventArgs<TEntity>>(this, "onEntitySetChanged", new Class[]{Object.class, EntitySetChangedEventArgs.class}) {
                    @Override
                    public void invoke(Object sender, EntitySetChangedEventArgs<TEntity> eventArgs) {
                        onEntitySetChanged(sender, eventArgs);
                    }
                });
            }
            clear();
            m_entities = value;
            if (m_entities != null)    {
                m_entities.addChanged(new EventHandler<EntitySetChangedEventArgs<TEntity>>(this, "onEntitySetChanged", new Class[]{Object.class, EntitySetChangedEventArgs.class}) {
                    @Override
                    public void invoke(Object sender, EntitySetChangedEventArgs<TEntity> eventArgs) {
                        onEntitySetChanged(sender, eventArgs);
                    }
                });
            }
        }
    }

    @Override
    @Nonnull
    public Color getColor()    {

        return m_prototype.getColor();
    }

    @Override
    public void setColor(@Nonnull Color value)    {

        m_prototype.setColor(value);
        for (ModelPrimitive model : m_models.values())    {
            model.setColor(value);
        }
    }

    /** 
     Translucency is not supported by this visualizer; always returns zero.
    */
    @Override
    public float getTranslucency()    {

        return 0.0f;
    }

    /** 
     Translucency is not supported by this visualizer.
     @throws UnsupportedOperationException always.
    */
    @Override
    public void setTranslucency(float value)    {

        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getDisplay()    {

        return m_prototype.getDisplay();
    }

    @Override
    public void setDisplay(boolean value)    {

        m_prototype.setDisplay(value);
        for (ModelPrimitive model : m_models.values())    {
            model.setDisplay(value);
        }
    }

    @Override
    public DisplayCondition getDisplayCondition()    {

        return m_prototype.getDisplayCondition();
    }

    @Override
    public void setDisplayCondition(DisplayCondition value)    {

        m_prototype.setDisplayCondition(value);
        for (ModelPrimitive model : m_models.values())    {
            model.setDisplayCondition(value);
        }
    }

    /** 
     Updates the registered entities with values from the specified
     transaction.
     
     Models returned by the callback are reference counted, so a model shown
     for several entities is added to the scene only once.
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
        if (getDisplay())    {
            synchronized (m_modelsToRemove)    {
                for (int i = m_modelsToRemove.size() - 1; i >= 0; --i)    {
                    Object identifier = m_modelsToRemove.get(i);
                    if (getEntities().getEntityById(transaction, identifier) == null)    {
                        ModelPrimitive[] modelRef = {null};
                        boolean removeModel = MapHelper.tryGetValue(m_models, identifier, modelRef);
                        ModelPrimitive model = modelRef[0];
                        if (removeModel)    {
                            int count = s_modelCache.get(model);
                            --count;
                            s_modelCache.put(model, count);
                            if (count == 0)    {
                                SceneManager.getPrimitives().remove(model);
                                MapHelper.remove(s_modelCache, model);
                            }
                            MapHelper.remove(m_models, identifier);
                        }
                        m_modelsToRemove.remove(i);
                    }
                }
            }
            for (TEntity e : getEntities().getEntities(transaction))    {
                ModelPrimitive[] modelRef = {null};
                boolean tracked = MapHelper.tryGetValue(m_models, e.getEntityIdentifier(), modelRef);
                ModelPrimitive model = modelRef[0];
                if (!tracked)    {
                    model = getCallback().invoke(transaction, e);
                    int[] countRef = new int[1];
                    boolean cached = MapHelper.tryGetValue(s_modelCache, model, countRef);
                    int count = countRef[0];
                    if (cached)    {
                        // The model is already in the scene; increase its reference count.
                        ++count;
                        s_modelCache.put(model, count);
                        MapHelper.add(m_models, e.getEntityIdentifier(), model);
                    }    else    {
                        model.setReferenceFrame(m_frame);
                        // Set the tag to the entity so picking can return it.
                        model.setTag(e);
                        MapHelper.add(s_modelCache, model, 1);
                        SceneManager.getPrimitives().add(model);
                        MapHelper.add(m_models, e.getEntityIdentifier(), model);
                    }
                }
                model.setDisplay(getDisplay());
                model.setDisplayCondition(m_prototype.getDisplayCondition());
                model.setColor(m_prototype.getColor());
                model.setScale(m_prototype.getScale());
                UnitQuaternion orientation = e.getOrientation().getValue(transaction);
                model.setOrientation(orientation.conjugate());
                model.setPosition(e.getPosition().getValue(transaction));
            }
        }
    }

    private  void clear()    {

        synchronized (m_modelsToRemove)    {
            for (Map.Entry<Object, ModelPrimitive> entry : m_models.entrySet())    {
                ModelPrimitive model = entry.getValue();
                int count = s_modelCache.get(model);
                --count;
                s_modelCache.put(model, count);
                if (count == 0)    {
                    // The model is removed from the scene but not closed.
                    SceneManager.getPrimitives().remove(model);
                    MapHelper.remove(s_modelCache, model);
                }
            }
            m_models.clear();
            m_modelsToRemove.clear();
        }
    }

    /** 
     Picks all visualized entities located at the specified point on the screen.
     @param result The pick result.
     @return The set of entities that have graphics located at that screen position.
    */
    @Override
    public Iterable<TEntity> pick(PickResult result)    {

        return pick(result, m_models.values());
    }

    private void onEntitySetChanged(Object sender, EntitySetChangedEventArgs<TEntity> e)    {

        synchronized (m_modelsToRemove)    {
            m_modelsToRemove.addAll(e.getRemovedIdentifiers());
            for (TEntity entity : e.getAdded())    {
                m_modelsToRemove.remove(entity.getEntityIdentifier());
            }
        }
    }

    private boolean m_isDisposed;
    @Nonnull
    private static Map<ModelPrimitive, Integer> s_modelCache = new LinkedHashMap<ModelPrimitive, Integer>();
    @Nonnull
    private Map<Object, ModelPrimitive> m_models;
    @Nonnull
    private ArrayList<Object> m_modelsToRemove;
    @Nonnull
    private ModelPrimitive m_prototype;
    private ReferenceFrame m_frame;
    private ModelCallback<TEntity> m_callback;
    private EntitySet<TEntity> m_entities;

}
