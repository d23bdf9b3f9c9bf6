/*
 * Runs each use case on a shared pool of background threads. It wraps the use case's callback so
 * that results are posted to the main thread's looper. getInstance builds the one handler lazily.
 */
package com.prileren.android.tsport3.domain.executor;

import android.os.Handler;
import android.os.Looper;

import com.prileren.android.tsport3.domain.usecase.UseCase;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs use cases on a background pool and delivers their callbacks on the main thread.
 */
public class UseCaseHandler {

    private static UseCaseHandler INSTANCE;

    private final ThreadPoolExecutor mExecutor;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UseCaseHandler() {
        // With an unbounded queue the pool never grows past its four core threads, so a fifth use
        // case waits in the queue.
        mExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after 30 seconds, so an idle app keeps no pool
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler();
        }
        return INSTANCE;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, final T values, final UseCase.UseCaseCallback<R> callback) {
        final UseCase.UseCaseCallback<R> mainThreadCallback = new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(final R response) {
                mMainHandler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError() {
                mMainHandler.post(callback::onError);
            }
        };
        // The caller returns at once. run executes later on a pool thread and is given the
        // main-thread wrapper, not the caller's callback.
        mExecutor.execute(() -> useCase.run(values, mainThreadCallback));
    }
}
