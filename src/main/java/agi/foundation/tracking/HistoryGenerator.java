/*
 * Builds a position history for each entity in an entity set by listening to commits on the set's
 * transaction context. When an entity's last-update object is committed and the entity is still
 * registered under its identifier, its position and last-update time are appended to that
 * identifier's EntityHistory. Entries older than the history length, measured against scene time,
 * are trimmed when a history is read and every five seconds on a scheduler thread. That thread
 * uses the scene time cached from the SceneManager time-changed event. Histories of removed
 * entities are dropped, and m_lastUpdate records a stopwatch timestamp whenever the histories
 * change. Locks go map first, then a history's sync root, and never in the opposite order.
 */
package agi.foundation.tracking;

import agi.foundation.ComponentLibrary;
import agi.foundation.PropertyInvalidException;
import agi.foundation.Transaction;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.EventHandler;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.Stopwatch;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.TimeChangedEventArgs;
import agi.foundation.infrastructure.threading.RecurringTask;
import agi.foundation.infrastructure.threading.RecurringTaskScheduler;
import agi.foundation.infrastructure.threading.TransactedObject;
import agi.foundation.infrastructure.threading.TransactionCommittedEventArgs;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class responsible for creating and maintaining entity histories.
 *
 * @param <TEntity> the entity type for this class.
 *
 */
public class HistoryGenerator<TEntity extends IEntityIdentifier & IEntityPosition & IEntityLastUpdate> implements IDisposable
{
  /**
   * Initializes a new instance of {@link HistoryGenerator}.
   *
   * @param typeLiteralTEntity the typeLiteral TEntity object.
   *
   * @param entities An entity set of TEntity objects to generate histories for.
   * @param historyLength How long to keep the positions.
   */
  public HistoryGenerator(TypeLiteral<TEntity> typeLiteralTEntity, @Nonnull EntitySet<TEntity> entities, @Nonnull Duration historyLength)
  {
    this.typeLiteralTEntity = typeLiteralTEntity;
    if (entities == null)
    {
      throw new ArgumentNullException("entities");
    }

    // A zero length is accepted and makes a history keep only entries that are not older than the
    // current scene time; negative lengths are rejected.
    if (historyLength.getTotalSeconds() < 0.0)
    {
      throw new ArgumentOutOfRangeException("historyLength", PropertyInvalidException.PropertyCannotBeNegative);
    }

    ComponentLibrary.getTrackingGraphics().validateLicense();

    m_entityHistories = new LinkedHashMap<Object, EntityHistory>();
    // Long.MIN_VALUE marks that nothing has changed yet; any real stopwatch timestamp compares
    // greater.
    m_lastUpdate.set(Long.MIN_VALUE);

    m_length = historyLength;
    m_entities = entities;
    // Dispose unsubscribes using handlers built from the same target, method name and parameter
    // types as these registrations.
    m_entities.getContext().addCommitted(new EventHandler<TransactionCommittedEventArgs>(this, "onTransactionContextCommitted",
        new Class[] { Object.class, TransactionCommittedEventArgs.class })
    {
      public void invoke(Object sender, TransactionCommittedEventArgs event)
      {
        onTransactionContextCommitted(sender, event);
      }
    });

    m_entities.addChanged(new EventHandler<EntitySetChangedEventArgs<TEntity>>(this, "onEntitiesChanged",
        new Class[] { Object.class, EntitySetChangedEventArgs.class })
    {
      public void invoke(Object sender, EntitySetChangedEventArgs<TEntity> event)
      {
        onEntitiesChanged(sender, event);
      }
    });

    SceneManager.addTimeChanged(new EventHandler<TimeChangedEventArgs>(this, "onSceneManagerTimeChanged",
        new Class[] { Object.class, TimeChangedEventArgs.class })
    {
      public void invoke(Object sender, TimeChangedEventArgs event)
      {
        onSceneManagerTimeChanged(sender, event);
      }
    });

    // A single-thread scheduler runs cullHistory every five seconds from construction until
    // dispose stops it.
    m_recurringTaskScheduler = new RecurringTaskScheduler(1);
    m_recurringTaskScheduler.addTask(Duration.fromSeconds(5.0), new RecurringTask(this, "cullHistory", new Class[] { }) {
      @Override
      public void invoke()
      {
        HistoryGenerator.this.cullHistory();
      }
    });

    m_recurringTaskScheduler.start();
  }

  /**
   * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged
   * resources.
   */
  public final void dispose()
  {
    dispose(true);
  }

