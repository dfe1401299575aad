// Stand-in for the foundation SDK interface IDisposable.
package agi.foundation.compatibility;

public interface IDisposable extends AutoCloseable {
    void dispose();

    @Override
    default void close() { dispose(); }
}
