package backend;

import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.Store.Post;
import backend.Store.Reply;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.LocalBackend.bad;
import static backend.LocalBackend.get;
import static backend.LocalBackend.notFound;
import static backend.LocalBackend.refused;
import static backend.LocalBackend.toInt;

/**
 * Topics (seeded from stubs/data/topics.json, their times relative to the server's start) and the threads,
 * replies, praises and shares that users post to them.
 */
final class Topics {

    static final long STARTED = Store.now();

    private Topics() {
    }

    static int cfg(String key) {
        return Store.topics.getIntValue(key);
    }

    static void routes() {
        seedThreads();
        get(Family.A, "/api/topic/index", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : Store.list(Store.topics, "topics")) {
                list.add(topic(t, r));
            }
            return J.o("topic", list);
        });
        get(Family.A, "/api/topic/detail/{topicId}", r -> {
            JSONObject t = seed(r.vi("topicId"));
            User viewer = Accounts.optionalUser(r);
            List<Post> posts = postsOf(t.getIntValue("id"));
            // Hot: most praised and replied first.
            posts.sort(Comparator.comparingInt((Post p) -> p.praisedBy.size() + p.replies.size()).reversed()
                    .thenComparing(Comparator.comparingLong((Post p) -> p.created).reversed()));
            JSONArray hot = new JSONArray();
            for (Post p : posts.subList(0, Math.min(cfg("hot_count"), posts.size()))) {
                hot.add(thread(p, viewer, r));
            }
            // Recommended: the users with the most threads in the topic.
            Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
            for (Post p : postsOf(t.getIntValue("id"))) {
                counts.put(p.userId, counts.containsKey(p.userId) ? counts.get(p.userId) + 1 : 1);
            }
            List<Integer> authors = new ArrayList<Integer>(counts.keySet());
            authors.sort((a, b) -> counts.get(b) - counts.get(a));
            JSONArray recommend = new JSONArray();
            for (Integer uid : authors.subList(0, Math.min(cfg("recommend_count"), authors.size()))) {
                recommend.add(recommendUser(Store.user(uid), t.getIntValue("id"), r));
            }
            return J.o("topic", topic(t, r), "user_recommend", recommend, "thread_hot", hot);
        });
        get(Family.A, "/api/topic/threads/{topicId}/{offset}", r -> {
            JSONObject t = seed(r.vi("topicId"));
            return J.o("thread", page(postsOf(t.getIntValue("id")), r.vi("offset"), cfg("page_size"), Accounts.optionalUser(r), r));
        });
        get(Family.A, "/api/topic/thread/{threadId}", r -> {
            Post p = findThread(r.vi("threadId"));
            return J.o("thread", thread(p, Accounts.optionalUser(r), r), "reply", replies(p, 0, cfg("reply_page_size"), r));
        });
        get(Family.A, "/api/topic/replies/{threadId}/{offset}", r -> {
            Post p = findThread(r.vi("threadId"));
            return J.o("reply", replies(p, r.vi("offset"), cfg("reply_page_size"), r));
        });
        get(Family.A, "/api/topic/praise/{threadId}/{value}", r -> {
            User u = Accounts.userA(r);
            Post p = findThread(r.vi("threadId"));
            if ("1".equals(r.v("value"))) {
                p.praisedBy.add(u.id);
            } else if ("0".equals(r.v("value"))) {
                p.praisedBy.remove(u.id);
            } else {
                throw bad("参数不正确");
            }
            return null;
        });
        LocalBackend.post(Family.A, "/api/topic/thread/add", r -> {
            User u = Accounts.userA(r);
            JSONObject t = seed(toInt(r.need("topic_id", "话题"), "话题"));
            long now = Store.now();
            if (now < time(t, "start_days")) {
                throw refused("话题尚未开始");
            }
            if (now > time(t, "end_days")) {
                throw refused("话题已结束");
            }
            Post p = new Post();
            p.id = Store.nextPostId++;
            p.topicId = t.getIntValue("id");
            p.userId = u.id;
            p.content = content(r);
            p.created = now;
            Store.posts.put(p.id, p);
            return null;
        });
        LocalBackend.post(Family.A, "/api/topic/reply/add", r -> {
            User u = Accounts.userA(r);
            Post p = findThread(toInt(r.need("thread_id", "帖子"), "帖子"));
            Reply reply = new Reply();
            reply.userId = u.id;
            reply.content = content(r);
            reply.created = Store.now();
            p.replies.add(reply);
            return null;
        });
        LocalBackend.post(Family.A, "/api/topic/share", r -> {
            User u = Accounts.userA(r);
            JSONObject t = seed(toInt(r.need("topic_id", "话题"), "话题"));
            // Points for the first share of each topic only.
            return J.o("score", u.sharedTopics.add(t.getIntValue("id")) ? cfg("share_score") : 0);
        });
        LocalBackend.post(Family.A, "/api/topic/user_timeline", r -> {
            JSONObject t = seed(toInt(r.need("topic_id", "话题"), "话题"));
            User author = Store.user(Accounts.toIntOr(r.need("uuid", "用户")));
            if (author == null) {
                throw notFound("用户不存在");
            }
            JSONArray threads = new JSONArray();
            User viewer = Accounts.optionalUser(r);
            for (Post p : postsOf(t.getIntValue("id"))) {
                if (p.userId == author.id) {
                    threads.add(thread(p, viewer, r));
                }
            }
            return J.o("thread", threads);
        });
    }

    /** The threads of topics.json, each by an author of its own who cannot sign in (nobody knows the password). */
    static void seedThreads() {
        for (JSONObject seed : Store.list(Store.topics, "threads")) {
            User u = new User();
            u.id = Store.nextUserId++;
            u.mobile = seed.getString("mobile");
            u.name = seed.getString("uname");
            u.setPassword(Store.randomHex(8));
            u.created = Store.now();
            Store.users.put(u.id, u);
            Store.usersByMobile.put(u.mobile, u);
            Post p = new Post();
            p.id = Store.nextPostId++;
            p.topicId = seed.getIntValue("topic_id");
            p.userId = u.id;
            p.content = seed.getString("content");
            p.created = u.created;
            p.img = Store.list(seed, "img");
            Store.posts.put(p.id, p);
        }
    }

    static String content(Req r) {
        String c = r.need("content", "内容");
        if (c.length() > 1000) {
            throw bad("内容不能超过1000字");
        }
        return c;
    }

    static long time(JSONObject t, String key) {
        return STARTED + t.getLongValue(key) * 24 * 3600;
    }

    static JSONObject seed(int id) {
        JSONObject t = Store.byId(Store.topics, "topics", id);
        if (t == null) {
            throw notFound("话题不存在");
        }
        return t;
    }

    static Post findThread(int id) {
        Post p = Store.posts.get(id);
        if (p == null) {
            throw notFound("帖子不存在");
        }
        return p;
    }

    /** The topic's threads, newest first. */
    static List<Post> postsOf(int topicId) {
        List<Post> out = new ArrayList<Post>();
        for (Post p : Store.posts.values()) {
            if (p.topicId == topicId) {
                out.add(0, p);
            }
        }
        return out;
    }

    static JSONObject topic(JSONObject t, Req r) {
        List<Post> posts = postsOf(t.getIntValue("id"));
        Post last = posts.isEmpty() ? null : posts.get(0);
        User lastUser = last == null ? null : Store.user(last.userId);
        return J.o("id", t.getIntValue("id"), "title", t.getString("title"), "summary", t.getString("summary"),
                "content", t.getString("content"), "pic", Home.abs(r, t.getString("pic")),
                "start_time", time(t, "start_days"), "end_time", time(t, "end_days"), "total_thread", posts.size(),
                "last_join_uname", lastUser == null ? "" : lastUser.displayName(),
                "last_join_created", last == null ? 0 : last.created);
    }

    static JSONArray page(List<Post> posts, int offset, int size, User viewer, Req r) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, offset); i < posts.size() && i < offset + size; i++) {
            out.add(thread(posts.get(i), viewer, r));
        }
        return out;
    }

    static JSONObject thread(Post p, User viewer, Req r) {
        User u = Store.user(p.userId);
        return J.o("id", p.id, "uname", u.displayName(), "avatar", u.avatarUrl(r.base()),
                "content", p.content, "created", p.created, "total_reply", p.replies.size(),
                "total_praise", p.praisedBy.size(), "is_praised", viewer != null && p.praisedBy.contains(viewer.id) ? 1 : 0,
                "reply", replies(p, 0, cfg("inline_replies"), r), "img", images(p, r));
    }

    static JSONArray images(Post p, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject img : p.img) {
            out.add(J.o("id", img.getIntValue("id"), "width", img.getIntValue("width"), "height", img.getIntValue("height"),
                    "url", Home.abs(r, img.getString("url"))));
        }
        return out;
    }

    static JSONArray replies(Post p, int offset, int size, Req r) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, offset); i < p.replies.size() && i < offset + size; i++) {
            Reply reply = p.replies.get(i);
            User u = Store.user(reply.userId);
            out.add(J.o("uname", u.displayName(), "avatar", u.avatarUrl(r.base()), "content", reply.content,
                    "created", reply.created));
        }
        return out;
    }

    /** TopicUserRecommend: the user and, as the line under the name, their latest thread in the topic. */
    static JSONObject recommendUser(User u, int topicId, Req r) {
        String latest = "";
        for (Post p : postsOf(topicId)) {
            if (p.userId == u.id) {
                latest = p.content;
                break;
            }
        }
        return J.o("uuid", String.valueOf(u.id), "uname", u.displayName(), "avatar", u.avatarUrl(r.base()), "content", latest);
    }
}
