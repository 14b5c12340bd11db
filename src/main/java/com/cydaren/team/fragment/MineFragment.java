/*
 * Shows the signed-in user's profile and a menu whose entries each open another activity. initView
 * checks login, then requests user info with the user_id stored in SpUtils. userInfoCallback
 * parses the reply, keeps its auth status, caches it and posts a USER_INFO event. onEvent turns
 * that event into nickname, sign, avatar and tag list updates, and the same method handles
 * avatar-only and refetch events. onClick routes taps by view id and passes authStatus to the
 * real-name screen.
 */
package com.cydaren.team.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.DataUtil;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.AboutUsActivity;
import com.cydaren.team.activity.MyTheDraftActivity;
import com.cydaren.team.activity.my.FeedbackActivity;
import com.cydaren.team.activity.my.MyBillActivity;
import com.cydaren.team.activity.my.MyFriendActivity;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.activity.my.MyRedPacketsActivity;
import com.cydaren.team.activity.my.RealNameAuthenticationActivity;
import com.cydaren.team.activity.my.RegistrationListActivity;
import com.cydaren.team.activity.my.SettingActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.adapter.TagAdatper;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.ui.CircleImageView;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    CircleImageView avatar;
    TextView nickname;
    TextView sign;
    RecyclerView tagRecycler;

    private TagAdatper tagAdapter = null;
    /**
     * Real-name status passed to RealNameAuthenticationActivity. It is -1 until a user-info reply
     * sets it from getSm() or the sticky "3000" event sets it to 0.
     */
    private int authStatus = -1;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setLayout(R.layout.fragment_my);
        // initListener runs first because it binds the views and the tag adapter. onEvent writes
        // to them when the user-info reply, started by initView, posts USER_INFO.
        initListener();
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initListener() {
        // Binds the four view fields along with the click listeners. onEvent reads these fields,
        // so they must be set before any event arrives.
        avatar = (CircleImageView) findView(R.id.ivAvatar);
        nickname = (TextView) findView(R.id.tvNickname);
        sign = (TextView) findView(R.id.tvSign);
        tagRecycler = (RecyclerView) findView(R.id.recycler_view);
        findView(R.id.fl_setting).setOnClickListener(this);
        findView(R.id.fl_real_name_authentication).setOnClickListener(this);
        findView(R.id.fl_my_red_packets).setOnClickListener(this);
        findView(R.id.fl_my_bill).setOnClickListener(this);
        findView(R.id.fl_feedback).setOnClickListener(this);
        findView(R.id.fl_my_good_friend).setOnClickListener(this);
        // The nickname gets this listener too, but onClick has no case for tvNickname, so a tap on
        // it falls through to default and does nothing.
        findView(R.id.tvNickname).setOnClickListener(this);
        findView(R.id.ivAvatar).setOnClickListener(this);
        findView(R.id.fl_registration_list).setOnClickListener(this);
        findView(R.id.rl_user_info).setOnClickListener(this);
        findView(R.id.fl_about).setOnClickListener(this);
        findView(R.id.fl_my_thedraft).setOnClickListener(this);

        tagAdapter = new TagAdatper();
        tagAdapter.openLoadAnimation(1);
        //设置布局管理器
        tagRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        tagRecycler.setHasFixedSize(true);
        tagRecycler.setAdapter(tagAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // When not logged in, DataUtil.exit() runs and LoginActivity is started, but execution
        // still continues to the user-info request below.
        if (!AppUtils2.isLoggedIn()) {
            DataUtil.exit();
            startActivity(LoginActivity.newIntent(context));
        }
        String userId = SpUtils.getInstance().getString("user_id", "");
        // The reply goes to userInfoCallback, which posts USER_INFO on code 1. The profile views
        // are filled only from that event.
        ApiFactory.createApi().getUserInfo(userId, "", userInfoCallback);
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);

        if (event.getAction().equals(BusEvent.USER_INFO)) {
            UserInfo userInfo = (UserInfo) event.getData();
            if (userInfo != null) {
                // Name and image are written to SpUtils before display, so anything reading
                // user_nickname and user_avatar sees the latest values.
                SpUtils.getInstance().put("user_nickname", userInfo.getName());
                SpUtils.getInstance().put("user_avatar", userInfo.getImg());
                // A null or empty remark shows a fixed placeholder line instead.
                if (TextUtils.isEmpty(userInfo.getRemark())) {
                    sign.setText("这家伙太懒,什么都没留下!");
                } else {
                    sign.setText(userInfo.getRemark());
                }
                nickname.setText(userInfo.getName());
                // 加载头像
                ImageLoader2.load(context, userInfo.getImg(), avatar);

                // A null or empty label list leaves the previous tags in place rather than
                // clearing them.
                if (userInfo.getLabel() != null && userInfo.getLabel().size() > 0) {
                    tagAdapter.setNewData(userInfo.getLabel());
                }
            }
        } else if (event.getAction().equals(BusEvent.AVATAR)) {
            // event.getData() is handed straight to ImageLoader2 as the image source. Only the
            // avatar changes.
            ImageLoader2.load(context, event.getData(), avatar);
        } else if (event.getAction().equals(BusEvent.UPDATE_USER_INFO)) {
            // 资料修改后（或缓存里没有时）重新获取
            initView();
        }
    }

    @Override
    public void onClick(View view) {
        // Every case starts an activity. The real-name case is the only one that passes state, the
        // current authStatus.
        switch (view.getId()) {
            case R.id.rl_user_info:
            case R.id.ivAvatar:
                //用户详情
                startActivity(MyInformationActivity2.createIntent(context));
                break;

            case R.id.fl_setting:
                startActivity(SettingActivity.newIntent(context));
                break;
            case R.id.fl_about:
                startActivity(AboutUsActivity.createIntent(context));
                break;
            case R.id.fl_real_name_authentication:
                //实名认证
                startActivity(RealNameAuthenticationActivity.createIntent(context, authStatus));
                break;
            case R.id.fl_my_red_packets:
                //我的红包
                startActivity(MyRedPacketsActivity.createIntent(context));
                break;
            case R.id.fl_my_bill:
                //我的账单
                startActivity(MyBillActivity.newIntent(context));
                break;

            case R.id.fl_feedback:
                //意见反馈
                startActivity(FeedbackActivity.newIntent(context));
                break;

            case R.id.fl_my_good_friend:
                //我的好友
                startActivity(MyFriendActivity.newIntent(context));
                break;

            case R.id.fl_registration_list:
                //我的报名
                startActivity(RegistrationListActivity.newIntent(context));
                break;

            case R.id.fl_my_thedraft:
                // Uses an inherited startActivity that takes a Class instead of an intent factory.
                startActivity(MyTheDraftActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStickyEventBusCome(BusEvent busEvent) {
        // The constant comes first, so a null action yields false instead of throwing.
        if ("3000".equals(busEvent.getAction())) {
            authStatus = 0;
        }
    }

    /**
     * Expects JSON with an int "code" and a string "message", plus a "data" object parsed into
     * UserInfo when the code is 1.
     */
    private StringCallback userInfoCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Called first so every path through onSuccess clears the loading state, including the early
            // return on a null parse.
            hideLoading();
            // Only code() == 200 leads to parsing. Any other value shows the generic server error.
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    final String message = jsonObject.getString("message");
                    Log.e("===========","=====userInfo.jsonObject.getString(\"data\")()======="+jsonObject.optString("data"));

                    if (code == 1) {
                        // getString("data") throws when data is missing. The catch below only
                        // prints the trace, so the user sees nothing.
                        UserInfo info = JsonUtils.parseObject(jsonObject.getString("data"), UserInfo.class);
                        if (info == null)
                            return;

                        Log.e("===========","=====userInfo.getSm()======="+info.getSm());
                        // authStatus is set before the event is posted, so a later tap on the
                        // real-name entry uses the fresh value. The same UserInfo is then cached
                        // under "login/getuser" and posted as USER_INFO, and this fragment's
                        // onEvent fills the views from it.
                        authStatus = info.getSm();

                        // 缓存用户信息
                        CacheManager.getInstance().put("login/getuser", info);
                        // 发送用户信息广播
                        EventBusUtils.post(new BusEvent(BusEvent.USER_INFO, info));
                    } else {
                        ToastUtil.getInstance().show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.getInstance().show(R.string.dl_server_err);
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Shows the same message as a non-200 value in onSuccess.
            ToastUtil.getInstance().show(R.string.dl_server_err);
        }
    };
}
