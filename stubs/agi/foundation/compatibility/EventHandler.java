// Stand-in for the foundation SDK class EventHandler.
package agi.foundation.compatibility;

public abstract class EventHandler<T> extends Delegate {
    protected EventHandler() { }

    protected EventHandler(Object target, String methodName, Class<?>... parameterTypes) { super(target, methodName, parameterTypes); }

    public abstract void invoke(Object sender, T e);
}
