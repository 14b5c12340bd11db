// Stand-in for shizhefei ViewPagerIndicator (not served): transition.OnTransitionTextListener.
package com.shizhefei.view.indicator.transition;

import android.widget.TextView;

/**
 * 标签文字的选中/未选中样式：颜色，及以 sp 计的字号。
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** 按选中与否设置标签文字 */
    public void onTransition(TextView tab, boolean selected) {
        // Switches outright; the library blends colour and size as the page slides.
        tab.setTextColor(selected ? selectColor : unSelectColor);
        tab.setTextSize(selected ? selectSize : unSelectSize);
    }
}
