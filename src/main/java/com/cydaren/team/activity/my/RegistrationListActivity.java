/*
 * Shows the signed-in user's activities as a paged list, fetched six at a time using the user_id
 * stored in SpUtils, and lets each row open its details, an evaluation screen, a QR code, the
 * applicant list or a delete prompt. onRefresh, onLoadMore and the list-changed bus event all call
 * getUserActivities with the shared pageIndex, and listCallback both reads and advances that
 * state: it sets hasMoreData from the page size, fills or appends to the adapter and increments
 * pageIndex. Deleting records the tapped position in deletePosition before the confirm dialog, so
 * deleteCallback can drop that row once the server reports success.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.activity.MyQrCodeActivity;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.adapter.ActivityDetailsListAdapter;
import com.cydaren.team.model.BaseResponse;
import com.cydaren.team.model.MyActivitiesModel;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Rows per request; listCallback also compares each page's size against it to decide whether
     * another page exists.
     */
    private static final int PAGE_SIZE = 6;
    // 列表当前页
    private int pageIndex = 1;
    // 列表是否还有更多数据
    private boolean hasMoreData = true;

    /**
     * Created in initView and given click handlers in initListener, so initView has to run first,
     * as onCreate orders them.
     */
    private ActivityDetailsListAdapter activityAdapter = null;
    /**
     * Handed to the adapter by its constructor and again by setNewData on page one, and emptied by
     * onRefresh before the first page is fetched again.
     */
    private List<MyActivitiesModel> activityList = new ArrayList<>();
    /**
     * Row index chosen for deletion; it is -1 until a delete icon is tapped, and each later tap
     * overwrites it, so deleteCallback removes whichever row was tapped last.
     */
    private int deletePosition = -1;

    public static Intent newIntent(Context context) {
        return new Intent(context, RegistrationListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_list);
        // Both views are looked up before initView and initListener, which use them.
        recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srlBaseHttpRecycler);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onEventUpdate(BusEvent event) {
        super.onEventUpdate(event);
        // A changed list is read again from the first page, as a pull to refresh does.
        if (event.getType().equals(BusEvent.ACTIVITY_LIST_CHANGED)) {
            onRefresh(refreshLayout);
        }
    }
    @Override
    public void initView() {
        // titleView is not declared here; requireNonNull throws at once if it is null.
        Objects.requireNonNull(titleView).setText("活动列表");
        activityList = new ArrayList<>();
        activityAdapter = new ActivityDetailsListAdapter(activityList);
        activityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(activityAdapter);
    }

    @Override
    public void initData() {
        // Fetches the page that pageIndex names, which is page 1 on first start; an absent user_id
        // is sent as the empty default.
        ApiFactory.createApi().getUserActivities(SpUtils.getInstance().getString("user_id", ""),
                pageIndex, PAGE_SIZE, listCallback);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, and the tap is then
                // ignored.
                MyActivitiesModel model = activityAdapter.getItem(position);
                if (model == null) {
                    return;
                }

                openIntent(ActiveDetailsActivity2.createIntent(context, model.getId()));
            }
        });

        activityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MyActivitiesModel model = activityAdapter.getItem(position);
                if (model == null) {
                    return;
                }

                switch (view.getId()) {
                    // Passes the first entry of the model's user list as the person to evaluate,
                    // so that list must hold at least one entry.
                    case R.id.iv_msg:
                        Bundle bundle = new Bundle();
                        bundle.putString("imageUrl", model.getUser().get(0).getImg());
                        bundle.putString("activity_id", model.getId());
                        bundle.putString("eva_name", model.getUser().get(0).getName());
                        openActivity(EvaluationActivity.class, bundle);
                        break;
                    case R.id.ivLookCode:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("code", model.getCode());
                        openActivity(MyQrCodeActivity.class, bundle2);
                        break;
                    case R.id.ivDelete:
                        deletePosition = position;
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("您确认要删除活动吗")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The loading view shown here is hidden by both the
                                        // success and the error path of deleteCallback.
                                        showLoading();
                                        ApiFactory.createApi().deleteActivity(model.getId() + "", deleteCallback);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case R.id.ivLook:
                        // An fbstatus of 1 opens LookApplyActivity with true; any other value
                        // opens it with false.
                        if (model.getFbstatus() == 1) {
                            openIntent(LookApplyActivity.newIntent(context, model.getId(), true));
                        } else {
                            openIntent(LookApplyActivity.newIntent(context, model.getId(), false));
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // hasMoreData comes from the size of the last page listCallback received. After a short
        // page, no request is sent here until onRefresh resets paging.
        if (hasMoreData) {
            ApiFactory.createApi().getUserActivities(SpUtils.getInstance().getString("user_id", ""),
                    pageIndex, PAGE_SIZE, listCallback);
            // finishLoadMore runs right after the request is sent, not when the reply arrives;
            // listCallback calls finishLoadMore again once a page after the first comes back.
            layout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Paging restarts at page 1 and the list is emptied, so listCallback treats the reply as a
        // fresh first page and calls setNewData instead of appending.
        activityAdapter.expandAll();
        pageIndex = 1;
        activityList.clear();
        hasMoreData = true;
        ApiFactory.createApi().getUserActivities(SpUtils.getInstance().getString("user_id", ""),
                pageIndex, PAGE_SIZE, listCallback);
        layout.finishRefresh();
    }

    private StringCallback listCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            hideLoading();

            // A non-200 status leaves pageIndex and hasMoreData unchanged, so the next load asks
            // for the same page again.
            if (response.code() != 200) {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
                return;
            }

            try {
                BaseResponse bean = JsonUtils.parseObject(response.body(),
                        BaseResponse.class);

                if (bean.isSuccess()) {
                    java.util.List<com.cydaren.team.model.MyActivitiesModel> models = JsonUtils.parseList(bean.getData().toString(),
                            com.cydaren.team.model.MyActivitiesModel.class);
                    // 如果读取到的记录数小于 PAGE_SIZE, 则说明已经到达列表尾
                    if (models.size() < PAGE_SIZE) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }

                    // Example: a first reply of 6 items keeps hasMoreData true, fills the list and
                    // makes pageIndex 2; a second reply of 4 items is appended, sets hasMoreData
                    // to false and makes pageIndex 3, after which onLoadMore only shows the
                    // no-more-data footer.
                    if (pageIndex == 1){
                        refreshLayout.finishRefresh(true);
                        activityList.addAll(models);
                        activityAdapter.setNewData(activityList);
                    }else {
                        refreshLayout.finishLoadMore(true);
                        activityAdapter.addData(models);
                    }
                    // 每次请求成功之后, 递增页码, 读下一页数据
                    pageIndex++;
                } else {
                    // A failed business result also leaves pageIndex as it was, so the same page
                    // is requested next time.
                    showMessage(bean.getMessage());
                }
            } catch (Exception e) {
                // Any parse failure is only logged; the list and paging state stay as they were.
                e.printStackTrace();
                Logger.error(getString(R.string.json_exception), e.getMessage());
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A network failure only hides the loading view and shows a message; paging state is
            // left untouched.
            hideLoading();
            showMessageRes(R.string.dl_server_err);
        }
    };

    private StringCallback deleteCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            hideLoading();

            if (response.code() != 200) {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
                return;
            }

            try {
                // The delete reply is read directly as JSON: code 1 means success, and any other
                // code shows the server's message.
                JSONObject jo = new JSONObject(response.body());
                String message = jo.getString("message");
                int code = jo.getInt("code");
                if (code == 1) {
                    // Removes the row recorded when the delete icon was tapped.
                    activityAdapter.remove(deletePosition);
                } else {
                    showMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(getString(R.string.json_exception), e.getMessage());
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            hideLoading();
            showMessageRes(R.string.dl_server_err);
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

}
