/*
 * Tests HistoryGenerator, which records entity positions and times from commits, together with the
 * HistoryVisualizer and WaypointVisualizer that draw from it. Before each test, A and B are added
 * with positions only and a generator with a 60 s window is created; the generator is disposed
 * after each test. commit(i) sets the scene time and writes both entities' positions and last
 * updates at T0 + 30(i - 1) s, so three commits land at 0, 30 and 60 s.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.example.ExampleEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Position histories, history paths and waypoints.
 */
class HistoryTest extends LicensedTestBase
{
    private static final JulianDate T0 = new JulianDate(2451545, 0.0);
    private ExampleEntity m_a;
    private ExampleEntity m_b;
    private HistoryGenerator<ExampleEntity> m_generator;

    @BeforeEach
    void addEntitiesAndGenerator()
    {
        m_a = addEntity("A", position(0, 0));
        m_b = addEntity("B", position(1, 0));
        // The generator is built after both entities are added, so the positions written on adding
        // come before it exists.
        m_generator = new HistoryGenerator<ExampleEntity>(ExampleEntity.TYPE, m_entities, Duration.fromSeconds(60.0));
    }

    @AfterEach
    void disposeGenerator()
    {
        // One test disposes the generator itself, so this second dispose must be accepted.
        m_generator.dispose();
    }

    @Test
    void historyHoldsEachRecordedPositionAndTime()
    {
        for (int i = 1; i <= 3; i++)
        {
            long before = m_generator.getLastUpdate();
            commit(i);
            // getLastUpdate is a count that grows with each commit the generator records.
            assertTrue(m_generator.getLastUpdate() > before);
        }
        EntityHistory history = m_generator.getHistory(m_a);
        // Only the three commits appear; addEntity wrote a position without a last update.
        assertEquals(List.of(position(0, 1), position(0, 2), position(0, 3)), list(history.getPositions()));
        assertEquals(List.of(0.0, 30.0, 60.0), seconds(history));
    }

    @Test
    void positionOnlyCommitAddsNothingAndOldEntriesLeaveOnReadAndOnCull() throws InterruptedException
    {
        commit(1);
        commit(2);
        commit(3);
        m_context.doTransactionally(t -> m_a.getPosition().setValue(t, position(0, 9)));
        // A commit that changes only the position leaves the count at 3.
        assertEquals(3, m_generator.getHistory(m_a).getCount());
        EntityHistory b = m_generator.getHistory(m_b);

        SceneManager.setTime(T0.addSeconds(100.0));
        // At 100 s with a 60 s window, entries older than 40 s go: the ones at 0 and 30 s are
        // dropped on this read and the one at 60 s stays.
        assertEquals(List.of(60.0), seconds(m_generator.getHistory(m_a)));

        SceneManager.setTime(T0.addSeconds(1000.0));
        // At 1000 s every entry is stale. B is never read through getHistory again, so its history
        // must empty on its own. The loop polls every 50 ms for up to 8 s and reads the count
        // under the history's sync root.
        long deadline = System.currentTimeMillis() + 8000;
        int count = b.getCount();
        while (count > 0 && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(50);
            synchronized (b.getSyncRoot())
            {
                count = b.getCount();
            }
        }
        assertEquals(0, count);
    }

    @Test
    void removalDropsHistoryNegativeLengthIsRefusedDisposeStopsRecording()
    {
        commit(1);
        // Removal goes by identifier, and the removed entity's history is dropped with it.
        m_context.doTransactionally(t -> m_entities.remove(t, "A"));
        assertNull(m_generator.getHistory(m_a));
        assertThrows(ArgumentOutOfRangeException.class,
            () -> new HistoryGenerator<ExampleEntity>(ExampleEntity.TYPE, m_entities, Duration.fromSeconds(-1.0)));

        m_generator.dispose();
        // After dispose, this commit is not recorded, so B keeps the single entry from commit 1.
        commit(2);
        assertEquals(1, m_generator.getHistory(m_b).getCount());
    }

    @Test
    void historyVisualizerDrawsEachHistoryAsSegments()
    {
        HistoryVisualizer<ExampleEntity> visualizer = new HistoryVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities, m_generator);
        PolylinePrimitive line = (PolylinePrimitive) update(visualizer);
        // The first update, before any commit is recorded, adds one polyline that has no
        // positions.
        assertEquals(List.of(), line.getPositions());

