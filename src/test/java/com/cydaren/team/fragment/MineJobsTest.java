/*
 * Robolectric tests for the entries under the fourth tab of MainActivity2, run against a Backend
 * started for each test with 小明 signed in as me. mine() opens the main page, switches to that tab
 * and waits for my nickname, and row() follows one entry to its screen. pick, enter, drag and
 * holder act on album, edit and list screens, and post() and publish() seed server data without
 * the UI. Assertions read both the screens and the objects held by the backend; me is expected to
 * be the backend's own record, since it is read after server calls and swapped to another user
 * when the test changes who is signed in.
 */
package com.cydaren.team.fragment;

import static com.cydaren.team.Fixtures.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.BuildConfig;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.activity.MyQrCodeActivity;
import com.cydaren.team.activity.TixianOkActivity;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.activity.msg.OfflinePushSettingsActivity;
import com.cydaren.team.activity.msg.ServiceCheckActivity;
import com.cydaren.team.activity.my.EvaluationActivity;
import com.cydaren.team.activity.my.FeedbackFinishActivity;
import com.cydaren.team.activity.my.LookApplyActivity;
import com.cydaren.team.activity.my.MyBankCardListActivity;
import com.cydaren.team.activity.my.MyRedPacketsActivity;
import com.cydaren.team.activity.other.AgreementActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.fcm.UpdateLoadService;
import com.cydaren.team.helper.BitmapLuminanceSource;
import com.cydaren.team.utils.settings.SettingsModel;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ActivityApi;
import server.Backend;
import server.WalletApi;

