/*
 * Shows the user's wallet: the balance and a list of trading records, with shortcuts to the full
 * record list, withdrawal and the bank card list. initData requests the records,
 * loadRecordCallback stores the parsed TradingRecordModel in tradingRecord and posts BILL_LOADED,
 * and onBusEvent writes the balance and fills the adapter. Each record row can be opened for
 * details, or its child buttons can confirm or reject a refund. Both refund callbacks call
 * initData again, so the balance and the list reflect the change. The three header views all route
 * to onViewClicked, which tells them apart by view id.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBillActivity extends BaseActivity {

    TextView balanceView;
    RecyclerView recyclerView;

    /**
     * Null until the first successful load; onViewClicked will not open the withdrawal screen
     * while it is null.
     */
    private TradingRecordModel tradingRecord = null;
    private TradingRecordAdapter adapter = null;

    public static Intent newIntent(Context mContext) {
        Intent intent = new Intent(mContext, MyBillActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        balanceView = (TextView) findViewById(R.id.tv_account_balance);
        recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
        findViewById(R.id.tv_more_trading_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.iv_withdraw_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.iv_bank_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText(R.string.my_money_package);
        // The item listeners in initListener attach to this adapter, which is why initView must
        // run first.
        adapter = new TradingRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Fetches for the user id stored under user_id; the same call is repeated after each
        // refund action succeeds.
        ApiFactory.createApi().getTradingRecords(SpUtils.getInstance().getString("user_id"), 1, 0, loadRecordCallback);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Rows are the MapBean entries taken from tradingRecord's map list.
                MapBean item = (MapBean) baseQuickAdapter.getItem(i);
                if(item != null) {
                    openActivity(MyBillDeatilsActivity.newIntent(mContext, item));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MapBean item = (MapBean) baseQuickAdapter.getItem(i);
                if(item != null) {
                    // 2 rejects the refund, 1 confirms it
                    switch (view.getId()) {
                        case R.id.tv_cancel_the_refund:
                            // Each button has its own callback, so the success message shows which
                            // action went through.
                            ApiFactory.createApi()
                                    .handleRefund(item.getOut_trade_no(), 2,
                                            rejectRefundCallback);
                            break;
                        case R.id.tv_confirm_the_refund:
                            ApiFactory.createApi()
                                    .handleRefund(item.getOut_trade_no(), 1,
                                            refundCallback);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        if(event.getType().equals(BusEvent.BILL_LOADED)) {
            if(tradingRecord != null) {
                // The amount is shown as returned, prefixed with the yuan sign; a money value of
                // 12.5 shows as ￥12.5.
                balanceView.setText(String.format("￥%s", tradingRecord.getMoney()));
                List<MapBean> maps = tradingRecord.getMap();
                // An empty or null map list keeps the previous rows instead of clearing them.
                if(maps != null && maps.size() > 0) {
                    adapter.setNewData(maps);
                }
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more_trading_record: {
                openActivity(MyBillMoreActivity.newIntent(mContext));
                break;
            }
            case R.id.iv_withdraw_deposit: {
                if(tradingRecord == null) {
                    return;
                }
                // Withdrawal receives kt_money, not the money value shown as the balance.
                openActivity(WithdrawActivity.newIntent(mContext, tradingRecord.getKt_money()));
                break;
            }
            case R.id.iv_bank_card: {
                // Opened with choose mode off, so tapping a card there returns nothing to this
                // screen.
                openActivity(MyBankCardListActivity.newIntent(mContext, false));
                break;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private StringCallback loadRecordCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        // An empty data string stops before parsing, so no BILL_LOADED is posted
                        // and the screen keeps its last values.
                        if(data == null || data.isEmpty()) {
                            return;
                        }
                        tradingRecord = JsonUtils.parseObject(data, TradingRecordModel.class);
                        EventBusUtils.post(new BusEvent(BusEvent.BILL_LOADED));
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };

    private StringCallback refundCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        showMessage("退款成功");
                        // Reloads so that the balance and rows reflect the confirmed refund.
                        initData();
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };

    private StringCallback rejectRefundCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        showMessage("拒绝退款成功");
                        // Same reload as after a confirmed refund, so the rejected row's new state
                        // is fetched.
                        initData();
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };

}
