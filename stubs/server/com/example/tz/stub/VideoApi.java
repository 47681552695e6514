/*
 * Part of the stand-in server (see StubServer): video sets and their catalogue videos, single
 * videos, short videos (rows of type "6" in the cases table), courses, buying them with coins and
 * the user's video orders. Tables: video_types, videos (the sets), video_catalog (their videos,
 * and with set_id "" the videos sold alone), courses, video_orders (type "1" set, "2" single
 * video, "3" course).
 */
package com.example.tz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class VideoApi {

    static void register(StubServer s) {
        // The categories of the video list's filter.
        s.on("Lists/type_video", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.store.table("video_types")) {
                out.add(pick(t, "id", "title"));
            }
            return StubServer.ok("", out);
        });
        // The course page: the banner's sets and the recommended sets.
        s.on("Lists/video_lists", req -> {
            JsonArray banner = new JsonArray();
            JsonArray recommend = new JsonArray();
            for (JsonObject set : s.store.table("videos")) {
                if (!str(set, "banner").isEmpty()) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(set, "id"));
                    b.addProperty("logo", str(set, "banner"));
                    banner.add(b);
                }
                if (str(set, "recommend").equals("1")) {
                    recommend.add(pick(set, "id", "title", "logo"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("Introduction", banner);
            data.add("Recommend", recommend);
            return StubServer.ok("", data);
        });
        // All videos: by category (type), free "2" or paid "1" (is_charge), and sorted (order: 1/2
        // buyers down/up, 3/4 price down/up, else newest first).
        s.on("Lists/video_whole", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : s.store.table("video_catalog")) {
                String charge = req.param("is_charge");
                if ((req.param("type").isEmpty() || req.param("type").equals(str(v, "type")))
                        && (charge.isEmpty() || (charge.equals("2") ? "0" : "1").equals(str(v, "is_charge")))) {
                    list.add(v);
                }
            }
            Comparator<JsonObject> newest = Comparator.comparingLong(v -> -num(v, "creatime"));
            switch (req.param("order")) {
                case "1": list.sort(Comparator.<JsonObject>comparingLong(v -> -num(v, "purchase_number")).thenComparing(newest)); break;
                case "2": list.sort(Comparator.<JsonObject>comparingLong(v -> num(v, "purchase_number")).thenComparing(newest)); break;
                case "3": list.sort(Comparator.<JsonObject>comparingLong(v -> -price(v)).thenComparing(newest)); break;
                case "4": list.sort(Comparator.<JsonObject>comparingLong(v -> price(v)).thenComparing(newest)); break;
                default: list.sort(newest);
            }
            JsonArray out = new JsonArray();
            for (JsonElement v : StubServer.page(req, list)) {
                out.add(pick(v.getAsJsonObject(), "id", "logo", "catalog_name"));
            }
            return StubServer.ok("", out);
        });
        // One video (type 3) with what its player needs, or one set (else) with its catalogue.
        // The player's credentials are given only to a user who may watch the video.
        s.on("Lists/video_details", req -> {
            JsonObject me = req.user();
            JsonObject d = new JsonObject();
            if (req.param("type").equals("3")) {
                JsonObject v = row(s, "video_catalog", req.param("id"));
                boolean may = mayWatch(s, me, v);
                d.addProperty("id", str(v, "id"));
                d.addProperty("title", str(v, "catalog_name"));
                d.addProperty("content", str(v, "content"));
                d.addProperty("is_charge", str(v, "is_charge"));
                d.addProperty("is_vip", str(v, "is_vip"));
                d.addProperty("shop", bought(s, me, v) ? "1" : "0");
                d.addProperty("price", str(v, "price"));
                d.addProperty("catalog_link", str(v, "catalog_link"));
                d.addProperty("vod_id", str(v, "vod_id"));
                JsonObject sts = new JsonObject();
                sts.addProperty("AccessKeyId", may ? "STS.stand-in" : "");
                sts.addProperty("AccessKeySecret", may ? "stand-in-secret" : "");
                sts.addProperty("SecurityToken", may ? "sts-" + str(v, "vod_id") + "-" + (me == null ? "guest" : str(me, "uid")) : "");
                JsonObject outer = new JsonObject();
                outer.add("Credentials", sts);
                d.add("Credentials", outer);
            } else {
                JsonObject set = row(s, "videos", req.param("id"));
                for (String f : new String[]{"id", "title", "logo", "content", "price", "purchase_number"}) {
                    d.addProperty(f, str(set, f));
                }
                d.addProperty("shop", me != null && order(s, me, "1", str(set, "id")) != null ? "1" : "0");
                JsonArray catalog = new JsonArray();
                for (JsonObject v : s.store.where("video_catalog", "set_id", str(set, "id"))) {
                    JsonObject c = pick(v, "id", "catalog_name", "logo", "catalog_link", "is_charge", "price");
                    c.addProperty("is_money", mayWatch(s, me, v) ? "1" : "0");
                    catalog.add(c);
                }
                d.add("catalog", catalog);
            }
            JsonArray data = new JsonArray();
            data.add(d);
            return StubServer.ok("", data);
        });
        // The file behind a video's link.
        s.on("Video/file.mp4", req -> {
            JsonObject v = row(s, "video_catalog", req.param("id"));
            byte[] line = ("stand-in video " + str(v, "id") + " " + str(v, "catalog_name") + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[256 * 1024];
            for (int i = 0; i < out.length; i++) {
                out[i] = line[i % line.length];
            }
            return out;
        });
        // Buy a set with coins.
        s.on("Order/pay_video", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            JsonObject set = row(s, "videos", req.param("id"));
            if (order(s, me, "1", str(set, "id")) != null) {
                return StubServer.ok("您已购买", "");
            }
            buy(s, me, set, "1", "购买整套视频：" + str(set, "title"));
            return StubServer.ok("购买成功", "");
        });
        // Buy a single video with coins.
        s.on("Order/pay_video_order", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            JsonObject v = row(s, "video_catalog", req.param("id"));
            if (bought(s, me, v)) {
                return StubServer.ok("您已购买", "");
            }
            if (mayWatch(s, me, v)) {
                return StubServer.ok("免费观看", "");
            }
            buy(s, me, v, "2", "购买视频：" + str(v, "catalog_name"));
            return StubServer.ok("购买成功", "");
        });
        // Courses.
        s.on("Lists/curriculum_list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : StubServer.page(req, s.store.table("courses"))) {
                out.add(pick(c.getAsJsonObject(), "id", "name", "logo", "money"));
            }
            return StubServer.ok("", out);
        });
        s.on("Lists/curriculum_detail", req -> {
            JsonObject me = req.user();
            JsonObject c = row(s, "courses", req.param("group_id"));
            JsonObject d = pick(c, "id", "name", "logo", "money");
            d.addProperty("share_links", "/v2/Share/course_detail?id=" + str(c, "id"));
            d.addProperty("share_links_intro", "/v2/Share/course_intro?id=" + str(c, "id"));
            d.addProperty("sign_status", me != null && order(s, me, "3", str(c, "id")) != null ? 1 : 0);
            return StubServer.ok("", d);
        });
        s.on("Share/course_intro", req -> page(row(s, "courses", req.param("id")), "intro"));
        s.on("Share/course_detail", req -> page(row(s, "courses", req.param("id")), "detail"));
        // Buy a course with coins.
        s.on("Order/HistoryGroupBuy", req -> {
            JsonObject me = AccountApi.loggedIn(req);
            JsonObject c = row(s, "courses", req.param("groupId"));
            if (order(s, me, "3", str(c, "id")) != null) {
                return StubServer.ok("您已购买", "");
            }
            buy(s, me, c, "3", "购买课程：" + str(c, "name"));
            return StubServer.ok("购买成功", "");
        });
        // The user's bought sets and single videos.
        s.on("Profile/orders_lists", req -> orders(s, req, "1"));
        s.on("Profile/orders_lists_single", req -> orders(s, req, "2"));
        // Short videos, newest first.
        s.on("Lists/lists_video", req -> {
            List<JsonObject> list = s.store.where("cases", "type", "6");
            list.sort(Comparator.comparingLong(c -> -num(c, "creatime")));
            JsonArray out = new JsonArray();
            for (JsonElement c : StubServer.page(req, list)) {
                out.add(CaseApi.item(s, c.getAsJsonObject()));
            }
            return StubServer.ok("", out);
        });
    }

    /** Takes the price in coins from the user and writes the order; too few coins fails. */
    static void buy(StubServer s, JsonObject me, JsonObject item, String type, String why) throws StubServer.Fail {
        int price = (int) price(item);
        if (num(me, "account") < price) {
            throw new StubServer.Fail(0, "金币不足，请充值");
        }
        AccountApi.addCoins(s, me, -price, why);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(me, "uid"));
        o.addProperty("type", type);
        o.addProperty("source_id", str(item, "id"));
        o.addProperty("price", String.valueOf(price));
        o.addProperty("creatime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        String id = s.store.insert("video_orders", o);
        o.addProperty("order_number", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", Integer.parseInt(id)));
        if (item.has("purchase_number")) {
            item.addProperty("purchase_number", String.valueOf(num(item, "purchase_number") + 1));
        }
    }

    static Object orders(StubServer s, StubServer.Req req, String type) throws StubServer.Fail {
        JsonObject me = AccountApi.loggedIn(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.store.where("video_orders", "uid", str(me, "uid"))) {
            if (str(o, "type").equals(type)) {
                list.add(0, o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement o : StubServer.page(req, list)) {
            JsonObject row = o.getAsJsonObject();
            JsonObject item = s.store.find(type.equals("1") ? "videos" : "video_catalog", "id", str(row, "source_id"));
            JsonObject r = pick(row, "id", "order_number", "creatime", "source_id");
            r.addProperty("logo", item == null ? "" : str(item, "logo"));
            r.addProperty("title", item == null ? "" : str(item, type.equals("1") ? "title" : "catalog_name"));
            out.add(r);
        }
        return StubServer.ok("", out);
    }

    /** The user's order of the item (type "1" set, "2" video, "3" course), or null. */
    static JsonObject order(StubServer s, JsonObject me, String type, String id) {
        for (JsonObject o : s.store.where("video_orders", "uid", str(me, "uid"))) {
            if (str(o, "type").equals(type) && str(o, "source_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Bought alone or with its set. */
    static boolean bought(StubServer s, JsonObject me, JsonObject video) {
        return me != null && (order(s, me, "2", str(video, "id")) != null
                || !str(video, "set_id").isEmpty() && order(s, me, "1", str(video, "set_id")) != null);
    }

    /** Free, free to a VIP user, or bought. */
    static boolean mayWatch(StubServer s, JsonObject me, JsonObject video) {
        return str(video, "is_charge").equals("0")
                || me != null && str(video, "is_vip").equals("1") && str(me, "vip").equals("1")
                || bought(s, me, video);
    }

    static JsonObject row(StubServer s, String table, String id) throws StubServer.Fail {
        JsonObject r = s.store.find(table, "id", id);
        if (r == null) {
            throw new StubServer.Fail(0, "内容不存在");
        }
        return r;
    }

    static byte[] page(JsonObject course, String field) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + str(course, "name") + "</title></head><body>"
                + str(course, field) + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, str(row, f));
        }
        return o;
    }

    static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    static long num(JsonObject row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    /** The price in coins: "price" of sets and videos, "money" of courses. */
    static long price(JsonObject item) {
        return item.has("money") ? num(item, "money") : num(item, "price");
    }
}
