package com.prileren.android.tsport3.presentation.home;

/**
 * A page of a home pager: getTitle gives the string resource of its tab title.
 */
public interface HomeItemFragment {

    int getTitle();

    void reload();
}
