/*
 * Shows a full-width popup with take-photo, pick-photo and cancel buttons over a semi-transparent
 * backdrop. The constructor inflates the layout and lets ButterKnife fill the @BindView fields. It
 * then routes both photo buttons to the caller's listener, which has to tell them apart by view
 * id. Cancel, and a touch released above the button panel, dismiss the window.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;

public class SelectPhotoWindow extends PopupWindow {


    @BindView(R.id.pop_layout)
    public LinearLayout mPopLayout;

    @BindView(R.id.btn_take_photo)
    public Button btn_take_photo;
    @BindView(R.id.btn_pick_photo)
    public Button btn_pick_photo;
    @BindView(R.id.btn_cancel)
    public Button btn_cancel;

    /**
     * itemsOnClick is shared by the two photo buttons and is not attached to cancel, which
     * onClickCancel handles.
     */
    public SelectPhotoWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_select_photo, null);
        this.setContentView(view);
        // Must run before mPopLayout or the buttons are used, because they are null until bound.
        ButterKnife.bind(this, view);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 让popupwindow的内容加上动画
        mPopLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0222222);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);

        // 点击弹出内容以上的区域时关闭窗体
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // top is the panel's offset inside the content view, and getY is relative to that
                // same view; e.g. with top 600, a release at y 400 lands on the dimmed area and
                // dismisses.
                int top = mPopLayout.getTop();
                int y = (int) event.getY();
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN here is what lets this listener receive the later
                // ACTION_UP checked above.
                return true;
            }
        });

    }





    /**
     * Bound through the annotation rather than itemsOnClick, so cancel only closes the window.
     */
    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        dismiss();
    }
}
