/*
 * Lists the current user's trading records and lets rows be opened, or lets a refund on a row be
 * confirmed or rejected. initData sends getTradingRecords, and loadCallback parses the reply into
 * a TradingRecordModel and posts it as a TRADING_RECORDS bus event. onBusEvent then hands that
 * event's MapBean list to the adapter. Row clicks open MyBillDeatilsActivity, while the confirm
 * and cancel child views call auditRefund, whose callbacks call initData again to reload. initView
 * must run before initListener because the listeners are attached to the adapter it creates.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.adapter.TradingRecordAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.MapBean;
import com.cydaren.team.model.TradingRecordModel;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBillMoreActivity extends BaseActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private int page = 1;
    private static final int PAGE_SIZE = 7;
    private boolean hasNextPage = true;

    /**
     * Created in initView and null until then, so initListener and onBusEvent rely on that call
     * order in onCreate.
     */
    private TradingRecordAdapter adapter = null;


    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent newIntent(Context ctx) {
        Intent i = new Intent(ctx, MyBillMoreActivity.class);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_more);

        recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srlBaseHttpRecycler);

        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleText).setText("交易记录");

        adapter = new TradingRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void initData() {
        // Reads user_id from SpUtils on every call; the reply is applied through loadCallback, not
        // here.
        ApiFactory.createApi().getTradingRecords(SpUtils.getInstance().getString("user_id"), 1, 0, loadCallback);
    }


    @Override
    public void initListener() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's MapBean is passed whole to the details screen, which reads it
                // back from its intent extra.
                MapBean record = (MapBean) adapter.getItem(position);
                if (null != record) {
                    openActivity(MyBillDeatilsActivity.newIntent(context, record));
                }
            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A null item ends the click without sending any request.
                MapBean bill = (MapBean) adapter.getItem(position);

                if (null == bill)
                    return;

                // 1 confirms and 2 rejects, matching the agree/refuse codes in
                // MyBillDeatilsActivity. The list is reloaded once the server accepts either.
                switch (view.getId()) {
                    case R.id.tv_confirm_the_refund: // 确认退款
                        ApiFactory.createApi().auditRefund(bill.getOut_trade_no(), 1, refundCallback);
                        break;
                    case R.id.tv_cancel_the_refund: // 取消退款
                        ApiFactory.createApi().auditRefund(bill.getOut_trade_no(), 2, rejectCallback);
                        break;
                }
            }
        });


    }

    private StringCallback loadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());

                    String message = json.getString("message");
                    // Server code 1 means success; any other code shows the server's message
                    // instead.
                    if (json.getInt("code") == 1) {

                        String data = json.getString("data");
                        // An empty data field ends here silently, so the list keeps whatever it
                        // showed before.
                        if (null == data || data.isEmpty())
                            return;
                        TradingRecordModel model = JsonUtils.fromJson(data, TradingRecordModel.class);

                        // Results go through the event bus rather than straight to the adapter;
                        // onBusEvent below applies them.
                        EventBusUtils.post(new BusEvent(BusEvent.TRADING_RECORDS, model));

                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }


            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };


    private StringCallback refundCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    String message = json.getString("message");
                    if (json.getInt("code") == 1) {
                        // The confirm and reject callbacks show a toast and reload the list, so
                        // the row shows its new state.
                        showToast("退款成功");
                        initData();
                    } else {

                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };



    private StringCallback rejectCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    String message = json.getString("message");
                    if (json.getInt("code") == 1) {
                        showToast("拒绝退款成功");
                        initData();
                    } else {

                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };


    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);

        // Events of any other type get only the base-class handling above.
        if (event.getType().equals(BusEvent.TRADING_RECORDS)) {
            TradingRecordModel record = (TradingRecordModel) event.getData();
            if (null != record) {
                List<MapBean> list = record.getMap();
                // Only a non-empty list replaces the adapter data. An empty or missing list leaves
                // the old rows, so a reload that returns no records does not clear the screen.
                if (null != list && list.size() > 0) {
                    adapter.setNewData(list);
                }
            }
        }


    }


}
