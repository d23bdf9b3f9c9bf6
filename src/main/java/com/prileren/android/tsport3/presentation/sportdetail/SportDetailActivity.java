/*
 * Styles the base toolbar for the sport detail screen and sends its single action item to the
 * view's more prompt. The back arrow and the system back key both just finish the activity.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

/**
 * Hosts SportDetailFragment with SportDetailPresenter. The fragment reads the starter's extras
 * "sportId" (a String), "isRunIndoor" and "SportType" from this activity's intent. The toolbar's
 * one menu item offers the delete.
 */
public class SportDetailActivity extends BaseActivity<SportDetailFragment, SportDetailPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    /**
     * The toolbar and the status bar both get history_sport_bg. Window.setStatusBarColor is an API
     * 21 call.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.drawable.white_left_arrow);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.history_sport_bg));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.history_sport_bg));
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the item on the toolbar instead of in the overflow menu.
        menu.add(R.string.more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so any selected item opens the more prompt and is reported as
        // handled.
        mView.showMore();
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_sport_detail);
    }

    @Override
    protected Class<SportDetailFragment> getViewClass() {
        return SportDetailFragment.class;
    }

    @Override
    protected Class<SportDetailPresenter> getPresenterClass() {
        return SportDetailPresenter.class;
    }

    /**
     * finish is called without super.onBackPressed, so a tap on left_image and the system back key
     * close the activity in the same way.
     */
    @OnClick(R.id.left_image)
    @Override
    public void onBackPressed() {
        finish();
    }
}
