/*
 * Part of the stand-in server (see StubServer): the shop: goods, cart, addresses and orders.
 * Tables: goods (each with its specs and pictures), mall_types (two levels: pid 0 is a top-level
 * type), mall_brands, mall_banners, mall_collections, mall_carts, mall_addresses, mall_orders.
 * The shop's calls name the buyer by "uid". No order becomes paid here: order_pay only makes the
 * data the app hands to the payment SDKs.
 */
package com.example.tz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class ShopApi {

    /** Seconds an unpaid order waits for its payment. */
    static final int PAY_WINDOW = 30 * 60;

    static void register(StubServer s) {
        Store db = s.store;

        // The mall home: banners, recommended brands, recommended goods.
        s.on("bannerapi/banner", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : db.table("mall_banners")) {
                JsonObject o = new JsonObject();
                o.add("img_url", b.get("img_url"));
                o.add("goods_id", b.get("goods_id"));
                out.add(o);
            }
            return StubServer.ok("", out);
        });
        s.on("goods/rmdbrand", req -> StubServer.ok("", brands(db.where("mall_brands", "recommend", "1"))));
        s.on("goods/brand", req -> StubServer.ok("", brands(db.table("mall_brands"))));
        s.on("goods/recommend_goods_lists", req -> tiles(req, db.where("goods", "recommend", "1")));

        // The two levels of types, and the goods of a type, a brand or a search.
        s.on("type/onetype", req -> StubServer.ok("", types(db.where("mall_types", "pid", "0"))));
        s.on("type/twotype", req -> StubServer.ok("", types(db.where("mall_types", "pid", req.param("type")))));
        s.on("goods/one_goods", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.table("goods")) {
                JsonObject t = db.find("mall_types", "id", str(g, "type_id"));
                if (str(g, "type_id").equals(req.param("id")) || (t != null && str(t, "pid").equals(req.param("id")))) {
                    out.add(g);
                }
            }
            return tiles(req, out);
        });
        s.on("goods/index_goods_lists", req -> {
            List<JsonObject> out = !req.param("brand_id").isEmpty()
                    ? db.where("goods", "brand_id", req.param("brand_id"))
                    : db.where("goods", "type_id", req.param("type_id"));
            // order_type 1: dearest first; 2: cheapest first; otherwise as listed.
            if (req.param("order_type").equals("1")) {
                out.sort(Comparator.comparing(ShopApi::low).reversed());
            } else if (req.param("order_type").equals("2")) {
                out.sort(Comparator.comparing(ShopApi::low));
            }
            return tiles(req, out);
        });
        s.on("goods/search_goods", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.table("goods")) {
                if (str(g, "name").toLowerCase().contains(req.param("goods_name").trim().toLowerCase())) {
                    out.add(g);
                }
            }
            return tiles(req, out);
        });

        // One goods: its specs, pictures and whether the buyer has it among the favourites.
        s.on("goods/goods_details", req -> {
            JsonObject g = goods(db, req.param("goods_id"));
            JsonObject o = new JsonObject();
            o.add("id", g.get("id"));
            o.add("name", g.get("name"));
            o.add("surfaceimg", g.get("surfaceimg"));
            o.addProperty("price", low(g).stripTrailingZeros().toPlainString());
            int stock = 0;
            JsonArray specs = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("specs")) {
                stock += e.getAsJsonObject().get("goods_num").getAsInt();
                specs.add(spec(g, e.getAsJsonObject()));
            }
            o.addProperty("num", stock);
            o.add("specs", specs);
            o.add("images", g.get("images"));
            o.addProperty("is_collect", collected(db, req.param("uid"), str(g, "id")) == null ? 0 : 1);
            return StubServer.ok("", o);
        });
        s.on("mall/collection_goods", req -> {
            String uid = str(buyer(db, req), "uid");
            String id = str(goods(db, req.param("goods_id")), "id");
            if (collected(db, uid, id) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", uid);
                c.addProperty("goods_id", id);
                db.table("mall_collections").add(c);
            }
            return StubServer.ok("收藏成功", "");
        });
        s.on("mall/del_goods_collection", req -> {
            String uid = str(buyer(db, req), "uid");
            db.table("mall_collections").remove(collected(db, uid, req.param("goods_id")));
            return StubServer.ok("已取消收藏", "");
        });

        // The cart: one row per goods and spec, its count within the spec's stock.
        s.on("shopcart/add_shopcart", req -> {
            String uid = str(buyer(db, req), "uid");
            JsonObject g = goods(db, req.param("goods_id"));
            JsonObject spec = specOf(g, req.param("size_id"));
            if (spec == null) {
                throw new StubServer.Fail(0, "请选择规格");
            }
            int count = number(req.param("count"));
            JsonObject row = null;
            for (JsonObject c : db.where("mall_carts", "uid", uid)) {
                if (str(c, "goods_id").equals(str(g, "id")) && str(c, "size_id").equals(str(spec, "id"))) {
                    row = c;
                }
            }
            int total = count + (row == null ? 0 : row.get("goods_num").getAsInt());
            if (count < 1 || total > spec.get("goods_num").getAsInt()) {
                throw new StubServer.Fail(0, "库存不足");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("goods_id", str(g, "id"));
                row.addProperty("size_id", str(spec, "id"));
                db.insert("mall_carts", row);
            }
            row.addProperty("goods_num", total);
            return StubServer.ok("加入购物车成功", "");
        });
        s.on("shopcart/shopcart_data", req -> {
            String uid = str(buyer(db, req), "uid");
            JsonArray out = new JsonArray();
            List<JsonObject> rows = db.where("mall_carts", "uid", uid);
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject c = rows.get(i);
                JsonObject g = db.find("goods", "id", str(c, "goods_id"));
                JsonObject spec = g == null ? null : specOf(g, str(c, "size_id"));
                if (spec == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("cart_id", c.get("id").getAsInt());
                o.add("name", g.get("name"));
                o.add("goods_num", c.get("goods_num"));
                o.add("specs", spec(g, spec));
                out.add(o);
            }
            return StubServer.ok("", out);
        });
        s.on("shopcart/upcartcount", req -> {
            JsonObject c = cart(db, req);
            JsonObject g = goods(db, str(c, "goods_id"));
            JsonObject spec = specOf(g, str(c, "size_id"));
            int n = c.get("goods_num").getAsInt() + (req.param("upnum").equals("1") ? 1 : -1);
            if (n < 1) {
                throw new StubServer.Fail(0, "商品不能再减少了哦");
            }
            if (spec == null || n > spec.get("goods_num").getAsInt()) {
                throw new StubServer.Fail(0, "商品不能再增加了哦");
            }
            c.addProperty("goods_num", n);
            return StubServer.ok("修改成功", "");
        });
        s.on("shopcart/delcart", req -> {
            db.table("mall_carts").remove(cart(db, req));
            return StubServer.ok("删除成功", "");
        });

        // Delivery addresses.
        s.on("mall/address_list", req -> {
            String uid = str(buyer(db, req), "uid");
            JsonArray out = new JsonArray();
            for (JsonObject a : db.where("mall_addresses", "uid", uid)) {
                out.add(address(a));
            }
            return StubServer.ok("", out);
        });
        s.on("mall/address", req -> {
            String uid = str(buyer(db, req), "uid");
            if (req.param("name").trim().isEmpty() || !req.param("mobile").matches("1\\d{10}")
                    || req.param("address").trim().isEmpty()) {
                throw new StubServer.Fail(0, "地址保存失败");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("name", req.param("name").trim());
            a.addProperty("mobile", req.param("mobile"));
            a.addProperty("address", req.param("address").trim());
            db.insert("mall_addresses", a);
            return StubServer.ok("地址保存成功", "");
        });
        s.on("mall/del_address", req -> {
            db.table("mall_addresses").remove(ownAddress(db, req, req.param("id")));
            return StubServer.ok("删除成功", "");
        });

        // Orders. The server prices every line from its own goods; the app's figures are ignored.
        s.on("mall/replace_order", req -> {
            String uid = str(buyer(db, req), "uid");
            JsonObject a = ownAddress(db, req, req.param("address_id"));
            JsonArray lines;
            try {
                lines = JsonParser.parseString(req.param("order_json")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new StubServer.Fail(0, "订单商品有误");
            }
            if (lines.size() == 0) {
                throw new StubServer.Fail(0, "订单商品有误");
            }
            BigDecimal total = BigDecimal.ZERO;
            JsonArray goodsData = new JsonArray();
            List<JsonObject> usedCarts = new ArrayList<>();
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = goods(db, str(line, "goods_id"));
                JsonObject spec = null;
                if (line.has("cart_id")) {
                    for (JsonObject c : db.where("mall_carts", "uid", uid)) {
                        if (str(c, "id").equals(str(line, "cart_id")) && str(c, "goods_id").equals(str(g, "id"))) {
                            spec = specOf(g, str(c, "size_id"));
                            usedCarts.add(c);
                        }
                    }
                }
                if (spec == null) {
                    for (JsonElement se : g.getAsJsonArray("specs")) {
                        if (style(se.getAsJsonObject()).equals(str(line, "style"))) {
                            spec = se.getAsJsonObject();
                        }
                    }
                }
                int n = number(str(line, "goods_number"));
                if (spec == null) {
                    throw new StubServer.Fail(0, "商品规格不存在");
                }
                if (n < 1 || n > spec.get("goods_num").getAsInt()) {
                    throw new StubServer.Fail(0, "库存不足");
                }
                BigDecimal price = new BigDecimal(str(spec, "price"));
                total = total.add(price.multiply(BigDecimal.valueOf(n)));
                JsonObject d = new JsonObject();
                d.add("goods_id", g.get("id"));
                d.add("goods_name", g.get("name"));
                d.add("logo", spec.get("image"));
                d.addProperty("price", money(price));
                d.addProperty("style", style(spec));
                d.addProperty("goods_number", n);
                goodsData.add(d);
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("status", 1);
            o.addProperty("pay_type", req.param("pay_type").equals("1") ? 1 : 2);
            o.addProperty("total_fee", money(total));
            o.addProperty("remarks", req.param("remarks"));
            o.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("express_services", "");
            o.addProperty("express_number", "");
            o.add("address", address(a));
            o.add("goods_data", goodsData);
            String id = db.insert("mall_orders", o);
            String no = "SC" + o.get("ctime").getAsString() + String.format("%04d", Integer.parseInt(id));
            o.addProperty("order_no", no);
            db.table("mall_carts").removeAll(usedCarts);
            return StubServer.ok("下单成功", no);
        });
        s.on("mall/order_pay", req -> {
            JsonObject o = ownOrder(db, req);
            if (o.get("status").getAsInt() != 1) {
                throw new StubServer.Fail(0, "订单不是待付款状态");
            }
            String type = req.param("pay_type");
            if (!type.equals("1") && !type.equals("2")) {
                throw new StubServer.Fail(0, "请选择支付方式");
            }
            o.addProperty("pay_type", Integer.parseInt(type));
            JsonObject data = new JsonObject();
            data.addProperty("pay", type.equals("1") ? weixinPay(o) : aliPay(o));
            return StubServer.ok("", data);
        });
        s.on("mall/order_lists", req -> {
            String uid = str(buyer(db, req), "uid");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : db.where("mall_orders", "uid", uid)) {
                mine.add(order(o));
            }
            // Newest first.
            mine.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "ctime"))).reversed());
            return StubServer.ok("", StubServer.page(req, mine));
        });
        s.on("mall/order_detail", req -> StubServer.ok("", order(orderByNo(db, req.param("order_no")))));
        s.on("mall/cancel_order", req -> {
            JsonObject o = ownOrder(db, req);
            if (o.get("status").getAsInt() != 1) {
                throw new StubServer.Fail(0, "只有待付款的订单可以取消");
            }
            o.addProperty("status", 5);
            return StubServer.ok("订单已取消", "");
        });
        s.on("mall/receipt_order", req -> {
            JsonObject o = orderByNo(db, req.param("order_no"));
            if (o.get("status").getAsInt() != 3) {
                throw new StubServer.Fail(0, "订单尚未发货");
            }
            o.addProperty("status", 4);
            return StubServer.ok("确认收货成功", "");
        });
        s.on("mall/del_order", req -> {
            String uid = str(buyer(db, req), "uid");
            JsonObject o = db.find("mall_orders", "id", req.param("id"));
            if (o == null || !str(o, "uid").equals(uid)) {
                throw new StubServer.Fail(0, "订单不存在");
            }
            int status = o.get("status").getAsInt();
            if (status == 2 || status == 3) {
                throw new StubServer.Fail(0, "订单进行中，不能删除");
            }
            db.table("mall_orders").remove(o);
            return StubServer.ok("删除成功", "");
        });

        // The tracking of a shipped order's parcel, by its courier and number.
        s.on("pdapi/pdapi", req -> {
            for (JsonObject o : db.table("mall_orders")) {
                if (!req.param("num").isEmpty() && str(o, "express_number").equals(req.param("num"))
                        && str(o, "express_services").equals(req.param("com")) && o.has("tracking")) {
                    JsonObject w = new JsonObject();
                    w.add("nu", o.get("express_number"));
                    w.add("com", o.get("express_services"));
                    w.add("data", o.get("tracking"));
                    return StubServer.ok("", w);
                }
            }
            throw new StubServer.Fail(0, "暂无物流信息");
        });
    }

    /** The user the request's uid names. */
    static JsonObject buyer(Store db, StubServer.Req req) throws StubServer.Fail {
        JsonObject u = req.param("uid").isEmpty() ? null : db.find("users", "uid", req.param("uid"));
        if (u == null) {
            throw new StubServer.Fail(0, "请先登录");
        }
        return u;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonArray brands(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject o = new JsonObject();
            o.add("id", b.get("id"));
            o.add("name", b.get("name"));
            o.add("image", b.get("image"));
            out.add(o);
        }
        return out;
    }

    /** The app shows a top-level type's "type" and a sub-type's "name": both are sent. */
    static JsonArray types(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject o = t.deepCopy();
            o.add("type", t.get("name"));
            out.add(o);
        }
        return out;
    }

    /** The requested page of goods as tiles: picture, name and lowest price. */
    static JsonObject tiles(StubServer.Req req, List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            JsonObject o = new JsonObject();
            o.add("id", g.get("id"));
            o.add("name", g.get("name"));
            o.add("surfaceimg", g.get("surfaceimg"));
            o.addProperty("low", money(low(g)));
            out.add(o);
        }
        return StubServer.ok("", StubServer.page(req, out));
    }

    static BigDecimal low(JsonObject goods) {
        BigDecimal low = null;
        for (JsonElement e : goods.getAsJsonArray("specs")) {
            BigDecimal p = new BigDecimal(str(e.getAsJsonObject(), "price"));
            low = low == null || p.compareTo(low) < 0 ? p : low;
        }
        return low == null ? BigDecimal.ZERO : low;
    }

    static JsonObject goods(Store db, String id) throws StubServer.Fail {
        JsonObject g = id.isEmpty() ? null : db.find("goods", "id", id);
        if (g == null) {
            throw new StubServer.Fail(0, "商品不存在");
        }
        return g;
    }

    static JsonObject specOf(JsonObject goods, String id) {
        for (JsonElement e : goods.getAsJsonArray("specs")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A spec as the app reads it, with its goods' id. */
    static JsonObject spec(JsonObject goods, JsonObject spec) {
        JsonObject o = spec.deepCopy();
        o.add("goods_id", goods.get("id"));
        return o;
    }

    /** The line text the app builds for a spec (OrderPayActivity's "style"). */
    static String style(JsonObject spec) {
        return "款式：" + str(spec, "goods_color") + " \n 规格：" + str(spec, "goods_size");
    }

    static JsonObject collected(Store db, String uid, String goodsId) {
        for (JsonObject c : db.where("mall_collections", "uid", uid)) {
            if (str(c, "goods_id").equals(goodsId)) {
                return c;
            }
        }
        return null;
    }

    static JsonObject cart(Store db, StubServer.Req req) throws StubServer.Fail {
        JsonObject c = db.find("mall_carts", "id", req.param("cart_id"));
        if (c == null || !str(c, "uid").equals(str(buyer(db, req), "uid"))) {
            throw new StubServer.Fail(0, "购物车里没有这件商品");
        }
        return c;
    }

    static JsonObject address(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.add("name", a.get("name"));
        o.add("mobile", a.get("mobile"));
        o.add("address", a.get("address"));
        return o;
    }

    static JsonObject ownAddress(Store db, StubServer.Req req, String id) throws StubServer.Fail {
        JsonObject a = db.find("mall_addresses", "id", id);
        if (a == null || !str(a, "uid").equals(str(buyer(db, req), "uid"))) {
            throw new StubServer.Fail(0, "请选择收货地址");
        }
        return a;
    }

    static JsonObject orderByNo(Store db, String no) throws StubServer.Fail {
        JsonObject o = no.isEmpty() ? null : db.find("mall_orders", "order_no", no);
        if (o == null) {
            throw new StubServer.Fail(0, "订单不存在");
        }
        return o;
    }

    static JsonObject ownOrder(Store db, StubServer.Req req) throws StubServer.Fail {
        JsonObject o = orderByNo(db, req.param("order_no"));
        if (!str(o, "uid").equals(str(buyer(db, req), "uid"))) {
            throw new StubServer.Fail(0, "订单不存在");
        }
        return o;
    }

    /** An order as the app reads it; "time" is what is left of an unpaid order's pay window. */
    static JsonObject order(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("tracking");
        out.add("order_id", o.get("id"));
        long left = Long.parseLong(str(o, "ctime")) + PAY_WINDOW - System.currentTimeMillis() / 1000;
        out.addProperty("time", String.valueOf(Math.max(0, left)));
        return out;
    }

    /** WeChat's app-payment fields for the order (Pay.PayControl.payWeiXin reads them). */
    static String weixinPay(JsonObject o) throws Exception {
        JsonObject p = new JsonObject();
        // The appid and partnerid are fixed, and the prepayid is built from the order number
        // rather than issued by WeChat Pay's unified-order call.
        p.addProperty("appid", "wx_stand_in");
        p.addProperty("partnerid", "1900000000");
        p.addProperty("prepayid", "wx" + str(o, "order_no"));
        p.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("package", "Sign=WXPay");
        // The sign is the MD5 of the JSON text of the fields above, with no key. WeChat Pay signs
        // the sorted key=value pairs joined with the merchant key.
        p.addProperty("sign", md5(p.toString()));
        return p.toString();
    }

    /** The Alipay order string for the order (handed to PayTask.pay). */
    static String aliPay(JsonObject o) throws Exception {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", str(o, "order_no"));
        biz.addProperty("total_amount", str(o, "total_fee"));
        biz.addProperty("subject", str(o.getAsJsonArray("goods_data").get(0).getAsJsonObject(), "goods_name"));
        // The order string puts biz_content in unencoded and signs the joined fields with keyless
        // MD5. Alipay's app payment takes URL-encoded values signed with RSA2 or RSA.
        String fields = "app_id=stand_in&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=MD5&timestamp=" + System.currentTimeMillis() / 1000 + "&version=1.0";
        return fields + "&sign=" + md5(fields);
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
