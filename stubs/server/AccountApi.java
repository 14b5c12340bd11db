// Part of the backend stand-in (the app's own server, which can't be had, replaced here): accounts, SMS codes, profiles, nearby people, app version, feedback.
package server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.Backend.Req;

import static server.Backend.*;

/**
 * 账号：验证码、注册、登录、个人资料、位置与附近的人、版本、意见反馈
 */
public final class AccountApi {
    /** 一个用户；imid 为聊天登录名 */
    public static final class User {
        public String id, imid, mobile = "", password = "", name = "", img = "", sex = "", birthday = "", remark = "";
        public String openId = "", openType = "", lastLogin = "";
        public List<String> labels = new ArrayList<>(), album = new ArrayList<>();
        /** 认证状态：-1 未认证，1 已认证（没有人工审核，提交即通过） */
        public int sm = -1;
        /** 认证资料 (student_*) 和所在地 (countries、province、city、county) */
        public final Map<String, String> student = new HashMap<>(), place = new HashMap<>();
        public double latitude = Double.NaN, longitude = Double.NaN;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** 手机号 → 最近发出、尚未用掉的验证码 */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** 服务器所持的版本 (version/getversion)；默认即应用自身的 versionCode 9，不提示更新 */
    public final Map<String, Object> version = map("versionCode", 9, "versionName", "2.0.1", "content", "", "url", "", "status", 0);
    private final Backend b;

    AccountApi(Backend b) {
        this.b = b;
        b.route("registered/getyzm", this::sendCode);
        b.route("registered/zc", this::register);
        b.route("login/zmlogin", this::loginByPassword);
        b.route("login/sjloginyes", this::loginByCode);
        b.route("login/czpassword", this::resetPassword);
        b.route("login/otherlogin", this::loginByThirdParty);
        b.route("login/getuser", this::getUser);
        b.route("login/wsgrxx", this::completeInfo);
        b.route("login/edit", this::edit);
        b.route("login/upstudent", this::certify);
        b.route("login/upwz", this::locate);
        b.route("setpwd/setpassword", this::setPassword);
        b.route("zbdr/selectzbdr", this::nearbyPeople);
        b.route("version/getversion", q -> ok(version));
        b.route("version/setversion", this::reportLogin);
        b.route("opinion/opinion", this::feedback);
    }

    /**
     * 直接建一个用户（测试或运行准备数据用），返回它
     */
    public User register(String mobile, String password) {
        synchronized (b) {
            User user = new User();
            user.id = b.id();
            user.imid = "im" + user.id;
            user.mobile = mobile;
            user.password = password;
            user.name = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : user.id);
            users.put(user.id, user);
            return user;
        }
    }

    /** 发给这个手机号、还没用掉的验证码，没有时为 null */
    public String smsCode(String mobile) {
        synchronized (b) {
            return smsCodes.get(mobile);
        }
    }

    /**
     * 设定服务器所持的新版本：安装包存进文件库，url 指向它
     */
    public void setVersion(int versionCode, String versionName, String content, int status, byte[] apk) {
        synchronized (b) {
            String name = "team-" + versionName + ".apk";
            b.files.put(name, apk);
            version.putAll(map("versionCode", versionCode, "versionName", versionName, "content", content, "url", FILES + name, "status", status));
        }
    }

