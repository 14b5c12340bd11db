/*
 * Robolectric tests that drive the activity detail screen and the screens it opens against a local
 * Backend that setUp starts and tearDown stops for each test. Each test publishes one activity
 * through the app's API, signs users in, taps views, then checks text, toasts, started intents and
 * the backend's in-memory records. The helpers build this state: create publishes, member signs a
 * new user up and may evaluate, user signs someone in, and details opens the screen and waits for
 * it to load. The SpUtils "user_id" value decides whom the screen treats as the current user, so
 * tests change it or sign someone in before opening details.
 */
package com.cydaren.team.activity.home;

import static com.cydaren.team.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.LookApplyActivity;
import com.cydaren.team.activity.my.PayActivity;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.scan.activity.CaptureActivity;
import com.cydaren.team.utils.CacheFileUtil;
import com.cydaren.team.utils.session.SessionHelper;
import com.cydaren.team.wxapi.WXPayEntryActivity;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi.User;
import server.ActivityApi;
import server.Backend;
import server.WalletApi;

/**
 * Activity details and taking part (D1–D4, D6–D8): the detail screen, signing up, paying, the group
 * chat, sharing, deleting an evaluation, the sign-up list and ticket checks. NATIVE graphics: the
 * ticket's QR image is decoded from real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailJobsTest {
    private Backend backend;
    private User leader;
    /**
     * Suffix for user() phone numbers so that each user in a test gets a distinct one: the leader
     * gets 13800000000 and the next user 13800000001.
     */
    private int phones;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The leader is signed in first, and each later user() call moves this device's sign-in to
        // the new user.
        leader = user("队长老王");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void detailsShowWhatWasEnteredAndTheButtonFitsTheUser() {
        String id = create("免费", "");
        // member() signs 小明 in, so the screens opened below see a signed-up member as the current
        // user.
        User member = member(id, "小明", "风景很好，下次还来");

        ActiveDetailsActivity2 screen = details(id);
        assertEquals("周末徒步", text(screen, R.id.tv_title));
        assertEquals("一起去爬山", text(screen, R.id.tv_activity_deatils));
        assertEquals("2030-05-01 09-00 至 2030-05-01 17-00", text(screen, R.id.tv_activity_time));
        assertEquals("上海市徐汇区  漕溪北路88号", text(screen, R.id.tv_activity_location));
        assertEquals("免费", text(screen, R.id.tv_activity_pay_type));
        assertEquals("门票和车费", text(screen, R.id.tv_activity_money_deatils));
        assertEquals("队长: 队长老王", text(screen, R.id.avatar_name));
        // With one sign-up by a member besides the leader, the count reads 2.
        assertEquals("参加人数: 2 人", text(screen, R.id.tvActivityNum));
        assertEquals("风景很好，下次还来", text(screen, R.id.tv_content));
        assertEquals("查看卷码", text(screen, R.id.btnSubmit));
        click(screen, R.id.iv_avatar_1);
        assertProfileOpened(screen, member);

        // Only the stored id changes here, and that alone turns the button into the leader's 查看报名;
        // user("路人") then signs in a stranger, who is offered 立即报名.
        SpUtils.getInstance().putString("user_id", leader.id);
        assertEquals("查看报名", text(details(id), R.id.btnSubmit));
        user("路人");
        assertEquals("立即报名", text(details(id), R.id.btnSubmit));
    }

    @Test
    public void signUpForAFreeActivity() {
        String id = create("免费", "");
        User me = user("小红");
        ActiveDetailsActivity2 screen = details(id);
        click(screen, R.id.btnSubmit);
        // Signing up is asynchronous, so the test polls until the button text changes before it
        // checks the toast and the records.
        waitFor(() -> "已报名".equals(text(screen, R.id.btnSubmit)));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals(me.id, activity().signUps.get(0).userId);
        // Notice type 7 addressed to the leader is the one the sign-up must produce.
        assertTrue(backend.social.notices.stream().anyMatch(n -> n.userId.equals(leader.id) && n.type == 7));
        // A fresh screen reloads the count from the backend: the leader plus 小红 gives 2.
        assertEquals("参加人数: 2 人", text(details(id), R.id.tvActivityNum));
    }

    @Test
    public void withoutTheServerTheDetailsStayUsable() {
        String id = create("免费", "");
        user("小红");
        ActiveDetailsActivity2 screen = details(id);
        // the server stops: connections to it are refused
        int port = backend.getPort();
        // The port is read before stopping, because the proxy below must point at the address that
        // now refuses connections.
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        click(screen, R.id.btnSubmit);
        // The loading dialog closing shows the failed request ended and the screen did not hang.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // details that did not load: the tap does nothing
        ActiveDetailsActivity2 unloaded = open(ActiveDetailsActivity2.class, ActiveDetailsActivity2.createIntent(RuntimeEnvironment.getApplication(), id));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(unloaded, R.id.btnSubmit);
        // A null next intent means the tap on a screen that never loaded started nothing.
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }

    @Test
    public void signedOutUsersAndRepeatedSignUpsAreRefused() {
        String id = create("免费", "");
        // An empty id counts as signed out, so the screen shows 请先登录 and finishes itself.
        SpUtils.getInstance().putString("user_id", "");
        ActiveDetailsActivity2 signedOut = open(ActiveDetailsActivity2.class, ActiveDetailsActivity2.createIntent(RuntimeEnvironment.getApplication(), id));
        waitFor(signedOut::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // 小刚 is now signed in and already on the list, so a second tap must be refused with 您已报名
        // and leave one sign-up.
        member(id, "小刚", "");
        click(details(id), R.id.btnSubmit);
        waitFor(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity().signUps.size());
    }

    @Test
    public void payForAPrepaidActivityOnlyASuccessfulPaymentShowsThePopup() {
        String id = create("线上预付-平台担保", "50");
        User me = user("小李");
        ActiveDetailsActivity2 screen = details(id);
        click(screen, R.id.btnSubmit);
        // For a prepaid activity the submit button opens PayActivity instead of signing up at
        // once.
        PayActivity pay = (PayActivity) follow(screen);
        assertEquals("50元", text(pay, R.id.tv_pay_money));
        click(pay, R.id.btnWechat);
        waitFor(() -> !backend.wallet.records.isEmpty());
        WalletApi.Record order = backend.wallet.records.get(0);
        assertEquals(me.id, order.payerId);
        // The price "50" shows as 50元 and is sent to the wallet as 50.00.
        assertEquals("50.00", order.fee);
        settle();
        // Until WeChat reports back, the order keeps status 0 and the popup stays hidden.
        assertEquals(0, order.status);
        assertFalse(popupShown());

        // Error codes -2 and -1 give the cancel and failure toasts, and neither shows the popup.
        payResult(-2);
        assertEquals("充值取消", ShadowToast.getTextOfLatestToast());
        payResult(-1);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertFalse(popupShown());

        // The backend marks the order paid before the success code arrives; the popup and the
        // sign-up follow only then.
        backend.wallet.paid(order.outTradeNo);
        payResult(0);
        assertTrue(popupShown());
        assertEquals(me.id, activity().signUps.get(0).userId);
    }

    @Test
    public void groupChatReachesTheLeaderAndEveryMember() throws Exception {
        String id = create("免费", "");
        User first = member(id, "小钱", ""), second = member(id, "小孙", "");
        // The leader speaks first, so every later reader must see this message.
        say(groupChat(leader, id), "大家好，周六见");

        // a member enters from the group icon of the home list row: the chat carries the activity's name
        chatAs(first);
        MainActivity2 main = open(MainActivity2.class);
        RecyclerView list = main.findViewById(R.id.rv_activity_recommend);
        // The row can be used only once the chat session is signed in and the list has rows.
        waitFor(() -> SessionHelper.getInstance().isLoggedIn() && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_enter_group).performClick();
        Activity chat = follow(main);
        assertEquals("周末徒步", text(chat, R.id.tv_toolbar_title));
        assertTrue(texts(chat.findViewById(R.id.lv_conversation)).contains("大家好，周六见"));
        say(chat, "收到");

        // say returns the transcript before 好的 is sent, so it holds the leader's and the first
        // member's messages.
        String seen = say(groupChat(second, id), "好的");
        assertTrue(seen.contains("大家好，周六见") && seen.contains("收到"));
        // Empty text only reads the chat, so the leader sees both members' replies.
        seen = say(groupChat(leader, id), "");
        assertTrue(seen.contains("收到") && seen.contains("好的"));

        // someone who did not sign up joins the group by entering it
        say(groupChat(user("小周"), id), "我也来");
        // Entering the chat made 小周 a group member: the activity's groupId is now among the
        // client's groups.
        assertTrue(EMClient.getInstance().groupManager().getAllGroups().stream().anyMatch(g -> g.getGroupId().equals(activity().groupId)));
    }

    @Test
    public void aMemberEntersTheGroupOfAnActivityWithoutText() throws Exception {
        // Publishing with an empty text list gives an activity without a description.
        post("activity/fabuactivity", "userId", leader.id, "title", "西湖夜跑", "type", 1, "jyfs", "免费", "text", List.of());
        String id = activity().id;
        // a member whose chat has not signed in yet: a join would fail, a member needs none
        chatAs(member(id, "小钱", ""));
        ActiveDetailsActivity2 screen = details(id);
        settle();
        click(screen, R.id.tvGoGroupChat);
        // A member goes to the chat straight away, with no join call.
        assertEquals(ChatActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void shareTheActivity() {
        String id = create("免费", "");
        user("小吴");
        ActiveDetailsActivity2 screen = details(id);
        // The arrays are read in parallel: share result true gives 分享成功啦, false gives 分享失败, null
        // gives 分享取消啦.
        String[] toasts = {"分享成功啦", "分享失败", "分享取消啦"};
        Boolean[] results = {true, false, null};
        for (int i = 0; i < toasts.length; i++) {
            // The share result for WeChat is set before each tap, so each round sees its own
            // outcome.
            UMShareAPI.setShareResult(SHARE_MEDIA.WEIXIN, results[i]);
            tap(screen.findViewById(R.id.layout_bot), "分享");
            Dialog dialog = ShadowDialog.getLatestDialog();
            settle();
            RecyclerView platforms = dialog.findViewById(R.id.mRecyclerView);
            // Position 1 of the platform list is tapped in each round.
            platforms.findViewHolderForAdapterPosition(1).itemView.performClick();
            settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Whatever the outcome, the share dialog must close.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void deleteAnEvaluation() {
        String id = create("免费", "");
        member(id, "小陈", "组织得很好");
        ActiveDetailsActivity2 screen = details(id);
        ViewGroup section = screen.findViewById(R.id.layout_evaluation);
        // The one evaluation makes the section visible before it is deleted.
        assertEquals(View.VISIBLE, section.getVisibility());
        click(screen, R.id.btn_delete);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion the delete button leaves the view tree and the empty section is hidden.
        assertNull(screen.findViewById(R.id.btn_delete));
        assertEquals(View.GONE, section.getVisibility());
        assertTrue(backend.activities.evaluations.isEmpty());
    }

    @Test
    public void viewSignUpsAndCheckATicketOnlyAKnownCodePasses() throws Exception {
        String id = create("免费", "");
        User member = member(id, "小赵", "");
        // The member's sign-up is the only one, so it is this member's ticket.
        ActivityApi.SignUp ticket = activity().signUps.get(0);
        SpUtils.getInstance().putString("user_id", leader.id);
        ActiveDetailsActivity2 screen = details(id);
        click(screen, R.id.btnSubmit);
        LookApplyActivity list = (LookApplyActivity) follow(screen);
        RecyclerView grid = list.findViewById(R.id.rvBaseRecycler);
        assertTrue(texts(grid).contains("小赵"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertProfileOpened(list, member);

        // "00000000" is a code that no sign-up holds: the capture screen stays open and the ticket
        // stays unchecked.
        CaptureActivity capture = scan(list, "00000000", Color.BLACK);
        waitFor(() -> "无效的卷码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing() || ticket.checked);
        capture.finish();

        // a ticket printed in blue reads as well
        CaptureActivity verified = scan(list, ticket.code, Color.BLUE);
        waitFor(verified::isFinishing);
        // Robolectric does not hand results back on its own, so the capture screen's intent and
        // result code are fed to the list by hand.
        shadowOf(list).receiveResult(verified.getIntent(), shadowOf(verified).getResultCode(), null);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ticket.checked);
        waitFor(() -> texts(grid).contains("已签到"));
        // the grid cell shows the whole name on one line beside the mark
        settle();
        TextView name = grid.getChildAt(0).findViewById(R.id.tvNickname);
        // The name must fit its cell on one line: the view is at least as wide as the drawn text.
        assertTrue(name.getWidth() >= name.getPaint().measureText("小赵") && name.getLineCount() == 1);
    }

    /** The captain taps scan on the sign-up list and picks, from the album, the QR image of code as MyQrCodeActivity draws it, its dark modules in ink */
    private static CaptureActivity scan(LookApplyActivity list, String code, int ink) throws Exception {
        // The album reads ticket.png from the app's external pictures folder.
        File pictures = list.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bitmap qr = CacheFileUtil.createQrCode(code, 300, 300, null);
        // The buffer and the stride of 300 match the 300×300 bitmap, so every pixel is read and
        // written back.
        int[] pixels = new int[300 * 300];
        qr.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // Only exact black pixels are recoloured; with ink BLACK the image stays the same.
        qr.setPixels(Arrays.stream(pixels).map(p -> p == Color.BLACK ? ink : p).toArray(), 0, 300, 0, 0, 300, 300);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "ticket.png"))) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(list, R.id.flQRCode);
        CaptureActivity capture = (CaptureActivity) follow(list);
        click(capture, R.id.btn_pick_image);
        Activity album = follow(capture);
        // Taps position 0 in every ListView the album shows, to pick the image.
        all(album.getWindow().getDecorView(), ListView.class).forEach(v -> v.performItemClick(null, 0, 0));
        tap(album, "完成");
        // Returns from the album to the capture screen, which then decodes the chosen image.
        back(capture, album);
        return capture;
    }

    /** The user, signed in on this device, taps 进群聊 on the activity's details */
    private Activity groupChat(User user, String id) throws Exception {
        chatAs(user);
        ActiveDetailsActivity2 screen = details(id);
        // The chat signs in explicitly and the test waits for it, since 进群聊 needs a live session.
        SessionHelper.getInstance().login(screen, false);
        waitFor(() -> SessionHelper.getInstance().isLoggedIn());
        click(screen, R.id.tvGoGroupChat);
        // Waits for the chat intent before following it, because the tap may start the screen only
        // after async work.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity chat = follow(screen);
        assertTrue(chat instanceof ChatActivity);
        return chat;
    }

    /** This device's chat account is the user's, signed out until a screen signs in */
    private static void chatAs(User user) throws Exception {
        // Signing out first means the screens must sign in again with the account stored below.
        await(cb -> EMClient.getInstance().logout(true, cb));
        SpUtils sp = SpUtils.getInstance();
        sp.putString("user_id", user.id);
        sp.putString("ease_account", user.imid);
        sp.putString("user_nickname", user.name);
    }

    /** The messages the chat shows, then sends text (when any) */
    private static String say(Activity chat, String text) {
        // The transcript is taken before sending, so the return value never includes this call's
        // own text.
        String shown = texts(chat.findViewById(R.id.lv_conversation));
        if (!text.isEmpty()) {
            type(chat, R.id.et_chat_input, text);
            click(chat, R.id.btn_chat_send);
            // The sent text must appear in the conversation list at once.
            assertTrue(texts(chat.findViewById(R.id.lv_conversation)).contains(text));
        }
        return shown;
    }

    /** An activity the leader published with the values the create screen sends */
    private String create(String payment, String price) {
        // Arguments follow createActivity's order, and the detail checks rely on them: title 周末徒步,
        // times, district plus street, 免费 or a price, and the description 一起去爬山.
        call(cb -> ApiFactory.createApi().createActivity(leader.id, "1", "2030-05-01 09-00", "2030-05-01 17-00",
                new ArrayList<>(Arrays.asList(Backend.FILES + "cover.jpg", "集合后一起爬山")), payment, "门票和车费", "5", price,
                "穿运动鞋", "上海市徐汇区", "漕溪北路88号", "周末徒步", leader.imid, "121.43", "31.19", "中国", "上海市", "上海市", "徐汇区",
                0, "2030-04-30 12-00", "10", "一起去爬山", cb, "", false));
        // Each test publishes one activity, so the first entry in the backend list is the one just
        // created.
        return activity().id;
    }

    /**
     * Valid only when an activity exists; each test publishes exactly one.
     */
    private ActivityApi.Activity activity() {
        return backend.activities.list.get(0);
    }

    /** A user signed up for the activity (through the app's API) who evaluated it when evaluation is given */
    private User member(String id, String name, String evaluation) {
        // user() signs the member in, so the member is the device's user after this call.
        User member = user(name);
        call(cb -> ApiFactory.createApi().signUp(id, member.id, cb));
        // An empty evaluation skips the evaluation request.
        if (!evaluation.isEmpty()) {
            call(cb -> ApiFactory.createApi().addActivityEvaluation(id, member.id, name, "", evaluation, "0", new ArrayList<>(), cb));
        }
        return member;
    }

    /** A registered user, signed in on this device */
    private User user(String name) {
        return signIn(backend, "1380000000" + phones++, name);
    }

    private static ActiveDetailsActivity2 details(String id) {
        ActiveDetailsActivity2 screen = open(ActiveDetailsActivity2.class, ActiveDetailsActivity2.createIntent(RuntimeEnvironment.getApplication(), id));
        // Title and count load separately, so both must be non-empty before the screen counts as
        // loaded; settle then runs the remaining queued work.
        waitFor(() -> !text(screen, R.id.tv_title).isEmpty() && !text(screen, R.id.tvActivityNum).isEmpty());
        settle();
        return screen;
    }

    private static void assertProfileOpened(Activity from, User user) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // checked only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.id, next.getStringExtra("user_id"));
    }

    /** WeChat hands the pay result to the app's pay entry screen */
    private static void payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Each result goes to a new pay entry screen whose onResp is called directly.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        settle();
    }

    /** The pay screen's popup (popup_dialog) is on screen */
    private static boolean popupShown() {
        // Looks at every window and needs a shown one that holds the popup's ok button.
        return WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(v -> v.isShown() && v.findViewById(R.id.ok) != null);
    }

    /** Sends a request through the app's API layer and waits for the reply */
    private static void call(Consumer<StringCallback> request) {
        // A one-element array lets the anonymous callback set the flag; only onSuccess sets it, so
        // an error reply leaves it false.
        boolean[] answered = new boolean[1];
        request.accept(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
    }

    /** The texts shown under root, one a line */
    private static String texts(View root) {
        // Hidden views are left out, and each text ends with a newline so that contains() can
        // match one message.
        return all(root, TextView.class).stream().filter(View::isShown).map(v -> v.getText() + "\n").collect(Collectors.joining());
    }
}
