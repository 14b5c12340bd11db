// Stand-in for shizhefei ViewPagerIndicator (not served): transition.OnTransitionTextListener under its scrambled name a.a_2.
package com.shizhefei.view.indicator.a;

import android.widget.TextView;

/**
 * 标签文字的选中/未选中样式：a(int, int) 设颜色（setColor），a(float, float) 设字号 sp（setSize）。
 */
public class a_2 {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public a_2 a(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public a_2 a(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** 按选中与否设置标签文字 */
    public void onTransition(TextView tab, boolean selected) {
        tab.setTextColor(selected ? selectColor : unSelectColor);
        tab.setTextSize(selected ? selectSize : unSelectSize);
    }
}
