/*
 * Screen hosting the device-finding feature: it gives BaseActivity the FindingFragment and
 * FindingPresenter classes, titles the toolbar and shows a left-arrow back control.
 */
package com.prileren.android.tsport3.presentation.finding;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

public class FindingDeviceActivity extends BaseActivity<FindingFragment, FindingPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_finding_device);
    }

    @Override
    protected Class<FindingFragment> getViewClass() {
        return FindingFragment.class;
    }

    @Override
    protected Class<FindingPresenter> getPresenterClass() {
        return FindingPresenter.class;
    }

    /**
     * Bound to the left layout as well as the back key; it finishes the activity directly without
     * calling the superclass method.
     */
    @Override
    @OnClick(R.id.left_layout)
    public void onBackPressed() {
        finish();
    }

}
