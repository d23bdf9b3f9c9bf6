package com.prileren.android.tsport3.presentation.base;

/**
 * Presenter side of a screen. BaseActivity hands it its view with setView before the view's
 * fragment runs its lifecycle.
 */
public interface BasePresenter<V> {

    void setView(V view);

    void start();

    void resume();

    void pause();

    void destroy();
}
