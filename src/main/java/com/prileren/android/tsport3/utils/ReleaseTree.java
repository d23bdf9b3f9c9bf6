package com.prileren.android.tsport3.utils;

import timber.log.Timber;

/**
 * Class to provide empty logging body to be used in the release version.
 */
public class ReleaseTree extends Timber.Tree {
    /**
     * Drops every message of any priority, including errors and attached throwables.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // We don't want to log any log to Apps that come to production
    }
}
