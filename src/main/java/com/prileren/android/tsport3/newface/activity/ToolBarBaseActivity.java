package com.prileren.android.tsport3.newface.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;

/**
 * Base of a screen with a toolbar whose left image is bound from the layout.
 */
public abstract class ToolBarBaseActivity extends AppCompatActivity {

    @BindView(R.id.left_image)
    protected ImageView mLeftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
    }

    protected abstract int getContentViewId();
}