/**
 * “我的”标签的各项：从主页第四个标签起，在真实页面上对着后台替身操作。
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Started anew in setUp and stopped in tearDown.
     */
    Backend backend;
    /**
     * The signed-in user; mine() waits for this user's name, so tests that switch accounts
     * reassign it.
     */
    AccountApi.User me;
    /**
     * Replaced by every call to mine(), so it always refers to the latest MainActivity2 opened.
     */
    MainActivity2 main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        me = signIn(backend, "13800000000", "小明");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 打开主页，点第四个标签“我的”，等资料显示出来 */
    View mine() {
        main = open(MainActivity2.class);
        // 主页自己的标签栏（“消息”页里也有一个 tab_layout）
        ViewGroup root = (ViewGroup) main.findViewById(R.id.main_viewpager).getParent();
        tap(root.getChildAt(root.getChildCount() - 1), "我的");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                View tab = f.getView();
                // The nickname arrives from the server, so waiting for it ensures the tab has
                // loaded my profile before a row is clicked.
                waitFor(() -> text(tab, R.id.tvNickname).equals(me.name));
                return tab;
            }
        }
        // Reached only if no MineFragment is attached after the tap.
        throw new AssertionError("no mine tab");
    }

    /** 在“我的”标签点一行，打开它的页面 */
    Activity row(int id) {
        View tab = mine();
        tab.findViewById(id).performClick();
        return follow(main);
    }

    static boolean shows(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views by their displayed text; any single match makes this
        // true.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** 点最新对话框里写着这段文字的按钮 */
    static void pressInDialog(String label) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** 防重复点击的页面：等过防连点的时间再点 */
    static void later(Activity screen, int id) {
        // pause() lets the screen's click-debounce interval pass, so the click below is not
        // ignored.
        pause();
        click(screen, id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 相册里只放这些图片，在页面刚打开的相册里选中它们，把选择交回页面 */
    static void pick(Activity screen, String... names) throws Exception {
        // The pictures folder is emptied first so the album lists exactly the names given; each
        // file holds its own name as bytes.
        File dir = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), name.getBytes(UTF_8));
        }
        Activity album = follow(screen);
        // The album's list is the first child of the first child of the content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < names.length; i++) {
            // Selects the first names.length rows, one click per file.
            list.performItemClick(null, i, i);
        }
        // A single-pick album may close on its first click; 完成 is tapped only when it is still
        // open.
        if (!album.isFinishing()) {
            tap(album, "完成");
        }
        // back() returns the album's result to the screen that opened it.
        back(screen, album);
    }

    /** 发布一个活动（type 0 单次，1 长期），返回编号 */
    static String publish(AccountApi.User leader, String title, int type) throws Exception {
        // The server answers with the new activity's id; the cover URL sits in the "text" list.
        return post("activity/fabuactivity", "userId", leader.id, "title", title, "type", String.valueOf(type),
                "text", List.of(Backend.FILES + "cover.jpg")).getAsString();
    }

    /** 点编辑页的一行，在它打开的页面里填上文字提交，把结果交回 */
    static void enter(Activity edit, int row, int field, String value) {
        // Edit pages debounce clicks, so the row is opened through later().
        later(edit, row);
        Activity screen = follow(edit);
        type(screen, field, value);
        click(screen, R.id.btnSubmit);
        back(edit, screen);
    }

    /** 长按一格，拖到另一格上（稍过一点）再松手 */
    static void drag(RecyclerView list, int from, int to) {
        View a = holder(list, from).itemView, b = holder(list, to).itemView;
        // Start and target are the centres of the two cells.
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        float tx = b.getX() + b.getWidth() / 2f, ty = b.getY() + b.getHeight() / 2f;
        // Overshoots the target by half the distance, e.g. from x 50 to a target centre at 150 the
        // finger ends at 200, so the drag clearly passes over the target cell.
        tx += (tx - x) / 2;
        ty += (ty - y) / 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for a second turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ten equal moves, each followed by 20 ms of main-looper time, so the list sees a steady
        // drag rather than a jump.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        settle();
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling first makes the row laid out, so a holder exists for it.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void ownSummary() {
        // Labels are set before the tab opens, so its label list has 2 items.
        me.labels = List.of("爬山", "摄影");
        View tab = mine();
        assertEquals("这家伙太懒,什么都没留下!", text(tab, R.id.tvSign));
        assertEquals(2, ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The backend's version is the app's own, so no update dialog may appear.
        assertNull("no update offered for the same version", ShadowDialog.getLatestDialog());
    }

    @Test
    public void editProfile() throws Exception {
        me.sex = "男";
        me.birthday = "1995-05-01";
        backend.files.put("old.jpg", new byte[]{1});
        // The album starts with one photo that the backend can serve, so deleting it can be
        // checked against backend.files.
        me.album = new ArrayList<>(List.of(Backend.FILES + "old.jpg"));
        AccountApi.User leader = backend.account.register("13900000000", "123456");
        post("activity/bm", "id", publish(leader, "长期徒步", 1), "userId", me.id);
        View tab = mine();
        tab.findViewById(R.id.rl_user_info).performClick();
        Activity info = follow(main);
        click(info, R.id.editor);
        Activity edit = follow(info);

        enter(edit, R.id.ll_nickname, R.id.etNickname, "大明");
        enter(edit, R.id.ll_signature, R.id.etSignature, "周末爬山");
        enter(edit, R.id.ll_add_tag, R.id.etTag, "骑行");
        later(edit, R.id.ll_avatar);
        pick(edit, "avatar.jpg");
        waitFor(() -> "图片修改成功".equals(toast()));

        RecyclerView album = edit.findViewById(R.id.recycler_view_img);
        // Deleting the only photo must also delete its file on the server.
        holder(album, 0).itemView.findViewById(R.id.tv_img_delete).performClick();
        waitFor(() -> !backend.files.containsKey("old.jpg"));
        // With the album empty, cell 0 is the add cell, which opens the picker; two picks give 3
        // cells, two photos and the add cell.
        holder(album, 0).itemView.performClick();
        pick(edit, "a.jpg", "b.jpg");
        waitFor(() -> album.getAdapter().getItemCount() == 3);
        // 加图的格子总在最后：它拖不动，图片也放不到它上面
        List<?> shown = new ArrayList<>(((BaseQuickAdapter<?, ?>) album.getAdapter()).getData());
        // Dragging a photo onto the add cell and the add cell onto a photo must both leave the
        // data unchanged.
        drag(album, 1, 2);
        assertEquals(shown, ((BaseQuickAdapter<?, ?>) album.getAdapter()).getData());
        drag(album, 2, 1);
        assertEquals(shown, ((BaseQuickAdapter<?, ?>) album.getAdapter()).getData());

        // The save tap is delayed past the debounce, since the drags and earlier taps were just
        // made.
        pause();
        tap(edit, "保存");
        waitFor(edit::isFinishing);
        assertEquals("保存成功", toast());
        // The signature is stored as remark; the new tag replaces the label list and the album
        // keeps the two new photos.
        assertEquals(List.of("大明", "周末爬山", List.of("骑行"), 2), Arrays.asList(me.name, me.remark, me.labels, me.album.size()));
        // The avatar URL must point at a file that was really uploaded to the backend.
        assertTrue(me.img.startsWith(Backend.FILES) && backend.files.containsKey(me.img.substring(Backend.FILES.length())));
        waitFor(() -> text(tab, R.id.tvNickname).equals("大明") && text(tab, R.id.tvSign).equals("周末爬山"));
        // Both the tab and the still-open profile page must show the new name and signature.
        waitFor(() -> text(info, R.id.tvNickname).equals("大明") && text(info, R.id.tv_sign).equals("周末爬山"));
        // 资料页的活动里点发起人的头像：他的资料打开，自己的资料页仍是自己的
        RecyclerView activities = ((FragmentActivity) info).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivityListFragment2).findFirst().get().getView().findViewById(R.id.rvBaseRecycler);
        holder(activities, 0).itemView.findViewById(R.id.ivAvatar).performClick();
        Activity his = follow(info);
        waitFor(() -> text(his, R.id.tvNickname).equals(leader.name));
        // Opening another user's profile must not overwrite my own profile page.
        assertEquals("大明", text(info, R.id.tvNickname));
    }

    @Test
    public void studentCertification() throws Exception {
        View tab = mine();
        tab.findViewById(R.id.fl_real_name_authentication).performClick();
        Activity auth = follow(main);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.layout).getVisibility());
        click(auth, R.id.students);
        click(auth, R.id.countries);
        View content = auth.findViewById(android.R.id.content);
        // The country picker shows its 确定 button asynchronously, and confirming without scrolling
        // chooses 中国.
        waitFor(() -> shows(content, "确定"));
        tap(content, "确定");
        assertEquals("中国", text(auth, R.id.countries));
        click(auth, R.id.admission_date);
        // Confirming the date dialog straight away keeps its preset date.
        pressInDialog("确定");
        click(auth, R.id.btnSubmit);
        // The form is checked in order: school name first, then the ID photo.
        assertEquals("请输入学校名称", toast());
        type(auth, R.id.input_school, "复旦大学");
        click(auth, R.id.btnSubmit);
        assertEquals("请上传的你证件照片", toast());
        click(auth, R.id.iv_id_card);
        pick(auth, "card.jpg");
        waitFor(() -> "上传成功".equals(toast()));
        // 服务器不受理（账号已不在）：表单留着，显示服务器的话
        AccountApi.User kept = backend.account.users.remove(me.id);
        click(auth, R.id.btnSubmit);
        waitFor(() -> "用户不存在".equals(toast()));
        assertEquals(View.GONE, auth.findViewById(R.id.layput_success).getVisibility());
        // Putting the user back lets the same filled form be submitted again.
        backend.account.users.put(me.id, kept);
        click(auth, R.id.btnSubmit);
        waitFor(() -> auth.findViewById(R.id.layput_success).getVisibility() == View.VISIBLE);
        // The stored certification keeps the school, the country and student type "2", with a
        // non-empty time, and sm becomes 1.
        assertEquals(List.of("复旦大学", "中国", "2"), List.of(me.student.get("student_school"),
                me.student.get("student_countries"), me.student.get("student_type")));
        assertFalse(me.student.get("student_time").isEmpty());
        assertEquals(1, me.sm);
        click(auth, R.id.bt_Back);
        // “我的”此后打开认证成功页，自己的资料显示已实名
        tab.findViewById(R.id.fl_real_name_authentication).performClick();
        Activity again = follow(main);
        // Reopened from the same tab, the page goes straight to the success layout and hides the
        // form.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layput_success).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.layout).getVisibility());
        tab.findViewById(R.id.rl_user_info).performClick();
        Activity profile = follow(main);
        waitFor(() -> "已实名".equals(text(profile, R.id.tvAuthentication)));
    }

    @Test
    public void feedback() throws Exception {
        Activity screen = row(R.id.fl_feedback);
        // On this page the button with id btnLogout sends the feedback; with no text it must send
        // nothing and stay open.
        click(screen, R.id.btnLogout);
        settle();
        assertTrue("empty text sends nothing", backend.account.feedback.isEmpty() && !screen.isFinishing());
        type(screen, R.id.etFeedback, "希望多些周末活动");
        // A second click right after the first would fall inside the debounce, so later() is used.
        later(screen, R.id.btnLogout);
        waitFor(screen::isFinishing);
        assertEquals("希望多些周末活动", backend.account.feedback.get(0).get("opinion"));
        assertTrue(follow(screen) instanceof FeedbackFinishActivity);
    }

    /** 别人发起的长期活动，我已报名；打开“我的活动” */
    RecyclerView myActivities(String joined) throws Exception {
        // Joins the given activity first, so the list has at least that one row to wait for.
        post("activity/bm", "id", joined, "userId", me.id);
        Activity list = row(R.id.fl_registration_list);
        RecyclerView rv = list.findViewById(R.id.rvBaseRecycler);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void myActivitiesListDeleteAndIcons() throws Exception {
        String joined = publish(backend.account.register("13900000000", "123456"), "长期徒步", 1);
        // Six activities of my own plus the joined one makes 7, more than the first page holds.
        for (int i = 1; i <= 6; i++) {
            publish(me, "我的活动" + i, 0);
        }
        RecyclerView rv = myActivities(joined);
        Activity list = (Activity) rv.getContext();
        // The first page shows 6; scrolling to the bottom loads the 7th, the joined activity,
        // which is oldest.
        assertEquals(6, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 7);

        View joinedRow = holder(rv, 6).itemView;
        assertEquals("长期徒步", text(joinedRow, R.id.tvNickname));
        // Only my own activities offer delete; the joined row's icons lead to evaluation and to
        // its QR code.
        assertEquals("not mine, no delete", View.GONE, joinedRow.findViewById(R.id.ivDelete).getVisibility());
        joinedRow.findViewById(R.id.iv_msg).performClick();
        assertEquals(EvaluationActivity.class, follow(list).getClass());
        joinedRow.findViewById(R.id.ivLookCode).performClick();
        assertEquals(MyQrCodeActivity.class, follow(list).getClass());
        View mineRow = holder(rv, 0).itemView;
        assertEquals("我的活动6", text(mineRow, R.id.tvNickname));
        mineRow.findViewById(R.id.ivLook).performClick();
        assertEquals(LookApplyActivity.class, follow(list).getClass());
        // 没有活动编号时，查看报名页就关上
        assertTrue(open(LookApplyActivity.class, LookApplyActivity.newIntent(list, "", false)).isFinishing());
        mineRow.performClick();
        assertEquals(ActiveDetailsActivity2.class, follow(list).getClass());

        mineRow.findViewById(R.id.ivDelete).performClick();
        // Answering 否 keeps all 7 rows; 确定 deletes it on the server too, and the next newest,
        // 我的活动5, moves up.
        pressInDialog("否");
        assertEquals(7, rv.getAdapter().getItemCount());
        mineRow.findViewById(R.id.ivDelete).performClick();
        pressInDialog("确定");
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("我的活动5", text(holder(rv, 0).itemView, R.id.tvNickname));
        // 7 activities minus the deleted one leaves 6 on the server.
        assertEquals(6, backend.activities.list.size());
        // 活动列表有变化（又发布了一个）：从第一页重新读
        publish(me, "我的活动7", 0);
        // Posting ACTIVITY_LIST_CHANGED makes the list reload from its first page, so it shows 6
        // rows again with the new activity on top.
        EventBusUtils.post(new BusEvent(BusEvent.ACTIVITY_LIST_CHANGED));
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("我的活动7", text(holder(rv, 0).itemView, R.id.tvNickname));
    }

    /** 别人发起的长期活动，我已报名：在“我的活动”里点它那一行的图标，打开它的页面 */
    Activity joinedRowIcon(int icon) throws Exception {
        // A fresh leader's long-term activity is the only one in my list, so its row is at
        // position 0.
        RecyclerView rv = myActivities(publish(backend.account.register("13900000000", "123456"), "长期徒步", 1));
        holder(rv, 0).itemView.findViewById(icon).performClick();
        return follow((Activity) rv.getContext());
    }

    @Test
    public void evaluateActivity() throws Exception {
        Activity screen = joinedRowIcon(R.id.iv_msg);
        // The only activity on the server is the one just joined.
        String joined = backend.activities.list.get(0).id;
        type(screen, R.id.input_content, "路线很美，队长很贴心");
        // The checkbox marks the evaluation anonymous, checked below through e.anonymous.
        screen.findViewById(R.id.mCheckBox).performClick();
        holder(screen.findViewById(R.id.mRecyclerView), 0).itemView.performClick();
        pick(screen, "view.jpg");
        // Waits for the picked photo to upload; it is the only file the backend holds.
        waitFor(() -> backend.files.size() == 1);
        // On this page the add_friends button submits the evaluation.
        click(screen, R.id.add_friends);
        waitFor(screen::isFinishing);
        ActivityApi.Evaluation e = backend.activities.evaluations.get(0);
        assertEquals(List.of(joined, me.id, "路线很美，队长很贴心", 1), Arrays.asList(e.activityId, e.evaUserId, e.text, e.img.size()));
        assertTrue(e.anonymous);
        // 活动详情（D1）里显示这条评价
        Activity detail = open(ActiveDetailsActivity2.class, ActiveDetailsActivity2.createIntent(RuntimeEnvironment.getApplication(), joined));
        waitFor(() -> shows(detail.getWindow().getDecorView(), "路线很美，队长很贴心"));
    }

    @Test
    public void ticketQrCode() throws Exception {
        Activity screen = joinedRowIcon(R.id.ivLookCode);
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // Decodes the shown QR bitmap with ZXing; the text must equal the code of my sign-up.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(qr)))).getText();
        ActivityApi.SignUp ticket = backend.activities.list.get(0).signUps.get(0);
        assertEquals(ticket.code, code);
    }

    @Test
    public void settingsSwitchesPersist() {
        Activity screen = row(R.id.fl_setting);
        Switch notification = screen.findViewById(R.id.switch_notification);
        Switch sound = screen.findViewById(R.id.switch_sound);
        SpUtils sp = SpUtils.getInstance();
        click(screen, R.id.rl_switch_notification);
        // The default given to getBoolean is the opposite of the expected value, so a missing key
        // fails the check as well.
        assertFalse(notification.isChecked() || sp.getBoolean(SettingsModel.KEY_NOTIFICATION, true));
        // With notifications off, the sound row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_switch_sound).getVisibility());
        click(screen, R.id.rl_switch_notification);
        assertTrue(notification.isChecked() && sp.getBoolean(SettingsModel.KEY_NOTIFICATION, false));
        click(screen, R.id.rl_switch_sound);
        assertFalse(sound.isChecked() || sp.getBoolean(SettingsModel.KEY_SOUND, true));
        assertTrue(notification.isChecked());
        click(screen, R.id.rl_switch_vibrate);
        click(screen, R.id.rl_switch_speaker);
        assertFalse(sp.getBoolean(SettingsModel.KEY_VIBRATE, true) || sp.getBoolean(SettingsModel.KEY_SPEAKER, true));
        // 再打开设置：开关和通知下的各行照保存的设置
        click(screen, R.id.rl_switch_notification);
        Activity again = row(R.id.fl_setting);
        for (int id : new int[]{R.id.switch_notification, R.id.switch_sound, R.id.switch_vibrate, R.id.switch_speaker}) {
            assertFalse(((Switch) again.findViewById(id)).isChecked());
        }
        assertEquals(View.GONE, again.findViewById(R.id.rl_switch_vibrate).getVisibility());
        // These clicks go to the first settings screen, which is still open.
        click(screen, R.id.rl_push_settings);
        assertEquals(OfflinePushSettingsActivity.class, follow(screen).getClass());
        click(screen, R.id.ll_service_check);
        assertEquals(ServiceCheckActivity.class, follow(screen).getClass());
    }

    @Test
    public void changePasswordAndItsRefusals() throws Exception {
        Activity settings = row(R.id.fl_setting);
        click(settings, R.id.fl_set_password);
        Activity screen = follow(settings);
        // Submit stays disabled until the fields are filled.
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
        type(screen, R.id.txtPassword1, "000000");
        type(screen, R.id.txtPassword2, "654321");
        type(screen, R.id.txtPassword3, "654320");
        click(screen, R.id.btnSubmit);
        // The two new passwords differ, so the form refuses before contacting the server.
        assertEquals(screen.getString(R.string.str_user_my_input_password_different), toast());
        type(screen, R.id.txtPassword3, "654321");
        click(screen, R.id.btnSubmit);
        // The server rejects 000000 as the old password; with 123456 the change succeeds and
        // me.password becomes 654321.
        waitFor(() -> "原密码错误".equals(toast()));
        type(screen, R.id.txtPassword1, "123456");
        click(screen, R.id.btnSubmit);
        waitFor(screen::isFinishing);
        assertEquals("修改密码成功", toast());
        assertEquals("654321", me.password);
        // 第三方登录的账号只看到提示
        SpUtils.getInstance().putString("login_flag", "QQ");
        click(settings, R.id.fl_set_password);
        assertNull(nextScreen(settings));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第三方登录不能修改密码"));
    }

    @Test
    public void logoutAndRestart() throws Exception {
        Activity settings = row(R.id.fl_setting);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        click(settings, R.id.btnLogout);
        pressInDialog("确定");
        waitFor(settings::isFinishing);
        // Confirmed logout must open LoginActivity, clear the stored user_id to an empty string
        // and sign the chat SDK out.
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        assertEquals("", SpUtils.getInstance().getString("user_id"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void about() {
        Activity screen = row(R.id.fl_about);
        assertEquals("版本: " + BuildConfig.VERSION_NAME, text(screen, R.id.version));
        click(screen, R.id.agreement);
        assertEquals(AgreementActivity.class, follow(screen).getClass());
    }

    @Test
    public void forcedUpdateDownloadsThePackage() throws Exception {
        byte[] apk = "新版本安装包".getBytes(UTF_8);
        // A version one above the app's own, with force set to 1, makes the update dialog appear
        // at start-up.
        backend.account.setVersion(BuildConfig.VERSION_CODE + 1, "2.1.0", "修复已知问题", 1, apk);
        main = open(MainActivity2.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals(List.of("2.1.0", "修复已知问题"), List.of(text(view, R.id.tv_lastest_version), text(view, R.id.content)));
        // A forced update hides the later button and the dialog cannot be cancelled.
        assertEquals(View.GONE, view.findViewById(R.id.btn_update_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        tap(view, "立即更新");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the test builds UpdateLoadService with the
        // recorded intent and runs its start command.
        Robolectric.buildService(UpdateLoadService.class, service).create().startCommand(0, 1);
        waitFor(() -> toast().startsWith("新版本已下载到"));
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The downloaded file must hold exactly the package bytes set on the backend.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /** 工商银行的卡号（通过 Luhn 校验） */
    static final String CARD = "6222020200112233446";

    /** payer 为 leader 发起的收费活动付了 20 元（微信的支付通知由替身的 paid 发出），返回交易号 */
    String paidOrder(AccountApi.User leader, AccountApi.User payer) throws Exception {
        String id = post("activity/fabuactivity", "userId", leader.id, "title", "收费徒步", "type", "0", "price", "20",
                "jyfs", "线上预付-平台担保", "text", List.of()).getAsString();
        // The prepay id minus its first two characters is the trade number; wallet.paid then marks
        // that order paid.
        String no = post("zf/setmoney", "id", id, "userId", payer.id).getAsJsonObject().get("prepayid").getAsString().substring(2);
        backend.wallet.paid(no);
        return no;
    }

    WalletApi.Record record(String no) {
        // Throws NoSuchElementException when no record has that trade number.
        return backend.wallet.records.stream().filter(r -> r.outTradeNo.equals(no)).findFirst().get();
    }

    @Test
    public void redPackets() {
        backend.wallet.redPackets.add(Map.of("name", "新人红包", "money", "5.00", "tiem", 1767225600000L, "expirationTime", 1769904000000L));
        Activity screen = row(R.id.fl_my_red_packets);
        RecyclerView rv = screen.findViewById(R.id.rv_red_packets);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View packet = holder(rv, 0).itemView;
        assertEquals(List.of("新人红包", "5.00"), List.of(text(packet, R.id.tv_title), text(packet, R.id.tv_money)));
        // Choosing a red packet to use closes the page.
        packet.findViewById(R.id.tv_to_use).performClick();
        assertTrue(screen.isFinishing());
        // 服务器慢，回复到达之前就离开了红包页
        synchronized (backend) {
            Robolectric.buildActivity(MyRedPacketsActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void walletBalanceAndBills() throws Exception {
        // Someone pays 20 for my activity, so my balance becomes ￥20.00 and my bill has one income
        // record.
        String no = paidOrder(me, backend.account.register("13900000000", "123456"));
        Activity bill = row(R.id.fl_my_bill);
        waitFor(() -> text(bill, R.id.tv_account_balance).equals("￥20.00"));
        View record = holder(bill.findViewById(R.id.rvBaseRecycler), 0).itemView;
        assertEquals(List.of("活动报名费", "+20.00"), List.of(text(record, R.id.tv_title), text(record, R.id.tv_pay_money)));
        record.performClick();
        Activity detail = follow(bill);
        // The detail shows the trade number, the amount and 交易成功.
        assertEquals(List.of(no, "20.00", "交易成功"), List.of(text(detail, R.id.tv2), text(detail, R.id.tv4), text(detail, R.id.tv8)));
        click(bill, R.id.tv_more_trading_record);
        RecyclerView all = follow(bill).findViewById(R.id.rvBaseRecycler);
        waitFor(() -> all.getAdapter().getItemCount() == 1);
    }

    @Test
    public void refundAskedThenAgreedOrRefused() throws Exception {
        AccountApi.User leader = backend.account.register("13900000000", "123456");
        String no = paidOrder(leader, me);
        // A second payer's order to the same leader gets a refund request through the API alone.
        String otherNo = paidOrder(leader, backend.account.register("13700000000", "123456"));
        post("friends/addactivitytk", "out_trade_no", otherNo, "refund_fee", "20", "why", "下雨");
        Activity bill = row(R.id.fl_my_bill);
        RecyclerView rv = bill.findViewById(R.id.rvBaseRecycler);
        // My bill holds only my own payment, so it has 1 row.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        holder(rv, 0).itemView.performClick();
        Activity detail = follow(bill);
        click(detail, R.id.btnSubmit);
        Activity refund = follow(detail);
        // On the refund page btnLogout submits; with no reason it must send nothing.
        click(refund, R.id.btnLogout);
        settle();
        assertFalse("no reason, nothing sent", refund.isFinishing());
        type(refund, R.id.etFeedback, "临时有事");
        later(refund, R.id.btnLogout);
        waitFor(refund::isFinishing);
        back(detail, refund);
        assertEquals("等待队长审核", text(detail, R.id.btnSubmit));
        // refund 1 marks a request waiting for the leader; below, 2 is agreed and 3 refused.
        assertEquals(1, record(no).refund);

        // 队长：在交易明细里同意这笔，在列表里拒绝另一笔
        me = leader;
        SpUtils.getInstance().putString("user_id", leader.id);
        Activity leaderBill = row(R.id.fl_my_bill);
        RecyclerView records = leaderBill.findViewById(R.id.rvBaseRecycler);
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        // The leader's list is newest first: row 1 is my older payment and row 0 the other
        // payer's.
        holder(records, 1).itemView.performClick();
        Activity audit = follow(leaderBill);
        assertEquals(View.VISIBLE, audit.findViewById(R.id.layout_status).getVisibility());
        click(audit, R.id.agreed);
        waitFor(() -> text(audit, R.id.btnSubmit).equals("己同意退款"));
        assertEquals(2, record(no).refund);
        holder(records, 0).itemView.findViewById(R.id.tv_cancel_the_refund).performClick();
        waitFor(() -> "拒绝退款成功".equals(toast()));
        assertEquals(3, record(otherNo).refund);
        // The leader received 40 and refunded 20, leaving 20.00.
        assertEquals("20.00", backend.wallet.balance(leader.id).toPlainString());
    }

    @Test
    public void refundButtonsShowOnARefundableRowScrolledIn() throws Exception {
        AccountApi.User leader = backend.account.register("13900000000", "123456");
        String asked = paidOrder(leader, me);
        // Only the first order asks for a refund, and newest first puts it at position 8, the last
        // row.
        post("friends/addactivitytk", "out_trade_no", asked, "refund_fee", "20", "why", "下雨");
        for (int i = 0; i < 8; i++) {
            paidOrder(leader, me);
        }
        me = leader;
        SpUtils.getInstance().putString("user_id", leader.id);
        RecyclerView records = row(R.id.fl_my_bill).findViewById(R.id.rvBaseRecycler);
        waitFor(() -> records.getAdapter().getItemCount() == 9);
        records.scrollBy(0, 100000);
        settle();
        // After scrolling to the end, the refundable row must show both the confirm and cancel
        // buttons.
        View refundable = records.findViewHolderForAdapterPosition(8).itemView;
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(refundable.findViewById(R.id.tv_confirm_the_refund).getVisibility(),
                refundable.findViewById(R.id.tv_cancel_the_refund).getVisibility()));
    }

    @Test
    public void withdrawToBankCard() throws Exception {
        paidOrder(me, backend.account.register("13900000000", "123456"));
        // A card saved through the API, so the withdraw page has one card to pick.
        post("bank/addbank", "userId", me.id, "banknum", CARD, "bankname", "中国工商银行", "branch", "上海分行", "name", "小明");
        Activity bill = row(R.id.fl_my_bill);
        waitFor(() -> text(bill, R.id.tv_account_balance).equals("￥20.00"));
        click(bill, R.id.iv_withdraw_deposit);
        Activity screen = follow(bill);
        assertEquals("20.00", text(screen, R.id.tv_money));
        // Submitting before a card is chosen only shows a toast.
        later(screen, R.id.btnSubmit);
        assertEquals("请选择银行卡", toast());
        later(screen, R.id.ll_select_bank_card);
        Activity cards = follow(screen);
        RecyclerView rv = cards.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        holder(rv, 0).itemView.performClick();
        back(screen, cards);
        // The chosen card is shown by its last digits, 3446.
        assertTrue(text(screen, R.id.tv_bank_card).contains("3446"));
        later(screen, R.id.tv_all_withdrawal);
        later(screen, R.id.btnSubmit);
        waitFor(screen::isFinishing);
        assertEquals(TixianOkActivity.class, follow(screen).getClass());
        // Withdrawing everything leaves a balance of exactly zero.
        assertEquals(0, backend.wallet.balance(me.id).signum());
    }

    @Test
    public void bankCardsAddWithChecksAndDelete() throws Exception {
        Activity bill = row(R.id.fl_my_bill);
        click(bill, R.id.iv_bank_card);
        // The list is built from the recorded intent through a controller so it can be paused and
        // resumed to reload after a card is added.
        ActivityController<MyBankCardListActivity> list = Robolectric.buildActivity(MyBankCardListActivity.class, started(bill)).setup();
        tap(list.get(), "添加银行卡");
        Activity add = follow(list.get());
        click(add, R.id.btnLogout);
        assertEquals("请输入银行卡号", toast());
        // Differs from CARD only in the last digit, so the Luhn check fails.
        type(add, R.id.et_card_number, "6222020200112233447");
        later(add, R.id.btnLogout);
        assertEquals("请输入正确的银行卡号", toast());
        type(add, R.id.et_card_number, CARD);
        // Typing a recognised number fills in the bank name.
        assertEquals("中国工商银行", text(add, R.id.tv_bank_card));
        // 换成认不出发卡行的卡号：银行名清空，提交时请重新输入
        type(add, R.id.et_card_number, "6011000000000004");
        assertEquals("", text(add, R.id.tv_bank_card));
        later(add, R.id.btnLogout);
        assertEquals(add.getString(R.string.add_bank_card_hit), toast());
        type(add, R.id.et_card_number, CARD);
        type(add, R.id.et_sub_branch, "上海分行");
        type(add, R.id.tv_cardholder, "小明");
        later(add, R.id.btnLogout);
        waitFor(add::isFinishing);
        WalletApi.BankCard card = backend.wallet.cards.get(0);
        assertEquals(List.of(me.id, CARD, "中国工商银行", "上海分行", "小明"), List.of(card.userId, card.banknum, card.bankname, card.branch, card.name));
        // Pausing and resuming reloads the list from the server with the new card.
        list.pause().resume();
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        holder(rv, 0).itemView.performLongClick();
        settle();
        // 长按弹出的上下文菜单只有“删除银行卡”一项
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        pressInDialog("确定");
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(backend.wallet.cards.isEmpty());
    }
}
