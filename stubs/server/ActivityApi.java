// Part of the backend stand-in (the app's own server, which can't be had, replaced here): home, activities, sign-ups, tickets, evaluations, activities on the map.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.hyphenate.chat.EMClient;

import server.AccountApi.User;
import server.Backend.Req;

import static server.Backend.*;

/**
 * 活动：首页、发布与列表、详情、报名与验票、收藏、群成员、评价、地图上的活动
 */
public final class ActivityApi {
    /** 一个活动：fields 为发布时送来的全部字段（正文 text 除外），其余是服务器的状态 */
    public static final class Activity {
        public String id, groupId, fbtime;
        public final Map<String, String> fields = new HashMap<>();
        /** 正文各段 {id, text}：文字或图片地址，第一段图片即封面 */
        public final List<Map<String, String>> text = new ArrayList<>();
        public int viewNum;
        public final Set<String> collectors = new LinkedHashSet<>();
        public final List<SignUp> signUps = new ArrayList<>();

        public String get(String key) {
            return fields.getOrDefault(key, "");
        }
    }

    /** 一个报名：code 为卷码，checked 为已验票 */
    public static final class SignUp {
        public String userId, code, date;
        public boolean checked;
    }

    /** 一条评价：userId 为被评价的人（活动的评价即发起人） */
    public static final class Evaluation {
        public String id, activityId, userId, evaUserId, evaName, evaImg, text, date;
        public boolean anonymous;
        public List<String> img;
    }

    /** 活动类型是服务器的数据；1–4 为首页的四个入口 */
    private static final String[] TYPES = {"招风", "点火", "离家出走", "风行酒热", "运动", "公益"};
    private static final List<String> COUNTRIES = List.of("中国", "美国", "英国", "加拿大", "澳大利亚", "新西兰", "日本", "韩国", "新加坡", "德国", "法国");
    private static final String IMAGE = "https?://.+\\.(jpg|gif|png)";
    /** 地图上列出这个范围（米）内的活动 */
    private static final double NEARBY = 50000;

    /** 按发布先后存放 */
    public final List<Activity> list = new ArrayList<>();
    public final List<Evaluation> evaluations = new ArrayList<>();
    private final Backend b;

    ActivityApi(Backend b) {
        this.b = b;
        b.route("home/selectlist", this::home);
        b.route("activity/fabuactivity", this::create);
        b.route("activity/findAllactivity", this::list);
        b.route("activity/gettitle", this::titles);
        b.route("activity/findactivity", this::detail);
        b.route("activity/dzfindbm", this::members);
        b.route("activity/bm", this::signUp);
        b.route("activity/viewnum", this::collect);
        b.route("activity/groupusers", this::groupUsers);
        b.route("activity/activitylist", this::userActivities);
        b.route("activity/delac", q -> list.removeIf(a -> a.id.equals(q.s("activity_id"))) ? ok("") : fail("活动不存在"));
        b.route("activity/saoma", this::checkTicket);
        b.route("activity/countries", q -> ok(COUNTRIES));
        b.route("evaluation/addevaactivity", this::evaluate);
        b.route("evaluation/selectfindAllactivity", q -> ok(evaluations(e -> e.activityId.equals(q.s("activity_id")), 1, 0)));
        b.route("evaluation/selectfindAll", q -> ok(evaluations(e -> e.userId.equals(q.s("userId")), q.i("page"), q.i("size"))));
        b.route("evaluation/delete", q -> evaluations.removeIf(e -> e.id.equals(q.s("id"))) ? ok("") : fail("评价不存在"));
        b.route("zbdr/selectweizhi", this::nearby);
    }

