// Stand-in for shizhefei ViewPagerIndicator (not served): OnTransitionTextListener under its real name.
package com.shizhefei.view.indicator.transition;

import com.shizhefei.view.indicator.a.a_2;

/**
 * 与 {@link a_2} 相同，方法用原名。
 */
public class OnTransitionTextListener extends a_2 {

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        a(selectColor, unSelectColor);
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        a(selectSize, unSelectSize);
        return this;
    }
}
