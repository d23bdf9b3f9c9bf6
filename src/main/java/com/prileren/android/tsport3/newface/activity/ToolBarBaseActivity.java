package com.prileren.android.tsport3.newface.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.AcBase;

/**
 * Base of a screen with a toolbar (layout_toolbar) whose left image is bound from the layout and
 * goes back. The screen sets the toolbar's title.
 */
public abstract class ToolBarBaseActivity extends AcBase {

    @BindView(R.id.left_image)
    protected ImageView mLeftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mLeftImage.setOnClickListener(v -> onBackPressed());
    }

    protected abstract int getContentViewId();
}
