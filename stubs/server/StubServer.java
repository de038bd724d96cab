/*
 * Stand-in for the app's API server (the real one can't be had). A small local HTTP server, JDK only,
 * on 127.0.0.1 (loopback only), default port 8765:
 *   POST /m.api            the API gateway: form params with _mt (method), checked and answered by Api
 *   POST /upload...        file gateway: multipart part "file", stored; reply {remoteFileName, sourceFileName}
 *   GET  /files/<name>     a stored file (uploads, generated pictures, the upgrade package); any other
 *                          GET path naming a stored file in one of its segments serves it too
 *   GET  /captcha/<key>.png  the picture of an issued captcha
 *   POST /analytics...     analytics upload ("s=" + URL-encoded Base64 gzip JSON), decoded and stored
 *   GET  /h5/<file>        static H5 pages from stubs/server/www/
 *   GET  /plugins/<file>   plugin files from its plugin folder (listed by snatch.getPluginList)
 * Start: java -cp target/classes stubserver.StubServer [port]. Tests: StubServer.ensureStarted().
 * What a real SMS/captcha would show the person is written to the log (stdout and the log file).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    private static StubServer running;

    public final int port;
    public final long started = System.currentTimeMillis();
    public final Path www = Paths.get(System.getProperty("stubserver.www", "stubs/server/www")).toAbsolutePath();
    public final Path pluginDir;
    public final Store store;
    public final Api api;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Files.deleteIfExists(logFile(port));     // the port is ours: a fresh log
        this.store = new Store(Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-" + port));
        this.pluginDir = Paths.get(System.getProperty("stubserver.plugins", Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-" + port, "plugins").toString()));
        this.api = new Api(this, store);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        log("stand-in server listening on " + baseUrl() + " (www " + www + ")");
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) running = new StubServer(port);
        return running;
    }

    /**
     * For tests: makes sure a stand-in answers on 127.0.0.1:8765 (starts one in this JVM once, or
     * uses the copy already listening there) and returns its base url. Under Robolectric the copy
     * of the system class loader is the one started, so every sandbox shares one server.
     */
    public static synchronized String ensureStarted() {
        Object shared = delegate("ensureStarted");
        if (shared != null) return (String) shared;
        String base = "http://127.0.0.1:" + DEFAULT_PORT + "/";
        if (running != null) return base;
        try {
            running = startDaemon(DEFAULT_PORT);
        } catch (BindException e) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(base + "h5/").openConnection();
                c.getResponseCode();
            } catch (IOException notServing) {
                throw new IllegalStateException("port " + DEFAULT_PORT + " is taken by something else", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return base;
    }

    /** Starts from a daemon thread, so the server's threads are daemons and do not keep the JVM alive. */
    private static StubServer startDaemon(int port) throws IOException {
        Object[] result = new Object[1];
        Thread t = new Thread(() -> {
            try {
                result[0] = new StubServer(port);
            } catch (IOException e) {
                result[0] = e;
            }
        }, "stubserver-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] instanceof IOException) throw (IOException) result[0];
        return (StubServer) result[0];
    }

    /** Runs the named static method on the system class loader's copy of this class, if that is another copy. */
    private static Object delegate(String name, Object... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) return null;
        try {
            Class<?> c = Class.forName(StubServer.class.getName(), true, system);
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
            return c == StubServer.class ? null : c.getMethod(name, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Path logFile(int port) {
        return Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-" + port + ".log");
    }

    /** The last SMS verify code the stand-in on 8765 sent (to any mobile), as its log shows it; null if none. */
    public static String lastSmsCode() {
        return lastLogged("SMS to \\d+: verify code (\\d+)");
    }

    /** The last SMS verify code sent to this mobile (11 digits), as the log shows it; null if none. */
    public static String lastSmsCode(String mobile) {
        return lastLogged("SMS to " + Pattern.quote(mobile) + ": verify code (\\d+)");
    }

    /** The digits the captcha picture of this key shows, as the log shows them; null if none. */
    public static String captchaText(String key) {
        return lastLogged("captcha " + Pattern.quote(key) + " shows (\\d+)");
    }

    private static String lastLogged(String regex) {
        try {
            String found = null;
            Matcher m = Pattern.compile(regex).matcher(new String(Files.readAllBytes(logFile(DEFAULT_PORT)), StandardCharsets.UTF_8));
            while (m.find()) found = m.group(1);
            return found;
        } catch (IOException e) {
            return null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void log(String line) {
        String text = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stubserver] " + line;
        System.out.println(text);
        try {
            Files.write(logFile(port), (text + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    /** Plugins and resources offered: files "<pluginId>-<version>.<ext>" in the plugin folder. */
    public List<Object> plugins() {
        List<Object> list = new ArrayList<>();
        try (java.util.stream.Stream<Path> files = Files.list(pluginDir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                Matcher m = Pattern.compile("(.+)-(\\d+)\\.\\w+").matcher(f.getFileName().toString());
                if (!m.matches()) continue;
                String md5 = Signer.hex(java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f)));
                // ext (JSON text): a .zip is an on-demand resource ("native_model"), anything else an APK plugin
                String ext = f.toString().endsWith(".zip") ? "{\"pluginType\":\"native_model\"}" : "{}";
                list.add(Json.obj("pluginId", m.group(1), "pluginVersion", Long.parseLong(m.group(2)), "miniAppVersion", 0,
                        "maxAppVersion", Long.MAX_VALUE, "url", baseUrl() + "plugins/" + f.getFileName(), "md5", md5, "ext", ext));
            }
        } catch (IOException | java.security.NoSuchAlgorithmException ignored) {
            // no plugin folder: none offered
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/h5/") || path.equals("/") || path.equals("/h5")) {
                serveStatic(ex, www, path.length() <= 4 ? "index.html" : path.substring(4));
            } else if (path.startsWith("/plugins/")) {
                serveStatic(ex, pluginDir, path.substring(9));
            } else if (path.startsWith("/captcha/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", api.captcha.png(path.substring(9, path.length() - 4)));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                send(ex, 200, contentType(name), store.get(name));
            } else if (path.startsWith("/analytics")) {
                int n = store.putAnalytics(new String(body, StandardCharsets.UTF_8));
                log("analytics upload: " + n + " events");
                send(ex, 200, "application/json", Json.write(Json.obj("code", 0, "count", n)).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("upload")) {
                upload(ex, type, body);
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                if (ex.getRequestMethod().equals("GET") && !p.containsKey("_mt")) {
                    send(ex, 200, contentType(path), store.find(path));
                    return;
                }
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) p.putAll(params(new String(body, StandardCharsets.UTF_8)));
                Api.Reply r = api.call(p);
                log(p.get("_mt") + " -> " + (r.stat != 0 ? "stat " + r.stat : "code " + r.code) + (r.message.isEmpty() ? "" : " (" + r.message + ")"));
                send(ex, 200, "application/json;charset=UTF-8", envelope(r, p).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("bad request " + ex.getRequestURI() + ": " + e);
            send(ex, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        Api.Reply r;
        int tc = p.containsKey("_tk") ? api.tokens.checkUser(p.get("_tk"), p.get("_uid")) : Tokens.OK;
        Object[] part = Store.filePart(type, body);
        if (tc != Tokens.OK) {
            r = Api.Reply.sys(tc, "user token not valid");
        } else if (p.containsKey("_sig") && !Signer.verify(p, Api.seedFor(p))) {
            r = Api.Reply.sys(Api.SYS_SIGNATURE, "bad signature");
        } else if (part == null || ((byte[]) part[1]).length == 0) {
            r = Api.Reply.biz(Api.BAD_PARAM, "no file part");
        } else {
            String name = store.put((String) part[0], (byte[]) part[1]);
            log("stored upload " + part[0] + " (" + ((byte[]) part[1]).length + " bytes) as " + name);
            r = Api.Reply.ok(Json.obj("remoteFileName", name, "sourceFileName", part[0], "url", baseUrl() + "files/" + name));
        }
        send(ex, 200, "application/json;charset=UTF-8", envelope(r, p).getBytes(StandardCharsets.UTF_8));
    }

    /** The reply envelope the app reads, signed over the method in the request's mode. */
    String envelope(Api.Reply r, Map<String, String> p) {
        List<Object> status = new ArrayList<>();
        status.add(Json.obj("code", r.code, "message", r.message));
        Map<String, Object> stat = Json.obj("code", r.stat, "systime", System.currentTimeMillis(), "serviceStatusList", status);
        String method = p.get("_mt");
        if (method != null && p.get("_sm") != null) {
            long ct = p.getOrDefault("_ct", "0").matches("\\d+") ? Long.parseLong(p.getOrDefault("_ct", "0")) : 0;
            byte[] seed = Api.seedFor(p);
            if (!Signer.verify(p, seed)) seed = new byte[0];   // key requests are signed with no seed yet
            stat.put("sm", p.get("_sm"));
            stat.put("sig", Signer.replySig(method, p.get("_sm"), seed, ct));
        }
        List<Object> content = new ArrayList<>();
        if (r.stat == 0 && r.code == 0 && r.content != null) content.add(r.content);
        return Json.write(Json.obj("stat", stat, "content", content));
    }

    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private void serveStatic(HttpExchange ex, Path root, String rel) throws IOException {
        Path f = root.resolve(URLDecoder.decode(rel, StandardCharsets.UTF_8)).normalize();
        if (Files.isDirectory(f)) f = f.resolve("index.html");
        send(ex, 200, contentType(f.toString()), f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html;charset=UTF-8";
        if (n.endsWith(".js")) return "application/javascript;charset=UTF-8";
        if (n.endsWith(".css")) return "text/css;charset=UTF-8";
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Sends data, or 404 when it is null. */
    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (data == null) {
            code = 404;
            type = "text/plain";
            data = "not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
