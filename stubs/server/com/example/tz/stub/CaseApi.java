/*
 * Part of the stand-in server (see StubServer): cases and articles, designers and their pages, the inspiration library, cities, search and collections.
 *
 * Tables: cases (type "1" case, "2" article, "6" short video; cat = space catid, catid2 = style
 * catid), case_types (type "1" space, "2" style), inspirations (each image's id is the id of the
 * case it comes from: the app opens that case and its comments from the image; cat = category,
 * class = style; its picture's address carries a size query, which the app's save strips),
 * inspiration_types (type "3" category, "4" style), cities (hot "1"),
 * hot_searches (keyword, count of searches), demands (design requests of owners).
 */
package com.example.tz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CaseApi {

    /** The price ranges a designer's charge code stands for (the designer tab's price filter). */
    static final String[] CHARGES = {"", "100元以下", "100-200元", "200-300元", "300-500元", "500元以上", "价格面议"};

    static void register(StubServer s) {
        // The space and style categories of cases.
        s.on("Lists/content_type", req -> StubServer.ok("", s.store.table("case_types")));
        // Cases (or articles, short videos) of a kind, newest first, filtered by space and style.
        s.on("Lists/content_lists", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(s.store.where("cases", "type", req.param("type").isEmpty() ? "1" : req.param("type")))) {
                if ((req.param("cat").isEmpty() || req.param("cat").equals(str(c, "cat")))
                        && (req.param("catid2").isEmpty() || req.param("catid2").equals(str(c, "catid2")))) {
                    out.add(item(s, c));
                }
            }
            return StubServer.ok("", StubServer.page(req, out));
        });
        // One case, article or short video; reading it counts a view.
        s.on("Circle/details", req -> {
            JsonObject c = s.store.find("cases", "id", req.param("id"));
            if (c == null) {
                throw new StubServer.Fail(0, "内容不存在");
            }
            c.addProperty("view_count", String.valueOf(Integer.parseInt(str(c, "view_count").isEmpty() ? "0" : str(c, "view_count")) + 1));
            JsonObject me = req.user();
            JsonObject author = s.store.find("users", "uid", str(c, "uid"));
            JsonObject d = item(s, c);
            d.addProperty("uid", str(author, "uid"));
            d.addProperty("avatar", str(author, "avatar"));
            d.addProperty("address", str(author, "address"));
            d.addProperty("user_type", str(author, "user_type"));
            d.addProperty("follows", me != null && AccountApi.following(s, str(me, "uid"), str(author, "uid")) != null ? "1" : "0");
            d.addProperty("collect", me != null && AccountApi.collected(s, str(me, "uid"), str(c, "type"), str(c, "id")) != null ? "1" : "0");
            d.addProperty("video", str(c, "video"));
            StringBuilder html = new StringBuilder("<p>" + str(c, "content") + "</p>");
            for (com.google.gson.JsonElement img : c.getAsJsonArray("images")) {
                html.append("<p><img src=\"").append(s.host()).append(img.getAsString().substring(1)).append("\"/></p>");
            }
            d.addProperty("content", html.toString());
            return StubServer.ok("", d);
        });

        // Designers: all of them (display[]), or one designer's page (display and its cases, paged).
        s.on("Lists/designer", req -> {
            JsonObject me = viewer(req);
            JsonObject data = new JsonObject();
            if (req.param("id").isEmpty()) {
                JsonArray all = new JsonArray();
                for (JsonObject u : s.store.where("users", "user_type", "2")) {
                    all.add(designer(s, u, me));
                }
                data.add("display", all);
                return StubServer.ok("", data);
            }
            JsonObject u = s.store.find("users", "uid", req.param("id"));
            if (u == null) {
                throw new StubServer.Fail(0, "用户不存在");
            }
            JsonObject display = designer(s, u, me);
            display.addProperty("background_image", str(u, "background_image"));
            display.addProperty("user_details", "/api.php/v2/share/user_details/uid/" + str(u, "uid"));
            display.addProperty("status", str(u, "status"));
            data.add("display", display);
            data.add("case", StubServer.page(req, casesOf(s, str(u, "uid"))));
            return StubServer.ok("", data);
        });
        // The designer list, filtered by space (its name), city and price code.
        s.on("Lists/designer_lists", req -> {
            JsonObject me = req.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.store.where("users", "user_type", "2")) {
                if ((req.param("space").isEmpty() || str(u, "space").contains(req.param("space")))
                        && (req.param("address").isEmpty() || str(u, "address").contains(req.param("address")))
                        && (req.param("charge").isEmpty() || req.param("charge").equals(str(u, "charge")))) {
                    out.add(designer(s, u, me));
                }
            }
            return StubServer.ok("", StubServer.page(req, out));
        });
        // One designer a day, in turn.
        s.on("Lists/today_designer", req -> {
            List<JsonObject> all = s.store.where("users", "user_type", "2");
            if (all.isEmpty()) {
                throw new StubServer.Fail(0, "暂无设计师");
            }
            JsonObject u = all.get((int) (java.time.LocalDate.now().toEpochDay() % all.size()));
            JsonObject d = designer(s, u, req.user());
            List<JsonObject> cases = casesOf(s, str(u, "uid"));
            d.addProperty("experience", str(u, "experience"));
            d.addProperty("background_image", str(u, "background_image"));
            d.addProperty("logo", cases.isEmpty() ? "" : str(cases.get(0), "logo"));
            return StubServer.ok("", d);
        });

        // The pictures of a user's page: the pictures of the posts the user published.
        s.on("Detail/user_images", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : ForumApi.newestFirst(ForumApi.published(s))) {
                if (!str(p, "uid").equals(req.param("uid"))) {
                    continue;
                }
                for (com.google.gson.JsonElement img : p.getAsJsonArray("logo")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", str(p, "id"));
                    i.addProperty("image", img.getAsString());
                    out.add(i);
                }
            }
            return StubServer.ok("", out);
        });

        // The logged-in user's collections of one type, latest first.
        s.on("Profile/collection", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            String type = req.param("type");
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = s.store.where("collections", "uid", str(me, "uid"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject c = mine.get(i);
                if (!type.equals(str(c, "type"))) {
                    continue;
                }
                JsonObject row = s.store.find(type.equals("4") ? "posts" : "cases", "id", str(c, "item_id"));
                if (row != null && !"0".equals(str(row, "status"))) {
                    out.add(type.equals("4") ? ForumApi.postRow(s, row) : item(s, row));
                }
            }
            return StubServer.ok("", StubServer.page(req, out));
        });

        // Search by kind: 3 video courses, 4 designers, 5 forum posts, 6 short videos.
        // The app asks all four for one search: only the designers' first page counts it in the hot words.
        s.on("Lists/search", req -> {
            String key = req.param("keyword");
            if (key.isEmpty()) {
                return StubServer.ok("", new JsonArray());
            }
            JsonObject hot = s.store.find("hot_searches", "keyword", key);
            if (hot == null) {
                hot = new JsonObject();
                hot.addProperty("keyword", key);
                hot.addProperty("count", 0);
                s.store.table("hot_searches").add(hot);
            }
            if (req.page() == 1 && req.param("type").equals("4")) {
                hot.addProperty("count", hot.get("count").getAsInt() + 1);
            }
            List<JsonObject> out = new ArrayList<>();
            switch (req.param("type")) {
                case "3":
                    for (JsonObject v : newest(s.store.table("videos"))) {
                        if (str(v, "title").contains(key)) {
                            out.add(course(s, v));
                        }
                    }
                    break;
                case "4":
                    for (JsonObject u : s.store.where("users", "user_type", "2")) {
                        if (str(u, "nick_name").contains(key) || str(u, "address").contains(key) || str(u, "space").contains(key)) {
                            out.add(designer(s, u, req.user()));
                        }
                    }
                    break;
                case "5":
                    for (JsonObject p : ForumApi.newestFirst(ForumApi.published(s))) {
                        JsonObject row = ForumApi.postRow(s, p);
                        if (str(row, "title").contains(key) || str(row, "nick_name").contains(key)) {
                            out.add(row);
                        }
                    }
                    break;
                case "6":
                    for (JsonObject c : newest(s.store.where("cases", "type", "6"))) {
                        JsonObject row = item(s, c);
                        if (str(row, "title").contains(key) || str(row, "nick_name").contains(key)) {
                            out.add(row);
                        }
                    }
                    break;
                default:
                    throw new StubServer.Fail(0, "参数错误");
            }
            return StubServer.ok("", StubServer.page(req, out));
        });
        // The keywords searched most.
        s.on("Lists/hot_search", req -> {
            List<JsonObject> all = new ArrayList<>(s.store.table("hot_searches"));
            all.sort(Comparator.comparingInt((JsonObject h) -> h.get("count").getAsInt()).reversed());
            JsonArray out = new JsonArray();
            for (int i = 0; i < all.size() && i < 8; i++) {
                JsonObject h = new JsonObject();
                h.addProperty("keyword", str(all.get(i), "keyword"));
                out.add(h);
            }
            return StubServer.ok("", out);
        });

        // The inspiration library: its categories and styles, its pictures, one picture's counts.
        s.on("Lists/CatLists", req -> StubServer.ok("", s.store.table("inspiration_types")));
        s.on("Lists/InspirationLists", req -> {
            JsonObject me = req.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : newest(s.store.table("inspirations"))) {
                if ((req.param("type").isEmpty() || req.param("type").equals(str(i, "cat")))
                        && (req.param("class").isEmpty() || req.param("class").equals(str(i, "class")))) {
                    JsonObject o = inspiration(s, i, me);
                    o.addProperty("img", str(i, "img"));
                    o.addProperty("url", "/api.php/v2/share/case_details/id/" + str(i, "id"));
                    out.add(o);
                }
            }
            return StubServer.ok("", StubServer.page(req, out));
        });
        s.on("Lists/InspirationDetails", req -> {
            JsonObject i = s.store.find("inspirations", "id", req.param("id"));
            if (i == null) {
                throw new StubServer.Fail(0, "图片不存在");
            }
            return StubServer.ok("", inspiration(s, i, req.user()));
        });

        // Cities: all of them, and the hot ones.
        s.on("Area/lists_city", req -> StubServer.ok("", cities(s, false)));
        s.on("Area/hot_city_lists", req -> StubServer.ok("", cities(s, true)));

        // An owner's request for a free design.
        s.on("Post/demand_add", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            for (String f : new String[]{"name", "mobile", "address", "area"}) {
                if (req.param(f).isEmpty()) {
                    throw new StubServer.Fail(0, "请填写完整信息");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("uid", str(me, "uid"));
            for (String f : new String[]{"name", "mobile", "address", "area", "style", "project_type", "project_mold", "budget", "note"}) {
                d.addProperty(f, req.param(f));
            }
            d.addProperty("status", "1");
            d.addProperty("creatime", String.valueOf(System.currentTimeMillis() / 1000));
            s.store.insert("demands", d);
            return StubServer.ok("提交成功", "");
        });
    }

    /** The user of the request's token; a token that names nobody ends the session (10001). */
    static JsonObject viewer(StubServer.Req req) throws StubServer.Fail {
        JsonObject me = req.user();
        if (me == null && !req.param("token").isEmpty()) {
            throw new StubServer.Fail(10001, "账号已在其他地方登陆");
        }
        return me;
    }

    /** A case, article or short video as the lists show it. */
    static JsonObject item(StubServer s, JsonObject c) {
        JsonObject author = s.store.find("users", "uid", str(c, "uid"));
        String collects = String.valueOf(count(s, "collections", "type", str(c, "type"), "item_id", str(c, "id")));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("type", str(c, "type"));
        o.addProperty("title", str(c, "title"));
        o.addProperty("logo", str(c, "logo"));
        o.addProperty("catname", str(c, "catname"));
        o.addProperty("creatime", c.get("creatime").getAsLong());
        o.addProperty("nick_name", str(author, "nick_name"));
        o.addProperty("comment_count", String.valueOf(comments(s, "1", str(c, "id"))));
        o.addProperty("view_count", str(c, "view_count").isEmpty() ? "0" : str(c, "view_count"));
        o.addProperty("collect_count", collects);
        o.addProperty("like_count", collects);
        o.addProperty("check", "1");
        o.addProperty("source", str(c, "source"));
        o.addProperty("share_links", "/api.php/v2/share/case_details/id/" + str(c, "id"));
        return o;
    }

    /** A designer as the designer lists show it, with its cases (the list shows three and the count). */
    static JsonObject designer(StubServer s, JsonObject u, JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("nick_name", str(u, "nick_name"));
        o.addProperty("address", str(u, "address"));
        o.addProperty("intro", str(u, "intro"));
        o.addProperty("space", str(u, "space"));
        o.addProperty("charge", str(u, "charge").isEmpty() ? "" : CHARGES[Integer.parseInt(str(u, "charge"))]);
        o.addProperty("follows", me != null && AccountApi.following(s, str(me, "uid"), str(u, "uid")) != null ? 1 : 0);
        JsonArray cases = new JsonArray();
        for (JsonObject c : casesOf(s, str(u, "uid"))) {
            JsonObject k = new JsonObject();
            k.addProperty("id", str(c, "id"));
            k.addProperty("logo", str(c, "logo"));
            cases.add(k);
        }
        o.add("case", cases);
        return o;
    }

    /** A video course as the course lists show it. */
    static JsonObject course(StubServer s, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        o.addProperty("title", str(v, "title"));
        o.addProperty("logo", str(v, "logo"));
        o.addProperty("price", str(v, "price"));
        o.addProperty("purchase_number", str(v, "purchase_number"));
        return o;
    }

    /** An inspiration picture's counts and whether the user collected it. */
    static JsonObject inspiration(StubServer s, JsonObject i, JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(i, "id"));
        o.addProperty("comment_count", comments(s, "1", str(i, "id")));
        o.addProperty("collection_number", count(s, "collections", "type", "7", "item_id", str(i, "id")));
        o.addProperty("is_collect", me != null && AccountApi.collected(s, str(me, "uid"), "7", str(i, "id")) != null ? "1" : "0");
        return o;
    }

    /** A user's cases (not articles or short videos), newest first, as the lists show them. */
    static List<JsonObject> casesOf(StubServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest(s.store.where("cases", "uid", uid))) {
            if (str(c, "type").equals("1")) {
                out.add(item(s, c));
            }
        }
        return out;
    }

    static JsonArray cities(StubServer s, boolean hotOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.store.table("cities")) {
            if (!hotOnly || str(c, "hot").equals("1")) {
                out.add(c);
            }
        }
        return out;
    }

    /** The number of comments of a kind on an item. */
    static int comments(StubServer s, String type, String id) {
        return count(s, "comments", "type", type, "posts_id", id);
    }

    static int count(StubServer s, String table, String f1, String v1, String f2, String v2) {
        int n = 0;
        for (JsonObject r : s.store.where(table, f1, v1)) {
            if (v2.equals(str(r, f2))) {
                n++;
            }
        }
        return n;
    }

    /** The rows, newest (highest id) first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
        return out;
    }

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
