/*
 * Shows one feed post (a "dynamic") fetched by the id passed in the launch intent, and lets the
 * viewer like or unlike it, comment on it, reply to other comments and delete their own comments.
 * onCreate wires the views and listeners, then calls loadDetail; only after its callback stores
 * the first result in the dynamic field and bindData fills the views do the like, comment and
 * avatar handlers act, which is why each of them checks dynamic for null. Reply state lives in
 * replyInfo: prepareReply fills it and opens the input bar, and sendReply posts it and appends the
 * new comment to the list locally instead of reloading. Like and unlike likewise patch the cached
 * count and flag once the server answers.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.CommentAdapter;
import com.cydaren.team.widget.NineGridImageAdapter;
import com.cydaren.team.widget.NineGridImageView;
import com.cydaren.team.model.CommonModel;
import com.cydaren.team.model.GetimgModel;
import com.cydaren.team.model.MovingListModel;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.session.UserProfile;
import com.cydaren.team.session.UserSession;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.ui.CircleImageView;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click and tab listener interfaces with empty methods; the handlers that do work
 * are the method references and anonymous listeners set in onCreate.
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener, com.flyco.tablayout.listener.OnTabSelectListener {

    private TextView toolbarTitle;
    ImageButton backButton;

    // 动态Id
    private String dynamicId;

        /**
         * Tapping it calls toggleLike; its drawable mirrors dynamic.getIslike(): the "no" icon for
         * 0, the filled icon for any other value.
         */
        private ImageView likeIcon;

    /**
     * Shows the like count as "N人点赞" and is hidden when the count is zero or less.
     */
    private TextView priseText;

    private ImageView commentIcon;

    /**
     * Input bar for comments; prepareReply makes it visible and nothing in this class hides it
     * again.
     */
    private RelativeLayout sendMessageLayout;

    private CircleImageView avatarView;

    private TextView nameText;

    private TextView contentText;

    private RecyclerView commentList;
    private ImageView addressIcon;
    private TextView addressText;

    NineGridImageView<String> imageGrid;
    private NineGridImageAdapter<String> imageAdapter;
    private EditText messageInput;

    private TextView sendText;

    /**
     * Target of the next send, with UserProfile fields used as slots: userId holds the post id,
     * avatar the id of the user being answered, email the type ("0" comment on the post, "1" reply
     * to a comment) and intro the answered commenter's name. Stays null until the comment icon or
     * another user's comment row is tapped.
     */
    private UserProfile replyInfo;
    CommentAdapter commentAdapter;

    Gson gson = new Gson();

    /**
     * Post being shown; null until loadDetail's callback stores the first item of the response.
     */
    private MovingListModel.DataBean dynamic;

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentView(R.layout.activity_dynamic_details);

        // 设置toolbar
        backButton = findViewById(R.id.ib_left);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("动态详情");


        likeIcon = findViewById(R.id.iv_up);
        likeIcon.setOnClickListener(this::toggleLike);
        priseText = findViewById(R.id.tv_prise);


        sendMessageLayout = findViewById(R.id.rl_send_message);

        // 动态相关信息
        avatarView = findViewById(R.id.iv_avatar);
        commentIcon = findViewById(R.id.iv_comm);
        nameText = findViewById(R.id.tv_name);
        contentText = findViewById(R.id.tv_text);
        sendText = findViewById(R.id.tv_send);
        messageInput = findViewById(R.id.et_message);

        addressIcon = findViewById(R.id.img_address);
        addressText = findViewById(R.id.tv_address_text);

        commentList = findViewById(R.id.rcy_comm);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        imageGrid = findViewById(R.id.ngl_images);

        // Loads each URL with ImageLoader2; tapping an image opens PreviewImageActivity with the
        // tapped index under "pos_tion" and the full URL list under "image_list".
        imageAdapter = new NineGridImageAdapter<String>() {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String item) {
                ImageLoader2.load(DynamicDetailsActivity.this, item, imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> urlList) {
                Intent intent =new Intent(DynamicDetailsActivity.this, PreviewImageActivity.class);
                intent.putExtra("pos_tion",index);
                // putStringArrayListExtra takes an ArrayList, so the list is cast; any other List
                // type would throw ClassCastException here.
                intent.putStringArrayListExtra("image_list", (ArrayList<String>) urlList);
                DynamicDetailsActivity.this.startActivity(intent);
            }
        };
        imageGrid.setAdapter(imageAdapter);
        // Row taps arrive in bindComment: a comment whose pl_id equals the stored user_id offers a
        // delete dialog, and any other comment starts a type "1" reply to its author.
        commentAdapter = new CommentAdapter(this) {

            @Override
            public void bindComment(CommonModel comment, int position) {
                if (comment.getPl_id().equals(SpUtils.getInstance().getString("user_id"))) {
                    new AlertDialog.Builder(DynamicDetailsActivity.this.getActivity())
                            .setTitle("提示")
                            .setMessage("您确认要删除这条评论吗？")
                            .setPositiveButton("确定", (dialog, which) -> deleteConfirmed(comment, position, dialog, which))
                            .setNegativeButton("取消", (dialog, which) -> dismiss(dialog, which)).show();
                } else {
                    replyInfo = new UserProfile();
                    // The post id, not a comment id, goes in userId because sendReply sends it as
                    // "id"; the commenter's id goes in avatar so prepareReply can compare it with
                    // the current user and sendReply can send it as be_userId.
                    replyInfo.setUserId(dynamic.getId());
                    replyInfo.setAvatar(comment.getPl_id());
                    replyInfo.setEmail("1");
                    replyInfo.setIntro(comment.getPl_name());
                    prepareReply(replyInfo);
                }
            }

            private void deleteConfirmed(CommonModel comment, int position, DialogInterface dialog, int which) {
                deleteComment(comment, position);
            }

            private static void dismiss(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };


        // 获取动态Id
        dynamicId = getIntent().getStringExtra("id");

        // 评论列表
        commentList.setAdapter(commentAdapter);

        // 加载动态详情
        loadDetail();

        // Starts a top-level comment (type "0") addressed to the post's author; because the avatar
        // slot holds the author's id, tapping this on one's own post ends at the "cannot reply to
        // yourself" toast.
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamic == null) return;
                replyInfo = new UserProfile();
                replyInfo.setUserId(dynamic.getId());
                replyInfo.setAvatar(dynamic.getUser_id());
                replyInfo.setEmail("0");
                prepareReply(replyInfo);
            }
        });
        sendText.setOnClickListener(this::onSendClick);


        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamic == null) return;
                // Opens the author's profile with their id, an empty second argument, their name
                // and avatar image.
                launch(UserInformationActivity.newIntent(context,dynamic.getUser_id(),"",dynamic.getName(),dynamic.getUserImg()));
            }
        });
    }

    /**
     * Chooses by the cached islike flag: 0 sends a like, any other value removes it. The flag
     * changes only in the success callbacks, so a second tap before the answer arrives sends the
     * same request again.
     */
    private void toggleLike(View view) {
        if (dynamic == null) return;
        if (dynamic.getIslike() == 0){
            like();
        }else {
            unlike();
        }


    }

    /**
     * Sends for whatever target replyInfo last held, either the post or the most recently tapped
     * comment.
     */
    private void onSendClick(View view) {
        sendReply(replyInfo);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Posts the post id, the current user's id as pl_id and the comment's flag; for a comment sent
     * in this session the flag is the value returned by insertpl. Only onSuccess changes the list:
     * it removes the row at the position captured when the dialog was shown and redraws the whole
     * list.
     */
    private void deleteComment(CommonModel comment, int position) {
        UserInfo user = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());
        HashMap<String, String> params = new HashMap<>();
        params.put("id", dynamic.getId());
        params.put("pl_id", SpUtils.getInstance().getString("user_id"));
        params.put("flag", comment.getFlag());
         OkGo.<String>post("http://api.example/complaint/deluserpl")
                .upJson(JsonUtils.toJson(params)).execute(new StringCallback() {
             @Override
             public void onSuccess(Response<String> response) {
                 commentAdapter.getData().remove(position);
                 commentAdapter.notifyDataSetChanged();
             }

         });

    }



    /**
     * 准备发送回复
     */
    public void prepareReply(UserProfile replyTarget) {

        // Compares the target id in the avatar slot with the logged-in id. One's own comments open
        // the delete dialog instead, so this only triggers from the comment icon on one's own
        // post.
        if (SpUtils.getInstance().getString("user_id").equals(replyTarget.getAvatar())){
            Toast.makeText(context, "您不能回复自己", Toast.LENGTH_SHORT).show();
            return;
        }

        sendMessageLayout.setVisibility(View.VISIBLE);
        // 类型 "1" 为回复评论
        if (replyTarget.getEmail().equals("1")) {
            // Only a reply to a comment changes the hint; a type "0" comment leaves it as it was.
            messageInput.setHint("回复:" + replyTarget.getIntro());
        }
        // The field is made focusable before requestFocus so the focus request and the keyboard
        // shown next can take effect.
        messageInput.setFocusable(true);
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();

        KeyboardUtils.showKeyboard(this);

    }



    /**
     * Rejects empty text with a toast, then posts the comment using the profile cached under
     * "login/getuser" for the sender's name and image; the type travels as the string "0" or "1"
     * taken from the email slot.
     */
    private void sendReply(UserProfile replyTarget) {
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            Toast.makeText(context, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo user = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());
        HashMap<String, String> params = new HashMap<>();
        // userId holds the post id here, so "id" names the post being commented on.
        params.put("id", replyTarget.getUserId());
        params.put("text", messageInput.getText().toString());
        params.put("be_userId", replyTarget.getAvatar());
        params.put("userImg", user.getImg());
        params.put("pl_id", SpUtils.getInstance().getString("user_id"));
        params.put("pl_name", user.getName());
        params.put("type",replyTarget.getEmail());

        OkGo.<String>post("http://api.example/complaint/insertpl")
                .upJson(JsonUtils.toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The new row is built locally from the values just sent, staged in a UserSession
                // whose avatar slot holds the text and whose token slot holds the answered name.
                UserSession sentComment = new UserSession();
                sentComment.setName(user.getName());
                sentComment.setType(Integer.parseInt(replyTarget.getEmail()));
                // The text is read from the input box again here, which works only because the box
                // is cleared at the very end of this callback.
                sentComment.setAvatar(messageInput.getText().toString());
                // Only replies carry an answered name, so for a type 0 comment be_name stays
                // unset.
                if (Integer.parseInt(replyTarget.getEmail()) == 1) {
                    sentComment.setToken(replyTarget.getIntro());
                }

                CommonModel commonModel =new CommonModel();
                commonModel.setPl_name(sentComment.getName());
                commonModel.setText(sentComment.getAvatar());
                commonModel.setType(sentComment.getType());
                commonModel.setBe_name(sentComment.getToken());
                // 刚发出的评论是自己的：带上自己的 id 和服务器给的标记，可以点开删除
                commonModel.setPl_id(SpUtils.getInstance().getString("user_id"));
                commonModel.setFlag(JsonUtils.fromJson(response.body(), GetimgModel.class).getData());

                // 评论加进 commentAdapter 的数据（有评论时就是动态的 reply）；还没有评论时列表原先隐藏，这时显示出来
                commentAdapter.getData().add(commonModel);
                commentList.setVisibility(View.VISIBLE);
                commentAdapter.notifyDataSetChanged();

                // 隐藏键盘
                KeyboardUtils.hideKeyboard(DynamicDetailsActivity.this);
                // 清空输入框
                messageInput.setText("");
            }
        });



    }


    /**
     * Entry point for other screens: the post id goes under "id", which onCreate reads back into
     * dynamicId.
     */
    public static void start(Activity activity, String dynamicId) {
        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
        intent.putExtra("id", dynamicId);
        activity.startActivity(intent);
    }


    /**
     * Uses the list endpoint with page 1 and the post id, and keeps only the first item of data. A
     * missing or empty data array returns without binding, so the screen stays unfilled and every
     * handler that checks dynamic does nothing. The request is tagged with this activity.
     */
    public void loadDetail() {
         OkGo.<String>get("http://api.example/complaint/selectAll")
                .params("page", 1).params("id", dynamicId).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MovingListModel movingListModel = gson.fromJson(response.body(), MovingListModel.class);
                if (movingListModel.getData()==null||movingListModel.getData().size()==0){
                    return;
                }
                dynamic = movingListModel.getData().get(0);
                bindData();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }



    /**
     * 绑定数据
     */
    private void bindData() {
        ImageLoader2.load(this, dynamic.getUserImg(), avatarView);
        nameText.setText(dynamic.getName());
        if (!TextUtils.isEmpty(dynamic.getText())){
            contentText.setText(dynamic.getText());
        }
        if (!TextUtils.isEmpty(dynamic.getAddress())){
            addressText.setText(dynamic.getAddress());
        }else {
            addressIcon.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        }

        if (dynamic.getIslike() == 0){
            likeIcon.setImageResource(R.drawable.icon_dianzan_no);
        }else {
            likeIcon.setImageResource(R.drawable.icon_dianzan);
        }

        // For example, a count of 3 shows "3人点赞".
        if (dynamic.getDj_num() > 0){
            priseText.setText(dynamic.getDj_num()+"人点赞");
        }else {
            priseText.setVisibility(View.GONE);
        }


        // A null image list hides the grid; an empty list is still passed to setImagesData.
        if (dynamic.getImg()!=null){
            imageGrid.setImagesData(dynamic.getImg(), 0);
        }else {
            imageGrid.setVisibility(View.GONE);
        }


        // A null reply list hides the comment list; sendReply makes it visible again after the
        // first successful comment.
        if (dynamic.getReply()!=null){
            commentAdapter.setData(dynamic.getReply());
        }else {
            commentList.setVisibility(View.GONE);
        }

    }


    /**
     * Sends the post id, author id and name, and the liker's IM id, user id and name from the
     * cached profile. On success it adds one to the count and sets the flag to 1 locally instead
     * of reloading, then repeats bindData's icon and count logic, this time re-showing the count
     * view; a count of 0 becomes "1人点赞".
     */
    private void like() {
        UserInfo user = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());

        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", dynamic.getId() );
        params.put("be_userId", dynamic.getUser_id() );
        params.put("be_userName", dynamic.getName());
        params.put("like_ImId", user.getImid());

        params.put("like_userId",  SpUtils.getInstance().getString("user_id"));
        params.put("like_userName", user.getName()  );

        OkGo.<String>post("http://api.example/complaint/adddz")
                .upJson(JsonUtils.toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dynamic.setDj_num(dynamic.getDj_num()+1);
                dynamic.setIslike(1);

                if (dynamic.getIslike() == 0){
                    likeIcon.setImageResource(R.drawable.icon_dianzan_no);
                }else {
                    likeIcon.setImageResource(R.drawable.icon_dianzan);
                }

                if (dynamic.getDj_num() > 0){
                    priseText.setVisibility(View.VISIBLE);
                    priseText.setText(dynamic.getDj_num()+"人点赞");
                }else {
                    priseText.setVisibility(View.GONE);
                }
            }

        });

    }


    /**
     * Only the post id and the user id are sent to remove a like. On success the count drops by
     * one, and going from 1 to 0 hides the count view again.
     */
    private void unlike() {
        UserInfo user = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", dynamic.getId() );
        params.put("user_id",  SpUtils.getInstance().getString("user_id"));
        OkGo.<String>post("http://api.example/complaint/deldz")
                .upJson(JsonUtils.toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dynamic.setDj_num(dynamic.getDj_num()-1);
                dynamic.setIslike(0);

                if (dynamic.getIslike() == 0){
                    likeIcon.setImageResource(R.drawable.icon_dianzan_no);
                }else {
                    likeIcon.setImageResource(R.drawable.icon_dianzan);
                }

                if (dynamic.getDj_num() > 0){
                    priseText.setVisibility(View.VISIBLE);
                    priseText.setText(dynamic.getDj_num()+"人点赞");
                }else {
                    priseText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Bus events are ignored by this screen.
     */
    @Override
    public void onStickyEventBusCome(BusEvent busEvent) {

    }

    /**
     * Clicks are handled by the listeners set on each view in onCreate, so this interface method
     * stays empty.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the activity itself; bindComment uses it as the context of the delete dialog.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * No tab layout is bound here, so both tab callbacks stay empty.
     */
    @Override
    public void onTabSelect(int i) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Setup for this screen is done directly in onCreate, so this and the other init hooks stay
     * empty.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initView() {

    }
}
