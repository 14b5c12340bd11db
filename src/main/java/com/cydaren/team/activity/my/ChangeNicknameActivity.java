/*
 * Lets the user type a new nickname, showing how many of 12 characters remain, and hands it back
 * to the caller. onCreate binds the views and the submit button, then runs initViews, initData and
 * initListeners in that order. A non-empty entry is returned through setResult with
 * RESULT_NICKNAME and the EXTRA_NICKNAME extra; an empty one leaves the screen open.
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

public class ChangeNicknameActivity extends BaseActivity {

    /**
     * Returned in place of RESULT_OK, so a caller must compare the result code against this value;
     * EditAccountInfoActivity does exactly that for its request code 400.
     */
    public static final int RESULT_NICKNAME = 400;
    public static final String EXTRA_NICKNAME = "change_nickname";

    EditText nicknameInput;

    TextView limitText;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangeNicknameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_nickname);

        // These lookups must come before the init methods, because initData and initListeners
        // write to limitText and watch nicknameInput.
        nicknameInput = (EditText) findViewById(R.id.etNickname);
        limitText = (TextView) findViewById(R.id.tv_limit_text);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        // titleView comes from BaseActivity; requireNonNull throws a NullPointerException if the
        // layout gives no title view.
        Objects.requireNonNull(titleView).setText("编辑昵称");
    }

    @Override
    public void initData() {
        // Before any typing the full allowance of 12 is shown.
        limitText.setText(String.format(getString(R.string.limit_text), 12));
    }

    @Override
    public void initListeners() {
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is recomputed from the whole text on each change; typing
                // "abc" shows 12 - 3 = 9.
                limitText.setText(String.format(getString(R.string.limit_text), 12 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Blank input returns without a result, so the activity stays open.
     */
    public void submit() {
        //获取数据后跳转页面
        if (TextCheckUtil.isEmpty(nicknameInput.getText().toString()))
            return;

        finishWithNickname(nicknameInput.getText().toString());
    }

    private void finishWithNickname(String nickname) {
        // The launching intent is reused as the result intent, with the nickname added under
        // EXTRA_NICKNAME.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_NICKNAME, nickname);
        setResult(RESULT_NICKNAME, intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
