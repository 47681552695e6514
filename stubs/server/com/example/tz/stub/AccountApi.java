/*
 * Part of the stand-in server (see StubServer): accounts, login (and WeChat's sign-in server) and the
 * user's own data: profile, password, SMS codes, sign-in coins, messages and notices, follows,
 * bookings, designer sign-up, uploads, and the orders of VIP and coin purchases, which it never
 * confirms as paid.
 *
 * Tables: users, follows, collections, running (coin history, newest first), notices (system
 * notices: notice_type 1/4 case, 2 topic, 3 video, 5 web page, its id or address in url), messages
 * (a user's messages: type as MessageAdapter routes them, source_id, status "0" unread), demands
 * (bookings: uid owner, designer_id, status "5" accepted / "6" refused / else pending), versions
 * (the newest app version first); made as the app runs: sms_codes (the last code of each mobile),
 * pay_orders, applications (designer sign-ups), feedback, qr_logins.
 */
package com.example.tz.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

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
        // Another user's uid (a designer's 关于我 tab, an owner's page) gets that user's public profile.
        s.on("Detail/user_data", req -> {
            JsonObject me = req.param("token").isEmpty() && !req.param("uid").isEmpty() ? null : loggedIn(req);
            JsonObject user = me != null && req.param("uid").isEmpty() ? me : s.store.find("users", "uid", req.param("uid"));
            if (user == null) {
                throw new StubServer.Fail(0, "用户不存在");
            }
            JsonObject p = profile(s, user);
            if (user != me) {
                p.remove("token");
            }
            return StubServer.ok("", p);
        });
        // Anyone's public profile by uid (the coin balance page reads its account).
        s.on("Detail/user", req -> {
            JsonObject user = s.store.find("users", "uid", req.param("uid"));
            if (user == null) {
                throw new StubServer.Fail(0, "用户不存在");
            }
            JsonObject p = profile(s, user);
            p.remove("token");
            return StubServer.ok("", p);
        });
        registerLogin(s);
        registerProfile(s);
        registerLists(s);
        registerOrders(s);
    }

    /** Logging in, registering, SMS codes, passwords, WeChat and QQ sign-in and binding. */
    static void registerLogin(StubServer s) {
        s.on("Login/index", req -> {
            if (req.param("mobile").isEmpty()) {
                throw new StubServer.Fail(0, "请输入手机号");
            }
            if (req.param("pwd").isEmpty()) {
                throw new StubServer.Fail(0, "请输入密码");
            }
            JsonObject user = registered(s, req.param("mobile"));
            if (!user.get("password").getAsString().equals(req.param("pwd"))) {
                throw new StubServer.Fail(0, "密码错误");
            }
            return StubServer.ok("登录成功", logIn(s, user));
        });
        // There is no SMS gateway: a code "sent" is kept in the table sms_codes, where a test reads
        // it, and printed to the inbox, where the start command's user reads it.
        s.on("Login/alidayu_sms", req -> {
            if (req.param("validate").isEmpty()) {
                throw new StubServer.Fail(0, "请先完成验证");
            }
            sendCode(s, req.param("mobile"));
            return StubServer.ok("发送成功", "");
        });
        s.on("Login/alidayu_sms_apply", req -> {
            sendCode(s, req.param("mobile"));
            return StubServer.ok("发送成功", "");
        });
        s.on("Login/code_login", req -> {
            checkCode(s, req.param("mobile"), req.param("code"));
            return StubServer.ok("登录成功", logIn(s, registered(s, req.param("mobile"))));
        });
        s.on("Login/register", req -> {
            String mobile = req.param("mobile");
            if (mobile.isEmpty()) {
                throw new StubServer.Fail(0, "请输入手机号");
            }
            if (req.param("pwd").isEmpty()) {
                throw new StubServer.Fail(0, "请输入密码");
            }
            checkCode(s, mobile, req.param("code"));
            if (s.store.find("users", "login_name", mobile) != null) {
                throw new StubServer.Fail(0, "该手机号已注册");
            }
            JsonObject user = newUser(s, "用户" + mobile.substring(mobile.length() - 4));
            user.addProperty("login_name", mobile);
            user.addProperty("password", req.param("pwd"));
            user.addProperty("user_type", req.param("user_type").equals("2") ? "2" : "1");
            return StubServer.ok("注册成功", logIn(s, user));
        });
        // Forgotten password: a code to the registered mobile, then a new password with it.
        s.on("Login/change", req -> {
            if (req.param("validate").isEmpty()) {
                throw new StubServer.Fail(0, "请先完成验证");
            }
            registered(s, req.param("mobile"));
            sendCode(s, req.param("mobile"));
            return StubServer.ok("发送成功", "");
        });
        s.on("Login/change_pwd", req -> {
            checkCode(s, req.param("mobile"), req.param("code"));
            JsonObject user = registered(s, req.param("mobile"));
            if (req.param("pwd").isEmpty()) {
                throw new StubServer.Fail(0, "请输入新密码");
            }
            user.addProperty("password", req.param("pwd"));
            return StubServer.ok("修改成功", "");
        });
        // WeChat's sign-in server (UrlUtils.WEIXIN): the code WeChat gave for a sign-in is exchanged
        // for the tokens of the one WeChat user behind WeChat's stand-in, the same unionid every time.
        s.on("sns/oauth2/access_token", req -> {
            if (req.param("code").isEmpty()) {
                throw new StubServer.Fail(40029, "invalid code");
            }
            JsonObject t = new JsonObject();
            t.addProperty("access_token", UUID.randomUUID().toString());
            t.addProperty("expires_in", 7200);
            t.addProperty("openid", "o6Kx2wWeixinUser0001");
            t.addProperty("scope", "snsapi_userinfo");
            t.addProperty("unionid", "oU9e1wWeixinUnion0001");
            return t;
        });
        // Sign-in with WeChat (type wx, the unionid) or QQ (type qq, the openid): a first sign-in
        // makes an account with no mobile, which Login/binding then gives one.
        s.on("Login/other_login", req -> {
            String id = req.param("access_token");
            if (id.isEmpty()) {
                throw new StubServer.Fail(0, "授权失败");
            }
            String kind = req.param("type").equals("qq") ? "qq" : "wx";
            JsonObject user = s.store.find("users", kind + "_openid", id);
            if (user == null) {
                user = newUser(s, kind.equals("qq") ? "QQ用户" : "微信用户");
                user.addProperty(kind + "_openid", id);
                user.addProperty(kind + "_identify", "1");
            }
            return StubServer.ok("登录成功", logIn(s, user));
        });
        s.on("Login/binding", req -> {
            JsonObject me = loggedIn(req);
            String mobile = req.param("mobile");
            checkCode(s, mobile, req.param("code"));
            JsonObject other = s.store.find("users", "login_name", mobile);
            if (other != null && other != me) {
                throw new StubServer.Fail(0, "该手机号已被绑定");
            }
            me.addProperty("login_name", mobile);
            if (req.param("user_type").equals("1") || req.param("user_type").equals("2")) {
                me.addProperty("user_type", req.param("user_type"));
            }
            return StubServer.ok("绑定成功", "");
        });
        // Binding QQ or WeChat to the logged-in account.
        s.on("Detail/account_binding", req -> {
            JsonObject me = loggedIn(req);
            String id = req.param("access_token");
            if (id.isEmpty()) {
                throw new StubServer.Fail(0, "授权失败");
            }
            String kind = req.param("type").equals("qq") ? "qq" : "wx";
            JsonObject other = s.store.find("users", kind + "_openid", id);
            if (other != null && other != me) {
                throw new StubServer.Fail(0, "该账号已绑定其他用户");
            }
            me.addProperty(kind + "_openid", id);
            me.addProperty(kind + "_identify", "1");
            return StubServer.ok("绑定成功", "");
        });
        s.on("Post/checkVerifyCode", req -> {
            checkCode(s, req.param("mobile"), req.param("code"));
            return StubServer.ok("Success", "");
        });
        // Confirms a web login: the page's QR code holds the login address with its uuid.
        s.on("index.php/home/login/qrcode_login", req -> {
            JsonObject me = loggedIn(req);
            if (req.param("uuid").isEmpty()) {
                throw new StubServer.Fail(0, "二维码无效");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uuid", req.param("uuid"));
            row.addProperty("uid", me.get("uid").getAsString());
            row.addProperty("creatime", now());
            s.store.table("qr_logins").add(row);
            return StubServer.ok("登录成功", "");
        });
    }

    /** The user's own profile, password, avatar, sign-in, feedback, coins and designer sign-up. */
    static void registerProfile(StubServer s) {
        s.on("Profile/update", req -> {
            JsonObject me = loggedIn(req);
            if (req.params.containsKey("nick_name") && req.param("nick_name").trim().isEmpty()) {
                throw new StubServer.Fail(0, "昵称不能为空");
            }
            for (String field : new String[]{"nick_name", "sex", "address", "intro", "space", "charge"}) {
                if (req.params.containsKey(field)) {
                    me.addProperty(field, req.param(field));
                }
            }
            return StubServer.ok("保存成功", profile(s, me));
        });
        s.on("Profile/change_pwd", req -> {
            JsonObject me = loggedIn(req);
            if (req.param("old_pwd").isEmpty() || req.param("pwd").isEmpty()) {
                throw new StubServer.Fail(0, "请输入密码");
            }
            if (!me.get("password").getAsString().equals(req.param("old_pwd"))) {
                throw new StubServer.Fail(0, "原密码错误");
            }
            me.addProperty("password", req.param("pwd"));
            return StubServer.ok("修改成功", "");
        });
        s.on("Upload/avatar", req -> StubServer.ok("上传成功", upload(s, req, "avatar")));
        s.on("Upload/background_image", req -> StubServer.ok("上传成功", upload(s, req, "background_image")));
        // The daily sign-in: a few coins once a day.
        s.on("Detail/check_sign", req -> {
            if (signedToday(loggedIn(req))) {
                return StubServer.ok("今日已签到", "");
            }
            throw new StubServer.Fail(0, "今日未签到");
        });
        s.on("Post/sign", req -> {
            JsonObject me = loggedIn(req);
            if (signedToday(me)) {
                throw new StubServer.Fail(0, "今日已签到");
            }
            me.addProperty("signed_on", java.time.LocalDate.now().toString());
            addCoins(s, me, SIGN_COINS, "每日签到");
            return StubServer.ok("签到成功", String.valueOf(SIGN_COINS));
        });
        s.on("Profile/running", req -> StubServer.ok("", StubServer.page(req,
                s.store.where("running", "uid", loggedIn(req).get("uid").getAsString()))));
        s.on("Profile/feedback", req -> {
            JsonObject me = loggedIn(req);
            if (req.param("content").trim().isEmpty()) {
                throw new StubServer.Fail(0, "请输入反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", me.get("uid").getAsString());
            row.addProperty("content", req.param("content"));
            row.addProperty("creatime", now());
            s.store.insert("feedback", row);
            return StubServer.ok("感谢您的反馈", "");
        });
        // The newest version of the app: an older one is asked to update.
        s.on("Profile/version_control", req -> {
            JsonObject latest = s.store.table("versions").get(0);
            JsonObject d = new JsonObject();
            boolean old = !latest.get("version").getAsString().equals(req.param("version"));
            d.addProperty("version", latest.get("version").getAsString());
            d.addProperty("force_renewal", old ? latest.get("force_renewal").getAsString() : "0");
            d.addProperty("content", old ? latest.get("content").getAsString() : "");
            return StubServer.ok("", d);
        });
        // The designer sign-up, from the short form (name, mobile, wechat, organization, is_case)
        // or from the personal or organisation verification with its photo (file "image").
        s.on("Post/designer_settled", req -> {
            JsonObject me = loggedIn(req);
            if (req.param("mobile").isEmpty() || (req.param("name").isEmpty() && req.param("organization").isEmpty())) {
                throw new StubServer.Fail(0, "请完善信息");
            }
            String status = me.get("status").getAsString();
            if (status.equals("2")) {
                throw new StubServer.Fail(0, "您的申请正在审核中");
            }
            if (status.equals("3")) {
                throw new StubServer.Fail(0, "您已是签约设计师");
            }
            JsonObject row = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (!p.getKey().equals("token") && !p.getKey().equals("version")) {
                    row.addProperty(p.getKey(), p.getValue());
                }
            }
            row.addProperty("uid", me.get("uid").getAsString());
            row.addProperty("creatime", now());
            String id = s.store.insert("applications", row);
            if (!req.files.isEmpty()) {
                String image = "/img/apply_" + id + ".jpg";
                row.addProperty("image", image);
                s.store.pictures.put(image, req.files.values().iterator().next());
            }
            me.addProperty("status", "2");
            return StubServer.ok("提交成功", "");
        });
    }

    /** The user's messages, the system notices and the follow lists. */
    static void registerLists(StubServer s) {
        s.on("Lists/notice_lists", req -> {
            JsonObject me = loggedIn(req);
            List<JsonObject> notices = s.store.table("notices");
            JsonObject d = new JsonObject();
            d.addProperty("title", notices.isEmpty() ? "" : notices.get(0).get("title").getAsString());
            d.addProperty("creatime", notices.isEmpty() ? "" : notices.get(0).get("creatime").getAsString());
            d.add("lists", StubServer.page(req, s.store.where("messages", "uid", me.get("uid").getAsString())));
            return StubServer.ok("", d);
        });
        // type 2 marks a message read, type 1 deletes it.
        s.on("Lists/notice_operation", req -> {
            JsonObject me = loggedIn(req);
            JsonObject m = s.store.find("messages", "id", req.param("id"));
            if (m == null || !m.get("uid").getAsString().equals(me.get("uid").getAsString())) {
                throw new StubServer.Fail(0, "消息不存在");
            }
            if (req.param("type").equals("2")) {
                m.addProperty("status", "1");
                return StubServer.ok("已读", "");
            } else if (req.param("type").equals("1")) {
                s.store.table("messages").remove(m);
                return StubServer.ok("删除成功", "");
            }
            throw new StubServer.Fail(0, "操作类型错误");
        });
        s.on("Lists/lists_notice", req -> StubServer.ok("", StubServer.page(req, s.store.table("notices"))));
        // Whom the user follows (type follow) or who follows the user (type follower); "follow"
        // says whether the user follows that one ("1") or not ("2").
        s.on("Follow/lists", req -> {
            String uid = loggedIn(req).get("uid").getAsString();
            boolean follow = req.param("type").equals("follow");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.store.where("follows", follow ? "uid" : "follow_id", uid)) {
                JsonObject u = s.store.find("users", "uid", f.get(follow ? "follow_id" : "uid").getAsString());
                if (u == null) {
                    continue;
                }
                JsonObject r = new JsonObject();
                for (String field : new String[]{"uid", "avatar", "nick_name", "intro", "user_type"}) {
                    r.add(field, u.get(field));
                }
                r.addProperty("follow", following(s, uid, u.get("uid").getAsString()) != null ? "1" : "2");
                rows.add(r);
            }
            return StubServer.ok("", StubServer.page(req, rows));
        });
    }

    /** Bookings of designers, and the orders of VIP and coin purchases. */
    static void registerOrders(StubServer s) {
        // An owner's bookings, or the bookings made with a designer.
        s.on("Order/owner_ordered", req -> {
            JsonObject me = loggedIn(req);
            boolean owner = me.get("user_type").getAsString().equals("1");
            return StubServer.ok("", StubServer.page(req, demands(s, owner ? "uid" : "designer_id", me)));
        });
        s.on("Order/my_distribute", req -> StubServer.ok("", StubServer.page(req, demands(s, "designer_id", loggedIn(req)))));
        // The designer accepts (oper_id 5) or refuses (6) a booking.
        s.on("Order/ordered_operation", req -> {
            JsonObject me = loggedIn(req);
            JsonObject d = s.store.find("demands", "id", req.param("id"));
            if (d == null || !d.has("designer_id") || !d.get("designer_id").getAsString().equals(me.get("uid").getAsString())) {
                throw new StubServer.Fail(0, "预约不存在");
            }
            String oper = req.param("oper_id");
            if (!oper.equals("5") && !oper.equals("6")) {
                throw new StubServer.Fail(0, "操作类型错误");
            }
            if (d.get("status").getAsString().equals("5") || d.get("status").getAsString().equals("6")) {
                throw new StubServer.Fail(0, "该预约已处理");
            }
            d.addProperty("status", oper);
            return StubServer.ok(oper.equals("5") ? "接单成功" : "已拒绝", "");
        });
        // The VIP order (type 3): its number is what the pay calls take.
        s.on("Order/get_order_no", req -> {
            JsonObject me = loggedIn(req);
            if (!req.param("type").equals("3") || !req.param("money").equals(VIP_PRICE)) {
                throw new StubServer.Fail(0, "订单信息有误");
            }
            return StubServer.ok("", newOrder(s, me, "3", VIP_PRICE, req.param("pay_type")).get("order_no"));
        });
        s.on("Pay/wx_order", req -> StubServer.ok("", payOrder(unpaid(s, req), "1")));
        s.on("Pay/alipay_order", req -> StubServer.ok("", payOrder(unpaid(s, req), "2")));
        // A coin recharge: the order and its pay string; coins come only once the order is paid,
        // which this server never confirms.
        s.on("Pay/recharge", req -> {
            JsonObject me = loggedIn(req);
            double money;
            try {
                money = Double.parseDouble(req.param("money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail(0, "请选择充值金额");
            }
            if (money <= 0 || (!req.param("pay_type").equals("1") && !req.param("pay_type").equals("2"))) {
                throw new StubServer.Fail(0, "请选择充值金额");
            }
            JsonObject o = newOrder(s, me, "1", req.param("money"), req.param("pay_type"));
            return StubServer.ok("", payOrder(o, req.param("pay_type")));
        });
        // The payment notice of a recharge order: only a paid order counts, and none is paid here.
        s.on("notify/recharge_callback_order", req -> {
            JsonObject o = s.store.find("pay_orders", "order_no", req.param("out_trade_no"));
            if (o == null) {
                throw new StubServer.Fail(0, "订单不存在");
            }
            if (!o.get("status").getAsString().equals("1")) {
                throw new StubServer.Fail(0, "订单未支付");
            }
            return StubServer.ok("", "");
        });
    }

    static final int SIGN_COINS = 5;
    static final String VIP_PRICE = "298";

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The account of a mobile number. */
    static JsonObject registered(StubServer s, String mobile) throws StubServer.Fail {
        JsonObject user = mobile.isEmpty() ? null : s.store.find("users", "login_name", mobile);
        if (user == null) {
            throw new StubServer.Fail(0, "该手机号未注册");
        }
        return user;
    }

    /** A new session for the user: a new token (any older one ends) and the profile. */
    static JsonObject logIn(StubServer s, JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return profile(s, user);
    }

    /** A new account under the next uid, with the fields every user row has. */
    static JsonObject newUser(StubServer s, String nick) {
        int max = 0;
        for (JsonObject u : s.store.table("users")) {
            max = Math.max(max, u.get("uid").getAsInt());
        }
        String uid = String.valueOf(max + 1);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("login_name", "");
        u.addProperty("password", "");
        u.addProperty("token", "");
        u.addProperty("nick_name", nick);
        u.addProperty("user_type", "1");
        for (String field : new String[]{"sex", "avatar", "address", "intro", "space", "charge", "ry_token"}) {
            u.addProperty(field, "");
        }
        for (String field : new String[]{"account", "vip", "vipduetime", "qq_identify", "wx_identify", "wb_identify"}) {
            u.addProperty(field, "0");
        }
        u.addProperty("status", "1");
        u.addProperty("user_uniq", "u" + uid);
        u.addProperty("creatime", now());
        s.store.table("users").add(u);
        return u;
    }

    /** Keeps a new six-digit code for the mobile, as if it had been sent to it. */
    static void sendCode(StubServer s, String mobile) throws StubServer.Fail {
        if (mobile.length() != 11) {
            throw new StubServer.Fail(0, "请输入正确的手机号");
        }
        JsonObject row = s.store.find("sms_codes", "mobile", mobile);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", mobile);
            s.store.table("sms_codes").add(row);
        }
        row.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        if (s.inbox != null) {
            s.inbox.println("SMS " + mobile + ": " + row.get("code").getAsString());
        }
    }

    static void checkCode(StubServer s, String mobile, String code) throws StubServer.Fail {
        JsonObject row = s.store.find("sms_codes", "mobile", mobile);
        if (code.isEmpty() || row == null || !row.get("code").getAsString().equals(code)) {
            throw new StubServer.Fail(0, "验证码错误");
        }
    }

    static boolean signedToday(JsonObject user) {
        return user.has("signed_on") && user.get("signed_on").getAsString().equals(java.time.LocalDate.now().toString());
    }

    /** Keeps an uploaded picture (file "image") as the user's avatar or background. */
    static String upload(StubServer s, StubServer.Req req, String field) throws StubServer.Fail {
        JsonObject me = loggedIn(req);
        if (req.files.isEmpty()) {
            throw new StubServer.Fail(0, "请选择图片");
        }
        String path = "/img/" + field + "_" + me.get("uid").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
        me.addProperty(field, path);
        s.store.pictures.put(path, req.files.values().iterator().next());
        return path;
    }

    /** The bookings whose owner (field uid) or designer (designer_id) is the user, newest first. */
    static List<JsonObject> demands(StubServer s, String field, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.store.where("demands", field, user.get("uid").getAsString())) {
            JsonObject r = d.deepCopy();
            r.addProperty("demand_id", d.get("id").getAsString());
            JsonObject designer = d.has("designer_id") ? s.store.find("users", "uid", d.get("designer_id").getAsString()) : null;
            r.addProperty("designer_mobile", d.get("status").getAsString().equals("5") && designer != null
                    ? designer.get("login_name").getAsString() : "");
            out.add(r);
        }
        return out;
    }

    /** A new unpaid order: type 3 VIP, 1 coin recharge; pay_type 1 WeChat, 2 Alipay. */
    static JsonObject newOrder(StubServer s, JsonObject user, String type, String money, String payType) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.get("uid").getAsString());
        o.addProperty("type", type);
        o.addProperty("money", money);
        o.addProperty("pay_type", payType);
        o.addProperty("status", "0");
        o.addProperty("creatime", now());
        String id = s.store.insert("pay_orders", o);
        o.addProperty("order_no", "TZ" + now() + id);
        return o;
    }

    /** The user's order named by order_id, which must still be unpaid. */
    static JsonObject unpaid(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject me = loggedIn(req);
        JsonObject o = s.store.find("pay_orders", "order_no", req.param("order_id"));
        if (o == null || !o.get("uid").getAsString().equals(me.get("uid").getAsString())) {
            throw new StubServer.Fail(0, "订单不存在");
        }
        if (o.get("status").getAsString().equals("1")) {
            throw new StubServer.Fail(0, "订单已支付");
        }
        return o;
    }

    /** What the app hands to the payment SDK: WeChat's fields as a JSON string, or Alipay's order string. */
    static JsonObject payOrder(JsonObject order, String payType) {
        String no = order.get("order_no").getAsString();
        String pay;
        if (payType.equals("1")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "stub");
            wx.addProperty("prepayid", "wx" + no);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", now());
            wx.addProperty("sign", Integer.toHexString(wx.toString().hashCode()));
            pay = wx.toString();
        } else {
            pay = "app_id=stub&out_trade_no=" + no + "&total_amount=" + order.get("money").getAsString()
                    + "&subject=" + (order.get("type").getAsString().equals("3") ? "VIP" : "recharge");
            pay += "&sign=" + Integer.toHexString(pay.hashCode());
        }
        JsonObject d = new JsonObject();
        d.addProperty("pay", pay);
        return d;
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
        // What the business card shows: the days since joining, the cases and the published posts.
        long joined = user.has("creatime") ? user.get("creatime").getAsLong() : Long.parseLong(now());
        p.addProperty("days_num", String.valueOf((Long.parseLong(now()) - joined) / 86400));
        p.addProperty("case_num", String.valueOf(CaseApi.casesOf(s, uid).size()));
        int posts = 0;
        for (JsonObject post : ForumApi.published(s)) {
            if (uid.equals(ForumApi.str(post, "uid"))) {
                posts++;
            }
        }
        p.addProperty("circle_num", String.valueOf(posts));
        if (!p.has("background_image")) {
            p.addProperty("background_image", "");
        }
        return p;
    }
}
