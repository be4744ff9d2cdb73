/*
 * Stand-in backend (not the real server): a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson,
 * state in memory) that meets docs/server-api.md for the endpoints the app calls, stores and serves
 * files for the cloud-storage stand-in (PUT/GET /cos/<key>), and serves the page links (*.html).
 * Runs and tests start it in-process with start(port); main runs it on its own.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** Lifetime of an access token (-Dstandin.tokenSeconds); after it the /auth/ endpoints answer 10004 until a refresh. */
    public static volatile long accessTokenLifetimeMs = Long.getLong("standin.tokenSeconds", 2 * 3600) * 1000;
    /** What latest_version answers (-Dstandin.latestVersion, -Dstandin.forceVersion): the app (code 15) offers an upgrade above 15, and forces it above 15. */
    public static volatile int latestVersionCode = Integer.getInteger("standin.latestVersion", 15),
            latestForceVersionCode = Integer.getInteger("standin.forceVersion", 0);

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, String> PAGES = Map.of("wonderfish_yhfwxy", "用户服务协议", "wonderfish_yszc", "隐私政策",
            "goods_buy", "素材购买协议", "wonderfish_goods_buy", "素材购买协议", "wonderfish_goods_sales", "素材销售协议",
            "wonderfish_vip_xy", "会员服务协议", "wonderfish_download", "下载最新版本");
    private static HttpServer server;
    static Endpoints api;

    /** Starts the server on 127.0.0.1 (port 0: a free port) and returns its port; a second call returns the running port. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StandInServer::handle);
            api = new Endpoints("http://127.0.0.1:" + s.getAddress().getPort(), files);
            // The dispatcher thread takes the daemon flag of the thread that starts it, so a daemon
            // starter keeps the server from holding the JVM open.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server: http://127.0.0.1:" + port + "  (run the app with -Dwonderfish.host=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    /** For tests only: lets every access token issued so far expire, so the next /auth/ call gets 10004. */
    public static void expireAccessTokens() {
        if (api != null) api.expireAccessTokens();
    }

    /** The admin answers the newest feedback with this content, as POST /standin/reply_feedback (content, reply) does. */
    public static boolean replyFeedback(String content, String reply) {
        return api != null && Integer.valueOf(0).equals(api.dispatch("/standin/reply_feedback",
                new HashMap<>(Map.of("content", content, "reply", reply)), null).get("status"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/cos/")) {
                String key = path.substring(5);
                if (method.equals("PUT") || method.equals("POST")) {
                    files.put(key, body);
                    json(ex, Endpoints.map("status", 0, "msg", "ok", "data", Endpoints.map("url", "http://127.0.0.1:"
                            + server.getAddress().getPort() + path)));
                } else if (files.containsKey(key)) {
                    send(ex, 200, type(key), files.get(key));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/") || path.endsWith(".html")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
                String title = path.equals("/") ? "工作室主页" : PAGES.getOrDefault(name, "说明");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>本页由本地替身服务器提供，内容仅作示例。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> params = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))
                    parse(new String(body, StandardCharsets.UTF_8), params);
                json(ex, api.dispatch(path, params, ex.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (RuntimeException e) {
            json(ex, Endpoints.map("status", 1, "msg", "服务器错误: " + e, "data", null));
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, Object envelope) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".wav")) return "audio/wav";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }
}
