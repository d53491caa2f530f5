/*
 * A coroutine context that carries a Throwable alongside another context and forwards every
 * lookup, removal, combination and fold to that inner context, so it answers exactly as the
 * context it wraps.
 */
package coroutines;

import context.CoroutineContext;

import functions.Operation;

public final class RecoveredContext implements CoroutineContext {

    public final Throwable cause;

    private final CoroutineContext context;

    public RecoveredContext(Throwable th, CoroutineContext originalContext) {
        this.cause = th;
        this.context = originalContext;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    /**
     * Returns the inner context's result directly, so the combined context no longer carries the
     * cause; minusKey behaves the same way.
     */
    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return this.context.plus(other);
    }

    @Override
    public Object fold(Object obj, Operation operation) {
        return this.context.fold(obj, operation);
    }
}
