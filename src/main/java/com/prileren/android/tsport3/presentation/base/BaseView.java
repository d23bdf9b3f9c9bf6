package com.prileren.android.tsport3.presentation.base;

/**
 * View side of a screen, normally a Fragment. BaseActivity hands it its presenter with
 * setPresenter.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    void setLoadingIndicator(boolean active);

    void showNoData();
}
