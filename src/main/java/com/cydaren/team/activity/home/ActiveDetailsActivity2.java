/*
 * Shows one activity's details and drives signing up, paying, group chat and sharing from them.
 * onCreate runs initView, which binds views and reads the intent extras, and then initData, which
 * starts three server requests: details, members and evaluations. Each request fills its own views
 * when it replies. The details reply fills the fields that later taps read, such as sign, prepaid,
 * groupId, activityTitle and latitude, and then calls loadGroupMembers, whose result feeds the
 * group-chat tap. Replies can arrive in any order, so every click handler has to cope with fields
 * that are still null or empty.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiEndpoints;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.team.activity.LocationActivity;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.LookApplyActivity;
import com.cydaren.team.activity.my.PayActivity;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivitiesDeatilsAdapter;
import com.cydaren.team.share.ShareHelper;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.team.model.ActivityDeatilsModel;
import com.cydaren.team.model.ActvityEvaluate;
import com.cydaren.team.model.BaseResponse;
import com.cydaren.team.model.GroupMembersBean;
import com.cydaren.team.model.LookePeopleModel;
import com.cydaren.team.model.LookePeopleResult;
import com.cydaren.team.model.PayInfo;
import com.cydaren.team.widget.FullyLinearLayoutManager;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动详情
 */
public class ActiveDetailsActivity2 extends BaseActivity implements OnClickListener {
    /**
     * Intent extra key for the activity id. initView reads it into activityId, which every request
     * on this screen sends unchanged.
     */
    private static final String EXTRA_ACTIVITY_ID = "activity_id";
    /**
     * Intent extra key for the boolean that, when true, makes the page scroll to its end shortly
     * after the details are shown.
     */
    private static final String EXTRA_IS_COMMENT = "isCommnet";
    private static final String TAG = "ActiveDetailsActivity";

    Banner banner; //图片控制器
    RecyclerView rvFees; //费用
    Button btnSubmit;
    TextView tvTitle; //活动标题
    TextView tvActivityDetails; //活动简介

    /**
     * Set from the details reply. loadGroupMembers, openChat and the join-group thread use it, and
     * it stays null until that reply is handled.
     */
    protected String groupId;
    protected String activityTitle;
    protected String activityId;
    /**
     * Id taken from the details reply and compared with the stored "user_id" to pick the submit
     * button's label and action. A null value means the details are not loaded yet, and the submit
     * tap then does nothing.
     */
    protected String sign;

    ImageView ivLeaderAvatar; //队长头像
    TextView tvActivityTime; //活动时间
    TextView tvActivityLocation; //活动地点
    TextView tvPayType; //交易方式
    TextView tvPayMoney; //交易金额
    TextView tvMoneyDetails; //费用说明
    NestedScrollView nestedScrollView; //滑动控件
    TextView tvActivityNum;
    TextView tvLeaderName; //队长
    ImageView ivAvatar1; //参与者前1
    ImageView ivAvatar2; //参与者前2
    ImageView ivAvatar3; //参与者前
    ImageView ivAvatar4; //参与者前
    ImageView ivAvatar5; //参与者前
    ImageView ivAvatar6; //参与者前
    ImageView ivAvatar7; //参与者前
    ImageView ivAvatar8; //参与者前
    LinearLayout layoutEvaluation;//评价容器
    LinearLayout layoutBottom; //底部信息

    TextView tvGoGroupChat;
    /**
     * Copied from the extra in initView. It defaults to false when the one-argument createIntent
     * is used.
     */
    boolean isComment;
    private String leaderId; //队长id
    private String leaderName; //队长名字

    private String leaderAvatar; //队长头像
    private String longitude; //经度
    private String latitude; //纬度
    private String locationTitle;
    private EMGroup emGroup;

    private String imageUrl;  //活动图
    private String shareUrl;

    private String remark;

    private ActivityDeatilsModel detailsModel;

