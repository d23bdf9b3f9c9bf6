/*
 * Hosts the sleep history screen in the shared base activity layout, pairing HistorySleepFragment
 * with HistorySleepPresenter through the base class. It restyles the toolbar, status bar and title
 * for the sleep colour scheme, and the left arrow closes the screen.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

public class HistorySleepActivity extends BaseActivity<HistorySleepFragment, HistorySleepPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        //设置视图
        setContentView(R.layout.activity_base);
        //特别处理: 需要修改为箭头
        mLeftImage.setImageResource(R.drawable.white_left_arrow);
        //修改状态导航背景
        mToolbar.setBackgroundColor(getResources().getColor(R.color.history_sleep_bg));
        // The status bar gets the same colour as the toolbar, so the top of the screen reads as
        // one band.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.history_sleep_bg));
        //标题颜色
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected String getToolbarTitle() {
        //赋值标题
        return getResources().getString(R.string.title_history_sleep);
    }

    @Override
    protected Class<HistorySleepFragment> getViewClass() {
        //赋值视图
        return HistorySleepFragment.class;
    }

    @Override
    protected Class<HistorySleepPresenter> getPresenterClass() {
        //赋值presenter
        return HistorySleepPresenter.class;
    }
    //特别处理：修改箭头按钮功能
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        // Both the arrow and the system back key close the activity directly.
        this.finish();
    }
}
