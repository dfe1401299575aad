/*
 * Tests camera views that follow entities or fixed points. Each test commits entity moves through
 * the base class's context and then runs the view's update in its own transaction.
 * ViewEntityFromOffset puts the reference point at the entity and the camera at an offset in
 * east-north-up axes. ViewFromTo puts the camera at one target and looks at another in Earth-fixed
 * axes. Positions are compared to within 1e-6 by assertNear.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.Localization;
import agi.foundation.PropertyInvalidException;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.geometry.PointFixedOffset;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.Camera;
import agi.foundation.tracking.example.ExampleEntity;

import org.junit.jupiter.api.Test;

/**
 * Camera views that follow entities and points.
 */
class CameraViewTest extends LicensedTestBase
{
    /**
     * Entities sit R out along an axis, so each expected value is easy to derive by hand.
     */
    private static final double R = 6378137.0;
    private static final CentralBody EARTH = CentralBodiesFacet.getFromContext().getEarth();

    @Test
    void viewEntityFromOffsetFollowsEntity()
    {
        Camera camera = new Camera();
        ExampleEntity a = addEntity("A", new Cartesian(R, 0, 0));
        ViewEntityFromOffset<ExampleEntity> view = new ViewEntityFromOffset<ExampleEntity>(ExampleEntity.TYPE, camera, a, new Cartesian(0, 0, 1000), EARTH);
        m_context.doTransactionally(view::update);
        // At (R, 0, 0) the result puts east along +y, north along +z and up along +x. The entity
        // is therefore at (0, 0, R) in those axes, and the 1000 m up offset puts the camera at (0,
        // 0, R + 1000).
        assertNear(new Cartesian(0, 0, R), camera.getReferencePoint());
        assertNear(new Cartesian(0, 0, R + 1000), camera.getPosition());

        move(a, new Cartesian(R, 100, 0));
        m_context.doTransactionally(view::update);
        // After the move to (R, 100, 0) the reference point is (100, 0, R). The axes from the
        // first update are kept, so the 100 m step shows up as east.
        assertNear(new Cartesian(100, 0, R), camera.getReferencePoint());
        assertNear(new Cartesian(100, 0, R + 1000), camera.getPosition());
    }

    @Test
    void viewEntityFromOffsetRules()
    {
        Camera camera = new Camera();
        ExampleEntity a = addEntity("A", new Cartesian(R, 0, 0));
        ViewEntityFromOffset<ExampleEntity> view = new ViewEntityFromOffset<ExampleEntity>(ExampleEntity.TYPE, camera, a, new Cartesian(0, 0, 1000), EARTH);
        m_context.doTransactionally(view::update);
        move(a, new Cartesian(R, 100, 0));
        // A new offset rebuilds the axes at the entity's current position. The whole distance
        // hypot(R, 100) then lies along up, and the offset (0, 1000, 0) is 1000 m north.
        view.setOffset(new Cartesian(0, 1000, 0));
        m_context.doTransactionally(view::update);
        double distance = Math.hypot(R, 100);
        assertNear(new Cartesian(0, 0, distance), camera.getReferencePoint());
        assertNear(new Cartesian(0, 1000, distance), camera.getPosition());

        ViewEntityFromOffset<ExampleEntity> unset = new ViewEntityFromOffset<ExampleEntity>(ExampleEntity.TYPE);
        unset.setCamera(camera);
        // With a camera but no entity, update fails with PropertyInvalidException, and the message
        // names the Entity property.
        PropertyInvalidException e = assertThrows(PropertyInvalidException.class, () -> m_context.doTransactionally(unset::update));
        assertTrue(e.getMessage().contains("Entity"));
    }

