/*
 * Shows a tabbed list of activity categories. The category types are read from a cached JSON
 * string, and a leading recommended tab with id -1 is added in front. For each tab it creates one
 * ActivityListFragment and one BusEvent with a random code. A ScrollIndicatorView and a ViewPager
 * are joined through IndicatorViewPager, and TopTabAdapter supplies each tab's label and fragment
 * by the same index. onCreate must run initViews before handleIntent and bindListeners, because
 * both use the tab list and the indicator helper that initViews builds. A category passed in the
 * intent is selected by posting a SELECT_TAB event, which onMessage turns into a tab switch.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.team.R;
import com.cydaren.team.fragment.ActivityListFragment;
import com.cydaren.team.model.ActivityTypeBean;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.DensityUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ActiveActivity extends BaseActivity {

    /**
     * 跳转到活动
     */
    public static Intent newIntent(Context context, ActivityTypeBean topic) {
        Intent intent = new Intent(context, ActiveActivity.class);
        intent.putExtra(TAB_TYPE_KEY, topic);
        return intent;
    }

    ViewPager pager;

    ScrollIndicatorView indicator;
    private static final String TAB_TYPE_KEY = "tab_type";
    private List<ActivityTypeBean> activityTypes = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<BusEvent> messages = new ArrayList<>();

    private IndicatorViewPager indicatorHelper;
    private TopTabAdapter topTabAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        initViews();
        // initViews finishes the activity when the cache holds no types. Returning here stops
        // handleIntent and bindListeners from running, since bindListeners would use an
        // indicatorHelper that was never created.
        if (isFinishing()) {
            return;
        }
        handleIntent();
        bindListeners();
    }


    @Override
    public void initViews() {
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        Objects.requireNonNull(titleView).setText("活动列表");
        // A missing or unparsable cache value leaves the list null or empty, which the check just
        // below handles.
        activityTypes = JsonUtils.parseList(CacheManager.getInstance().getString("com.lewan.ring.action.activity.type"), ActivityTypeBean.class);
        if (activityTypes == null || activityTypes.isEmpty()) {
            finish();
            return;
        }
        // The added tab shifts every cached type one position to the right, so three cached types
        // give a pager of four pages at indexes 0 to 3.
        activityTypes.add(0, new ActivityTypeBean(-1, "推荐"));
        for (int i = 0; i < activityTypes.size(); i++) {
            // Only the first four pages, indexes 0 to 3, get true as the third factory argument;
            // every later page gets false.
            if (i < 4) {
                fragments.add(ActivityListFragment.newInstance(i, activityTypes.get(i), true));
            } else {

                fragments.add(ActivityListFragment.newInstance(i, activityTypes.get(i), false));
            }
            // messages stays the same length as fragments, one entry per page, and is exposed
            // through getMessages.
            messages.add(new BusEvent(UUID.randomUUID().toString()));
        }

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#A145FF"),
                Color.parseColor("#8681a2")).setSize(15.400001F, 14));
        indicator.setScrollBar(new ColorBar(this,
                Color.parseColor("#A145FF"), 4));
        // Setting the offscreen limit to the tab count keeps every page's fragment alive, so
        // swiping never destroys and rebuilds a list.
        pager.setOffscreenPageLimit(activityTypes.size());
        indicatorHelper = new IndicatorViewPager(indicator, pager);
        setupPager();
    }

    @Override
    public void handleIntent() {
        if (getIntent() != null) {
            ActivityTypeBean activityType = getIntent().getParcelableExtra(TAB_TYPE_KEY);
            if (activityType != null) {
                // The loop does not stop at the first match: each type whose id equals the extra's
                // id posts its own event carrying that index.
                for (int i = 0; i < activityTypes.size(); i++) {
                    if (activityTypes.get(i).getId() == activityType.getId()) {
                        EventBusUtils.post(new BusEvent(BusEvent.SELECT_TAB,
                                Integer.valueOf(i)));
                    }

                }

            }

        }
    }

    @Override
    public void bindListeners() {
        // Runs on every page change, including a return to a page that was already loaded.
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                try {
                    // currentItem is used as an index into fragments. Any exception is printed and
                    // ignored, and onResume is called directly only on a fragment whose isLoadData
                    // is true.
                    ActivityListFragment fragment = (ActivityListFragment) fragments.get(currentItem);
                    if (null != fragment && fragment.isLoadData()) {
                        fragment.onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onMessage(BusEvent event) {
        super.onMessage(event);
        if (event.getCode().equals(BusEvent.SELECT_TAB)) {
            // handleIntent boxed the index as an Integer, so this unboxing cast matches it; false
            // turns off the smooth scroll animation.
            int tabIndex = (int) event.getData();
            indicatorHelper.setCurrentItem(tabIndex, false);
        }
    }

    private void setupPager() {
        // end equals the tab count, so the adapter covers every page.
        if (activityTypes != null && activityTypes.size() > 0) {
            topTabAdapter = new TopTabAdapter(0, activityTypes.size());
            indicatorHelper.setAdapter(topTabAdapter);
        }

    }

    public ArrayList<BusEvent> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<BusEvent> messages) {
        this.messages = messages;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Serves positions from start up to end minus one. setupPager always passes 0 as start, so
     * positions map straight onto activityTypes and fragments.
     */
    private class TopTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private int start;
        private int end;

        public TopTabAdapter(int start, int end) {
            super(getSupportFragmentManager());
            this.start = start;
            this.end = end;
        }

        @Override
        public int getCount() {
            return end - start;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused as it is, and its padding and text are reset on
                // every call so that values from another position never show.
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // Converts the 12dp horizontal padding to pixels for the device density.
            int padding = DensityUtils.dp2px(getApplicationContext(), 12);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(activityTypes.get(position).getTypename());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the instance built in initViews rather than a new one, so each page keeps
            // the fragment created for it.
            return fragments.get(position);
        }


    }

    private class ContentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(activityTypes.get(position % activityTypes.size()).getTypename());
            int padding = DensityUtils.dp2px(context, 10);
            textView.setPadding(padding, 0, padding, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
