/*
 * Stand-in for the game's backend, IM relay and control socket. The app's hosts
 * (api.crane.example, api.cranemachine.example, server.clawroom.example, im.crane.example and the
 * picture/page hosts) reach it through the JVM's http.proxyHost/http.proxyPort, and https:// through
 * its TLS front (TlsFront) as https.proxyHost/https.proxyPort; the game control socket is its own TCP
 * port. State is kept in memory only.
 *
 * Alone:      java -cp <classes>:<gson jar> cn.ralvefen.stubserver.StubServer [port]
 * In-process: StubServer s = StubServer.start(0); s.pointAppHere(); … s.stop();
 * Catch result: system property cranemachine.stub.catch = always | never | random (default).
 */
package cn.ralvefen.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's HTTP requests from memory. serve() builds a Req and picks a Route keyed by the
 * lower-cased host, the path without its trailing slash and the first non-empty value of api_name,
 * service or action. If nothing matches, it tries the same host and path with an empty name. An
 * unmatched POST to one of the four API hosts gets a JSON code 404; any other unmatched request
 * gets a generated PNG, an empty media body or a small HTML page. Route errors and runtime
 * exceptions come back as JSON code and msg, always with HTTP status 200. Requests arriving from
 * one of the TLS front's relay ports are recorded by call name for cameOverTls().
 */
public class StubServer {

    /** One API call: reads the request and the state, answers a JSON-able object. */
    public interface Route {
        Object handle(Req r) throws Req.ApiError;
    }

    public static final String HOST_LOGIN = "api.cranemachine.example";
    public static final String HOST_API = "api.crane.example";
    public static final String HOST_GAME = "server.clawroom.example";
    public static final String HOST_IM = "im.crane.example";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("stub-timer"));
    final ImRelay im;
    final GameApi game;
    private final GameSocket socket;
    private HttpServer http;
    private ExecutorService pool;
    private TlsFront tls;
    /** The calls (api_name, service or action) that have come in through the TLS front. */
    private final Set<String> callsOverTls = ConcurrentHashMap.newKeySet();

    private StubServer() {
        store.seed();
        im = new ImRelay(this);
        game = new GameApi(this);
        new LoginApi(this);
        new HomeApi(this);
        new MineApi(this);
        socket = new GameSocket();
    }

    /** Starts the HTTP side on httpPort (0 = a free port), its TLS front and the control socket on free ports. */
    public static StubServer start(int httpPort) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        s.pool = Executors.newCachedThreadPool(daemon("stub-http"));
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.tls = new TlsFront(s.httpPort());
        s.socket.start();
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int gamePort() {
        return socket.port();
    }

    public int tlsPort() {
        return tls.port();
    }

    /** Whether a call of this name (api_name, service or action) has come in over TLS. */
    public boolean cameOverTls(String call) {
        return callsOverTls.contains(call);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        tls.stop();
        socket.stop();
        timer.shutdownNow();
    }

    /** Points this JVM's http:// and https:// traffic and the game control socket at this server. */
    public void pointAppHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort()));
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TlsFront.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("cranemachine.game.host", "127.0.0.1");
        System.setProperty("cranemachine.game.port", String.valueOf(gamePort()));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StubServer s = start(port);
        System.out.println("stand-in server: http proxy port " + s.httpPort() + ", https proxy port " + s.tlsPort()
                + ", game control port " + s.gamePort());
        System.out.println("point the app here: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpPort()
                + " -Dhttp.nonProxyHosts= -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.tlsPort()
                + " -Djavax.net.ssl.trustStore=" + s.tls.trustStore + " -Djavax.net.ssl.trustStorePassword="
                + TlsFront.PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12"
                + " -Dcranemachine.game.host=127.0.0.1 -Dcranemachine.game.port=" + s.gamePort());
        Thread.currentThread().join();
    }

    // ---- routing ----

    /** Registers a call by host, path and the value of api_name, service or action ("" for none). */
    void on(String host, String path, String name, Route route) {
        routes.put(key(host, path, name), route);
    }

    private static String key(String host, String path, String name) {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return (host + p + "#" + name).toLowerCase();
    }

    /** What selects the call: api_name, else service, else action. */
    private static String nameOf(Req r) {
        for (String k : new String[]{"api_name", "service", "action"}) {
            String v = r.p(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders().getFirst("Host"),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            if (tls.relays(ex.getRemoteAddress())) callsOverTls.add(nameOf(r));
            Route route = routes.get(key(r.host, r.path, nameOf(r)));
            if (route == null) route = routes.get(key(r.host, r.path, ""));
            if (route != null) {
                sendJson(ex, answer(route, r));
            } else if (isApiHost(r.host) && "POST".equals(r.method)) {
                Map<String, Object> err = new HashMap<>();
                err.put("code", 404);
                err.put("msg", "接口不存在: " + r.path + " " + nameOf(r));
                sendJson(ex, err);
            } else {
                sendStatic(ex, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> err = new HashMap<>();
            err.put("code", 500);
            err.put("msg", "服务器错误: " + e);
            sendJson(ex, err);
        } finally {
            ex.close();
        }
    }

    private Object answer(Route route, Req r) {
        try {
            return route.handle(r);
        } catch (Req.ApiError e) {
            Map<String, Object> err = new HashMap<>();
            err.put("code", e.code);
            err.put("msg", e.getMessage());
            if (e.agentUrl != null) err.put("agent_url", e.agentUrl);
            return err;
        }
    }

    private static boolean isApiHost(String host) {
        return host.equals(HOST_LOGIN) || host.equals(HOST_API) || host.equals(HOST_GAME) || host.equals(HOST_IM);
    }

    private static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Pictures get a small solid PNG (colour from the path); anything else a plain page. */
    private static void sendStatic(HttpExchange ex, Req r) throws IOException {
        String p = r.path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp")) {
            // Every picture extension, including .jpg, .gif and .webp, gets the same 64×64 PNG
            // labelled image/png. Its colour comes from the path's hash masked to 0x7f7f7f and
            // ORed with 0x808080, so each channel stays between 128 and 255.
            send(ex, 200, "image/png", png(64, 64, 0x808080 | (r.path.hashCode() & 0x7f7f7f)));
        } else if (p.endsWith(".flv") || p.endsWith(".mp4") || p.endsWith(".mp3") || p.endsWith(".m3u8")) {
            send(ex, 200, "application/octet-stream", new byte[0]);
        } else {
            String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + r.host + r.path
                    + "</p><p>娃娃机测试页面</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16 & 0xff);
                    z.write(rgb >> 8 & 0xff);
                    z.write(rgb & 0xff);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread t = new Thread(runnable, name);
            t.setDaemon(true);
            return t;
        };
    }
}
