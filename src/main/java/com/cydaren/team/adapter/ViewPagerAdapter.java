package com.cydaren.team.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 引导页的 ViewPager 适配器，每一页是一个现成的 View；做法与 ViewListPagerAdapter 相同
 */
public class ViewPagerAdapter extends ViewListPagerAdapter {

    public ViewPagerAdapter(ArrayList<View> views) {
        super(views);
    }

}
