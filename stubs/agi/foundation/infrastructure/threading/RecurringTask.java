// Stand-in for the foundation SDK class RecurringTask.
package agi.foundation.infrastructure.threading;

import agi.foundation.compatibility.Delegate;

public abstract class RecurringTask extends Delegate {
    protected RecurringTask(Object target, String methodName, Class<?>... parameterTypes) { super(target, methodName, parameterTypes); }

    public abstract void invoke();
}