    private ArrayList<ImageView> avatarViews = new ArrayList<>(8);
    private List<GroupMembersBean.DataBean> groupMembers = new ArrayList<>();
    private ActivitiesDeatilsAdapter adapter = null;
    private ArrayList<ActivitiesCreateModel> dataList = null;
    /**
     * Groups held by the local EMClient group manager, read once in initData. A null result posts
     * a GROUPS_RELOAD bus event.
     */
    protected List<EMGroup> groups = null;
    /**
     * True when the details report fbstatus 1. It is passed on to LookApplyActivity when the
     * organiser taps the submit button.
     */
    protected boolean published = false;

    /**
     * Decides whether a non-owner tap on the submit button opens PayActivity (true) or signs up
     * directly (false).
     */
    protected boolean prepaid = false;

    /**
     * Filled once by the members reply. The leader is shown separately and is not in this list.
     * Avatar click listeners read it by index when tapped.
     */
    private List<LookePeopleModel> members = new ArrayList<>();
    /**
     * Mirrors the evaluation rows in layoutEvaluation, in the same order. deleteEvaluation removes
     * entries by index so the list stays in step with the views.
     */
    private List<ActvityEvaluate.DataBean> evaluations = new ArrayList<>();

    /**
     * Overwritten on each pass of the showEvaluations loop. Afterwards it holds size minus one, or
     * keeps its old value when the list is empty.
     */
    int evaluationIndex = 0;

    /**
     * Read by the group-chat tap to show a warning. Only loadGroupMembers writes it.
     */
    private boolean groupInfoFailed = false;


    /**
     * Builds the launch intent without the comment flag, so the page opens at its top.
     */
    public static Intent createIntent(Context context, String activityiId) {
        Intent intent = new Intent(context, ActiveDetailsActivity2.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityiId);
        return intent;
    }

    /**
     * Builds the launch intent with the comment flag. Passing true scrolls the page to the end
     * once the details and banner are set up.
     */
    public static Intent createIntent(Context context, String activityiId, boolean isCommnet) {
        Intent intent = new Intent(context, ActiveDetailsActivity2.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityiId);
        intent.putExtra(EXTRA_IS_COMMENT, isCommnet);
        return intent;
    }

    /**
     * initView has to run before initData, because initData's callbacks write to the views bound
     * there and its requests use the activityId read there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_details);
        this.initView();
        this.initData();
    }

    /**
     * Binds every view, makes this activity the click listener for the leader avatar, the chat
     * link and the submit button, and reads the two intent extras.
     */
    @Override
    public void initView() {
        banner = findViewById(R.id.banner);
        rvFees = findViewById(R.id.rvBaseRecycler);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvTitle = findViewById(R.id.tv_title);
        tvActivityDetails = findViewById(R.id.tv_activity_deatils);
        ivLeaderAvatar = findViewById(R.id.iv_avatar);
        tvActivityTime = findViewById(R.id.tv_activity_time);
        tvActivityLocation = findViewById(R.id.tv_activity_location);
        tvPayType = findViewById(R.id.tv_activity_pay_type);
        tvPayMoney = findViewById(R.id.tv_activity_pay_money);
        tvMoneyDetails = findViewById(R.id.tv_activity_money_deatils);
        tvActivityNum = findViewById(R.id.tvActivityNum);
        tvLeaderName = findViewById(R.id.avatar_name);
        ivAvatar1 = findViewById(R.id.iv_avatar_1);
        ivAvatar2 = findViewById(R.id.iv_avatar_2);
        ivAvatar3 = findViewById(R.id.iv_avatar_3);
        ivAvatar4 = findViewById(R.id.iv_avatar_4);
        ivAvatar5 = findViewById(R.id.iv_avatar_5);
        ivAvatar6 = findViewById(R.id.iv_avatar_6);
        ivAvatar7 = findViewById(R.id.iv_avatar_7);
        ivAvatar8 = findViewById(R.id.iv_avatar_8);
        nestedScrollView = (NestedScrollView) findViewById(R.id.mNestedScrollView);
        layoutEvaluation = findViewById(R.id.layout_evaluation);
        layoutBottom = findViewById(R.id.layout_bot);
        tvGoGroupChat = findViewById(R.id.tvGoGroupChat);
        ivLeaderAvatar.setOnClickListener(this);
        tvGoGroupChat.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);


