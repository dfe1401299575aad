/*
 * Tests the single-sensor and set-of-sensors field-of-view visualizers against sensors placed on
 * the X axis. Before each test, setup registers the Sensor descriptor, makes a fresh entity set
 * and sets the scene time. Each test builds sensors through addSensor, runs the visualizer's
 * update and inspects the primitives that come back. It then changes visualizer settings or entity
 * properties in later transactions and checks which primitives stay in the scene manager and which
 * entity a pick on each one returns.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.TypeLiteral;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.shapes.SensorFieldOfView;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.infrastructure.threading.TransactedProperty;
import agi.foundation.infrastructure.threading.TransactionContext;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.example.ExampleEntity;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The field of view of one sensor, and of a set of sensors.
 */
class SensorFieldOfViewTest extends LicensedTestBase
{
    /**
     * Test entity: the example entity plus a transacted field-of-view property, written in the
     * same transactions as its position and orientation.
     */
    static class Sensor extends ExampleEntity implements IEntitySensorFieldOfView
    {
        /**
         * The anonymous subclass keeps the generic argument Sensor at run time; the same literal
         * is registered in setup and passed to every visualizer.
         */
        static final TypeLiteral<Sensor> TYPE = new TypeLiteral<Sensor>() { };
        final TransactedProperty<SensorFieldOfView> m_fieldOfView;

        Sensor(TransactionContext context, Object identifier)
        {
            super(context, identifier);
            // Bound to the same context as the entity, so the tests' doTransactionally writes
            // reach it; a null value is what the second test uses to take the footprint away.
            m_fieldOfView = new TransactedProperty<SensorFieldOfView>(context, this);
        }

        public TransactedProperty<SensorFieldOfView> getFieldOfView()
        {
            return m_fieldOfView;
        }
    }

    /**
     * One axis only: 7378137 m is 1000 km beyond the 6378137 m equatorial radius that
     * assertOnSurface uses, so the sensor is outside the surface.
     */
    private static final Cartesian S1_POSITION = new Cartesian(7378137.0, 0.0, 0.0);
    /** Turns +Z to -X: from S1 at the Earth's centre. */
    private static final UnitQuaternion DOWN = new UnitQuaternion(Math.cos(-Math.PI / 4), 0.0, Math.sin(-Math.PI / 4), 0.0);
    /** Turns +Z to +X: from S1 away from the Earth. */
    private static final UnitQuaternion AWAY = new UnitQuaternion(Math.cos(Math.PI / 4), 0.0, Math.sin(Math.PI / 4), 0.0);
    /**
     * Shared by every sensor addSensor makes, and written back by the second test after it clears
     * the property.
     */
    private static final SensorFieldOfView FIELD_OF_VIEW = new SensorFieldOfView(Math.toRadians(10.0));

    /**
     * Recreated before each test, so sensors added in one test are not in the next test's set.
     */
    private EntitySet<Sensor> m_sensors;

    @BeforeEach
    void registerSensor()
    {
        ExampleEntity.registerDescriptor(Sensor.TYPE);
        m_sensors = new EntitySet<Sensor>(m_context);
        // The same date that addSensor writes as each sensor's last update.
        SceneManager.setTime(new JulianDate(2451545, 0.0));
    }

    /**
     * All five writes share one transaction, so the sensor joins the set with its position,
     * orientation and field of view already set; the sensor is returned so tests can compare picks
     * against it.
     */
    private Sensor addSensor(String identifier, Cartesian position, UnitQuaternion orientation)
    {
        Sensor sensor = new Sensor(m_context, identifier);
        m_context.doTransactionally(t -> {
            sensor.getPosition().setValue(t, position);
            sensor.getOrientation().setValue(t, orientation);
            sensor.getFieldOfView().setValue(t, FIELD_OF_VIEW);
            sensor.getLastUpdate().setValue(t, new JulianDate(2451545, 0.0));
            m_sensors.add(t, sensor);
        });
        return sensor;
    }

