/*
 * Part of the stand-in server (see StubServer): accounts, login and the user's own data.
 */
package com.example.tz.stub;

import com.google.gson.JsonObject;

class AccountApi {

    static void register(StubServer s) {
        // Follow a user, and stop following.
        s.on("Follow/dofollow", req -> {
            String uid = loggedIn(req).get("uid").getAsString();
            String id = req.param("follow_id");
            if (s.store.find("users", "uid", id) == null) {
                throw new StubServer.Fail(0, "用户不存在");
            }
            if (following(s, uid, id) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("follow_id", id);
                s.store.table("follows").add(f);
            }
            return StubServer.ok("关注成功", "");
        });
        s.on("Follow/unfollow", req -> {
            String uid = loggedIn(req).get("uid").getAsString();
            s.store.table("follows").remove(following(s, uid, req.param("follow_id")));
            return StubServer.ok("取消成功", "");
        });
        // Collect anything by its type (1 case, 2 article, 4 post, 6 video, 7 inspiration, ...) and id.
        s.on("Post/collection", req -> {
            String uid = loggedIn(req).get("uid").getAsString();
            if (collected(s, uid, req.param("type"), req.param("id")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", uid);
                c.addProperty("type", req.param("type"));
                c.addProperty("item_id", req.param("id"));
                s.store.table("collections").add(c);
            }
            return StubServer.ok("收藏成功", "");
        });
        s.on("Post/uncollection", req -> {
            String uid = loggedIn(req).get("uid").getAsString();
            s.store.table("collections").remove(collected(s, uid, req.param("type"), req.param("id")));
            return StubServer.ok("取消成功", "");
        });
        // The share reward: two coins, once a day.
        s.on("Order/add_account", req -> {
            JsonObject me = loggedIn(req);
            String today = java.time.LocalDate.now().toString();
            if (today.equals(me.has("rewarded_on") ? me.get("rewarded_on").getAsString() : "")) {
                throw new StubServer.Fail(0, "今日已领取");
            }
            me.addProperty("rewarded_on", today);
            addCoins(s, me, 2, "分享奖励");
            return StubServer.ok("金币+2", "");
        });
        // The logged-in user's profile. A token that names nobody is a session ended elsewhere.
        s.on("Detail/user_data", req -> {
            JsonObject me = loggedIn(req);
            return StubServer.ok("", profile(s, me));
        });
    }

    /** The user of the request's token; a token that names nobody ends the session (10001). */
    static JsonObject loggedIn(StubServer.Req req) throws StubServer.Fail {
        if (req.param("token").isEmpty()) {
            throw new StubServer.Fail(0, "请先登录");
        }
        JsonObject me = req.user();
        if (me == null) {
            throw new StubServer.Fail(10001, "账号已在其他地方登陆");
        }
        return me;
    }

    static JsonObject following(StubServer s, String uid, String followId) {
        for (JsonObject f : s.store.where("follows", "uid", uid)) {
            if (f.get("follow_id").getAsString().equals(followId)) {
                return f;
            }
        }
        return null;
    }

    static JsonObject collected(StubServer s, String uid, String type, String id) {
        for (JsonObject c : s.store.where("collections", "uid", uid)) {
            if (c.get("type").getAsString().equals(type) && c.get("item_id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Adds coins to the user's account and writes the change into the user's coin history. */
    static void addCoins(StubServer s, JsonObject user, int coins, String why) {
        user.addProperty("account", String.valueOf(user.get("account").getAsInt() + coins));
        JsonObject r = new JsonObject();
        r.addProperty("uid", user.get("uid").getAsString());
        r.addProperty("money_flag", coins >= 0 ? "+" : "-");
        r.addProperty("money", String.valueOf(Math.abs(coins)));
        r.addProperty("options", why);
        r.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        s.store.table("running").add(0, r);
    }

    /** The public fields of a user, with the counts and links the app shows. */
    static JsonObject profile(StubServer s, JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        String uid = user.get("uid").getAsString();
        p.addProperty("follow_count", String.valueOf(s.store.where("follows", "uid", uid).size()));
        p.addProperty("follower_count", String.valueOf(s.store.where("follows", "follow_id", uid).size()));
        p.addProperty("share_links", "/api.php/v2/share/user_details/uid/" + uid);
        return p;
    }
}
