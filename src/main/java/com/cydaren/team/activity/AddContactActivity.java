/*
 * Lets the user send a friend request to another chat account. The target's details arrive as
 * Intent extras from createIntent. The sender's id, chat account and avatar come from SpUtils
 * storage, and the display name comes from the input box, which initData pre-fills with the stored
 * nickname. Tapping the add button gathers these and calls the server through ApiFactory, showing
 * a toast when the request succeeds.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.base.BaseActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 添加联系人
 */
public class AddContactActivity extends BaseActivity {

    private TextView addFriendsButton;
    private EditText nameInput;
    private Toolbar toolbar;

    private String userName;
    private String imId;
    private String userImg;

    /**
     * 页面创建
     *
     * @param savedInstanceState 保存实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        initView();
        initData();
    }

    /**
     * 创建Intent，传递用户相关信息
     */
    public static Intent createIntent(Context context, String userId, String imId, String userName, String userImg) {
        // Extras are stored under the literal keys user_id, im_id, user_name and user_img, and
        // initView looks them up by the same strings, so renaming a key here means renaming it
        // there too.
        Intent intent = new Intent(context, AddContactActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("im_id", imId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_img", userImg);
        return intent;
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        addFriendsButton = (TextView) findView(R.id.add_friends);
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameInput = (EditText) findView(R.id.inputname);
        // Extras are read once, when the view is built. A missing key yields null, and imId is
        // later sent as the request's target.
        userName = getIntent().getStringExtra("user_name");
        imId = getIntent().getStringExtra("im_id");
        userImg = getIntent().getStringExtra("user_img");
        addFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the untrimmed text, so any non-empty input takes this
                // branch and is trimmed. Only a fully cleared box falls back to the stored
                // nickname.
                if (nameInput.getText().toString().length() != 0) {
                    userName = nameInput.getText().toString().trim();
                } else {
                    userName = SpUtils.getInstance().getString("user_nickname");
                }
                // Sender fields are read from storage at tap time rather than cached, so values
                // saved after the screen opened are picked up.
                String userId = SpUtils.getInstance().getString("user_id");
                String easeAccount = SpUtils.getInstance().getString("ease_account");
                String userImage = SpUtils.getInstance().getString("user_img");
                sendFriendRequest(userId, easeAccount, userName, userImage, imId);
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        // Because of this pre-fill, the nickname fallback in the click handler is reached only
        // when the user empties the box.
        nameInput.setText(SpUtils.getInstance().getString("user_nickname"));
    }

    @Override
    public void release() {

    }

    /**
     * 发送添加好友请求
     */
    private void sendFriendRequest(String userId, String easeAccount, String nickname, String userImage, String imId) {
        // A new RequestApi is created for each request. Only onSuccess is overridden, so this
        // screen shows nothing of its own when the call fails.
        ApiFactory.createApi().addFriend(userId, easeAccount, nickname, userImage, imId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ShortToast.show("消息以发送,等待对方同意");
            }
        });
    }
}
