/*
 * Robolectric tests that drive the message tab, the chat screen, the notice list, the unread
 * badges and the friend, group, invitation and blacklist screens against a local Backend started
 * for each test and the chat SDK reached through EMClient. Each test first creates users with
 * user() and seeds chats, notices, friendships or groups through chat(), notice(), befriend() or
 * as(). It then opens MainActivity2 with start(), or restores a saved chat sign-in with restart()
 * and opens screens directly. Assertions read rows through rowText, which takes its text from
 * adapters rather than from the screen. setUp and tearDown both sign the chat SDK out, so each
 * test starts with no chat account signed in.
 */
package com.cydaren.team.fragment;

import static com.cydaren.team.Fixtures.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.Fixtures;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.msg.PickContactNoCheckboxActivity;
import com.cydaren.team.activity.my.GroupsActivity;
import com.cydaren.team.activity.my.MyFriendActivity;
import com.cydaren.team.activity.my.NewFriendsMsgActivity;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.utils.session.SessionHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi.User;
import server.Backend;

/**
 * 消息页的会话和聊天、通知与好友请求、未读角标，以及好友、群组、好友邀请、黑名单页面（E1–E5、G10、G15）。
 * 聊天替身的数据在测试之间不清空，所以每个用户都用新的聊天账号。
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Counts users made by user() over the whole run; being static it is not reset when JUnit
     * builds a new instance for each test, so phone numbers and chat ids never repeat, e.g. the
     * third user gets phone "13900000003" and chat id "msgjobs3".
     */
    private static int accounts;
    /**
     * A new backend for each test, stopped again in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Signing out right after the backend starts clears any chat session left by an earlier
        // test or by an as() step.
        backend = Backend.start();
        await(cb -> EMClient.getInstance().logout(true, cb));
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Signing out again here means the next test does not inherit the chat account that
        // MainActivity2 signed in.
        await(cb -> EMClient.getInstance().logout(true, cb));
    }

    @Test
    public void conversationsNewestFirstOpenDeleteAndNoChatWithYourself() throws Exception {
        // me is created last, so its chat id is the one stored under "ease_account" and the app
        // signs in as 甲.
        User b = user("乙"), c = user("丙"), me = user("甲");
        // A chat from me to myself gives a conversation whose partner is my own chat id, which the
        // later click on row 2 needs.
        chat(me, me, "备忘");
        chat(b, me, "在吗");
        // The three chats are sent in this order, and the list is expected newest first: 明天见 in
        // row 0, 在吗 in row 1, 备忘 in row 2.
        chat(c, me, "明天见");
        MainActivity2 main = start();
        ListView list = conversations(main);
        // The conversation list fills asynchronously after the chat sign-in, so the test waits for
        // all three rows.
        Fixtures.waitFor(() -> list.getCount() == 3);
        assertEquals("明天见", rowText(list, 0, R.id.message));
        assertEquals("丙", rowText(list, 0, R.id.name));
        assertEquals("在吗", rowText(list, 1, R.id.message));
        assertEquals("备忘", rowText(list, 2, R.id.message));

        // Row 0 is 丙's conversation, so the started ChatActivity must carry c's chat id as
        // "userId".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = Fixtures.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c.imid, chat.getStringExtra("userId"));
        // Row 2 is the conversation with myself: it must only show a toast and start no screen.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(Fixtures.nextScreen(main));

        // Deleting row 1 (乙) must drop it from the list and from the SDK's conversations, leaving
        // 2 rows.
        contextMenu(list.getChildAt(1), "删除会话和聊天记录");
        assertEquals(2, list.getCount());
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(b.imid));
    }

    @Test
    public void chatFromAProfileSendsTextAndPicture() throws Exception {
        User b = user("乙"), me = user("甲");
        // Without the friendship the profile button would not read 发起会话, which the wait below
        // depends on.
        befriend(me, b);
        // Built through a controller rather than start() so the same activity can be paused and
        // resumed later to reload its conversation list.
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
        Fixtures.waitFor(() -> SessionHelper.getInstance().isLoggedIn());
        Activity profile = Fixtures.open(MyInformationActivity2.class, MyInformationActivity2.createUserIntent(main.get(), b.id, "", b.name, b.img));
        Fixtures.waitFor(() -> "发起会话".equals(Fixtures.text(profile, R.id.btnSubmit)));
        Fixtures.click(profile, R.id.btnSubmit);
        Activity chat = Fixtures.follow(profile);
        assertEquals(b.imid, chat.getIntent().getStringExtra("userId"));

        ListView messages = chat.findViewById(R.id.lv_conversation);
        // Sending while the input is still empty must add no message.
        Fixtures.click(chat, R.id.btn_chat_send);
        assertEquals(0, messages.getCount());
        Fixtures.type(chat, R.id.et_chat_input, "你好");
        Fixtures.click(chat, R.id.btn_chat_send);
        assertEquals(1, messages.getCount());
        assertEquals("你好", rowText(messages, 0, R.id.message));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(b.imid, EMConversation.EMConversationType.Chat, false).getLastMessage();
        // The three attributes are joined into one string so a single assertion checks sender chat
        // id, customer id and nickname, and a failure shows all three together.
        assertEquals(me.imid + "|" + me.id + "|甲", sent.getStringAttribute("hxID", "") + "|" + sent.getStringAttribute("customerId", "") + "|" + sent.getStringAttribute("nick", ""));
        assertFalse(sent.getBooleanAttribute("em_robot_message", false));

        Fixtures.click(chat, R.id.tv_chat_image);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A MediaStore row is inserted so the returned Uri points at an existing image entry;
        // receiveResult then hands it to the chat screen as if the gallery had answered the
        // ACTION_PICK intent.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picture = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Fixtures.settle();
        assertEquals(2, messages.getCount());
        // The picture message is row 1 after the text, and the list shows it as [图片].
        assertEquals("[图片]", rowText(messages, 1, R.id.message));

        // Pausing and resuming reloads the conversation list, whose newest entry is now the
        // picture sent to 乙.
        main.pause().resume();
        ListView list = conversations(main.get());
        assertEquals("[图片]", rowText(list, 0, R.id.message));
        assertEquals("乙", rowText(list, 0, R.id.name));
    }

    @Test
    public void noticesOpenTheirTargetMarkReadDeleteAndRefresh() throws Exception {
        User d = user("丁"), me = user("甲");
        // Four notices for me from 丁: type 5 (an evaluation of activity 43, anonymous 1), type 7,
        // type 3 with a refund reason, and type 8 pointing at item 77; the list shows them newest
        // first, so row 0 is the type 8 and row 3 the type 5.
        notice(me, 5, "userId", d.id, "name", "丁", "title", "爬山", "activity_id", "43", "type", 5, "anonymous", 1);
        notice(me, 7, "userId", d.id, "name", "丁", "title", "爬山", "activity_id", "42");
        notice(me, 3, "userId", d.id, "name", "丁", "title", "爬山", "activity_id", "42", "why", "申请退款：有事");
        notice(me, 8, "userId", d.id, "name", "丁", "message", "好看", "other", "77");
        MainActivity2 main = start();
        NoticeFragment notices = child(main, NoticeFragment.class);
        RecyclerView rv = notices.recyclerView;
        Fixtures.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("好看", rowText(rv, 0, R.id.tv_content));
        // Row 2 is the type 7 notice, rendered as a sentence built from the name and the title.
        assertEquals("丁报名了你的爬山活动", rowText(rv, 2, R.id.tv_content));

        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("42", details.getStringExtra("activity_id"));
        // Backend index 1 is the second notice seeded, the type 7 one shown in row 2; opening it
        // must mark it read on the server and hide its unread dot.
        Fixtures.waitFor(() -> backend.social.notices.get(1).isread == 1);
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_unread).getVisibility());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        // Row 1, the refund notice, must open MyBillActivity; row 0, the type 8 notice, must pass
        // its "other" value as the "id" extra.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("MyBillActivity"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        assertEquals("77", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        // 有人评价了我的活动：打开详情，停在评价处
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.content).performClick();
        Intent evaluated = shadowOf(main).getNextStartedActivity();
        assertEquals("43", evaluated.getStringExtra("activity_id"));
        assertTrue(evaluated.getBooleanExtra("isCommnet", false));

        // A long click on row 1 deletes that notice on the server as well, leaving 3.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Fixtures.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, backend.social.notices.size());
        notice(me, 9, "userId", d.id, "name", "丁", "message", "赞了你的动态", "other", "77");
        // onRefresh is called directly with the fragment's own layout, as a pull-to-refresh would,
        // and the new type 9 notice comes in as row 0.
        notices.onRefresh(notices.refreshLayout);
        Fixtures.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("赞了你的动态", rowText(rv, 0, R.id.tv_content));
        // an anonymous evaluation names its writer nowhere
        notice(me, 5, "userId", d.id, "name", "丁", "title", "露营", "activity_id", "44", "type", 5, "anonymous", 0);
        notices.onRefresh(notices.refreshLayout);
        Fixtures.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // This notice is seeded with anonymous 0, and the row must show @匿名 where the name would
        // be and name only the activity title.
        assertEquals("@匿名 @有人评价的你发布的露营", rowText(rv, 0, R.id.tv_name) + " " + rowText(rv, 0, R.id.tv_content));
    }

    @Test
    public void acceptingAFriendRequestMakesFriendsAndRefusingDoesNot() throws Exception {
        User c = user("丙"), d = user("丁"), me = user("甲");
        // Two pending friend requests (status 0), from 丁 then 丙; newest first puts 丙 in row 0 and
        // 丁 in row 1.
        notice(me, 1, "userId", d.id, "name", "丁", "img", "", "message", "", "status", 0);
        notice(me, 1, "userId", c.id, "name", "丙", "img", "", "message", "", "status", 0);
        MainActivity2 main = start();
        RecyclerView rv = child(main, NoticeFragment.class).recyclerView;
        Fixtures.waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Agreeing in row 0 must make me and 丙 friends on the backend and contacts on the chat
        // server, and mark 丙's notice (backend index 1) read.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agree).performClick();
        Fixtures.waitFor(() -> "已添加".contentEquals(rowText(rv, 0, R.id.tv_status)));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.social.areFriends(me.id, c.id));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(c.imid));
        Fixtures.waitFor(() -> backend.social.notices.get(1).isread == 1);

        // Refusing 丁 in row 1 changes only the row status and the toast; no friendship is created.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.refuse).performClick();
        Fixtures.waitFor(() -> "已拒绝".contentEquals(rowText(rv, 1, R.id.tv_status)));
        assertEquals("你已拒绝了好友的请要求", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.social.areFriends(me.id, d.id));

        // The avatar of row 0 opens 丙's profile, which now offers a chat because the two are
        // friends.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        Activity profile = Fixtures.follow(main);
        Fixtures.waitFor(() -> "发起会话".equals(Fixtures.text(profile, R.id.btnSubmit)));
        Fixtures.click(profile, R.id.btnSubmit);
        Activity chat = Fixtures.follow(profile);
        assertEquals(c.imid, chat.getIntent().getStringExtra("userId"));
        assertEquals("丙", Fixtures.text(chat, R.id.tv_toolbar_title));
    }

    @Test
    public void unreadBadgesCountMessagesAndNotices() throws Exception {
        User b = user("乙"), me = user("甲");
        // One unread chat message from 乙 and one unread notice, so each tab of the message page
        // has a count of 1.
        chat(b, me, "在吗");
        notice(me, 7, "userId", b.id, "name", "乙", "title", "爬山", "activity_id", "42");
        MainActivity2 main = start();
        MessageFragment2 messages = fragment(main, MessageFragment2.class);
        // Tab 1 of the message page is the notice tab; its badge appears once the notices have
        // loaded.
        Fixtures.waitFor(() -> messages.tabLayout.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals("1", messages.tabLayout.getMsgView(1).getText().toString());

        EMMessage incoming = EMClient.getInstance().chatManager().getConversation(b.imid, EMConversation.EMConversationType.Chat, false).getLastMessage();
        // The fragment's listener is called directly with the last message of 乙's conversation, as
        // though it had just been received, which puts 1 on tab 0.
        messages.messageListener.onMessageReceived(Collections.singletonList(incoming));
        Fixtures.settle();
        assertEquals("1", messages.tabLayout.getMsgView(0).getText().toString());
        // Takes the first CommonTabLayout under the decor view, expected to be the main bottom
        // bar, whose badge sums both counts: 1 message + 1 notice = 2.
        TextView badge = Fixtures.all(main.getWindow().getDecorView(), CommonTabLayout.class).get(0).getMsgView(0);
        assertEquals("2", badge.getText().toString());

        RecyclerView rv = child(main, NoticeFragment.class).recyclerView;
        // Opening the only notice marks it read, so the notice badge goes away and the main badge
        // drops to 1.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fixtures.settle();
        assertEquals(View.GONE, messages.tabLayout.getMsgView(1).getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void myFriendsGroupsInvitationsAndContactPicker() throws Exception {
        User b = user("乙"), e = user("戊"), me = user("甲");
        befriend(me, b);
        // me joins two groups while signed in through the chat SDK; restart() then finds them with
        // loadAllGroups.
        as(me.imid, () -> {
            EMClient.getInstance().groupManager().joinGroup("g1");
            EMClient.getInstance().groupManager().joinGroup("g2");
        });
        // 戊 invites me while I am signed out; then the app starts again with my saved sign-in
        as(e.imid, () -> EMClient.getInstance().contactManager().addContact(me.imid, "我是戊"));
        // The invitation is sent while me is signed out, so the new session must load it at
        // start-up.
        restart(me);
        Activity friends = Fixtures.open(MyFriendActivity.class);
        ListView list = friends.findViewById(R.id.list);
        // Only 乙 is listed: 戊 has just invited me and is not yet a friend.
        Fixtures.waitFor(() -> list.getCount() == 1);
        assertEquals("乙", rowText(list, 0, R.id.name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(b.imid, shadowOf(friends).getNextStartedActivity().getStringExtra("userId"));

        Fixtures.click(friends, R.id.tv_groups);
        Activity groups = Fixtures.follow(friends);
        ListView groupList = groups.findViewById(R.id.list);
        assertEquals(2, groupList.getCount());
        for (int i = 0; i < 2; i++) {
            groupList.performItemClick(groupList.getChildAt(i), i, i);
            Intent groupChat = shadowOf(groups).getNextStartedActivity();
            // The name shown in each group row must equal the chat screen's "userId" extra, and
            // chatType must be 2.
            assertEquals(rowText(groupList, i, R.id.name) + "|2", groupChat.getStringExtra("userId") + "|" + groupChat.getIntExtra("chatType", 0));
        }

        Fixtures.click(friends, R.id.tv_new_friends);
        Activity invitations = Fixtures.follow(friends);
        assertTrue(invitations instanceof NewFriendsMsgActivity);
        ListView inviteList = invitations.findViewById(R.id.list);
        // The invitation row shows the inviter's chat id and the reason given to addContact.
        assertEquals(e.imid + ": 我是戊", rowText(inviteList, 0, R.id.name) + ": " + rowText(inviteList, 0, R.id.message));
        TextView agree = inviteList.getChildAt(0).findViewById(R.id.agree);
        agree.performClick();
        Fixtures.waitFor(() -> "已同意".contentEquals(agree.getText()));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(e.imid));

        PickContactNoCheckboxActivity picker = Fixtures.open(PickContactNoCheckboxActivity.class);
        ListView contacts = picker.findViewById(R.id.list);
        // The picker is expected to list 乙 alone, and clicking it returns 乙's chat id as
        // "username" in the result.
        assertEquals(1, contacts.getCount());
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        assertEquals(b.imid, shadowOf(picker).getResultIntent().getStringExtra("username"));

        MainActivity2 main = start();
        // The friends screen can also be reached from the main page.
        Fixtures.click(main, R.id.fl_my_good_friend);
        assertTrue(Fixtures.follow(main) instanceof MyFriendActivity);
    }

    @Test
    public void invitationRowsScrolledInAfterAnAcceptCanBeAnswered() throws Exception {
        List<User> others = new ArrayList<>();
        // Twelve invitations are more than one screen of rows, so scrolling makes the list reuse
        // row views.
        for (int i = 0; i < 12; i++) {
            others.add(user("友" + i));
        }
        User me = user("甲");
        for (User x : others) {
            as(x.imid, () -> EMClient.getInstance().contactManager().addContact(me.imid, "我是" + x.name));
        }
        restart(me);
        Activity friends = Fixtures.open(MyFriendActivity.class);
        Fixtures.click(friends, R.id.tv_new_friends);
        ListView list = Fixtures.follow(friends).findViewById(R.id.list);
        // Only row 0 is accepted; its view changes to 已同意 and is then reused by rows scrolling in.
        TextView agree = list.getChildAt(0).findViewById(R.id.agree);
        agree.performClick();
        Fixtures.waitFor(() -> "已同意".contentEquals(agree.getText()));

        // Scrolls one full list height; every row now on screen must still show 同意 and be enabled,
        // with its position put in the string so a failure names the row.
        list.scrollListBy(list.getHeight());
        Fixtures.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.agree);
            assertEquals(list.getFirstVisiblePosition() + i + ": 同意 true", list.getFirstVisiblePosition() + i + ": " + shown.getText() + " " + shown.isEnabled());
        }
    }

    @Test
    public void groupRowsScrolledInShowTheirOwnAvatar() throws Exception {
        User me = user("甲");
        // A one-byte file served at Backend.FILES + "a.png", used as the avatar of the named
        // groups.
        backend.files.put("a.png", new byte[]{1});
        as(me.imid, () -> {
            for (int i = 0; i < 12; i++) {
                // Only even-numbered groups get a name: a JSON text with a display name 活动i and an
                // image list; odd ones keep their id, e.g. g1, as their shown name.
                if (i % 2 == 0) {
                    EMClient.getInstance().groupManager().setGroupName("g" + i, "{\"name\":\"活动" + i + "\",\"img\":[\"" + Backend.FILES + "a.png\"]}");
                }
                EMClient.getInstance().groupManager().joinGroup("g" + i);
            }
        });
        restart(me);
        ListView list = Fixtures.open(GroupsActivity.class).findViewById(R.id.list);
        // Waits until every visible 活动 row shows a loaded bitmap, so their row views hold bitmaps
        // before being reused.
        Fixtures.waitFor(() -> avatars(list, "活动").stream().allMatch(d -> d instanceof BitmapDrawable));

        list.scrollListBy(list.getHeight());
        Fixtures.settle();
        // At least one g row must be visible, otherwise noneMatch below would pass on an empty
        // list.
        assertFalse(avatars(list, "g").isEmpty());
        // A g row has no image, so a bitmap here would be one left on a reused row.
        assertTrue(avatars(list, "g").stream().noneMatch(d -> d instanceof BitmapDrawable));
    }

    @Test
    public void blacklistRemovesAUser() throws Exception {
        User b = user("乙"), me = user("甲");
        // Blacklisting happens in a separate sign-in of me, before the app itself signs in.
        as(me.imid, () -> EMClient.getInstance().contactManager().addUserToBlackList(b.imid, false));
        MainActivity2 main = start();
        Fixtures.click(main, R.id.fl_setting);
        Activity settings = Fixtures.follow(main);
        Fixtures.click(settings, R.id.fl_blacklist);
        Activity blacklist = Fixtures.follow(settings);
        ListView list = blacklist.findViewById(R.id.list);
        assertEquals(b.imid, rowText(list, 0, R.id.name));
        // null picks the first menu item, which must remove 乙 from the screen and from the SDK
        // blacklist.
        contextMenu(list.getChildAt(0), null);
        Fixtures.waitFor(() -> list.getCount() == 0);
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
    }

    // ---- steps ----

    /** 注册一个用户并像 LoginActivity 一样存下会话（最后建的用户是登录的人），聊天账号每次都新 */
    private User user(String name) {
        accounts++;
        // The phone number is "1390000" plus the counter padded to four digits, e.g. 12 gives
        // "13900000012".
        User u = Fixtures.signIn(backend, "1390000" + String.format("%04d", accounts), name);
        u.imid = "msgjobs" + accounts;
        // Each call overwrites "ease_account", so the last user created decides which chat account
        // the app uses.
        SpUtils.getInstance().putString("ease_account", u.imid);
        return u;
    }

    /** 两人已是好友：服务器上，也在聊天服务器上（如同意好友请求之后） */
    private void befriend(User x, User y) {
        // The pair is stored with the smaller id first, so befriend(x, y) and befriend(y, x) write
        // the same key, e.g. "u1|u2" for ids u2 and u1.
        backend.social.friends.add(x.id.compareTo(y.id) < 0 ? x.id + "|" + y.id : y.id + "|" + x.id);
        EMClient.getInstance().contactManager().addFriends(x.imid, y.imid);
    }

    /**
     * keyValues alternates keys and values; every key must be a String, and an odd count throws at
     * keyValues[i + 1] after the earlier pairs are stored.
     */
    private void notice(User to, int type, Object... keyValues) {
        Map<String, Object> object = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1]);
        }
        backend.social.notify(to.id, type, object);
    }

    /** 应用重新启动：聊天 SDK 恢复这台设备上次登录的账号，启动页载入会话和群组 */
    private static void restart(User me) {
        Context app = RuntimeEnvironment.getApplication();
        // The account is written with commit() before init so it is already saved when the SDK is
        // initialised.
        app.getSharedPreferences("hyphenate", Context.MODE_PRIVATE).edit().putString("user", me.imid).commit();
        EMClient.getInstance().init(app, new EMOptions());
        // Conversations are loaded before groups, and both before any screen opens, as the start
        // page does.
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();
    }

    /** 打开主页面，等聊天登录和会话准备好 */
    private static MainActivity2 start() {
        MainActivity2 main = Fixtures.open(MainActivity2.class);
        // MainActivity2 signs in to chat asynchronously; returning before SessionHelper reports it
        // would let tests read lists that are still empty.
        Fixtures.waitFor(() -> SessionHelper.getInstance().isLoggedIn());
        return main;
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so steps can call SDK methods and
     * Thread.sleep directly.
     */
    interface ChatStep {
        void run() throws Exception;
    }

    /** 另一个客户端用这个聊天账号登录，做一步，再退出 */
    private static void as(String imid, ChatStep step) throws Exception {
        // Every chat account signs in with the same password, "123456"; if the step throws, the
        // sign-out after it is skipped.
        await(cb -> EMClient.getInstance().login(imid, "123456", cb));
        step.run();
        await(cb -> EMClient.getInstance().logout(true, cb));
    }

    /** 另一个客户端发一条文字消息，像聊天页一样带上发送人的昵称 */
    private static void chat(User from, User to, String text) throws Exception {
        as(from.imid, () -> {
            EMMessage message = EMMessage.createTxtSendMessage(text, to.imid);
            message.setAttribute("nick", from.name);
            EMClient.getInstance().chatManager().sendMessage(message);
            // The short pause keeps back-to-back messages from getting the same send time, on
            // which the newest-first order in the tests depends.
            Thread.sleep(5);
        });
    }

    /** 长按一行，在弹出的上下文菜单里点 title 这一项（null 为第一项） */
    private static void contextMenu(View row, String title) {
        // Fails at once if no long-click handler took the event, instead of failing later on a
        // missing dialog.
        assertTrue(row.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        int position = 0;
        // Searches the menu labels in order; a title not in the menu runs past the last item and
        // makes getItem throw.
        while (title != null && !title.equals(items.getAdapter().getItem(position).toString())) {
            position++;
        }
        // A fresh item view is built from the adapter because the dialog list may have no laid-out
        // children to click.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        Fixtures.settle();
    }

    private static ListView conversations(Activity main) {
        // ConversationFragment is a child of MessageFragment2, not of the activity, so it is
        // looked up through child().
        return child(main, ConversationFragment.class).getView().findViewById(R.id.lv_conversation);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        // Returns the first matching fragment of the activity; get() throws NoSuchElementException
        // if none is attached.
        return (T) ((MainActivity2) main).getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Activity main, Class<T> cls) {
        return (T) fragment(main, MessageFragment2.class).getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    /** 列表里看得见的、名字以 prefix 开头的那些行的头像 */
    private static List<Drawable> avatars(ListView list, String prefix) {
        // Only children of the list are read, so only rows currently on screen count.
        List<Drawable> avatars = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().startsWith(prefix)) {
                avatars.add(((ImageView) row.findViewById(R.id.avatar)).getDrawable());
            }
        }
        return avatars;
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a new row view from the adapter for that position, so it works for rows off
        // screen and reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // Needs a holder bound at that position; for a row not laid out the holder is null and
        // this throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
