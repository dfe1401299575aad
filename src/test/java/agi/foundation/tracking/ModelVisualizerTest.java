/*
 * Tests ModelVisualizer. For each entity it puts the ModelPrimitive returned by the callback into
 * the scene, sets the model's tag, position and orientation from the entity, and maps picks back
 * to entities. The add, update and remove helpers each run one committed transaction. One test
 * gives each entity its own model. The other returns one shared model for both, which must appear
 * in the scene once and stay there until no entity uses it.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.PropertyInvalidException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.graphics.ModelPrimitive;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.tracking.example.ExampleEntity;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Models placed at the entities, shared models counted, picked back to their entities.
 */
class ModelVisualizerTest extends LicensedTestBase
{
    private ExampleEntity add(String id, double x, UnitQuaternion orientation)
    {
        // y and z are fixed, so x alone tells the entities apart.
        ExampleEntity entity = addEntity(id, new Cartesian(x, 2.0, 3.0));
        // The orientation is set in a second commit, after the entity is already in the set.
        m_context.doTransactionally(t -> entity.getOrientation().setValue(t, orientation));
        return entity;
    }

    private void update(ModelVisualizer<ExampleEntity> visualizer)
    {
        m_context.doTransactionally(t -> visualizer.update(t));
    }

    private void remove(String id)
    {
        m_context.doTransactionally(t -> m_entities.remove(t, id));
    }

    @Test
    void eachEntityGetsItsModelAndPickReturnsIt()
    {
        ExampleEntity a = add("A", 1.0, new UnitQuaternion(1.0, 0.0, 0.0, 0.0));
        ExampleEntity b = add("B", 7.0, new UnitQuaternion(0.5, 0.5, 0.5, 0.5));
        Map<ExampleEntity, ModelPrimitive> models = new HashMap<ExampleEntity, ModelPrimitive>();
        ModelVisualizer<ExampleEntity> visualizer = new ModelVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                ModelCallback.of((t, e) -> models.computeIfAbsent(e, k -> new ModelPrimitive())));
        update(visualizer);

        ModelPrimitive modelB = models.get(b);
        assertSame(a, models.get(a).getTag());
        assertSame(b, modelB.getTag());
        assertEquals(new Cartesian(7.0, 2.0, 3.0), modelB.getPosition());
        assertTrue(SceneManager.getPrimitives().contains(modelB));
        // The pick position is the origin, far from both models, yet the picked model still maps
        // to B.
        assertEquals(List.of(b), visualizer.pick(new PickResult(List.of(modelB), new Cartesian())));

        // Dispose takes every model it placed out of the scene.
        visualizer.dispose();
        assertFalse(SceneManager.getPrimitives().contains(models.get(a)));
        assertFalse(SceneManager.getPrimitives().contains(modelB));
    }

    @Test
    void sharedModelIsInSceneOnceUntilNoEntityUsesIt()
    {
        ExampleEntity a = add("A", 1.0, new UnitQuaternion(1.0, 0.0, 0.0, 0.0));
        add("B", 7.0, new UnitQuaternion(0.5, 0.5, -0.5, 0.5));
        ModelPrimitive m = new ModelPrimitive();
        ModelVisualizer<ExampleEntity> visualizer = new ModelVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                ModelCallback.of((t, e) -> m));
        update(visualizer);

        int inScene = 0;
        for (Primitive p : SceneManager.getPrimitives())
        {
            inScene += p == m ? 1 : 0;
        }
        assertEquals(1, inScene);
        assertSame(a, m.getTag());
        assertEquals(new Cartesian(7.0, 2.0, 3.0), m.getPosition());
        UnitQuaternion q = m.getOrientation();
        // The shared model takes A's tag but B's position and orientation. Its orientation is B's
        // quaternion with x, y and z negated: (0.5, 0.5, -0.5, 0.5) becomes (0.5, -0.5, 0.5,
        // -0.5).
        assertEquals(List.of(0.5, -0.5, 0.5, -0.5), List.of(q.getW(), q.getX(), q.getY(), q.getZ()));

        // These setters reach the model at once, without an update.
        visualizer.setColor(Color.RED);
        visualizer.setScale(3.0);
        visualizer.setDisplay(false);
        assertEquals(Color.RED, m.getColor());
        assertEquals(3.0, m.getScale());
        assertFalse(m.getDisplay());
        visualizer.setDisplay(true);

        remove("A");
        update(visualizer);
        // B still uses the model, so removing A alone leaves it in the scene.
        assertTrue(SceneManager.getPrimitives().contains(m));
        remove("B");
        update(visualizer);
        assertFalse(SceneManager.getPrimitives().contains(m));
    }

    @Test
    void refusesTranslucencyAndUpdateWithoutCallback()
    {
        ModelVisualizer<ExampleEntity> visualizer = new ModelVisualizer<ExampleEntity>(ExampleEntity.TYPE);
        visualizer.setEntities(m_entities);
        assertThrows(UnsupportedOperationException.class, () -> visualizer.setTranslucency(0.5f));
        // Without a callback, update fails and the message names the Callback property.
        PropertyInvalidException e = assertThrows(PropertyInvalidException.class, () -> update(visualizer));
        assertTrue(e.getMessage().contains("Callback"));
    }
}
