// Stand-in for the foundation SDK type Action1.
package agi.foundation.compatibility;

@FunctionalInterface
public interface Action1<T> {
    void invoke(T arg);
}
