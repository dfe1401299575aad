package agi.foundation.tracking;

import agi.foundation.Transaction;
import agi.foundation.compatibility.Delegate;
import agi.foundation.graphics.ModelPrimitive;

import javax.annotation.Nonnull;

/** 
 A delegate that gets the model to place at the given entity's location.
 
 @see ModelVisualizer
*/
public abstract class ModelCallback<TEntity> extends Delegate
{
    public ModelCallback() {
        super();
    }

    public ModelCallback(@Nonnull Object target, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        super(target, methodName, parameterTypes);
    }

    public ModelCallback(@Nonnull Class<?> targetType, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {
        super(targetType, methodName, parameterTypes);
    }

    public abstract ModelPrimitive invoke(Transaction transaction, TEntity entity);

    @Override
    public boolean equals(Object obj)    {

        if (obj == this)    {
            return true;
        }
        if (!(obj instanceof ModelCallback))    {
            return false;
        }

        return super.equals(obj);
    }

    @Nonnull
    public static <TEntity> ModelCallback<TEntity> of(@Nonnull Function<TEntity> function) {

        return new FunctionImpl<TEntity>(function);
    }

    @Nonnull
    public static <TEntity> ModelCallback<TEntity> of(@Nonnull Function<TEntity> function, @Nonnull Object target, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {

        return new FunctionImpl<TEntity>(function, target, methodName, parameterTypes);
    }

    @Nonnull
    public static <TEntity> ModelCallback<TEntity> of(@Nonnull Function<TEntity> function, @Nonnull Class<?> targetType, @Nonnull String methodName, @Nonnull Class<?>... parameterTypes) {

        return new FunctionImpl<TEntity>(function, targetType, methodName, parameterTypes);
    }

    private static final class FunctionImpl<TEntity> extends ModelCallback<TEntity>
    {

        @Nonnull
        private final Function<TEntity> function;

        public FunctionImpl(@Nonnull Function<TEntity> function) {
            super();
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
        public ModelPrimitive invoke(Transaction transaction, TEntity entity) {
            return this.function.invoke(transaction, entity);
        }
    }

    /** 
     A function that gets the model to place at the given entity's
     location.
    */
    @FunctionalInterface
    public interface Function<TEntity>    {
        /** 
         Invokes the method for the given transaction and entity.
         @param transaction The transaction.
         @param entity The entity that will be located at the model's position.
         @return The model that will be located at the entity's position.
        */
        ModelPrimitive invoke(Transaction transaction, TEntity entity);
    }

}
