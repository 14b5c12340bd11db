// Stand-in for shizhefei ViewPagerIndicator (not served): IndicatorViewPager under its real name.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 {@link d} 相同，方法用原名。
 */
public class IndicatorViewPager extends d {

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        a(adapter);
    }

    /** 与 {@link d.a_2} 相同，方法用原名 */
    public abstract static class IndicatorFragmentPagerAdapter extends a_2 {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public int b() {
            return getCount();
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }

        @Override
        public Fragment c(int position) {
            return getFragmentForPage(position);
        }
    }
}
