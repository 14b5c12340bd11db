/*
 * Shows a paged list of notices for the stored user and acts on taps. Page requests go through
 * noticeCallback, which clears the shared notices list on page 1 and appends otherwise, then hands
 * that list to NoticeAdapter2. A tap on an unread notice marks it read in three places: the
 * adapter row, a NOTICE_READ event and the server. A content tap also opens a screen chosen by
 * notice type. Child buttons answer friend requests, and a long press deletes a notice on the
 * server and drops its row.
 */
package com.cydaren.team.fragment;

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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.DynamicDetailsActivity;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.activity.my.MyBillActivity;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.adapter.NoticeAdapter2;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.NoticeModel;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged notice list. onLoadMore and onRefresh below are the two listeners registered on
 * refreshLayout in initListener.
 */
public class NoticeFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private NoticeAdapter2 adapter;
    /**
     * A response is applied to whatever page holds when it arrives: on page 1 it replaces notices,
     * otherwise it appends. onRefresh resets page to 1.
     */
    private int page = 1;
    /**
     * Gates onLoadMore. Only onRefresh writes it, setting it back to true.
     */
    private boolean hasMore = true;
    private static final int PAGE_SIZE = 10;
    /**
     * Backs the adapter. It is passed to the adapter's constructor and again to setNewData, so
     * noticeCallback changes this same list.
     */
    private List<NoticeModel> notices = new ArrayList<>();

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setLayout(R.layout.fragment_notice);
        // Looked up before the init hooks run, because initView and initListener use both views
        // directly.
        recyclerView = (RecyclerView) findView(R.id.rvBaseRecycler);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        // initView must come before initListener, because the adapter that the listeners attach to
        // is built in initView.
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        adapter = new NoticeAdapter2(notices);
        adapter.openLoadAnimation(1);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        // Load-more is turned off here, so the layout offers only pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // The first request uses page 1 and PAGE_SIZE 10. The reply fills notices through
        // noticeCallback.
        ApiFactory.createApi().getNotices(SpUtils.getInstance().getString("user_id"), page, PAGE_SIZE, noticeCallback);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips a tap that ClickUtils judges too soon after the previous one.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                NoticeModel message = NoticeFragment.this.adapter.getItem(position);
                // A tap on a null item or an already-read notice (isread == 1) does nothing.
                if (message != null && message.getIsread() != 1) {
                    // The row is updated first for immediate feedback. The server call after it
                    // uses readCallback, which only logs, so a failed server update leaves the row
                    // marked read locally.
                    NoticeFragment.this.adapter.toggleRead(message, position);
                    //发送已读广播
                    EventBusUtils.post(new BusEvent(BusEvent.NOTICE_READ));
                    //将服务器通知设置成已读
                    ApiFactory.createApi().setNoticeRead(message.getId(), readCallback);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured at press time. The later remove(position) acts on whatever
                // row is at that position when the reply arrives.
                NoticeModel message = NoticeFragment.this.adapter.getItem(position);
                // The row is removed only when onSuccess runs. Nothing happens locally otherwise.
                ApiFactory.createApi().deleteNotice(message.getId(), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //删除实体
                        NoticeFragment.this.adapter.remove(position);
                    }
                });
                // Returning true consumes the long press.
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One item lookup serves all branches. message is final so the reply callbacks
                // below can use its id.
                final NoticeModel message = NoticeFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.agree:
                        // "1" accepts the request. On success the row status becomes 1, contacts
                        // are reloaded and the notice is marked read on the server, without a
                        // local toggleRead.
                        ApiFactory.createApi().replyFriendRequest(message.getId(), "1", new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ShortToast.show("成功");
                                NoticeFragment.this.adapter.updateStatus(1, position);
                                // 新好友的昵称、头像进入用户缓存（聊天和会话列表按它显示）
                                AppHelper.getInstance().loadContacts();
                                //发送已读广播
                                EventBusUtils.post(new BusEvent(BusEvent.NOTICE_READ));
                                //将服务器通知设置成已读
                                ApiFactory.createApi().setNoticeRead(message.getId(), readCallback);
                            }
                        });
                        return;
                    case R.id.content:
                        // Same read handling as a row tap, but without the fast-click guard. It
                        // runs before the type-based navigation below.
                        if (message != null && message.getIsread() != 1) {
                            NoticeFragment.this.adapter.toggleRead(message, position);
                            //发送已读广播
                            EventBusUtils.post(new BusEvent(BusEvent.NOTICE_READ));
                            //将服务器通知设置成已读
                            ApiFactory.createApi().setNoticeRead(message.getId(), readCallback);
                        }
                        // The type picks the destination. 3 opens the bill list; 2 and 7 open
                        // activity details with false, and 4 and 5 with true; 8 and 9 open dynamic
                        // details from the first object's other field; any other type only marks
                        // the notice read. For example, type 5 reads
                        // getObject().get(0).getActivity_id() and passes true.
                        if (3 == message.getType()) {
                            startActivity(MyBillActivity.newIntent(context));
                            return;
                        } else if (2 == message.getType() || 7 == message.getType()) {
                            startActivity(ActiveDetailsActivity2.createIntent(getActivity(), message.getObject().get(0).getActivity_id(), false));
                            return;
                        } else if (4 == message.getType() || 5 == message.getType()) {
                            startActivity(ActiveDetailsActivity2.createIntent(getActivity(), message.getObject().get(0).getActivity_id(), true));
                            return;
                        } else if (8 == message.getType() || 9 == message.getType()) {
                            DynamicDetailsActivity.start(NoticeFragment.this.getActivity(), message.getObject().get(0).getOther());
                            return;
                        } else {
                            return;
                        }
                    case R.id.iv_avatar:
                        // Opens the profile with the first object's user id, name and image, and
                        // an empty second argument.
                        startActivity(UserInformationActivity.newIntent(context, message.getObject().get(0).getUserId(), "", message.getObject().get(0).getName(), message.getObject().get(0).getImg()));
                        return;
                    case R.id.refuse:
                        // "2" declines the request. On success the row status becomes 2 and the
                        // notice is marked read on the server. Unlike the accept branch, contacts
                        // are not reloaded.
                        ApiFactory.createApi().replyFriendRequest(message.getId(), "2", new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                NoticeFragment.this.adapter.updateStatus(2, position);
                                ShortToast.show("你已拒绝了好友的请要求");
                                //发送已读广播
                                EventBusUtils.post(new BusEvent(BusEvent.NOTICE_READ));
                                //将服务器通知设置成已读
                                ApiFactory.createApi().setNoticeRead(message.getId(), readCallback);
                            }
                        });
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests page as it currently stands through noticeCallback. Once hasMore is false, the
        // footer shows the no-more-data state instead.
        if (hasMore) {
            ApiFactory.createApi().getNotices(SpUtils.getInstance().getString("user_id"), page, PAGE_SIZE, noticeCallback);
            // finishLoadMore runs as soon as the request is queued, not when the reply comes back.
            refreshLayout.finishLoadMore();
        } else {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page to 1 before the request makes noticeCallback clear notices instead of
        // appending.
        page = 1;
        hasMore = true;
        ApiFactory.createApi().getNotices(SpUtils.getInstance().getString("user_id"), page, PAGE_SIZE, noticeCallback);
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
    }

    /**
     * 通知
     */
    private StringCallback noticeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.e("==========","======response.body() =1212121==="+response.body());

            // Only status 200 is parsed. Other statuses are mapped to a message by HttpErrorUtils.
            if (response.code() == 200) {
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    String message = jObj.getString("message");
                    int code = jObj.getInt("code");
                    if (code == 1) {
                        String data = jObj.getString("data");

                        // page is read when the reply arrives. With page 1, ten rows shown plus
                        // ten new ones leaves ten; with any other page it leaves twenty.
                        if (page == 1) {
                            notices.clear();
                        }

                        notices.addAll(JsonUtils.parseArray(data, NoticeModel.class));
                        Log.e("==========","======response.body() =mDataList==="+notices.size());

                        // setNewData gets the same list the adapter was built with, so the
                        // displayed rows are refreshed from it.
                        adapter.setNewData(notices);
                    } else {
                        showToast(message);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    // A malformed body or a missing message or code is only logged, with no toast.
                    Logger.error(new Object[]{getString(R.string.json_exception), je.getMessage()});
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };

    /*******
     * 设置已读
     *******
     */
    private StringCallback readCallback = new StringCallback() {
        // Shared by every mark-read request. On success it only logs the body, and on failure it
        // does only what the base callback does.
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(context.getString(R.string.okgo), response.body());
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };
}
