package com.prileren.android.tsport3.utils;

import android.content.Context;

public final class DimenUtils {

    private DimenUtils() {

    }

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dipToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
