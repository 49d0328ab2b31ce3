/*
 * Stand-in for the SDK backend (a game platform's server, not rebuilt): a plain local HTTP server
 * on 127.0.0.1 answering every path the code calls, in the shape its parser reads, built from the
 * request. The app's HTTP client sends every request here when the system property sdk.backend
 * holds the address start() returns (path and query kept), so replies are chosen by path alone.
 * Every JSON reply carries both envelopes the code reads (ret 1 with content, code 0 with data);
 * a path it does not know gets that envelope with an empty object. Paths ending in .png answer a
 * 1x1 PNG (exit image, float icons). Each request is kept in requests (path and its params: query,
 * form fields, or any other body under "body"). reply is the one place replies are built.
 */
package com.brivovex.sdk.backend;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.DES;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {

    /**
     * The secret the backend holds for the app (the app's YW_SIGN meta-data); its first 8
     * characters are the DES key of mapped-login passwords.
     */
    public static final String APP_SECRET = "demo-yw-sign-secret";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Every request received, in order: path (without the leading "/") and its params. */
    public final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts answering and returns the address for sdk.backend, e.g. http://127.0.0.1:8123. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, p);
        } else if (!body.isEmpty()) {
            p.put("body", body);
        }
        requests.add(new AbstractMap.SimpleImmutableEntry<>(path, p));

        byte[] out;
        if (path.endsWith(".png")) {
            out = PNG;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            try {
                out = GSON.toJson(reply(path, p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/"))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The JSON reply for path; p holds the request's params, base this server's address ending
     * in "/" (page and image addresses point back here).
     */
    protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
        Object content = map();
        switch (path.startsWith("sdk/third-sdk/status/") ? "sdk/third-sdk/status" : path) {
            case "sdk/init":
                content = map("login_url", base + "h5sdk/client/login", "payment_url", base + "h5sdk/charge",
                        "gift_url", base + "h5sdk/gift", "new_game_url", base + "h5sdk/new-game",
                        "personal_url", base + "h5sdk/user-center", "customer_url", base + "h5sdk/customer");
                break;
            case "sdk/third-sdk/status":
                // ysdk_status 1: no third-party SDK for this app key.
                content = map("os", "android", "use_ysdk_day_status", false, "ysdk_status", 1, "screen_bangs", 0);
                break;
            case "sdk/exit-notice":
                content = map("exit_explain", "确定要退出游戏吗？", "exit_image", base + "sdk/exit-notice/image.png");
                break;
            case "sdk/bulletin":
                content = map("url", base + "h5sdk/bulletin");
                break;
            case "sdk/suit-age":
                content = map("status", 1, "suit_age", 12, "content", "本游戏适合12岁以上的玩家进入");
                break;
            case "sdk/anti-addiction":
                // 0: no restriction, polling stops.
                content = map("result", 0, "message", "");
                break;
            case "sdk/user/status":
                content = map("user_id", p.get("user_id"), "status", 1);
                break;
            case "sdk/order/query": {
                Map<String, Object> r = envelope(map("order_sn", p.get("order_sn"), "pay_status", 1));
                r.put("uid", p.get("uid"));
                return r;
            }
            case "sdk/third-sdk/map": {
                String pass = SecureUtil.md5(p.get("appkey") + p.get("unique_id")).substring(0, 12);
                byte[] key = APP_SECRET.substring(0, 8).getBytes(StandardCharsets.UTF_8);
                content = map("a_n", "third_" + p.get("unique_id"), "v_n",
                        new DES(Mode.CBC, Padding.PKCS5Padding, key, key).encryptBase64(pass));
                break;
            }
            case "sdk/report":
                content = map("canReport", 1, "price", p.getOrDefault("price", "0"));
                break;
            case "sdk/packets/rule":
                // condition_type 1 level, 2 total recharge, 3 battle power
                content = Arrays.asList(map("condition_type", "1", "relationship", ">=", "threshold", "10"),
                        map("condition_type", "2", "relationship", ">", "threshold", "100"),
                        map("condition_type", "3", "relationship", ">=", "threshold", "10000"));
                break;
            case "game/sdk-float/remind":
                content = map("remind", 1, "remind_icon", base + "game/sdk-float/remind.png", "remind_article_id", 1,
                        "remind_type", 1, "remind_menu_id", 1, "message_article_list", Arrays.asList(1, 2));
                break;
            case "activity/show": {
                String sum = p.get("click_sum_id");
                content = map("float_background", base + "activity/show/float.png",
                        "sum_id", sum == null || sum.isEmpty() ? "1" : sum, "activity", 1, "flash", 1, "float_type", 3);
                break;
            }
            case "pay/pay": {
                String nonce = Long.toHexString(System.nanoTime());
                content = map("notify_url", base + "pay/notify", "nonce_str", nonce,
                        "sign", SecureUtil.md5(p.get("app_order_id") + p.get("total_fee") + nonce + APP_SECRET),
                        "order_info", map("app_order_id", p.get("app_order_id"), "server_id", p.get("server_id"),
                                "server_name", p.get("server_name"), "app_role_id", p.get("app_role_id"),
                                "app_role_name", p.get("app_role_name"), "total_fee", p.get("total_fee"),
                                "product_id", p.get("product_id"), "tp", p.get("tp")));
                break;
            }
            case "role/create": {
                String nonce = Long.toHexString(System.nanoTime());
                content = map("role_id", p.get("role_id"), "user_id", p.get("user_id"), "role_name", p.get("role_name"),
                        "op_ip", "127.0.0.1", "cur_channel", p.get("channel"), "game_server", p.get("server_id"),
                        "attach", p.get("attach"), "op_time", String.valueOf(System.currentTimeMillis() / 1000),
                        "game_id", p.get("xx_game_id"), "nonce_str", nonce,
                        "sign", SecureUtil.md5(p.get("role_id") + p.get("user_id") + nonce + APP_SECRET));
                break;
            }
        }
        return envelope(content);
    }

    private static Map<String, Object> envelope(Object content) {
        return map("ret", 1, "code", 0, "msg", "ok", "content", content, "data", content);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
