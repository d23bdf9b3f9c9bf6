/*
 * Rotates each pager page about its vertical axis by 70 degrees per unit of position, so a page at
 * position -1 turns -70 degrees.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(70f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }


}
