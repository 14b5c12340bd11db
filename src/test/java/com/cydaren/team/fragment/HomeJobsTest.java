/*
 * Robolectric tests that drive the app from its main screen through the activities list, the city
 * filter, search, collecting, image preview, nearby people, profiles and friend requests, checking
 * both what the screens show and what the in-process Backend recorded. Each test gets a fresh
 * Backend and one signed-in user in setUp, seeds data with publish, user or direct writes to
 * backend fields, then calls openHome, which fills the main and home fields that list(), topPerson
 * and most assertions read. Interaction goes through clicks and synthetic touch drags, and waitFor
 * polls until asynchronous replies have reached the views. openHome must run before any helper
 * that reads home.
 */
package com.cydaren.team.fragment;

import static com.cydaren.team.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.AddContactActivity;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.activity.home.ActiveActivity;
import com.cydaren.team.activity.home.PeopleNearbyActivity;
import com.cydaren.team.activity.home.SearchActivity;
import com.cydaren.team.activity.home.SearchRsultActivity;
import com.cydaren.team.activity.my.MyInformationActivity2;
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.utils.session.SessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi.User;
import server.ActivityApi;
import server.Backend;
import server.SocialApi;

/**
 * B1–B9: the activities tab, finding activities and people, profiles; each from MainActivity2's
 * default tab against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Pattern with a single %d: publish fills it with 0 up to images-1 for the pictures and with 9
     * for the cover.
     */
    private static final String IMG = Backend.FILES + "p%d.jpg";
    /**
     * Replaced in every setUp, so data seeded by one test never reaches the next.
     */
    private Backend backend;
    /**
     * The signed-in user's backend record; tests read its latitude, place and id to check what the
     * app reported to the server.
     */
    private User me;
    /**
     * Set by openHome; later screens are reached from it with follow(main).
     */
    private MainActivity2 main;
    private View home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        me = signIn(backend, "13800000001", "小明");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Publishes an activity with the given number of pictures (and a cover when it has any). */
    private void publish(User by, String title, String category, String city, int images) throws Exception {
        // Builds the text list the server gets: the description first, then the pictures. With
        // images = 2 the loop gives [description, p0, p1], and the cover p9 is then inserted at
        // index 0, giving [p9, description, p0, p1].
        List<String> text = new ArrayList<>(List.of("说明文字"));
        for (int i = 0; i < images; i++) {
            text.add(String.format(Locale.ROOT, IMG, i));
        }
        // With no pictures there is no cover either, so images = 0 sends only the description.
        if (images > 0) {
            text.add(0, String.format(Locale.ROOT, IMG, 9));
        }
        post("activity/fabuactivity", "userId", by.id, "title", title, "category", category, "city", city,
                "remark", "一起来", "type", "1", "text", text);
    }

    private User user(String mobile, String name, double lat, double lon) {
        // Registers with a fixed password and then sets name and position directly on the returned
        // record. Tests pass NaN coordinates for users without a position.
        User u = backend.account.register(mobile, "123456");
        u.name = name;
        u.latitude = lat;
        u.longitude = lon;
        return u;
    }

    /** The program's start: MainActivity2 on its default tab, the activities tab. */
    private void openHome() {
        main = open(MainActivity2.class);
        // Throws from fragment() if HomeFragment is not among the activity's fragments, so a
        // different default tab fails here rather than later.
        home = fragment(main, HomeFragment.class).getView();
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_activity_recommend);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Texts shown in the views with this id under root, in order. */
    private static List<String> texts(View root, int id) {
        // Only views with the id that are also shown count, so rows or tags hidden with GONE or
        // INVISIBLE (or under a hidden parent) are left out. Passing View.NO_ID collects views
        // without an id, which is how flow-layout labels and tab titles are read.
        return all(root, TextView.class).stream().filter(v -> v.getId() == id && v.isShown())
                .map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    private static int count(RecyclerView rv) {
        // A list whose adapter is not set yet counts as 0, so waitFor conditions can be polled
        // before the first reply arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** A drag on the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    private static void drag(View layout, int dy) {
        // Every event carries the same timestamp t.
        long t = SystemClock.uptimeMillis();
        // A pull down starts near the top (y 10) and a pull up starts lower (y 600), so the finger
        // stays on the layout for either direction.
        int y = dy > 0 ? 10 : 600;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The first move covers 50 px in the drag's direction and the next one jumps to the full
        // offset. For dy = 300 the points are 10, 60, 310 and up at 310; for dy = -300 they are
        // 600, 550, 300 and up at 300.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + Integer.signum(dy) * 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
        settle();
    }

    /** Scrolls the content to its end, or drags up when it all fits on the screen. */
    private static void loadMore(SmartRefreshLayout layout, View content) {
        // canScrollVertically(1) is true while content extends below the bottom edge. A large
        // scrollBy then reaches the end, where the list asks for the next page; when everything
        // already fits, only a pull-up drag can ask for more.
        if (content.canScrollVertically(1)) {
            content.scrollBy(0, 100000);
            settle();
        } else {
            drag(layout, -300);
        }
    }

    private static boolean collected(TextView collect) {
        // Reads the left compound drawable (index 0) as a GradientDrawable and treats the item as
        // collected when its solid colour equals colorAccent.
        GradientDrawable icon = (GradientDrawable) collect.getCompoundDrawables()[0];
        return icon.getColor().getDefaultColor() == RuntimeEnvironment.getApplication().getColor(R.color.colorAccent);
    }

    @Test
    public void b1HomeShowsBannerTopPeopleTypesAndPagesTheList() throws Exception {
        // NaN coordinates: this publisher has no position.
        User other = user("13800000002", "阿强", Double.NaN, Double.NaN);
        for (int i = 1; i <= 7; i++) {
            publish(other, "活动" + i, "1", "上海市", 1);
        }
        openHome();
        // Seven activities exist but the first page holds five, newest first, as the next
        // assertion spells out.
        waitFor(() -> count(list()) == 5);
        assertEquals(List.of("活动7", "活动6", "活动5", "活动4", "活动3"), texts(list(), R.id.tv_title));
        assertEquals(5, ((ViewPager) home.findViewById(R.id.banner)).getAdapter().getCount());
        // The top-people strip lists the one other user who has published.
        assertEquals(List.of("阿强"), texts(home.findViewById(R.id.rv_team_people), R.id.tvNickname));
        // The cached activity-type list is filled as the home screen loads; b3 waits on the same
        // key.
        assertTrue(CacheManager.getInstance().getString("com.lewan.ring.action.activity.type").contains("招风"));
        // 自己还没发起过活动：显示发布按钮
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home).getVisibility());

        SmartRefreshLayout srl = home.findViewById(R.id.srlBaseHttpRecycler);
        // The second page brings the remaining two: 5 + 2 = 7, with the oldest, 活动1, last.
        loadMore(srl, srl.getChildAt(0));
        waitFor(() -> count(list()) == 7);
        assertEquals("活动1", texts(list(), R.id.tv_title).get(6));
        // 第二页不足 5 条：之后不再请求
        for (int i = 8; i <= 12; i++) {
            publish(other, "活动" + i, "1", "上海市", 0);
        }
        // These five new activities exist on the server, yet two further load-more attempts leave
        // the count at 7, because the previous page was short.
        loadMore(srl, srl.getChildAt(0));
        loadMore(srl, srl.getChildAt(0));
        assertEquals(7, count(list()));

        publish(me, "新的活动", "2", "上海市", 0);
        // The drag is only a pull-to-refresh when the content is at its top, hence the scroll back
        // first.
        srl.getChildAt(0).scrollTo(0, 0);
        drag(srl, 300);
        // The refresh replaces the list with a fresh first page of five, led by the user's own
        // newest activity.
        waitFor(() -> count(list()) == 5 && texts(list(), R.id.tv_title).get(0).equals("新的活动"));
        assertEquals(View.GONE, home.findViewById(R.id.activity_home).getVisibility());
    }

    /** The geocoder answers Shanghai for any fix, as the device's geocoder would. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("上海市");
            address.setLocality("上海市");
            address.setSubLocality("黄浦区");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void b2CityPickFiltersTheListAndTheFixIsStored() throws Exception {
        publish(me, "外滩夜游", "1", "上海市", 0);
        publish(me, "长城徒步", "1", "北京市", 0);
        grantLocation();
        openHome();
        // Before a city is picked both cities' activities are listed.
        waitFor(() -> count(list()) == 2);
        // 还没有定位结果：显示默认城市，不上报
        TextView label = home.findViewById(R.id.tvLocation);
        assertEquals("上海市", label.getText().toString());
        // No fix has been reported yet, so the user's server record still has a NaN latitude.
        assertTrue(Double.isNaN(me.latitude));

        // Gives the device a fix; the app only sends it when the city dialog is used below.
        locatedAt(31.2304, 121.4737);
        label.performClick();
        settle();
        // The city picker is the first ListView in the latest dialog's window.
        ListView cities = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        cities.performItemClick(null, 0, 0);
        // The reported place holds the geocoded city and sub-locality as "city" and "county", and
        // the stored latitude equals the fix.
        waitFor(() -> me.place.containsKey("city"));
        assertEquals("上海市", me.place.get("city"));
        assertEquals("黄浦区", me.place.get("county"));
        assertEquals(31.2304, me.latitude, 1e-6);
        // Once located, the first entry names the located city.
        assertEquals("当前定位：上海", cities.getAdapter().getItem(0));
        // the located city lists what picking it from the list does
        cities.performItemClick(null, 0, 0);
        waitFor(() -> texts(list(), R.id.tv_title).equals(List.of("外滩夜游")));

        // Entry 1 selects Beijing; the label drops the 市 suffix.
        cities.performItemClick(null, 1, 1);
        waitFor(() -> texts(list(), R.id.tv_title).equals(List.of("长城徒步")));
        assertEquals("北京", label.getText().toString());
        // 下拉刷新、加载更多都仍只取选中城市的活动
        for (int i = 1; i <= 5; i++) {
            // Five Beijing activities plus one Shanghai activity: the refresh must show exactly
            // the five Beijing ones, newest first, and load more must add only the older Beijing
            // activity, for a total of 6 with no Shanghai row.
            publish(me, "北京" + i, "1", "北京市", 0);
        }
        publish(me, "外滩夜跑", "1", "上海市", 0);
        SmartRefreshLayout srl = home.findViewById(R.id.srlBaseHttpRecycler);
        srl.getChildAt(0).scrollTo(0, 0);
        drag(srl, 300);
        waitFor(() -> texts(list(), R.id.tv_title).equals(List.of("北京5", "北京4", "北京3", "北京2", "北京1")));
        loadMore(srl, srl.getChildAt(0));
        waitFor(() -> count(list()) == 6);
        assertEquals("长城徒步", texts(list(), R.id.tv_title).get(5));
    }

    @Test
    public void b2DeniedLocationIsNotAskedForAgainOnEachReturn() {
        // setup() runs the activity through create, start and resume, during which it asks for
        // location permission.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // 用户拒绝：系统的权限对话框关上，主页回到前台
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // A pause and resume stands for returning to the home screen after the system dialog
        // closes.
        controller.pause().resume();
        // The same request object means no new permission request was recorded on resume.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void b4SearchSuggestsTitlesAndShowsResults() throws Exception {
        // Two of the three titles contain the search word; the first has two pictures.
        publish(me, "周末爬山", "1", "上海市", 2);
        publish(me, "夜跑", "1", "上海市", 0);
        publish(me, "爬山后聚餐", "1", "上海市", 0);
        openHome();
        home.findViewById(R.id.flSearch).performClick();
        SearchActivity search = (SearchActivity) follow(main);
        RecyclerView suggestions = search.findViewById(R.id.rvBaseRecycler);
        type(search, R.id.et_search, "爬山");
        waitFor(() -> count(suggestions) == 2);
        // Suggestions come newest first.
        assertEquals(List.of("爬山后聚餐", "周末爬山"), texts(suggestions, R.id.tvSearch));
        // 没有相符的标题时清空；清空输入时不等回复就清空
        type(search, R.id.et_search, "潜水");
        waitFor(() -> count(suggestions) == 0);
        type(search, R.id.et_search, "爬山");
        waitFor(() -> count(suggestions) == 2);
        // Checked without waitFor: clearing the input must empty the list at once, not after a
        // reply.
        type(search, R.id.et_search, "");
        assertEquals(0, count(suggestions));
        type(search, R.id.et_search, "爬山");
        waitFor(() -> count(suggestions) == 2);

        // Row 1 is 周末爬山, the older match, so the result list must hold only it.
        suggestions.getChildAt(1).performClick();
        SearchRsultActivity results = (SearchRsultActivity) follow(search);
        RecyclerView rv = results.findViewById(R.id.rvBaseRecycler);
        waitFor(() -> count(rv) == 1);
        assertEquals(List.of("周末爬山"), texts(rv, R.id.tv_title));
        pause();
        ((ViewGroup) rv.findViewById(R.id.mNineGridImageView)).getChildAt(1).performClick();
        assertEquals("2/3", text(follow(results), R.id.tv_toolbar_title));
        // 在结果里收藏
        pause();
        rv.findViewById(R.id.tv_activity_sou_chang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.activities.list.get(0).collectors.contains(me.id));
        // The row's collect count goes from 0 to 1.
        assertEquals(List.of("1"), texts(rv, R.id.tv_activity_sou_chang));
        // 退出登录后：进群只打开登录页
        waitFor(() -> SessionHelper.getInstance().isLoggedIn());
        SpUtils.getInstance().putString("user_id", "");
        pause();
        rv.findViewById(R.id.tv_enter_group).performClick();
        // Entering the group while signed out starts LoginActivity, and after settling no further
        // screen follows.
        assertEquals(LoginActivity.class.getName(), started(results).getComponent().getClassName());
        settle();
        assertNull(nextScreen(results));
    }

    @Test
    public void b5CollectOnHomeChangesIconCountAndServer() throws Exception {
        publish(user("13800000002", "阿强", Double.NaN, Double.NaN), "羽毛球", "1", "上海市", 0);
        openHome();
        waitFor(() -> count(list()) == 1);
        TextView collect = list().findViewById(R.id.tv_activity_sou_chang);
        assertFalse(collected(collect));
        collect.performClick();
        // The count text becomes "1" and the icon takes the accent colour; the backend then lists
        // exactly the signed-in user as collector.
        waitFor(() -> texts(list(), R.id.tv_activity_sou_chang).equals(List.of("1")));
        assertTrue(collected(list().findViewById(R.id.tv_activity_sou_chang)));
        assertEquals(List.of(me.id), new ArrayList<>(backend.activities.list.get(0).collectors));
    }

    @Test
    public void b6PreviewShowsTheTappedImageAndSwipes() throws Exception {
        publish(me, "看展", "1", "上海市", 2);
        openHome();
        waitFor(() -> count(list()) == 1);
        ViewGroup grid = list().findViewById(R.id.mNineGridImageView);
        // Two pictures give three grid cells, counting the cover.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        PreviewImageActivity preview = (PreviewImageActivity) follow(main);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        TextView title = preview.findViewById(R.id.tv_toolbar_title);
        // The preview opens on the tapped index, and its title is position + 1 over the total:
        // item 1 of 3 shows "2/3", item 2 shows "3/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
    }

    @Test
    public void b7NearbyPeoplePageByEightNearestFirst() throws Exception {
        // Neighbours are placed 0.001° of latitude apart, due north. One degree of latitude is
        // about 111.2 km, so neighbour 1 is about 111 m away, which is the distance the first row
        // must show.
        me.latitude = 31.23;
        me.longitude = 121.47;
        for (int i = 1; i <= 9; i++) {
            // Only the first four neighbours get a signature; the rest get an empty string.
            user("1390000000" + i, "邻居" + i, 31.23 + i * 0.001, 121.47).remark = i <= 4 ? "我是邻居" + i : "";
        }
        // A far-off user is still listed, after the nine neighbours: 9 + 1 = 10 rows once both
        // pages load.
        user("13900000010", "远方", 39.9, 116.4);
        openHome();
        home.findViewById(R.id.fl_team_people_more).performClick();
        PeopleNearbyActivity nearby = (PeopleNearbyActivity) follow(main);
        RecyclerView rv = nearby.findViewById(R.id.rvBaseRecycler);
        // The first page holds eight people, nearest first; the second page adds the remaining
        // two.
        waitFor(() -> count(rv) == 8);
        assertEquals("邻居1", texts(rv, R.id.tv_name).get(0));
        assertEquals("111米", texts(rv, R.id.tv_location).get(0));
        loadMore(nearby.findViewById(R.id.srlBaseHttpRecycler), rv);
        waitFor(() -> count(rv) == 10);
        // rows scrolled in show each person's own signature, or none
        List<String> names = texts(rv, R.id.tv_name), signatures = texts(rv, R.id.tv_signature);
        for (int i = 0; i < names.size(); i++) {
            assertTrue(names.get(i) + ": " + signatures.get(i), signatures.get(i).isEmpty() || signatures.get(i).equals("我是" + names.get(i)));
        }

        // Scrolls back so child 0 is the nearest neighbour's row before clicking it.
        rv.scrollToPosition(0);
        settle();
        rv.getChildAt(0).performClick();
        UserInformationActivity profile = (UserInformationActivity) follow(nearby);
        waitFor(() -> "邻居1".equals(text(profile, R.id.tvNickname)));
        // Not yet friends, so the profile offers to add a friend.
        assertEquals("添加好友", text(profile, R.id.btnSubmit));
    }

    /** Home → the top person named so → their profile. */
    private MyInformationActivity2 topPerson(String name) {
        RecyclerView people = home.findViewById(R.id.rv_team_people);
        // Clicks the child at the index where the name appears among the shown nicknames, then
        // waits for the profile to load that person.
        waitFor(() -> texts(people, R.id.tvNickname).contains(name));
        people.getChildAt(texts(people, R.id.tvNickname).indexOf(name)).performClick();
        MyInformationActivity2 profile = (MyInformationActivity2) follow(main);
        waitFor(() -> name.equals(text(profile, R.id.tvNickname)));
        return profile;
    }

    private static RecyclerView tabList(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Throws through fragment() if the tab fragment is missing, and waits until its list has
        // at least one row.
        RecyclerView rv = fragment(activity, cls).getView().findViewById(R.id.rvBaseRecycler);
        waitFor(() -> count(rv) > 0);
        return rv;
    }

    @Test
    public void b8ProfilesOfOthersAndOwn() throws Exception {
        User other = user("13800000002", "阿强", Double.NaN, Double.NaN);
        other.remark = "爱爬山";
        // The sign line and the labels are checked on the profile below.
        other.labels = List.of("户外", "摄影");
        publish(other, "阿强的活动", "1", "上海市", 0);
        publish(me, "小明的活动", "1", "上海市", 0);
        // A review addressed to the other user; the review tab must show its text.
        ActivityApi.Evaluation review = new ActivityApi.Evaluation();
        review.userId = other.id;
        review.evaName = "小红";
        review.text = "队长很靠谱";
        review.img = List.of();
        backend.activities.evaluations.add(review);
        openHome();

        MyInformationActivity2 profile = topPerson("阿强");
        assertEquals("阿强的资料", text(profile, R.id.title));
        assertEquals("爱爬山", text(profile, R.id.tv_sign));
        assertEquals(List.of("户外", "摄影"), texts(profile.findViewById(R.id.id_flowlayout), View.NO_ID));
        // Not friends yet, so the submit button offers to add a friend.
        waitFor(() -> "添加好友".equals(text(profile, R.id.btnSubmit)));
        RecyclerView activities = tabList(profile, ActivityListFragment2.class);
        assertEquals(List.of("阿强的活动"), texts(activities, R.id.tv_title));
        // 下拉刷新后仍是这个人的活动
        drag(fragment(profile, ActivityListFragment2.class).getView().findViewById(R.id.srlBaseHttpRecycler), 300);
        assertEquals(List.of("阿强的活动"), texts(activities, R.id.tv_title));
        assertEquals(List.of("队长很靠谱"), texts(tabList(profile, ReviewFragment.class), R.id.content));

        // 成为好友之后：发起会话
        post("friends/addfriend", "userId", me.id, "friends_imid", other.imid, "name", "小明", "img", "");
        post("friends/addimfriend", "id", backend.social.notices.get(0).id, "status", 1);
        MyInformationActivity2 friend = topPerson("阿强");
        waitFor(() -> "发起会话".equals(text(friend, R.id.btnSubmit)));

        // 我的页 → 自己的资料
        main.findViewById(R.id.rl_user_info).performClick();
        MyInformationActivity2 mine = (MyInformationActivity2) follow(main);
        assertEquals("我的资料", text(mine, R.id.title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.editor).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(List.of("小明的活动"), texts(tabList(mine, ActivityListFragment2.class), R.id.tv_title));
    }

    @Test
    public void b9FriendRequestReachesTheOtherUser() throws Exception {
        User other = user("13800000002", "阿强", Double.NaN, Double.NaN);
        publish(other, "阿强的活动", "1", "上海市", 0);
        openHome();
        MyInformationActivity2 profile = topPerson("阿强");
        waitFor(() -> "添加好友".equals(text(profile, R.id.btnSubmit)));
        profile.findViewById(R.id.btnSubmit).performClick();
        AddContactActivity add = (AddContactActivity) follow(profile);
        // The request form is prefilled with the sender's name before it is replaced by a message.
        assertEquals("小明", text(add, R.id.inputname));
        type(add, R.id.inputname, "我是小明");
        click(add, R.id.add_friends);
        waitFor(() -> "消息以发送,等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        SocialApi.Notice notice = backend.social.notices.get(0);
        // The server records a notice of type 1 addressed to the other user, whose object carries
        // the sender's id and the typed message as "name".
        assertEquals(other.id, notice.userId);
        assertEquals(1, notice.type);
        assertEquals(me.id, notice.object.get("userId"));
        assertEquals("我是小明", notice.object.get("name"));
    }

    @Test
    public void b3CategoryIconOpensItsTabWhereCollectTogglesBack() throws Exception {
        User other = user("13800000002", "阿强", Double.NaN, Double.NaN);
        publish(other, "羽毛球", "1", "上海市", 2);
        // Category "2" goes to a different tab, so the category "1" tab must list only 羽毛球.
        publish(other, "点火活动", "2", "上海市", 0);
        openHome();
        // Also waits for the cached type list, which the category screen's tabs are built from.
        waitFor(() -> count(list()) > 0 && CacheManager.getInstance().getString("com.lewan.ring.action.activity.type") != null);
        home.findViewById(R.id.iv_and_the_wind).performClick();
        ActiveActivity active = (ActiveActivity) follow(main);
        ViewPager pager = active.findViewById(R.id.pager);
        // The icon opens the category screen on page 1, after the 推荐 tab.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(List.of("推荐", "招风", "点火", "离家出走", "风行酒热", "运动", "公益"), texts(active.findViewById(R.id.indicator), View.NO_ID));
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds page 1's fragment.
        Fragment tab = active.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        RecyclerView rv = tab.getView().findViewById(R.id.rvBaseRecycler);
        waitFor(() -> count(rv) > 0);
        assertEquals(List.of("羽毛球"), texts(rv, R.id.tv_title));
        pause();
        ((ViewGroup) rv.findViewById(R.id.mNineGridImageView)).getChildAt(1).performClick();
        assertEquals("2/3", text(follow(active), R.id.tv_toolbar_title));

        ActivityApi.Activity activity = backend.activities.list.get(0);
        pause();
        rv.findViewById(R.id.tv_activity_sou_chang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.collectors.contains(me.id));
        assertEquals(List.of("1"), texts(rv, R.id.tv_activity_sou_chang));
        pause();
        // A second click undoes the first: the collector list empties and the count goes back to
        // "0".
        rv.findViewById(R.id.tv_activity_sou_chang).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.collectors.isEmpty());
        assertEquals(List.of("0"), texts(rv, R.id.tv_activity_sou_chang));
        // 已退出登录：点发起人头像只打开登录页
        SpUtils.getInstance().putString("user_id", "");
        pause();
        rv.findViewById(R.id.ivAvatar).performClick();
        // The avatar opens only the login screen; the following nextScreen call is expected to
        // return null.
        assertEquals(LoginActivity.class.getName(), nextScreen(active).getComponent().getClassName());
        assertNull(nextScreen(active));
    }

    @Test
    public void errorRepliesLeaveTheScreenAsItWas() throws Exception {
        User other = user("13800000002", "阿强", Double.NaN, Double.NaN);
        publish(other, "羽毛球", "1", "上海市", 0);
        openHome();
        waitFor(() -> count(list()) == 1);
        // 自己还没有位置：附近的人给出服务器的提示
        home.findViewById(R.id.fl_team_people_more).performClick();
        RecyclerView people = follow(main).findViewById(R.id.rvBaseRecycler);
        waitFor(() -> "暂未获取到您的位置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(people));
        // 活动已被删除：收藏不生效
        post("activity/delac", "activity_id", backend.activities.list.get(0).id);
        list().findViewById(R.id.tv_activity_sou_chang).performClick();
        settle();
        // The collect click on a deleted activity leaves both the count and the icon unchanged.
        assertEquals(List.of("0"), texts(list(), R.id.tv_activity_sou_chang));
        assertFalse(collected(list().findViewById(R.id.tv_activity_sou_chang)));
        // 发起人的账号已不在：资料页提示
        backend.account.users.remove(other.id);
        list().findViewById(R.id.ivAvatar).performClick();
        follow(main);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
