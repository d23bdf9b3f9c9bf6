/*
 * Inflates the delete-confirmation layout into a full-width popup whose panel slides in from the
 * bottom over a tinted backdrop. The delete button only calls the caller's listener, so the popup
 * does not dismiss itself for it.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prileren.android.tsport3.R;

/**
 * Full-width popup asking to delete a sport record. The caller's listener handles the delete
 * button; cancel, or a touch above the panel, just dismisses.
 */
public class DeleteSportWindow extends PopupWindow {

    public LinearLayout mPopLayout;

    public DeleteSportWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_delete_sport, null);
        setContentView(view);
        mPopLayout = view.findViewById(R.id.pop_layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so the back key dismisses it.
        setFocusable(true);
        mPopLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        setBackgroundDrawable(new ColorDrawable(0xb0222222));
        view.findViewById(R.id.btn_delete).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // Every touch on the content view is consumed, and only a release above the panel's top
        // edge, on the backdrop, dismisses the popup.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < mPopLayout.getTop()) {
                dismiss();
            }
            return true;
        });
    }
}
