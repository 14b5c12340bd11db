/*
 * Shows the about screen. It inflates its layout, sets up a bold titled toolbar whose back icon
 * closes the screen, fills in the app version, and opens the agreement screen when the agreement
 * text is tapped. onCreate fixes the order: layout first, then view lookup, then data binding,
 * because each step reads what the one before it produced.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cydaren.team.R;
import com.cydaren.team.activity.other.AgreementActivity;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.utils.android.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TextView agreementText;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // initView must follow setContentView because findView searches the inflated layout.
        // initData must follow initView because it dereferences the two text views found there,
        // and reordering would leave them null.
        initView();
        initData();
    }

    /**
     * 创建Intent用于启动Activity
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        return intent;
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public void initView() {
        setupToolbar("关于我们");
        agreementText = (TextView) findView(R.id.agreement);
        versionText = (TextView) findView(R.id.version);
    }

    @Override
    public void initData() {
        // The shown text is the fixed label followed directly by whatever AppUtils.getVersionName
        // returns for this context.
        versionText.setText("版本: " + AppUtils.getVersionName(this));
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AgreementActivity.createIntent(AboutUsActivity.this));
            }
        });
    }

    @Override
    public void release() {

    }

    protected void setupToolbar(String title){
        // The toolbar fields assigned here are inherited from BaseActivity. The right-side view is
        // looked up by the add_friends id only so it can be hidden on this screen.
        titleToolbar = (Toolbar) findView(R.id.toolbar);
        titleText = (TextView) findView(R.id.tv_toolbar_title);
        titleRightText = (TextView) findView(R.id.add_friends);

        titleText.setText(title);
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        titleText.setTypeface(boldTypeface); // 设置标题字体为粗体
        titleText.setTextSize(18); // 设置标题文字大小为 18sp
        titleRightText.setVisibility(View.GONE);
        titleToolbar.setNavigationIcon(R.drawable.icon_black_right); // 设置导航图标
        titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
