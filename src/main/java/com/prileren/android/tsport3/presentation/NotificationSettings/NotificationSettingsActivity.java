/*
 * Hosts the notification settings screen by telling BaseActivity which fragment and presenter
 * classes to use and which title to show. It also loads the base layout, sets the back arrow image
 * and closes the screen when that arrow is tapped or the system back key is pressed.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

/**
 * @file NotificationSettingsActivity
 * @brief 通知设置
 */
public class NotificationSettingsActivity extends BaseActivity<NotificationSettingsFragment,
    NotificationSettingsPresenter> {
  @BindView(R.id.left_image)
  public ImageView mLeftImage;

  @Override
  protected void onCreateView(Bundle savedInstanceState) {

    setContentView(R.layout.activity_base);

    //返回键
    mLeftImage.setImageResource(R.mipmap.left_arrow);

  }

  @Override
  protected String getToolbarTitle() {

    return getResources().getString(R.string.title_notification_setting);
  }

  @Override
  protected Class<NotificationSettingsFragment> getViewClass() {
    return NotificationSettingsFragment.class;
  }

  @Override
  protected Class<NotificationSettingsPresenter> getPresenterClass() {
    return NotificationSettingsPresenter.class;
  }


  /**
   * 返回
   */
  @Override
  @OnClick(R.id.left_image)
  public void onBackPressed() {
    // Calls finish instead of the default back handling, so the arrow click and the system back
    // key both just close this activity.
    finish();
  }
}
