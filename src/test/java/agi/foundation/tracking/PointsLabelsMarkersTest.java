/*
 * Tests the point, label and marker visualizers over entities A and B, which are added before each
 * test. Each test updates a visualizer through update(visualizer, type), which returns the
 * primitive of that class the update newly put in the scene. Picks are made at a point near A, so
 * every pick that hits a batch expects A alone. The tests also cover how hiding, emptying and
 * disposing take batches out of the scene, how setFont and setSizeSource replace a batch while
 * keeping its settings, and when callbacks count as equal.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.FontStyle;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.GraphicsFont;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.graphics.advanced.MarkerBatchSizeSource;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.tracking.example.ExampleEntity;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Points, labels and markers of an entity set, and their callbacks.
 */
class PointsLabelsMarkersTest extends LicensedTestBase
{
    /**
     * A lies on the x axis and B on the y axis, both 7e6 m out.
     */
    private static final Cartesian POSITION_A = new Cartesian(7000000.0, 0.0, 0.0);
    private static final Cartesian POSITION_B = new Cartesian(0.0, 7000000.0, 0.0);
    private ExampleEntity m_a;
    private ExampleEntity m_b;

    @BeforeEach
    void addEntities()
    {
        m_a = addEntity("A", POSITION_A);
        m_b = addEntity("B", POSITION_B);
    }

    /**
     * Updates the visualizer in a transaction and returns the primitive of the given class that the
     * update put in the scene, or null when it put none there.
     */
    private <T extends Primitive> T update(EntityVisualizer<ExampleEntity> visualizer, Class<T> type)
    {
        // Only primitives new to the scene are looked at, so an update that adds nothing returns
        // null.
        for (Primitive primitive : added(visualizer::update))
        {
            if (type.isInstance(primitive))
            {
                return type.cast(primitive);
            }
        }
        return null;
    }

    private static PickResult pickAt(Object... objects)
    {
        // This point is about 14142 m from A and nearly 1e7 m from B.
        return new PickResult(List.of(objects), new Cartesian(6990000.0, 10000.0, 0.0));
    }

    @Test
    void pointsDrawAndPickTheEntities()
    {
        PointVisualizer<ExampleEntity> visualizer = new PointVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities);
        PointBatchPrimitive batch = update(visualizer, PointBatchPrimitive.class);

