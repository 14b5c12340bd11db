/*
 * Exercises the discover page of MainActivity2 under Robolectric: the moments feed with paging,
 * likes, comments, replies and deletion, the detail screen, posting a moment with photos and a
 * place, the nearby-activities map, and the refusals each screen shows. setUp signs in two users,
 * other first and me last, and the screens then act as me, as the comment author names show.
 * Content is seeded through post calls and checked in backend.moments, backend.social and
 * backend.files. The helpers find views by position: bar gives the main root, inRow brings a list
 * row into view, comments lays out a row's nested comment list to read it, and touch replays a
 * gesture.
 */
package com.cydaren.team.fragment;

import static com.cydaren.team.Fixtures.back;
import static com.cydaren.team.Fixtures.grantLocation;
import static com.cydaren.team.Fixtures.locatedAt;
import static com.cydaren.team.Fixtures.post;
import static com.cydaren.team.Fixtures.settle;
import static com.cydaren.team.Fixtures.signIn;
import static com.cydaren.team.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.team.Fixtures;
import com.cydaren.team.R;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.activity.DynamicDetailsActivity;
import com.cydaren.team.activity.MainActivity2;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.Backend;
import server.MomentsApi;

/**
 * 发现页的任务：动态列表与详情（F1）、发动态（F2）、地图上的附近活动（F3），都从 MainActivity2 的"发现"页开始。
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
    private Backend backend;
    private AccountApi.User me;
    private AccountApi.User other;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Signed in before me, so me holds the session the screens use.
        other = signIn(backend, "13900000002", "老王");
        me = signIn(backend, "13900000001", "小明");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 打开主页面并点"发现" */
    private MainActivity2 openDiscover() {
        MainActivity2 main = Fixtures.open(MainActivity2.class);
        // The tab bar is child 2 of the main root, and its tab 2 is discover.
        tapTab(((CommonTabLayout) bar(main).getChildAt(2)).getTitleView(2));
        return main;
    }

    /** 点标题所在的标签 */
    private static void tapTab(View title) {
        // A tab's title view has no click listener, so this walks up the parents to the tab view
        // that holds it.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        settle();
    }

    /** 主页面的根布局：页面、回复栏、标签栏 */
    private static ViewGroup bar(MainActivity2 main) {
        // The view pager's parent is the root. Its children in order are the pages (0), the reply
        // bar (1) and the tab bar (2).
        return (ViewGroup) main.findViewById(R.id.main_viewpager).getParent();
    }

    /** 列表第 position 行里 id 为 id 的视图 */
    private static <V extends View> V inRow(RecyclerView list, int position, int id) {
        // Scrolls and idles first so that the row's view holder exists;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** 一行下面的评论文字 */
    private static String comments(RecyclerView list, int position) {
        RecyclerView comments = inRow(list, position, R.id.rcy_comm);
        // Laying the nested list out at 1000 by 1000 creates its child views. Each child is a
        // TextView, and each line ends with '\n', for example "老王:  沙发\n".
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 1000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < comments.getChildCount(); i++) {
            text.append(((TextView) comments.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    /** 手指在 x 处按下，依次经过 ys 各点，在最后一点抬起 */
    private static void touch(View view, float x, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Events are 50 ms apart: the first is DOWN, the last is UP, and those in between are
            // MOVE. touch(refresh, 100, 50, 80, 400, 400) presses at y 50, moves to 80 and then to
            // 400, and lifts at 400, a 350 px pull down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在提示框上点"确定" */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** 某人发一条动态（经后台替身的接口），返回它 */
    private MomentsApi.Moment moment(AccountApi.User user, String text) throws Exception {
        post("http://api.example/complaint/addpl", "user_id", user.id, "text", text, "name", user.name, "userImg", "", "img", List.of());
        // Relies on the server appending each new moment to the end of backend.moments.list.
        return backend.moments.list.get(backend.moments.list.size() - 1);
    }

    @Test
    public void momentsFeedAndDetails() throws Exception {
        // Ten moments, then his eleventh, then mine gives twelve. Newest first, row 0 is mine and
        // row 1 is 动态11. Pages of ten give 10 rows and then 12 rows.
        for (int i = 1; i < 11; i++) {
            moment(other, "动态" + i);
        }
        MomentsApi.Moment his = moment(other, "动态11");
        // A comment by other on his own moment provides the first comment line.
        post("http://api.example/complaint/insertpl", "id", his.id, "text", "沙发", "be_userId", other.id,
                "pl_id", other.id, "pl_name", other.name, "type", "0");
        MomentsApi.Moment mine = moment(me, "我的动态");
        MainActivity2 main = openDiscover();
        RecyclerView list = main.findViewById(R.id.rc_moving_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("动态11", text(inRow(list, 1, R.id.tv_content)));
        assertEquals("老王:  沙发\n", comments(list, 1));
        // 滑到底加载第 2 页
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("动态1", text(inRow(list, 11, R.id.tv_content)));

        // 点赞、取消点赞；作者收到通知
        inRow(list, 1, R.id.iv_up).performClick();
        waitFor(() -> his.likes.contains(me.id) && "1".equals(text(inRow(list, 1, R.id.tv_up_num))));
        assertTrue(backend.social.notices.stream().anyMatch(n -> n.userId.equals(other.id) && n.type == 9));
        inRow(list, 1, R.id.iv_up).performClick();
        waitFor(() -> his.likes.isEmpty() && inRow(list, 1, R.id.tv_up_num).getVisibility() == View.GONE);

        // 看过别人的资料之后，评论仍以自己的名字发出
        Activity profile = Fixtures.open(MyInformationActivity2.class, MyInformationActivity2.createUserIntent(main, other.id, "", other.name, other.img));
        waitFor(() -> "老王".equals(text(profile.findViewById(R.id.tvNickname))));

        // 评论与回复都经主页面的回复栏，显示在动态下面
        View replyBar = bar(main).getChildAt(1);
        EditText input = replyBar.findViewById(R.id.et_message);
        inRow(list, 1, R.id.iv_comm).performClick();
        assertEquals(View.VISIBLE, replyBar.getVisibility());
        input.setText("好看");
        replyBar.findViewById(R.id.tv_send).performClick();
        waitFor(() -> comments(list, 1).contains("小明:  好看"));
        assertTrue(backend.social.notices.stream().anyMatch(n -> n.userId.equals(other.id) && n.type == 8));
        ((RecyclerView) inRow(list, 1, R.id.rcy_comm)).getChildAt(0).performClick();
        assertEquals("回复:老王", input.getHint().toString());
        input.setText("谢谢");
        replyBar.findViewById(R.id.tv_send).performClick();
        waitFor(() -> comments(list, 1).contains("小明回复老王:  谢谢"));
        // Three replies on the server: his first comment, 好看 and 谢谢.
        assertEquals(3, his.reply.size());

        // 刚发出的自己的评论点开即可删除，服务器上也删去，下拉刷新后不再出现
        ((RecyclerView) inRow(list, 1, R.id.rcy_comm)).getChildAt(1).performClick();
        confirm();
        waitFor(() -> his.reply.size() == 2 && !comments(list, 1).contains("好看"));
        // Brings row 0 into view so the list sits at the top and the pull gesture refreshes
        // instead of scrolling.
        inRow(list, 0, R.id.tv_content);
        touch(main.findViewById(R.id.refresh), 100, 50, 80, 400, 400);
        // A refresh reloads only page 1, so there are 10 rows again.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("老王:  沙发\n小明回复老王:  谢谢\n", comments(list, 1));
        // 只有自己的动态有删除键
        assertEquals(View.GONE, inRow(list, 1, R.id.iv_delete_moving).getVisibility());
        // Row 0 is my own moment. Deleting it removes that row without reloading, which leaves 9
        // rows.
        inRow(list, 0, R.id.iv_delete_moving).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!backend.moments.list.contains(mine));

        // 详情：点赞、评论，删除自己的回复
        ((View) inRow(list, 0, R.id.tv_content).getParent()).performClick();
        Activity details = Fixtures.follow(main);
        waitFor(() -> "动态11".equals(text(details.findViewById(R.id.tv_text))));
        Fixtures.click(details, R.id.iv_up);
        waitFor(() -> "1人点赞".equals(text(details.findViewById(R.id.tv_prise))));
        Fixtures.click(details, R.id.iv_comm);
        Fixtures.type(details, R.id.et_message, "再来");
        Fixtures.click(details, R.id.tv_send);
        RecyclerView detailComments = details.findViewById(R.id.rcy_comm);
        waitFor(() -> his.reply.size() == 3 && detailComments.getAdapter().getItemCount() == 3);
        // Child 2 is the comment 再来 just sent.
        detailComments.getChildAt(2).performClick();
        confirm();
        waitFor(() -> his.reply.size() == 2 && detailComments.getAdapter().getItemCount() == 2);
        assertFalse(his.reply.stream().anyMatch(c -> c.text.equals("再来")));
        // The like from the list was withdrawn earlier, so only the detail screen's like by me
        // remains.
        assertEquals(List.of(me.id), List.copyOf(his.likes));
        // 点左上角的返回离开详情
        touch(details.getWindow().getDecorView(), 20, 20, 20);
        assertTrue(details.isFinishing());
    }

    @Test
    public void momentsFeedRecoversAfterTheConnectionDrops() throws Exception {
        // Eleven moments give one page of ten and a second page of one.
        for (int i = 1; i < 12; i++) {
            moment(other, "动态" + i);
        }
        MainActivity2 main = openDiscover();
        RecyclerView list = main.findViewById(R.id.rc_moving_list);
        ViewGroup refresh = main.findViewById(R.id.refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // 断网时下拉刷新失败：头部收起；滑到底加载也失败
        backend.stop();
        inRow(list, 0, R.id.tv_content);
        touch(refresh, 100, 50, 80, 400, 400);
        waitFor(() -> refresh.getChildAt(0).getTranslationY() == 0);
        list.scrollBy(0, 100000);
        settle();
        // 网络恢复（服务以同样的数据重新启动）后再滑到底：取的是没取到的第 2 页
        setUp();
        for (int i = 1; i < 12; i++) {
            moment(other, "动态" + i);
        }
        // A small scroll up and then down to the end again triggers another load. Eleven rows
        // means page 2 was fetched once, neither skipped nor repeated.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("动态1", text(inRow(list, 10, R.id.tv_content)));
    }

    /** 相册里放几张图片，点"添加图片"后在相册里勾选全部，完成 */
    private static void pickPhotos(Activity screen, String... names) throws Exception {
        File album = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (String name : names) {
            // Each file's bytes are its own name, so an uploaded file identifies its source.
            Files.write(new File(album, name).toPath(), name.getBytes("UTF-8"));
        }
        RecyclerView photos = screen.findViewById(R.id.rc_select_img);
        // The last cell of the photo grid is the add button.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Builds the picker from the intent the screen started for a result. Its root holds the
        // photo list at child 0 and, at child 2, a bar whose child 1 completes the choice.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) root.getChildAt(0);
        for (int i = 0; i < names.length; i++) {
            rows.performItemClick(null, i, i);
        }
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        // Returns to the screen with the picker's result.
        back(screen, picker);
    }

    @Test
    public void postMoment() throws Exception {
        // Ten moments fill page 1 exactly. Page 2 is also requested before posting, so the test
        // can show that the list starts over from page 1 afterwards.
        for (int i = 1; i <= 10; i++) {
            moment(other, "动态" + i);
        }
        // Location used by the place search.
        locatedAt(31.2304, 121.4737);
        MainActivity2 main = openDiscover();
        RecyclerView list = main.findViewById(R.id.rc_moving_list);
        // 已滑到底加载过下一页
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        settle();
        Fixtures.click(main, R.id.tv_posted_moving);
        Activity posted = Fixtures.follow(main);
        Fixtures.type(posted, R.id.et_txt, "周末爬山");
        pickPhotos(posted, "a.png", "b.png", "c.png");
        // 选个地点
        Fixtures.click(posted, R.id.rl_address);
        Activity select = Fixtures.follow(posted);
        Fixtures.type(select, R.id.et_search, "人民广场");
        ((EditText) select.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        Fixtures.click(select, R.id.add_friends);
        back(posted, select);
        assertEquals("人民广场", text(posted.findViewById(R.id.tv_address_text)));

        // 连点两下"发布"：只上传一轮、只发一条
        View submit = posted.findViewById(R.id.tv_posted_moving);
        // Two taps in a row on publish must produce one upload round and one moment, giving 11 in
        // all.
        touch(submit, 5, 5, 5);
        touch(submit, 5, 5, 5);
        waitFor(posted::isFinishing);
        settle();
        assertEquals(11, backend.moments.list.size());
        MomentsApi.Moment moment = backend.moments.list.get(10);
        assertEquals("周末爬山", moment.text);
        assertEquals("人民广场", moment.address);
        assertEquals(3, moment.img.size());
        // The second image is b.png, and its stored bytes are its own name.
        assertEquals("b.png", new String(backend.files.get(moment.img.get(1).substring(Backend.FILES.length())), "UTF-8"));
        // 发出后列表从第 1 页重新取：新动态在最上面，不重复
        waitFor(() -> "周末爬山".equals(text(inRow(list, 0, R.id.tv_content))));
        // Page 1 is reloaded rather than appended to, so the count stays at 10 and the new moment
        // is not duplicated.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) inRow(list, 0, R.id.ngl_images)).getChildCount());
    }

    /** 别人在某处发起的活动，封面为已上传的图片 */
    private String activity(String title, double latitude, double longitude) throws Exception {
        // Stores the cover under title plus ".png", posts the activity by other with that cover
        // URL, and returns the id from the reply.
        backend.files.put(title + ".png", new byte[]{1});
        return post("activity/fabuactivity", "userId", other.id, "title", title, "latitude", latitude, "longitude", longitude,
                "text", List.of(Backend.FILES + title + ".png")).getAsString();
    }

    @Test
    public void nearbyActivitiesMap() throws Exception {
        // About 0.0006 degrees from the location set below, so it counts as nearby; the Beijing
        // activity does not.
        String near = activity("周末徒步去西湖看日落", 31.2310, 121.4740);
        activity("北京胡同骑行", 39.9, 116.4);
        // 封面在服务器上取不到的附近活动也有标记（不带图片）
        post("activity/fabuactivity", "userId", other.id, "title", "湖边夜跑", "latitude", 31.2306, "longitude", 121.4738,
                "text", List.of(Backend.FILES + "没有.png"));
        locatedAt(31.2304, 121.4737);
        grantLocation();
        MainActivity2 main = openDiscover();
        Fragment moments = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MomentsTabFragment).findFirst().get();
        // Tab 1 of the moments tab fragment's SlidingTabLayout shows the map.
        tapTab(((SlidingTabLayout) moments.getView().findViewById(R.id.tab_layout)).getTitleView(1));
        ViewGroup map = main.findViewById(R.id.map);
        List<View> markers = new ArrayList<>();
        waitFor(() -> {
            markers.clear();
            for (int i = 0; i < map.getChildCount(); i++) {
                View child = map.getChildAt(i);
                // Any ImageView on the map other than the purple_pin drawable counts as an
                // activity marker.
                if (child instanceof ImageView && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() != R.drawable.purple_pin) {
                    markers.add(child);
                }
            }
            return markers.size() > 0;
        });
        settle();
        // 只有附近的活动有标记（图片加载先后两次回调，同一活动可有重叠的两个标记）；标题至多 7 个字
        Set<String> titles = new HashSet<>();
        View window = null;
        for (View marker : markers) {
            marker.performClick();
            // Clicking a marker shows its info window as the map's last child. The 10-character
            // title 周末徒步去西湖看日落 appears cut to its first 7, 周末徒步去西湖, while 湖边夜跑 is shown whole.
            View shown = map.getChildAt(map.getChildCount() - 1);
            titles.add(text(shown.findViewById(R.id.title)));
            window = "周末徒步去西湖".equals(text(shown.findViewById(R.id.title))) ? shown : window;
        }
        assertEquals(Set.of("周末徒步去西湖", "湖边夜跑"), titles);
        window.performClick();
        // Clicking the window opens ActiveDetailsActivity2 for the id the server returned for that
        // activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveDetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(near, next.getStringExtra("activity_id"));
    }

    @Test
    public void refusals() throws Exception {
        MomentsApi.Moment his = moment(other, "他的动态");
        // Mine is newer, so it is row 0 and his moment is row 1.
        moment(me, "我的动态");
        grantLocation();
        MainActivity2 main = openDiscover();
        RecyclerView list = main.findViewById(R.id.rc_moving_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View replyBar = bar(main).getChildAt(1);
        // 不能回复自己
        inRow(list, 0, R.id.iv_comm).performClick();
        assertEquals("您不能回复自己", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, replyBar.getVisibility());
        // 回复内容不能为空
        inRow(list, 1, R.id.iv_comm).performClick();
        replyBar.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(his.reply.isEmpty());

        // 没有定位：不查附近活动，地图留在起始处
        AMap map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // No location was set, so the camera keeps its starting zoom of 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0);

        // 发动态：没有文字、没有图片都不发
        Fixtures.click(main, R.id.tv_posted_moving);
        Activity posted = Fixtures.follow(main);
        Fixtures.click(posted, R.id.tv_posted_moving);
        assertEquals("请输入文本内容", ShadowToast.getTextOfLatestToast());
        Fixtures.type(posted, R.id.et_txt, "没有图片");
        Fixtures.click(posted, R.id.tv_posted_moving);
        settle();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Neither refusal posted anything; the two seeded moments are all the server holds.
        assertEquals(2, backend.moments.list.size());
        assertTrue(!posted.isFinishing());

        // 已删除的动态：详情是空的，点赞、评论、头像都不动；按返回键离开
        Activity gone = Fixtures.open(DynamicDetailsActivity.class, new Intent(main, DynamicDetailsActivity.class).putExtra("id", "0"));
        Fixtures.click(gone, R.id.iv_up);
        Fixtures.click(gone, R.id.iv_comm);
        Fixtures.click(gone, R.id.iv_avatar);
        assertEquals(View.GONE, gone.findViewById(R.id.rl_send_message).getVisibility());
        assertEquals(null, shadowOf(gone).getNextStartedActivity());
        // A full back key press, down and then up, finishes the screen.
        gone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        gone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(gone.isFinishing());
    }
}
