/*
 * Robolectric tests for screens that the app itself does not open, each driven against a fresh
 * Backend started in setUp and stopped in tearDown. A test seeds the Backend's stores directly
 * (notices, activities, evaluations, users) or through post, signs a user in with the fixture
 * helpers, then opens an activity or hosts a lone fragment in a bare AppCompatActivity and checks
 * what is shown. The find and shown helpers look fragments up by class in one FragmentManager;
 * nested fragments need the parent's child manager. Chat sign-in lives in the EMClient singleton
 * and outlasts a test, so tests that touch it log out at the start or end.
 */
package com.cydaren.team.activity;

import static com.cydaren.team.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.home.ActiveDetailsActivity;
import com.cydaren.team.activity.my.MyInformationActivity;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.fragment.ActivityListFragment2;
import com.cydaren.team.fragment.ConversationFragment;
import com.cydaren.team.fragment.CreateActivitiesFragment;
import com.cydaren.team.fragment.EvaluateFragment;
import com.cydaren.team.fragment.HomeFragment;
import com.cydaren.team.fragment.MessageFragment;
import com.cydaren.team.fragment.MineFragment;
import com.cydaren.team.fragment.NoticeFragment;
import com.cydaren.team.fragment.ReviewFragment;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi.User;
import server.ActivityApi;
import server.Backend;
import server.SocialApi;

