/*
 * Shows a profile, either the signed-in user's (opened with no extras) or another user's (opened
 * through createUserIntent with a user id, a chat account "im_id", a name and an avatar). onCreate
 * binds the views. initView then sets up the two-tab pager and reads the extras. initData chooses
 * the title and which button to show, requests the profile (by user id, or by chat account when no
 * user id is given) and checks friendship when a user id is given. userInfoCallback stores the
 * returned chat account, caches the record only when it belongs to the signed-in user, and posts
 * USER_INFO_LOADED for onEvent to render. The bottom button either starts a chat or opens the
 * add-contact screen, depending on the friendship reply.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.activity.AddContactActivity;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.fragment.ActivityListFragment2;
import com.cydaren.team.fragment.ReviewFragment;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.team.widget.MyViewPager;
import com.cydaren.team.widget.SquaresScaleImageView;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class MyInformationActivity2 extends BaseActivity {

    Toolbar toolbar;
    SquaresScaleImageView coverImage;
    TextView authenticationText;

    TextView ageText;
    /**
     * Shown only for other users; friendInfoCallback sets its label and, through notFriend, its
     * action.
     */
    Button submitButton;
    TextView nicknameText;
    TextView signText;
    TextView titleText;
    /**
     * Edit link, visible only on the user's own profile.
     */
    TextView editText;
    /**
     * Holds rows of photo views built by showPhotos; it is a LinearLayout, not a list.
     */
    LinearLayout photosLayout;
    TagFlowLayout tagLayout;
    SlidingTabLayout tabLayout;
    MyViewPager viewPager;

    /**
     * Replaced by onEvent with the list from the latest profile.
     */
    private List<String> photoUrls = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private Drawable manIcon = null;
    private Drawable womanIcon = null;

    /**
     * The target user id from the extras. When it is null or empty, the profile is looked up by
     * imId instead. initData sets it to the stored id when the screen opens without extras.
     */
    private String userId = null;
    private static final String USER_ID_KEY = "user_id";

    /**
     * The shown user's chat account. It comes from the extras when no user id is given; otherwise
     * userInfoCallback fills it from the reply. onEvent filters events against it, and the chat
     * and add-contact actions need it.
     */
    private String imId = null;
    private static final String IM_ID_KEY = "im_id";

    /**
     * userName appears in the title for other users and, together with userImg, is passed on to
     * AddContactActivity.
     */
    private String userName = null;
    private static final String USER_NAME_KEY = "user_name";
    private String userImg = null;

    /**
     * Stays true until friendInfoCallback reports status 1; the button then starts a chat instead
     * of adding a contact.
     */
    private Boolean notFriend = true;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInformationActivity2.class);
    }

    /**
     * Either userId or im_id can identify the user; initData uses userId when it is non-empty and
     * falls back to im_id.
     */
    public static Intent createUserIntent(Context context, String userId, String im_id, String name,String userImg) {
        Intent intent = new Intent(context, MyInformationActivity2.class);
        intent.putExtra(USER_ID_KEY, userId);
        intent.putExtra(IM_ID_KEY, im_id);
        intent.putExtra(USER_NAME_KEY, name);
        intent.putExtra("user_img",userImg);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information2);
        // Gives a transparent status bar with dark icons; fitsSystemWindows keeps content below
        // the bar, and keyboardEnable lets the layout adjust for the keyboard.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();

        coverImage = findViewById(R.id.iv_cover);
        authenticationText = findViewById(R.id.tvAuthentication);
        editText = findViewById(R.id.editor);
        titleText = findViewById(R.id.title);
        ageText = findViewById(R.id.tvAge);
        submitButton = findViewById(R.id.btnSubmit);
        nicknameText = findViewById(R.id.tvNickname);
        signText = findViewById(R.id.tv_sign);
        photosLayout = findViewById(R.id.recycler_view);
        tagLayout = findViewById(R.id.id_flowlayout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        toolbar = (Toolbar) findView(R.id.toolbar);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(EditAccountInfoActivity.createIntent(context));
            }
        });
        // Order matters: initView copies the extras into userId, userName and userImg, which
        // initData then reads.
        initView();
        initData();
        initListener();
        Log.i("qwe", "onCreate: "+imId);
    }

    /**
     * Nothing is refetched here. The profile loads from initData, again when UPDATE_USER_INFO
     * reports an edit, and the cover also updates through AVATAR_CHANGED.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Handles three event types; any other type goes only to the base handler.
     */
    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        if (event.getType().equals(BusEvent.USER_INFO_LOADED)) {
            UserInfo userInfo = (UserInfo) event.getData();
            // Every open profile screen hears the event: only this screen's user is shown here
            // (userInfoCallback sets imId before posting).
            if (userInfo == null || !TextUtils.equals(userInfo.getImid(), imId)) return;
            ImageLoader2.load(context, userInfo.getImg(), coverImage);
            nicknameText.setText(userInfo.getName());
            // A getSm() of 1 shows "已实名", and any other value shows "未实名"; the age gets the 岁
            // suffix, e.g. "25岁".
            authenticationText.setText(userInfo.getSm() == 1 ? "已实名" : "未实名");
            ageText.setText(String.format("%s岁", "" + userInfo.getAge()));
            // Only the exact string 男 picks the male icon; anything else, null included, gets the
            // female icon.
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
                photoUrls = userInfo.getUser_img();
                // showPhotos clears and rebuilds every row, so repeated events don't stack photos.
                showPhotos(photoUrls);
            }
            // 标签
            if (userInfo.getLabel() != null) {
                labels = userInfo.getLabel();
                // A new TagAdapter rebuilds all tags, each inflated from item_tag_ and added by
                // the flow layout.
                tagLayout.setAdapter(new TagAdapter<String>(labels.toArray(new String[labels.size()])) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_tag_,
                                tagLayout,
                                false);
                        tv.setText(o);
                        return tv;
                    }
                });
            }
        } else if (event.getType().equals(BusEvent.AVATAR_CHANGED)) {
            ImageLoader2.load(context, event.getData(), coverImage);
        } else if (event.getType().equals(BusEvent.UPDATE_USER_INFO)) {
            // 资料修改后重新获取
            initData();
        }
    }

    @Override
    public void initView() {
        // ProfilePagerAdapter reads userId or imId at the moment it creates a page.
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(2);//全部预加载
        // The tab labels come from getPageTitle.
        tabLayout.setViewPager(viewPager);
        manIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_man_press);
        womanIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_woman_press);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extras are read after the pager is set up. All three values are null when the screen
        // opens without extras.
        userId = getIntent().getStringExtra(USER_ID_KEY);
        userName = getIntent().getStringExtra(USER_NAME_KEY);
        userImg = getIntent().getStringExtra("user_img");
    }

    @Override
    public void initData() {

        // Own profile or another user's is decided in one of three ways. With no extras, it is the
        // own profile. With extras and an empty userId, the im_id extra is compared with the
        // stored "ease_account"; otherwise userId is compared with the stored "user_id". The own
        // profile hides the submit button and shows the edit link. Another user's profile shows
        // the button and uses userName + "的资料" as the title.
        if (getIntent().getExtras() != null) {
            if (TextCheckUtil.isEmpty(userId)) {
                imId = getIntent().getStringExtra(IM_ID_KEY);
                if (imId.equals(SpUtils.getInstance().getString("ease_account", ""))) {
                    titleText.setText("我的资料");
                    submitButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setText(userName + "的资料");
                    submitButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                }
            } else {
                if (userId.equals(SpUtils.getInstance().getString("user_id", ""))) {
                    titleText.setText("我的资料");
                    submitButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setText(userName + "的资料");
                    submitButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                }
            }
        } else {
            // From here on, the screen treats the stored id as the shown user.
            userId = SpUtils.getInstance().getString("user_id", "");
            titleText.setText("我的资料");
            editText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }

        // Which request runs: with no extras, the stored user id; with extras but no userId, a
        // lookup by imId; with a userId, a lookup by userId plus a friendship check. On the imId
        // path no friendship check runs, so notFriend stays true and the button adds a contact.
        if (getIntent().getExtras() == null) {
            ApiFactory.createApi().getUserInfo(SpUtils.getInstance().getString("user_id", ""), "", userInfoCallback);
        } else {
            if (TextCheckUtil.isEmpty(userId)) {
                ApiFactory.createApi().getUserInfo("", imId, userInfoCallback);
            } else {
                ApiFactory.createApi().getUserInfo(userId, "", userInfoCallback);
                // Checks the shown userId against the stored "user_id"; the reply goes to
                // friendInfoCallback.
                ApiFactory.createApi().checkFriend(userId, SpUtils.getInstance().getString("user_id"), friendInfoCallback);
            }
        }

        // Routes the tap on notFriend, which friendInfoCallback updates together with the button
        // text.
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (notFriend) {
                startAddContact();
            } else {
                startChat(imId);
            }
        });
    }

    /**
     * Passes the chat account (imId) under "userId".
     */
    private void startChat(String imId) {
        // ChatActivity receives a chatType extra and the chat account.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", imId);
        startActivity(intent);
    }

    /**
     * Needs imId, which may still be empty when the screen was opened by userId and
     * userInfoCallback has not yet returned. In that case a toast says the user info could not be
     * loaded, and nothing opens.
     */
    public void startAddContact() {
        if (TextUtils.isEmpty(imId)) {
            ShortToast.show("用户信息获取失败");
            return;
        }
        openActivity(AddContactActivity.createIntent(this, userId, imId, userName,userImg));
    }

    @Override
    public void initListener() {
    }

    /**
     * The title-bar forward action opens the profile editor.
     */
    @Override
    public void onForwardClick(View view) {
        super.onForwardClick(view);
        openActivity(EditAccountInfoActivity.createIntent(context));
    }


    /**
     * Lays the photos out in rows of four: each index divisible by 4 starts a new horizontal row,
     * so 6 URLs give rows of 4 and 2. Index 0 always starts a row, so llTemp is set before the
     * first addView. The old rows are removed first.
     */
    private void showPhotos(List<String> data) {
        photosLayout.removeAllViews();
        LinearLayout llTemp = null;
        for (int i = 0; i < data.size(); i++) {
            if (i % 4 == 0) {
                llTemp = new LinearLayout(this);
                llTemp.setOrientation(LinearLayout.HORIZONTAL);
                photosLayout.addView(llTemp);
            }
            ImageView ivNew = new ImageView(this);
            applyPhotoSize(this, ivNew);
            ImageLoader2.load(this, data.get(i), ivNew);
            llTemp.addView(ivNew);
        }
    }

    /**
     * Each square side is (getScreenWidth − 20·getDensity − 15·getDensity) / 4. For example, a
     * width of 1080 at density 3 gives (1080 − 60 − 45) / 4 = 243.75, truncated to 243.
     */
    public static void applyPhotoSize(Activity mActivity, ImageView imageView) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = (int) ((AppUtils.getScreenWidth(mActivity) -
                (20 * AppUtils.getDensity(mActivity))
                - (15 * AppUtils.getDensity(mActivity))) / 4);
        lp.height = lp.width;
        imageView.setLayoutParams(lp);
        // The padding of 10 is in raw pixels, not dp, and the image is cropped to fill the square.
        imageView.setPadding(10, 10, 10, 10);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public Activity getActivity () {
        return this;
    }

    /**
     * Two fixed pages: the shown user's activity list, titled 活动, and a review list, titled 评价.
     */
    class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    Log.e("===========", "=====userId======" + userId);
                    // Falls back to imId when no user id was given, so the activity list is then
                    // keyed by the chat account.
                    if (TextCheckUtil.isEmpty(userId)) {
                        return ActivityListFragment2.newInstance(imId);
                    } else {
                        return ActivityListFragment2.newInstance(userId);
                    }
                case 1:
                    return ReviewFragment.newInstance();
                default:
                    // getCount is 2, so only positions 0 and 1 are requested.
                    return null;
            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle (int position) {
            switch (position) {
                case 0:
                    return "活动";
                case 1:
                    return "评价";
                default:
                    return null;
            }
        }
    }




    /**
     * Handles the same reply format as the own-profile screen, but first stores the returned chat
     * account in imId. onEvent's filter and the chat and add-contact actions depend on that value.
     */
    private StringCallback userInfoCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.info(getString(R.string.okgo), response.body());
            // Closes the loading indicator before any status check.
            dismissLoading();
            if (response.code() == 200) {
                try {
                    JSONObject resultJsonObject = new JSONObject(response.body());
                    int code = resultJsonObject.getInt("code");
                    String message = resultJsonObject.getString("message");
                    if (code == 1) {
                        UserInfo user = JsonUtils.fromJson(resultJsonObject.getString("data"), UserInfo.class);
                        if (user == null) return;
                        imId = user.getImid();
                        // Only the own profile is the signed-in user's: others' are not cached as it.
                        if (user.getId().equals(SpUtils.getInstance().getString("user_id", ""))) {
                            SpUtils.getInstance().putString("user_avatar", user.getImg());
                            CacheManager.getInstance().put("login/getuser", user);
                        }
                        // Posted for every successfully parsed user; each open profile screen
                        // filters the event by its own imId.
                        EventBusUtils.post(new BusEvent(BusEvent.USER_INFO_LOADED, user));
                    } else {
                        ToastUtil.getInstance().show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                // Any HTTP status other than 200 shows the generic server error without reading
                // the body.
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



    /**
     * Neither checks response.code() nor dismisses loading. If "data" is missing, optInt yields 0,
     * which selects "添加好友".
     */
    private StringCallback friendInfoCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject resultJsonObject = new JSONObject(response.body());
                // A "data" value of 1 means the two users are friends, and the button starts a
                // chat. Any other value sets it to add a contact.
                int friendStatus = resultJsonObject.optInt("data");
                if (1 == friendStatus) {
                    notFriend = false;
                    submitButton.setText("发起会话");
                } else {
                    notFriend = true;
                    submitButton.setText("添加好友");
                }

            } catch (JSONException e) {
                // A malformed body leaves notFriend and the button label as they were.
                e.printStackTrace();
            }
        }
    };

}
