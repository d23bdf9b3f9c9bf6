/*
 * A ViewPager with switchable paging that leaves horizontal drags to embedded maps and charts, and
 * that sizes its height to its tallest page. Setting scrollEnable to false makes intercept and
 * touch handling return false. canScroll treats MapView, LineChart, HeartChart and MyBarChart as
 * scrollable when touched more than 100 px from either side, and any view tagged "cantScroll" at
 * any position. onMeasure measures every current child and fixes the pager's height to the largest
 * result.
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

public class ViewPagerCompat1 extends ViewPager {


	public ViewPagerCompat1(Context context) {
		super(context);
	}


	public ViewPagerCompat1(Context context, AttributeSet attrs) {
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
	public ViewPagerCompat1 setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
		return this;
	}

	/**
	 * 让支持拖拽的控件拖动
	 */

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {


		// Example: with pager width 1080, only x from 101 to 979 hands the drag to a map or chart.
		if ( v instanceof MapView && x > 100 && x < getWidth()-100 || v instanceof LineChart &&  x > 100 && x < getWidth() - 100 || v instanceof HeartChart&&  x > 100 && x < getWidth() - 100 || v instanceof MyBarChart &&   x > 100 && x < getWidth() - 100  || "cantScroll".equals(v.getTag())) {
                return true;
        }
		return super.canScroll(v, checkV, dx, x, y);
	}

	/**
	 * 记录所有子View中高度最大的子View，并将高度设置为该子View的高度
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the pages currently added as children are measured, so the height can change as
		// ViewPager adds or removes pages.
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified height lets each child report its natural height; e.g. pages of 400,
			// 650 and 500 px yield 650.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height) height = h;
		}
		// EXACTLY forces that height whatever the parent asked for; with no children the pager
		// measures 0 tall.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
