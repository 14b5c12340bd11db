/*
 * Shows one transaction passed in as a MapBean extra, and lets the payee approve or refuse a
 * refund or lets the payer start one. newIntent packs the bill, and onCreate binds the views
 * before initData fills the labels. initData then picks which buttons show from the bill's status
 * and refund fields and the stored user_id. The agree and refuse buttons call auditRefund, and
 * auditCallback redraws the buttons using the action field set just before that call. The submit
 * button opens RefundActivity, and onActivityResult switches to the waiting state when that screen
 * reports success.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.MapBean;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:  创建[交易详情]界面
 */

public class MyBillDeatilsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by newIntent and initData; both must use the same string or
     * getParcelableExtra finds no bill.
     */
    private static final String BILL_KEY = "bill_deatils";

    TextView tvJxType;
    TextView tvTradeNo;
    TextView tvRemark;
    TextView tvTotalFee;
    TextView tvPayeeName;
    TextView tvEndTime;
    TextView tvMoney;
    TextView tvStatus;
    TextView tvType;
    TextView tvHint;


    Button btnSubmit;
    Button btnAgree;
    Button btnRefuse;
    LinearLayout statusLayout;

    private MapBean bill;

    /**
     * Last audit choice sent to the server: 1 agree, 2 refuse, -1 before any click. auditCallback
     * reads it to decide which final state to draw, so it must be set before auditRefund is
     * called.
     */
    private int action = -1;
    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent newIntent(Context ctx, MapBean bill) {
        Intent i = new Intent(ctx, MyBillDeatilsActivity.class);
        i.putExtra(BILL_KEY, bill);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_deatils);
        tvJxType = (TextView) findViewById(R.id.tv1);
        tvTradeNo = (TextView) findViewById(R.id.tv2);
        tvRemark = (TextView) findViewById(R.id.tv3);
        tvTotalFee = (TextView) findViewById(R.id.tv4);
        tvPayeeName = (TextView) findViewById(R.id.tv5);
        tvEndTime = (TextView) findViewById(R.id.tv6);
        tvMoney = (TextView) findViewById(R.id.tv7);
        tvStatus = (TextView) findViewById(R.id.tv8);
        tvType = (TextView) findViewById(R.id.tv9);
        statusLayout = (LinearLayout) findView(R.id.layout_status);
        tvHint = (TextView) findViewById(R.id.tv_hint);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnAgree = (Button) findViewById(R.id.agreed);
        btnRefuse = (Button) findViewById(R.id.refused);

        // One listener serves all three buttons; onClick tells them apart by view id.
        btnSubmit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);

        // initData writes into the views bound above, so every findViewById call must come first.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleText).setText("交易明细");
    }

    @Override
    public void initData() {

        // With no launching intent there is nothing to show, so the screen closes. A missing bill
        // extra instead returns early and leaves the layout's default texts on screen.
        if (getIntent() == null) {
            finish();
            return;
        }
        bill = getIntent().getParcelableExtra(BILL_KEY);
        if (null == bill) {
            return;
        }


        tvJxType.setText(bill.getJx_type());
        tvTradeNo.setText(bill.getOut_trade_no());
        tvTotalFee.setText(bill.getTrading().get(0).getTotal_fee());
        tvPayeeName.setText(bill.getGetmoneyname());
        tvEndTime.setText(bill.getData_end());
        tvMoney.setText(bill.getMoney());

        // Status 1 and 2 both read as success and show the refund button, and 2 also shows the
        // hint. Status 0 reads as failure, and any other value leaves the status label as the
        // layout set it.
        if (bill.getStatus() == 1)
        {
            tvStatus.setText("交易成功");
            btnSubmit.setVisibility(View.VISIBLE);
        }
        else if (bill.getStatus() == 0)
            tvStatus.setText("交易失败");
        else if (bill.getStatus() == 2)
        {
            tvStatus.setText("交易成功");
            tvHint.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        }


        // The refund chain below runs after the status chain and can override its button and hint
        // visibility. Branch order matters: the payee checks for refund 1 and 3 come first. So
        // with refund 1, a user whose stored user_id equals getGetmoneyuserId gets agree/refuse,
        // while anyone else falls through to the disabled waiting button.
        tvType.setText(bill.getJx_type());

        // 收款人是自己且已申请退款，显示同意/拒绝按钮
        if (1 == bill.getRefund() && bill.getGetmoneyuserId().equals(SpUtils.getInstance().getString("user_id"))) {
            statusLayout.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        }
        // 已经被拒绝申请退款
        else if (3 == bill.getRefund() && bill.getGetmoneyuserId().equals(SpUtils.getInstance().getString("user_id"))) {
            statusLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText("已拒绝");
            btnSubmit.setEnabled(false);
            tvHint.setVisibility(View.GONE);
            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
        }

        // 已经被同意申请退款
        else if (2 == bill.getRefund()) {
            // Refund 2 is matched before any user check, so payer and payee both get the same
            // disabled gray button.
            statusLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText("已退款");
            btnSubmit.setEnabled(false);
            tvHint.setVisibility(View.GONE);
            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
        }
        // 已经申请退款，等待同意或拒绝
        else if (1 == bill.getRefund()){
            tvHint.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setText("等待队长审核");
            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
        }
        // 队长审核拒绝
        else if (3 == bill.getRefund()){
            tvHint.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
            btnSubmit.setText("队长审核拒绝退款,你可以电话投诉维权");
        }
        else if (bill.getGetmoneyuserId().equals(SpUtils.getInstance().getString("user_id"))) {
            // Reached only when refund is none of 1, 2 or 3 and the current user is the payee;
            // every action control is hidden. A payer in that case keeps whatever the status chain
            // showed.
            statusLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSubmit:
                // Opens the refund form with the trade number and the first trading entry's total
                // fee; request code 2000 is matched again in onActivityResult.
                Intent i = new Intent(context, RefundActivity.class);
                i.putExtra("order_id", bill.getOut_trade_no());
                i.putExtra("order_money", bill.getTrading().get(0).getTotal_fee());
                startActivityForResult(i, 2000);
                break;
            case R.id.agreed:
                // The same code is stored in action and sent to auditRefund, so the callback draws
                // the result that matches the request.
                action = 1;
                showLoading();
                ApiFactory.createApi().auditRefund(bill.getOut_trade_no(), action, auditCallback);
                break;
            case R.id.refused:
                action = 2;
                showLoading();
                ApiFactory.createApi().auditRefund(bill.getOut_trade_no(), action, auditCallback);
                break;
        }
    }





    private StringCallback auditCallback = new StringCallback() {


        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // Two checks apply in turn: HTTP 200 first, then the JSON code field must equal 1. A
            // non-200 reply shows an HTTP error text, and a code other than 1 shows the server's
            // message.
            if (response.code() == 200) {

                try {
                    JSONObject json = new JSONObject(response.body());
                    String message = json.getString("message");
                    if (json.getInt("code") == 1) {
                        hideLoading();
                        // Both branches hide the agree/refuse row and leave a disabled gray
                        // button, so the audit cannot be sent a second time from this screen.
                        if (1 == action) {
                            showToast("己同意");
                            statusLayout.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            btnSubmit.setText("己同意退款");
                            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
                            btnSubmit.setEnabled(false);
                            tvHint.setVisibility(View.GONE);
                        }
                        else if (2 == action) {
                            statusLayout.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            btnSubmit.setText("已拒绝退款");
                            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);
                            btnSubmit.setEnabled(false);
                            tvHint.setVisibility(View.GONE);

                            showToast("己拒绝");
                        }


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
            // Network-level failures show one generic server-error string, whichever button
            // started the request.
            showToastRes(R.string.dl_server_err);
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only a result code of 2000 from the refund form counts as a submitted request. The UI
        // then matches initData's waiting state for refund 1, without reloading the bill.
        if (2000 == requestCode && 2000 == resultCode ) {
            tvHint.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setText("等待队长审核");
            btnSubmit.setBackgroundResource(R.drawable.btn_normal_gray);


        }
    }

}
