// Stand-in for youth Banner 1.4 (not served): page transformers for Banner.setBannerAnimation.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播翻页动画。
 */
public class Transformer {

    /** 默认翻页：ViewPager 自身的左右平移 */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // 平移已由 ViewPager 完成，页面不再额外变换
        }
    };
}
