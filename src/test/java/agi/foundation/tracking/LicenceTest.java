/*
 * Checks that building a point visualizer, a history generator or either camera view throws the
 * library's licence exception when LicensedTestBase's licence mock is not in place. Registering
 * the descriptor and creating the entity set come first, outside assertThrows, so they must
 * succeed without a licence for the four throws to be checked.
 */
package agi.foundation.tracking;

import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.ComponentLibrary;
import agi.foundation.graphics.Camera;
import agi.foundation.infrastructure.threading.TransactionContext;
import agi.foundation.time.Duration;
import agi.foundation.tracking.example.ExampleEntity;

import org.junit.jupiter.api.Test;

/**
 * Without a licence for the tracking graphics component, nothing starts.
 */
class LicenceTest
{
    @Test
    void everyEntryRefusesWithoutLicence()
    {
        ExampleEntity.registerDescriptor(ExampleEntity.TYPE);
        EntitySet<ExampleEntity> entities = new EntitySet<ExampleEntity>(new TransactionContext());
        assertThrows(ComponentLibrary.LicenseException.class, () -> new PointVisualizer<ExampleEntity>(ExampleEntity.TYPE, entities));
        assertThrows(ComponentLibrary.LicenseException.class, () -> new HistoryGenerator<ExampleEntity>(ExampleEntity.TYPE, entities, Duration.fromSeconds(60.0)));
        assertThrows(ComponentLibrary.LicenseException.class, () -> new ViewFromTo<ExampleEntity>(ExampleEntity.TYPE));
        assertThrows(ComponentLibrary.LicenseException.class, () -> new ViewEntityFromOffset<ExampleEntity>(ExampleEntity.TYPE));
    }
}
