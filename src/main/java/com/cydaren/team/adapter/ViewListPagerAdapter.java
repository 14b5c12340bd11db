/*
 * Pages through a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * pager container and returns that view as the page key, and destroyItem removes it again. The
 * same views are reused rather than rebuilt, which works because each one is removed before it is
 * added again.
 */
package com.cydaren.team.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

// Pager列表填充
public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object){
        container.removeView(views.get(position));
    }
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key by identity, since the key is the view itself.
        return view == object;
    }
}
