/*
 * Shows the signed-in user's own profile: cover, nickname, real-name status, age with a gender
 * icon, signature, a four-column photo grid, tags, and two tabs for that user's activity list and
 * a review list. onCreate binds the views, then builds the tabs and the photo adapter once. Each
 * onResume requests the profile for the stored "user_id". userInfoCallback parses the reply,
 * caches it and posts USER_INFO_LOADED on the event bus, and onEvent fills the views from that
 * event, so the screen refreshes every time it comes back to the foreground. Tapping a photo opens
 * a preview, and the forward action opens the profile editor.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.AccountImgAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.fragment.ActivityListFragment2;
import com.cydaren.team.fragment.ReviewFragment;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.widget.GridSpacingItemDecoration;
import com.cydaren.team.widget.SquaresScaleImageView;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.DensityUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class MyInformationActivity extends BaseActivity {

    /**
     * Each title labels the tab at the same index, and the array length sets the page count, so
     * the order must match the fragments list (0 activities, 1 messages).
     */
    private static final String[] TAB_TITLES = new String[]{"活动", "留言"};
    SquaresScaleImageView coverImage;

    TextView authenticationText;

    TextView ageText;

    TextView nicknameText;

    TextView signText;

    RecyclerView photoRecyclerView;

    TagFlowLayout tagLayout;

    ScrollIndicatorView indicatorView;

    ViewPager viewPager;

    private IndicatorViewPager indicatorViewPager;

    /**
     * Page fragments in tab order, filled in initView and read by index in
     * MyInfoTabAdapter.getFragmentForPage.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyInfoTabAdapter tabAdapter = null;

    /**
     * Created in initView; initListener attaches its click listener, so initView has to run first.
     */
    private AccountImgAdapter accountImgAdapter = null;

    /**
     * Backs the photo grid. onEvent replaces this reference with the list from UserInfo and hands
     * the same list to the adapter.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    /**
     * Loaded once in initView and drawn to the left of the age text by onEvent.
     */
    private Drawable manIcon = null;
    private Drawable womanIcon = null;

    /**
     * Carries no extras, because this screen always shows the user stored under "user_id".
     */
    public static Intent createIntent (Context context) {
        return new Intent(context, MyInformationActivity.class);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        coverImage = findViewById(R.id.iv_cover);
        authenticationText = findViewById(R.id.tvAuthentication);
        ageText = findViewById(R.id.tvAge);
        nicknameText = findViewById(R.id.tvNickname);
        signText = findViewById(R.id.tv_sign);
        photoRecyclerView = findViewById(R.id.recycler_view);
        tagLayout = findViewById(R.id.id_flowlayout);
        indicatorView = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.pager);
        // Order matters: initListener uses accountImgAdapter, which initView creates.
        initView();
        initListener();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Runs on every resume, so changes made in the editor show when the user returns. It
        // passes the stored user id with an empty second argument, and the reply goes to
        // userInfoCallback.
        ApiFactory.createApi().getUserInfo(SpUtils.getInstance().getString("user_id", ""), "", userInfoCallback);
        initData();
    }

    /**
     * Only USER_INFO_LOADED is handled here; any other type goes only to the base handler. The
     * signature, photos and tags keep their previous content when the matching field is empty or
     * null.
     */
    @Override
    protected void onEvent (BusEvent event) {
        super.onEvent(event);
        if (event.getType().equals(BusEvent.USER_INFO_LOADED)) {
            UserInfo userInfo = (UserInfo) event.getData();
            // Other users' profile screens post the same event: only the own record is shown here.
            if (userInfo == null || !userInfo.getId().equals(SpUtils.getInstance().getString("user_id", ""))) return;
            ImageLoader2.load(context, userInfo.getImg(), coverImage);
            nicknameText.setText(userInfo.getName());
            // A getSm() of 1 shows "已实名"; any other value shows "未实名".
            authenticationText.setText(userInfo.getSm() == 1 ? "已实名" : "未实名");
            // The age gets the 岁 suffix; for example, 25 becomes "25岁".
            ageText.setText(String.format("%s岁", "" + userInfo.getAge()));
            // Only the exact string 男 picks the male icon; any other value, null included, shows
            // the female icon.
            if ("男".equals(userInfo.getSex())) {
                ageText.setCompoundDrawablesWithIntrinsicBounds(manIcon, null, null, null);
            } else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(womanIcon, null, null, null);
            }
            if (!TextCheckUtil.isEmpty(userInfo.getRemark())) {
                signText.setText(userInfo.getRemark());
            }
            // 展示相册
            if (userInfo.getUser_img() != null) {
                // The field and the adapter share one list, so the click handler's getData sees
                // the current URLs.
                imageUrls = userInfo.getUser_img();
                accountImgAdapter.setNewData(imageUrls);
            }
            // 标签
            if (userInfo.getLabel() != null) {
                labels = userInfo.getLabel();
                // A new TagAdapter on every event rebuilds all tags. Each label is inflated from
                // item_tag_ without being attached, and the flow layout adds it itself.
                tagLayout.setAdapter(new TagAdapter<String>(labels.toArray(new String[labels.size()])) {
                    @Override
                    public View getView (FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_tag_,
                                tagLayout,
                                false);
                        tv.setText(o);
                        return tv;
                    }
                });
            }
        }
    }

    @Override
    public void initView () {
        // titleView comes from BaseActivity; requireNonNull fails at once if it is missing.
        Objects.requireNonNull(titleView).setText("我的资料");
        // The first colour and size apply to the selected tab (#A145FF, 15.4) and the second to
        // the others (#8681a2, 14).
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#A145FF"), Color.parseColor("#8681a2")).setSize(15.400001f, 14));
        // The underline bar uses the same purple as the selected text, with 4 passed as its
        // height.
        indicatorView.setScrollBar(new ColorBar(this, Color.parseColor("#A145FF"), 4));

        // With a limit of one page on each side, both tabs' fragments stay alive.
        viewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Start page 0 and TAB_TITLES.length pages give a count of 2 - 0 = 2.
        tabAdapter = new MyInfoTabAdapter(0, TAB_TITLES.length);
        indicatorViewPager.setAdapter(tabAdapter);
        // Position 0 lists the stored user's activities and position 1 is the review list,
        // matching the order in TAB_TITLES.
        fragments.add(ActivityListFragment2.newInstance(SpUtils.getInstance().getString("user_id", "")));
        fragments.add(ReviewFragment.newInstance());
        accountImgAdapter = new AccountImgAdapter(R.layout.item_account_img, imageUrls);
        // Four photos per row.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(context));
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setAdapter(accountImgAdapter);

        manIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_man_press);
        womanIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_woman_press);
    }

    @Override
    public void initData () {

    }

    @Override
    public void initListener () {
        // Opens the preview at the tapped position with the adapter's current list, cast to
        // ArrayList for the intent.
        accountImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<String> imageList = accountImgAdapter.getData();
            openActivity(PreviewImageActivity.createIntent(context, position, (ArrayList<String>) imageList));
        });
    }

    /**
     * The forward action opens the profile editor; the onResume after it returns fetches the
     * profile again.
     */
    @Override
    public void onForwardClick (View view) {
        super.onForwardClick(view);
        openActivity(EditAccountInfoActivity.createIntent(context));
    }

    @Override
    public Activity getActivity () {
        return this;
    }

    /**
     * Supplies one top tab view per title and one fragment per page, taken from fragments by
     * position.
     */
    private class MyInfoTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private int startPage;
        private int pageCount;

        MyInfoTabAdapter (int startPage, int pageCount) {
            super(getSupportFragmentManager());
            this.startPage = startPage;
            this.pageCount = pageCount;
        }

        @Override
        public View getViewForTab (int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given. The root of tab_top must be a TextView
            // for the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // 12dp of horizontal padding converted to pixels, for example 36 px at density 3.
            int padding = DensityUtils.dp2px(getApplicationContext(), 12);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(TAB_TITLES[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage (int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount () {
            // The page count minus the start page: 2 - 0 = 2 here.
            return pageCount - startPage;
        }
    }

    /**
     * Handles the getUserInfo reply. On HTTP 200 with JSON code 1, it parses "data" into UserInfo,
     * stores the avatar URL, caches the object under "login/getuser" and posts USER_INFO_LOADED
     * for onEvent. Any other JSON code shows the server's message, and a malformed body is only
     * logged.
     */
    private StringCallback userInfoCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.info(getString(R.string.okgo), response.body());
            // Runs before any status check, so the loading indicator closes on every response that
            // reaches onSuccess.
            dismissLoading();
            // Any value of response.code() other than 200 shows the generic server error without
            // parsing the body.
            if (response.code() == 200) {
                try {
                    JSONObject resultJsonObject = new JSONObject(response.body());
                    int code = resultJsonObject.getInt("code");
                    String message = resultJsonObject.getString("message");
                    if (code == 1) {
                        UserInfo user = JsonUtils.fromJson(resultJsonObject.getString("data"), UserInfo.class);
                        // A null parse result stops without posting, so the views keep their last
                        // content.
                        if (user == null) return;
                        SpUtils.getInstance().putString("user_avatar", user.getImg());
                        CacheManager.getInstance().put("login/getuser", user);
                        // The result goes out through the event bus, not to the views directly, so
                        // any other subscribed screen receives it too.
                        EventBusUtils.post(new BusEvent(BusEvent.USER_INFO_LOADED, user));
                    } else {
                        ToastUtil.getInstance().show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                ToastUtil.getInstance().show(R.string.dl_server_err);
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed request shows the generic server-error toast.
            ToastUtil.getInstance().show(R.string.dl_server_err);
        }
    };

}
