/*
 * Gives callers separate on and off callbacks over a library switch. setOnStateChangedListener
 * installs a checked-change listener that routes each change to toggleToOn or toggleToOff.
 * toggleSwitch and setOpened both only set the checked state.
 */
package com.daltavia.core.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

/**
 * 开关按钮：toggleSwitch 设置开关状态，状态改变时回调 OnStateChangedListener。
 */
public class UiKitSwitchButton extends SwitchButton {

    /**
     * Kept so getOnStateChangedListener can return it; the callbacks run through the library
     * listener.
     */
    private OnStateChangedListener onStateChangedListener;

    public UiKitSwitchButton(Context context) {
        super(context);
    }

    public UiKitSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiKitSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void toggleSwitch(boolean on) {
        setChecked(on);
    }

    public boolean isOpened() {
        return isChecked();
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return onStateChangedListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
        // Null also removes the library listener. The callbacks receive this wrapper rather than
        // the view the lambda is given.
        setOnCheckedChangeListener(listener == null ? null : (view, isChecked) -> {
            if (isChecked) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        });
    }

    public interface OnStateChangedListener {
        void toggleToOn(UiKitSwitchButton view);

        void toggleToOff(UiKitSwitchButton view);
    }
}