  /**
   * This class implements {@link IDisposable}.
   *
   * @param disposing if true, inheriting classes should dispose of all resources.
   */
  protected void dispose(boolean disposing)
  {
    // The flag makes repeated dispose calls harmless, and dispose(false) does nothing.
    if (!m_isDisposed && disposing)
    {
      m_isDisposed = true;
      m_entities.getContext().removeCommitted(new EventHandler<TransactionCommittedEventArgs>(this, "onTransactionContextCommitted",
          new Class[] { Object.class, TransactionCommittedEventArgs.class })
      {
        public void invoke(Object sender, TransactionCommittedEventArgs event)
        {
          onTransactionContextCommitted(sender, event);
        }
      });

      m_entities.removeChanged(new EventHandler<EntitySetChangedEventArgs<TEntity>>(this, "onEntitiesChanged",
          new Class[] { Object.class, EntitySetChangedEventArgs.class })
      {
        public void invoke(Object sender, EntitySetChangedEventArgs<TEntity> event)
        {
          onEntitiesChanged(sender, event);
        }
      });

      SceneManager.removeTimeChanged(new EventHandler<TimeChangedEventArgs>(this, "onSceneManagerTimeChanged",
          new Class[] { Object.class, TimeChangedEventArgs.class })
      {
        public void invoke(Object sender, TimeChangedEventArgs event)
        {
          onSceneManagerTimeChanged(sender, event);
        }
      });

      m_recurringTaskScheduler.stop();
    }
  }

  /**
   * Gets how long to keep the positions.
   *
   */
  @Nonnull
  public final Duration getHistoryLength()
  {
    return m_length;
  }

  /**
   * Sets how long to keep the positions.
   *
   * @param value How long to keep the positions.
   */
  public final void setHistoryLength(@Nonnull Duration value)
  {
    if (value.getTotalSeconds() < 0.0)
    {
      throw new ArgumentOutOfRangeException("value", PropertyInvalidException.PropertyCannotBeNegative);
    }

    m_length = value;
    // Changing the length bumps the timestamp so consumers refresh, but entries are trimmed only
    // at the next read or cull.
    m_lastUpdate.getAndSet(Stopwatch.getTimestamp());
  }

  /**
   * Gets the entity set of TEntity objects to generate histories for.
   *
   */
  @Nonnull
  public final EntitySet<TEntity> getEntities()
  {
    return m_entities;
  }

  /**
   * Gets the timestamp, in ticks, of the last change to the histories.
   *
   */
  public final long getLastUpdate()
  {
    return m_lastUpdate.get();
  }

  /**
   * Gets the history for the provided entity identifier.
   *
   * @param entity The entity whose identifier is looked up.
   *
   * @return The entity history.
   */
  @Nullable
  public final EntityHistory getHistory(@Nonnull TEntity entity)
  {
    if (entity == null)
    {
      throw new ArgumentNullException("entity");
    }

    EntityHistory history = null;

    // The map lock is held only for the lookup and released before the history lock is taken, so
    // this path never holds both locks at once.
    synchronized (m_entityHistories)
    {
      EntityHistory[] historyOut = new EntityHistory[] { null };
      MapHelper.tryGetValue(m_entityHistories, entity.getEntityIdentifier(), historyOut);
      history = historyOut[0];
    }

    if (history == null)
    {
      return null;
    }

    synchronized (history.getSyncRoot())
    {
      // Entries leave from the head while the head time's secondsDifference to the current scene
      // time exceeds the history length by at least 1e-10 s. With a 60 s length, a difference of
      // 61 s removes the entry, and one of 60.00000000001 s keeps it. Positions are removed
      // alongside times to keep the deques parallel.
      while (history.getTimesQueue().size() > 0 && history.getTimesQueue().peek().secondsDifference(SceneManager.getTime()) - this.getHistoryLength().getTotalSeconds() >= 1e-10)
      {
        history.getTimesQueue().remove();
        history.getPositionsQueue().remove();
      }
    }

    return history;
  }

  private final void onSceneManagerTimeChanged(Object sender, TimeChangedEventArgs eventArgs)
  {
    synchronized (m_currentTimeLockObject)
    {
      // Cached under a lock because cullHistory reads it from the scheduler thread.
      m_currentTime = eventArgs.getTime();
    }
  }

