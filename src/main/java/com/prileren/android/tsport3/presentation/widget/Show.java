/*
 * Shows a string resource or a literal text as a short toast through the given context.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class Show {

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
