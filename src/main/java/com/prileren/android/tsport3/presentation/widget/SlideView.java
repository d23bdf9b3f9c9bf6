/*
 * A vertical LinearLayout that moves its own content under a finger drag. dispatchTouchEvent takes
 * the raw Y change of each move and passes it to scrollOffset. scrollOffset either shifts the
 * view's top edge between 0 and marginTop through layout, or scrolls the content between 0 and
 * realHeight minus parentHeight. onInterceptTouchEvent sums X and Y travel and sets isIntercept
 * once horizontal travel is larger, which stops vertical dragging for the rest of that gesture.
 * Callers set parentHeight, marginTop and realHeight through the setters; until then all three are
 * zero.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideView extends LinearLayout {
    VelocityTracker velocityTracker;
    private Scroller mScroller;
    /**
     * Updated on every handled move, so each delta covers one event rather than the whole gesture.
     */
    private float mLastY = -1; // save event y
    private int mMaxSlop;
    /**
     * Set when the current gesture turns mostly horizontal; while set, dispatchTouchEvent stops
     * moving the view.
     */
    private boolean isIntercept;
    private float xDistance, yDistance, xLast, yLast;
    private final int SCROLL_DURATION = 200;
    int parentHeight = 0, realHeight, marginTop = 0;
    Context context;

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // One tracker per view, fed every event in dispatchTouchEvent.
        velocityTracker = VelocityTracker.obtain();
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mMaxSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * parentHeight bounds content scrolling against realHeight; marginTop is the largest top the
     * view may be laid out at. Returns this for chaining.
     */
    public SlideView setParentHeight(int parentHeight, int marginTop) {
        this.parentHeight = parentHeight;
        this.marginTop = marginTop;
        return this;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
        Log.i("realHeight", realHeight + "");
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset at each down, so the horizontal-versus-vertical test covers only the
                // current gesture.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are summed, so moves of +5 then -5 in X count as 10.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // a mostly horizontal gesture is left to the children
                if (xDistance > yDistance) {
                    isIntercept = true;
                }


                break;

            case MotionEvent.ACTION_UP:
                break;
        }


        // The intercept decision itself is left to LinearLayout; isIntercept only affects this
        // view's own dragging.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch runs before any child sees the event, so the tracker gets even events that
        // children later consume.
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the flag here, before onInterceptTouchEvent sees the same
                // down.
                isIntercept = false;
                mLastY = ev.getRawY();
                // A new touch halts any running scroller animation, so the drag starts from the
                // current position.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isIntercept) {

                    final float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    velocityTracker.computeCurrentVelocity(1000);

                    // The cast truncates, e.g. 2.7 px becomes 2, so slow drags lose fractions of a
                    // pixel per event.
                    scrollOffset((int) deltaY);

                }
                break;
            case MotionEvent.ACTION_UP:
                int YVelocity = (int) velocityTracker.getYVelocity();
                Log.i("YVelocity", "YVelocity=" + YVelocity);
                break;
        }
        // Children still get the event, so dragging runs alongside their normal handling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Positive deltaY means the finger moved down. On a down move, scrolled content returns to
     * scrollY 0 first; only then is the top lowered toward marginTop. On an up move with top at 0,
     * content scrolls until scrollY plus parentHeight reaches realHeight; otherwise the top rises
     * toward 0. Example: marginTop 300, top 280, deltaY 50 gives 330, so the view is laid out at
     * top 300 with the bottom moved by 20.
     */
    void scrollOffset(int deltaY) {

        if (deltaY > 0) {
            if (getScrollY() > 0) {
                // Clamps at zero, e.g. scrollY 10 and delta 30 give scrollTo 0 instead of -20.
                if (getScrollY() - deltaY < 0) {
                    scrollTo(0, 0);
                } else {
                    scrollBy(0, -deltaY);
                }
            } else {
                // No movement when the top already sits at marginTop or above the parent.
                if (getTop() < 0 || marginTop == getTop()) {

                } else {
                    if (getTop() + deltaY <= marginTop) {
                        layout(0, getTop() + deltaY, getWidth(), getBottom() + deltaY);
                    } else {
                        // Moves the bottom by exactly marginTop minus top, so the height is kept.
                        layout(0, marginTop, getWidth(), getBottom() + marginTop - getTop());
                    }

                }


            }
        } else {
            if (getTop() == 0) {
                // Example: parentHeight 800, realHeight 1200, scrollY 380, delta -40 gives 1220,
                // which is not below 1200, so scrollBy 20 stops exactly at 400.
                if (getScrollY() + parentHeight < realHeight) {
                    if (getScrollY() + parentHeight - deltaY < realHeight) {
                        scrollBy(0, -deltaY);

                    } else {
                        scrollBy(0, realHeight - (getScrollY() + parentHeight));
                    }
                }
            } else {
                if (getTop() + deltaY > 0) {
                    layout(0, getTop() + deltaY, getWidth(), getBottom() + deltaY);

                } else {
                    // Snaps the top to 0 and moves the bottom as far, so the view keeps its height
                    // instead of passing 0.
                    layout(0, 0, getWidth(), getBottom() - getTop());
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the gesture coming to this view even when no child takes the
        // down.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
