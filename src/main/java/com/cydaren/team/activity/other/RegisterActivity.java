/*
 * Runs phone-number sign-up: the user fills in phone, password twice and an SMS code, ticks the
 * agreement box, and submits. Five views send their clicks to onViewClicked, which branches on the
 * view id. The get-code branch sends an SMS request whose reply starts a countdown on the button.
 * The next-step branch runs doRegister, which checks the inputs in a fixed order and only then
 * sends the sign-up request. Both replies are handled by StringCallback fields that parse a JSON
 * body with "code" and "message", where code 1 means success.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.utils.SmsCountDownTimer;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：注册
 */
public class RegisterActivity extends BaseActivity {
    EditText phoneInput;
    EditText passwordInput;
    EditText passwordConfirmInput;
    EditText codeInput;
    Button getCodeButton;
    ImageView checkImage;

    /**
     * Read only by doRegister, and flipped only by a click on the check image; it starts false, so
     * every new screen begins unticked.
     */
    private boolean agreed = false;  //是否勾选同意协议
    /**
     * Overwritten from the phone input by both the get-code branch and doRegister, so each request
     * sends the number typed at that moment.
     */
    private String phone = null;

    /**
     * Takes no extras; sign-up starts from empty fields.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordConfirmInput = (EditText) findViewById(R.id.et_password_affirm);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (Button) findViewById(R.id.tv_get_sms_code);
        checkImage = (ImageView) findViewById(R.id.ivCheck);
        // The five clickable views all go through onViewClicked, so its fast-click guard and
        // keyboard hiding apply to each of them.
        findViewById(R.id.tvNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.ivCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.tv_get_sms_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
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
    public Activity getActivity() {
        return RegisterActivity.this;
    }

    @Override
    public void initView() {
        // agreed is reset here as well as at its declaration, which means the box is unticked
        // again whenever initView runs.
        AppUtils2.setTransparentStatusBar(this);
        agreed = false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public void onViewClicked(View view) {
        //防止两次点击
        if (ClickUtils.isFastClick())
            return;
        // The soft keyboard is hidden before the switch, so it closes on every action, including
        // back and the agreement toggle.
        KeyboardUtils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCheck:
                // The flag and the icon change together, so the picture always shows the value
                // that doRegister will read.
                if (agreed) {
                    agreed = false;
                    checkImage.setImageResource(R.drawable.icon_check_normal);
                } else {
                    agreed = true;
                    checkImage.setImageResource(R.drawable.icon_check_press);
                }
                break;
            case R.id.tvNextStep://下一个
                doRegister();
                break;
            case R.id.tv_get_sms_code:
                //获取手机号
                phone = phoneInput.getText().toString();
                // Only an empty phone number is refused before the request; the format is left for
                // the server, whose message appears through sendCodeCallback.
                if (phone.isEmpty()) {
                    showToastRes(R.string.info_need_mobile);
                    return;
                }
                ApiFactory.createApi().sendSmsCode(phone, 1, sendCodeCallback);
                break;
            case R.id.tv_user_agreement:
                // Opening the agreement screen leaves the tick state alone, so it is still set
                // when the user comes back.
                openActivity(AgreementActivity.createIntent(this));
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信
     */
    private StringCallback sendCodeCallback = new StringCallback() {
        // When response.code() is 200, the body from response.body() is parsed as JSON with "message"
        // and "code". Code 1 starts the countdown; any other code shows the message. A body
        // missing either key throws JSONException, which is only logged, so the user sees no
        // toast.
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    switch (jsonObject.getInt("code")) {
                        case 1://在这里处理成功的返回
                            //发送成功，进入倒计时
                            SmsCountDownTimer timer = new SmsCountDownTimer(context, getCodeButton, 60000, 1000);
                            timer.start();
                            break;
                        default:
                            RegisterActivity.this.showToast(msg);
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e1.getMessage());
                }
            } else//错误
                RegisterActivity.this.showToast(HttpErrorUtils.getErrorMessage(response.code()));
        }

        @Override
        public void onError(Response<String> response) {
            // Network or server failures end in a generic server-error toast, not in the JSON
            // parsing of onSuccess.
            super.onError(response);
            RegisterActivity.this.showToastRes(R.string.dl_server_err);
        }
    };


    /**
     * 执行注册操作
     */
    private void doRegister() {
        //获取手机号
        phone = phoneInput.getText().toString();
        // The checks run in order and stop at the first failure with its own toast; for example,
        // password "abc" and confirmation "abd" give the mismatch toast and send nothing.
        String password = passwordInput.getText().toString();
        String passwordConfirm = passwordConfirmInput.getText().toString();
        String code = codeInput.getText().toString();
        if (phone.isEmpty()) {
            showToastRes(R.string.info_need_mobile);
            return;
        }
        if (password.isEmpty()) {
            showToastRes(R.string.info_need_password);
            return;
        }
        if (passwordConfirm.isEmpty()) {
            showToastRes(R.string.info_need_password_Affirm);
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showToastRes(R.string.input_password_different);
            return;
        }

        if (code.isEmpty()) {
            showToastRes(R.string.input_sms_code);
            return;
        }
        // The code's format comes from a pattern stored as a string resource, so changing the
        // accepted format needs no change to the code.
        if (!RegexUtils.isMatch(getString(R.string.str_regular_smscode), code)) {
            showToastRes(R.string.input_sms_code_regular);
            return;
        }

        // The agreement is checked last, so an unticked box is reported only after every field is
        // valid.
        if (!agreed) {
            showToastRes(R.string.info_check_different);
            return;
        }
        // The phone, password and code sent are exactly the values that passed the checks above.
        ApiFactory.createApi().register(phone, password, code, registerCallback);
    }

    /**
     * 注册的返回处理
     */
    private StringCallback registerCallback = new StringCallback() {
        // Parsed like the SMS reply: code 1 shows a success toast and closes the screen, and any
        // other code shows the server's message. A body missing "message" or "code" is only
        // logged, with no toast.
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    switch (jsonObject.getInt("code")) {
                        case 1://在这里处理成功的返回
                            //显示提示
                            RegisterActivity.this.showToast("注册成功");
                            finish();
                            break;
                        default:
                            RegisterActivity.this.showToast(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else//错误
                RegisterActivity.this.showToast(HttpErrorUtils.getErrorMessage(response.code()));
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            RegisterActivity.this.showToastRes(R.string.dl_server_err);
        }
    };

}
