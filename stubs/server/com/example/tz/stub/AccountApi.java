/*
 * Part of the stand-in server (see StubServer): accounts, login and the user's own data.
 */
package com.example.tz.stub;

import com.google.gson.JsonObject;

class AccountApi {

    static void register(StubServer s) {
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