    User byMobile(String mobile) {
        return users.values().stream().filter(u -> !mobile.isEmpty() && u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    User byImid(String imid) {
        return users.values().stream().filter(u -> u.imid.equals(imid)).findFirst().orElse(null);
    }

    /** 用户的编号、昵称、头像；idKey 为编号的键名 */
    Map<String, Object> brief(String userId, String idKey) {
        User user = users.get(userId);
        return map(idKey, userId, "name", user == null ? "" : user.name, "img", user == null ? "" : user.img);
    }

    /** 由 yyyy-MM-dd 的生日算出的年龄，生日不明时为 "" */
    static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** 验证码对上才用掉它 */
    private boolean takeCode(Req q) {
        boolean right = !q.s("yzm").isEmpty() && q.s("yzm").equals(smsCodes.get(q.s("mobile")));
        if (right) {
            smsCodes.remove(q.s("mobile"));
        }
        return right;
    }

    /** 登录应答的用户（User：id、imid、name、img、password） */
    private static Map<String, Object> login(User user) {
        return ok(map("id", user.id, "imid", user.imid, "name", user.name, "img", user.img, "password", user.password));
    }

    /** status：1 注册，2 登录，3 找回密码 */
    private Map<String, Object> sendCode(Req q) {
        String mobile = q.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (q.i("status") == 1 && byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (q.i("status") != 1 && byMobile(mobile) == null) {
            return fail("该手机号未注册");
        }
        // The six-digit code is only stored for smsCode() to hand back, and no text message goes
        // out. A client can learn it only through that method, whereas a real SMS-code endpoint
        // delivers the code to the phone.
        smsCodes.put(mobile, String.format("%06d", b.random.nextInt(1000000)));
        return ok("");
    }

    private Map<String, Object> register(Req q) {
        if (!takeCode(q)) {
            return fail("验证码错误");
        }
        if (byMobile(q.s("mobile")) != null) {
            return fail("该手机号已注册");
        }
        return ok(register(q.s("mobile"), q.s("password")).id);
    }

    private Map<String, Object> loginByPassword(Req q) {
        User user = byMobile(q.s("mobile"));
        if (user == null) {
            return fail("用户不存在");
        }
        return user.password.equals(q.s("password")) ? login(user) : fail("密码错误");
    }

    private Map<String, Object> loginByCode(Req q) {
        if (!takeCode(q)) {
            return fail("验证码错误");
        }
        User user = byMobile(q.s("mobile"));
        return user == null ? fail("用户不存在") : login(user);
    }

    private Map<String, Object> resetPassword(Req q) {
        if (!takeCode(q)) {
            return fail("验证码错误");
        }
        User user = byMobile(q.s("mobile"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.password = q.s("password");
        return ok("");
    }

    /** id 为第三方的 openId，type：2 QQ，3 微信，4 微博；初次登录即建号，聊天密码随机 */
    private Map<String, Object> loginByThirdParty(Req q) {
        if (q.s("id").isEmpty()) {
            return fail("授权失败");
        }
        User user = users.values().stream().filter(u -> u.openId.equals(q.s("id")) && u.openType.equals(q.s("type"))).findFirst().orElse(null);
        if (user == null) {
            user = register("", String.valueOf(10000000 + b.random.nextInt(90000000)));
            user.openId = q.s("id");
            user.openType = q.s("type");
        }
        return login(user);
    }

    /** 按 id，没有 id 时按 imid */
    private Map<String, Object> getUser(Req q) {
        User u = q.s("id").isEmpty() ? byImid(q.s("imid")) : users.get(q.s("id"));
        if (u == null) {
            return fail("用户不存在");
        }
        return ok(map("id", u.id, "imid", u.imid, "img", u.img, "name", u.name, "sex", u.sex, "age", age(u.birthday),
                "birthday", u.birthday, "remark", u.remark, "label", u.labels, "user_img", u.album, "sm", u.sm));
    }

    private Map<String, Object> completeInfo(Req q) {
        User user = users.get(q.s("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.img = q.s("img");
        user.name = q.s("name");
        user.birthday = q.s("birthday");
        user.sex = q.s("sex");
        return ok("");
    }

    private Map<String, Object> edit(Req q) {
        Map<String, Object> reply = completeInfo(q);
        User user = users.get(q.s("id"));
        if (user != null) {
            user.remark = q.s("remark");
            user.album = q.list("img_g");
            user.labels = q.list("label_");
        }
        return reply;
    }

    private Map<String, Object> certify(Req q) {
        User user = users.get(q.s("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        for (String key : new String[]{"student_countries", "student_time", "student_img", "student_school", "student_type"}) {
            user.student.put(key, q.s(key));
        }
        user.sm = 1;
        return ok("");
    }

    private Map<String, Object> locate(Req q) {
        User user = users.get(q.s("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        for (String key : new String[]{"countries", "province", "city", "county"}) {
            user.place.put(key, q.s(key));
        }
        user.latitude = num(q.s("latitude"));
        user.longitude = num(q.s("longitude"));
        return ok("");
    }

    /** password 为原密码，核对后改为 password2 */
    private Map<String, Object> setPassword(Req q) {
        User user = users.get(q.s("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.password.equals(q.s("password"))) {
            return fail("原密码错误");
        }
        user.password = q.s("password2");
        return ok("");
    }

    /** 有位置的其他用户，由近到远，距离以米计 */
    private Map<String, Object> nearbyPeople(Req q) {
        User me = users.get(q.s("id"));
        if (me == null || Double.isNaN(me.latitude)) {
            return fail("暂未获取到您的位置");
        }
        List<User> near = users.values().stream().filter(u -> u != me && !Double.isNaN(u.latitude))
                .sorted(Comparator.comparingDouble(u -> distance(me.latitude, me.longitude, u.latitude, u.longitude)))
                .collect(Collectors.toList());
        List<Object> rows = new ArrayList<>();
        for (User u : page(near, q.i("page"), q.i("size"))) {
            rows.add(map("id", u.id, "name", u.name, "img", u.img, "sex", u.sex, "age", age(u.birthday), "remark", u.remark,
                    "distance", (int) Math.round(distance(me.latitude, me.longitude, u.latitude, u.longitude))));
        }
        return ok(rows);
    }

    /** 登录上报：记下时间 */
    private Map<String, Object> reportLogin(Req q) {
        User user = users.get(q.s("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.lastLogin = now();
        return ok("");
    }

    private Map<String, Object> feedback(Req q) {
        if (users.get(q.s("userId")) == null) {
            return fail("请先登录");
        }
        if (q.s("opinion").trim().isEmpty()) {
            return fail("请输入反馈内容");
        }
        feedback.add(map("userId", q.s("userId"), "opinion", q.s("opinion"), "date", now()));
        return ok("");
    }
}
