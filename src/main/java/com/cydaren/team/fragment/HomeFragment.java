/*
 * Builds the home tab. On view creation it wires the recommended-activity list, the banner and the
 * top-user strip, then sends two requests: one for home data and one for a page of activities. The
 * home-data reply is not drawn directly. homeCallback caches it and posts a HOME_DATA bus event,
 * and handleMessage fills the banner, top users, avatar pile and activity types from that event.
 * The activity-list reply fills activityList through activityListCallback. pageNumber and hasMore
 * are shared between that callback and the refresh, load-more and city-pick handlers. Each resume
 * drives permissions, location and the login check, and a located city is shown, given to the city
 * picker and uploaded.
 */
package com.cydaren.team.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cydaren.hyphenate.easeui.location.LocationHelper;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.team.activity.home.ActiveActivity;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.activity.home.CreateActivitiesActivity;
import com.cydaren.team.activity.home.PeopleNearbyActivity;
import com.cydaren.team.activity.home.SearchActivity;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivityListAdapter2;
import com.cydaren.team.adapter.BannerAdapter;
import com.cydaren.team.adapter.HomTeamPeopleAdapter;
import com.cydaren.team.api.ApiEndpoints;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.model.ActivityTypeBean;
import com.cydaren.team.model.FigureBean;
import com.cydaren.team.model.GroupMembersBean;
import com.cydaren.team.model.HomeModel;
import com.cydaren.team.model.Select3maxBean;
import com.cydaren.team.utils.session.SessionHelper;
import com.cydaren.utils.android.banner.BannerLayout;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.ui.CircleImageView;
import com.cydaren.utils.android.ui.joint.PileLayout;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment implements View.OnClickListener, LocationHelper.OnLocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Page size sent with every activity-list request. A reply shorter than this clears hasMore,
     * so with 5, a page of 3 items ends paging.
     */
    private static final int PAGE_SIZE = 5;
    private static final int PERMISSION_REQUEST_LOCATION = 0x6e;
    /**
     * One-based page number sent to the server. Refresh and a city pick set it back to 1, and load
     * more raises it. activityListCallback and stopRefreshing read it to tell a first page, which
     * replaces the list, from a later page, which is appended.
     */
    private int pageNumber = 1;
    /**
     * Set false when a page comes back with fewer than PAGE_SIZE items; load more then sends no
     * request and shows the no-more-data footer. Refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set once the permissions have been asked for. The system dialog pauses and resumes this
     * fragment, so without it a denial would be followed by the same request on every resume.
     */
    private boolean permissionsRequested;

    /**
     * Views bound in onCreateView. They are null until then, and every handler and callback below
     * uses them without a null check.
     */
    BannerLayout banner;
    TextView locationView;
    TextView teamPeopleNoDataView;
    PileLayout avatarPileLayout;
    RecyclerView teamPeopleRecycler;
    RecyclerView activityRecommendRecycler;
    ImageView createActivityButton;
    SmartRefreshLayout refreshLayout;

    /**
     * City filter for the activity list, set by the picker as the picked name plus 市. It is null
     * until a pick. initData always sends an empty city, while refresh and load more send this
     * field.
     */
    protected String selectedCity;
    private boolean loaded;
    //推薦的活動
    private List<ActivityBean> activityList = new ArrayList<>();

    private HomTeamPeopleAdapter teamPeopleAdapter = null;
    private ActivityListAdapter2 activityAdapter = null;

    /**
     * Refreshed on every resume from the chat client's group manager. A null result posts a
     * LOAD_GROUPS bus event instead.
     */
    protected List<EMGroup> joinedGroups = null;

    //banner的adapter
    private List<String> bannerUrls = null;
    private BannerAdapter bannerAdapter = null;
    //活动类型
    protected List<ActivityTypeBean> activityTypes = null;
    //頂部輪播圖片
    private List<FigureBean> figures = null;

    /**
     * Views are bound before the init calls because initRecyclerViews uses the recyclers and the
     * banner, and initData sets the create button's listener. initListeners must run after
     * initRecyclerViews, since it registers on bannerAdapter and teamPeopleAdapter, which that
     * method creates.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_home);
        banner = (BannerLayout) findView(R.id.banner);
        locationView = (TextView) findView(R.id.tvLocation);
        teamPeopleNoDataView = (TextView) findView(R.id.tv_team_people_no_data);
        avatarPileLayout = (PileLayout) findView(R.id.pl_layout);
        teamPeopleRecycler = (RecyclerView) findView(R.id.rv_team_people);
        activityRecommendRecycler = (RecyclerView) findView(R.id.rv_activity_recommend);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srlBaseHttpRecycler);
        createActivityButton = (ImageView) findView(R.id.activity_home);
        initRecyclerViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on every resume. It rechecks permissions (and may start location, or ask for them the
     * first time), prompts login when logged out, and rechecks the joined groups.
     */
    @Override
    public void onResume() {
        super.onResume();
        methodRequiresLocationPermission();
        if (!SessionHelper.getInstance().isLoggedIn()) {
            SessionHelper.getInstance().login(getActivity(), true);
        }
        // getAllGroups reads the chat client's current group list. When it comes back null, a
        // LOAD_GROUPS event is posted on the bus so the groups get loaded.
        joinedGroups = EMClient.getInstance().groupManager().getAllGroups();
        if (null == joinedGroups) {
            EventBusUtils.post(new BusEvent(BusEvent.LOAD_GROUPS));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Takes no arguments and puts nothing in the fragment's arguments; all state is built in the
     * lifecycle methods.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    //初始化集合和加载数据类
    @Override
    public void initRecyclerViews() {
        // A fresh list is created and passed to ActivityListAdapter2. The list callbacks below
        // change this same list and then pass it back through activityAdapter.setData.
        activityList = new ArrayList<>();
        teamPeopleAdapter = new HomTeamPeopleAdapter();
        activityAdapter = new ActivityListAdapter2(getActivity(), activityList);
        //创建LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the layout manager size the list to its content, and with nested
        // scrolling turned off this list does not send nested scroll events to its parents.
        linearLayoutManager.setAutoMeasureEnabled(true);
        //设置LayoutManager
        activityRecommendRecycler.setLayoutManager(linearLayoutManager);
        activityRecommendRecycler.setHasFixedSize(true);
        activityRecommendRecycler.setNestedScrollingEnabled(false);
        activityRecommendRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        activityRecommendRecycler.setAdapter(activityAdapter);
        //轮播adapter
        bannerUrls = new ArrayList<>();
        bannerAdapter = new BannerAdapter(context, bannerUrls);
        banner.setAdapter(bannerAdapter);
        activityAdapter.setListener(new ActivityListAdapter2.ActivityClickListener() {
            @Override
            public void onImageClick(int position, ActivityBean activityBean) {
                ArrayList<String> uriList = new ArrayList<>(6);
                for (int i = 0; i < activityBean.getActivity_text().size() && activityBean.getActivity_text().size() > 0; i++) {
                    if (RegexUtils.matches("https?://.+\\.(jpg|gif|png)", activityBean.getActivity_text().get(i).getText())) {
                        uriList.add(activityBean.getActivity_text().get(i).getText());
                    }
                }
                toActivity(PreviewImageActivity.createIntent(getActivity(), position, uriList));
            }

            @Override
            public void onItemClick(int position, ActivityBean activityBean) {
                // Opens the detail screen for the tapped activity, identified only by its id.
                toActivity(ActiveDetailsActivity2.createIntent(getActivity(), activityBean.getId()));
            }

            @Override
            public void onEnterGroupClick(int position, ActivityBean activityBean) {
                // Entering an activity's chat group first checks on the server whether the stored
                // user is already a member.
                checkGroupMembership(activityBean.getGroupId());
            }

            @Override
            public void onAvatarClick(int position, ActivityBean activityBean) {
                //跳转个人信息页面
                toActivity(MyInformationActivity2.createUserIntent(context, activityBean.getUser().get(0).getUserId(), activityBean.getUser().get(0).getUserId(), activityBean.getUser().get(0).getName(), activityBean.getUser().get(0).getImg()));
            }

            @Override
            public void onCollectClick(int position, ActivityBean activityBean) {
                // The third argument depends on the item's uid: "0" sends "1", and any other value
                // sends "2". On success, the same uid and collection count go to updateCollection
                // so the adapter can redraw that row.
                ApiFactory.createApi().collectActivity(activityBean.getId(), SpUtils.getInstance().get("user_id"), activityBean.getUid().equals("0") ? "1" : "2", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only HTTP 200 with a body code of 1 updates the row. Other codes change
                        // nothing and show no message, and a JSON parse error is only logged.
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code = jsonObject.getInt("code");
                                if (code == 1) {//代表成功
                                    activityAdapter.updateCollection(position, activityBean.getUid(), activityBean.getCollection_num(), activityBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.log(getString(R.string.json_exception), e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化数据，请求首页数据和活动列表
     */
    @Override
    public void initData() {
        // The create button's click listener is set here rather than in initListeners. Both
        // requests send the stored user id, or an empty string when none is saved. The list
        // request sends the current pageNumber with empty type and city filters.
        createActivityButton.setOnClickListener(this);
        ApiFactory.createApi().getHomeData(SpUtils.getInstance().getString("user_id", ""), homeCallback);
        ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageNumber, PAGE_SIZE, "", "", "", activityListCallback);
    }

    /**
     * 条状点击事件
     */
    @Override
    public void initListeners() {
        // Every one of these views routes to onClick, which switches on the view id.
        findView(R.id.tvLocation).setOnClickListener(this);
        findView(R.id.flSearch).setOnClickListener(this);
        findView(R.id.tvActivity).setOnClickListener(this);
        findView(R.id.tv_recommend_more).setOnClickListener(this);
        findView(R.id.iv_popular_drink_hot).setOnClickListener(this);
        findView(R.id.iv_run_away_from_home).setOnClickListener(this);
        findView(R.id.iv_and_the_wind).setOnClickListener(this);
        findView(R.id.iv_open_fire).setOnClickListener(this);
        findView(R.id.fl_team_people_more).setOnClickListener(this);
        bannerAdapter.setListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // A click counted as fast by ClickUtils.isFastClick is dropped before anything
                // opens. A banner click also does nothing while figures is null or empty.
                if (ClickUtils.isFastClick()) return;
                if (figures != null && figures.size() > 0) {
                    FigureBean figureBean = figures.get(position);
                    if (figureBean != null) {
                        toActivity(ActiveDetailsActivity2.createIntent(context, figureBean.getActivity_id()));
                    }
                }
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                pageNumber += 1;
                // pageNumber is raised first, so the request asks for the next page. For example,
                // after page 1 returned 5 items, load more asks for page 2 with the current city
                // filter. When hasMore is false, no request goes out and the footer switches to
                // no-more-data.
                if (hasMore) {
                    ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageNumber, PAGE_SIZE, "", "", selectedCity, activityListCallback);
                    // The footer closes as soon as the request is sent. The rows arrive later,
                    // when activityListCallback appends the reply.
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets paging so the reply clears the list and can enable loading more
                // again. It keeps the picked city as the filter, as loading more does.
                pageNumber = 1;
                hasMore = true;
                ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageNumber, PAGE_SIZE, "", "", selectedCity, activityListCallback);
                refreshLayout.finishRefresh();
            }
        });
        teamPeopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped top user's profile, passing the user's id, name and image, with
                // an empty string as the second id.
                Select3maxBean select3maxBean = teamPeopleAdapter.getItem(position);
                if (select3maxBean == null) return;
                //跳转个人页面
                toActivity(MyInformationActivity2.createUserIntent(context, select3maxBean.getId(), "", select3maxBean.getName(), select3maxBean.getImg()));
            }
        });
    }

    //检测用户是否已经加入该群
    private void checkGroupMembership(final String groupId) {
        // The loading dialog is dismissed on every path. A member opens the chat, a non-member
        // goes through joinGroup, and a bad code or failed request shows a toast.
        LoadingDialog.show(getActivity());
        // The body is a JSON object holding only groupId, posted to activity/groupusers. The
        // request is tagged with this fragment, which OkGo uses to find requests for cancelling by
        // tag.
        HashMap<String, String> map = new HashMap<>(
                1);//请求参数
        map.put("groupId", groupId);
        PostRequest<String> post = OkGo.<String>post(ApiEndpoints.buildUrl("activity/groupusers")).tag(this);
        post.upJson(JsonUtils.toJson(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reply's data list is reduced to member ids, and the stored user_id decides
                // the branch. For example, ids ["12", "34"] with user_id "34" open the chat at
                // once, while user_id "56" goes through joinGroup, which keeps the dialog up until
                // the join ends.
                GroupMembersBean groupMembersBean = JsonUtils.fromJson(response.body(), GroupMembersBean.class);
                List<GroupMembersBean.DataBean> members = new ArrayList<>();
                if (1 == groupMembersBean.getCode()) {
                    members.addAll(groupMembersBean.getData());
                    List<String> mIds = new ArrayList<>();
                    for (int i = 0; i < members.size(); i++) {
                        mIds.add(members.get(i).getId());
                    }
                    if (mIds.contains(SpUtils.getInstance().get("user_id"))) {
                        LoadingDialog.dismiss(getActivity());
                        //进入群聊界面
                        startChat(groupId);
                    } else {
                        joinGroup(groupId);
                    }
                } else {
                    ShortToast.show("群信息获取失败,请稍候重试");
                    LoadingDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ShortToast.show("群信息获取失败,请稍候重试");
                LoadingDialog.dismiss(getActivity());
            }
        });


    }

    /**
     * 加入群组
     * @param groupId 群组ID
     */
    private void joinGroup(final String groupId) {
        // The chat client's joinGroup is called synchronously and may throw HyphenateException, so
        // it runs on a new thread. The dialog is dismissed and the chat opened through
        // runOnUiThread once the join returns. An exception only dismisses the dialog, with no
        // message shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(groupId);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss(getActivity());
                            startChat(groupId);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss(getActivity());
                }
            }
        }).start();
    }

    /**
     * Only HOME_DATA is acted on; TEST and OPEN_CHAT are matched and ignored. The event carries
     * the HomeModel posted by homeCallback. Its figures feed the banner, and select3max and
     * select3min feed the top-user grid and avatar pile. Activity types, when present, replace
     * activityTypes and are cached as JSON under a fixed key.
     */
    @Override
    protected void handleMessage(BusEvent event) {
        super.handleMessage(event);
        if (event.getType().equals(BusEvent.HOME_DATA)) {
            HomeModel homeModel = (HomeModel) event.getData();
            if (null != homeModel) {
                figures = homeModel.getFigure();//輪播圖片
                refreshBanner();
                showTopPeople(homeModel.getSelect3max(), homeModel.getSelect3min());//頂部用戶群組
                if (null != homeModel.getActivity_type()) {//活動類型
                    activityTypes = homeModel.getActivity_type();
                    CacheManager.getInstance().put("com.lewan.ring.action.activity.type",
                            JsonUtils.toJson(homeModel.getActivity_type()));//缓存类型json
                }
            }
        } else if (event.getType().equals(BusEvent.TEST)) {
        } else if (event.getType().equals(BusEvent.OPEN_CHAT)) {
        }
    }

    /**
     * Opens ChatActivity as a group conversation: chatType 2, with the group id sent under the
     * userId key.
     */
    private void startChat(String groupId) {
        //跳转群聊界面
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupId);
        startActivity(intent);
    }

    /**
     * The grid gets one column per top user, so three users sit in one row of three. A null or
     * empty user list hides the grid and shows the no-data text, and the avatar pile stays visible
     * either way. With no avatar URLs, three empty entries are drawn as default avatar images.
     */
    private void showTopPeople(List<Select3maxBean> select3maxBeans, List<String> avatarUri) {
        if (select3maxBeans != null && select3maxBeans.size() > 0) {
            avatarPileLayout.setVisibility(View.VISIBLE);
            teamPeopleRecycler.setVisibility(View.VISIBLE);
            teamPeopleNoDataView.setVisibility(View.GONE);
            teamPeopleRecycler.setLayoutManager(new GridLayoutManager(context, select3maxBeans.size()));
            teamPeopleRecycler.setAdapter(teamPeopleAdapter);
            teamPeopleAdapter.setNewData(select3maxBeans);
        } else {
            avatarPileLayout.setVisibility(View.VISIBLE);
            teamPeopleRecycler.setVisibility(View.GONE);
            teamPeopleNoDataView.setVisibility(View.VISIBLE);
        }
        if (avatarUri != null && avatarUri.size() != 0) {
            addAvatars(avatarUri, true);
        } else {
            List<String> mAvatar = new ArrayList<>();
            mAvatar.add("");
            mAvatar.add("");
            mAvatar.add("");
            addAvatars(mAvatar, false);
        }
    }

    //刷新banner
    private void refreshBanner() {
        // Each picture URL is appended to bannerUrls, the list the adapter was built with. The
        // list is passed to setImageUrls and the adapter is set on the banner again so it redraws.
        // Nothing changes while figures is null or empty.
        if (figures != null && figures.size() > 0) {
            for (int i = 0; i < figures.size(); i++) {
                bannerUrls.add(figures.get(i).getPicture());
            }
            bannerAdapter.setImageUrls(bannerUrls);
            banner.setAdapter(bannerAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four category buttons looks up the activity type whose id is 1, 2, 3 or 4
        // and opens ActiveActivity with it. This happens only when activityTypes is set and
        // activityList is non-empty; otherwise it opens with a type of id -1 named 推荐. If no type
        // has the matching id, nothing opens.
        switch (view.getId()) {
            case R.id.iv_and_the_wind://招风
                if (activityTypes != null && activityList.size() > 0) {
                    for (int i = 0; i < activityTypes.size(); i++) {
                        if (activityTypes.get(i).getId() == 1) {
                            toActivity(ActiveActivity.newIntent(context, activityTypes.get(i)));
                        }
                    }
                } else {
                    toActivity(ActiveActivity.newIntent(context, new ActivityTypeBean(-1, "推荐")));
                }
                break;
            case R.id.iv_open_fire://点火
                if (activityTypes != null && activityList.size() > 0) {
                    for (int i = 0; i < activityTypes.size(); i++) {
                        if (activityTypes.get(i).getId() == 2) {
                            toActivity(ActiveActivity.newIntent(context, activityTypes.get(i)));
                        }
                    }
                } else {
                    toActivity(ActiveActivity.newIntent(context, new ActivityTypeBean(-1, "推荐")));
                }
                break;
            case R.id.iv_run_away_from_home://离家出走
                if (activityTypes != null && activityList.size() > 0) {
                    for (int i = 0; i < activityTypes.size(); i++) {
                        if (activityTypes.get(i).getId() == 3) {
                            toActivity(ActiveActivity.newIntent(context, activityTypes.get(i)));
                        }
                    }
                } else {
                    toActivity(ActiveActivity.newIntent(context, new ActivityTypeBean(-1, "推荐")));
                }
                break;
            case R.id.iv_popular_drink_hot://风行酒热
                if (activityTypes != null && activityList.size() > 0) {
                    for (int i = 0; i < activityTypes.size(); i++) {
                        if (activityTypes.get(i).getId() == 4) {
                            toActivity(ActiveActivity.newIntent(context, activityTypes.get(i)));
                        }
                    }
                } else {
                    toActivity(ActiveActivity.newIntent(context, new ActivityTypeBean(-1, "推荐")));
                }
                break;
            case R.id.activity_home://发布活动
            case R.id.tvActivity:
                // The floating create button and the activity text both open the editor intent
                // with false as its flag.
                toActivity(CreateActivitiesActivity.buildEditorIntent(context, false));
                break;
            case R.id.tvLocation:
                // The picker opens with no located city. onLocated fills that entry later through
                // locateComplete once a location succeeds.
                CityPicker.from(getActivity())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.CustomAnim)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // A pick resets to page 1 and reloads with the name plus 市 as the
                                // filter. For example, picking 杭州 sends 杭州市, while the label shows
                                // 杭州.
                                pageNumber = 1;
                                selectedCity = data.getName() + "市";
                                ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageNumber, PAGE_SIZE, "", "", selectedCity, activityListCallback);
                                locationView.setText(data.getName());
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getActivity(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                                // The Handler is created on the thread running this callback, so
                                // the delayed location start runs on that thread's looper.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //延时500毫秒执行打开定位的操作
                                        LocationHelper.getInstance().startLocation(HomeFragment.this);
                                    }
                                }, 500);
                            }
                        }).show();
                break;
            case R.id.flSearch://跳转搜索页面
                toActivity(SearchActivity.createIntent(context));
                break;
            case R.id.tv_recommend_more://更多的推荐活动列表页面
                // Opens the activity screen with a null type rather than one of the category
                // types.
                toActivity(ActiveActivity.newIntent(context, null));
                break;
            case R.id.fl_team_people_more://附近的人
                toActivity(PeopleNearbyActivity.createIntent(context));
                break;
        }
    }

    //初始化view,把头像放到view里面
    public void addAvatars(List<String> avatars, boolean isNet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < avatars.size(); i++) {
            CircleImageView avatarView = (CircleImageView) inflater.inflate(R.layout.item_praise, avatarPileLayout, false);
            if (isNet) {
                Glide.with(this)
                        .load(avatars.get(i)).into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.icon_defatult_avatar);
            }
            avatarPileLayout.addView(avatarView);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // Closes whichever indicator matches the current page and marks it as failed: the refresh
        // header on page 1, the load-more footer on later pages.
        if (pageNumber == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 活动列表回调
     */
    private StringCallback activityListCallback = new StringCallback() {
        // The body is read for message, activity_num, code and data, and any missing key throws
        // JSONException, which is only logged. activity_num 0 shows the floating create button and
        // any other count hides it, before code is checked. With code 1 and non-empty data, page 1
        // replaces the list and later pages append. Any other code shows the server message.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int activity_num = jsonObject.getInt("activity_num");
                    int code = jsonObject.getInt("code");
                    String data = jsonObject.getString("data");
                    if (0 == activity_num) {//0代表没有活动
                        createActivityButton.setVisibility(View.VISIBLE);
                    } else {
                        createActivityButton.setVisibility(View.GONE);
                    }
                    if (1 == code) {//success
                        if (data != null && !data.isEmpty()) {
                            if (pageNumber == 1) {
                                activityList.clear();
                            }
                            List<ActivityBean> pageItems = JsonUtils.parseList(data, ActivityBean.class);
                            // A short page ends paging. With PAGE_SIZE 5, a page of 5 keeps
                            // hasMore true and a page of 4 sets it false.
                            if (pageItems.size() < PAGE_SIZE) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            Gson gson = new Gson();
                            // The rows added to the list come from this Gson parse of data;
                            // pageItems above is used only for the hasMore check.
                            List<ActivityBean> newActivities = gson.fromJson(data, new TypeToken<List<ActivityBean>>() {
                            }.getType());
                            //停止刷新或加载
                            if (pageNumber == 1) {
                                refreshLayout.finishRefresh();
                                activityList.clear();//先清空再加载
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // New rows go after the existing ones. For example, 5 items on page 1
                            // and then 3 on page 2 give 8 rows, and the page of 3 sets hasMore
                            // false.
                            if (activityList.size() == 0) {
                                activityList.addAll(newActivities);
                            } else {
                                activityList.addAll(activityList.size(), newActivities);
                            }
                            if (!activityList.isEmpty()) {
                                Log.e("========", "=====getTitle=====" + activityList.get(0).getTitle());
                            }
                            // The whole list goes back to the adapter after every page, not just
                            // the new rows.
                            activityAdapter.setData(activityList);
                        }
                    } else {
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.log(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                // Status codes other than 200 become a message through HttpErrorUtils.
                showMessage(HttpErrorUtils.getMessage(response.code()));
            }
        }


        // A failed request shows the generic server-error string.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };
    /**
     * 首页回调接口
     */
    private StringCallback homeCallback = new StringCallback() {
        // With code 1, the data object is parsed into HomeModel, cached under home/selectlist and
        // posted as a HOME_DATA event. The views are filled later, in handleMessage, not here.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                try {
                    Log.e("===============", "===homl=onSuccess=======" + response.body());
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    String data = jsonObject.getString("data");
                    if (code == 1) {//success
                        HomeModel homeModel = JsonUtils.fromJson(data, HomeModel.class);
                        CacheManager.getInstance().put("home/selectlist", homeModel);
                        EventBusUtils.post(new BusEvent(BusEvent.HOME_DATA, homeModel));
                    } else {
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.log(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showMessage(HttpErrorUtils.getMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };
    /**
     * 经纬度定位接口回调
     */
    private StringCallback locationCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    @AfterPermissionGranted(PERMISSION_REQUEST_LOCATION)
    private void methodRequiresLocationPermission() {
        // Five permissions are checked together: the three location permissions plus external
        // storage read and write. hasPermissions is true only when all five are held. If any is
        // missing and no request has been made yet, one request asks for all five with the
        // rationale string. After a full grant, the annotation runs this method again, and
        // location then starts.
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(context, perms)) {
            //已有定位权限
            LocationHelper.getInstance().startLocation(this);
        } else if (!permissionsRequested) {
            //请求权限
            permissionsRequested = true;
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need_to_read_and_location_rationale),
                    PERMISSION_REQUEST_LOCATION, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, after a full grant, the method annotated with this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onLocated(AMapLocation aMapLocation, boolean isSuccess, String errorInfo) {
        // On success the label shows the located city, the city picker is given it as its list
        // names cities (no trailing 市, which the pick handler appends), and the location is
        // uploaded with latitude and longitude as strings. On failure the label gets a fixed city
        // name and nothing is uploaded.
        if (isSuccess) {
            locationView.setText(aMapLocation.getCity());
            // The suffix is removed only at the end of the name, so 杭州市 becomes 杭州. The province
            // and area code are passed to the picker as well.
            LocatedCity locatedCity = new LocatedCity(aMapLocation.getCity().replaceAll("市$", ""), aMapLocation.getProvince(), aMapLocation.getAdCode());
            CityPicker.from(getActivity()).locateComplete(locatedCity, LocateState.SUCCESS);
            // Latitude and longitude become strings by concatenation with an empty string, so
            // 30.25 is sent as "30.25".
            ApiFactory.createApi().uploadLocation(SpUtils.getInstance().getString("user_id", ""), aMapLocation.getCountry(), aMapLocation.getProvince(), aMapLocation.getCity(),
                    aMapLocation.getDistrict(), aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "", locationCallback);
        } else {
            locationView.setText("上海市");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //成功回调
    }

    /**
     * A denial is not acted on here, and permissionsRequested keeps later resumes from asking
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //权限拒绝
    }
    /**
     * Reads a reply whose data is a JSON array. With code 1, an empty array shows the create
     * button; otherwise the parsed items are inserted at the head of activityList, ahead of the
     * existing rows, and the list goes back to the adapter. A parse error is only printed.
     */
    private StringCallback newActivitiesCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.e("===========", "===onSuccess====activity_num===" + response.body());
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String message = jsonObject.getString("message");
                String activity_num = jsonObject.getString("activity_num");
                int code = jsonObject.getInt("code");
                JSONArray data = jsonObject.getJSONArray("data");
                if (1 == code) {
                    if (data.length() == 0) {
                        createActivityButton.setVisibility(View.VISIBLE);
                    } else {
                        List<ActivityBean> newActivities = new Gson().fromJson(data.toString(), new TypeToken<List<ActivityBean>>() {
                        }.getType());
                        activityList.addAll(0, newActivities);
                        activityAdapter.setData(activityList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
