/*
 * Runs the tracking pipeline end to end: it registers the entity type, moves two entities through
 * three committed steps, and redraws points, labels and history paths after each step. It then
 * prints every primitive in the scene, picks the entity nearest a point and aims a camera at it.
 * All changes to entities, the entity set and the visualizers go through transactions of one
 * context. Each data commit is followed by a separate visualizer update. Try-with-resources closes
 * the generator and visualizers when main ends, even on an exception.
 */
package agi.foundation.tracking.example;

import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.Camera;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.infrastructure.threading.TransactionContext;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.tracking.EntitySet;
import agi.foundation.tracking.HistoryGenerator;
import agi.foundation.tracking.HistoryVisualizer;
import agi.foundation.tracking.LabelCallback;
import agi.foundation.tracking.LabelVisualizer;
import agi.foundation.tracking.PointVisualizer;
import agi.foundation.tracking.ViewEntityFromOffset;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * An application of the library: two entities moved three times and drawn as points, labels and
 * history paths, one of them picked and viewed with a camera. Without a licence for the tracking
 * graphics component it stops at the licence check, as every use of the library does.
 */
public final class TrackingExample
{
    public static void main(String[] args)
    {
        // The descriptor is registered before any generator, visualizer or view of this type is
        // built below.
        ExampleEntity.registerDescriptor(ExampleEntity.TYPE);
        TransactionContext context = new TransactionContext();
        EntitySet<ExampleEntity> entities = new EntitySet<ExampleEntity>(context);
        // Two entities 10 km above the equator: A flies east, B north, 2 km every 10 s.
        ExampleEntity[] planes = { new ExampleEntity(context, "A"), new ExampleEntity(context, "B") };
        Cartesian[] starts = { new Cartesian(6388137.0, 0.0, 0.0), new Cartesian(6388137.0, 0.0, 50000.0) };
        // Each step adds 2000 m in y to A and 2000 m in z to B, so after three steps A is at
        // (6388137, 6000, 0) and B is at (6388137, 0, 56000).
        Cartesian[] moves = { new Cartesian(0.0, 2000.0, 0.0), new Cartesian(0.0, 0.0, 2000.0) };
        JulianDate epoch = new JulianDate(2451545, 0.0);
        SceneManager.setTime(epoch);

        // The generator keeps 60 s of history, which is longer than the 30 s the steps cover. The
        // resources close in reverse order, paths first and the generator last.
        try (var history = new HistoryGenerator<ExampleEntity>(ExampleEntity.TYPE, entities, Duration.fromSeconds(60.0));
             var points = new PointVisualizer<ExampleEntity>(ExampleEntity.TYPE, entities);
             var labels = new LabelVisualizer<ExampleEntity>(ExampleEntity.TYPE, entities, LabelCallback.of((t, entity) -> entity.getEntityIdentifier().toString()));
             var paths = new HistoryVisualizer<ExampleEntity>(ExampleEntity.TYPE, entities, history))
        {
            // Position, last update and membership are written in one commit, so no committed
            // state holds an entity in the set without a position.
            context.doTransactionally(t -> {
                for (int i = 0; i < planes.length; ++i)
                {
                    planes[i].getPosition().setValue(t, starts[i]);
                    planes[i].getLastUpdate().setValue(t, epoch);
                    entities.add(t, planes[i]);
                }
            });

            for (int step = 1; step <= 3; ++step)
            {
                // Steps 1 to 3 stand 10, 20 and 30 s after the epoch.
                JulianDate time = epoch.addSeconds(10.0 * step);
                context.doTransactionally(t -> {
                    for (int i = 0; i < planes.length; ++i)
                    {
                        // Reads the position through the same transaction, so each step adds its
                        // move to the value the previous step committed.
                        planes[i].getPosition().setValue(t, planes[i].getPosition().getValue(t).add(moves[i]));
                        // The last update is written as well because HistoryTest shows that a
                        // commit changing only the position adds no history entry.
                        planes[i].getLastUpdate().setValue(t, time);
                    }
                    SceneManager.setTime(time);
                });
                // Visualizers update in their own transaction after the data has committed, so
                // they draw the new positions.
                context.doTransactionally(t -> {
                    points.update(t);
                    labels.update(t);
                    paths.update(t);
                });
            }

            Primitive pointBatch = null;
            for (Primitive primitive : SceneManager.getPrimitives())
            {
                String kind = primitive.getClass().getSimpleName();
                if (primitive instanceof PointBatchPrimitive batch)
                {
                    pointBatch = batch;
                    System.out.println(kind + ": " + format(batch.getPositions()));
                }
                else if (primitive instanceof TextBatchPrimitive batch)
                {
                    System.out.println(kind + ": " + batch.getTexts() + " at " + format(batch.getPositions()));
                }
                else if (primitive instanceof PolylinePrimitive line)
                {
                    System.out.println(kind + ": " + format(line.getPositions()));
                }
            }

            // This point lies 4000 m from B's final position and about 60300 m from A's, so B is
            // the entity printed as nearest.
            Cartesian pickPosition = new Cartesian(6388137.0, 0.0, 60000.0);
            ExampleEntity picked = points.pick(new PickResult(List.of(pointBatch), pickPosition)).iterator().next();
            System.out.println("Nearest to " + format(pickPosition) + ": " + picked);

            Camera camera = new Camera();
            var view = new ViewEntityFromOffset<ExampleEntity>(ExampleEntity.TYPE, camera, picked, new Cartesian(0.0, 0.0, 1000.0),
                    CentralBodiesFacet.getFromContext().getEarth());
            // One update in one transaction. CameraViewTest shows that the offset is applied along
            // up in the entity's east-north-up axes.
            context.doTransactionally(view::update);
            System.out.println("Camera over " + picked + ", in its east-north-up axes: position " + format(camera.getPosition())
                    + ", reference point " + format(camera.getReferencePoint()));
        }
    }

    private static String format(List<Cartesian> positions)
    {
        return positions.stream().map(TrackingExample::format).collect(Collectors.joining(" "));
    }

    private static String format(Cartesian position)
    {
        // Locale.ROOT keeps the decimal separator a full stop whatever the default locale is; A's
        // final position prints as (6388137.0, 6000.0, 0.0).
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", position.getX(), position.getY(), position.getZ());
    }
}
