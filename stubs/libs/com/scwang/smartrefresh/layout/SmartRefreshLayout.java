// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven Central):
// a pull-to-refresh ViewGroup holding its header and content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * With two or more children the first is the header, laid out just above the content and shown (the
 * content moved down by its height) while refreshing; the others fill the layout. A pull down by the
 * header's height (100dp without one) while enabled, or autoRefresh(), starts refreshing and calls
 * the listener; finishRefresh ends it.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts refreshing unless already refreshing, and tells the listener. */
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        mRefreshing = true;
        requestLayout();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        requestLayout();
        return this;
    }

    private View header() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isEnabled() && !mRefreshing) {
            View header = header();
            float trigger = header != null && header.getHeight() > 0 ? header.getHeight()
                    : 100 * getResources().getDisplayMetrics().density;
            View content = getChildAt(getChildCount() - 1);
            if (ev.getY() - mDownY >= trigger && (content == null || !content.canScrollVertically(-1))) {
                autoRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View header = header();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            if (child == header) {
                int h = child.getLayoutParams() != null ? child.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
                child.measure(exactWidth, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = header();
        int offset = header != null && mRefreshing ? header.getMeasuredHeight() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, offset - child.getMeasuredHeight(), r - l, offset);
            } else {
                child.layout(0, offset, r - l, offset + b - t);
            }
        }
    }
}
