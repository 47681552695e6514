/*
 * Part of the stand-in server (see StubServer): the splash ad, the home banners and the home feed.
 */
package com.example.tz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.example.tz.stub.ForumApi.str;

class HomeApi {

    static void register(StubServer s) {
        // The splash screen's ad: its picture and what a tap opens (type, content).
        s.on("Lists/bannerad_lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : s.store.table("ads")) {
                out.add(a);
            }
            return StubServer.ok("", out);
        });
        // The home banners.
        s.on("Lists/banner_list_new", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.store.table("banners")) {
                out.add(b);
            }
            return StubServer.ok("", out);
        });
        // The home feed: cases (is_type 1), posts (2) and short videos (3), newest first, and the
        // designer of the day (the most followed).
        s.on("Lists/essence_index", req -> {
            if (!req.param("token").isEmpty()) {
                AccountApi.loggedIn(req);
            }
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject c : s.store.table("cases")) {
                if (str(c, "type").equals("1") || str(c, "type").equals("6")) {
                    feed.add(caseRow(s, c));
                }
            }
            for (JsonObject p : ForumApi.published(s)) {
                JsonObject r = ForumApi.postRow(s, p);
                JsonObject cat = s.store.find("categories", "id", str(p, "type_id"));
                r.addProperty("is_type", "2");
                r.addProperty("catname", cat == null ? "" : str(cat, "name"));
                r.addProperty("creatime", Long.parseLong(str(p, "creattime")));
                r.addProperty("collections_count", str(r, "collect_count"));
                feed.add(r);
            }
            feed.sort(Comparator.comparingLong(r -> -r.get("creatime").getAsLong()));
            JsonObject data = new JsonObject();
            data.add("today_designer", todayDesigner(s, req.user()));
            data.add("selected_lists", StubServer.page(req, feed));
            return StubServer.ok("", data);
        });
    }

    /** A case or short video as the feed shows it. */
    static JsonObject caseRow(StubServer s, JsonObject c) {
        String id = str(c, "id");
        String type = str(c, "type");
        JsonObject author = s.store.find("users", "uid", str(c, "uid"));
        JsonObject r = new JsonObject();
        r.addProperty("is_type", type.equals("1") ? "1" : "3");
        r.addProperty("id", id);
        r.addProperty("title", str(c, "title"));
        JsonArray logo = new JsonArray();
        if (c.has("logo") && c.get("logo").isJsonArray()) {
            logo = c.getAsJsonArray("logo").deepCopy();
        } else if (!str(c, "logo").isEmpty()) {
            logo.add(str(c, "logo"));
        } else if (c.has("images") && c.getAsJsonArray("images").size() > 0) {
            logo.add(c.getAsJsonArray("images").get(0));
        }
        r.add("logo", logo);
        r.addProperty("creatime", Long.parseLong(str(c, "creatime")));
        r.addProperty("catname", str(c, "catname"));
        r.addProperty("nick_name", author == null ? "" : str(author, "nick_name"));
        r.addProperty("comment_count", String.valueOf(ForumApi.comments(s, "1", id, null).size()));
        r.addProperty("view_count", String.valueOf(ForumApi.num(c, "view_count")));
        r.addProperty("collections_count", String.valueOf(ForumApi.collectCount(s, type, id)));
        return r;
    }

    static JsonObject todayDesigner(StubServer s, JsonObject me) {
        JsonObject best = null;
        int most = -1;
        for (JsonObject u : s.store.where("users", "user_type", "2")) {
            int followers = s.store.where("follows", "follow_id", str(u, "uid")).size();
            if (followers > most) {
                best = u;
                most = followers;
            }
        }
        JsonObject d = new JsonObject();
        if (best == null) {
            return d;
        }
        String uid = str(best, "uid");
        String logo = "";
        long newest = -1;
        for (JsonObject c : s.store.where("cases", "uid", uid)) {
            if (str(c, "type").equals("1") && Long.parseLong(str(c, "creatime")) > newest) {
                newest = Long.parseLong(str(c, "creatime"));
                JsonArray l = caseRow(s, c).getAsJsonArray("logo");
                logo = l.size() > 0 ? l.get(0).getAsString() : "";
            }
        }
        for (String f : new String[]{"uid", "avatar", "nick_name", "address", "space", "background_image"}) {
            d.addProperty(f, str(best, f));
        }
        d.addProperty("logo", logo);
        d.addProperty("follows", me != null && AccountApi.following(s, str(me, "uid"), uid) != null ? "1" : "0");
        return d;
    }
}
