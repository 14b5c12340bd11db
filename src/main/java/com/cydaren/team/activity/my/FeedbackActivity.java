/*
 * Sends the user's free-text feedback to the server. A tap on the submit button is dropped if it
 * follows too closely on another one or if the text is empty. Otherwise a progress dialog is shown
 * and the user id from SpUtils and the text are posted. The callback always dismisses the dialog.
 * A JSON code of 1 closes this screen and opens FeedbackFinishActivity; any other result shows a
 * toast.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    
    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    EditText feedbackInput;

    /**
     * Created in initViews, shown by submitFeedback and dismissed in both callback methods, so
     * onCreate must have run initViews before any submit.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackInput = findViewById(R.id.etFeedback);
        // In this layout the submit button has the id btnLogout.
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singleClick) {
                submitFeedback();
            }
        });
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        //  标题
        Objects.requireNonNull(titleText).setText(getString(R.string.feedback));
        // Touching outside does not cancel the dialog, so it stays until a callback dismisses it.
        progressDialog = new ProgressDialog(this, R.style.customDialog);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * 提交意见反馈
     */
    public void submitFeedback() {
        // A tap that ClickUtils counts as a fast repeat is ignored before any other check.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Only exactly empty text is rejected, silently; whitespace-only text is still sent.
        if(!"".equals(feedbackInput.getText().toString())){
            progressDialog.show();
            ApiFactory.createApi().submitFeedback(SpUtils.getInstance().getString("user_id"), feedbackInput.getText().toString(), submitCallback);
        }
    }

    private StringCallback submitCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // The dialog is dismissed before parsing, so every outcome of onSuccess clears it.
            progressDialog.dismiss();
            if (response.code() == 200) {
                try {
                    JSONObject jsonResult = new JSONObject(response.body());
                    // message is read before code. A body without "message" therefore lands in the
                    // JSON catch, which shows the server error toast, even when code is 1.
                    String message = jsonResult.getString("message");
                    int code = jsonResult.getInt("code");
                    if (code == 1) {
                        // This screen finishes and the confirmation screen opens in its place, so
                        // going back from it does not return here; context is a field of the base
                        // class.
                        finish();
                        openActivity(FeedbackFinishActivity.newIntent(context));
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                    showToastRes(R.string.dl_server_err);
                }
            } else {
                // A response.code() other than 200 is turned into text by HttpErrorUtils.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Transport failures show the generic dl_server_err text after the dialog is closed.
            showToastRes(R.string.dl_server_err);

        }
    };


}