        // Positions follow the order in which the entities were added.
        assertEquals(List.of(POSITION_A, POSITION_B), batch.getPositions());
        assertEquals(List.of(m_a), visualizer.pick(pickAt(batch)));
        // A pick that hits no primitive of this visualizer returns no entity.
        assertFalse(visualizer.pick(pickAt(new Object())).iterator().hasNext());
    }

    @Test
    void pointsLeaveTheSceneWhenHiddenEmptyOrDisposed()
    {
        PointVisualizer<ExampleEntity> visualizer = new PointVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities);
        PointBatchPrimitive batch = update(visualizer, PointBatchPrimitive.class);
        visualizer.setDisplay(false);
        // An update while hidden takes the batch out of the scene.
        update(visualizer, PointBatchPrimitive.class);
        assertFalse(SceneManager.getPrimitives().contains(batch));

        visualizer.setDisplay(true);
        // Showing the visualizer again re-adds the same batch object rather than a new one.
        assertSame(batch, update(visualizer, PointBatchPrimitive.class));
        m_context.doTransactionally(t -> {
            m_entities.remove(t, "A");
            m_entities.remove(t, "B");
        });
        // Once the set is empty, the update takes the batch out of the scene.
        update(visualizer, PointBatchPrimitive.class);
        assertFalse(SceneManager.getPrimitives().contains(batch));

        addEntity("A", POSITION_A);
        // Adding an entity back brings the same batch back.
        assertSame(batch, update(visualizer, PointBatchPrimitive.class));
        visualizer.dispose();
        assertFalse(SceneManager.getPrimitives().contains(batch));
    }

    @Test
    void pointSettingsAndMissingEntities()
    {
        PointVisualizer<ExampleEntity> visualizer = new PointVisualizer<ExampleEntity>(ExampleEntity.TYPE);
        DistanceDisplayCondition condition = new DistanceDisplayCondition(0.0, 1000.0);
        visualizer.setDisplayCondition(condition);
        assertSame(condition, visualizer.getDisplayCondition());

        // The display condition is stored even without entities, but an update fails and the
        // message names the Entities property.
        PropertyInvalidException e = assertThrows(PropertyInvalidException.class, () -> update(visualizer, PointBatchPrimitive.class));
        assertTrue(e.getMessage().contains("Entities"));
    }

    @Test
    void labelsDrawTheCallbackTexts()
    {
        LabelVisualizer<ExampleEntity> visualizer = new LabelVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                LabelCallback.of((t, e) -> (String) e.getEntityIdentifier()));
        TextBatchPrimitive batch = update(visualizer, TextBatchPrimitive.class);

        assertEquals(List.of(POSITION_A, POSITION_B), batch.getPositions());
        // Texts come from the callback in entity order.
        assertEquals(List.of("A", "B"), batch.getTexts());
        assertEquals(List.of(m_a), visualizer.pick(pickAt(batch)));
    }

    @Test
    void setFontRebuildsTheLabelsKeepingTheColours()
    {
        LabelVisualizer<ExampleEntity> visualizer = new LabelVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                LabelCallback.of((t, e) -> "label"));
        visualizer.setColor(Color.RED);
        visualizer.setOutlineColor(Color.GREEN);
        TextBatchPrimitive old = update(visualizer, TextBatchPrimitive.class);
        GraphicsFont font = new GraphicsFont("Arial", 12, FontStyle.REGULAR, true);
        visualizer.setFont(font);
        // setFont takes the old batch out of the scene at once, before any update.
        assertFalse(SceneManager.getPrimitives().contains(old));

        // The rebuilt batch carries the new font and keeps the colour and outline colour set
        // before.
        TextBatchPrimitive batch = update(visualizer, TextBatchPrimitive.class);
        assertSame(font, batch.getFont());
        assertEquals(Color.RED, batch.getColor());
        assertEquals(Color.GREEN, batch.getOutlineColor());
        assertEquals(List.of("label", "label"), batch.getTexts());

        visualizer.setCallback(null);
        // Clearing the callback makes the next update fail, and the message names the Callback
        // property.
        PropertyInvalidException e = assertThrows(PropertyInvalidException.class, () -> update(visualizer, TextBatchPrimitive.class));
        assertTrue(e.getMessage().contains("Callback"));
    }

    @Test
    void markersDrawTheCallbackTextures()
    {
        Map<Object, Texture2D> textures = Map.of("A", new Texture2D(), "B", new Texture2D());
        MarkerVisualizer<ExampleEntity> visualizer = new MarkerVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                MarkerCallback.of((t, e) -> textures.get(e.getEntityIdentifier())));
        MarkerBatchPrimitive batch = update(visualizer, MarkerBatchPrimitive.class);

        assertEquals(List.of(POSITION_A, POSITION_B), batch.getPositions());
        // Textures follow the entity order, as positions do.
        assertEquals(List.of(textures.get("A"), textures.get("B")), batch.getTextures());
        assertEquals(List.of(m_a), visualizer.pick(pickAt(batch)));
    }

    @Test
    void setSizeSourceRebuildsTheMarkersKeepingTheSizeOnlyWhenUserDefined()
    {
        MarkerVisualizer<ExampleEntity> visualizer = new MarkerVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities,
                MarkerCallback.of((t, e) -> new Texture2D()));
        DimensionF size = new DimensionF(16f, 16f);
        visualizer.setSize(size);
        visualizer.setColor(Color.RED);
        MarkerBatchPrimitive old = update(visualizer, MarkerBatchPrimitive.class);

        visualizer.setSizeSource(MarkerBatchSizeSource.USER_DEFINED);
        // Setting the size source removes the old batch at once, even when the source is
        // user-defined.
        assertFalse(SceneManager.getPrimitives().contains(old));
        assertSame(size, visualizer.getSize());
        visualizer.setSizeSource(MarkerBatchSizeSource.FROM_TEXTURE);
        // With FROM_TEXTURE the stored size is replaced by another object, while USER_DEFINED left
        // the set size as it was.
        assertNotSame(size, visualizer.getSize());

        MarkerBatchPrimitive batch = update(visualizer, MarkerBatchPrimitive.class);
        assertEquals(MarkerBatchSizeSource.FROM_TEXTURE, batch.getSizeSource());
        assertEquals(Color.RED, batch.getColor());
        // The new batch keeps the colour and the same reference frame instance as the old batch.
        assertSame(old.getReferenceFrame(), batch.getReferenceFrame());
        assertEquals(List.of(POSITION_A, POSITION_B), batch.getPositions());
    }

    @Test
    void callbacksOnTheSameMethodAreEqual()
    {
        Object target = new Object();
        LabelCallback.Function<ExampleEntity> label = (t, e) -> "";
        MarkerCallback.Function<ExampleEntity> marker = (t, e) -> null;
        Class<?>[] types = { Transaction.class, Object.class };

        // Callbacks built from a target, a method name and parameter types are equal when all
        // three match; a different target makes them unequal.
        assertEquals(LabelCallback.of(label, target, "label", types), LabelCallback.of(label, target, "label", types));
        assertEquals(MarkerCallback.of(marker, target, "marker", types), MarkerCallback.of(marker, target, "marker", types));
        assertNotEquals(LabelCallback.of(label, new Object(), "label", types), LabelCallback.of(label, target, "label", types));
        LabelCallback<ExampleEntity> labelCallback = LabelCallback.of(label);
        MarkerCallback<ExampleEntity> markerCallback = MarkerCallback.of(marker);
        assertEquals(labelCallback, labelCallback);
        // A callback built from a function alone equals only itself, so wrapping the same lambda
        // twice gives two unequal callbacks.
        assertNotEquals(LabelCallback.of(label), labelCallback);
        assertEquals(markerCallback, markerCallback);
        assertNotEquals(MarkerCallback.of(marker), markerCallback);
    }
}