        commit(1);
        commit(2);
        commit(3);
        m_context.doTransactionally(visualizer::update);
        // A history of 3 points becomes 2 segments written as pairs, so each inner point appears
        // twice: 4 positions per entity, A first and then B.
        assertEquals(List.of(position(0, 1), position(0, 2), position(0, 2), position(0, 3),
            position(1, 1), position(1, 2), position(1, 2), position(1, 3)), line.getPositions());
        // A point 5 m off B's second position picks B.
        assertEquals(List.of(m_b), list(visualizer.pick(new PickResult(List.<Object>of(line), position(1, 2).add(new Cartesian(5.0, 0.0, 0.0))))));
    }

    @Test
    void waypointVisualizerDrawsAllButEachLastPoint()
    {
        WaypointVisualizer<ExampleEntity> visualizer = new WaypointVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities, m_generator);
        commit(1);
        commit(2);
        commit(3);
        PointBatchPrimitive batch = (PointBatchPrimitive) update(visualizer);
        // Waypoints are every recorded point but each entity's last, so commits 1 and 2 of each
        // entity give 4 points.
        assertEquals(List.of(position(0, 1), position(0, 2), position(1, 1), position(1, 2)), batch.getPositions());
        assertEquals(List.of(m_a), list(visualizer.pick(new PickResult(List.<Object>of(batch), position(0, 1).add(new Cartesian(5.0, 0.0, 0.0))))));

        // Hidden, then shown again with no new history: the waypoints come back.
        visualizer.setDisplay(false);
        m_context.doTransactionally(visualizer::update);
        // Hiding takes the batch out of the scene; showing it again puts back the same batch with
        // its 4 points, although no new history was recorded.
        assertFalse(SceneManager.getPrimitives().contains(batch));
        visualizer.setDisplay(true);
        m_context.doTransactionally(visualizer::update);
        assertTrue(SceneManager.getPrimitives().contains(batch));
        assertEquals(4, batch.getPositions().size());
    }

    @Test
    void visualizersRefuseToUpdateWithoutHistoryGenerator()
    {
        for (EntityVisualizer<ExampleEntity> visualizer : List.of(new HistoryVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities, null),
            new WaypointVisualizer<ExampleEntity>(ExampleEntity.TYPE, m_entities, null)))
        {
            // Both visualizers fail update without a generator and name the HistoryGenerator
            // property.
            PropertyInvalidException e = assertThrows(PropertyInvalidException.class, () -> m_context.doTransactionally(visualizer::update));
            assertTrue(e.getMessage().contains("HistoryGenerator"));
        }
    }

    /** Entity k's position at commit i (0: where it was added). */
    private static Cartesian position(int k, int i)
    {
        // x is the same for every position, y keeps the entities 1e6 m apart and z rises 1000 m
        // per commit, so position(1, 2) is (7e6, 1e6, 2000).
        return new Cartesian(7e6, 1e6 * k, 1000.0 * i);
    }

    /** Sets the scene time to t0 + 30 (i - 1) s, then writes both entities' positions and last update. */
    private void commit(int i)
    {
        JulianDate time = T0.addSeconds(30.0 * (i - 1));
        SceneManager.setTime(time);
        m_context.doTransactionally(t -> {
            m_a.getPosition().setValue(t, position(0, i));
            m_a.getLastUpdate().setValue(t, time);
            m_b.getPosition().setValue(t, position(1, i));
            m_b.getLastUpdate().setValue(t, time);
        });
    }

    /** Updates the visualizer and returns the primitive it added to the scene. */
    private Primitive update(EntityVisualizer<ExampleEntity> visualizer)
    {
        // The update must add exactly one primitive.
        List<Primitive> added = added(visualizer::update);
        assertEquals(1, added.size());
        return added.get(0);
    }

    private static List<Double> seconds(EntityHistory history)
    {
        List<Double> seconds = new ArrayList<Double>();
        // Times are given as seconds after T0, so the three commits read 0, 30 and 60.
        history.getTimes().forEach(time -> seconds.add(T0.secondsDifference(time)));
        return seconds;
    }
}
