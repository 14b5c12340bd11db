/*
 * Resets a forgotten password using an SMS code. Both buttons go through onViewClicked. The code
 * button runs requestSmsCode, which checks the phone number and asks the server to send a code.
 * The next-step button runs submit, which validates all four fields before sending the reset
 * request. Each reply goes to its own StringCallback field, where JSON code 1 means success. On
 * success the code button starts a 60-second countdown or the screen closes; any other reply shows
 * the server message or an HTTP error text.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.utils.SmsCountDownTimer;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {


    public static Intent createIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }


    EditText phoneEditText;
    EditText passwordEditText;
    EditText passwordAffirmEditText;
    EditText codeEditText;
    Button smsCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        passwordAffirmEditText = (EditText) findViewById(R.id.et_password_affirm);
        codeEditText = (EditText) findViewById(R.id.et_code);
        smsCodeButton = (Button) findViewById(R.id.tv_get_sms_code);
        // Both buttons forward to onViewClicked, so the fast-click guard and keyboard hiding apply
        // to each of them.
        findViewById(R.id.tvNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.tv_get_sms_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        initView();
        initData();
        initListener();
    }


    @Override
    public Activity getActivity() {
        return ForgotPasswordActivity.this;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    public void onViewClicked(View view) {
        // When ClickUtils.isFastClick() reports a repeated tap, the click is dropped. This keeps
        // one burst of taps from sending several SMS or reset requests.
        if (ClickUtils.isFastClick()) return;
        KeyboardUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.tvNextStep:
                submit();
                break;
            case R.id.tv_get_sms_code:
                requestSmsCode();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void submit() {
        String phone = phoneEditText.getText().toString(); // 手机号
        String newPwd = passwordEditText.getText().toString(); // 新密码
        String confirmPwd = passwordAffirmEditText.getText().toString(); // 确认密码
        String smsCode = codeEditText.getText().toString(); // 短信验证码

        // The checks run in a fixed order and return at the first failure, so only one toast
        // appears: phone present, phone format, new password, confirmation, equality, code
        // present, code format. For example, a valid phone with passwords "abc" and "abd" stops at
        // the equality check before the SMS code is looked at.
        if (phone.isEmpty()) {
            showToastRes(R.string.info_need_mobile);
            return;
        }
        if (!RegexUtils.isMobile(phone)) {
            showToastRes(R.string.info_need_mobile_regular);
            return;
        }
        if (newPwd.isEmpty()) {
            showToastRes(R.string.info_need_new_password);
            return;
        }
        if (confirmPwd.isEmpty()) {
            showToastRes(R.string.info_need_password_Affirm);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            showToastRes(R.string.input_password_different);
            return;
        }
        if (smsCode.isEmpty()) {
            showToastRes(R.string.input_sms_code);
            return;
        }
        // The accepted SMS code pattern comes from a string resource, so the format is changed
        // there rather than in this method.
        if (!RegexUtils.matches(getString(R.string.str_regular_smscode), smsCode)) {
            showToastRes(R.string.input_sms_code_regular);
            return;
        }

        // The reply goes to resetCallback, and the screen closes only when the server returns code
        // 1.
        ApiFactory.createApi().resetPassword(phone, newPwd, codeEditText.getText().toString(), resetCallback);


    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        String phone = phoneEditText.getText().toString();
        if (phone.isEmpty()) {
            showToastRes(R.string.info_need_mobile);
            return;
        }
        if (!RegexUtils.isMobile(phone)) {
            showToastRes(R.string.info_need_mobile_regular);
            return;
        }
        // Only the phone number is validated before this request, and the reply is handled by
        // sendCodeCallback.
        ApiFactory.createApi().sendSmsCode(phone, 3, sendCodeCallback);
    }

    /**
     * Handles the send-code reply. An HTTP 200 body is parsed for "message" and then "code". Code
     * 1 starts a SmsCountDownTimer on the code button with 60000 ms in total and 1000 ms ticks,
     * which is sixty one-second steps. Any other code shows the server message. A body missing
     * either key throws JSONException, which is only logged, so the user sees no toast.
     */
    private StringCallback sendCodeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        SmsCountDownTimer countDownTimer = new SmsCountDownTimer(context, smsCodeButton, 60000L, 1000L);
                        countDownTimer.start();

                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                // Status codes other than 200 are turned into user text by
                // HttpErrorUtils.getMessage.
                showToast(HttpErrorUtils.getMessage(response.code()));
            }
        }

        // Network or server failures reach onError, which runs the base handling and then shows
        // one generic server-error toast.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };

    /**
     * 修改密码回调
     */
    private StringCallback resetCallback = new StringCallback() {
        // Uses the same parsing as sendCodeCallback. On code 1 the activity finishes with no
        // toast; other codes show the server message, and a malformed body is only logged.
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };
}
