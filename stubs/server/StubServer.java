/*
 * Stand-in for the app's API servers (tele, PHR and chat back ends), written for this project's
 * runs and tests; it is not part of the app. One HTTPS server answers the paths of
 * network/service/** on every host of manager/EnvironmentManager: tele at /v1.0.2/** and /v5/**,
 * PHR at /healthplus2/**, chat at /chat-service/**. The run points those host names at 127.0.0.1
 * (stubs/server/hosts) and trusts stubs/server/truststore.p12; see stubs/server/README.md.
 * State lives in memory (Accounts, Clinic); the catalogue comes from stubs/server/data.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Which envelope a path family answers in: TeleResponse (V1) or PhrResponse (PHR, chat). */
    enum Family { TELE, PHR }

    /** A failure the app reads from the body: its code, the HTTP status, and the message. */
    static final class ApiError extends RuntimeException {
        final String code; final int status; final String zh;
        ApiError(String code, int status, String en, String zh) { super(en); this.code = code; this.status = status; this.zh = zh; }
        ApiError(String code, String en, String zh) { this(code, 400, en, zh); }
    }

    /** The "no data" answer (50030): success flag as the calling flow expects it, no data. */
    static final class NoData extends RuntimeException {
        final boolean success;
        NoData(boolean success) { super("no data"); this.success = success; }
    }

    /** Raw bytes instead of an envelope (file download). */
    record Raw(byte[] bytes, String contentType, String fileName) {}

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(Family family, boolean auth, Handler handler) {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Map<String, Route> routes = new HashMap<>();
    final Accounts accounts;
    final Clinic clinic;
    private final HttpsServer http;
    private final ExecutorService pool;

    private StubServer(int port, Path dir) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject();
        accounts = new Accounts(this, data);
        clinic = new Clinic(this, data);
        accounts.register();
        clinic.register();
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir)));
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port), files from stubs/server. */
    public static StubServer start(int port) throws Exception {
        return start(port, Path.of(System.getProperty("stub.dir", "stubs/server")));
    }

    public static StubServer start(int port, Path dir) throws Exception { return new StubServer(port, dir); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int port() { return http.getAddress().getPort(); }

    /** The OTP this stand-in last issued to a mobile number or e-mail (what the SMS/mail would carry). */
    public String lastOtp(String identifier) { return accounts.lastOtp(identifier); }

    /** Whether the account of this mobile number or e-mail has asked to be deleted. */
    public boolean deleteRequested(String identifier) { return accounts.find(identifier).deleteRequested; }

    /** The app version setting checkAppVersion answers from: newest version and the oldest still allowed. */
    public void setAppVersion(String latestVersion, String minimumVersion) { clinic.setAppVersion(latestVersion, minimumVersion); }

    /** The patient's last answer to the invite of a meeting room (true: accepted), null if none came. */
    public Boolean inviteReply(String roomId) { return clinic.inviteReplies.get(roomId); }

    /** The push tokens (setUserAppToken, log-in) the server holds for a mobile number or e-mail. */
    public List<String> fcmTokens(String identifier) { return List.copyOf(accounts.find(identifier).fcmTokens); }

    /** The health records stored for an account (uploads of every channel), oldest first. */
    public List<Map<String, Object>> measures(String identifier) { return clinic.measures(accounts.find(identifier)); }

    /** Seconds an access token lives (default from -Dstub.tokenTtlSeconds, else 3600). */
    public void setTokenTtlSeconds(long seconds) { accounts.tokenTtl = seconds; }

    /** Run: java -cp <classes>:<gson.jar> server.StubServer [port]  (port default -Dstub.port, else 443). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 443);
        StubServer s = start(port);
        System.out.println("API stand-in listening on https://127.0.0.1:" + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(Path dir) throws Exception {
        char[] pw = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("stub-server.p12").toFile())) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    void tele(String path, boolean auth, Handler h) { routes.put(path, new Route(Family.TELE, auth, h)); }

    void phr(String path, boolean auth, Handler h) { routes.put("/healthplus2/" + path, new Route(Family.PHR, auth, h)); }

    void chat(String path, Handler h) { routes.put("/chat-service/" + path, new Route(Family.PHR, true, h)); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                Family fam = path.startsWith("/v") ? Family.TELE : Family.PHR;
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(envelope(fam, false, "90003", "No such path: " + path, "查無此路徑", true, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex);
            Family fam = route.family;
            boolean en = !"zh_TW".equals(r.query.get("locale"));
            int status = 200;
            Map<String, Object> body;
            try {
                if (route.auth) r.user = accounts.authenticate(r, fam);
                else r.user = accounts.userOf(r);
                Object data = route.handler.handle(r);
                if (data instanceof Raw raw) {
                    if (raw.fileName != null) ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + raw.fileName + "\"");
                    send(ex, 200, raw.contentType, raw.bytes);
                    return;
                }
                body = envelope(fam, true, "00000", "Success", "成功", en, data);
            } catch (NoData nd) {
                body = envelope(fam, nd.success, "50030", "No data", "查無資料", en, null);
            } catch (ApiError e) {
                status = e.status;
                body = envelope(fam, false, e.code, e.getMessage(), e.zh, en, null);
            } catch (Exception e) {
                e.printStackTrace();
                status = 400;
                body = envelope(fam, false, fam == Family.TELE ? "99999" : "90001", "Bad request: " + e, "請求錯誤", en, null);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> envelope(Family fam, boolean ok, String code, String msgEn, String msgZh, boolean en, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", ok);
        m.put("code", code);
        if (fam == Family.TELE) {
            m.put("message", Map.of("en-US", msgEn, "zh-TW", msgZh));
        } else {
            m.put("message", en ? msgEn : msgZh);
            m.put("timestamp", Instant.now().toString());
            m.put("detail", ok ? "" : msgEn);
        }
        m.put("data", data);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** One request: query, headers, and the body as JSON, form fields or multipart parts. */
    static final class Req {
        final String method;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> partFileNames = new HashMap<>(), partTypes = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;
        JsonObject json = new JsonObject();
        Accounts.User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text, form);
            else if (type.startsWith("multipart/")) parseMultipart(type);
            else if (text.trim().startsWith("{")) json = JsonParser.parseString(text).getAsJsonObject();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8).trim(); }

        /** A value from the JSON body or the form, null when absent. */
        String s(String key) {
            if (form.containsKey(key)) return form.get(key);
            if (parts.containsKey(key)) return new String(parts.get(key), StandardCharsets.UTF_8);
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A required value; a missing one is the back end's argument error (90001). */
        String req(String key) {
            String v = s(key);
            if (v == null || v.isEmpty()) throw new ApiError("90001", "Missing " + key, "缺少參數 " + key);
            return v;
        }

        int i(String key, int def) { String v = s(key); return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); }

        boolean b(String key) { return Boolean.parseBoolean(s(key)); }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String kv : text.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String type) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, b, 0);
            while (pos >= 0) {
                int start = pos + b.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, b, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                parts.put(name, content);
                if (head.contains("filename=\"")) partFileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                if (head.toLowerCase().contains("content-type:")) partTypes.put(name, head.replaceAll("(?is).*content-type:\\s*([^\r\n;]+).*", "$1").trim());
                pos = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
