/*
 * Fragment that shows two tabs, a feed and a nearby map, in a pager tied to a sliding tab strip.
 * onCreateView sets the layout, looks up the strip and pager, and then runs the hooks.
 * initArguments then attaches the adapter, sets the offscreen limit and binds the strip to the
 * pager. The adapter creates each tab's fragment and title by position.
 */
package com.cydaren.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.cydaren.team.R;
import com.cydaren.team.widget.MyViewPager;
import com.cydaren.utils.android.base.BaseFragment;

public class MomentsTabFragment extends BaseFragment {
    SlidingTabLayout tabLayout;
    MyViewPager viewPager;

    public static MomentsTabFragment newInstance() {
        return new MomentsTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_pyq_new);

        // Both views must be found before initArguments, which dereferences them.
        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (MyViewPager) findView(R.id.viewPager);

        initViews();
        initArguments();
        initListeners();

        return rootView;
    }

    @Override
    public void initArguments() {
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // With only two pages, both stay attached once created, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);
        // The strip is bound after the adapter is set, so it can take its titles from
        // getPageTitle.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Fragment shown on the tab at the given position
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // a new instance is not made on every swipe.
            switch (position) {
                case 0:
                    return MovingFragment.newInstance();
                case 1:
                    return NearbyMapFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem() and getPageTitle(). Any position past 1 yields null from
            // both.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets "动态" and position 1 gets "位置".
            switch (position) {
                case 0:
                    return "动态";
                case 1:
                    return "位置";
                default:
                    return null;
            }
        }
    }
}
