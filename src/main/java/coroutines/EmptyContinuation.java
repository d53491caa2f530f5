/*
 * A single shared continuation that reports the empty coroutine context and ignores any result
 * passed to resumeWith; the private constructor makes instance its only object.
 */
package coroutines;

import context.Continuation;

import context.CoroutineContext;

import context.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation instance = new EmptyContinuation();
    private static final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return emptyContext;
    }

    @Override
    public void resumeWith(Object obj) {
    }
}
