/*
 * Lets the user add a short title or edit an existing one, and hands the text back to the caller
 * inside an ActivitiesCreateModel. createIntent packs the model and an edit flag, and initView
 * reads both back to set the heading, show or hide deleteView and prefill the field. The forward
 * button accepts 1 to 15 characters, then finishWithModel returns a new model with result 182 when
 * editing or 185 when adding. The return button asks before discarding, except when editing with
 * the text unchanged.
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
import com.cydaren.utils.android.util.EditTextUtil;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * @description 功能描述：添加标题、编辑标题
 */
public class CreateTitleActivity extends BaseActivity {

    /**
     * Private key for the incoming model, so only createIntent writes it and only initView reads
     * it.
     */
    private static final String TITLE_KEY = "title";
    /**
     * Public so the caller can read the edited model back after result 182; TITLE_NEW_KEY plays
     * the same part for result 185.
     */
    public static final String TITLE_EDITE_KEY = "title_edite";
    public static final String TITLE_NEW_KEY = "title_new";

    EditText contentEdit;
    TextView deleteView;
    private ActivitiesCreateModel model;
    private boolean isEdit;

    /**
     * The flag goes under the literal key "is_edite", which initView must read with the same
     * string; the model is only read back in edit mode.
     */
    public static Intent createIntent(Context context, ActivitiesCreateModel model,
                                      boolean isEdite){
        Intent intent = new Intent(context, CreateTitleActivity.class);
        intent.putExtra(TITLE_KEY, model);
        intent.putExtra("is_edite", isEdite);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_title);
        contentEdit = findViewById(R.id.et_content);
        deleteView = findViewById(R.id.tv_delete);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // With no Intent, isEdit stays false and model stays null, so the screen acts as add mode
        // but keeps the layout's own heading.
        if (getIntent() == null) return;
        isEdit = getIntent().getBooleanExtra("is_edite", false);
        model = getIntent().getParcelableExtra(TITLE_KEY);
        if (isEdit){
            // In edit mode the passed model must be non-null, because its content prefills the
            // field.
            Objects.requireNonNull(titleView).setText("编辑标题");
            deleteView.setVisibility(View.VISIBLE);
            contentEdit.setText(model.getContent());
        } else {
            Objects.requireNonNull(titleView).setText("添加段落标题");
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onReturnClick(View view) {
        // In edit mode the screen closes silently only when the field still equals the original
        // content; in add mode it always asks, even with an empty field.
        if (isEdit){
            if (!model.getContent().equals(EditTextUtil.getText(contentEdit))){
                new AlertDialog.Builder(this)
                        .setTitle("提示").setMessage("要放弃本次编辑么")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Confirming finishes without setResult, so the caller gets the
                                // default cancelled result and no model.
                                CreateTitleActivity.this.finish();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                finish();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示").setMessage("要放弃本次添加么")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            CreateTitleActivity.this.finish();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onForwardClick(View view) {
        super.onForwardClick(view);
        // Both checks use EditTextUtil's text, while the model below is built from
        // contentEdit.getText() directly.
        if (EditTextUtil.getText(contentEdit).isEmpty()){
            ToastUtil.getInstance().show("标题内容不能为空");
            return;
        }
        // length() counts UTF-16 units: 15 characters pass, while 16 show a toast and keep the
        // screen open.
        if (EditTextUtil.getText(contentEdit).length() > 15){
            ToastUtil.getInstance().show("标题内容不能超过15个字符");
            return;
        }
        // The new model carries 2 and the text; finishWithModel picks the result key and code from
        // isEdit.
        finishWithModel(new ActivitiesCreateModel(2,
                contentEdit.getText().toString()));
    }

    /**
     * Finishes with a null model under the same key and code that a saved title would use.
     */
    public void onSortClick(View view) {
        finishWithModel(null);
    }

    private void finishWithModel(final ActivitiesCreateModel model){
        KeyboardUtils.hideKeyboard(this);
        // The launching Intent is reused as the result, so its incoming extras, including the
        // original model and flag, go back along with the new entry.
        Intent intent = getIntent();
        if (isEdit){
            intent.putExtra(TITLE_EDITE_KEY, model);
            setResult(182, intent);
        } else {
            intent.putExtra(TITLE_NEW_KEY, model);
            setResult(185, intent);
        }
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
