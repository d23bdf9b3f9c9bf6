/*
 * Hosts the unpair screen: it hands BaseActivity the fragment and presenter classes to build,
 * supplies the toolbar title from string resources, and shows a left arrow that closes the screen.
 */
package com.prileren.android.tsport3.presentation.unpair;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

public class UnpairActivity extends BaseActivity<UnpairFragment, UnpairPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        // mLeftImage is dereferenced right after setContentView, so its binding has to be in place
        // by the time this callback runs; this class never binds it itself.
        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }

    @Override
    protected String getToolbarTitle() {
        return this.getResources().getString(R.string.title_unpair);
    }

    @Override
    protected Class<UnpairFragment> getViewClass() {
        return UnpairFragment.class;
    }

    @Override
    protected Class<UnpairPresenter> getPresenterClass() {
        return UnpairPresenter.class;
    }

    /**
     * Tapping the left arrow and pressing the system back key both end up here, and finish()
     * closes the activity directly.
     */
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        finish();
    }
}
