/*
 * Login screen offering password login, SMS-code login and third-party OAuth login through the
 * share SDK. Each path validates its input and calls an ApiFactory endpoint with one of the
 * StringCallback fields. Every login callback ends in handleLoginResponse, which parses the JSON
 * reply, stores user and chat credentials in SpUtils, registers a push alias, reports the login
 * and opens the next screen. Third-party login takes two steps: the authorization listener posts a
 * SHARE_AUTH bus event, and onShareEvent then fetches the platform profile, keeping its fields for
 * the information screen. loginMode records which form the ViewFlipper shows and decides what the
 * next-step button sends.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.jpush.JPushResultDispatcher;
import com.cydaren.team.model.User;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.utils.SmsCountDownTimer;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.android.ui.ProgressDialog;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneInput;
    EditText passwordInput;
    ViewFlipper loginModeFlipper;
    EditText smsCodeInput;
    TextView smsLoginLabel;
    TextView nextStepView;
    Button smsCodeButton;
    private CheckBox agreementCheckBox;

    /**
     * Stays -1 only until initViews sets password mode; afterwards it toggles between the two mode
     * values.
     */
    private int loginMode = -1;

    /**
     * The two mode values equal the ViewFlipper child indices used by updateLoginModeView: 0 shows
     * the password form, 1 the SMS form.
     */
    private final int passwordLoginMode = 0;
    private final int smsLoginMode = 1;

    private ProgressDialog loadingDialog = null;

    /**
     * The three share* fields are profile values from the third-party platform, written by
     * fetchPlatformUserInfo and handed to InformationActivity after a third-party login; they are
     * null until a fetch and become "" when the platform omits them.
     */
    private String shareNickname = null;

    private String shareGender = null;

    private String shareAvatarUrl = null;

    /**
     * First step of third-party login. The completion map is not read here; the platform is posted
     * on the event bus so onShareEvent can continue the flow. The loading dialog opened in onStart
     * is dismissed in every outcome.
     */
    UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadingDialog.show(LoginActivity.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
            LoadingDialog.dismiss(LoginActivity.this);
            EventBusUtils.post(new BusEvent(BusEvent.SHARE_AUTH, share_media));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadingDialog.dismiss(LoginActivity.this);
            ToastUtil.getInstance().show("" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialog.dismiss(LoginActivity.this);
            ToastUtil.getInstance().show("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Only SHARE_AUTH events carrying a platform start the profile fetch; other event types are
     * left to the base class.
     */
    @Override
    protected void onShareEvent(BusEvent busEvent) {
        super.onShareEvent(busEvent);
        if (busEvent.getType().equals(BusEvent.SHARE_AUTH)) {
            SHARE_MEDIA oauthPlatform = (SHARE_MEDIA) busEvent.getData();
            if (oauthPlatform != null) {
                fetchPlatformUserInfo(oauthPlatform);
            }
        }
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginModeFlipper = (ViewFlipper) findViewById(R.id.viewSwitcher);
        smsCodeInput = (EditText) findViewById(R.id.et_sms);
        smsLoginLabel = (TextView) findViewById(R.id.tvSmsLogin);
        nextStepView = (TextView) findViewById(R.id.tvNextStep);
        smsCodeButton = (Button) findViewById(R.id.tv_get_sms_code);
        agreementCheckBox = (CheckBox) findViewById(R.id.mCheckBox);

        AppUtils2.setTransparentStatusBar(this);
        // Password mode is the starting state, so the first tap on the toggle label switches to
        // SMS.
        loginMode = passwordLoginMode;
        loadingDialog = new ProgressDialog(context);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public void initListeners() {
        // Every clickable view routes to onClick, which dispatches by view id.
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        findViewById(R.id.tvSmsLogin).setOnClickListener(this);
        findViewById(R.id.tv_get_sms_code).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before anything else runs, including hiding the
        // keyboard.
        if (ClickUtils.isFastClick()) return;

        KeyboardUtils.hideKeyboard(this);

        switch (view.getId()) {
            case R.id.iv_qq:
                UMShareAPI.get(context).doOauthVerify(this, SHARE_MEDIA.QQ, shareAuthListener);
                break;
            case R.id.iv_weibo:
                UMShareAPI.get(context).doOauthVerify(this, SHARE_MEDIA.SINA, shareAuthListener);
                break;
            case R.id.iv_weixin:
                UMShareAPI.get(context).doOauthVerify(this, SHARE_MEDIA.WEIXIN, shareAuthListener);
                break;
            case R.id.tvNextStep:
                // Only the next-step button requires the agreement checkbox; the OAuth, register
                // and SMS-code buttons work without it.
                if (!agreementCheckBox.isChecked()) {
                    ShortToast.show("请同意组队用户协议");
                    return;
                }
                if (loginMode == smsLoginMode)
                    loginWithSmsCode();
                else
                    loginWithPassword();
                break;
            case R.id.tvSmsLogin:
                // Toggles between the two modes and then redraws the form and the toggle label to
                // match.
                if (loginMode == passwordLoginMode)
                    loginMode = smsLoginMode;
                else if (loginMode == smsLoginMode)
                    loginMode = passwordLoginMode;
                updateLoginModeView();
                break;
            case R.id.tv_forgot_password:
                openActivity(ForgotPasswordActivity.createIntent(this));
                break;
            case R.id.tv_get_sms_code:
                sendSmsCode();
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.createIntent(this));
                break;
            case R.id.tv_user_agreement:
                openActivity(AgreementActivity.createIntent(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can deliver the platform authorization
        // result to shareAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks that the number is non-empty and then that it matches the mobile pattern; only then
     * is the request sent, and smsCodeCallback starts the countdown on success.
     */
    private void sendSmsCode() {
        String userPhone = phoneInput.getText().toString();
        if (userPhone.isEmpty()) {
            showToast(R.string.info_need_mobile);
        } else if (!RegexUtils.isMobile(userPhone)) {
            showToast(R.string.info_need_mobile_regular);
        } else {
            ApiFactory.createApi().sendSmsCode(userPhone, 2, smsCodeCallback);
        }
    }

    /**
     * Checks only that both fields are non-empty. The next-step button stays disabled until
     * passwordLoginCallback re-enables it, on success or error, which blocks duplicate
     * submissions.
     */
    private void loginWithPassword() {
        String mobile = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (mobile.isEmpty()) {
            showToast(R.string.info_need_mobile);
            return;
        }

        if (password.isEmpty()) {
            showToast(R.string.info_need_password);
            return;
        }

        LoadingDialog.show(this);
        nextStepView.setEnabled(false);
        ApiFactory.createApi().loginByPassword(mobile, password, passwordLoginCallback);
    }

    /**
     * Checks are applied in order: phone empty, phone format, code empty, then the code pattern
     * from a string resource. The first failure shows a toast and stops. No loading dialog is
     * shown on this path.
     */
    private void loginWithSmsCode() {

        String mobile = phoneInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();

        if (mobile.isEmpty()) {
            showToast(R.string.info_need_mobile);
            return;
        }
        if (!RegexUtils.isMobile(mobile)) {
            showToast(R.string.info_need_mobile_regular);
            return;
        }
        if (smsCode.isEmpty()) {
            showToast(R.string.input_sms_code);
            return;
        }
        if (!RegexUtils.matches(getString(R.string.str_regular_smscode), smsCode)) {
            showToast(R.string.input_sms_code_regular);
            return;
        }

        ApiFactory.createApi().loginBySmsCode(mobile, smsCode, smsLoginCallback);
    }

    /**
     * Stores the platform name as login_flag and sends the matching type string: sina "4", weixin
     * "3", qq "2". Any other name sends nothing.
     */
    private void loginWithThirdParty(String platformName, String openId) {
        switch (platformName) {
            case "sina":
                SpUtils.getInstance().putString("login_flag", "sina");
                ApiFactory.createApi().loginByThirdParty(openId, "4", thirdPartyLoginCallback);
                break;
            case "weixin":
                SpUtils.getInstance().putString("login_flag", "weixin");
                ApiFactory.createApi().loginByThirdParty(openId, "3", thirdPartyLoginCallback);
                break;
            case "qq":
                SpUtils.getInstance().putString("login_flag", "qq");
                ApiFactory.createApi().loginByThirdParty(openId, "2", thirdPartyLoginCallback);
                break;
        }
    }

    /**
     * 更新登录模式
     */
    private void updateLoginModeView() {
        // The label always offers the other mode. In password mode it reads as the SMS-login
        // action, and in SMS mode as the password-login action.
        if (loginMode == passwordLoginMode) {
            if (loginModeFlipper.getDisplayedChild() != 0) {
                loginModeFlipper.setDisplayedChild(0);
            }
            smsLoginLabel.setText(getString(R.string.info_login_by_sms_code));
        } else if (loginMode == smsLoginMode) {
            if (loginModeFlipper.getDisplayedChild() != 1) {
                loginModeFlipper.setDisplayedChild(1);
            }
            smsLoginLabel.setText(getString(R.string.info_login_by_password));
        }
    }

    /**
     * Second step of third-party login: fetches the user's profile for the platform that was just
     * authorized and turns it into a login request.
     */
    private void fetchPlatformUserInfo(final SHARE_MEDIA oauthPlatform) {
        UMShareAPI.get(this).getPlatformInfo(this, oauthPlatform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                StringBuilder userInfoString = new StringBuilder();
                // Only the keys are logged, not their values.
                for (String key : map.keySet()) {
                    userInfoString.append(key).append("\n");
                }
                Logger.debug("userInfo", userInfoString.toString());

                String openId = null;
                String platformName = null;
                // The id key depends on the platform: uid for SINA, openid for QQ, unionid for
                // WEIXIN. The profile fields use the same keys on all three.
                switch (oauthPlatform) {
                    case SINA:
                        platformName = "sina";
                        openId = map.get("uid");
                        shareNickname = map.get("screen_name");
                        shareGender = map.get("gender");
                        shareAvatarUrl = map.get("profile_image_url");
                        break;
                    case QQ:
                        platformName = "qq";
                        openId = map.get("openid");
                        shareNickname = map.get("screen_name");
                        shareGender = map.get("gender");
                        shareAvatarUrl = map.get("profile_image_url");
                        break;
                    case WEIXIN:
                        platformName = "weixin";
                        openId = map.get("unionid");
                        shareNickname = map.get("screen_name");
                        shareGender = map.get("gender");
                        shareAvatarUrl = map.get("profile_image_url");
                        break;
                }
                // Without an id, the flow stops silently and sends no login request.
                if (openId == null || "".equals(openId)) return;

                // Nulls become "" so InformationActivity always receives non-null profile strings.
                if (shareNickname == null) shareNickname = "";
                if (shareGender == null) shareGender = "";
                if (shareAvatarUrl == null) shareAvatarUrl = "";

                loginWithThirdParty(platformName, openId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.getInstance().show("" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.getInstance().show("");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * A null response is ignored. Anything other than HTTP 200 shows an error toast. Inside the
     * body, code 1 means success; any other code toasts the server message and leaves the user on
     * this screen. For example, {"code":0,"message":"x"} shows "x". A JSON parse failure is only
     * logged.
     */
    private void handleLoginResponse(Response<String> response, boolean isThirdPartLogin) {
        if (response == null) return;

        String userId = null;
        String userImg = null;
        String userName = null;
        String password = null;
        String easeId = null;
        String data;
        String message;
        JSONObject jsonObject;
        if (response.code() == 200) {
            try {
                jsonObject = new JSONObject(response.body());
                message = jsonObject.getString("message");
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    data = jsonObject.getString("data");
                    User user = JsonUtils.fromJson(data, User.class);
                    userId = user.getId();
                    userImg = user.getImg();
                    userName = user.getName();
                    easeId = user.getImid();
                    password = user.getPassword();

                    SpUtils.getInstance().putString("user_id", userId);
                    SpUtils.getInstance().putString("user_img", userImg);
                    SpUtils.getInstance().putString("user_nickname", userName);
                    // Password and SMS logins mark the profile as complete here. Third-party
                    // logins keep the stored flag, so a first third-party login, with the flag
                    // still false, goes to InformationActivity prefilled with the platform
                    // profile.
                    if (!isThirdPartLogin) SpUtils.getInstance().putBoolean("information_flag", true);
                    SpUtils.getInstance().putString("ease_account", easeId);
                    SpUtils.getInstance().putString("ease_pwd", password);
                    registerJPushAlias(easeId);
                    reportLoginStatus();

                    // The stored flag is read back after the writes above to pick the next screen:
                    // main when the profile is complete, otherwise the information screen.
                    if (SpUtils.getInstance().getBoolean("information_flag", false)) {
                        openActivity(MainActivity2.newIntent(this));
                    } else if (isThirdPartLogin) {
                        openActivity(InformationActivity.createIntent(context, true, shareNickname, shareGender, shareAvatarUrl));
                    } else {
                        openActivity(InformationActivity.createIntent(this, false, null, null, null));
                    }

                    // Finishing after opening the next screen removes the login screen from the
                    // back stack.
                    finish();
                } else {
                    showToast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(getString(R.string.json_exception), e.getMessage());
            }
        } else {
            showToast(HttpErrorUtils.getMessage(response.code()) + "11111");
        }
    }

    /**
     * An empty chat id skips alias registration. The shared static sequence is incremented before
     * sending, so this request carries a new sequence number.
     */
    public void registerJPushAlias(String easeId) {
        if (TextUtils.isEmpty(easeId)) return;
        JPushResultDispatcher.PushMessage message = new JPushResultDispatcher.PushMessage();
        message.action = 2;
        JPushResultDispatcher.sequence++;
        //设置别名
        message.alias = easeId;
        message.setAlias = true;
        JPushResultDispatcher.getInstance().send(MyApplication.getInstance(), JPushResultDispatcher.sequence, message);
    }

    /**
     * Reads the user_id that handleLoginResponse has just stored; the response is ignored.
     */
    public void reportLoginStatus() {
        ApiFactory.createApi().reportLogin(SpUtils.getInstance().getString("user_id"), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Handles the SMS-code request. On code 1 it starts a countdown on smsCodeButton: 60 * 1000 =
     * 60000 ms total, ticking every 1000 ms. A new timer is created for each successful request.
     */
    private StringCallback smsCodeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());

            String message;
            JSONObject jsonObject;
            if (response.code() == 200) {
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(context, smsCodeButton, 60 * 1000, 1000);
                        smsCountDownTimer.start();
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
            showToast(R.string.dl_server_err);
        }
    };

    /**
     * Handles the password-login request. Both outcomes dismiss the dialog and re-enable the
     * next-step button opened in loginWithPassword. On success, login_flag is cleared to "" to
     * mark a non-third-party login before the response is parsed.
     */
    private StringCallback passwordLoginCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            LoadingDialog.dismiss(LoginActivity.this);
            nextStepView.setEnabled(true);
            SpUtils.getInstance().putString("login_flag", "");
            handleLoginResponse(response, false);
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            nextStepView.setEnabled(true);
            LoadingDialog.dismiss(LoginActivity.this);
            showToast(R.string.dl_server_err);
        }
    };

    /**
     * Handles the SMS-code login request. It clears login_flag like the password path, but has no
     * dialog or button state to restore, since loginWithSmsCode sets neither.
     */
    private StringCallback smsLoginCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), String.valueOf(response.code()));
            SpUtils.getInstance().putString("login_flag", "");
            handleLoginResponse(response, false);
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };

    /**
     * Handles the third-party login request. login_flag is left alone because loginWithThirdParty
     * already stored the platform name; true tells handleLoginResponse to keep information_flag
     * unchanged.
     */
    private StringCallback thirdPartyLoginCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            handleLoginResponse(response, true);
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };


    /**
     * Creates an intent without extras; LaunchActivity uses it when no valid login is found.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, LoginActivity.class);
        return intent;
    }
}
