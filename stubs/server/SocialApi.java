// Part of the backend stand-in (the app's own server, which can't be had, replaced here): friends and notices.
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.hyphenate.chat.EMClient;

import server.AccountApi.User;
import server.Backend.Req;

import static server.Backend.*;

/**
 * 好友与通知。通知类型：1 好友请求，3 账单（退款），5 活动评价，7 报名，8 动态评论，9 动态点赞
 */
public final class SocialApi {
    /** 发给 userId 的一条通知；object 为所涉及的人、活动或动态 */
    public static final class Notice {
        public String id, userId, date;
        public int type, isread;
        public Map<String, Object> object;
    }

    /** 按先后存放 */
    public final List<Notice> notices = new ArrayList<>();
    /** 好友关系，每对一项：两个用户编号按字典序以 "|" 相连 */
    public final Set<String> friends = new HashSet<>();
    private final Backend b;

    SocialApi(Backend b) {
        this.b = b;
        b.route("friends/addfriend", this::request);
        b.route("friends/getnotice", q -> ok(newest(notices, n -> n.userId.equals(q.s("id"))).stream()
                .map(n -> map("id", n.id, "type", n.type, "isread", n.isread, "date", n.date, "object", List.of(n.object)))
                .collect(Collectors.toList())));
        b.route("friends/getnotreadnum", q -> ok(map("num", notices.stream().filter(n -> n.userId.equals(q.s("userId")) && n.isread == 0).count())));
        b.route("friends/upisread", this::read);
        b.route("friends/delimfriend", q -> notices.removeIf(n -> n.id.equals(q.s("id"))) ? ok("") : fail("通知不存在"));
        b.route("friends/addimfriend", this::reply);
        b.route("friends/selectfriends", q -> ok(areFriends(q.s("id"), q.s("userId")) ? 1 : 0));
        b.route("friends/selectimfriends", this::friendsOf);
    }

    /** 给用户存一条未读通知 */
    public Notice notify(String userId, int type, Map<String, Object> object) {
        Notice notice = new Notice();
        notice.id = b.id();
        notice.userId = userId;
        notice.type = type;
        notice.date = now();
        notice.object = object;
        object.put("date", notice.date);
        notices.add(notice);
        return notice;
    }

    public boolean areFriends(String userId, String otherId) {
        return friends.contains(pair(userId, otherId));
    }

    private static String pair(String userId, String otherId) {
        return userId.compareTo(otherId) < 0 ? userId + "|" + otherId : otherId + "|" + userId;
    }

    private Notice find(String id) {
        return notices.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
    }

    /** 好友请求：以通知送给 friends_imid 的用户，name、img 为请求人自报的名字和头像 */
    private Map<String, Object> request(Req q) {
        User me = b.account.users.get(q.s("userId"));
        User target = b.account.byImid(q.s("friends_imid"));
        if (me == null || target == null) {
            return fail("用户不存在");
        }
        if (me == target) {
            return fail("不能添加自己为好友");
        }
        if (areFriends(me.id, target.id)) {
            return fail("你们已经是好友了");
        }
        notify(target.id, 1, map("userId", me.id, "name", q.s("name"), "img", q.s("img"), "message", "", "status", 0));
        return ok("");
    }

    private Map<String, Object> read(Req q) {
        Notice notice = find(q.s("id"));
        if (notice == null) {
            return fail("通知不存在");
        }
        notice.isread = 1;
        return ok("");
    }

    /** 处理好友请求：status 1 同意（双方成为好友，也在聊天服务器上互加好友），2 拒绝 */
    private Map<String, Object> reply(Req q) {
        Notice notice = find(q.s("id"));
        if (notice == null || notice.type != 1) {
            return fail("通知不存在");
        }
        if (!Integer.valueOf(0).equals(notice.object.get("status"))) {
            return fail("该请求已处理");
        }
        String requester = (String) notice.object.get("userId");
        if (q.i("status") == 1) {
            friends.add(pair(requester, notice.userId));
            EMClient.getInstance().contactManager().addFriends(b.account.users.get(requester).imid, b.account.users.get(notice.userId).imid);
        }
        notice.object.put("status", q.i("status") == 1 ? 1 : 2);
        return ok("");
    }

    /** imid 这个用户的好友（imid、name、img） */
    private Map<String, Object> friendsOf(Req q) {
        User user = b.account.byImid(q.s("imid"));
        if (user == null) {
            return fail("用户不存在");
        }
        return ok(b.account.users.values().stream().filter(u -> areFriends(user.id, u.id))
                .map(u -> map("imid", u.imid, "name", u.name, "img", u.img)).collect(Collectors.toList()));
    }
}