    Activity find(String id) {
        return list.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    static SignUp signUpOf(Activity a, String userId) {
        return a.signUps.stream().filter(s -> s.userId.equals(userId)).findFirst().orElse(null);
    }

    /** 封面：正文第一段为图片时即它 */
    static String cover(Activity a) {
        return !a.text.isEmpty() && a.text.get(0).get("text").matches(IMAGE) ? a.text.get(0).get("text") : "";
    }

    /** 这个用户不能报名的原因，能报名时为 null */
    String refusal(Activity a, String userId) {
        if (b.account.users.get(userId) == null) {
            return "请先登录";
        }
        if (userId.equals(a.get("userId"))) {
            return "您是该活动的发起人";
        }
        if (signUpOf(a, userId) != null) {
            return "您已报名";
        }
        int max = toInt(a.get("num"));
        if (max > 0 && a.signUps.size() >= max) {
            return "报名人数已满";
        }
        try {
            if (!a.get("bm_off_time").isEmpty() && new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.CHINA).parse(a.get("bm_off_time")).getTime() < System.currentTimeMillis()) {
                return "报名已截止";
            }
        } catch (ParseException ignored) {
            // 截止时间写法不明时不限
        }
        return null;
    }

    /** 报名：发给用户一个卷码，把他加进活动群，通知发起人；不能报名时返回原因 */
    String join(Activity a, String userId) {
        String refusal = refusal(a, userId);
        if (refusal == null) {
            SignUp s = new SignUp();
            s.userId = userId;
            s.code = String.valueOf(10000000 + b.random.nextInt(90000000));
            s.date = now();
            a.signUps.add(s);
            EMClient.getInstance().groupManager().addMember(a.groupId, b.account.users.get(userId).imid);
            b.social.notify(a.get("userId"), 7, about(a, b.account.brief(userId, "userId")));
        }
        return refusal;
    }

    /** 通知内容里加上活动的标题和编号 */
    static Map<String, Object> about(Activity a, Map<String, Object> object) {
        object.put("title", a.get("title"));
        object.put("activity_id", a.id);
        return object;
    }

    /** 列表里的一项：发起人在 user 的第一位，其后是报名的人；uid 为提问的用户是否收藏 ("1"/"0") */
    private Map<String, Object> row(Activity a, String asker) {
        List<Object> users = new ArrayList<>();
        users.add(b.account.brief(a.get("userId"), "userId"));
        a.signUps.forEach(s -> users.add(b.account.brief(s.userId, "userId")));
        SignUp mine = signUpOf(a, asker);
        return map("id", a.id, "uid", a.collectors.contains(asker) ? "1" : "0", "userId", a.get("userId"), "groupId", a.groupId,
                "title", a.get("title"), "remark", a.get("remark"), "type", toInt(a.get("type")), "date1", a.get("date1"),
                "endtime1", a.get("endtime1"), "fbtime", a.fbtime, "jyfs", a.get("jyfs"),
                "activity_wz", a.get("activity_wz"), "view_num", a.viewNum, "collection_num", a.collectors.size(),
                "person_num", a.signUps.size(), "active_num", a.viewNum, "fbstatus", 1, "img", cover(a),
                "activity_text", a.text.stream().map(t -> map("text", t.get("text"))).collect(Collectors.toList()),
                "user", users, "code", mine == null ? "" : mine.code);
    }

    private List<Object> rows(List<Activity> activities, String asker) {
        return activities.stream().map(a -> row(a, asker)).collect(Collectors.toList());
    }

    private Activity newActivity(String userId, String title) {
        Activity a = new Activity();
        a.id = b.id();
        a.groupId = b.id();
        EMClient.getInstance().groupManager().setGroupName(a.groupId, GSON.toJson(map("name", title, "img", List.of(b.account.users.get(userId).img))));
        a.fbtime = now();
        a.fields.put("userId", userId);
        a.fields.put("title", title);
        list.add(a);
        return a;
    }

