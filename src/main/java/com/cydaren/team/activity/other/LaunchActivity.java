/*
 * Launch screen that waits for storage and phone-state permissions, then routes to the guide,
 * profile-information, main or login screen and finishes itself. onStart asks for the permissions
 * every time the activity becomes visible. When they are already granted, it posts a delayed
 * routing runnable on the handler, and onStop clears that runnable, so leaving early cancels the
 * jump. Permission results are forwarded to EasyPermissions. Its @AfterPermissionGranted hook
 * calls requestStartupPermissions again once all permissions are granted, while any denial shows a
 * toast and finishes.
 */
package com.cydaren.team.activity.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.util.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 改activity只做跳转使用
 */
public class LaunchActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    /**
     * Delay in milliseconds between the permission check passing and the routing runnable running.
     */
    public static final int splashDelay = 600;
    /**
     * Created during construction on the main thread, so posted runnables run there; onStart
     * schedules on it and onStop clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a launch screen brought back from the background schedules its
        // routing again after onStop removed it.
        requestStartupPermissions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 离开时取消未到时的跳转，onStart 会重新安排
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade/hold animations replace the default exit
        // transition for every finish, including the one after routing.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    /**
     * EasyPermissions calls this method again, with the same request code, once the user grants
     * all requested permissions; that is how routing is reached after the system dialog.
     */
    @AfterPermissionGranted(permissionRequestCode)
    private void requestStartupPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // True only when all three permissions are held; otherwise the request branch below runs
        // instead of routing.
        if (EasyPermissions.hasPermissions(this, perms)) {
            handler.postDelayed(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    // Both stored flags default to false, so a fresh install with nothing stored
                    // goes to the guide screen first.
                    if (!SpUtils.getInstance().getBoolean("app_guide_flag", false)) {
                        Log.i("MissingPermission", "run: 3");
                        Intent guideIntent = GuideActivity.createIntent(LaunchActivity.this);
                        startActivity(guideIntent);
                    } else {
                        Log.i("MissingPermission", "run: 1");
                        // Two login checks are chained: AppUtils2.isLoggedIn first, then, once
                        // information_flag is set, AppHelper's check as well; failing either one
                        // leads to the login screen.
                        if (AppUtils2.isLoggedIn()) {
                            if (!SpUtils.getInstance().getBoolean("information_flag", false)) {
                                startActivity(InformationActivity.createIntent(LaunchActivity.this, false, null, null, null));
                            } else {
                                Log.i("MissingPermission", "run: 2");
                                if (AppHelper.getInstance().isLoggedIn()) {
                                    Log.i("MissingPermission", "run: 3");
                                    // Conversations and groups are loaded into the chat client
                                    // before the main screen opens.
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    reportLoginStatus();
                                    startActivity(MainActivity2.newIntent(LaunchActivity.this));
                                } else {
                                    startActivity(LoginActivity.newIntent(LaunchActivity.this));
                                }
                            }
                        } else {
                            startActivity(LoginActivity.newIntent(LaunchActivity.this));
                        }
                    }
                    // Reached in every branch, so the launch screen leaves the back stack as soon
                    // as a target screen has been started.
                    finish();
                }
            }, splashDelay);
        } else {
            // Shows the rationale text and then the system dialog; the answer returns through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need_to_read_and_write_rationale), permissionRequestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls
        // onPermissionsGranted/onPermissionsDenied and re-runs the annotated method when
        // everything was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denying any of the permissions ends the launch screen without starting another screen.
        ToastUtil.getInstance().show("用户授权失败");
        finish();
    }

    public void reportLoginStatus() {
        // Sends the stored user id to the login-report endpoint; the response is ignored.
        ApiFactory.createApi().reportLogin(SpUtils.getInstance().getString("user_id"), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    // Back and home keys are swallowed while the launch screen is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not close the screen during the splash
        // delay.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The same code must be used by the request, the annotation and the result dispatch for the
     * re-invocation to match.
     */
    private static final int permissionRequestCode = 101;
}
