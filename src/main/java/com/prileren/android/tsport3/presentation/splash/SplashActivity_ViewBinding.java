/*
 * Binds the splash activity's pager, welcome button and circle indicator into its fields, and
 * sends clicks on the welcome button to its welcome method. The one-argument constructor binds
 * against the window's decor view. The two-argument one looks up each view by id and fails with an
 * exception naming the field if the view is missing or has another type. unbind reverses all of
 * this and may run only once.
 */
package com.prileren.android.tsport3.presentation.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

import me.relex.circleindicator.CircleIndicator;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Holds the welcome button so that unbind can detach its click listener after the target is
   * gone.
   */
  private View view7f1100e5;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.splash_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.splash_welcome, "field 'mWelcomeButton' and method 'welcome'");
    target.mWelcomeButton = Utils.castView(view, R.id.splash_welcome, "field 'mWelcomeButton'", Button.class);
    view7f1100e5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls welcome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcome();
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.splash_indicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is cleared before anything else, so a second unbind call fails here and does not
    // silently pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mWelcomeButton = null;
    target.mIndicator = null;

    view7f1100e5.setOnClickListener(null);
    view7f1100e5 = null;
  }
}