    /** 轮播为新近有封面的活动，活跃用户按发起和参加的活动数排，类型为固定数据 */
    private Map<String, Object> home(Req q) {
        List<Object> figure = newest(list, a -> !cover(a).isEmpty()).stream().limit(5)
                .map(a -> map("picture", cover(a), "activity_id", a.id)).collect(Collectors.toList());
        Map<User, Long> score = new HashMap<>();
        for (User u : b.account.users.values()) {
            score.put(u, list.stream().filter(a -> u.id.equals(a.get("userId")) || signUpOf(a, u.id) != null).count());
        }
        List<User> ranked = b.account.users.values().stream().filter(u -> score.get(u) > 0)
                .sorted(Comparator.comparing(score::get).reversed()).collect(Collectors.toList());
        List<Object> types = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            types.add(map("id", i + 1, "typename", TYPES[i]));
        }
        return ok(map("figure", figure,
                "select3max", ranked.stream().limit(3).map(u -> b.account.brief(u.id, "id")).collect(Collectors.toList()),
                "select3min", ranked.stream().skip(3).limit(6).map(u -> u.img).filter(img -> !img.isEmpty()).collect(Collectors.toList()),
                "activity_type", types));
    }

    /** 发布：存下送来的每个字段，正文逐段存，在聊天服务器上建活动群（群名为 {name 标题, img [发起人头像]}，发起人 imid 为群成员）；应答活动编号 */
    private Map<String, Object> create(Req q) {
        if (b.account.users.get(q.s("userId")) == null) {
            return fail("请先登录");
        }
        if (q.s("title").trim().isEmpty()) {
            return fail("请填写活动标题");
        }
        Activity a = newActivity(q.s("userId"), q.s("title"));
        EMClient.getInstance().groupManager().addMember(a.groupId, q.s("imid"));
        q.p.keySet().stream().filter(key -> !key.equals("text")).forEach(key -> a.fields.put(key, q.s(key)));
        q.list("text").forEach(text -> a.text.add(Map.of("id", b.id(), "text", text)));
        return ok(a.id);
    }

    /** status 为页码（从 1 起），pages 为每页条数；category、title（包含）、city 为空时不筛；另带提问用户发起的活动数 activity_num */
    private Map<String, Object> list(Req q) {
        String user = q.s("userId");
        List<Activity> found = newest(list, a -> (q.s("category").isEmpty() || q.s("category").equals(a.get("category")))
                && a.get("title").contains(q.s("title")) && (q.s("city").isEmpty() || q.s("city").equals(a.get("city"))));
        Map<String, Object> reply = ok(rows(page(found, q.i("status"), q.i("pages")), user));
        reply.put("activity_num", list.stream().filter(a -> user.equals(a.get("userId"))).count());
        return reply;
    }

    /** 标题含关键字的活动标题，至多 10 个 */
    private Map<String, Object> titles(Req q) {
        String keyword = q.s("title").trim();
        return ok(keyword.isEmpty() ? List.of() : newest(list, a -> a.get("title").contains(keyword)).stream()
                .map(a -> a.get("title")).distinct().limit(10).collect(Collectors.toList()));
    }

    /**
     * 详情，浏览数加一；须登录。sign：提问的是发起人时为其用户编号，已报名时为其卷码，否则为 ""
     */
    private Map<String, Object> detail(Req q) {
        Activity a = find(q.s("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        if (b.account.users.get(q.s("userId")) == null) {
            return fail("请先登录");
        }
        a.viewNum++;
        String asker = q.s("userId");
        SignUp mine = signUpOf(a, asker);
        List<Map<String, String>> body = a.text.subList(cover(a).isEmpty() ? 0 : 1, a.text.size());
        Map<String, Object> detail = row(a, asker);
        detail.putAll(map("imgList", a.text.stream().map(t -> t.get("text")).filter(t -> t.matches(IMAGE)).collect(Collectors.toList()),
                "activity_xxwz", a.get("activity_xxwz"), "latitude", a.get("latitude"), "longitude", a.get("longitude"),
                "price", a.get(a.fields.containsKey("budget") ? "budget" : "price"), "fybh", a.get("fybh"),
                "sign", asker.equals(a.get("userId")) ? asker : mine == null ? "" : mine.code,
                "datas", body.stream().map(t -> map("type", t.get("text").matches(IMAGE) ? 1 : 0, "content", t.get("text"))).collect(Collectors.toList())));
        return ok(detail);
    }

    /** 发起人和报名的人（isto 为已验票） */
    private Map<String, Object> members(Req q) {
        Activity a = find(q.s("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        Map<String, Object> leader = b.account.brief(a.get("userId"), "id");
        leader.put("user", a.signUps.stream().map(s -> {
            Map<String, Object> person = b.account.brief(s.userId, "id");
            person.put("isto", s.checked);
            return person;
        }).collect(Collectors.toList()));
        return ok(leader);
    }

    private Map<String, Object> signUp(Req q) {
        Activity a = find(q.s("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        String refusal = join(a, q.s("userId"));
        return refusal == null ? ok(signUpOf(a, q.s("userId")).code) : fail(refusal);
    }

    /** status 1 收藏，其他取消；应答收藏数 */
    private Map<String, Object> collect(Req q) {
        Activity a = find(q.s("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        if (b.account.users.get(q.s("userId")) == null) {
            return fail("请先登录");
        }
        if (q.i("status") == 1) {
            a.collectors.add(q.s("userId"));
        } else {
            a.collectors.remove(q.s("userId"));
        }
        return ok(a.collectors.size());
    }

    /** 活动群的成员：发起人和报名的人 */
    private Map<String, Object> groupUsers(Req q) {
        Activity a = list.stream().filter(x -> x.groupId.equals(q.s("groupId"))).findFirst().orElse(null);
        if (a == null) {
            return fail("群组不存在");
        }
        List<Object> members = new ArrayList<>();
        members.add(map("id", a.get("userId")));
        a.signUps.forEach(s -> members.add(map("id", s.userId)));
        return ok(members);
    }

    /** 用户发起或报名的活动，分页 */
    private Map<String, Object> userActivities(Req q) {
        String user = q.s("userId");
        return ok(rows(page(newest(list, a -> user.equals(a.get("userId")) || signUpOf(a, user) != null), q.i("page"), q.i("size")), user));
    }

    /** 验票：卷码须是这个活动的、还没验过的 */
    private Map<String, Object> checkTicket(Req q) {
        Activity a = find(q.s("activity_id"));
        if (a == null) {
            return fail("活动不存在");
        }
        SignUp s = a.signUps.stream().filter(x -> x.code.equals(q.s("code"))).findFirst().orElse(null);
        if (s == null) {
            return fail("无效的卷码");
        }
        if (s.checked) {
            return fail("该卷码已验证");
        }
        s.checked = true;
        return ok("");
    }

    /** 报名过的人评价活动（status "1" 为匿名），通知发起人 */
    private Map<String, Object> evaluate(Req q) {
        Activity a = find(q.s("activity_id"));
        if (a == null) {
            return fail("活动不存在");
        }
        if (signUpOf(a, q.s("eva_userId")) == null) {
            return fail("参加活动后才能评价");
        }
        if (q.s("text").trim().isEmpty()) {
            return fail("请输入评价内容");
        }
        Evaluation e = new Evaluation();
        e.id = b.id();
        e.activityId = a.id;
        e.userId = a.get("userId");
        e.evaUserId = q.s("eva_userId");
        e.evaName = q.s("eva_name");
        e.evaImg = q.s("eva_img");
        e.text = q.s("text");
        e.img = q.list("img");
        e.anonymous = "1".equals(q.s("status"));
        e.date = now();
        evaluations.add(e);
        b.social.notify(e.userId, 5, about(a, map("userId", e.anonymous ? "" : e.evaUserId, "name", e.anonymous ? "匿名" : e.evaName,
                "img", e.anonymous ? "" : e.evaImg, "type", 5, "anonymous", e.anonymous ? 0 : 1)));
        return ok(e.id);
    }

    /** 评价列表，新的在前；匿名的不露名字和头像 */
    private List<Object> evaluations(Predicate<Evaluation> filter, int page, int size) {
        return page(newest(evaluations, filter), page, size).stream().map(e -> map("id", e.id, "eva_name", e.anonymous ? "匿名" : e.evaName,
                "eva_img", e.anonymous ? "" : e.evaImg, "text", e.text, "date", e.date, "img", e.img)).collect(Collectors.toList());
    }

    /** 给定位置附近（50 公里内）已发布的活动，由近到远 */
    private Map<String, Object> nearby(Req q) {
        double lat = num(q.s("latitude")), lon = num(q.s("longitude"));
        return ok(list.stream().filter(a -> distance(lat, lon, num(a.get("latitude")), num(a.get("longitude"))) <= NEARBY)
                .sorted(Comparator.comparingDouble(a -> distance(lat, lon, num(a.get("latitude")), num(a.get("longitude")))))
                .map(a -> map("id", a.id, "title", a.get("title"), "img", cover(a), "latitude", a.get("latitude"), "longitude", a.get("longitude")))
                .collect(Collectors.toList()));
    }
}
