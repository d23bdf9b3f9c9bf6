/*
 * Shows a full-screen popup whose bottom panel holds a number picker. setOptions and
 * setDisplayedValues configure the picker. Save sends the value to the optional listener, posts it
 * on the default EventBus as a MessageEvent with tag, then closes. Cancel or a tap above the panel
 * closes without sending anything.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class NumberPickerWindow extends PopupWindow {
    @BindView(R.id.pop_layout)
    public LinearLayout mPopLayout;
    @BindView(R.id.cacel_button)
    public Button mCancelButton;
    @BindView(R.id.save_button)
    public Button mSaveButton;
    @BindView(R.id.info_picker)
    public NumberPicker mNumberPicker;
    @BindView(R.id.picker_text)
    public TextView mPickerText;

    /**
     * Copied into the MessageEvent posted on save, and left empty unless setTag is called.
     */
    public String tag = "";
    OnSelectValueListener onSelectValueListener;

    public NumberPickerWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_window, null);
        setContentView(view);
        // Binding must follow inflation and come before the field uses below.
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        mPopLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        this.setBackgroundDrawable(new ColorDrawable(0xb0222222));
        // The root view ends the popup when a touch is released above the panel's top edge, and it
        // returns true for every event it receives.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = mPopLayout.getTop();
                int y = (int) event.getY();
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns this so that the tag and listener setters can be chained.
     */
    public NumberPickerWindow setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @OnClick(R.id.cacel_button)
    public void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.save_button)
    public void onClickSave() {
        if(onSelectValueListener!=null){
            onSelectValueListener.onSelectValue(mNumberPicker.getValue());
        }
        // The event is posted even when a listener is set, so both receive the same value.
        EventBus.getDefault().post(new MessageEvent(tag, mNumberPicker.getValue()));
        dismiss();

    }

    public void setOptions(int start, int end, int defaultValue, int interval) {
        mNumberPicker.setMinValue(start);
        mNumberPicker.setMaxValue(end);
        mNumberPicker.setInterval(interval);
        // The range and interval are set first, so the default value is applied against the new
        // settings.
        mNumberPicker.setValue(defaultValue);

    }

    public void setDisplayedValues(String[] displayedValues) {
        mNumberPicker.setDisplayedValues(displayedValues);
    }

    public void setComments(String str) {
        mPickerText.setText(str);
    }

    public NumberPickerWindow setOnSelectValueListener(OnSelectValueListener onSelectValueListener) {
        this.onSelectValueListener = onSelectValueListener;
        return this;
    }

    public interface OnSelectValueListener {
        public void onSelectValue(int v);
    }
}
