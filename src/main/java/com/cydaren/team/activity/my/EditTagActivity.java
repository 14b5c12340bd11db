/*
 * Lets the user type one tag and returns it to the screen that started this one. A counter shows
 * how many of 10 characters are left and updates on every edit. On submit, non-empty text goes
 * onto the launching intent under EXTRA_TAG and is returned with RESULT_CODE_TAG before the screen
 * closes. onCreate binds the views before initData and initListeners, which both use them.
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
 * 编辑标签
 */
public class EditTagActivity extends BaseActivity {

    /**
     * Key that returnResult uses to put the typed tag on the result intent.
     */
    public static final String EXTRA_TAG = "add_tag";

    /**
     * Result code passed to setResult instead of RESULT_OK; callers must check for this value to
     * read EXTRA_TAG.
     */
    public static final int RESULT_CODE_TAG = 401;

    /**
     * Builds a plain intent; the tag is only delivered back if the caller starts it for a result.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EditTagActivity.class);
        return intent;
    }

    @Override
    public Activity getActivity() {
        return EditTagActivity.this;
    }

    EditText tagInput;

    TextView limitTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        tagInput = findViewById(R.id.etTag);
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
        // titleText comes from the base class and must already be set, or requireNonNull throws
        // here.
        Objects.requireNonNull(titleText).setText("添加标签");
    }

    @Override
    public void initData() {

        // Counter starts at the full budget of 10 before any input.
        limitTextView.setText(String.format(getString(R.string.limit_text), 10));
    }

    @Override
    public void initListeners() {

        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Remaining count is 10 minus the current length: typing "sport" (5 characters)
                // shows 5.
                limitTextView.setText(String.format(getString(R.string.limit_text), (10 - s.toString().length())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void submit() {
        // Text that TextCheckUtil judges empty is dropped with no message, and the screen stays
        // open.
        if (TextCheckUtil.isEmpty(tagInput.getText().toString())) {
            return;
        }

        returnResult(tagInput.getText().toString());
    }

    private void returnResult(String tag) {
        // The result travels on the launching intent, so its existing extras go back to the caller
        // too.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_TAG, tag);
        setResult(RESULT_CODE_TAG, intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
