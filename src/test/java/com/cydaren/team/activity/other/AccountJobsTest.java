/*
 * Drives the account screens end to end under Robolectric, from LaunchActivity through the guide,
 * LoginActivity, RegisterActivity, ForgotPasswordActivity, the agreement page and
 * InformationActivity, by clicking and typing into their real views. Every test gets a Backend
 * started in setUp and stopped in tearDown. Each test checks three things: which screen an
 * activity starts next, which toast it shows, and what ends up in SpUtils or in backend.account
 * and backend.files. The private helpers launch, signInWith, tap, assertToast and next wrap the
 * repeated steps. tap keeps a static timestamp so that consecutive taps stay spaced beyond the
 * screens' repeated-tap guard.
 */
package com.cydaren.team.activity.other;

import static com.cydaren.team.Fixtures.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydaren.hyphenate.easeui.utils.AppConstants;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.Fixtures;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.session.SessionHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.luck.picture.lib.PictureSelectorActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.Backend;

/**
 * Jobs A1–A9: launch routing, the guide, sign-in (password, SMS code, QQ/WeChat/Weibo), register,
 * reset password, the agreement and profile completion, on the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Wall-clock time in milliseconds of the last tap made through tap. It is static and JUnit
     * builds a new test instance per method, so the value carries over from one test to the next
     * and the first tap of a test still respects the gap. It starts at 0, so the very first tap
     * never waits.
     */
    private static long lastTap;
    /**
     * Read by the tests to see what the screens sent: backend.account holds users and issued SMS
     * codes, and backend.files holds uploaded bytes.
     */
    private Backend backend;
    /**
     * Robolectric's application, used for the permission shadows, the chat client's init and the
     * external pictures directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A1: a stored session (and the chat sign-in the last run left) goes to MainActivity2 with reportLogin; refusal closes. */
    @Test
    public void launchRoutesByStoredSession() throws Exception {
        // Gives a user with a stored session, the state the launch screen routes on.
        AccountApi.User user = signIn(backend, "13800000001", "小明");
        // Signs the chat client in with the stored ease_pwd, as an earlier run would have left it.
        // await blocks until the callback answers.
        await(cb -> EMClient.getInstance().login(user.imid, SpUtils.getInstance().getString("ease_pwd"), cb));
        // Initialising EMClient again acts as a fresh app start, while the chat sign-in from the
        // previous step remains.
        EMClient.getInstance().init(app, new EMOptions()); // the app starts again
        // launch(true) answers any permission request with a grant and lets the splash delay pass;
        // next gives the class name of the screen started.
        assertEquals(MainActivity2.class.getName(), next(launch(true)));
        // reportLogin is sent after routing, so the test polls until the server has recorded a
        // last login for the user.
        waitFor(() -> !user.lastLogin.isEmpty());

        // With the session still stored, clearing information_flag sends the launch to the profile
        // screen instead of the main one.
        SpUtils.getInstance().putBoolean("information_flag", false);
        assertEquals(InformationActivity.class.getName(), next(launch(true)));

        // With the permission denied and launch(false) marking the rationale as still showable,
        // this is the plain refusal: the toast appears and the splash finishes without starting
        // anything.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity refused = launch(false);
        assertEquals("用户授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertEquals(null, nextScreen(refused));

        // refused with "don't ask again": the same toast, and the splash closes instead of staying
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}) {
            // With the rationale turned off for all three permissions, a denial looks like "don't
            // ask again". launch(false) would switch the rationale back on, so the result is
            // delivered by hand below.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        Activity never = open(LaunchActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(never).getLastRequestedPermission();
        // One PERMISSION_DENIED entry per requested permission, matching the length
        // onRequestPermissionsResult expects.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        never.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(never.isFinishing());
        assertEquals(null, nextScreen(never));
    }

    /** A2: the first run shows the guide; its start button on the last page stores the flag, and the next start goes to login. */
    @Test
    public void guideOnceThenLogin() {
        // No guide flag is stored yet, so the launch opens the guide; follow returns that started
        // activity.
        Activity guide = follow(launch(true));
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.start_Button);
        // Three pages. The start button is hidden on pages 0 and 1 and shown only on page 2, the
        // last.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Stores app_guide_flag and opens login. The second launch below therefore skips the
        // guide.
        tap(guide, R.id.start_Button);
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(SpUtils.getInstance().getBoolean("app_guide_flag", false));
        assertEquals(LoginActivity.class.getName(), next(launch(true)));
    }

    /** A3: phone + password from the start; the session keys are stored and the chat signs in with them. */
    @Test
    public void signInWithPassword() {
        // The account exists only on the server; the app has no session yet.
        AccountApi.User user = backend.account.register("13800000003", "abc123");
        // Setting the guide flag lets the launch route straight to LoginActivity.
        SpUtils.getInstance().putBoolean("app_guide_flag", true);
        Activity login = follow(launch(true));
        signInWith(login, user.mobile, "abc123");
        assertEquals(MainActivity2.class.getName(), next(login));
        assertTrue(login.isFinishing());
        SpUtils sp = SpUtils.getInstance();
        // A password sign-in must store the server user id, the chat account (imid), the typed
        // password as the chat password, and information_flag set to true.
        assertEquals(Arrays.asList(user.id, user.imid, "abc123", true),
                Arrays.asList(sp.getString("user_id"), sp.getString("ease_account"), sp.getString("ease_pwd"), sp.getBoolean("information_flag", false)));
        // the chat sign-in keeps its password; no second copy of it goes to the data cache
        assertEquals(null, CacheManager.getInstance().getString(AppConstants.KEY_PASSWORD));
        waitFor(() -> !user.lastLogin.isEmpty());

        // Starting the chat session from the stored keys must make the server-issued imid the
        // current chat user.
        SessionHelper.getInstance().login(login, false);
        waitFor(() -> AppHelper.getInstance().isSessionStarted());
        assertEquals(user.imid, EMClient.getInstance().getCurrentUser());
    }

    /** A4: the code the server issued for the phone signs in; the button counts down meanwhile. */
    @Test
    public void signInWithSmsCode() {
        AccountApi.User user = backend.account.register("13800000004", "abc123");
        Activity login = open(LoginActivity.class);
        // Switches the form to SMS-code mode; the same view then offers the way back to password
        // login.
        tap(login, R.id.tvSmsLogin);
        assertEquals("账号密码登录", text(login, R.id.tvSmsLogin));
        type(login, R.id.et_phone, user.mobile);
        tap(login, R.id.tv_get_sms_code);
        TextView button = login.findViewById(R.id.tv_get_sms_code);
        // The button disables while the countdown runs, and its text ends with the
        // retry-in-seconds suffix.
        waitFor(() -> !button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        // Reads the code the server issued for this phone.
        type(login, R.id.et_sms, backend.account.smsCode(user.mobile));
        // Ticks the agreement; without it the sign-in stops at the agreement toast (see
        // signInChecks).
        login.findViewById(R.id.mCheckBox).performClick();
        tap(login, R.id.tvNextStep);
        assertEquals(MainActivity2.class.getName(), next(login));
        assertEquals(user.id, SpUtils.getInstance().getString("user_id"));
        // Advancing the main looper by 61 seconds of clock time ends the countdown, after which
        // the button re-enables with the plain retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }

    /** A5: each platform's profile signs in (type 2/3/4) and opens the prefilled profile, which submits as is. */
    @Test
    public void signInWithThirdParty() {
        // Puts the avatar file on the server so the profile image URL can be fetched.
        backend.files.put("qq.png", new byte[]{1});
        String avatar = Backend.FILES + "qq.png";
        // Each row holds the platform, its login button, the id key its profile carries, and the
        // login type the server must record: Weibo 4, WeChat 3 and QQ 2, with QQ last.
        Object[][] platforms = {{SHARE_MEDIA.SINA, R.id.iv_weibo, "uid", "4"},
                {SHARE_MEDIA.WEIXIN, R.id.iv_weixin, "unionid", "3"}, {SHARE_MEDIA.QQ, R.id.iv_qq, "openid", "2"}};
        Intent next = null;
        for (Object[] p : platforms) {
            // Sets the profile the share API returns for this platform. The id value "open" plus
            // the type (for example "open2" for QQ) ties the server account back to the row.
            UMShareAPI.setPlatformInfo((SHARE_MEDIA) p[0], Map.of((String) p[2], "open" + p[3],
                    "screen_name", "网友" + p[3], "gender", "男", "profile_image_url", avatar));
            // A fresh LoginActivity for each platform, since each one finishes after starting the
            // profile screen.
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            tap(login.get(), (Integer) p[1]);
            next = started(login.get());
            login.destroy(); // closed by its finish()
            UMShareAPI.setPlatformInfo((SHARE_MEDIA) p[0], null);
            assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("网友" + p[3], next.getStringExtra("name"));
            // The server must have created an account carrying the platform's id and its type
            // string.
            assertTrue(backend.account.users.values().stream().anyMatch(u -> u.openId.equals("open" + p[3]) && u.openType.equals(p[3])));
        }
        // login_flag holds the platform of the last sign-in, which is QQ because it is the last
        // row.
        assertEquals("qq", SpUtils.getInstance().getString("login_flag"));
        // Opens the profile from the QQ intent, so its fields come prefilled from that platform's
        // profile.
        Activity info = open(InformationActivity.class, next);
        assertEquals("网友2", text(info, R.id.et_nickname));
        // Submitting without edits must store the name, avatar URL and gender exactly as the
        // platform gave them.
        click(info, R.id.tvNextStep);
        assertEquals(MainActivity2.class.getName(), next(info));
        AccountApi.User user = backend.account.users.get(SpUtils.getInstance().getString("user_id"));
        assertEquals(Arrays.asList("网友2", avatar, "男"), Arrays.asList(user.name, user.img, user.sex));
    }

    /** A6: register with the SMS code, back on the login screen, then sign in with the new account. */
    @Test
    public void registerThenSignIn() {
        Activity login = open(LoginActivity.class);
        tap(login, R.id.tv_register);
        Activity register = follow(login);
        type(register, R.id.et_phone, "13800000006");
        tap(register, R.id.tv_get_sms_code);
        // The code is issued asynchronously, so the test waits until the server holds one before
        // reading it.
        waitFor(() -> backend.account.smsCode("13800000006") != null);
        type(register, R.id.et_password, "pw6666");
        type(register, R.id.et_password_affirm, "pw6666");
        type(register, R.id.et_code, backend.account.smsCode("13800000006"));
        // ivCheck is this screen's agreement tick.
        tap(register, R.id.ivCheck);
        tap(register, R.id.tvNextStep);
        // On success the register screen finishes itself, which returns to the login screen that
        // is still open.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Reuses the same login screen the register screen was started from.
        signInWith(login, "13800000006", "pw6666");
        assertEquals(MainActivity2.class.getName(), next(login));
    }

    /** A7: the reset password works from then on, the old one no longer. */
    @Test
    public void resetPasswordThenSignIn() {
        AccountApi.User user = backend.account.register("13800000007", "old777");
        Activity login = open(LoginActivity.class);
        tap(login, R.id.tv_forgot_password);
        Activity forgot = follow(login);
        type(forgot, R.id.et_phone, user.mobile);
        tap(forgot, R.id.tv_get_sms_code);
        waitFor(() -> backend.account.smsCode(user.mobile) != null);
        type(forgot, R.id.et_password, "new777");
        type(forgot, R.id.et_password_affirm, "new777");
        type(forgot, R.id.et_code, backend.account.smsCode(user.mobile));
        tap(forgot, R.id.tvNextStep);
        waitFor(forgot::isFinishing);

        // The old password must now be refused with the wrong-password toast.
        signInWith(login, user.mobile, "old777");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Retypes only the password and taps again; the phone and the agreement tick set by
        // signInWith stay as they are.
        type(login, R.id.et_password, "new777");
        tap(login, R.id.tvNextStep);
        assertEquals(MainActivity2.class.getName(), next(login));
    }

    /** A8: the agreement opens from the login screen on the bundled page. */
    @Test
    public void readAgreement() throws Exception {
        Activity login = open(LoginActivity.class);
        tap(login, R.id.tv_user_agreement);
        Activity agreement = follow(login);
        assertEquals("用户协议", text(agreement, R.id.tv_toolbar_title));
        WebView page = agreement.findViewById(R.id.webView);
        // The page is loaded from the bundled asset rather than from the network.
        assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
        // Reads the same asset to check that it carries the agreement title.
        try (InputStream in = agreement.getAssets().open("agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("组队用户协议"));
        }
    }

    /** A9: a session without the profile flag starts on the profile; avatar, nickname, birthday and gender reach the server. */
    @Test
    public void completeProfile() throws Exception {
        // Gives a stored session; clearing information_flag on the next line sends the launch to
        // the profile screen.
        AccountApi.User user = signIn(backend, "13800000009", "用户0009");
        SpUtils.getInstance().putBoolean("information_flag", false);
        // Writes a picture into the external Pictures directory for the album picker to list; its
        // bytes are compared after the upload.
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        Files.write(picture.toPath(), "avatar".getBytes(StandardCharsets.UTF_8));
        Activity info = follow(launch(true));

        click(info, R.id.ivAvatar);
        Activity album = follow(info);
        assertTrue(album instanceof PictureSelectorActivity);
        // Picks the first entry of the picker's first ListView, which is the picture just written.
        all(album.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        // Returns from the picker to the profile screen, which then starts the upload; the wait
        // ends once backend.files holds a file.
        back(info, album);
        waitFor(() -> !backend.files.isEmpty());

        type(info, R.id.et_nickname, "小红");
        click(info, R.id.llBirthday);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The birthday dialog's NumberPickers in order are year, month and day. Choosing 1995, 3
        // and 5 must show as the zero-padded "1995-03-05".
        List<NumberPicker> columns = all(picker, NumberPicker.class);
        columns.get(0).setValue(1995);
        columns.get(1).setValue(3);
        columns.get(2).setValue(5);
        Fixtures.tap(picker, "确定");
        assertEquals("1995-03-05", text(info, R.id.tvBirthday));
        click(info, R.id.ivCheckMan);
        click(info, R.id.tvNextStep);

        assertEquals(MainActivity2.class.getName(), next(info));
        assertEquals(Arrays.asList("小红", "1995-03-05", "男"), Arrays.asList(user.name, user.birthday, user.sex));
        // user.img is Backend.FILES followed by the stored file key. Stripping the prefix gives
        // the key under which the uploaded bytes must equal the file written above.
        assertArrayEquals("avatar".getBytes(StandardCharsets.UTF_8), backend.files.get(user.img.substring(Backend.FILES.length())));
        assertTrue(SpUtils.getInstance().getBoolean("information_flag", false));
    }

    /** Sign-in checks: agreement, empty fields, phone format, code format, wrong code, server refusals. */
    @Test
    public void signInChecks() {
        AccountApi.User user = backend.account.register("13800000010", "abc123");
        Activity login = open(LoginActivity.class);
        // The checks run in a fixed order: agreement, phone, then password. Each toast therefore
        // shows only once the earlier inputs are filled.
        assertToast(login, R.id.tvNextStep, "请同意组队用户协议");
        login.findViewById(R.id.mCheckBox).performClick();
        assertToast(login, R.id.tvNextStep, "请输入手机号");
        type(login, R.id.et_phone, user.mobile);
        assertToast(login, R.id.tvNextStep, "请输入密码");
        type(login, R.id.et_password, "wrong1");
        tap(login, R.id.tvNextStep);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The same password with a phone nobody registered draws the server's user-not-found
        // toast.
        type(login, R.id.et_phone, "13800000011");
        tap(login, R.id.tvNextStep);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        tap(login, R.id.tvSmsLogin);
        type(login, R.id.et_phone, "1380000");
        // A seven-digit number is rejected on the screen before any code is requested.
        assertToast(login, R.id.tv_get_sms_code, "请输入正确的手机号");
        type(login, R.id.et_phone, "13800000011");
        tap(login, R.id.tv_get_sms_code);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_phone, user.mobile);
        tap(login, R.id.tv_get_sms_code);
        waitFor(() -> backend.account.smsCode(user.mobile) != null);
        assertToast(login, R.id.tvNextStep, "请输入短信验证码");
        type(login, R.id.et_sms, "12");
        assertToast(login, R.id.tvNextStep, "请输入正确的短信验证码");
        // Picks a six-digit code that surely differs from the issued one: 222222 if the server
        // issued 111111, otherwise 111111.
        type(login, R.id.et_sms, backend.account.smsCode(user.mobile).equals("111111") ? "222222" : "111111");
        tap(login, R.id.tvNextStep);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No session is saved after any of these failures: user_id stays empty and the login
        // screen stays open.
        assertEquals("", SpUtils.getInstance().getString("user_id"));
        assertFalse(login.isFinishing());
    }

    /** Register and reset checks: empty fields, password mismatch, agreement, phone format, server refusals. */
    @Test
    public void registerAndResetChecks() {
        AccountApi.User user = backend.account.register("13800000012", "abc123");
        Activity register = open(RegisterActivity.class);
        // Register checks the phone first, then asks the server, which refuses a number already
        // registered.
        assertToast(register, R.id.tv_get_sms_code, "请输入手机号");
        type(register, R.id.et_phone, user.mobile);
        tap(register, R.id.tv_get_sms_code);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertToast(register, R.id.tvNextStep, "请输入密码");
        type(register, R.id.et_password, "pw1234");
        assertToast(register, R.id.tvNextStep, "请再次输入密码");
        type(register, R.id.et_password_affirm, "pw1235");
        assertToast(register, R.id.tvNextStep, "两次输入的密码不一致");
        type(register, R.id.et_password_affirm, "pw1234");
        assertToast(register, R.id.tvNextStep, "请输入短信验证码");
        type(register, R.id.et_code, "123456");
        assertToast(register, R.id.tvNextStep, "请同意组队用户协议");
        tap(register, R.id.ivCheck);
        tap(register, R.id.tvNextStep);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed register left only the pre-registered user on the server.
        assertEquals(1, backend.account.users.size());

        Activity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.et_phone, "1380000");
        assertToast(forgot, R.id.tv_get_sms_code, "请输入正确的手机号");
        type(forgot, R.id.et_phone, user.mobile);
        type(forgot, R.id.et_password, "new123");
        type(forgot, R.id.et_password_affirm, "new124");
        assertToast(forgot, R.id.tvNextStep, "两次输入的密码不一致");
        type(forgot, R.id.et_password_affirm, "new123");
        type(forgot, R.id.et_code, "123456");
        tap(forgot, R.id.tvNextStep);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reset leaves the server-side password unchanged, and the screen stays open.
        assertEquals("abc123", user.password);
        assertFalse(forgot.isFinishing());
    }

    /** Opens the launch screen; a permission request is granted, or refused without "don't ask again"; then the splash passes. */
    private Activity launch(boolean grant) {
        Activity launch = open(LaunchActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // A request is null when the screen asked for nothing, in which case only the splash delay
        // is run.
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // On a grant each permission is also granted on the application, so later permission
            // checks pass. On a refusal the rationale is marked showable, so the screen sees an
            // ordinary denial rather than "don't ask again".
            for (String permission : request.requestedPermissions) {
                if (grant) {
                    shadowOf(app).grantPermissions(permission);
                } else {
                    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
                }
            }
            launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Running the main looper for splashDelay milliseconds fires the delayed hop to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.splashDelay));
        return launch;
    }

    /** Types the phone and password, ticks the agreement and taps 登录. */
    private static void signInWith(Activity login, String mobile, String password) {
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.mCheckBox).performClick();
        tap(login, R.id.tvNextStep);
    }

    /** A tap past the screens' 500 ms repeated-tap guard. */
    private static void tap(Activity activity, int id) {
        // Example: last tap at 1000 ms and now 1200 ms gives a wait of 310 ms, so this click lands
        // at 1510 ms or later. The 510 leaves 10 ms over the 500 ms guard.
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of a click made too early.
                throw new AssertionError(e);
            }
        }
        click(activity, id);
        // The time is taken after the click, so time spent inside the click also counts toward the
        // next gap.
        lastTap = System.currentTimeMillis();
    }

    /**
     * Checks the toast right after the tap, so it fits only checks that the screen makes without
     * waiting for the server.
     */
    private static void assertToast(Activity activity, int id, String toast) {
        tap(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The class of the screen the activity starts (waiting for the server's reply). */
    private static String next(Activity activity) {
        return started(activity).getComponent().getClassName();
    }
}
