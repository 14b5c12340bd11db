/*
 * Robolectric tests driving activity creation through the app's real screens: the create screen
 * with its cover, text, heading and picture blocks, the kind chooser, the finish form, publishing
 * to the Backend, saved drafts, and the map of an activity's place. Each test gets a fresh
 * Backend, three small image files in the app's pictures directory for the album to list, and a
 * last known location; start then signs a user in and opens MainActivity2 into the shared main
 * field. Helpers build on each other: openCreate calls start then the create button, block goes
 * through editor, category and time go through choose, and pick follows the album screen a click
 * opened. Most helpers call pause() before their click, and that order is kept throughout.
 */
package com.cydaren.team.activity.home;

import static com.cydaren.team.Fixtures.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.team.R;
import com.cydaren.team.activity.LocationActivity;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.activity.MyTheDraftActivity;
import com.cydaren.team.activity.PostedOkActivity;
import com.cydaren.team.cache.DataCache;
import com.cydaren.team.model.ActivitiesCreateModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ActivityApi;
import server.Backend;

/**
 * Jobs C1 (create an activity), C2 (drafts) and D5 (the activity's place on the map), each from the
 * main screen of a signed-in user, then the refusals of each creation step.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {
    /**
     * Longer than 15 characters, so it passes the minimum length a text block enforces.
     */
    private static final String TEXT = "早上八点断桥集合，沿北山路骑到苏堤，全程约十五公里。";
    private Backend backend;
    /**
     * Set by start; openCreate, openFromHome and the draft test all rely on it.
     */
    private MainActivity2 main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Each file holds just the bytes of its name; tests pick album rows by index, and
        // createActivity expects row 1 to be b_lake.jpg.
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (String name : new String[]{"a_cover.jpg", "b_lake.jpg", "c_hill.jpg"}) {
            Files.write(new File(pictures, name).toPath(), name.getBytes(UTF_8));
        }
        // the place screen offers the typed name at the last known fix when the geocoder finds nothing
        locatedAt(30.259, 120.148);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void createActivity() {
        Activity create = openCreate("13800000001");
        cover(create);
        type(create, R.id.et_title, "周末西湖骑行");
        type(create, R.id.et_remark, "环湖骑行一圈，结束后野餐");
        // The text block lands at position 0 and the heading at 1; the two pictures picked next
        // take positions 2 and 3.
        block(create, R.id.fl_insert_text, TEXT);
        block(create, R.id.fl_insert_title, "路线安排");
        pause();
        click(create, R.id.fl_insert_img);
        pick(create, 1, 2);
        RecyclerView blocks = create.findViewById(R.id.recycler_view);
        pause();
        // Opens the picture at position 3 in a preview; after its 完成 only one picture is left, as
        // the final rows show.
        blocks.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity preview = follow(create);
        tap(preview, "完成");
        back(create, preview);
        tap(create, "排序");
        Activity sort = follow(create);
        // Dragging row 1 onto row 0 moves the heading above the text block, checked by the first
        // two rows.
        drag(sort.findViewById(R.id.recycler_view), 1, 0);
        tap(sort, "完成");
        back(create, sort);
        // the heading, now first, is edited in its place
        pause();
        blocks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity heading = follow(create);
        type(heading, R.id.et_content, "路线和集合地点");
        tap(heading, "完成");
        back(create, heading);
        List<String> rows = contents(blocks);
        // Three blocks remain: the edited heading, the text, and the picture whose path ends in
        // b_lake.jpg.
        assertEquals(List.of("路线和集合地点", TEXT), rows.subList(0, 2));
        assertTrue(rows.get(2).endsWith("b_lake.jpg") && rows.size() == 3);

        tap(create, "下一步");
        Activity kind = follow(create);
        click(kind, R.id.tv_one_activity);
        Activity finish = follow(kind);
        // the image left is uploaded; the cover (uploaded by the editor) and the removed image are not
        waitFor(() -> backend.files.size() == 2);
        // Category index 4 is stored as "5", as the map below asserts.
        category(finish, 4);
        place(finish);
        type(finish, R.id.et_detailed_address, "断桥东侧停车场");
        // The values fill the picker's columns in order: year, month, day, hour, minute, and are
        // stored as "2030-05-18 08-00".
        time(finish, R.id.rl_start_time, 2030, 5, 18, 8, 0);
        time(finish, R.id.rl_end_time, 2030, 5, 18, 12, 0);
        time(finish, R.id.rl_registration_deadline, 2030, 5, 17, 20, 0);
        // Index 0 is online prepaid, stored as jyfs "线上预付-平台担保".
        pay(finish, 0);
        type(finish, R.id.et_money, "80");
        type(finish, R.id.et_details, "场地费50元，保险30元");
        type(finish, R.id.et_will_num, "20");
        finish.findViewById(R.id.rb1).performClick();
        finish.findViewById(R.id.rb2).performClick();
        // After the two radio taps the requirement box is visible and hdyqsm is stored as "1".
        assertEquals(View.VISIBLE, finish.findViewById(R.id.fl_activities_require).getVisibility());
        type(finish, R.id.et_activities_require, "自带头盔");
        tap(finish, "发布活动");
        // Publishing finishes the form, the kind chooser and the create screen, and starts
        // PostedOkActivity.
        waitFor(finish::isFinishing);
        assertEquals(PostedOkActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kind.isFinishing() && create.isFinishing());

        ActivityApi.Activity stored = backend.activities.list.get(0);
        // Keys filled from the account and the location fix are filtered out, so the map compares
        // only what the form sent; latitude and longitude come from the fix set in setUp.
        assertEquals(Map.ofEntries(Map.entry("title", "周末西湖骑行"), Map.entry("remark", "环湖骑行一圈，结束后野餐"),
                Map.entry("activity_wz", "断桥残雪"), Map.entry("activity_xxwz", "断桥东侧停车场"), Map.entry("latitude", "30.259"),
                Map.entry("longitude", "120.148"), Map.entry("category", "5"), Map.entry("date1", "2030-05-18 08-00"),
                Map.entry("endtime1", "2030-05-18 12-00"), Map.entry("bm_off_time", "2030-05-17 20-00"), Map.entry("type", "0"),
                Map.entry("jyfs", "线上预付-平台担保"), Map.entry("price", "80"), Map.entry("fybh", "场地费50元，保险30元"),
                Map.entry("num", "20"), Map.entry("hdyqsm", "1"), Map.entry("hdyqqt", "自带头盔")),
                stored.fields.entrySet().stream().filter(e -> !List.of("userId", "imid", "countries", "province", "city", "county").contains(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        // Four text entries: the cover, the heading and the text in editor order, then the
        // picture.
        List<String> text = stored.text.stream().map(t -> t.get("text")).collect(Collectors.toList());
        // the cover once, the texts in the editor's order, then the picture
        assertEquals(List.of("路线和集合地点", TEXT), text.subList(1, 3));
        assertEquals(4, text.size());
        // Exactly two distinct uploaded-file URLs, the cover and the picture.
        assertEquals(2, text.stream().filter(t -> t.startsWith(Backend.FILES)).distinct().count());

        // after a pull-down on the home list it is there, and its detail shows what was entered
        Activity detail = openFromHome("周末西湖骑行");
        assertEquals("环湖骑行一圈，结束后野餐", text(detail, R.id.tv_activity_deatils));
        assertEquals("2030-05-18 08-00 至 2030-05-18 12-00", text(detail, R.id.tv_activity_time));
        assertEquals("断桥残雪  断桥东侧停车场", text(detail, R.id.tv_activity_location));
        assertEquals("线上预付-平台担保", text(detail, R.id.tv_activity_pay_type));
        assertEquals("80元", text(detail, R.id.tv_activity_pay_money));
        assertEquals("场地费50元，保险30元", text(detail, R.id.tv_activity_money_deatils));
        // The detail lists the heading, the text and the same picture URL that was stored.
        assertEquals(List.of("路线和集合地点", TEXT, text.get(3)), contents(detail.findViewById(R.id.rvBaseRecycler)));
    }

    @Test
    public void drafts() {
        Activity create = openCreate("13800000002");
        cover(create);
        type(create, R.id.et_title, "读书会");
        tap(create, "存草稿");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Finishing the create screen leaves main on top for the next taps.
        create.finish();

        tap(main, "我的");
        settle();
        click(main, R.id.fl_my_thedraft);
        Activity list = follow(main);
        assertTrue(list instanceof MyTheDraftActivity);
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        View row = rows.getChildAt(0);
        assertEquals("读书会", text(row, R.id.title));

        // resuming: the title is back and the cover is uploaded again
        row.performClick();
        Activity resumed = follow(list);
        assertEquals("读书会", text(resumed, R.id.et_title));
        // Resuming re-uploads the cover, so the count goes from 1 to 2.
        waitFor(() -> backend.files.size() == 2);

        // Long-pressing the row asks for confirmation; the positive button empties both the list
        // and the cached "save" list while the resumed screen stays open.
        row.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确认删除该草稿？", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(((List<?>) DataCache.get(list).getAsObject("save")).isEmpty());

        // the resumed draft takes pictures, is saved again and is published with them
        pause();
        click(resumed, R.id.fl_insert_img);
        pick(resumed, 1, 2);
        pause();
        tap(resumed, "存草稿");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving again after the delete writes one draft back to the cache.
        assertEquals(1, ((List<?>) DataCache.get(list).getAsObject("save")).size());
        type(resumed, R.id.et_remark, "每月读一本书");
        tap(resumed, "下一步");
        Activity kind = follow(resumed);
        click(kind, R.id.tv_long_activity);
        Activity finish = follow(kind);
        // Four files: the two cover uploads plus the two pictures picked on the resumed screen.
        waitFor(() -> backend.files.size() == 4);
        place(finish);
        category(finish, 0);
        pay(finish, 1);
        type(finish, R.id.input_time, "每月第一个周六");
        tap(finish, "发布活动");
        waitFor(finish::isFinishing);
        List<String> text = backend.activities.list.get(0).text.stream().map(t -> t.get("text")).collect(Collectors.toList());
        // Three distinct file URLs in the posted text: the cover once and the two pictures.
        assertEquals(3, text.stream().filter(t -> t.startsWith(Backend.FILES)).distinct().count());
    }

    @Test
    public void placeOnMap() throws Exception {
        // Stored directly so the activity's picture URL resolves on the Backend.
        backend.files.put("lake.jpg", "lake".getBytes(UTF_8));
        String owner = backend.account.register("13800000009", "123456").id;
        // Posted as a long-term activity with fixed coordinates and a free payment kind.
        post("activity/fabuactivity", "userId", owner, "title", "西湖夜跑", "type", 1, "activity_time", "每周三晚上", "activity_wz", "断桥残雪",
                "activity_xxwz", "北山街", "latitude", "30.259", "longitude", "120.148", "jyfs", "免费", "text", List.of(Backend.FILES + "lake.jpg"));
        start("13800000003");
        Activity detail = openFromHome("西湖夜跑");
        click(detail, R.id.tv_activity_location);
        Activity map = follow(detail);
        assertTrue(map instanceof LocationActivity);
        ViewGroup mapView = map.findViewById(R.id.map);
        waitFor(() -> mapView.getChildCount() > 0 && mapView.getChildAt(0).getWidth() > 0);
        View marker = mapView.getChildAt(0);
        // The marker's centre lies within one pixel of the map's centre, so the map opens centred
        // on the place.
        assertEquals(mapView.getWidth() / 2f, marker.getLeft() + marker.getWidth() / 2f, 1);
        assertEquals(mapView.getHeight() / 2f, marker.getTop() + marker.getHeight() / 2f, 1);
        marker.performClick();
        // Tapping the marker adds an info view as the map's last child showing the activity title.
        assertEquals("西湖夜跑", text(mapView.getChildAt(mapView.getChildCount() - 1), R.id.title));

        // no navigation app on the device: a toast, the map stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(map, "导航");
        assertEquals("未安装地图导航应用", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        // Switched off again so the navigation intent is simply recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(map, "导航");
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The route URI carries the stored coordinates and place name as destination, with the
        // source coordinates left empty.
        assertEquals("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=30.259&dlon=120.148&dname=断桥残雪&dev=0&t=2",
                navigate.getDataString());

        // the activity's picture is not on the server: the place still gets its marker
        Activity plain = open(LocationActivity.class, LocationActivity.newIntent(detail, "30.259", "120.148", "西湖夜跑", "断桥残雪", Backend.FILES + "gone.jpg"));
        ViewGroup plainMap = plain.findViewById(R.id.map);
        waitFor(() -> plainMap.getChildCount() > 0);
    }

    @Test
    public void stepsRefuseMissingFields() {
        Activity create = openCreate("13800000004");
        // The create screen checks the title before the cover, so an empty form first reports the
        // title.
        refused(create, "下一步", "请填写活动标题");
        type(create, R.id.et_title, "周末西湖骑行");
        refused(create, "下一步", "请上传封面");
        pause();
        refused(create, "存草稿", "请上传封面后保存");
        pause();
        click(create, R.id.fl_insert_img);
        assertEquals("请先上传封面", ShadowToast.getTextOfLatestToast());
        Activity text = editor(create, R.id.fl_insert_text);
        refused(text, "完成", "内容不能为空");
        // This is 14 characters, one short of the 15-character minimum, so 完成 is refused.
        type(text, R.id.et_content, "早上八点断桥集合，沿北山路骑");
        refused(text, "完成", "内容不能少于15个字符");
        text.finish();
        Activity heading = editor(create, R.id.fl_insert_title);
        refused(heading, "完成", "标题内容不能为空");
        // This heading is 17 characters, over the 15-character maximum.
        type(heading, R.id.et_content, "路线安排和集合地点以及注意事项说明");
        refused(heading, "完成", "标题内容不能超过15个字符");
        heading.finish();
        cover(create);
        refused(create, "下一步", "请简单的描述一下活动内容~");
        type(create, R.id.et_remark, "环湖骑行一圈");
        tap(create, "下一步");
        Activity kind = follow(create);
        click(kind, R.id.tv_one_activity);

        // single activity: place, category, start, end, payment, amount, fee detail and deadline missing in turn
        Activity finish = follow(kind);
        refused(finish, "发布活动", "请选择地址");
        place(finish);
        refused(finish, "发布活动", "请选择活动类型");
        category(finish, 0);
        refused(finish, "发布活动", "请选择活动开始时间");
        time(finish, R.id.rl_start_time, 2030, 5, 18, 8, 0);
        refused(finish, "发布活动", "请选择活动结束时间");
        time(finish, R.id.rl_end_time, 2030, 5, 18, 12, 0);
        refused(finish, "发布活动", "请选择付费方式");
        // Index 2 is the estimate kind, which still asks for an amount and a fee detail.
        pay(finish, 2);
        refused(finish, "发布活动", "请输入付款金额");
        type(finish, R.id.et_money, "80");
        refused(finish, "发布活动", "请填写费用明细");
        type(finish, R.id.et_details, "约80元");
        refused(finish, "发布活动", "请选择活动结束时间");
        // Closing the form returns to the kind chooser for the long-term case.
        finish.finish();

        // long-term activity, free: no amount asked, only the typed time; with it the activity is posted
        pause();
        click(kind, R.id.tv_long_activity);
        Activity lasting = follow(kind);
        // A long-term activity has no start-time row; the free kind hides the amount field.
        assertEquals(View.GONE, lasting.findViewById(R.id.rl_start_time).getVisibility());
        place(lasting);
        category(lasting, 0);
        pay(lasting, 1);
        assertEquals(View.GONE, lasting.findViewById(R.id.et_money).getVisibility());
        refused(lasting, "发布活动", "请输入活动时间");
        // None of the refused taps stored an activity.
        assertTrue(backend.activities.list.isEmpty());
        type(lasting, R.id.input_time, "每周六上午");
        tap(lasting, "发布活动");
        waitFor(lasting::isFinishing);
        ActivityApi.Activity stored = backend.activities.list.get(0);
        // Stored as type "1" with the typed time, jyfs "免费" and an empty date1.
        assertEquals(List.of("1", "每周六上午", "免费", ""), List.of(stored.get("type"), stored.get("activity_time"), stored.get("jyfs"), stored.get("date1")));
    }

    @Test
    public void withoutCachedCategoriesTimesAreStillPicked() {
        Activity create = openCreate("13800000005");
        cover(create);
        type(create, R.id.et_title, "周末西湖骑行");
        type(create, R.id.et_remark, "环湖骑行一圈");
        tap(create, "下一步");
        Activity kind = follow(create);
        // The cached activity types are removed after the chooser opens, so the form opens without
        // categories; times still pick and the category row stays empty.
        CacheManager.getInstance().remove("com.lewan.ring.action.activity.type");
        click(kind, R.id.tv_one_activity);
        Activity finish = follow(kind);
        time(finish, R.id.rl_start_time, 2030, 5, 18, 8, 0);
        assertEquals("2030-05-18 08-00", text(finish, R.id.tv_start_time));
        pause();
        click(finish, R.id.rl_action_category);
        assertEquals("", text(finish, R.id.tv_action_category));
    }

    /** A signed-in user opens the main screen; its home tab loads the home data and caches the activity types. */
    private void start(String mobile) {
        // Waits until the home tab has cached the activity types under this key, which the
        // category picker reads later.
        signIn(backend, mobile, "小明");
        main = open(MainActivity2.class);
        waitFor(() -> CacheManager.getInstance().getString("com.lewan.ring.action.activity.type") != null);
    }

    /** Opens the create screen from the home tab's create button. */
    private Activity openCreate(String mobile) {
        start(mobile);
        click(main, R.id.tvActivity);
        return follow(main);
    }

    /** Pulls the home list down, taps the row titled title and waits for its detail. */
    private Activity openFromHome(String title) {
        // A 500-pixel downward drag without a long press triggers the home list's pull-down
        // refresh.
        View refresh = main.findViewById(R.id.srlBaseHttpRecycler);
        gesture(refresh, 100, 100, 100, 600, false);
        RecyclerView list = main.findViewById(R.id.rv_activity_recommend);
        // Expects the new activity as the first row; waits until that row's title matches.
        waitFor(() -> list.getChildCount() > 0 && title.equals(text(list.getChildAt(0), R.id.tv_title)));
        list.getChildAt(0).performClick();
        Activity detail = follow(main);
        waitFor(() -> title.equals(text(detail, R.id.tv_title)));
        return detail;
    }

    /** The contents of the blocks a list shows. */
    private static List<String> contents(RecyclerView list) {
        // Reads the adapter's data rather than the views, so blocks scrolled off screen are
        // counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(m -> ((ActivitiesCreateModel) m).getContent()).collect(Collectors.toList());
    }

    /** The tap is refused: the toast shows, the screen stays and opens nothing. */
    private static void refused(Activity screen, String button, String toast) {
        // Records the queued intent before the tap; assertSame afterwards checks the peeked intent
        // is still that same instance.
        Intent last = shadowOf(screen).peekNextStartedActivity();
        tap(screen, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertSame(last, shadowOf(screen).peekNextStartedActivity());
    }

    private void cover(Activity create) {
        // The count is taken first so the wait is relative: one more file than before means the
        // cover was uploaded.
        int uploaded = backend.files.size();
        pause();
        click(create, R.id.tv_add_cover);
        // Album row 0 is taken as the cover.
        pick(create, 0);
        waitFor(() -> backend.files.size() == uploaded + 1);
    }

    /** Opens the text or heading block screen. */
    private static Activity editor(Activity create, int button) {
        pause();
        click(create, button);
        return follow(create);
    }

    private static void block(Activity create, int button, String content) {
        Activity editor = editor(create, button);
        type(editor, R.id.et_content, content);
        tap(editor, "完成");
        back(create, editor);
    }

    private static void place(Activity finish) {
        pause();
        click(finish, R.id.rl_activity_location);
        Activity address = follow(finish);
        type(address, R.id.et_search, "断桥残雪");
        ((EditText) address.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView places = address.findViewById(R.id.lv_places);
        waitFor(() -> places.getChildCount() > 0);
        places.performItemClick(places.getChildAt(0), 0, 0);
        // Confirms the chosen place; back then hands the result to the form.
        click(address, R.id.add_friends);
        back(finish, address);
    }

    /** Picks the index-th category in the category picker. */
    private static void category(Activity finish, int index) {
        pause();
        click(finish, R.id.rl_action_category);
        choose(index);
    }

    /**
     * values are the picker columns in order, e.g. 2030, 5, 18, 8, 0 for year, month, day, hour
     * and minute.
     */
    private static void time(Activity finish, int row, int... values) {
        pause();
        click(finish, row);
        choose(values);
    }

    /** Sets the columns of the picker shown last to values, then taps 确定. */
    private static void choose(int... values) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Columns are found in view-tree order; only the first values.length columns are set, the
        // rest keep their values.
        List<NumberPicker> columns = all(picker, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            columns.get(i).setValue(values[i]);
        }
        tap(picker, "确定");
    }

    /** Payment kind: 0 online prepaid, 1 free, 2 estimate. */
    private static void pay(Activity finish, int index) {
        pause();
        click(finish, R.id.rl_payment_method);
        // The payment options are shown in a popup window, so the list is taken from the latest
        // popup rather than the screen.
        ListView items = all(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        // The index is passed as view, position and id alike.
        items.performItemClick(items.getChildAt(index), index, index);
    }

    /** Picks rows in the album the screen opened (完成 when several) and hands the result back. */
    private static void pick(Activity from, int... rows) {
        Activity album = follow(from);
        ListView list = all(album.getWindow().getDecorView(), ListView.class).get(0);
        for (int row : rows) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // A single pick returns at once; several picks need 完成 to hand the selection back.
        if (rows.length > 1) {
            tap(album, "完成");
        }
        back(from, album);
    }

    /** Long-presses a cell and drags it onto (a little past) another. */
    private static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView, b = list.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        float tx = b.getX() + b.getWidth() / 2f, ty = b.getY() + b.getHeight() / 2f;
        // The end point overshoots by half the distance, e.g. from y 300 to a target at y 100 the
        // drag ends at y 0, so the cell passes the target's centre.
        gesture(list, x, y, tx + (tx - x) / 2, ty + (ty - y) / 2, true);
    }

    private static void gesture(View view, float x, float y, float tx, float ty, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding one second before moving lets a long press register; 20 ms is too short for one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 20));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps 20 ms apart, e.g. from y 100 to 600 each step moves 50 pixels; every
            // event shares the down time.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        settle();
    }
}