  private final void onTransactionContextCommitted(Object sender, TransactionCommittedEventArgs eventArgs)
  {
    EntityHistory history = null;
    // history keeps the last matching entity's history across iterations; a non-null value after
    // the loop means at least one entity passed the filters.
    for (TransactedObject object : eventArgs.getCommittedObjects())
    {
      // The run-time class from the type literal is needed because TEntity itself is erased.
      TEntity entity = typeLiteralTEntity.asClass().isInstance(object.getOwner()) ? (TEntity) object.getOwner() : null;
      // The filters record a point only when the committed object is the entity's last-update
      // object, so a position-only commit adds nothing. The entity must also still be the one
      // registered under its identifier in the chained transaction, so removed or replaced
      // entities are ignored.
      if (entity != null && ObjectHelper.referenceEquals(object, entity.getLastUpdate()) && m_entities.getEntityById(eventArgs.getChainedTransaction(), entity.getEntityIdentifier()) == entity)
      {
        synchronized (m_entityHistories)
        {
          EntityHistory[] historyOut = new EntityHistory[] { null };
          boolean existed = MapHelper.tryGetValue(m_entityHistories, entity.getEntityIdentifier(), historyOut);
          history = historyOut[0];

          // A history is created at an identifier's first recorded commit, so entities added to
          // the set get one only once they commit.
          if (!existed)
          {
            history = new EntityHistory();
            MapHelper.add(m_entityHistories, entity.getEntityIdentifier(), history);
          }
        }

        synchronized (history.getSyncRoot())
        {
          // Comparing with the stored version stops the same committed version from being appended
          // twice.
          if (eventArgs.getVersion() != history.getVersion())
          {
            history.setVersion(eventArgs.getVersion());
            // A fresh transaction reads the committed values. It is aborted because nothing is
            // written, and it is disposed in finally even if a read throws.
            Transaction context = new Transaction(m_entities.getContext());
            try
            {
              history.getPositionsQueue().add(entity.getPosition().getValue(context));
              history.getTimesQueue().add(entity.getLastUpdate().getValue(context));

              context.abort();
            }
            finally
            {
              DisposeHelper.dispose(context);
            }
          }
        }
      }
    }

    if (history != null)
    {
      // Bumped when any history was touched by this commit, even if the version check skipped the
      // append.
      m_lastUpdate.getAndSet(Stopwatch.getTimestamp());
    }
  }

  private final void onEntitiesChanged(Object sender, EntitySetChangedEventArgs<TEntity> eventArgs)
  {
    synchronized (m_entityHistories)
    {
      // Only removed identifiers are handled here; histories for added entities appear at their
      // first commit.
      for (Object id : eventArgs.getRemovedIdentifiers())
      {
        MapHelper.remove(m_entityHistories, id);
      }
    }

    m_lastUpdate.getAndSet(Stopwatch.getTimestamp());
  }

  private final void cullHistory()
  {
    boolean anyCulled = false;
    JulianDate currentTime;

    synchronized (m_currentTimeLockObject)
    {
      // Copied under the lock so the cull uses one consistent scene time. Before any time-changed
      // event, this is a default-constructed JulianDate.
      currentTime = m_currentTime;
    }

    // The map lock is held for the whole pass while each history's lock is taken in turn. Other
    // paths take a history lock only after releasing the map lock, so the locks are never taken in
    // the opposite order.
    synchronized (m_entityHistories)
    {
      for (EntityHistory history : m_entityHistories.values())
      {
        synchronized (history.getSyncRoot())
        {
          ArrayDeque<JulianDate> times = history.getTimesQueue();
          // The tolerance rule is the same as in getHistory, but it is measured against the cached
          // scene time, not SceneManager.getTime().
          while (times.size() > 0 && times.peek().secondsDifference(currentTime) - this.getHistoryLength().getTotalSeconds() >= 1e-10)
          {
            times.remove();
            history.getPositionsQueue().remove();
            anyCulled = true;
          }
        }
      }
    }

    if (anyCulled)
    {
      m_lastUpdate.getAndSet(Stopwatch.getTimestamp());
    }
  }

  private final Object m_currentTimeLockObject = new Object();

  private boolean m_isDisposed;

  private RecurringTaskScheduler m_recurringTaskScheduler;

  @Nonnull
  private Duration m_length = new Duration();

  /**
   * Insertion-ordered map from entity identifier to history; every access synchronizes on the map
   * itself.
   */
  @Nonnull
  private final Map<Object, EntityHistory> m_entityHistories;

  /**
   * Stopwatch ticks of the last change; atomic because the commit, entity-change and scheduler
   * threads all write it.
   */
  private final AtomicLong m_lastUpdate = new AtomicLong();

  @Nonnull
  private final EntitySet<TEntity> m_entities;

  // Latest scene manager time, read by cullHistory on the scheduler thread.
  @Nonnull
  private JulianDate m_currentTime = new JulianDate();

  /**
   * Supplies TEntity's run-time class for the instance test on committed objects' owners.
   */
  private final TypeLiteral<TEntity> typeLiteralTEntity;
}
