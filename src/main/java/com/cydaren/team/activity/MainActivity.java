/*
 * Hosts four tab fragments under a bottom bar of four buttons and switches between them by hiding
 * and showing fragments in one container. The fragments are created once in initView and kept in a
 * SparseArray keyed by tab index. selectTab is the only place that changes currentTab, runs the
 * transaction and updates the buttons' selected state. A tab can be chosen by a button click, by
 * an intent delivered to onNewIntent, or by an event-bus event, and the same event bus carries the
 * unread count shown on a badge.
 */
package com.cydaren.team.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydaren.team.R;
import com.cydaren.team.fragment.HomeFragment;
import com.cydaren.team.fragment.MessageFragment;
import com.cydaren.team.fragment.MineFragment;
import com.cydaren.team.fragment.NearbyMapFragment;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.base.BaseEvent;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static so other code can tell, without an instance, whether this screen is
     * between onResume and onPause.
     */
    public static boolean isResumed = false;
    private static final int TAB_MESSAGE = 0;
    private static final int TAB_ACTIVITY = 1;
    private static final int TAB_DISCOVER = 2;
    private static final int TAB_MINE = 3;
    /**
     * -1 means no tab is shown yet, which selectTab treats as having no old fragment.
     */
    private int currentTab = -1;
    Button menuButtonMessage;
    Button menuButtonActivity;
    Button menuButtonDiscover;
    Button menuButtonMine;
    private SparseArray<Fragment> fragments = null;
    TextView unreadBadge;

    /**
     * Intent extra holding the tab index; launch writes it and onNewIntent reads it.
     */
    private static final String EXTRA_TABLE_NUMBER = "tableNumber";

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run before initListener because the listeners and the first selectTab call
        // use the buttons and fragments it creates.
        initView();
        initData();
        initListener();


    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void initView() {

        menuButtonMessage = (Button) findViewById(R.id.main_menu_01);
        menuButtonActivity = (Button) findViewById(R.id.main_menu_02);
        menuButtonDiscover = (Button) findViewById(R.id.main_menu_03);
        menuButtonMine = (Button) findViewById(R.id.main_menu_04);

        unreadBadge = findViewById(R.id.unread_notice_number);
        fragments = new SparseArray<>();
        fragments.put(TAB_MESSAGE, MessageFragment.newInstance(TAB_MESSAGE));
        fragments.put(TAB_ACTIVITY, HomeFragment.newInstance());
        fragments.put(TAB_DISCOVER, NearbyMapFragment.newInstance());
        fragments.put(TAB_MINE, MineFragment.newInstance());

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        menuButtonMessage.setOnClickListener(this);
        menuButtonActivity.setOnClickListener(this);
        menuButtonDiscover.setOnClickListener(this);
        menuButtonMine.setOnClickListener(this);
        // The first tab is shown without animation; because currentTab is still -1, the guard in
        // selectTab cannot skip it.
        selectTab(TAB_ACTIVITY , false);
    
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_menu_01: {
                selectTab(TAB_MESSAGE, true);
                break;
            }
            case R.id.main_menu_02: {
                selectTab(TAB_ACTIVITY, true);
                break;
            }
            case R.id.main_menu_03: {
                selectTab(TAB_DISCOVER, true);
                break;
            }
            case R.id.main_menu_04: {
                selectTab(TAB_MINE, true);
                break;
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that getIntent returns the new one; without it
        // the original launch intent would be read.
        setIntent(intent);
        // A missing extra falls back to the activity tab; values outside 0 to 3 change nothing.
        int tabNumber = getIntent().getIntExtra(EXTRA_TABLE_NUMBER, TAB_ACTIVITY);
        if (tabNumber == TAB_MESSAGE) {
            selectTab(TAB_MESSAGE, false);
        } else if (tabNumber == TAB_ACTIVITY) {
            selectTab(TAB_ACTIVITY, false);
        } else if (tabNumber == TAB_DISCOVER) {
            selectTab(TAB_DISCOVER, false);
        } else if (tabNumber == TAB_MINE) {
            selectTab(TAB_MINE, false);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onEventBusCome(BusEvent busEvent) {
        super.onEventBusCome(busEvent);
        if (busEvent.getType().equals(BusEvent.SWITCH_TO_MESSAGE)) {
            selectTab(TAB_MESSAGE, true);
        } else if (busEvent.getType().equals(BusEvent.SWITCH_TO_ACTIVITY)) {
            selectTab(TAB_ACTIVITY, true);
        } else if (busEvent.getType().equals(BusEvent.SWITCH_TO_DISCOVER)) {
            selectTab(TAB_DISCOVER, true);
        } else if (busEvent.getType().equals(BusEvent.SWITCH_TO_MINE)) {
            selectTab(TAB_MINE, true);
        } else if (busEvent.getType().equals(BusEvent.UNREAD_COUNT)) {
            // The data is cast to int, so this event must carry an Integer. A count of 0 or less
            // hides the badge with INVISIBLE, which keeps its layout space.
            if ((int) busEvent.getData() > 0) {
                unreadBadge.setText(String.valueOf((int) busEvent.getData()));
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing when tab is already current. Otherwise it picks the slide direction from the
     * index order: going from tab 1 to tab 3 enters from the right, and going from 3 to 0 enters
     * from the left.
     */
    private void selectTab(int tab, boolean withAnim) {

        if (tab == currentTab) {
            return;
        }

        Fragment oldFragment;
        if (currentTab < 0) {
            oldFragment = null;
        } else {
            oldFragment = fragments.get(currentTab);
        }
        Fragment newFragment = fragments.get(tab);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (withAnim) {
            // On the first call currentTab is -1, so any tab counts as greater; this matters only
            // when withAnim is true.
            if (tab > currentTab) {
                ft.setCustomAnimations(R.anim.util_enter_from_right, R.anim.util_exit_to_left);
            } else {
                ft.setCustomAnimations(R.anim.util_enter_from_left, R.anim.util_exit_to_right);
            }
        }

        if (oldFragment != null) {
            // The fragments' own onPause and onResume are called directly because hiding and
            // showing in a transaction does not move them through those lifecycle calls.
            oldFragment.onPause();
        }
        if (newFragment.isAdded()) {
            newFragment.onResume();
        } else {
            // A fragment is added only the first time its tab is shown; later visits just show it
            // again, keeping its state.
            ft.add(R.id.main_content, newFragment);

        }

        if (oldFragment != null) ft.hide(oldFragment);
        ft.show(newFragment);
        // commit is asynchronous, so the new fragment becomes visible after this method returns.
        ft.commit();

        currentTab = tab;

        // Exactly one button ends up selected, marking the active tab.
        menuButtonMessage.setSelected(currentTab == TAB_MESSAGE);
        menuButtonActivity.setSelected(currentTab == TAB_ACTIVITY);
        menuButtonDiscover.setSelected(currentTab == TAB_DISCOVER);
        menuButtonMine.setSelected(currentTab == TAB_MINE);

    }

    /**
     * Starts MainActivity with the tab index as an extra and also posts a matching switch event
     * for positions 0 to 3; any other position only starts the activity.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TABLE_NUMBER, position);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        if (position == TAB_MESSAGE) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SWITCH_TO_MESSAGE));
        } else if (position == TAB_ACTIVITY) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SWITCH_TO_ACTIVITY));
        } else if (position == TAB_DISCOVER) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SWITCH_TO_DISCOVER));
        } else if (position == TAB_MINE) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SWITCH_TO_MINE));
        }
    }

}
