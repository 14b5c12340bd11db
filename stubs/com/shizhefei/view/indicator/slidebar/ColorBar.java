// Stand-in for shizhefei ViewPagerIndicator (not served): ColorBar under its real name.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * 与 {@link a_2} 相同。
 */
public class ColorBar extends a_2 {

    public ColorBar(Context context, int color, int height) {
        super(context, color, height);
    }
}