    private static <T extends Primitive> List<T> ofType(List<Primitive> primitives, Class<T> type)
    {
        // Keeps the primitives' order, so get(0) is the first of that type the visualizer
        // produced.
        return primitives.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static void assertOnSurface(Cartesian p)
    {
        double a = 6378137.0, b = 6356752.3142;
        // Point-on-ellipsoid test (x²+y²)/a² + z²/b² = 1 within 1e-9: (6378137, 0, 0) gives
        // exactly 1, while S1_POSITION gives about (7378137/6378137)² ≈ 1.338 and fails.
        assertEquals(1.0, (p.getX() * p.getX() + p.getY() * p.getY()) / (a * a) + p.getZ() * p.getZ() / (b * b), 1e-9);
    }

    private static PickResult picked(Object o)
    {
        // A pick result whose only object is o, at the origin.
        return new PickResult(List.of(o), new Cartesian());
    }

    @Test
    void singleSensorDrawsVolumeAndFootprintAndPicksItsEntity()
    {
        Sensor s1 = addSensor("S1", S1_POSITION, DOWN);
        SingleSensorFieldOfViewVisualizer<Sensor> visualizer = new SingleSensorFieldOfViewVisualizer<Sensor>(Sensor.TYPE, s1);
        visualizer.setApproximateSamplesPerBoundary(20);
        List<Primitive> added = added(visualizer::update);

        SolidPrimitive volume = ofType(added, SolidPrimitive.class).get(0);
        // With 20 samples per boundary, the volume has 21 positions: index 0 is the apex at the
        // sensor, and the other 20 must lie on the surface.
        assertEquals(21, volume.getPositions().size());
        assertEquals(0.0, volume.getPositions().get(0).subtract(S1_POSITION).getMagnitude(), 1e-6);
        volume.getPositions().subList(1, 21).forEach(SensorFieldOfViewTest::assertOnSurface);
        PolylinePrimitive outline = ofType(added, PolylinePrimitive.class).get(0);
        assertFalse(outline.getPositions().isEmpty());
        assertEquals(0, outline.getPositions().size() % 2);
        outline.getPositions().forEach(SensorFieldOfViewTest::assertOnSurface);
        List<SurfaceMeshPrimitive> interiors = ofType(added, SurfaceMeshPrimitive.class);
        assertEquals(1, interiors.size());

        for (Primitive primitive : List.of(volume, outline, interiors.get(0)))
        {
            // Each of the three kinds of primitive maps back to the one entity that owns it.
            assertEquals(List.of(s1), list(visualizer.pick(picked(primitive))));
        }
        // An object the visualizer did not make picks no entity.
        assertTrue(list(visualizer.pick(picked(new Object()))).isEmpty());

        visualizer.close();
        // Closing the visualizer takes every primitive it added out of the scene.
        added.forEach(p -> assertFalse(SceneManager.getPrimitives().contains(p)));
    }

    @Test
    void singleSensorHidesWhatIsNotShownOrNotOnTheSurface()
    {
        Sensor s1 = addSensor("S1", S1_POSITION, DOWN);
        SingleSensorFieldOfViewVisualizer<Sensor> visualizer = new SingleSensorFieldOfViewVisualizer<Sensor>(Sensor.TYPE, s1);
        visualizer.setApproximateSamplesPerBoundary(20);
        visualizer.setVolumeColor(new Color(255, 0, 0, 128));
        List<Primitive> added = added(visualizer::update);
        SolidPrimitive volume = ofType(added, SolidPrimitive.class).get(0);
        PolylinePrimitive outline = ofType(added, PolylinePrimitive.class).get(0);
        // Alpha 128 of 255 is about 0.502 opaque, so translucency is 1 − 0.502 ≈ 0.498, within
        // 0.01 of 0.5.
        assertEquals(128, visualizer.getVolumeColor().getAlpha(), 1);
        assertEquals(0.5, volume.getTranslucency(), 0.01);

        // Turning the volume off hides only the volume; the footprint outline stays in the scene.
        visualizer.setVolumeDisplay(false);
        m_context.doTransactionally(visualizer::update);
        assertFalse(SceneManager.getPrimitives().contains(volume));
        assertTrue(SceneManager.getPrimitives().contains(outline));

        visualizer.setVolumeDisplay(true);
        m_context.doTransactionally(visualizer::update);
        assertTrue(SceneManager.getPrimitives().contains(volume));
        // Each change is committed in its own transaction before the update that follows it. With
        // no field of view, the volume, the outline and the interior meshes all leave the scene.
        m_context.doTransactionally(t -> s1.getFieldOfView().setValue(t, null));
        m_context.doTransactionally(visualizer::update);
        assertFalse(SceneManager.getPrimitives().contains(volume));
        assertFalse(SceneManager.getPrimitives().contains(outline));
        ofType(added, SurfaceMeshPrimitive.class).forEach(p -> assertFalse(SceneManager.getPrimitives().contains(p)));

        // Pointed away from the Earth, the cone meets no surface: the volume returns, but the
        // outline has no positions and no interior mesh is shown.
        m_context.doTransactionally(t -> {
            s1.getFieldOfView().setValue(t, FIELD_OF_VIEW);
            s1.getOrientation().setValue(t, AWAY);
        });
        m_context.doTransactionally(visualizer::update);
        assertTrue(SceneManager.getPrimitives().contains(volume));
        assertTrue(outline.getPositions().isEmpty());
        ofType(added, SurfaceMeshPrimitive.class).forEach(p -> assertFalse(SceneManager.getPrimitives().contains(p)));
    }

    @Test
    void setOfSensorsKeepsOneChildPerEntity()
    {
        Sensor s1 = addSensor("S1", S1_POSITION, DOWN);
        // From −X, AWAY turns +Z towards +X, so S2 also faces the Earth's centre.
        addSensor("S2", new Cartesian(-7378137.0, 0.0, 0.0), AWAY);
        SensorFieldOfViewVisualizer<Sensor> visualizer = new SensorFieldOfViewVisualizer<Sensor>(Sensor.TYPE, m_sensors);
        DisplayCondition before = new DistanceDisplayCondition(0.0, 1e7);
        visualizer.setDisplayCondition(before);
        List<Primitive> added = added(visualizer::update);
        List<SolidPrimitive> volumes = ofType(added, SolidPrimitive.class);
        assertEquals(2, volumes.size());
        assertEquals(6, added.size());
        // The two volumes may come back in either order; v1 is the one whose apex (position 0)
        // equals S1_POSITION exactly.
        SolidPrimitive v1 = volumes.get(0).getPositions().get(0).equals(S1_POSITION) ? volumes.get(0) : volumes.get(1);

        // A display condition set before the first update reaches each primitive, including the
        // volumes, outlines and meshes of both sensors.
        added.forEach(p -> assertEquals(before, p.getDisplayCondition()));

        DisplayCondition condition = new DistanceDisplayCondition(0.0, 2e7);
        visualizer.setVolumeColor(Color.GREEN);
        visualizer.setFootprintOutlineWidth(3f);
        // These setters run after the update, and the checks below follow with no further update,
        // so the new color, width and condition must already be on the existing primitives.
        visualizer.setDisplayCondition(condition);
        volumes.forEach(volume -> assertEquals(Color.GREEN, volume.getColor()));
        ofType(added, PolylinePrimitive.class).forEach(outline -> assertEquals(3f, outline.getWidth()));
        added.forEach(p -> assertEquals(condition, p.getDisplayCondition()));
        assertEquals(List.of(s1), list(visualizer.pick(picked(v1))));

        // S2's child is closed: what stays in the scene is exactly what S1's child picks.
        m_context.doTransactionally(t -> m_sensors.remove(t, "S2"));
        m_context.doTransactionally(visualizer::update);
        // For each primitive, being in the scene and picking exactly s1 must agree: S2's
        // primitives are gone and pick nothing, while S1's stay and pick S1.
        added.forEach(p -> assertEquals(SceneManager.getPrimitives().contains(p), list(visualizer.pick(picked(p))).equals(List.of(s1))));

        // Swapping in an empty entity set removes every primitive at once, again without an update
        // call.
        visualizer.setEntities(new EntitySet<Sensor>(m_context));
        added.forEach(p -> assertFalse(SceneManager.getPrimitives().contains(p)));
    }
}
