/*
 * Part of the stand-in server (see StubServer): the forum, topics and comments.
 */
package com.example.tz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ForumApi {

    static void register(StubServer s) {
        // The post categories.
        s.on("Lists/cat_lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.store.table("categories")) {
                out.add(c);
            }
            return StubServer.ok("", out);
        });
        // The forum pages: 1 essence, 2 newest (both with the pinned titles on the first page),
        // 3 one category ("" all) in an order ("" newest, 1 essence first, 2 most viewed,
        // 3 latest reply).
        s.on("Lists/lists_circle", req -> {
            String type = req.param("type");
            List<JsonObject> top = new ArrayList<>();
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject p : newestFirst(published(s))) {
                boolean pinned = "1".equals(str(p, "is_top"));
                if (type.equals("3")) {
                    if (req.param("type_id").isEmpty() || req.param("type_id").equals(str(p, "type_id"))) {
                        lists.add(p);
                    }
                } else if (pinned) {
                    top.add(p);
                } else if (type.equals("2") || "1".equals(str(p, "is_essence"))) {
                    lists.add(p);
                }
            }
            String order = req.param("order");
            if (order.equals("1")) {
                lists.sort(Comparator.comparing(p -> !"1".equals(str(p, "is_essence"))));
            } else if (order.equals("2")) {
                lists.sort(Comparator.comparingInt(p -> -num(p, "view_count")));
            } else if (order.equals("3")) {
                lists.sort(Comparator.comparingLong(p -> -lastReply(s, p)));
            }
            JsonObject data = new JsonObject();
            JsonArray topRows = new JsonArray();
            if (req.page() == 1) {
                for (JsonObject p : top) {
                    topRows.add(postRow(s, p));
                }
            }
            data.add("top", topRows);
            data.add("lists", rows(s, StubServer.page(req, lists)));
            return StubServer.ok("", data);
        });
        // The posts of one user.
        s.on("Lists/userlists_circle", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : newestFirst(published(s))) {
                if (str(p, "uid").equals(req.param("uid"))) {
                    mine.add(p);
                }
            }
            return StubServer.ok("", rows(s, StubServer.page(req, mine)));
        });
        // One post, counted as viewed, with the reader's collect and follow state.
        s.on("Lists/circle_detail", req -> {
            JsonObject p = post(s, req.param("id"));
            p.addProperty("view_count", String.valueOf(num(p, "view_count") + 1));
            JsonObject me = req.user();
            JsonObject d = postRow(s, p);
            JsonObject author = s.store.find("users", "uid", str(p, "uid"));
            d.addProperty("user_type", author == null ? "" : str(author, "user_type"));
            StringBuilder logo = new StringBuilder();
            for (JsonElement l : p.getAsJsonArray("logo")) {
                logo.append(logo.length() == 0 ? "" : ",").append(s.host()).append(l.getAsString().substring(1));
            }
            d.addProperty("logo", logo.toString());
            d.addProperty("collect", me != null && AccountApi.collected(s, str(me, "uid"), "4", str(p, "id")) != null ? "1" : "0");
            d.addProperty("follows", me != null && AccountApi.following(s, str(me, "uid"), str(p, "uid")) != null ? "1" : "0");
            d.addProperty("share_links_new", "/v2/share/posts_details?id=" + str(p, "id"));
            return StubServer.ok("", d);
        });
        // The post's page that the post screen shows (and shares).
        s.on("share/posts_details", req -> page(s, post(s, req.param("id"))));
        // The author deletes a post.
        s.on("lists/del_circle", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            JsonObject p = s.store.find("posts", "id", req.param("id"));
            if (p == null || !str(p, "uid").equals(str(me, "uid"))) {
                throw new StubServer.Fail(0, "只能删除自己的帖子");
            }
            s.store.table("posts").remove(p);
            s.store.table("comments").removeAll(comments(s, "3", str(p, "id"), null));
            return StubServer.ok("删除成功", "");
        });
        // Publishing, first step: the title and the pictures (image[0], image[1], ...) make an
        // unpublished post; the reply names each stored picture (code 2 when there are none).
        s.on("Lists/posts_circle1", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            if (req.param("title").isEmpty()) {
                throw new StubServer.Fail(0, "请输入标题");
            }
            JsonObject p = new JsonObject();
            p.addProperty("uid", str(me, "uid"));
            p.addProperty("type_id", "");
            p.addProperty("title", req.param("title"));
            p.addProperty("content", "");
            p.add("images", new JsonArray());
            p.add("logo", new JsonArray());
            p.addProperty("creattime", now());
            p.addProperty("view_count", "0");
            p.addProperty("is_top", "0");
            p.addProperty("is_essence", "0");
            p.addProperty("status", "0");
            String id = s.store.insert("posts", p);
            Map<Integer, byte[]> files = new TreeMap<>();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (f.getKey().matches("image\\[\\d+]")) {
                    files.put(Integer.parseInt(f.getKey().replaceAll("\\D", "")), f.getValue());
                }
            }
            JsonArray data = new JsonArray();
            for (int i : files.keySet()) {
                String name = "p" + id + "_" + i + ".png";
                String image = "/img/forum/" + name;
                p.getAsJsonArray("images").add(image);
                s.store.pictures.put(image, files.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("case_id", id);
                o.addProperty("save_name", name);
                data.add(o);
            }
            if (files.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("case_id", id);
                data.add(o);
                JsonObject reply = StubServer.ok("", data);
                reply.addProperty("code", 2);
                return reply;
            }
            return StubServer.ok("", data);
        });
        // Publishing, second step: the category, the text (picture names where the pictures go)
        // and the list pictures (logo, names joined by commas) publish the post.
        s.on("Lists/posts_circle2", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            JsonObject p = s.store.find("posts", "id", req.param("id"));
            if (p == null || !str(p, "uid").equals(str(me, "uid"))) {
                throw new StubServer.Fail(0, "帖子不存在");
            }
            if (s.store.find("categories", "id", req.param("type_id")) == null) {
                throw new StubServer.Fail(0, "请选择帖子类型");
            }
            if (req.param("content").isEmpty()) {
                throw new StubServer.Fail(0, "请编辑帖子内容");
            }
            JsonArray logo = new JsonArray();
            for (String name : req.param("logo").split(",")) {
                if (!name.isEmpty()) {
                    logo.add("/img/forum/" + name);
                }
            }
            p.addProperty("type_id", req.param("type_id"));
            p.addProperty("content", req.param("content"));
            p.add("logo", logo);
            p.addProperty("creattime", now());
            p.addProperty("status", "1");
            return StubServer.ok("发布成功", "");
        });
        // Topics.
        s.on("Circle/topic_lists", req -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : s.store.table("topics")) {
                topics.add(topicRow(t));
            }
            return StubServer.ok("", StubServer.page(req, topics));
        });
        s.on("Circle/topic_details", req -> {
            JsonObject t = s.store.find("topics", "circle_id", req.param("id"));
            if (t == null) {
                throw new StubServer.Fail(0, "话题不存在");
            }
            t.addProperty("view_count", String.valueOf(num(t, "view_count") + 1));
            JsonObject me = req.user();
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : comments(s, "4", req.param("id"), "")) {
                if (likes(s, str(c, "id")) > 0) {
                    hot.add(c);
                }
            }
            hot.sort(Comparator.comparingInt(c -> -likes(s, str(c, "id"))));
            JsonObject d = topicRow(t);
            JsonArray hotRows = new JsonArray();
            for (JsonObject c : hot.subList(0, Math.min(3, hot.size()))) {
                hotRows.add(commentRow(s, c, me));
            }
            d.add("hot", hotRows);
            d.addProperty("hot_count", String.valueOf(hotRows.size()));
            return StubServer.ok("", d);
        });
        // Comments on a case (type 1), a post (3) or a topic (4), newest first, each with its
        // replies (floor).
        s.on("Circle/posts_comments", req -> {
            List<JsonObject> list = newestFirst(comments(s, req.param("type"), req.param("posts_id"), ""));
            JsonArray out = new JsonArray();
            for (JsonElement c : StubServer.page(req, list)) {
                out.add(commentRow(s, c.getAsJsonObject(), req.user()));
            }
            return StubServer.ok("", out);
        });
        s.on("Circle/add_posts_comments", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            String type = req.param("type");
            String target = req.param("posts_id");
            if (req.param("content").trim().isEmpty()) {
                throw new StubServer.Fail(0, "评论不能为空");
            }
            boolean exists = type.equals("1") ? s.store.find("cases", "id", target) != null
                    : type.equals("3") ? s.store.find("posts", "id", target) != null
                    : type.equals("4") && s.store.find("topics", "circle_id", target) != null;
            if (!exists) {
                throw new StubServer.Fail(0, "内容不存在");
            }
            String parent = "";
            if (!req.param("comments_id").isEmpty()) {
                JsonObject c = s.store.find("comments", "id", req.param("comments_id"));
                if (c == null || !str(c, "type").equals(type) || !str(c, "posts_id").equals(target)) {
                    throw new StubServer.Fail(0, "评论不存在");
                }
                parent = str(c, "parent_id").isEmpty() ? str(c, "id") : str(c, "parent_id");
            }
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("posts_id", target);
            c.addProperty("uid", str(me, "uid"));
            c.addProperty("content", req.param("content"));
            c.addProperty("created_at", now());
            c.addProperty("parent_id", parent);
            s.store.insert("comments", c);
            return StubServer.ok("评论成功", "");
        });
        // Like a comment, and take the like back.
        s.on("Circle/like_posts_comments", req -> {
            String uid = str(AccountApi.loggedIn(req), "uid");
            String id = comment(s, req.param("comments_id"));
            if (liked(s, uid, id) == null) {
                JsonObject l = new JsonObject();
                l.addProperty("uid", uid);
                l.addProperty("comments_id", id);
                s.store.table("comment_likes").add(l);
            }
            return StubServer.ok("点赞成功", "");
        });
        s.on("Circle/unlike_posts_comments", req -> {
            String uid = str(AccountApi.loggedIn(req), "uid");
            s.store.table("comment_likes").remove(liked(s, uid, comment(s, req.param("comments_id"))));
            return StubServer.ok("取消成功", "");
        });
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) {
        String v = str(o, field);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong(r -> -Long.parseLong(str(r, r.has("created_at") ? "created_at" : "creattime"))));
        return out;
    }

    /** The posts that are published (a post is not until the second step of publishing). */
    static List<JsonObject> published(StubServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.store.table("posts")) {
            if (!"0".equals(str(p, "status"))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject post(StubServer s, String id) throws StubServer.Fail {
        JsonObject p = s.store.find("posts", "id", id);
        if (p == null || "0".equals(str(p, "status"))) {
            throw new StubServer.Fail(0, "帖子不存在");
        }
        return p;
    }

    /** The comments on one thing; parent "" gives only those that are not replies, null all. */
    static List<JsonObject> comments(StubServer s, String type, String postsId, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.store.where("comments", "posts_id", postsId)) {
            if (str(c, "type").equals(type) && (parent == null || str(c, "parent_id").equals(parent))) {
                out.add(c);
            }
        }
        return out;
    }

    static long lastReply(StubServer s, JsonObject p) {
        long last = Long.parseLong(str(p, "creattime"));
        for (JsonObject c : comments(s, "3", str(p, "id"), null)) {
            last = Math.max(last, Long.parseLong(str(c, "created_at")));
        }
        return last;
    }

    static int collectCount(StubServer s, String type, String id) {
        int n = 0;
        for (JsonObject c : s.store.where("collections", "item_id", id)) {
            if (str(c, "type").equals(type)) {
                n++;
            }
        }
        return n;
    }

    /** A post as the forum lists show it. */
    static JsonObject postRow(StubServer s, JsonObject p) {
        JsonObject author = s.store.find("users", "uid", str(p, "uid"));
        JsonObject r = new JsonObject();
        r.addProperty("id", str(p, "id"));
        r.addProperty("uid", str(p, "uid"));
        r.addProperty("title", str(p, "title"));
        r.addProperty("nick_name", author == null ? "" : str(author, "nick_name"));
        r.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        r.addProperty("creattime", str(p, "creattime"));
        r.addProperty("comment_count", String.valueOf(comments(s, "3", str(p, "id"), null).size()));
        r.addProperty("view_count", String.valueOf(num(p, "view_count")));
        r.addProperty("collect_count", String.valueOf(collectCount(s, "4", str(p, "id"))));
        r.add("logo", p.getAsJsonArray("logo").deepCopy());
        return r;
    }

    static JsonArray rows(StubServer s, JsonArray posts) {
        JsonArray out = new JsonArray();
        for (JsonElement p : posts) {
            out.add(postRow(s, p.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject topicRow(JsonObject t) {
        JsonObject r = t.deepCopy();
        r.addProperty("share_links", "/v2/share/topic_details?id=" + str(t, "circle_id"));
        return r;
    }

    static int likes(StubServer s, String commentId) {
        return s.store.where("comment_likes", "comments_id", commentId).size();
    }

    static JsonObject liked(StubServer s, String uid, String commentId) {
        for (JsonObject l : s.store.where("comment_likes", "uid", uid)) {
            if (str(l, "comments_id").equals(commentId)) {
                return l;
            }
        }
        return null;
    }

    static String comment(StubServer s, String id) throws StubServer.Fail {
        if (s.store.find("comments", "id", id) == null) {
            throw new StubServer.Fail(0, "评论不存在");
        }
        return id;
    }

    /** A comment with its writer, likes (and whether the reader likes it) and replies. */
    static JsonObject commentRow(StubServer s, JsonObject c, JsonObject me) {
        String id = str(c, "id");
        JsonObject user = s.store.find("users", "uid", str(c, "uid"));
        JsonObject r = new JsonObject();
        r.addProperty("comments_id", id);
        r.addProperty("content", str(c, "content"));
        r.addProperty("created_at", str(c, "created_at"));
        r.addProperty("created_uid", user == null ? "" : str(user, "uid"));
        JsonObject created = new JsonObject();
        for (String f : new String[]{"uid", "user_type", "avatar", "nick_name"}) {
            created.addProperty(f, user == null ? "" : str(user, f));
        }
        r.add("created_user", created);
        r.addProperty("username", str(created, "nick_name"));
        r.addProperty("avatar", str(created, "avatar"));
        r.addProperty("like_count", String.valueOf(likes(s, id)));
        r.addProperty("is_like", me != null && liked(s, str(me, "uid"), id) != null ? "1" : "0");
        JsonArray floor = new JsonArray();
        for (JsonObject reply : comments(s, str(c, "type"), str(c, "posts_id"), id)) {
            JsonObject replier = s.store.find("users", "uid", str(reply, "uid"));
            JsonObject f = new JsonObject();
            f.addProperty("nick_name", replier == null ? "" : str(replier, "nick_name"));
            f.addProperty("content", str(reply, "content"));
            floor.add(f);
        }
        r.add("floor", floor);
        return r;
    }

    /**
     * The post's page: title bar and share block (the app hides both), the text with its
     * pictures where their names stand (the others after it), and the link to the comments.
     */
    static byte[] page(StubServer s, JsonObject p) {
        JsonObject author = s.store.find("users", "uid", str(p, "uid"));
        String content = str(p, "content");
        StringBuilder after = new StringBuilder();
        for (JsonElement i : p.getAsJsonArray("images")) {
            String url = s.host() + i.getAsString().substring(1);
            String img = "<img style=\"width:100%\" src=\"" + url + "\" data-original=\"" + url + "\"/>";
            String name = i.getAsString().substring(i.getAsString().lastIndexOf('/') + 1);
            if (content.contains(name)) {
                content = content.replace(name, img);
            } else {
                after.append(img);
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<div id=\"headTitle\">" + escape(str(p, "title")) + "</div>"
                + "<h3>" + escape(str(p, "title")) + "</h3>"
                + "<p>" + escape(author == null ? "" : str(author, "nick_name")) + " "
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(p, "creattime")) * 1000L)) + "</p>"
                + "<div id=\"content\">" + content + after + "</div>"
                + "<div id=\"fenxiang\">分享</div>"
                + "<div class=\"comment\"><a href=\"#\">评论（" + comments(s, "3", str(p, "id"), null).size() + "）</a></div>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
