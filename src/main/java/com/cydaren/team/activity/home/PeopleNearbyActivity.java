/*
 * Shows a paged list of nearby people fetched from the server and opens a user's profile on tap.
 * initData asks for page 1, pull-to-refresh resets to page 1, and load-more asks for the current
 * pageIndex; all three share requestCallback. The callback parses the JSON envelope, replaces the
 * list for page 1 or appends for later pages, sets hasMore from whether a full page came back, and
 * then advances pageIndex. A REFRESH_NEARBY bus event redisplays the list already held.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.adapter.PopleNearbyAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.PopleNearbyModel;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 功能描述：附近的人
 */
public class PeopleNearbyActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Items asked for per request; a reply with fewer than this marks the last page.
     */
    private static final int PAGE_SIZE = 8;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request; only a parsed reply with code 1 advances it, and onRefresh resets it
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Once false, onLoadMore stops requesting and shows the no-more-data footer until a refresh
     * sets it back.
     */
    private boolean hasMore = true;
    private PopleNearbyAdapter adapter = null;
    /**
     * The adapter is built over this list in initView, and page 1 results are cleared and refilled
     * into it in place.
     */
    private List<PopleNearbyModel> nearbyList = new ArrayList<>();
    private StringCallback requestCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // Non-200 statuses get a message from HttpErrorUtils; a JSONException is only logged,
            // leaving the list, pageIndex and hasMore unchanged.
            if (response.code() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // Both message and code are required keys; if either is missing, JSONException
                    // is thrown and nothing is shown.
                    String msg = json.getString("message");
                    if (json.getInt("code") == 1) {
                        String strData = json.getString("data");
                        Gson gson = new Gson();
                        // A TypeToken is needed because a generic List type cannot be given to
                        // Gson as a class literal.
                        java.lang.reflect.Type type = new TypeToken<List<PopleNearbyModel>>() {
                        }.getType();
                        List<PopleNearbyModel> result = gson.fromJson(strData, type);

                        // With PAGE_SIZE 8, a reply of 8 keeps hasMore true and one of 5 sets it
                        // false; a last page of exactly 8 keeps it true, so one more request comes
                        // back empty before loading stops.
                        if (result.size() < PAGE_SIZE){
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        // Page 1 replaces the contents and stops the refresh spinner; later pages
                        // append through the adapter and stop the load-more spinner.
                        if (pageIndex == 1){
                            refreshLayout.finishRefresh(true);
                            nearbyList.clear();
                            nearbyList.addAll(result);
                            adapter.setNewData(nearbyList);
                        } else {
                            adapter.addData(result);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishLoadMore(true);
                        }
                        // Runs after either branch, so once page 1 is shown the next load-more
                        // asks for page 2.
                        pageIndex++;

                    } else {
                        PeopleNearbyActivity.this.showMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                String msg = HttpErrorUtils.getErrorMessage(response.code());
                PeopleNearbyActivity.this.showMessage(msg);
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Transport failures show a generic server error; pageIndex is untouched, so the next
            // load-more asks for the same page again.
            PeopleNearbyActivity.this.showMessage(R.string.dl_server_err);
        }
    };

    public static Intent createIntent(Context context){
        return new Intent(context, PeopleNearbyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_nearby);
        recyclerView = findViewById(R.id.rvBaseRecycler);
        refreshLayout = findViewById(R.id.srlBaseHttpRecycler);
        initView();
        initData();
        initListener();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("附近");
        adapter = new PopleNearbyAdapter(nearbyList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // user_id falls back to an empty string when unset, and the request is sent with it either
        // way.
        ApiFactory.createApi().getNearbyPeople(SpUtils.getInstance()
                .getString("user_id", ""), pageIndex, PAGE_SIZE, requestCallback);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read through the activity's adapter field; a null item is ignored,
                // and newIntent gets an empty string as its second argument.
                PopleNearbyModel model = PeopleNearbyActivity.this.adapter.getItem(position);
                if (model == null) return;
                openActivity(UserInformationActivity.newIntent(context, model.getId(), "", model.getName(),
                        model.getImg()));
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (hasMore){
            ApiFactory.createApi().getNearbyPeople(SpUtils.getInstance()
                    .getString("user_id", ""), pageIndex, PAGE_SIZE, requestCallback);
            // The load-more indicator is closed as soon as the request is queued, before the
            // callback runs.
            refreshLayout.finishLoadMore();
        } else {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the callback clear and replace the list instead of appending to it.
        pageIndex = 1;
        hasMore = true;
        ApiFactory.createApi().getNearbyPeople(SpUtils.getInstance()
                .getString("user_id", ""), pageIndex, PAGE_SIZE, requestCallback);
        refreshLayout.finishRefresh();
    }

    /**
     * Shows the list already held again without any request. hasMore is true only when the list
     * holds whole pages of PAGE_SIZE items.
     */
    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        if (event.getType().equals(BusEvent.REFRESH_NEARBY)){
            if (nearbyList != null && nearbyList.size() > 0){
                // For example, 16 held items give true and 13 give false.
                hasMore = nearbyList.size() % PAGE_SIZE == 0;
                // Both branches hand the adapter the same list; they differ only in which spinner
                // is finished.
                if (pageIndex == 1){
                    refreshLayout.finishRefresh(true);
                    adapter.setNewData(nearbyList);
                } else {
                    refreshLayout.finishLoadMore(true);
                    adapter.setNewData(nearbyList);
                }
            }
        }
    }
}