    @Test
    void viewFromToFollowsEntities()
    {
        Camera camera = new Camera();
        ExampleEntity a = addEntity("A", new Cartesian(R, 0, 0));
        ExampleEntity b = addEntity("B", new Cartesian(0, R, 0));
        ViewFromTo<ExampleEntity> view = new ViewFromTo<ExampleEntity>(ExampleEntity.TYPE, camera, a, b);
        m_context.doTransactionally(view::update);
        assertViews(camera, new Cartesian(R, 0, 0), new Cartesian(0, R, 0));
        assertNear(new Cartesian(1, 0, 0), toCartesian(camera.getUpVector()));

        move(a, new Cartesian(R, 100, 0));
        move(b, new Cartesian(0, R, 50));
        m_context.doTransactionally(view::update);
        // After both entities move, the camera sits at A's new position and looks at B's new
        // position.
        assertViews(camera, new Cartesian(R, 100, 0), new Cartesian(0, R, 50));
    }

    @Test
    void viewFromToWithoutShapeOrFromPoints()
    {
        Camera camera = new Camera();
        ExampleEntity a = addEntity("A", new Cartesian(R, 0, 0));
        ExampleEntity b = addEntity("B", new Cartesian(0, R, 0));
        ViewFromTo<ExampleEntity> view = new ViewFromTo<ExampleEntity>(ExampleEntity.TYPE, camera, a, b);
        // Without a shape there is no up vector. The update runs twice to check that a repeated
        // update gives the same camera.
        view.setShape(null);
        m_context.doTransactionally(view::update);
        m_context.doTransactionally(view::update);
        assertViews(camera, new Cartesian(R, 0, 0), new Cartesian(0, R, 0));
        assertNull(camera.getUpVector());

        Camera pointCamera = new Camera();
        ReferenceFrame fixed = EARTH.getFixedFrame();
        // Fixed points in the Earth-fixed frame can stand in for entities and give the same
        // position, reference point and up vector.
        ViewFromTo<ExampleEntity> points = new ViewFromTo<ExampleEntity>(ExampleEntity.TYPE, pointCamera,
                new PointFixedOffset(fixed, new Cartesian(R, 0, 0)), new PointFixedOffset(fixed, new Cartesian(0, R, 0)));
        m_context.doTransactionally(points::update);
        assertViews(pointCamera, new Cartesian(R, 0, 0), new Cartesian(0, R, 0));
        assertNear(new Cartesian(1, 0, 0), toCartesian(pointCamera.getUpVector()));
    }

    @Test
    void viewFromToRefusesUpdateBeforeToIsSet()
    {
        ViewFromTo<ExampleEntity> view = new ViewFromTo<ExampleEntity>(ExampleEntity.TYPE);
        view.setCamera(new Camera());
        view.setFrom(addEntity("A", new Cartesian(R, 0, 0)));
        // Missing To fails with IllegalStateException and a localized message, whereas a missing
        // entity in ViewEntityFromOffset fails with PropertyInvalidException.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> m_context.doTransactionally(view::update));
        assertEquals(Localization.getUpdateCannotBeCalledUntilToSet(), e.getMessage());
    }

    private void move(ExampleEntity entity, Cartesian position)
    {
        // Each move is its own committed transaction, so the following update reads the new
        // position.
        m_context.doTransactionally(t -> entity.getPosition().setValue(t, position));
    }

    private static Cartesian toCartesian(UnitCartesian value)
    {
        return new Cartesian(value.getX(), value.getY(), value.getZ());
    }

    private static void assertViews(Camera camera, Cartesian position, Cartesian referencePoint)
    {
        // The camera's axes must also be Earth's fixed axes, not just the points.
        assertTrue(camera.getAxes().isSameDefinition(EARTH.getFixedFrame().getAxes()));
        assertNear(position, camera.getPosition());
        assertNear(referencePoint, camera.getReferencePoint());
    }

    private static void assertNear(Cartesian expected, Cartesian actual)
    {
        // The failure message is built only when the check fails; the tolerance applies to the
        // magnitude of the difference vector.
        assertTrue(actual.subtract(expected).getMagnitude() < 1e-6, () -> "expected " + expected.getX() + ", " + expected.getY() + ", " + expected.getZ()
                + " but was " + actual.getX() + ", " + actual.getY() + ", " + actual.getZ());
    }
}
