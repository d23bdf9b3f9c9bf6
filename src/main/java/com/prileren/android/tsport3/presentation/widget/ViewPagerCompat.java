/*
 * A ViewPager whose paging can be switched off and which leaves horizontal drags to embedded maps
 * and charts. While scrollEnable is false, intercept and touch handling both return false, so the
 * pager neither steals nor handles swipes. canScroll reports a scrollable child whenever the touch
 * lands on a MapView, LineChart, HeartChart or MyBarChart more than 100 px from either side, or on
 * any view tagged "cantScroll". ViewPager then leaves that drag to the child.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

public class ViewPagerCompat extends ViewPager {


	public ViewPagerCompat(Context context) {
		super(context);
	}


	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否能滑动
	private boolean scrollEnable = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 是否能滑动
		if (!scrollEnable) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}




	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 是否能滑动
		if (!scrollEnable)
			return false;
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performClick() {
		return super.performClick();




	}

	/**
	 * Returns this for chaining; applies from the next touch event.
	 */
	public ViewPagerCompat setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
		return this;
	}

	/**
	 * 让支持拖拽的控件拖动
	 */

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {


		// Example: with pager width 1080, drags starting between x 101 and 979 on a chart go to
		// the chart, while edge drags still page. The tag check applies at any x.
		if ( v instanceof MapView && x > 100 && x < getWidth()-100 || v instanceof LineChart &&  x > 100 && x < getWidth() - 100 || v instanceof HeartChart&&  x > 100 && x < getWidth() - 100 || v instanceof MyBarChart &&   x > 100 && x < getWidth() - 100  || "cantScroll".equals(v.getTag())) {
                return true;
        }
		return super.canScroll(v, checkV, dx, x, y);
	}
}
