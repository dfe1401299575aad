package agi.foundation.tracking;

import agi.foundation.Transaction;
import agi.foundation.compatibility.Delegate;
import agi.foundation.graphics.renderer.Texture2D;

import javax.annotation.Nonnull;

/**
 * The callback delegate used to construct the marker texture for an entity.
 * @param <TEntity> The type for which to construct a marker.
 */
public abstract class MarkerCallback<TEntity> extends Delegate
{
	public MarkerCallback()
	{
	}

    /**
     * Creates a MarkerCallback to an instance method.
     */
    public MarkerCallback(@Nonnull Object target, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        super(target, methodName, parameterTypes);
    }

    /**
     * Creates a MarkerCallback to a static method.
     */
    public MarkerCallback(@Nonnull Class<?> targetType, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        super(targetType, methodName, parameterTypes);
    }

    public abstract Texture2D invoke(Transaction transaction, TEntity entity);

    /**
     * Indicates whether another object is equal to this callback.
     * @param obj the object value to compare to.
     * @return True if the objects are equal, otherwise False.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof MarkerCallback<?>))
            return false;

        return super.equals(obj);
    }

    public static <TEntity> @Nonnull MarkerCallback<TEntity> of(@Nonnull MarkerCallback.Function<TEntity> function)
    {
        return new FunctionImpl<TEntity>(function);
    }

    /**
     * Creates a marker callback from a functor that represents an instance method.
     * @param function the lambda to be invoked each time this callback is called.
     * @param target the target object instance of the method.
     * @param methodName the name of the method.
     * @param parameterTypes the parameter types of the method.
     * @return the new instance of the marker callback.
     */
    public static <TEntity> @Nonnull MarkerCallback<TEntity> of(@Nonnull Function<TEntity> function, @Nonnull Object target, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        return new FunctionImpl<TEntity>(function, target, methodName, parameterTypes);
    }

    /**
     * Creates a marker callback from a functor that represents a static method.
     * @param function the lambda to be invoked each time this callback is called.
     * @param targetType the <code>Class</code> object representing the type of the target method.
     * @param methodName the name of the method.
     * @param parameterTypes the parameter types of the method.
     * @return the new instance of the marker callback.
     */
    public static <TEntity> @Nonnull MarkerCallback<TEntity> of(@Nonnull Function<TEntity> function, @Nonnull Class<?> targetType, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        return new FunctionImpl<TEntity>(function, targetType, methodName, parameterTypes);
    }

    /**
     * The callback delegate used to construct the marker texture for an entity.
     * @param <TEntity> The type for which to construct a marker.
     */
    @FunctionalInterface
    public interface Function<TEntity> {
        public Texture2D invoke(Transaction transaction, TEntity entity);
    }

    private static final class FunctionImpl<TEntity> extends MarkerCallback<TEntity> {
        public FunctionImpl(@Nonnull Function<TEntity> function) {
            this.function = function;
        }

        public FunctionImpl(@Nonnull Function<TEntity> function, @Nonnull Object target, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
            super(target, methodName, parameterTypes);
            this.function = function;
        }

        public FunctionImpl(@Nonnull Function<TEntity> function, @Nonnull Class<?> targetType, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
            super(targetType, methodName, parameterTypes);
            this.function = function;
        }

        @Override
        public Texture2D invoke(Transaction transaction, TEntity entity) {
            return this.function.invoke(transaction, entity);
        }

        private final @Nonnull Function<TEntity> function;
    }

}
