/*
 * Lets the user type a personal signature and hands it back to the screen that started this one. A
 * counter shows how many of 40 characters are left and updates on every edit. On submit, non-empty
 * text goes onto the launching intent under EXTRA_SIGNATURE and is returned with
 * RESULT_CODE_SIGNATURE before the screen closes. onCreate binds both views before initData and
 * initListeners run, because both of them use these fields.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * 编辑签名
 */
public class EditSignatureActivity extends BaseActivity {

    /**
     * Key that returnResult uses to put the typed signature on the result intent.
     */
    public static final String EXTRA_SIGNATURE = "change_signature";

    /**
     * Result code passed to setResult instead of RESULT_OK, so the caller must compare against
     * this value to pick up the signature.
     */
    public static final int RESULT_CODE_SIGNATURE = 402;

    /**
     * Builds an intent with no extras; the signature only reaches the starter if it launches this
     * intent for a result.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EditSignatureActivity.class);
        return intent;
    }

    @Override
    public Activity getActivity() {
        return EditSignatureActivity.this;
    }

    EditText signatureInput;

    TextView limitTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        signatureInput = findViewById(R.id.etSignature);
        limitTextView = findViewById(R.id.tv_limit_text);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singleClick) {
                submit();
            }
        });
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        // titleText is supplied by the base class; requireNonNull makes creation fail with
        // NullPointerException if it is not set.
        Objects.requireNonNull(titleText).setText("编辑签名");
    }

    @Override
    public void initData() {

        // Before any typing the counter shows the full budget of 40.
        limitTextView.setText(String.format(getString(R.string.limit_text), 40));
    }

    @Override
    public void initListeners() {

        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Remaining count is 40 minus the current length, so 12 typed characters show 28.
                limitTextView.setText(String.format(getString(R.string.limit_text), (40 - s.toString().length())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void submit() {
        // When TextCheckUtil reports the text empty, nothing is returned and the screen stays
        // open.
        if (TextCheckUtil.isEmpty(signatureInput.getText().toString())) {
            return;
        }

        returnResult(signatureInput.getText().toString());
    }

    private void returnResult(String signature) {
        // The launching intent is reused as the result intent, so the signature is added next to
        // whatever extras it already carries.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_SIGNATURE, signature);
        setResult(RESULT_CODE_SIGNATURE, intent);
        // Arguments of 0 and 0 ask for no transition animation.
        overridePendingTransition(0, 0);
        finish();
    }
}
