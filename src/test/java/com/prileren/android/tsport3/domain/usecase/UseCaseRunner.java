package com.prileren.android.tsport3.domain.usecase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prileren.android.tsport3.domain.executor.UseCaseHandler;

/** Runs a use case through UseCaseHandler and waits for its callback on the (paused) main looper. */
final class UseCaseRunner<P> implements UseCase.UseCaseCallback<P> {
    volatile boolean done, error;
    volatile P response;
    volatile Thread thread;

    @Override
    public void onSuccess(P response) {
        this.response = response;
        thread = Thread.currentThread();
        done = true;
    }

    @Override
    public void onError() {
        error = true;
        thread = Thread.currentThread();
        done = true;
    }

    static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> UseCaseRunner<P> start(UseCase<Q, P> useCase, Q values) {
        UseCaseRunner<P> runner = new UseCaseRunner<>();
        UseCaseHandler.getInstance().execute(useCase, values, runner);
        return runner;
    }

    UseCaseRunner<P> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        assertTrue("no callback", done);
        return this;
    }

    static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> P success(UseCase<Q, P> useCase, Q values) throws InterruptedException {
        UseCaseRunner<P> runner = start(useCase, values).await();
        assertTrue("onError", !runner.error);
        return runner.response;
    }

    static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> boolean fails(UseCase<Q, P> useCase, Q values) throws InterruptedException {
        return start(useCase, values).await().error;
    }
}
