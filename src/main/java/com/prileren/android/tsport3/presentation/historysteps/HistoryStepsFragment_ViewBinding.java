/*
 * Looks up the steps history fragment's tab strip and pager in its root view, and nulls them again
 * on unbind, which may run only once.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

public class HistoryStepsFragment_ViewBinding implements Unbinder {
  private HistoryStepsFragment target;

  @UiThread
  public HistoryStepsFragment_ViewBinding(HistoryStepsFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either fails here instead of leaving a null
    // field for setupViewPager to hit.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.history_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.history_viewpager, "field 'mViewPager'", ViewPagerCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryStepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into the exception above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
