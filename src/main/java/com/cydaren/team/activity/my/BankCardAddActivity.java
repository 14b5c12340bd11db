/*
 * Collects a bank card's holder name, number and sub-branch, and looks up the bank name from the
 * number as it is typed. It then sends the card to the server through ApiFactory. onCreate binds
 * the four views and wires the btnLogout view to submit, then runs initView (sets the title) and
 * initListener (attaches the number watcher). submit checks the inputs in a fixed order and calls
 * addBankCard only when every check passes. submitCallback finishes the activity when the server's
 * JSON has code 1; otherwise it shows a toast.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.utils.StringUtils;
import com.cydaren.team.widget.CursorEditText;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAddActivity extends BaseActivity {

    CursorEditText cardHolderEdit;
    CursorEditText cardNumberEdit;
    TextView bankNameText;
    CursorEditText subBranchEdit;
    /**
     * Only builds the Intent; the caller must start it.
     */
    public static Intent start(Context context) {
        return new Intent(context, BankCardAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        cardHolderEdit = (CursorEditText) findViewById(R.id.tv_cardholder);
        cardNumberEdit = (CursorEditText) findViewById(R.id.et_card_number);
        bankNameText = (TextView) findViewById(R.id.tv_bank_card);
        subBranchEdit = (CursorEditText) findViewById(R.id.et_sub_branch);

        // The view with id btnLogout acts as this screen's submit button.
        this.findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("添加银行卡");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup runs on every edit. An empty result clears the shown bank name, so an
                // unrecognised number cannot be sent with the bank of an earlier one.
                String bankCardResult = StringUtils.getBankName(s.toString());//银行卡信息结果
                bankNameText.setText(bankCardResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void submit() {
        // When ClickUtils.isFastClick reports a fast click, the tap is dropped before any check or
        // request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Checks run in this order: empty number, then the checkBankCard format test, then an
        // empty bank name, then an empty sub-branch. Only the first failure is reported, and the
        // card holder field is never checked.
        if (cardNumberEdit.getText().toString().isEmpty()) {
            showToast("请输入银行卡号");
        } else {
            if (!(StringUtils.checkBankCard(cardNumberEdit.getText().toString()))) {
                showToast("请输入正确的银行卡号");
            } else if (bankNameText.getText().toString().isEmpty()) {
                cardNumberEdit.setText("");
                ToastUtil.getInstance().showRes(R.string.add_bank_card_hit);
            } else if (subBranchEdit.getText().toString().isEmpty()) {
                showToast("请填写银行支行");
            } else {
                // The user_id is read from SpUtils and defaults to "". The card number and holder
                // are trimmed, but the bank name and sub-branch are sent as shown.
                ApiFactory.createApi().addBankCard(SpUtils.getInstance().getString("user_id",""),cardNumberEdit.getText().toString().trim(),bankNameText.getText().toString()
                        ,subBranchEdit.getText().toString(),cardHolderEdit.getText().toString().trim(), submitCallback);
            }
        }
    }

    /**
     * Handles the addBankCard reply.
     */
    private StringCallback submitCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // response.body() is parsed as JSON only when response.code() equals 200. Any other value is
            // passed to HttpErrorUtils for a message.
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    // Server code 1 means the card was added and the screen closes. Any other code
                    // shows the server's message. A missing "message" or "code" key throws
                    // JSONException, which is only logged, so no toast appears.
                    if (jsonObject.getInt("code") == 1) {
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            // super.onError runs first, then the dl_server_err toast is shown.
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };
}
