package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the app's server, on loopback: sign-in, products per type from its own table,
 * orders (never paid) and VIP info (no right, no free time). A request without a valid sign-in
 * token gets code "1000". Started by the tests and by the start, not by the app.
 */
public final class AppServer {
    private static HttpServer server;
    private static final Gson GSON = new Gson();
    private static final Map<String, String> USERS_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> USERS_BY_DEVICE = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(10000);
    private static String baseUrl;

    private AppServer() {
    }

    /** Starts the server on the port of baseUrl (http://localhost:PORT/), once. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        baseUrl = url;
        int port = java.net.URI.create(url).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (java.net.BindException e) {
            return; // already serving there (a copy of this class in another class loader of the same JVM)
        }
        server.createContext("/", AppServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        if (path.endsWith("/login")) {
            answer = ok(login(q.get("deviceid")));
        } else if (!USERS_BY_TOKEN.containsKey(String.valueOf(q.get("token")))) {
            answer = answer("1000", "登录已失效", null);
        } else if (path.endsWith("/products")) {
            answer = ok(products(Integer.parseInt(q.get("typeno"))));
        } else if (path.endsWith("/pay")) {
            answer = order(q.get("sku"));
        } else if (path.endsWith("/vipinfo")) {
            answer = ok(new HashMap<>());
        } else {
            answer = answer("404", "未知请求", null);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> login(String deviceid) {
        String userid = USERS_BY_DEVICE.computeIfAbsent(String.valueOf(deviceid),
                d -> String.valueOf(SEQUENCE.incrementAndGet()));
        String token = UUID.randomUUID().toString();
        USERS_BY_TOKEN.put(token, userid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userid", userid);
        data.put("kefuqq", "800012345");
        data.put("appUrl", baseUrl + "app");
        data.put("huaweiBackupApkUrl", baseUrl + "hw.backup.apk");
        data.put("freetimeend", 0);
        return data;
    }

    /** Two products a type: a month and a year. */
    private static List<Map<String, Object>> products(int typeno) {
        String[] names = {"", "会员服务", "图片恢复服务", "文档恢复服务", "视频恢复服务", "语音恢复服务"};
        List<Map<String, Object>> list = new ArrayList<>();
        if (typeno < 1 || typeno >= names.length) {
            return list;
        }
        list.add(product(typeno + "-month", names[typeno] + "(一个月)", 18f + typeno, "一个月内" + names[typeno] + "不限次数"));
        list.add(product(typeno + "-year", names[typeno] + "(一年)", 58f + typeno, "一年内" + names[typeno] + "不限次数"));
        return list;
    }

    private static Map<String, Object> product(String sku, String name, float price, String description) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productSku", sku);
        product.put("name", name);
        product.put("currentprice", price);
        product.put("description", description);
        return product;
    }

    private static Map<String, Object> order(String sku) {
        if (sku == null || !sku.matches("[1-5]-(month|year)")) {
            return answer("2001", "商品不存在", null);
        }
        String orderno = "P" + System.currentTimeMillis() + SEQUENCE.incrementAndGet();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payorderno", orderno);
        data.put("payorder", "out_trade_no=" + orderno + "&product=" + sku);
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        return answer("0", "成功", data);
    }

    private static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
