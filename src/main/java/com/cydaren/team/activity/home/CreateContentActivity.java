/*
 * Edits one block of text content and hands it back to the caller through setResult. Launched with
 * a model and a flag, it shows an empty editor for adding, or the model's text for editing.
 * Forward validates the text and returns a new model, while onSortClick returns null instead. Back
 * always asks for confirmation when adding, but when editing only if the text changed. Result code
 * 183 marks an edit and 184 an add, each under its own extra key.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.team.R;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EditTextUtil;
import com.cydaren.utils.android.util.ToastUtil;

import java.util.Objects;

public class CreateContentActivity extends BaseActivity {

    private static final String EXTRA_CONTENT = "content";
    /**
     * Result extra keys: the edit key goes with result code 183 and the new key with 184.
     */
    public static final String RESULT_CONTENT_EDITE = "content_edite";
    public static final String RESULT_CONTENT_NEW = "content_new";

    EditText contentEdit;
    TextView deleteText;

    /**
     * Read from the is_edite extra and false when it is absent; it decides the title, the delete
     * label, the back prompt, and the result key and code.
     */
    private boolean isEdit;
    private ActivitiesCreateModel contentModel;

    public static Intent newIntent(Context context, ActivitiesCreateModel model, boolean isEdite) {
        Intent intent = new Intent(context, CreateContentActivity.class);
        intent.putExtra(EXTRA_CONTENT, model);
        intent.putExtra("is_edite", isEdite);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_content);
        contentEdit = (EditText) findViewById(R.id.et_content);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        initData();
        initView();
        setListeners();
    }


    @Override
    public void initData() {
        if (getIntent() == null) {
            return;
        }
        isEdit = getIntent().getBooleanExtra("is_edite", false);
        contentModel = getIntent().getParcelableExtra(EXTRA_CONTENT);
        if (isEdit) {
            Objects.requireNonNull(titleText).setText("编辑内容");
            deleteText.setVisibility(View.VISIBLE);
            // Editing reads contentModel's text, so an edit launch needs a model whose content is
            // set.
            contentEdit.setText(contentModel.getContent());
        } else {
            Objects.requireNonNull(titleText).setText("添加内容");
            deleteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReturnClick(View v) {
        if (isEdit) {
            // Compares the original text with the editor's; equal text closes without a prompt.
            if (!contentModel.getContent().equals(EditTextUtil.getText(contentEdit))) {
                new AlertDialog.Builder(CreateContentActivity.this).setTitle("提示").setMessage("要放弃本次编辑么").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).show();
            } else {
                finish();
            }
        } else {
            // Adding always prompts, even when the editor is empty.
            new AlertDialog.Builder(CreateContentActivity.this).setTitle("提示").setMessage("要放弃本次添加么").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    finish();
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        if (EditTextUtil.getText(contentEdit).isEmpty()) {
            ToastUtil.getInstance().show("内容不能为空");
            return;
        }
        // At least 15 characters as counted by String.length; 14 characters stop here.
        if (EditTextUtil.getText(contentEdit).length() < 15) {
            ToastUtil.getInstance().show("内容不能少于15个字符");
            return;
        }
        // The new model always gets 0 as its first argument, in both add and edit mode.
        finishWithContent(new ActivitiesCreateModel(0, contentEdit.getText().toString()));
    }

    public void onSortClick(View view) {
        // Returns a null model under the current mode's key and result code, so the caller gets a
        // result with no content.
        finishWithContent(null);
    }

    private void finishWithContent(ActivitiesCreateModel model) {
        // The keyboard is hidden before finishing so it does not stay open over the caller.
        KeyboardUtils.hideKeyboard(this);
        // Reuses the launching intent, so the result also carries the original content and
        // is_edite extras.
        Intent intent = getIntent();
        if (isEdit) {
            intent.putExtra(RESULT_CONTENT_EDITE, model);
            setResult(183, intent);
        } else {
            intent.putExtra(RESULT_CONTENT_NEW, model);
            setResult(184, intent);
        }
        finish();
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
