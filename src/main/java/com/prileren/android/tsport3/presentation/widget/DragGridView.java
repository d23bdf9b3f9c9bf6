package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose cells are reordered by long-press and drag. A long press enters edit mode (reported
 * once through isEdit(true)) and picks the cell up; while it is held, isSwap(true) is reported, and
 * each cell it is dragged over is swapped with it through onChange(from, to). Releasing reports
 * isSwap(false). The listener does the swap in the data.
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        void isSwap(boolean isSwap);

        void isEdit(boolean isEdit);

        void onChange(int from, int to);
    }

    private boolean isEdit;
    private boolean isDragging;
    private int mDragPosition = INVALID_POSITION;
    private OnChanageListener onChanageListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position);
                return true;
            }
        });
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    private void startDrag(int position) {
        if (!isEdit) {
            isEdit = true;
            if (onChanageListener != null) {
                onChanageListener.isEdit(true);
            }
        }
        isDragging = true;
        mDragPosition = position;
        // Keeps a scrolling parent from taking the drag over.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onChanageListener != null) {
            onChanageListener.isSwap(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(mDragPosition, position);
                    }
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                mDragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onChanageListener != null) {
                    onChanageListener.isSwap(false);
                }
                // Lets the grid end its own press state without a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                break;
            default:
                break;
        }
        return true;
    }
}
