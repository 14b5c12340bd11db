// Stand-in for shizhefei ViewPagerIndicator (not served): IndicatorViewPager under its scrambled name d.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 把标签栏和 ViewPager 连起来：翻页时选中对应标签并通知页面切换监听，点标签时翻到对应页。
 * 方法名沿用代码里的混淆名：a(a_2) 设适配器，a(int, boolean) 翻页，a(e) 设页面切换监听。
 */
public class d {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private e onPageChangeListener;
    private int currentItem;

    public d(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int preItem = currentItem;
                currentItem = position;
                indicatorView.select(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.a(preItem, position);
                }
            }
        });
    }

    /** setAdapter：页面交给 ViewPager，标签交给标签栏 */
    public void a(a_2 adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        currentItem = viewPager.getCurrentItem();
        indicatorView.setTabs(adapter, viewPager);
    }

    /** setCurrentItem */
    public void a(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
    }

    /** setOnIndicatorPageChangeListener */
    public void a(e listener) {
        onPageChangeListener = listener;
    }

    /**
     * 标签加 Fragment 页面的适配器（IndicatorFragmentPagerAdapter）：b() 页数，
     * a(int, View, ViewGroup) 标签视图，c(int) 页面，a(Object) 页面位置。
     */
    public abstract static class a_2 {

        final PagerAdapter pagerAdapter;

        public a_2(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return c(position);
                }

                @Override
                public int getCount() {
                    return b();
                }

                @Override
                public int getItemPosition(Object object) {
                    return a(object);
                }
            };
        }

        public abstract int b();

        public abstract View a(int position, View convertView, ViewGroup container);

        public abstract Fragment c(int position);

        /** getItemPosition：默认页面位置不变 */
        public int a(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    /** 页面切换监听（OnIndicatorPageChangeListener） */
    public interface e {

        void a(int preItem, int currentItem);
    }
}
