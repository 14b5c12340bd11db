/*
 * Shows a payment summary for a PayInfo passed in through the Intent, and starts a payment for it
 * from one button. onCreate binds the views and then calls initViews, initData and initListeners
 * in that order. initViews reads payInfo and builds the confirm popup, initData fills the text
 * views from payInfo, and initListeners registers a local broadcast receiver for the pay-success
 * action. When a BusEvent with that same action reaches onEvent, a PAY_SUCCESS event is posted and
 * the popup is shown. The receiver is unregistered in onDestroy.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydaren.team.R;
import com.cydaren.team.model.PayInfo;
import com.cydaren.team.receiver.PayBroadCastReceiver;
import com.cydaren.team.widget.popup.ConfirmCallback;
import com.cydaren.team.widget.popup.ConfirmPopup;
import com.cydaren.team.pay.WeChatPay;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;

import java.util.Objects;

public class PayActivity extends BaseActivity {
    /**
     * Extra key shared by createIntent and initViews. Both must use this constant, or
     * getParcelableExtra finds nothing and payInfo stays null.
     */
    private static final String PAY_INFO_KEY = "pay_Info";

    public static Intent createIntent(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PAY_INFO_KEY, payInfo);
        return intent;
    }

    TextView titleText;
    TextView locationText;
    TextView timeText;
    TextView activityPayMoneyText;
    TextView payMoneyText;

    /**
     * Null until initViews reads it from the Intent. initData and the pay button both skip their
     * work while it is null.
     */
    protected PayInfo payInfo = null;
    /**
     * Built in initViews only when getIntent() is non-null. onEvent falls back to finish() while
     * it is still null.
     */
    protected ConfirmPopup payDialog = null;
    private PayBroadCastReceiver payReceiver;
    androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        titleText = (TextView) findViewById(R.id.tv_title);
        locationText = (TextView) findViewById(R.id.tv_activity_location);
        timeText = (TextView) findViewById(R.id.tv_activity_time);
        activityPayMoneyText = (TextView) findViewById(R.id.tv_activity_pay_money);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        // The click goes through onViewClicked so that the fast-click guard and the id switch
        // apply to it.
        findViewById(R.id.btnWechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        // Order matters here: initData reads payInfo, which initViews sets.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payReceiver is only created in initListeners, which assigns broadcastManager right
        // after, so a non-null receiver means there is a manager to unregister from.
        if (payReceiver != null) {
            broadcastManager.unregisterReceiver(payReceiver);
        }
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        // This is the same action string that initListeners registers payReceiver for. PAY_SUCCESS
        // is posted first so other listeners can react; the screen then waits for the user to
        // confirm in the popup before closing.
        if (event.getAction().equals("com.lewan.ring.action.pay.success")) {
            EventBusUtils.post(new BusEvent(BusEvent.PAY_SUCCESS));
            if (payDialog != null) {
                payDialog.showPopup();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initViews() {
        Objects.requireNonNull(headerTitle).setText("支付");
        if (getIntent() == null) {
            return;
        }
        this.payInfo = getIntent().getParcelableExtra(PAY_INFO_KEY);
        // The popup answers true to close this screen or false to only dismiss itself. Any result
        // that is not a Boolean is ignored.
        payDialog = new ConfirmPopup(activity, new ConfirmCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof Boolean) {
                    if ((Boolean) result) {
                        finish();
                    } else {
                        payDialog.dismissPopup();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        if (payInfo == null) {
            return;
        }
        titleText.setText(payInfo.getTitle());
        locationText.setText(payInfo.getLocation());
        timeText.setText(payInfo.getTime());
        // The same money string fills both the activity amount and the amount to pay.
        activityPayMoneyText.setText(payInfo.getMoney());
        payMoneyText.setText(payInfo.getMoney());
    }

    @Override
    public void initListeners() {
        if (payReceiver == null) {
            payReceiver = new PayBroadCastReceiver();
        }
        // payReceiver is reused if it already exists, so the instance registered here is the same
        // one that onDestroy unregisters.
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.lewan.ring.action.pay.success");
        broadcastManager.registerReceiver(payReceiver, broadcastFilter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped so that one press does not start two payments.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnWechat:
                // Only the PayInfo id is sent, and the other fields are for display only. Without
                // payInfo there is nothing to pay.
                if (payInfo != null) {
                    WeChatPay.pay(this, payInfo.getId());
                }
                break;
            default:
                break;
        }
    }
}