        // A missing extra leaves activityId null, and null is then sent as-is by every request.
        activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        isComment = getIntent().getBooleanExtra(EXTRA_IS_COMMENT, false);

        // The tap is ignored until the details reply has set latitude. That reply sets
        // detailsModel first, and it sets latitude only when the model is non-null, so
        // detailsModel is not null by the time this call runs.
        tvActivityLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(latitude)) {
                    return;
                }
                openActivity(LocationActivity.newIntent(ActiveDetailsActivity2.this, latitude, longitude, locationTitle,
                        detailsModel.getActivity_wz(), imageUrl));
            }
        });

    }

    /**
     * Sets up the fee list and then fires the details, members and evaluations requests without
     * waiting on each other. The only ordering is that group members are fetched from inside the
     * details reply.
     */
    @Override
    public void initData() {


        // The adapter starts on an empty list. The details reply later swaps in the server list
        // through setNewData.
        dataList = new ArrayList<ActivitiesCreateModel>();
        adapter = new ActivitiesDeatilsAdapter(dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Nested scrolling is turned off on the list, so the outer NestedScrollView does all the
        // scrolling and the list is measured at its full height.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvFees.setLayoutManager(manager);
        rvFees.setHasFixedSize(true);
        rvFees.setNestedScrollingEnabled(false);
        rvFees.setAdapter(adapter);


        // The dialog shown here is dismissed on every path of the details call: success, server
        // failure (which also finishes the screen), a parse exception, the non-200 branch and the
        // onError callback.
        LoadingDialog.show(this);
        // Sends the stored "user_id" together with activityId so the server can answer for this
        // user.
        ApiFactory.createApi().getActivityDetails(SpUtils.getInstance().getString("user_id"), activityId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                Log.e("==========", "===deatilsModel.getActivity_wz()=====" + response.body());
                // Only an HTTP 200 body is parsed. Any other code just closes the dialog and
                // leaves the views empty.
                if (response.code() == 200) {
                    try {
                        // The envelope is parsed first. Its data part is turned back into a string
                        // and parsed a second time into the details model.
                        BaseResponse baseResponse = JsonUtils.fromJson(response.body(), BaseResponse.class);
                        if (baseResponse.isSuccess()) {
                            LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                            ActivityDeatilsModel deatilsModel = JsonUtils.fromJson(baseResponse.getData().toString(),
                                    ActivityDeatilsModel.class);
                            detailsModel = deatilsModel;
                            if (deatilsModel != null) {
                                tvTitle.setText(deatilsModel.getTitle());
                                tvActivityDetails.setText(deatilsModel.getRemark());
                                latitude = deatilsModel.getLatitude();
                                longitude = deatilsModel.getLongitude();
                                locationTitle = deatilsModel.getTitle();
                                //判断长期有效 否则显示时间
                                if (deatilsModel.getType() == 1) {
                                    tvActivityTime.setText("长期有效");
                                } else {
                                    tvActivityTime.setText(String.format(getString(R.string.str_activity_time_1), deatilsModel.getDate1(), deatilsModel.getEndtime1()));
                                }
                                // Joins the area and the detailed address with two spaces between
                                // them.
                                tvActivityLocation.setText(deatilsModel.getActivity_wz() + "  " + deatilsModel.getActivity_xxwz());
                                tvPayType.setText(deatilsModel.getJyfs());
                                // Adds the yuan suffix to the price; a price of "50" shows as
                                // "50元". PayActivity later receives this formatted text, not the
                                // raw price.
                                tvPayMoney.setText(String.format("%s元", deatilsModel.getPrice()));
                                tvMoneyDetails.setText(deatilsModel.getFybh());
                                groupId = deatilsModel.getGroupId();
                                activityTitle = deatilsModel.getTitle();
                                remark = deatilsModel.getRemark();
                                imageUrl = deatilsModel.getImg();
                                published = deatilsModel.getFbstatus() == 1;
                                sign = deatilsModel.getSign();
                                // A label containing "预付" (线上预付-平台担保) counts as prepaid. Prepaid activities
                                // go to PayActivity; all others sign up directly from this screen.
                                prepaid = deatilsModel.getJyfs().contains("预付");

                                // The label follows sign against the stored user id. A match shows
                                // the view-sign-ups label, any other non-empty sign shows the
                                // view-code label, and an empty sign shows the sign-up-now label.
                                if (deatilsModel.getSign().equals(SpUtils.getInstance().getString("user_id"))) {
                                    btnSubmit.setText("查看报名");
                                } else {
                                    if (!TextUtils.isEmpty(deatilsModel.getSign())) {
                                        if (!deatilsModel.getSign().equals(SpUtils.getInstance().getString("user_id"))) {
                                            btnSubmit.setText("查看卷码");
                                        } else {
                                            btnSubmit.setText("已报名");
                                            btnSubmit.setEnabled(false);
                                            btnSubmit.setBackgroundResource(R.drawable.btn_normal_grays);
                                        }
                                    } else {
                                        btnSubmit.setText("立即报名");  //不保名 报名按钮可用
                                    }
                                }
                                // The field is replaced by the server list, but the adapter is
                                // updated only when that list has entries. A null or empty list
                                // keeps the initial empty data.
                                dataList = deatilsModel.getDatas();
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.setNewData(dataList);
                                }
                                ArrayList<String> bannerTitles = new ArrayList<>();
                                ArrayList<String> imageUrls = new ArrayList<>();
                                if (deatilsModel.getActivity_text().size() > 0) {
                                    for (int i = 0; i < deatilsModel.getActivity_text().size(); i++) {
                                        deatilsModel.getActivity_text().get(i).getText();
                                        if (RegexUtils.matches("https?://.+\\.(jpg|gif|png)",
                                                deatilsModel.getActivity_text().get(i).getText())) {
                                            bannerTitles.add(deatilsModel.getTitle());
                                            imageUrls.add(deatilsModel.getActivity_text().get(i).getText());
                                        }

                                    }
                                    banner.setBannerTitles(bannerTitles)
                                            .setBannerStyle(3)
                                            .setIndicatorGravity(7)
                                            .setBannerAnimation(Transformer.Default)
                                            .setDelayTime(1000)
                                            .setImageLoader(new ImageLoader() {  //自定义加载框架
                                                @Override
                                                public void displayImage(Context context, Object path, View imageView) {

                                                    loadImage(context, path, (ImageView) imageView);
                                                }

                                                public void loadImage(Context context, Object path, ImageView imageView) {
                                                    ImageLoader2.load(context, path, imageView);
                                                }
                                            })
                                            .setImages(imageUrls)
                                            .setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {
                                                    openActivity(PreviewImageActivity.createIntent(context, position,
                                                            imageUrls));
                                                }
                                            })
                                            .start();

                                    // Posted with a 500 ms delay, so the scroll runs after the
                                    // content set above has had time to lay out. It happens only
                                    // when activity_text was non-empty.
                                    if (isComment) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                nestedScrollView.fullScroll(View.FOCUS_DOWN);
                                            }
                                        }, 500);
                                    }
                                }
                                // Group members are fetched whatever the text list holds, so a
                                // member of an activity without text entries opens the chat.
                                loadGroupMembers(groupId);
                            }
                        } else {
                            // A server-side failure shows the server's message and closes the
                            // screen.
                            LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                            ShortToast.show(baseResponse.getMessage());
                            finish();
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or filling the views is only logged. The screen
                        // stays open with whatever was filled before the throw.
                        e.printStackTrace();
                        LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                    }
                } else {
                    LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialog.dismiss(ActiveDetailsActivity2.this);
            }
        });


        // Unlike the details request, this one shows no dialog, handles no error callback and
        // catches no parse exception.
        ApiFactory.createApi().getActivityMembers(activityId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse baseResponse = JsonUtils.fromJson(response.body(), BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    LookePeopleResult peoplelist = JsonUtils.fromJson(baseResponse.getData().toString(),
                            LookePeopleResult.class);
                    if (peoplelist != null) {
                        // The leader is counted separately, so the headcount is members plus one;
                        // 3 members show "参加人数: 4 人".
                        tvLeaderName.setText("队长: " + peoplelist.getName());
                        ImageLoader2.loadAvatar(context, peoplelist.getImg(), ivLeaderAvatar);
                        leaderId = peoplelist.getId();
                        leaderName = peoplelist.getName();
                        leaderAvatar = peoplelist.getImg();
                        members.addAll(peoplelist.getUser());
                        tvActivityNum.setText("参加人数: " + (members.size() + 1) + " 人");

                        // Up to eight member avatars are filled in list order, and each slot only
                        // when the list is long enough. Slots without a member get no listener,
                        // and members past the eighth are not shown.
                        if (members != null && members.size() > 0) {
                            ImageLoader2.loadMemberAvatar(context, members.get(0).getImg(), ivAvatar1);
                            ivAvatar1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener reads members when the avatar is tapped, not
                                    // when the listener is created.
                                    openUserInfo(members.get(0).getId(), members.get(0).getName(),
                                            members.get(0).getImg());
                                }
                            });

                            if (members.size() > 1) {
                                ImageLoader2.loadMemberAvatar(context, members.get(1).getImg(), ivAvatar2);
                                ivAvatar2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(1).getId(), members.get(1).getName(),
                                                members.get(1).getImg());
                                    }
                                });

                            }
                            if (members.size() > 2) {
                                ImageLoader2.loadMemberAvatar(context, members.get(2).getImg(), ivAvatar3);
                                ivAvatar3.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(2).getId(), members.get(2).getName(),
                                                members.get(2).getImg());
                                    }
                                });
                            }
                            if (members.size() > 3) {
                                ImageLoader2.loadMemberAvatar(context, members.get(3).getImg(), ivAvatar4);
                                ivAvatar4.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(3).getId(), members.get(3).getName(),
                                                members.get(3).getImg());
                                    }
                                });
                            }

                            if (members.size() > 4) {
                                ImageLoader2.loadMemberAvatar(context, members.get(4).getImg(), ivAvatar5);
                                ivAvatar5.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(4).getId(), members.get(4).getName(),
                                                members.get(4).getImg());
                                    }
                                });
                            }

                            if (members.size() > 5) {
                                ImageLoader2.loadMemberAvatar(context, members.get(5).getImg(), ivAvatar6);
                                ivAvatar6.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(5).getId(), members.get(5).getName(),
                                                members.get(5).getImg());
                                    }
                                });
                            }
                            if (members.size() > 6) {
                                ImageLoader2.loadMemberAvatar(context, members.get(6).getImg(), ivAvatar7);
                                ivAvatar7.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(6).getId(), members.get(6).getName(),
                                                members.get(6).getImg());
                                    }
                                });
                            }
                            if (members.size() > 7) {
                                ImageLoader2.loadMemberAvatar(context, members.get(7).getImg(), ivAvatar8);
                                ivAvatar8.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openUserInfo(members.get(7).getId(), members.get(7).getName(),
                                                members.get(7).getImg());
                                    }
                                });
                            }
                        }
                    }

                } else {
                    // A failed members reply only shows the server's message. The leader name,
                    // count and avatars stay empty, and the leader-avatar tap stays ignored.
                    ShortToast.show(baseResponse.getMessage());
                }
            }
        });
        // Reads the groups cached by the local chat client. A null result asks the rest of the
        // app, through the event bus, to reload groups.
        groups = EMClient.getInstance().groupManager().getAllGroups();
        if (groups == null) {
            EventBusUtils.post(new BusEvent(BusEvent.GROUPS_RELOAD));
        }

        // The evaluation area is shown only for code 1 with at least one entry. In every other
        // case it is hidden.
        ApiFactory.createApi().getEvaluations(activityId, new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                ActvityEvaluate actvityEvaluate = JsonUtils.fromJson(response.body(), ActvityEvaluate.class);
                if (1 == actvityEvaluate.getCode() && actvityEvaluate.getData() != null
                        && actvityEvaluate.getData().size() > 0) {
                    layoutEvaluation.setVisibility(View.VISIBLE);
                    // Entries are appended to the shared list, and then the whole list is drawn
                    // through showEvaluations.
                    evaluations.addAll(actvityEvaluate.getData());
                    showEvaluations(evaluations);
                } else {
                    layoutEvaluation.setVisibility(View.GONE);
                }
            }

        });
    }


    /**
     * 显示评论
     */
    public void showEvaluations(List<ActvityEvaluate.DataBean> data) {
        //第二步首先把父容器清空在重新添加
        layoutEvaluation.removeAllViews();
        //第三步 创建子元素和父容器进行关联 并且设置监听事件
        for (int i = 0; i < data.size(); i++) {
            // The loop variable i drives the loop. This field is just overwritten on every pass.
            this.evaluationIndex = i;
            // Inflated against the container with attachToRoot false, so the container's layout
            // params apply, and then added by hand further down.
            final View item = getLayoutInflater().inflate(R.layout.layout_evaluation_item, layoutEvaluation, false);
            final ActvityEvaluate.DataBean bean = data.get(i);
            TextView tv_fromname = item.findViewById(R.id.tvNickname);
            TextView tv_time = item.findViewById(R.id.tv_time);
            TextView tv_content = item.findViewById(R.id.tv_content);
            Button delete = item.findViewById(R.id.btn_delete);
            ImageView ivAvatar = item.findViewById(R.id.ivAvatar);

            tv_fromname.setText(bean.getEva_name());
            tv_time.setText(bean.getDate());
            tv_content.setText(bean.getText());
            //头像加载
            ImageLoader2.load(this, bean.getEva_img(), ivAvatar);
            // The position is found with indexOf when tapped, not with i, because earlier
            // deletions shift the list. After row 0 is deleted, the row first built at index 2 is
            // found at index 1.
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteEvaluation(bean.getId(), evaluations.indexOf(bean), item);
                }
            });
            //第四步把布局加入子容器中
            layoutEvaluation.addView(item);
        }

    }

    /**
     * Removes one evaluation on the server. On success it drops the entry and its row, and it
     * hides the container once nothing is left. The reply body is not checked, and a failed
     * request changes nothing on screen.
     */
    private void deleteEvaluation(String id, final int position, final View item) {
        ApiFactory.createApi().deleteEvaluation(id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // indexOf returns -1 for an entry no longer in the list. The range check skips the
                // list removal in that case, and the view is still removed.
                if (position >= 0 && position < evaluations.size()) {
                    evaluations.remove(position);
                }
                layoutEvaluation.removeView(item);
                if (evaluations.size() == 0) {
                    layoutEvaluation.setVisibility(View.GONE);
                }
                ShortToast.show("删除成功");
            }
        });
    }

    /**
     * Posts a JSON body holding only groupId to activity/groupusers. The reply decides
     * groupInfoFailed and fills groupMembers.
     */
    private void loadGroupMembers(String groupId) {
        HashMap params = new HashMap<>(1);
        params.put("groupId", groupId);

        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/groupusers")).tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GroupMembersBean groupMembersBean = JsonUtils.fromJson(response.body(), GroupMembersBean.class);
                        if (1 == groupMembersBean.getCode()) {
                            // The flag is cleared only on code 1. Any other code, or the onError
                            // callback, sets it. Before any reply it stays false.
                            groupInfoFailed = false;
                            // Appends to the list rather than replacing it. This method runs once
                            // per successful details reply, so the list is filled once.
                            groupMembers.addAll(groupMembersBean.getData());
                        } else {
                            groupInfoFailed = true;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        groupInfoFailed = true;
                    }
                });
    }

    /**
     * Handles the three views that initView registered: the submit button, the group-chat link and
     * the leader avatar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Until the details have set sign the tap does nothing.
                if (sign == null) {
                    return;
                }
                // The matching user is taken to the sign-up list for this activity, along with the
                // published flag.
                if (sign.equals(SpUtils.getInstance().getString("user_id"))) {
                    openActivity(LookApplyActivity.newIntent(context, activityId, published));
                } else {
                    // PayInfo is built from the texts on screen, so it carries the formatted
                    // values, such as the price with its yuan suffix.
                    if (prepaid) {
                        PayInfo payInfo = new PayInfo(
                                tvTitle.getText().toString(),
                                tvActivityLocation.getText().toString(),
                                tvActivityTime.getText().toString(),
                                tvPayMoney.getText().toString(),
                                activityId
                        );
                        openActivity(PayActivity.createIntent(context, payInfo));
                    } else {
                        // Direct sign-up. The dialog closes on success, on a server failure and on
                        // the error callback. A successful sign-up disables and greys the button
                        // so it cannot be tapped again.
                        LoadingDialog.show(this);
                        ApiFactory.createApi().signUp(activityId, SpUtils.getInstance().getString("user_id"), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                BaseResponse baseResponse = JsonUtils.fromJson(response.body(),
                                        BaseResponse.class);
                                if (baseResponse.isSuccess()) {
                                    LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                                    btnSubmit.setText("已报名");
                                    btnSubmit.setEnabled(false);
                                    btnSubmit.setBackgroundResource(R.drawable.btn_normal_grays);
                                    ShortToast.show("报名成功");
                                } else {
                                    LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                                    ShortToast.show(baseResponse.getMessage());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                LoadingDialog.dismiss(ActiveDetailsActivity2.this);
                            }
                        });
                    }
                }
                break;

            case R.id.tvGoGroupChat:
                // The warning does not stop the tap. The code goes on to check whatever
                // groupMembers holds; with an empty list the user is not found and joinGroupAndOpenChat
                // runs.
                if (groupInfoFailed) {
                    ShortToast.show("群信息获取失败,请稍后");
                }
                // The ids of the group members are collected so they can be checked against the
                // stored user id. A user already in the group goes straight to the chat, and
                // anyone else joins first.
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < groupMembers.size(); i++) {
                    ids.add(groupMembers.get(i).getId());
                }
                if (ids.contains(SpUtils.getInstance().getString("user_id"))) {
                    openChat(activityTitle, groupId);
                } else {
                    joinGroupAndOpenChat();
                }
                break;


            // Ignored until the members reply sets leaderId, because openUserInfo returns early
            // when the id is empty.
            case R.id.iv_avatar:
                openUserInfo(leaderId, leaderName, leaderAvatar);
                break;
        }
    }

    /**
     * Returns early for a null or empty id. Otherwise it opens the profile with an empty string as
     * the second argument.
     */
    public void openUserInfo(String userId, String name, String avatar) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        openActivity(UserInformationActivity.newIntent(context, userId, "", name, avatar));
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void doNothing() {

    }

    /**
     * Shares a web page made from the base URL, the shart/activity_detail path and this activity's
     * id. The title, summary and image come from the details reply, so they are null if the share
     * runs before that reply arrives.
     */
    @Override
    public void onForwardClick(View view) {
        shareUrl = ApiEndpoints.getBaseUrl() + "shart/activity_detail?id=" + activityId;
        //分享类容
        UMImage image = new UMImage(this, imageUrl);
        // Asks the share SDK to scale the image down rather than sending it at full size.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        ShareHelper.getInstance(this).shareWebPage(activityTitle, remark,
                shareUrl, image, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ShortToast.show("分享成功啦");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ShortToast.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ShortToast.show("分享取消啦");
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }
                });
    }

    /**
     * Banner autoplay follows the screen's visibility, starting in onStart and stopping in onStop.
     * The banner's content is set up in the details reply.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始自动轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }


    /**
     * joinGroup is a blocking chat-SDK call, so it runs on a new thread. The chat opens on the UI
     * thread only after the join returns. A HyphenateException is only logged, so the user stays
     * on this screen without a message.
     */
    private void joinGroupAndOpenChat() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(groupId);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openChat(activityTitle, groupId);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();

                }
            }
        }).start();

    }

    /**
     * Starts ChatActivity with the chat type, the group id under the "userId" key and the activity
     * title under "Title". The group id is null if the details reply was never handled.
     */
    private void openChat(String title, String groupId) {

        //进入群聊
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupId);
        intent.putExtra("Title", title);
        startActivity(intent);
    }
}
