/*
 * Lets the user submit a refund request, with a typed reason, for an order whose id and amount
 * arrive in the Intent. onCreate binds the reason field and button, then initData reads the two
 * extras. The button calls submitRefund, which sends applyRefund with responseCallback. On a reply
 * with code 1 the screen sets result code 2000 for the caller and finishes; other replies show a
 * message and leave the form open.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {

    public static final String ORDER_ID_KEY = "order_id";
    public static final String ORDER_MONEY_KEY = "order_money";

    /**
     * The id and money go under ORDER_ID_KEY and ORDER_MONEY_KEY, which initData reads back. The
     * money is passed as a string and sent unchanged.
     */
    public static Intent createIntent(Context context, String id, String money) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra(ORDER_ID_KEY, id);
        intent.putExtra(ORDER_MONEY_KEY, money);
        return intent;
    }

    EditText reasonInput;

    private String orderMoney;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        reasonInput = (EditText) findViewById(R.id.etFeedback);
        // The button with id btnLogout is the submit button here; its click runs submitRefund.
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRefund();
            }
        });
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        Objects.requireNonNull(headerTitle).setText("申请退款");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            return;
        }
        // Missing extras leave these fields null, and submitRefund then returns without sending a
        // request.
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        orderMoney = getIntent().getStringExtra(ORDER_MONEY_KEY);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void submitRefund() {
        // Guard order: a fast repeat tap, a missing order id or a missing amount each end the call
        // silently, with no toast.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (orderId == null || orderId.isEmpty()) {
            return;
        }
        if (orderMoney == null || orderMoney.isEmpty()) {
            return;
        }
        // The reason is not trimmed, so a reason of only spaces is still sent. An empty reason
        // does nothing.
        if (!"".equals(reasonInput.getText().toString())) {
            // The loading view shown here is hidden by responseCallback in both onSuccess and
            // onError.
            showLoading();
            ApiFactory.createApi().applyRefund(orderId, orderMoney, reasonInput.getText().toString(), responseCallback);
        }
    }

    private StringCallback responseCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            hideLoading();
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // "message" is read before "code", so both keys must be present for either
                    // branch to run. If either is missing, the JSONException is only logged and
                    // the screen stays open.
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        showToast("您的退款申请已提交，我们会尽快为你处理,请耐心等待");
                        // 2000 is the result code the caller receives when the request is
                        // accepted.
                        setResult(2000);
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                // HttpErrorUtils turns a non-200 status into a message based on the status code
                // alone.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            hideLoading();
            showToastRes(R.string.dl_server_err);
        }
    };
}
