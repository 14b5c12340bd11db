/*
 * Shows another user's profile (avatar, real-name status, age with a gender icon, signature, photo
 * grid, tags and their newest post) with one button that either starts a contact request or opens
 * a chat. The screen is opened with either a user id or a chat (im) id. initView reads the extras,
 * and initListener requests the profile and, when the user id is known, the friend status.
 * userInfoCallback keeps the im id from the reply and posts the parsed UserInfo on the event bus,
 * and onEvent fills the views from it. friendCheckCallback sets notFriend and the button label,
 * which the click listener reads.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.widget.TipDialog;
import com.cydaren.team.R;
import com.cydaren.team.activity.AddContactActivity;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.AccountImgAdapter;
import com.cydaren.team.adapter.MovingAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.CommonModel;
import com.cydaren.team.model.MovingListModel;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.widget.GridSpacingItemDecoration;
import com.cydaren.team.widget.SquaresScaleImageView;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.cydaren.utils.convert.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 用户个人资料
 **/
public class UserInformationActivity extends BaseActivity {

    /**
     * Extra keys shared by newIntent and initView; the avatar extra uses the literal "user_img" in
     * both places instead of a constant.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_IM_ID = "im_id";

    /**
     * Either userid or imId identifies the user: initView takes the user-id path whenever userid
     * is non-empty. Otherwise it reads imId and calls equals on it, so imId must then be non-null.
     */
    public static Intent newIntent(Context context, String userid, String imId, String userName, String userImg) {
        Intent intent = new Intent(context, UserInformationActivity.class);
        intent.putExtra(KEY_USER_ID, userid);
        intent.putExtra(KEY_IM_ID, imId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra("user_img", userImg);
        return intent;
    }

    /**
     * Bound in onCreate before initView runs, because initView already sets btnSubmit's
     * visibility.
     */
    SquaresScaleImageView ivCover;
    TextView tvAuthentication;
    TextView tvAge;
    TextView tvNickname;
    TextView tvSign;
    RecyclerView recyclerImages;
    TagFlowLayout flowLayoutTags;
    Button btnSubmit;

    RecyclerView recyclerMoving;
    MovingAdapter movingAdapter;

    /**
     * The adapter starts on imageUrls; onEvent later replaces both the field and the adapter data
     * with the profile's photo list.
     */
    private AccountImgAdapter imageAdapter = null;
    private List<String> imageUrls = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * Loaded once in initView; onEvent picks one of them as the left drawable of the age text.
     */
    private Drawable manIcon = null;
    private Drawable womanIcon = null;
    /**
     * userId comes from the intent or is filled in later by onEvent. imId comes from the intent on
     * the im-id path and is overwritten by userInfoCallback with the profile's value.
     */
    private String userId = null;
    private String imId = null;
    private String userName = null;
    private String userImg = null;

    private Boolean notFriend = true; // true 时按钮用于添加好友，false 时用于发起会话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ivCover = (SquaresScaleImageView) findViewById(R.id.iv_cover);
        tvAuthentication = (TextView) findViewById(R.id.tvAuthentication);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        recyclerImages = (RecyclerView) findViewById(R.id.recycler_view);
        flowLayoutTags = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        recyclerMoving = (RecyclerView) findViewById(R.id.rcy_user_moving);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // The action depends on notFriend as last set by friendCheckCallback. Before that reply
        // arrives, a click takes the add-contact path.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notFriend) {
                    requestAddContact();
                } else {
                    startChat(imId);
                }
            }
        });
        // The order matters: initView reads the ids that initListener sends and creates
        // imageAdapter, which initData then uses.
        initView();
        initListener();
        initData();


        recyclerMoving.setLayoutManager(new LinearLayoutManager(this));
        // Overridden with an empty onReplyClick, so tapping reply on the post does nothing on this
        // screen.
        movingAdapter = new MovingAdapter(this) {
            @Override
            public void onReplyClick(CommonModel model, int p, int lp) {

            }
        };
        recyclerMoving.setAdapter(movingAdapter);

        // movingAdapter is assigned above, before this request is sent, because the callback
        // writes into it. Opened by im id, the list waits until onEvent learns the user id.
        if (!TextCheckUtil.isEmpty(userId)) {
            loadMovingList();
        }
    }

    /**
     * The chat is keyed by the chat account (im id), passed as the "userId" extra with chatType 1.
     */
    private void startChat(String imId) {
        Log.i("qweqweqweq", "toChat: "+imId);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", imId);
        startActivity(intent);
    }

    Gson gson=new Gson();
    /**
     * Requests page 1 for the userId field: the intent's user id, or, when only an im id was
     * given, the id onEvent learns from the profile.
     */
    private void loadMovingList(){
        // Tagged with this activity so OkGo can cancel it by tag. The reply is parsed with Gson
        // and only its first post is shown (subList(0,1)), so a reply with three posts still shows
        // one. An empty list hides the RecyclerView, and onError only calls super, leaving the
        // list as it was.
        OkGo.<String>get("http://app.example/complaint/selectAll")
                .params("page", 1)
                .params("userId", userId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MovingListModel data=gson.fromJson(response.body(),MovingListModel.class);
                        if(data.getData().size()>0){
                            recyclerMoving.setVisibility(View.VISIBLE);
                            movingAdapter.setData(data.getData().subList(0,1));
                        }else{
                            recyclerMoving.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {

        // With no intent, all ids stay null and no profile path is chosen.
        if (getIntent() == null) {
            return;
        }

        userId = getIntent().getStringExtra(KEY_USER_ID);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        userImg = getIntent().getStringExtra("user_img");
        // The user is compared with the stored "ease_account". For the user's own profile the
        // title becomes "我" and the button is hidden; otherwise the title is the passed user name
        // and the button is shown.
        if (TextCheckUtil.isEmpty(userId)) { // 没有用户 id 时按 im id 判断是否本人
            imId = getIntent().getStringExtra(KEY_IM_ID);
            if (imId.equals(SpUtils.getInstance().getString("ease_account", ""))) {
                Objects.requireNonNull(tvTitle).setText("我");
                btnSubmit.setVisibility(View.GONE);
            } else {
                Objects.requireNonNull(tvTitle).setText(userName);
                btnSubmit.setVisibility(View.VISIBLE);
            }

        } else {
            // Same self-check as above, here against the stored "user_id".
            if (userId.equals(SpUtils.getInstance().getString("user_id", ""))) {
                Objects.requireNonNull(tvTitle).setText("我");
                btnSubmit.setVisibility(View.GONE);
            } else {
                Objects.requireNonNull(tvTitle).setText(userName);
                btnSubmit.setVisibility(View.VISIBLE);
            }

        }

        imageAdapter = new AccountImgAdapter(R.layout.item_account_img, imageUrls);
        // Photos are laid out in a four-column grid.
        recyclerImages.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerImages.addItemDecoration(new GridSpacingItemDecoration(mContext));
        recyclerImages.setHasFixedSize(true); // 设置固定大小
        recyclerImages.setAdapter(imageAdapter);

        manIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_man_press);
        womanIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_woman_press);

    }

    @Override
    public void initListener() {

        // Only one of the two ids is sent to getUserInfo; the other is passed as an empty string.
        if (TextCheckUtil.isEmpty(userId)) {
            // 根据 im id 拿数据
            ApiFactory.createApi().getUserInfo("", imId, userInfoCallback);
        } else {
            // 根据id拿数据
            ApiFactory.createApi().getUserInfo(userId, "", userInfoCallback);
            // 拿是不是好友状态
            ApiFactory.createApi().getFriendStatus(userId, SpUtils.getInstance().getString("user_id"), friendCheckCallback);

        }

    }

    @Override
    public void initData() {


        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<String> list = imageAdapter.getData();
                // Opens the preview at the tapped position with the adapter's current list, which
                // is the profile's photo list once onEvent has run.
                openActivity(PreviewImageActivity.createIntent(mContext, position, (ArrayList<String>) list));

            }
        });
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);

        // Only TYPE_USER_INFO events are handled, and a null payload is ignored, leaving the views
        // unchanged.
        if (event.getType().equals(BusEvent.TYPE_USER_INFO)) {

            UserInfo userInfo = (UserInfo) event.getData();
            if (userInfo == null) {
                return;
            }

            ImageLoader2.load(mContext, userInfo.getImg(), ivCover);
            tvNickname.setText(userInfo.getName());
            // Sm equal to 1 shows "已实名"; any other value shows "未实名".
            tvAuthentication.setText(((userInfo.getSm() == 1) ? "已实名" : "未实名"));
            // An age of 23 is shown as "23岁".
            tvAge.setText(String.format("%s岁", String.valueOf(userInfo.getAge())));
            // Only the exact value "男" selects the man icon; any other value, null included, gets
            // the woman icon.
            if ("男".equals(userInfo.getSex())) {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(manIcon, null, null, null);
            } else {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(womanIcon, null, null, null);
            }

            // An empty remark keeps whatever text the signature view already has.
            if (!TextCheckUtil.isEmpty(userInfo.getRemark())) {
                tvSign.setText(userInfo.getRemark());
            }

            // A null photo list keeps the current images.
            if (userInfo.getUser_img() != null) {
                imageUrls = userInfo.getUser_img();
                imageAdapter.setNewData(imageUrls);
            }

            if (userInfo.getLabel() != null) {
                labels = userInfo.getLabel();
                // The tags are copied into an array for the TagAdapter. Each tag view is inflated
                // with flowLayoutTags as its layout parent but is not attached; the flow layout
                // adds it itself.
                flowLayoutTags.setAdapter(new TagAdapter<String>(labels.toArray(new String[labels.size()])) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_, flowLayoutTags, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }

            // Only taken when the screen was opened by im id. This is the deferred friend check
            // from initListener, and the deferred moving list from onCreate.
            if(StringUtil.isEmpty(userId)){
                userId=userInfo.getId();
                ApiFactory.createApi().getFriendStatus(userId, SpUtils.getInstance().getString("user_id"), friendCheckCallback);
                loadMovingList();
            }

        }

    }

    /**
     * Reads the integer "data" from the reply: 1 means already friends and switches the button to
     * starting a chat. A missing field (optInt gives 0) or any other value means not friends. A
     * body that is not JSON leaves notFriend and the label unchanged.
     */
    private  StringCallback friendCheckCallback=new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject jsonObject=new JSONObject(response.body());
                if(1==jsonObject.optInt("data")){ // 已是好友
                    notFriend=false;
                    btnSubmit.setText("发起会话");
                }else{
                    notFriend=true;
                    btnSubmit.setText("添加好友");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Succeeds only when the HTTP status is 200 and the body's "code" is 1. "message" is read
     * before "code" is checked, so a body without it ends in the JSONException branch and is only
     * logged.
     */
    private StringCallback userInfoCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");
                    if (object.getInt("code") == 1) {
                        UserInfo userInfo = JsonUtils.fromJson(object.getString("data"), UserInfo.class);
                        // The im id from the profile is what requestAddContact and startChat use,
                        // so both work even when the screen was opened by user id.
                        imId = userInfo.getImid();
                        EventBusUtils.post(new BusEvent(BusEvent.TYPE_USER_INFO, userInfo));
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                // For a non-200 status, HttpErrorUtils maps the status code to the toast text.
                showToast(HttpErrorUtils.getMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };

    /**
     * Needs imId, from the intent or from the profile reply; until one arrives, a click only shows
     * a failure toast.
     */
    public void requestAddContact() {
        if (TextUtils.isEmpty(imId)) {
            ShortToast.show("用户信息获取失败");
            return;
        }

        openActivity(AddContactActivity.createIntent(this, userId, imId, userName, userImg));
    }

    /**
     * Sends a contact request straight through the chat SDK, using userName as the chat account.
     * The request is refused when that name is the current user or is already in the contact list;
     * a blacklisted contact gets its own message.
     */
    public void addFriend() {
        if (EMClient.getInstance().getCurrentUser().equals(userName)) {
            new TipDialog(this, R.string.not_add_myself).show();
            return;
        }

        if (AppHelper.getInstance().getContactList().containsKey(userName)) {
            //let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(userName)) {
                new TipDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new TipDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        showLoading();

        // addContact is a blocking SDK call, so it runs on a new thread, and both outcomes return
        // to the UI thread to call hideLoading, balancing the showLoading above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //a hardcoded reason is used here
                    String reason = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(userName, reason);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            String successText = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), successText, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            String failureText = getResources().getString(R.string.Request_add_buddy_failure);
                            // The exception message is appended to the failure text.
                            Toast.makeText(getApplicationContext(), failureText + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns this activity; startChat uses it as the context for the chat intent.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
