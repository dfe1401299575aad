package agi.foundation.tracking;

import agi.foundation.ComponentLibrary;
import agi.foundation.Transaction;
import agi.foundation.compatibility.Action1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.infrastructure.threading.TransactionContext;
import agi.foundation.tracking.example.ExampleEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Starts each test behind the licence check: the tracking graphics component is mocked so that its
 * licence check passes, for the test's thread and only while the test runs. Also gives each test a
 * fresh transaction context and entity set of {@link ExampleEntity}.
 */
public abstract class LicensedTestBase
{
    protected TransactionContext m_context;
    protected EntitySet<ExampleEntity> m_entities;
    private MockedStatic<ComponentLibrary> m_library;

    @BeforeEach
    void startBehindLicenceCheck()
    {
        m_library = Mockito.mockStatic(ComponentLibrary.class);
        m_library.when(ComponentLibrary::getTrackingGraphics).thenReturn(Mockito.mock(ComponentLibrary.Component.class));
        ExampleEntity.registerDescriptor(ExampleEntity.TYPE);
        m_context = new TransactionContext();
        m_entities = new EntitySet<ExampleEntity>(m_context);
    }

    @AfterEach
    void closeLicenceMock()
    {
        m_library.close();
    }

    /**
     * Adds an entity at a position, in a committed transaction.
     */
    protected ExampleEntity addEntity(String identifier, Cartesian position)
    {
        ExampleEntity entity = new ExampleEntity(m_context, identifier);
        m_context.doTransactionally(t -> {
            entity.getPosition().setValue(t, position);
            m_entities.add(t, entity);
        });
        return entity;
    }

    /**
     * Runs the update in a committed transaction and returns the primitives it added to the scene.
     */
    protected List<Primitive> added(Action1<Transaction> update)
    {
        List<Primitive> before = list(SceneManager.getPrimitives());
        m_context.doTransactionally(update);
        List<Primitive> added = list(SceneManager.getPrimitives());
        added.removeAll(before);
        return added;
    }

    protected static <T> List<T> list(Iterable<T> items)
    {
        List<T> list = new ArrayList<T>();
        items.forEach(list::add);
        return list;
    }
}
