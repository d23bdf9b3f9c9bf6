/*
 * Shows the sport screen inside the shared base activity. It gives the base the fragment and
 * presenter classes to build, and it recolours the toolbar, title and status bar with the sport
 * background colour.
 */
package com.prileren.android.tsport3.presentation.sport;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

public class SportActivity extends BaseActivity<SportFragment, SportPresenter> {

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The bound title and arrow views come from this layout, so it is set before they are
        // used.
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.drawable.white_left_arrow);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.history_sport_bg));
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.history_sport_bg));
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_sport);
    }

    @Override
    protected Class<SportFragment> getViewClass() {
        return SportFragment.class;
    }

    @Override
    protected Class<SportPresenter> getPresenterClass() {
        return SportPresenter.class;
    }

    /**
     * The toolbar's left arrow and the system back action both run this method, and each simply
     * finishes the activity.
     */
    @OnClick(R.id.left_image)
    @Override
    public void onBackPressed() {
        finish();
    }
}
