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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivityListAdapter2;
import com.cydaren.team.api.ApiEndpoints;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.model.GroupMembersBean;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态列表
 */
public class ActivityListFragment2 extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private int page = 1;
    private static final int PAGE_SIZE = 5;
    private String userId;
    private boolean hasMore = true;

    private ActivityListAdapter2 adapter = null;
    private List<ActivityBean> activities = new ArrayList<>();

    public static ActivityListFragment2 newInstance(String userId) {
        ActivityListFragment2 fragment = new ActivityListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_my_activities);
        recyclerView = (RecyclerView) findView(R.id.rvBaseRecycler);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srlBaseHttpRecycler);
        initData();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        adapter = new ActivityListAdapter2(getActivity(), activities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(adapter);
        adapter.setListener(new ActivityListAdapter2.ActivityClickListener() {
            @Override
            public void onImageClick(int position, ActivityBean bean) {
                ArrayList<String> list = new ArrayList<>(6);
                for (int i = 0; i < bean.getActivity_text().size() && bean.getActivity_text().size() > 0; i++) {
                    if (RegexUtils.matches("https?://.+\\.(jpg|gif|png)", bean.getActivity_text().get(i).getText())) {
                        list.add(bean.getActivity_text().get(i).getText());
                    }
                }
                launch(PreviewImageActivity.createIntent(getActivity(), position, list));
            }

            @Override
            public void onItemClick(int position, ActivityBean bean) {
                launch(ActiveDetailsActivity2.createIntent(getActivity(), bean.getId()));
            }

            @Override
            public void onEnterGroupClick(int position, ActivityBean bean) {
                openGroupChat(bean.getGroupId());
            }

            @Override
            public void onAvatarClick(int position, ActivityBean bean) {
                launch(MyInformationActivity2.createUserIntent(activity,bean.getUser().get(0).getUserId(),"",bean.getUser().get(0).getName(),bean.getUser().get(0).getImg()));
            }

            @Override
            public void onCollectClick(int position, ActivityBean bean) {
                String type = "";
                if (bean.getUid().equals("0")) {
                    type = "1";
                } else {
                    type = "2";
                }
                ApiFactory.createApi().collectActivity(bean.getId(), SpUtils.getInstance().getString("user_id"), type, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            try {
                                if (new JSONObject(response.body()).getInt("code") == 1) {
                                    adapter.updateCollection(position, bean.getUid(), bean.getCollection_num(), bean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.logArgs(getString(R.string.json_exception), e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 启用群组聊天
     *
     * @param groupId
     */
    private void openGroupChat(String groupId) {
        LoadingDialog.show(getActivity());
        // 判断是否已经是群成员
        HashMap<String, String> params = new HashMap<>(1);
        params.put("groupId", groupId);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/groupusers")).tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                GroupMembersBean rsp = JsonUtils.fromJson(response.body(), GroupMembersBean.class);
                List<GroupMembersBean.DataBean> list = new ArrayList<>();
                if (1 == rsp.getCode()) {
                    list.addAll(rsp.getData());
                    List<String> memeberIds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        memeberIds.add(list.get(i).getId());
                    }
                    if (memeberIds.contains(SpUtils.getInstance().getString("user_id"))) {
                        LoadingDialog.dismiss(getActivity());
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


    private void startChat(String groupId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupId);
        startActivity(intent);
    }

    private void joinGroup(String groupId) {
        new Thread(new Runnable() { //加入群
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


    @Override
    public void initView() {
        ApiFactory.createApi().getUserActivities(userId, page, PAGE_SIZE, listCallback);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        if (hasMore) {
            ApiFactory.createApi().getUserActivities(userId
                    , page, PAGE_SIZE, listCallback);
            layout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        page = 1;
        hasMore = true;

        ApiFactory.createApi().getUserActivities(userId
                , page, PAGE_SIZE, listCallback);

        layout.finishRefresh();
    }

    private StringCallback listCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.e("===========", "=======response===" + response);
            String msg = "";
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    msg = object.getString("message");
                    if (object.getInt("code") == 1) {
                        String data = object.getString("data");
                        List<ActivityBean> list = JsonUtils.parseList(data, ActivityBean.class);
                        if (list.size() < PAGE_SIZE) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        Gson gson = new Gson();
                        List<ActivityBean> activityList = gson.fromJson(data, new TypeToken<List<ActivityBean>>() {
                        }.getType());

                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            activities.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        activities.addAll(activityList);
                        adapter.setData(activities);
                        page++;
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };

    @Override
    protected void onMessageEvent(BusEvent event) {
        super.onMessageEvent(event);
    }

}
