/*
 * A second main screen that pages four fragments in a ViewPager kept in step with a tab bar, plus
 * a reply bar for comments. A tab change from either side is mirrored to the other through
 * onTabSelect and onPageSelected, and event-bus events can jump to the activity tab or set the
 * unread badge on the first tab. A UserProfile event opens the reply bar and keyboard. Sending
 * posts the reply as JSON and, on success, publishes a UserSession describing it and clears the
 * input. On start the screen also asks the server for the latest version and offers a download
 * when that version is newer.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.update.UpdateVersionDialog;
import com.cydaren.team.adapter.TabFragmentAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.fcm.UpdateLoadService;
import com.cydaren.team.fragment.HomeFragment;
import com.cydaren.team.fragment.MessageFragment2;
import com.cydaren.team.fragment.MineFragment;
import com.cydaren.team.fragment.MomentsTabFragment;
import com.cydaren.team.model.GetimgModel;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.model.VersionInfo;
import com.cydaren.team.session.UserProfile;
import com.cydaren.team.session.UserSession;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.team.widget.TabEntity;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity2 extends BaseActivity implements View.OnClickListener, OnTabSelectListener {

    CommonTabLayout tabLayout;
    ViewPager viewPager;
    private RelativeLayout sendMessageLayout;
    private EditText messageInput;
    /**
     * Profile from the most recent UserProfile event; sendReply uses it as the reply target.
     */
    private UserProfile replyTarget;
    String[] tabTitles = {"消息", "活动", "发现", "我的"};
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    /**
     * Icon arrays run parallel to tabTitles: index i of the titles, normal icons and selected
     * icons describes the same tab, so all three need the same length.
     */
    private int[] normalIcons = {R.drawable.main_menu_recommend_normal, R.drawable.main_menu_investment_normal,
            R.drawable.main_menu_my_normal, R.drawable.main_menu_more_normal};
    private int[] selectedIcons = {R.drawable.main_menu_recommend_selected, R.drawable.main_menu_investment_selected,
            R.drawable.main_menu_my_selected, R.drawable.main_menu_more_selected};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that did not exit, in milliseconds; it stays 0 until the first
     * press.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initView();
        initData();
        initListener();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(true).keyboardEnable(true).init();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity2.class);
    }


    @Override
    public Activity getActivity() {
        return null;
    }


    @Override
    public void initView() {
        tabLayout = (CommonTabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.main_viewpager);
        // The order here fixes the tab index: 0 messages, 1 home, 2 moments, 3 mine, matching
        // tabTitles.
        fragments.add(MessageFragment2.newInstance());
        fragments.add(HomeFragment.newInstance());
        fragments.add(MomentsTabFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        sendMessageLayout = (RelativeLayout) findViewById(R.id.rl_send_message);
        messageInput = (EditText) findViewById(R.id.et_message);
        TextView send = (TextView) findViewById(R.id.tv_send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads replyTarget at click time, so the reply goes to whichever profile the last
                // event set.
                sendReply(replyTarget);
            }
        });

        KeyboardUtils.registerKeyboardListener(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(int height) {
                // The reply bar is hidden whenever the keyboard is reported closed (height 0 or
                // less), so dismissing the keyboard also dismisses the bar.
                if (height <= 0) {
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void initData() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(this);

        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
        // The adapter receives the fragments list and tabTitles, which both hold four entries.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes pages.
                tabLayout.setCurrentTab(position);
                viewPager.setCurrentItem(position);
            }
        });
        checkForUpdate();
    }

    public void checkForUpdate() {
        ApiFactory.createApi().checkVersion(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                VersionInfo versionInfo = JsonUtils.fromJson(response.body(), VersionInfo.class);
                // An update is offered only when the response parses, its code equals 1, data is
                // present, and the server versionCode is strictly greater than the installed one.
                // For example, server 12 against installed 11 shows the dialog, but 11 against 11
                // does not.
                if (versionInfo != null && 1 == versionInfo.getCode() && versionInfo.getData() != null) {
                    if (versionInfo.getData().getVersionCode() > (AppUtils.getVersionCode(MainActivity2.this))) {
                        UpdateVersionDialog.showVersion(MainActivity2.this, versionInfo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The download starts only when the user clicks in the dialog.
                                UpdateLoadService.startDownload(MainActivity2.this, versionInfo.getData().getUrl());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Starts on tab 1, the home fragment.
        tabLayout.setCurrentTab(1);
        viewPager.setCurrentItem(1);
        // A limit of 4 exceeds the three neighbours any page can have, so all four fragments stay
        // created while switching.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onStickyEventBusCome(BusEvent event) {
        // BACK_TO_ACTIVITY returns to tab 1. UNREAD_COUNT, whose data must be an Integer, shows
        // the count on tab 0 or hides it when the count is 0 or less.
        if (event.getType().equals(BusEvent.BACK_TO_ACTIVITY)) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
        } else if (event.getType().equals(BusEvent.UNREAD_COUNT)) {
            if ((int) event.getData() > 0) {
                tabLayout.showMsg(0, (int) event.getData());
            } else {
                tabLayout.hideMsg(0);
            }
        }
    }

    @Override
    public void onTabReselect(int i) {

    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.unregisterKeyboardListener(this);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back on tab 0 exits only on a second press within 2000 ms. With lastBackPressTime at 0,
        // a press at 10000 gives a delta of 10000 and only records the time; a press at 11500
        // gives 1500 and calls exitApp.
        if (viewPager.getCurrentItem() == 0) {
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastBackPressTime;
            if (deltaTime > 2000) {
                lastBackPressTime = currentTime;
            } else {
                exitApp();
            }
        } else {
            // From any other tab, back returns to tab 0 without the page animation instead of
            // leaving.
            tabLayout.setCurrentTab(0);
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on the main thread because it changes views and focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserProfile userProfile) {
        replyTarget = userProfile;
        // The stored user_id is compared with the profile's getAvatar value, the same value later
        // sent as be_userId, so a reply aimed at oneself is refused.
        if (SpUtils.getInstance().getString("user_id").equals(replyTarget.getAvatar())) {
            Toast.makeText(activity, "您不能回复自己", Toast.LENGTH_SHORT).show();
        } else {
            sendMessageLayout.setVisibility(View.VISIBLE);
            // Only when getEmail is "1" does the hint name getIntro. The same value is sent as the
            // reply type and, in sendReply, decides whether getIntro is stored as the session
            // token.
            if (userProfile.getEmail().equals("1")) {
                messageInput.setHint("回复:" + userProfile.getIntro());
            }
            // Focus is enabled and requested before showSoftInput so the keyboard has a target.
            messageInput.setFocusable(true);
            messageInput.setFocusableInTouchMode(true);
            messageInput.requestFocus();
            KeyboardUtils.showSoftInput(this);
        }
    }

    /**
     * Requires non-empty input and a UserInfo cached under "login/getuser". Profile fields map to
     * request keys: getUserId to id, getAvatar to be_userId, and getEmail to type.
     */
    private void sendReply(UserProfile userProfile) {
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            Toast.makeText(activity, "回复内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            UserInfo userInfo;
            userInfo = CacheManager.getInstance().getParcelable("login/getuser", UserInfo.getCREATOR());
            HashMap<String, String> params = new HashMap<>();
            params.put("id", userProfile.getUserId());
            params.put("text", messageInput.getText().toString());
            params.put("be_userId", userProfile.getAvatar());
            params.put("userImg", userInfo.getImg());
            params.put("pl_id", SpUtils.getInstance().getString("user_id"));
            params.put("pl_name", userInfo.getName());
            params.put("type", userProfile.getEmail());
            OkGo.<String>post("http://server.example/complaint/insertpl").upJson(JsonUtils.toJson(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserSession userSession = new UserSession();
                            userSession.setName(userInfo.getName());
                            // getEmail must be a numeric string here because Integer.parseInt
                            // throws otherwise.
                            userSession.setType(Integer.parseInt(userProfile.getEmail()));
                            // The input is read before it is cleared at the end of this callback,
                            // so this step must stay ahead of setText("").
                            userSession.setAvatar(messageInput.getText().toString());
                            userSession.setCount(userProfile.getAge());
                            // The data field of the server reply becomes the session flag.
                            userSession.setFlag(JsonUtils.fromJson(response.body(), GetimgModel.class).getData());
                            if (Integer.parseInt(userProfile.getEmail()) == 1) {
                                userSession.setToken(userProfile.getIntro());
                            }
                            // Other subscribers receive the new reply as a UserSession.
                            EventBusUtils.post(userSession);
                            KeyboardUtils.hideSoftInput(MainActivity2.this);
                            messageInput.setText("");
                        }
                    });
        }
    }

}