/**
 * Screens that nothing in the app starts (issue 12): the old four-tab shell with its message tab,
 * the old activity detail's sign-up, the old editor, the received evaluations, the old profile and
 * a profile opened by chat account alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shellSwitchesTabsShowsUnreadAndEndsAKickedSession() throws Exception {
        // Clears any chat session left over, so the later check that the current chat user is
        // me.imid proves the message tab signed in itself.
        await(cb -> EMClient.getInstance().logout(true, cb));
        User me = signIn(backend, "13800000001", "张三");
        // Two notices addressed to me; these are what the badge and the notice counter later show
        // as "2".
        for (int i = 0; i < 2; i++) {
            SocialApi.Notice n = new SocialApi.Notice();
            n.id = "n" + i;
            n.userId = me.id;
            n.type = 7;
            n.date = "2024-05-01 10:00:00";
            // Map.of is immutable, so it is copied into a HashMap to give the notice a mutable
            // object map.
            n.object = new HashMap<>(Map.of("userId", "9", "name", "李四", "img", "", "title", "爬山", "activity_id", "9", "date", n.date));
            backend.social.notices.add(n);
        }
        MainActivity main = open(MainActivity.class);
        assertTrue(shown(main, HomeFragment.class));

        click(main, R.id.main_menu_01);
        // The unread counts arrive asynchronously; the badge text is only asserted once the badge
        // has become visible.
        waitFor(() -> main.unreadBadge.getVisibility() == View.VISIBLE);
        assertTrue(shown(main, MessageFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        assertEquals("2", main.unreadBadge.getText().toString());
        // The message fragment's own view holds its notice counter, separate from the shell's
        // badge.
        View messages = find(main, MessageFragment.class).getView();
        assertEquals("2", text(messages, R.id.unread_notice_number));
        // the message tab signs in to chat over the bus
        waitFor(() -> me.imid.equals(EMClient.getInstance().getCurrentUser()));
        // its own switcher: 通知 shows the notices in place of the chats
        FragmentManager inner = find(main, MessageFragment.class).getChildFragmentManager();
        // The message tab keeps its own child FragmentManager; the activity's manager does not
        // list these inner fragments.
        assertTrue(shown(inner, ConversationFragment.class));
        // The button is looked up inside the message view, so the inner switcher's control is
        // clicked, not the shell's.
        messages.findViewById(R.id.main_menu_02).performClick();
        settle();
        assertTrue(shown(inner, NoticeFragment.class));
        assertFalse(shown(inner, ConversationFragment.class));

        // Tab index 3 is the profile tab: the shell now shows MineFragment and the intent it
        // started carries tableNumber 3.
        MainActivity.launch(main, 3);
        settle();
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, MessageFragment.class));
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("tableNumber", -1));

        // chat now signed in under another account: back on the message tab the session ends
        await(cb -> EMClient.getInstance().login("im-other", "123456", cb));
        // (the message tab's own switcher reuses the id main_menu_01, so the shell's button is taken from the shell)
        main.menuButtonMessage.performClick();
        // With chat signed in as a different account from the stored user, returning to the
        // message tab finishes the shell, starts LoginActivity and clears the stored user_id to
        // "".
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtils.getInstance().getString("user_id"));
        // Logs out so the other chat account does not carry over to later tests.
        await(cb -> EMClient.getInstance().logout(true, cb));
    }

    @Test
    public void messageTabOpensOnTheTabAskedFor() throws Exception {
        signIn(backend, "13800000001", "张三");
        // With TAB_CONTACT the message tab starts on NoticeFragment instead of
        // ConversationFragment.
        FragmentActivity host = host(MessageFragment.newInstance(MessageFragment.TAB_CONTACT));
        FragmentManager inner = find(host, MessageFragment.class).getChildFragmentManager();
        assertTrue(shown(inner, NoticeFragment.class));
        assertFalse(shown(inner, ConversationFragment.class));
        await(cb -> EMClient.getInstance().logout(true, cb));
    }

    @Test
    public void oldDetailSignsUp() {
        // The owner is a separate account, so the signed-in user signing up is not the organizer.
        User owner = backend.account.register("13800000002", "123456");
        ActivityApi.Activity a = new ActivityApi.Activity();
        a.id = "100";
        a.groupId = "101";
        // All fields are strings; price "30" is shown with the unit as "30元".
        a.fields.putAll(Map.of("userId", owner.id, "title", "周末爬山", "remark", "一起去香山", "jyfs", "AA", "price", "30"));
        backend.activities.list.add(a);
        signIn(backend, "13800000001", "张三");

        ActiveDetailsActivity detail = open(ActiveDetailsActivity.class,
                ActiveDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "100"));
        TextView number = detail.findViewById(R.id.tvActivityNum);
        waitFor(() -> "周末爬山".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("立即报名", ((TextView) detail.findViewById(R.id.btnSubmit)).getText().toString());
        assertEquals("30元", ((TextView) detail.findViewById(R.id.tv_activity_pay_money)).getText().toString());
        assertEquals("参加人数: 1 人", number.getText().toString());

        // Signing up raises the shown count from 1 to 2 and stores exactly one sign-up on the
        // activity.
        click(detail, R.id.btnSubmit);
        waitFor(() -> "参加人数: 2 人".equals(number.getText().toString()));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.signUps.size());

        // details that did not load: the tap does nothing
        backend.activities.list.clear();
        ActiveDetailsActivity gone = open(ActiveDetailsActivity.class,
                ActiveDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "100"));
        waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(gone, R.id.btnSubmit);
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertEquals(1, a.signUps.size());
    }

    @Test
    public void editorAddsBlocks() {
        // The editor starts with one block and the title passed to newInstance.
        FragmentActivity host = host(CreateActivitiesFragment.newInstance("周末爬山"));
        assertEquals("周末爬山", text(host, R.id.tv_title));
        RecyclerView blocks = host.findViewById(R.id.recycler_view);
        assertEquals(1, blocks.getAdapter().getItemCount());
        // Each insert appends one block: starting from the single block, title, image and text
        // give four, with view types 0, 2, 1, 0.
        click(host, R.id.fl_insert_title);
        click(host, R.id.fl_insert_img);
        click(host, R.id.fl_insert_text);
        RecyclerView.Adapter<?> adapter = blocks.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals(List.of(0, 2, 1, 0), List.of(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // The list is measured and laid out by hand so view holders get bound; without it
        // findViewHolderForAdapterPosition returns null. A height of 4000 fits every row.
        blocks.measure(0, 0);
        blocks.layout(0, 0, 1080, 4000);
        assertEquals("测试数据1", ((TextView) blocks.findViewHolderForAdapterPosition(3).itemView).getText().toString());
    }

    @Test
    public void receivedEvaluationsAreListed() {
        User me = signIn(backend, "13800000001", "张三");
        // One evaluation is for me and one for user "99"; only the first may appear, which checks
        // the list is filtered by receiver.
        evaluation("1", me.id, "李四", "组织得很好");
        evaluation("2", "99", "王五", "别人的评价");
        FragmentActivity host = host(EvaluateFragment.newInstance());
        RecyclerView list = host.findViewById(R.id.rvBaseRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李四", text(row, R.id.name));
        assertEquals("组织得很好", text(row, R.id.content));
        // 视图重建（如从返回栈回来）后重新取一次：仍是这一条
        Fragment evaluations = find(host, EvaluateFragment.class);
        // Detaching and attaching rebuilds the fragment's view; the count staying 1 shows the
        // refetch replaces rows rather than adding to them.
        host.getSupportFragmentManager().beginTransaction().detach(evaluations).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(evaluations).commitNow();
        settle();
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.rvBaseRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void oldProfileShowsOwnInfoAndItsPages() throws Exception {
        User me = signIn(backend, "13800000001", "张三");
        // Set on the Backend's user object before the profile opens, so the profile's fetch
        // returns it as the signature.
        me.remark = "爱爬山";
        // Posts one activity owned by me, which is the single row the first page is expected to
        // list.
        post("activity/fabuactivity", "userId", me.id, "title", "周末爬山", "type", "1", "text", List.of());
        MyInformationActivity profile = open(MyInformationActivity.class);
        waitFor(() -> "张三".equals(text(profile, R.id.tvNickname)));
        assertEquals("爱爬山", text(profile, R.id.tv_sign));
        // the first page lists the user's own activities
        RecyclerView activities = find(profile, ActivityListFragment2.class).getView().findViewById(R.id.rvBaseRecycler);
        waitFor(() -> activities.getAdapter().getItemCount() == 1);
        // one tab per page: the last one, 留言, shows the evaluations the user received
        ViewGroup tabs = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.indicator)).getChildAt(0);
        TextView last = (TextView) tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("留言", last.getText().toString());
        last.performClick();
        settle();
        assertTrue(shown(profile, ReviewFragment.class));
    }

    @Test
    public void profileOpenedByImIdShowsThatUsersMoment() throws Exception {
        signIn(backend, "13800000001", "张三");
        User other = backend.account.register("13800000002", "123456");
        // Two users each post one moment; the profile must show only the one whose chat account it
        // was opened with.
        post("http://api.example/complaint/addpl", "user_id", other.id, "text", "他的动态", "name", other.name, "userImg", "", "img", List.of());
        User third = backend.account.register("13800000003", "123456");
        post("http://api.example/complaint/addpl", "user_id", third.id, "text", "别人的动态", "name", third.name, "userImg", "", "img", List.of());
        UserInformationActivity profile = open(UserInformationActivity.class,
                UserInformationActivity.newIntent(RuntimeEnvironment.getApplication(), "", other.imid, other.name, ""));
        RecyclerView moments = profile.findViewById(R.id.rcy_user_moving);
        // Waits for both the list becoming visible and exactly one row, since either can come
        // first.
        waitFor(() -> moments.getVisibility() == View.VISIBLE && moments.getAdapter().getItemCount() == 1);
        moments.measure(0, 0);
        moments.layout(0, 0, 1080, 4000);
        assertEquals("他的动态", text(moments.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
    }

    /**
     * Builds an evaluation of activity "100" written by user "9" under the name from; userId is
     * the user who received it.
     */
    private void evaluation(String id, String userId, String from, String text) {
        ActivityApi.Evaluation e = new ActivityApi.Evaluation();
        e.id = id;
        e.activityId = "100";
        e.userId = userId;
        e.evaUserId = "9";
        e.evaName = from;
        e.evaImg = "";
        e.text = text;
        e.date = "2024-05-01 10:00:00";
        e.img = List.of();
        backend.activities.evaluations.add(e);
    }

    private static FragmentActivity host(Fragment fragment) {
        // A bare AppCompatActivity gives the fragment a host with no app screen around it;
        // commitNow adds it synchronously so its view exists on return.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Searches only the activity's top-level fragments and returns the first instance of cls,
        // or null when none is attached.
        return activity.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().orElse(null);
    }

    private static boolean shown(FragmentActivity activity, Class<? extends Fragment> cls) {
        return shown(activity.getSupportFragmentManager(), cls);
    }

    private static boolean shown(FragmentManager manager, Class<? extends Fragment> cls) {
        Fragment f = manager.getFragments().stream().filter(cls::isInstance).findFirst().orElse(null);
        // A fragment counts as shown only if it is attached, not hidden, has a view, and that view
        // and all its ancestors are visible and attached to the window.
        return f != null && !f.isHidden() && f.getView() != null && f.getView().isShown();
    }
}
