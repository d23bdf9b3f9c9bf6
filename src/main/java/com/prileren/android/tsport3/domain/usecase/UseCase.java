package com.prileren.android.tsport3.domain.usecase;

/**
 * One job of the app, run by UseCaseHandler with request values; it answers through the callback
 * returned by getUseCaseCallback().
 *
 * @param <Q> the request type
 * @param <P> the response type
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private UseCaseCallback<P> mUseCaseCallback;

    public UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    /**
     * Runs one request. Runs of one instance follow each other, so each answers its own callback.
     */
    public final synchronized void run(Q requestValues, UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
        execute(requestValues);
    }

    protected abstract void execute(Q requestValues);

    /**
     * Data passed to a request.
     */
    public interface RequestValues {
    }

    /**
     * Data received from a request.
     */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {

        void onSuccess(R response);

        void onError();
    }
}
