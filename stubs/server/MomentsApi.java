// Part of the backend stand-in (the app's own server, which can't be had, replaced here): moments (complaint/* on api.example, app.example, server.example).
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.AccountApi.User;
import server.Backend.Req;

import static server.Backend.*;

/**
 * 动态：列表与详情、发布、点赞、评论与回复、删除
 */
public final class MomentsApi {
    /** 一条动态 */
    public static final class Moment {
        public String id, userId, name, userImg, text, address;
        public List<String> img;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> reply = new ArrayList<>();
    }

    /** 一条评论：type 0 评论动态，1 回复 beName；flag 为评论的编号 */
    public static final class Comment {
        public String flag, plId, plName, beName, text;
        public int type;
    }

    /** 动态列表每页条数 */
    private static final int PAGE_SIZE = 10;
    /** 按发布先后存放 */
    public final List<Moment> list = new ArrayList<>();
    private final Backend b;

    MomentsApi(Backend b) {
        this.b = b;
        b.momentRoute("complaint/selectAll", this::select);
        b.momentRoute("complaint/addpl", this::post);
        b.momentRoute("complaint/adddz", this::like);
        b.momentRoute("complaint/deldz", q -> {
            Moment m = find(q.s("dynamic_id"));
            return m != null && m.likes.remove(q.s("user_id")) ? ok(m.likes.size()) : fail("您还没有赞过");
        });
        b.momentRoute("complaint/insertpl", this::comment);
        b.momentRoute("complaint/deluserpl", q -> {
            Moment m = find(q.s("id"));
            return m != null && m.reply.removeIf(c -> c.flag.equals(q.s("flag")) && c.plId.equals(q.s("pl_id"))) ? ok("") : fail("评论不存在");
        });
        b.momentRoute("complaint/pldel", q -> list.removeIf(m -> m.id.equals(q.s("id"))) ? ok("") : fail("动态不存在"));
    }

    private Moment find(String id) {
        return list.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
    }

    /** page 从 1 起；可按 id（详情）或 userId（某人的）筛；islike 为 like_userId 是否赞过 */
    private Map<String, Object> select(Req q) {
        String id = q.s("id"), owner = q.s("userId"), liker = q.s("like_userId");
        List<Moment> found = newest(list, m -> (id.isEmpty() || m.id.equals(id)) && (owner.isEmpty() || m.userId.equals(owner)));
        return ok(page(found, q.i("page"), PAGE_SIZE).stream().map(m -> map("id", m.id, "user_id", m.userId, "name", m.name,
                "userImg", m.userImg, "text", m.text, "address", m.address, "img", m.img, "islike", m.likes.contains(liker) ? 1 : 0,
                "dj_num", m.likes.size(), "reply", m.reply.stream().map(c -> map("pl_id", c.plId, "pl_name", c.plName, "be_name", c.beName,
                        "text", c.text, "type", c.type, "flag", c.flag)).collect(Collectors.toList())))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> post(Req q) {
        if (b.account.users.get(q.s("user_id")) == null) {
            return fail("请先登录");
        }
        Moment m = new Moment();
        m.id = b.id();
        m.userId = q.s("user_id");
        m.name = q.s("name");
        m.userImg = q.s("userImg");
        m.text = q.s("text");
        m.address = q.s("address");
        m.img = q.list("img");
        list.add(m);
        return ok(m.id);
    }

    /** 点赞（重复点赞不重复计），通知作者 */
    private Map<String, Object> like(Req q) {
        Moment m = find(q.s("dynamic_id"));
        if (m == null) {
            return fail("动态不存在");
        }
        String liker = q.s("like_userId");
        if (m.likes.add(liker) && !liker.equals(m.userId)) {
            User user = b.account.users.get(liker);
            b.social.notify(m.userId, 9, map("userId", liker, "name", q.s("like_userName"), "img", user == null ? "" : user.img,
                    "message", "赞了你的动态", "other", m.id));
        }
        return ok(m.likes.size());
    }

    /** 评论（type 0）或回复 be_userId 的评论（type 1），通知被评论或被回复的人 */
    private Map<String, Object> comment(Req q) {
        Moment m = find(q.s("id"));
        if (m == null) {
            return fail("动态不存在");
        }
        if (q.s("text").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        User target = b.account.users.get(q.s("be_userId"));
        Comment c = new Comment();
        c.flag = b.id();
        c.plId = q.s("pl_id");
        c.plName = q.s("pl_name");
        c.type = q.i("type");
        c.beName = c.type == 1 && target != null ? target.name : "";
        c.text = q.s("text");
        m.reply.add(c);
        if (target != null && !target.id.equals(c.plId)) {
            b.social.notify(target.id, 8, map("userId", c.plId, "name", c.plName, "img", q.s("userImg"), "message", c.text, "other", m.id));
        }
        return ok(c.flag);
    }
}
