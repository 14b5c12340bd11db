/*
 * A Switch that ignores all touches, so taps reach the parent row, which changes it through
 * openSwitch and closeSwitch.
 */
package com.cydaren.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * 设置页的开关。由所在的行点击切换，自身不处理触摸（触摸交给所在的行）。
 */
public class EaseSwitchButton extends Switch {

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed so it passes on to the parent view.
        return false;
    }

    public boolean isSwitchOpen() {
        return isChecked();
    }

    public void openSwitch() {
        setChecked(true);
    }

    public void closeSwitch() {
        setChecked(false);
    }
}
