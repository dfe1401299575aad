/*
 * Holds one entity's recorded track as two parallel deques: the positions and the times they were
 * sampled, oldest at the head. HistoryGenerator appends a position and its time together on each
 * commit and removes them from the head in pairs, which keeps the two deques the same length.
 * Every read or change of the deques must hold the lock object from getSyncRoot, because appends
 * and culls run on other threads. The version field lets the generator skip a committed
 * transaction version it has already recorded.
 */
package agi.foundation.tracking;

import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.time.JulianDate;

import java.util.ArrayDeque;

import javax.annotation.Nonnull;

/**
 * Contains entity history.
 */
public class EntityHistory
{
  /**
   * Initializes a new instance of {@link EntityHistory}.
   */
  @Deprecated
  @Internal
  public EntityHistory()
  {
  }

  /**
   * Gets the object to use for synchronization.
   *
   */
  @Nonnull
  public final Object getSyncRoot()
  {
    return m_syncRoot;
  }

  /**
   * Gets the number of items in this history.
   *
   */
  public final int getCount()
  {
    // The count is taken from the positions deque alone; it equals the number of times only
    // because entries are always added and removed in pairs.
    return m_positions.size();
  }

  /**
   * Gets the positions in this history. Before reading values from the iterator, you MUST acquire the value of
   * {@link #getSyncRoot()}.
   *
   */
  @Nonnull
  public final Iterable<Cartesian> getPositions()
  {
    // Returns the live deque rather than a snapshot, so iterating without holding getSyncRoot can
    // meet a concurrent append or cull.
    return m_positions;
  }

  /**
   * Gets the times in this history. Before reading values from the iterator, you MUST acquire the value of
   * {@link #getSyncRoot()}.
   *
   */
  @Nonnull
  public final Iterable<JulianDate> getTimes()
  {
    return m_times;
  }

  /**
   * Gets the transaction context version of this history.
   *
   * @deprecated Internal field.
   */
  @Deprecated
  @Internal
  public final long getVersion()
  {
    return m_version;
  }

  /**
   * Sets the transaction context version of this history.
   *
   * @param version The value to set.
   *
   * @deprecated Internal field.
   */
  @Deprecated
  @Internal
  public final void setVersion(long version)
  {
    m_version = version;
  }

  /**
   * Gets the positions in this history. Before reading values from the iterator, you MUST acquire the value of
   * {@link #getSyncRoot()}.
   *
   * @deprecated Internal field.
   */
  @Deprecated
  @Nonnull
  @Internal
  public final ArrayDeque<Cartesian> getPositionsQueue()
  {
    return m_positions;
  }

  /**
   * Gets the times in this history. Before reading values from the iterator, you MUST acquire the value of
   * {@link #getSyncRoot()}.
   *
   * @deprecated Internal field.
   */
  @Deprecated
  @Nonnull
  @Internal
  public final ArrayDeque<JulianDate> getTimesQueue()
  {
    return m_times;
  }

  /**
   * Entry i of this deque was sampled at entry i of m_times; both are guarded by m_syncRoot.
   */
  @Nonnull
  private final ArrayDeque<Cartesian> m_positions = new ArrayDeque<Cartesian>();
  @Nonnull
  private final ArrayDeque<JulianDate> m_times = new ArrayDeque<JulianDate>();
  @Nonnull
  private final Object m_syncRoot = new Object();
  /**
   * Starts at zero; HistoryGenerator compares each committed transaction version with this value
   * and appends only when they differ.
   */
  private long m_version;
}
