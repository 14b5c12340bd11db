/*
 * Shows one category of activities as a paged list, five items per request, with pull to refresh
 * and load more. onCreateView builds the list, reads the arguments set by newInstance, then wires
 * the listeners. onRefresh, onLoadMore and onResume all send the same request with the shared
 * httpCallback, which parses a page into dataList and hands it to refreshData to replace or append
 * the adapter's items and advance pageIndex. Row taps open detail, profile, image preview,
 * collection or group chat actions, the last joining the group on a worker thread when the user is
 * not yet a member.
 */
package com.cydaren.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.home.ActiveActivity;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivityListAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.model.ActivityTypeBean;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private static final String ACTIVE_TYPE_POST_KEY = "active_type_post";
    private static final String ACTIVE_TYPE_KEY = "active_type";
    private static final String LOAD_DATA_KEY = "load_data";
    /**
     * A response with at least this many items is taken to mean a further page may exist.
     */
    private static final int PAGE_SIZE = 5;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Page number sent with the next list request; reset to 1 by onRefresh and advanced by
     * refreshData after each non-empty page.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    private ActivityListAdapter adapter = null;
    /**
     * Holds the items of the latest parsed page, not the whole list; httpCallback replaces it on
     * each successful response.
     */
    private List<ActivityBean> dataList = null;

    private ActivityTypeBean activityType = null;
    private int postType = 0;
    /**
     * Toggled by onResume: a resume that finds it true sends a request and clears it, one that
     * finds it false only sets it.
     */
    private boolean loadData = false;
    /**
     * Taken from the host activity's messages; postType selects this page's entry in it.
     */
    private ArrayList<BusEvent> pageList = new ArrayList<>();

    /**
     * The values are stored as fragment arguments so they survive re-creation of the fragment;
     * initData reads them back.
     */
    public static ActivityListFragment newInstance(int postType, ActivityTypeBean activityType, boolean loadData) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ACTIVE_TYPE_POST_KEY, postType);
        bundle.putParcelable(ACTIVE_TYPE_KEY, activityType);
        bundle.putBoolean(LOAD_DATA_KEY, loadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_active);
        // initView must run before initListener, since the listeners are attached to the adapter
        // it creates.
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the tv_enter_group check works on the client's current group
        // list.
        groups = EMClient.getInstance().groupManager().getAllGroups();
        // With loadData true from the arguments, the first resume fetches and clears it, the
        // second only sets it, the third fetches again.
        if(loadData == false) {
            loadData = true;
        } else {
            loadData = false;
            // A category id of -1 is sent as an empty string, any other id as its decimal text;
            // the current pageIndex is reused, not reset.
            ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageIndex, PAGE_SIZE, (activityType.getId() == -1 ? "" : activityType.getId()) + "", "", "", httpCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srlBaseHttpRecycler);

        // The adapter is built on this list; later pages reach it through setNewData and addData
        // in refreshData.
        dataList = new ArrayList<>();
        adapter = new ActivityListAdapter(dataList);
        adapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The cast requires the host to be an ActiveActivity.
        if(getActivity() != null) {
            pageList = ((ActiveActivity)getActivity()).getMessages();
        }
        // The arguments are read only when the host's message list is non-empty; otherwise
        // postType stays 0, loadData false and activityType null, which the list requests
        // dereference.
        if (pageList != null && pageList.size() != 0) {
            if(getArguments() != null) {
                postType = getArguments().getInt(ACTIVE_TYPE_POST_KEY);
                activityType = getArguments().getParcelable(ACTIVE_TYPE_KEY);
                loadData = getArguments().getBoolean(LOAD_DATA_KEY);
            }
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityBean bean = ActivityListFragment.this.adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                openActivity(ActiveDetailsActivity2.createIntent(activity, bean.getId()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped before any screen or request is started.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ActivityBean bean = ActivityListFragment.this.adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Every child action below needs a logged-in user; otherwise the login screen
                // opens instead.
                if (!AppUtils2.isLoggedIn()) {
                    openActivity(LoginActivity.newIntent(activity));
                    return;
                }
                switch (view.getId()) {
                    case R.id.ivAvatar:
                        // The profile is taken from the first entry of the bean's user list.
                        openActivity(UserInformationActivity.newIntent(activity, bean.getUser().get(0).getUserId(), "", bean.getUser().get(0).getName(), bean.getUser().get(0).getImg()));
                        break;
                    case R.id.tv_enter_group:
                        // A null list means onResume has not loaded groups yet, and the tap does
                        // nothing.
                        if (groups == null) {
                            return;
                        } else if (groups.size() == 0){
                            selectedGroupId = bean.getGroupId();
                            joinGroup();
                        } else {
                            selectedGroupId = bean.getGroupId();
                            // The match test runs before the last-index test, so a match at the
                            // last position opens the chat without joining; reaching the last
                            // position with no match joins the group, which then opens the chat.
                            for (int i = 0; i < groups.size(); i++) {
                                if (groups.get(i).getGroupId().equals(selectedGroupId)) {
                                    openChat(selectedGroupId);
                                    break;
                                }
                                if (i == groups.size() - 1) {
                                    joinGroup();
                                }
                            }
                        }
                        break;
                    case R.id.tv_activity_sou_chang:
                        // A uid of "0" sends "1", any other value sends "2"; the uid also picks
                        // the cancel or success message once the server answers with code 1.
                        ApiFactory.createApi().collectActivity(bean.getId(), SpUtils.getInstance().getString("user_id", ""), "0".equals(bean.getUid()) ? "1" : "2", new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (response.code() == 200) {
                                    try {
                                        JSONObject object = new JSONObject(response.body());
                                        int code = object.getInt("code");
                                        if (code == 1) {
                                            ActivityListFragment.this.adapter.toggleCollection(position, bean.getUid(), bean.getCollection_num());
                                            showMessage("0".equals(bean.getUid()) ? R.string.cancel_collection : R.string.collection_success);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Logger.log(new Object[]{getString(R.string.json_exception), e.getMessage()});
                                    }
                                }
                            }
                        });
                        break;
                    case R.id.iv_activity_img_1:
                        // Each image view passes its own zero-based position, 0 to 5, so the
                        // preview starts on that image of the list built from the activity text.
                        openActivity(PreviewImageActivity.createIntent(activity, 0, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                    case R.id.iv_activity_img_2:
                        openActivity(PreviewImageActivity.createIntent(activity, 1, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                    case R.id.iv_activity_img_3:
                        openActivity(PreviewImageActivity.createIntent(activity, 2, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                    case R.id.iv_activity_img_4:
                        openActivity(PreviewImageActivity.createIntent(activity, 3, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                    case R.id.iv_activity_img_5:
                        openActivity(PreviewImageActivity.createIntent(activity, 4, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                    case R.id.iv_activity_img_6:
                        openActivity(PreviewImageActivity.createIntent(activity, 5, AppUtils2.getImageList(bean.getActivity_text())));
                        break;
                }
            }
        });
    }

    @Override
    protected void onEventReceived(BusEvent event) {
        super.handleEvent(event);
        // postType indexes pageList, so it must be below pageList.size(). Only the event whose key
        // matches this page's entry reloads the list from page 1, as a pull to refresh does.
        if(event.getKey().equals(pageList.get(postType).getKey())) {
            onRefresh(refreshLayout);
        }
    }
    /**
     * Filled by onResume; null until the first resume.
     */
    protected List<EMGroup> groups = null;
    /**
     * Shared with the join thread, which reads it after the join call returns to open the chat.
     */
    protected String selectedGroupId;
    private void joinGroup() {
        showLoading();
        // The SDK join call runs on a new thread; on success the chat is opened through
        // runOnUiThread, and on a HyphenateException only the loading indicator is hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(selectedGroupId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            openChat(selectedGroupId);
                        }
                    });
                    hideLoading();
                } catch (HyphenateException e2) {
                    e2.printStackTrace();
                    hideLoading();
                }
            }
        }).start();
    }

    private void openChat(String groupId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // it's group chat
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupId);  //环信id
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // finishLoadMore is called right after the request is sent, not when its answer arrives;
        // refreshData finishes the footer again once data comes back.
        if(hasMore) {
            ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageIndex, PAGE_SIZE, (activityType.getId() == -1 ? "" : activityType.getId())+ "", "", "", httpCallback);
            layout.finishLoadMore();
        } else {
            // Once a short page has cleared hasMore, the footer shows no more data and no request
            // is sent.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Resetting pageIndex makes refreshData replace the adapter's items instead of appending
        // to them.
        pageIndex = 1;
        hasMore = true;
        ApiFactory.createApi().getActivityList(SpUtils.getInstance().getString("user_id", ""), pageIndex, PAGE_SIZE, (activityType.getId() == -1 ? "" : activityType.getId())+ "", "", "", httpCallback);
        layout.finishRefresh();
    }

    public void refreshData() {
        // A null or empty page leaves pageIndex, hasMore and the shown items unchanged.
        if(dataList == null || dataList.size() <= 0) {
            return;
        }
        // Example: 5 items on page 1 keep hasMore true, replace the list and move pageIndex to 2;
        // 3 items on page 2 clear hasMore and are appended, and the next load more shows no more
        // data.
        hasMore = dataList.size() >= PAGE_SIZE;
        if(pageIndex == 1) {
            refreshLayout.finishRefresh(true);
            adapter.setNewData(dataList);
        } else {
            refreshLayout.finishLoadMore(true);
            adapter.addData(dataList);
        }
        pageIndex++;
    }

    /**
     * Shared by every list request, so each response is placed according to pageIndex at the
     * moment it arrives.
     */
    private StringCallback httpCallback = new StringCallback(){
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");
                    int code = object.getInt("code");
                    // Only code 1 carries data; any other code shows the server's message, and an
                    // empty data string changes nothing.
                    if (code == 1) {
                        String data = object.getString("data");
                        if ((data != null) && (!data.isEmpty())) {
                            dataList = JsonUtils.parseList(data, ActivityBean.class);
                            Log.e("========", "======mDataList.size()====" + dataList.size());
                            refreshData();
                        }
                    } else {
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.log(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                // Any value of code() other than 200 is turned into a message by HttpErrorUtils.
                showMessage(HttpErrorUtils.getMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Transport failures show a generic server error and leave the paging state as it was.
            showMessage(R.string.dl_server_err);
        }
    };

    /**
     * Reports the onResume toggle, not whether any data has been loaded.
     */
    public boolean isLoadData() {
        return loadData;
    }
}
