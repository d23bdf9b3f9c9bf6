/*
 * Butter Knife binding that fills the fragment's pager and tab fields from its inflated root and
 * sets them back to null on unbind.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

/**
 * Binds the detail pager and its tabs.
 */
public class SportDetailFragment_ViewBinding implements Unbinder {
  private SportDetailFragment target;

  @UiThread
  public SportDetailFragment_ViewBinding(SportDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class, which here is ViewPagerCompat and TabLayout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.maincontent_viewPager, "field 'mViewPager'", ViewPagerCompat.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sport_detail_tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDetailFragment target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
