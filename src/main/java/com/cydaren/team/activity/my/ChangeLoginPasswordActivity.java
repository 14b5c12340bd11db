/*
 * Changes the user's login password from three fields: old, new and confirmation. The submit
 * button is enabled only while all three are non-empty. Each field's TextWatcher records whether
 * its text is empty in a flag and posts PASSWORD_INPUT_CHANGED over EventBus. onEventUpdate
 * receives that event and restyles and enables or disables the button from the three flags. submit
 * validates again and sends the old and new passwords through changeLoginPassword. submitCallback
 * shows a success toast and finishes when the server returns code 1.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPasswordActivity extends BaseActivity {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    Button submitButton;
    /**
     * The three flags start false, matching the button disabled in initView. Each watcher sets
     * only its own flag.
     */
    private boolean oldPasswordFilled = false;
    private boolean newPasswordFilled = false;
    private boolean confirmPasswordFilled = false;

    public static Intent start(Context context) {
        return new Intent(context, ChangeLoginPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        oldPasswordEdit = (EditText) findViewById(R.id.txtPassword1);
        newPasswordEdit = (EditText) findViewById(R.id.txtPassword2);
        confirmPasswordEdit = (EditText) findViewById(R.id.txtPassword3);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        this.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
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
        Objects.requireNonNull(titleView).setText("修改密码");
        // Kept disabled until onEventUpdate sees all three flags set.
        submitButton.setEnabled(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a truly empty string counts as unfilled; a single space sets the flag to
                // true.
                if ("".equals(s.toString())) {
                    oldPasswordFilled =  false;
                } else {
                    oldPasswordFilled =  true;
                }
                // The button is not touched here. Every keystroke posts an event, and
                // onEventUpdate applies the flag state.
                EventBusUtils.post(new BusEvent(BusEvent.PASSWORD_INPUT_CHANGED));
            }

        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the old-password watcher, applied to newPasswordFilled.
                if ("".equals(s.toString())) {
                    newPasswordFilled =  false;
                } else {
                    newPasswordFilled =  true;
                }
                EventBusUtils.post(new BusEvent(BusEvent.PASSWORD_INPUT_CHANGED));
            }

        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule again, for confirmPasswordFilled.
                if ("".equals(s.toString())) {
                    confirmPasswordFilled =  false;
                } else {
                    confirmPasswordFilled =  true;
                }
                EventBusUtils.post(new BusEvent(BusEvent.PASSWORD_INPUT_CHANGED));
            }

        });
    }

    @Override
    protected void onEventUpdate(BusEvent event) {
        super.onEventUpdate(event);
        // Other event types fall through to the superclass only.
        if (event.getType().equals(BusEvent.PASSWORD_INPUT_CHANGED)) {
            // With boolean operands, & gives the same result as &&. Example: old "a", new "b" and
            // an empty confirm give false, so the button turns gray and is disabled.
            if (oldPasswordFilled && newPasswordFilled & confirmPasswordFilled) {
                // The submit drawable and white text mark the enabled state; the gray drawable and
                // gray_selected text in the else branch mark the disabled state.
                submitButton.setBackgroundResource(R.drawable.btn_normal_submit);
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_normal_gray);
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.gray_selected));
                submitButton.setEnabled(false);
            }
        }
    }

    public void submit() {

        // validate
        String errorMessage = "";
        // The first failing check sets the message. Example: new "abc" and confirm "abd" pass the
        // empty checks and stop at the mismatch message. The old and new passwords are never
        // compared with each other.
        if ("".equals(this.oldPasswordEdit.getText().toString())) {
            errorMessage = getString(R.string.str_user_my_old_login_password_input);
        } else if ("".equals(this.newPasswordEdit.getText().toString())) {
            errorMessage = getString(R.string.str_user_my_new_login_password_input);
        } else if ("".equals(this.confirmPasswordEdit.getText().toString())) {
            errorMessage = getString(R.string.str_user_my_ok_new_login_password_input);
        } else if (!this.newPasswordEdit.getText().toString().equals(this.confirmPasswordEdit.getText().toString())) {
            errorMessage = getString(R.string.str_user_my_input_password_different);
        }

        if ("".equals(errorMessage)) {
            // The loading indicator is shown before the request goes out.
            showLoading();
            // Passwords are sent untrimmed, exactly as typed; user_id defaults to "" when it is
            // not stored.
            ApiFactory.createApi().changeLoginPassword(SpUtils.getInstance().getString("user_id",""),oldPasswordEdit.getText().toString(),newPasswordEdit.getText().toString(), submitCallback);
        } else {
            ToastUtil.getInstance().show(errorMessage);
        }
    }

    /**
     * Handles the changeLoginPassword reply.
     */
    private StringCallback submitCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // response.body() is parsed only when response.code() equals 200. Other values get a message
            // from HttpErrorUtils.
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    // Server code 1 means the change was accepted: a success toast is shown, then
                    // the screen closes. Any other code shows the server's message.
                    if (jsonObject.getInt("code") == 1) {
                        ToastUtil.getInstance().show("修改密码成功");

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

    @Override
    public Activity getActivity() {
        return this;
    }
}
