/*
 * Stand-in for the app's backend (the server at UrlUtils.URL), which can't be had, and for WeChat's
 * sign-in server (UrlUtils.WEIXIN: sns/oauth2/access_token). It serves only the endpoints the app
 * calls, on 127.0.0.1 at a free port, and computes every reply from an in-memory store loaded from
 * stubs/data/stub-seed.json and from the request. It confirms no payment. Endpoints are registered
 * by the Api classes beside this file.
 */
package com.example.tz.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** One endpoint: computes the reply from the request and the store. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A request the app sent: its path, its parameters (query, form and JSON body) and files. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        final StubServer server;

        Req(StubServer server, String path) {
            this.server = server;
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int page() {
            String p = param("page");
            return p.isEmpty() ? 1 : Integer.parseInt(p);
        }

        /** The logged-in user the request's token names, or null. */
        public JsonObject user() {
            String token = param("token");
            if (token.isEmpty()) {
                return null;
            }
            return server.store.find("users", "token", token);
        }
    }

    /** A reply with a code other than 1. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Store store;
    /** The phone's inbox: where the SMS codes the server sends are printed (none in the tests). */
    public volatile PrintStream inbox;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private final AtomicInteger active = new AtomicInteger();
    private volatile long last;

    public StubServer(Store store) {
        this.store = store;
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer(Store.seed());
        Api.registerAll(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at (UrlUtils.HOST). */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers an endpoint under its path below the API base, as ApiRet names it. */
    public void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** The reply {"code":1,"message":message,"data":data}. */
    public static JsonObject ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    /** The page of a list that the request asks for, ten to a page. */
    public static JsonArray page(Req req, List<JsonObject> all) {
        JsonArray out = new JsonArray();
        int from = (req.page() - 1) * 10;
        for (int i = Math.max(from, 0); i < all.size() && i < from + 10; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Waits until no request is being answered, for at most the given time. */
    public void awaitIdle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (active.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** True when no request is being answered and none came for the given time. */
    public boolean quiet(long millis) {
        return active.get() == 0 && System.currentTimeMillis() - last >= millis;
    }

    private void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        last = System.currentTimeMillis();
        try {
            answer(ex);
        } finally {
            last = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/img/")) {
                out = store.pictures.containsKey(path) ? store.pictures.get(path) : Images.placeholder(path);
                type = "image/png";
            } else {
                Req req = new Req(this, path);
                parseQuery(ex.getRequestURI().getRawQuery(), req.params);
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
                } else if (ctype != null && ctype.startsWith("multipart/form-data")) {
                    Multipart.parse(ctype, body, req.params, req.files);
                } else if (ctype != null && ctype.startsWith("application/json") && body.length > 0) {
                    JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                }
                String key = path.replaceFirst("^/(v2/|api\\.php/v2/)?", "").toLowerCase();
                Route route = routes.get(key);
                Object reply;
                if (route == null) {
                    status = 404;
                    reply = fail(404, "no such endpoint: " + path);
                } else {
                    try {
                        synchronized (store) {
                            reply = route.handle(req);
                        }
                    } catch (Fail f) {
                        reply = fail(f.code, f.getMessage());
                    }
                }
                if (reply instanceof byte[]) {
                    out = (byte[]) reply;
                    type = "text/html; charset=utf-8";
                } else {
                    // Addresses in the store are kept relative to this server and sent whole.
                    out = new Gson().toJson(reply instanceof JsonElement ? (JsonElement) reply : new Gson().toJsonTree(reply))
                            .replaceAll("\"/(img|v2|api\\.php|index\\.php)/", "\"" + host() + "$1/")
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("data", "");
        return o;
    }

    static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** Runs the server alone until the process ends, printing its address. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println(s.host());
        Thread.currentThread().join();
    }
}
