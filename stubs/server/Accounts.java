/*
 * Stand-in for the app's API servers (part of server.StubServer, not of the app): accounts and
 * users of the PHR back end and the tele back end's user calls. Sign-up and password reset with
 * OTPs it issues, log-in with the PBKDF2 hex the app sends, Bearer tokens it issues and checks,
 * SSO log-in and refresh, profile, agreements, login log, XMPP credentials. All in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import server.StubServer.ApiError;
import server.StubServer.Family;
import server.StubServer.Req;

final class Accounts {

    static final SecureRandom RND = new SecureRandom();

    static final class User {
        final String uuid = UUID();
        final String systemUid = hex(12);
        final Map<String, String> identities = new LinkedHashMap<>(); // mobile or e-mail -> PBKDF2 hex
        String countryCode = "886", mobile, email, sso;
        String firstName = "", lastName = "", nickName = "", birthday = "", gender = "", idType = "", idNo = "";
        float height, weight;
        final List<Map<String, Object>> pending = new ArrayList<>();
        final List<String> attributes = new ArrayList<>();
        final List<Map<String, Object>> loginLog = new ArrayList<>();
        final List<Map<String, Object>> appInfoLogs = new ArrayList<>();
        final List<String> fcmTokens = new ArrayList<>();
        final String xmppUsername = "p" + systemUid;
        final String xmppPassword = hex(10);
        volatile boolean deleteRequested;
        /** In a video meeting until then (set by accepting an invite, see Clinic). */
        volatile long meetingUntil;

        boolean inMeeting() { return System.currentTimeMillis() < meetingUntil; }

        String name() { return (lastName + firstName).isEmpty() ? nickName : lastName + firstName; }

        String username() { return mobile != null ? mobile : email != null ? email : sso; }
    }

    record Token(User user, long expires) {}
    record Otp(String code, long expires) {}

    private final StubServer srv;
    final List<User> users = new ArrayList<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, User> dspRefresh = new ConcurrentHashMap<>();
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usedSsoCodes = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final JsonObject agreements;
    /** The key and iv this stand-in chose for XMPP passwords (AES/CBC, as util/AESEncrypt decrypts). */
    private final String xmppKey = alnum(32), xmppIv = alnum(16);
    long tokenTtl = Long.getLong("stub.tokenTtlSeconds", 3600);

    Accounts(StubServer srv, JsonObject data) {
        this.srv = srv;
        agreements = data.getAsJsonObject("agreements");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser();
            u.countryCode = o.get("countryCode").getAsString();
            u.lastName = o.get("lastName").getAsString();
            u.firstName = o.get("firstName").getAsString();
            u.birthday = o.get("birthday").getAsString();
            u.gender = o.get("gender").getAsString();
            if (o.has("sso")) u.sso = o.get("sso").getAsString();
            if (o.has("nickName")) u.nickName = o.get("nickName").getAsString();
            if (o.has("attributes")) o.getAsJsonArray("attributes").forEach(a -> u.attributes.add(a.getAsString()));
            if (o.has("agreements")) o.getAsJsonObject("agreements").entrySet().forEach(a -> u.pending.add(pending(a)));
            for (String key : new String[] {"mobile", "email"}) {
                if (!o.has(key)) continue;
                String id = o.get(key).getAsString();
                if (key.equals("mobile")) u.mobile = id; else u.email = id;
                u.identities.put(id, pbkdf2(o.get("password").getAsString(), id));
            }
        }
    }

    void register() {
        srv.phr("v3/account/signup", false, this::signup);
        srv.phr("account/loginPatientAccount", false, this::login);
        srv.phr("account/loginDrareVexSSOAccount", false, this::loginSso);
        srv.phr("verification/refreshToken", false, this::refresh);
        srv.phr("account/logoutPatientAccount", true, r -> { logout(r); return null; });
        srv.phr("v3/account/forgotAccountPassword", false, this::forgot);
        srv.phr("v3/account/resetAccountPassword", false, this::reset);
        srv.phr("v3/account/changeAccountPassword", true, this::change);
        srv.phr("v3/account/addAccountIdentity", true, this::addIdentity);
        srv.phr("account/loginLog/list", true, this::loginLog);
        srv.phr("user/listUserForSelf", true, r -> Map.of("userList", List.of(userJson(r.user))));
        srv.phr("user/updateUserForSelf", true, this::updateUser);
        srv.phr("user/signAgreement", true, r -> agreement(r, "signTime"));
        srv.phr("user/discardAgreement", true, r -> agreement(r, "discardTime"));
        srv.phr("integration/getXmppSecretKey", true, r -> {
            if (!r.user.uuid.equals(r.s("v2Uid"))) throw new ApiError("90004", "User not found", "查無使用者");
            return Map.of("key", xmppKey, "iv", xmppIv);
        });
        srv.tele("/v1.0.2/user/setUserAppToken", true, r -> {
            String t = r.req("fcmToken");
            if (!r.user.fcmTokens.contains(t)) r.user.fcmTokens.add(t);
            return null;
        });
        srv.tele("/v1.0.2/user/createUserAppInfoLog", true, r -> {
            Map<String, Object> log = new LinkedHashMap<>();
            r.json.entrySet().forEach(e -> log.put(e.getKey(), e.getValue().getAsString()));
            log.put("createTime", now());
            r.user.appInfoLogs.add(log);
            return null;
        });
        srv.tele("/v1.0.2/meeting/isUserNotInMeeting", true, r -> {
            if (r.user.inMeeting()) throw new ApiError("50083", "User is in a meeting", "使用者視訊中");
            return null;
        });
        srv.tele("/v1.0.2/account/logout", true, r -> { r.user.fcmTokens.remove(r.s("fcmToken")); logout(r); return null; });
        srv.tele("/v1.0.2/feedback/create", true, r -> {
            Map<String, Object> f = new LinkedHashMap<>();
            for (String k : new String[] {"type", "content", "name", "email"}) f.put(k, r.s(k));
            f.put("userId", r.user.systemUid);
            f.put("createTime", now());
            synchronized (feedback) { feedback.add(f); }
            if ("11000".equals(r.s("type"))) r.user.deleteRequested = true; // the account-deletion request
            return null;
        });
    }

    // ---- tokens ---------------------------------------------------------------------------

    /** The caller of an authenticated route; a missing/unknown/expired token is the family's token error. */
    User authenticate(Req r, Family fam) {
        String h = r.header("Authorization");
        Token t = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        boolean tele = fam == Family.TELE;
        if (t == null) throw new ApiError(tele ? "10020" : "16006", 401, "Token error", "Token 錯誤");
        if (t.expires < System.currentTimeMillis()) throw new ApiError(tele ? "10010" : "16005", 401, "The token has expired", "Token 已過期");
        return t.user;
    }

    User userOf(Req r) {
        String h = r.header("Authorization");
        Token t = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        return t == null || t.expires < System.currentTimeMillis() ? null : t.user;
    }

    private String issue(User u) {
        String t = alnum(40);
        tokens.put(t, new Token(u, System.currentTimeMillis() + tokenTtl * 1000));
        return t;
    }

    private void logout(Req r) {
        tokens.remove(r.header("Authorization").substring(7).trim());
        String dsp = r.header("dspRefreshToken");
        if (dsp != null) dspRefresh.remove(dsp);
    }

    // ---- sign-up, log-in ------------------------------------------------------------------

    private String identifier(Req r) {
        String id = r.s("mobileNumber") != null && !r.s("mobileNumber").isEmpty() ? r.s("mobileNumber") : r.s("email");
        if (id == null || id.isEmpty()) throw new ApiError("90001", "Mobile number or e-mail required", "請輸入手機號碼或電子郵件");
        return id;
    }

    synchronized User find(String identifier) {
        for (User u : users) if (u.identities.containsKey(identifier)) return u;
        return null;
    }

    private synchronized User newUser() {
        User u = new User();
        for (Map.Entry<String, JsonElement> a : agreements.entrySet()) u.pending.add(pending(a));
        users.add(u);
        String cmd = System.getProperty("stub.xmppRegisterCmd"); // e.g. "prosodyctl register {user} of {password}"
        if (cmd != null) {
            try {
                new ProcessBuilder(cmd.replace("{user}", u.xmppUsername).replace("{password}", u.xmppPassword).split(" "))
                        .inheritIO().start().waitFor();
            } catch (Exception e) { throw new IllegalStateException(e); }
        }
        return u;
    }

    /** An agreement the user has still to sign: code -> {version, force}. */
    private static Map<String, Object> pending(Map.Entry<String, JsonElement> a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("code", a.getKey());
        p.put("version", a.getValue().getAsJsonObject().get("version").getAsString());
        p.put("force", a.getValue().getAsJsonObject().get("force").getAsBoolean());
        p.put("signTime", null);
        p.put("discardTime", null);
        return p;
    }

    private void sendOtp(String identifier) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        otps.put(identifier, new Otp(code, System.currentTimeMillis() + 300_000));
        System.out.println("[API stand-in] OTP for " + identifier + ": " + code); // what the SMS or e-mail would carry
        throw new ApiError("16003", "OTP sent, please verify", "已發送驗證碼，請輸入驗證碼");
    }

    private void checkOtp(String identifier, String code) {
        Otp o = otps.get(identifier);
        if (o == null || o.expires < System.currentTimeMillis() || !o.code.equals(code))
            throw new ApiError("16002", "Verifying OTP failed", "驗證碼錯誤");
    }

    String lastOtp(String identifier) { Otp o = otps.get(identifier); return o == null ? null : o.code; }

    private Object signup(Req r) {
        String id = identifier(r);
        if (find(id) != null) throw new ApiError("11003", "Account already exists", "帳號已存在");
        if (r.s("otpCode") == null || r.s("otpCode").isEmpty()) sendOtp(id);
        checkOtp(id, r.s("otpCode"));
        String pw = r.req("password");
        if (!pw.matches("[0-9a-f]{56}")) throw new ApiError("16004", "Password format error", "密碼格式錯誤");
        otps.remove(id);
        User u = newUser();
        if (id.contains("@")) u.email = id; else u.mobile = id;
        if (r.s("countryCode") != null) u.countryCode = r.s("countryCode");
        u.identities.put(id, pw);
        return Map.of("uuid", u.uuid);
    }

    private Object login(Req r) {
        String id = r.req("username");
        User u = find(id);
        if (u == null || !u.identities.get(id).equals(r.s("password")))
            throw new ApiError("11005", "Incorrect account or password", "帳號或密碼錯誤");
        if (r.b("checkIsInMeeting") && u.inMeeting()) throw new ApiError("11016", "The user is in a meeting", "使用者視訊中，無法重複登入");
        loginLogged(r, u, "login");
        addFcm(u, r.s("fcmToken"));
        return Map.of("accessToken", issue(u), "xmppUsername", u.xmppUsername, "xmppPassword", xmppEncrypted(u));
    }

    private Object loginSso(Req r) {
        String code = r.req("code");
        if (usedSsoCodes.putIfAbsent(code, true) != null) throw new ApiError("35001", "SSO code already used", "SSO 驗證碼已使用");
        String subject = code.contains(".") ? code.substring(0, code.indexOf('.')) : code;
        User u;
        synchronized (this) {
            u = users.stream().filter(x -> subject.equals(x.sso)).findFirst().orElse(null);
            if (u == null) { u = newUser(); u.sso = subject; }
        }
        if (r.b("checkIsInMeeting") && u.inMeeting()) throw new ApiError("11016", "The user is in a meeting", "使用者視訊中，無法重複登入");
        loginLogged(r, u, "sso login");
        addFcm(u, r.s("fcmToken"));
        String dsp = alnum(40);
        dspRefresh.put(dsp, u);
        return Map.of("accessToken", issue(u), "dspRefreshToken", dsp, "xmppUsername", u.xmppUsername, "xmppPassword", xmppEncrypted(u));
    }

    private Object refresh(Req r) {
        User u = dspRefresh.remove(r.req("dspRefreshToken"));
        if (u == null) throw new ApiError("16006", 401, "Refresh token unknown", "Token 錯誤");
        if (r.b("checkIsInMeeting") && u.inMeeting()) throw new ApiError("11016", "The user is in a meeting", "使用者視訊中，無法重複登入");
        tokens.remove(String.valueOf(r.s("accessToken")));
        String dsp = alnum(40);
        dspRefresh.put(dsp, u);
        return Map.of("accessToken", issue(u), "dspRefreshToken", dsp);
    }

    private void addFcm(User u, String t) { if (t != null && !t.isEmpty() && !u.fcmTokens.contains(t)) u.fcmTokens.add(t); }

    private void loginLogged(Req r, User u, String what) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("uid", Map.of("uuid", UUID()));
        e.put("accountId", users.indexOf(u) + 1);
        e.put("sessionId", alnum(16));
        e.put("clientId", "patientAPP");
        e.put("requestIp", r.ex.getRemoteAddress().getAddress().getHostAddress());
        e.put("requestUri", r.ex.getRequestURI().getPath());
        e.put("message", what);
        e.put("auditInfo", Map.of("createdTime", now()));
        synchronized (u.loginLog) { u.loginLog.add(0, e); }
    }

    private String xmppEncrypted(User u) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(xmppKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(xmppIv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(u.xmppPassword.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** The local XMPP server's accounts: xmppUsername -> password (plain), for the run's set-up. */
    synchronized Map<String, String> xmppAccounts() {
        Map<String, String> m = new LinkedHashMap<>();
        for (User u : users) m.put(u.xmppUsername, u.xmppPassword);
        return m;
    }

    // ---- passwords, identities ------------------------------------------------------------

    private Object forgot(Req r) {
        String id = identifier(r);
        User u = find(id);
        if (u == null) throw new ApiError("11001", "Account not found", "查無此帳號");
        try { sendOtp(id); } catch (ApiError sent) { /* the OTP is out; this call answers with data */ }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", u.mobile);
        m.put("email", u.email);
        m.put("isSendOTP", true);
        return m;
    }

    private Object reset(Req r) {
        String id = identifier(r);
        User u = find(id);
        if (u == null) throw new ApiError("11001", "Account not found", "查無此帳號");
        checkOtp(id, r.s("otpCode"));
        JsonObject hashes = r.json.has("newPasswordHashByType") && r.json.get("newPasswordHashByType").isJsonObject()
                ? r.json.getAsJsonObject("newPasswordHashByType") : new JsonObject();
        for (String k : hashes.keySet()) if (!u.identities.containsKey(k)) throw new ApiError("11002", "Identity not of this account", "帳號不符");
        for (String k : hashes.keySet()) u.identities.put(k, hashes.get(k).getAsString());
        boolean done = !hashes.isEmpty();
        if (done) { otps.remove(id); u.attributes.remove("FORCE_RESET_PASSWORD"); }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isReset", done);
        m.put("otpCode", r.s("otpCode"));
        m.put("accountIdentities", new ArrayList<>(u.identities.keySet()));
        return m;
    }

    private Object change(Req r) {
        User u = r.user;
        // the old password comes salted with the identity the user logged in with (mobile or e-mail)
        if (find(r.req("username")) != u || !u.identities.containsValue(r.s("oldPassword"))) throw new ApiError("11005", "Incorrect account or password", "帳號或密碼錯誤");
        JsonObject hashes = r.json.getAsJsonObject("newPasswordHashByType");
        for (String k : hashes.keySet()) if (!u.identities.containsKey(k)) throw new ApiError("11002", "Identity not of this account", "帳號不符");
        for (String k : hashes.keySet()) u.identities.put(k, hashes.get(k).getAsString());
        u.attributes.remove("FORCE_RESET_PASSWORD");
        return Map.of("isChanged", true);
    }

    private Object addIdentity(Req r) {
        User u = r.user;
        String id = identifier(r);
        if (find(id) != null) throw new ApiError("11003", "Account already exists", "帳號已存在");
        if (r.s("otpCode") == null || r.s("otpCode").isEmpty()) sendOtp(id);
        checkOtp(id, r.s("otpCode"));
        if (!u.identities.isEmpty() && !u.identities.containsValue(r.s("password")))
            throw new ApiError("11005", "Incorrect account or password", "帳號或密碼錯誤");
        otps.remove(id);
        u.identities.put(id, r.req("newIdentityPassword"));
        if (id.contains("@")) u.email = id; else { u.mobile = id; if (r.s("countryCode") != null) u.countryCode = r.s("countryCode"); }
        return null;
    }

    private Object loginLog(Req r) {
        int page = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 10));
        List<Map<String, Object>> all;
        synchronized (r.user.loginLog) { all = new ArrayList<>(r.user.loginLog); }
        int from = Math.min(all.size(), (page - 1) * size);
        // pages run back from the latest login (the log is kept newest first); a page's rows are ordered as asked
        List<Map<String, Object>> rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        if ("asc".equalsIgnoreCase(r.s("sortOrder"))) java.util.Collections.reverse(rows);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", page);
        m.put("pageSize", size);
        m.put("totalSize", all.size());
        m.put("totalPages", (all.size() + size - 1) / size);
        m.put("content", rows);
        return m;
    }

    // ---- profile --------------------------------------------------------------------------

    private Object updateUser(Req r) {
        User u = r.user;
        if (r.s("firstName") != null) u.firstName = r.s("firstName");
        if (r.s("nickName") != null) u.nickName = r.s("nickName");
        if (r.s("birthday") != null) u.birthday = r.s("birthday");
        if (r.s("gender") != null) u.gender = r.s("gender");
        if (r.s("height") != null && !r.s("height").isEmpty()) u.height = Float.parseFloat(r.s("height"));
        if (r.s("weight") != null && !r.s("weight").isEmpty()) u.weight = Float.parseFloat(r.s("weight"));
        String[][] ids = {{"identityNo", "IDENTITY"}, {"arcNo", "ARC"}, {"passportNo", "PASSPORT"}};
        for (String[] k : ids) if (r.s(k[0]) != null && !r.s(k[0]).isEmpty()) { u.idNo = r.s(k[0]); u.idType = k[1]; }
        Map<String, Object> j = userJson(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userProfile", j.get("profile"));
        m.put("account", j.get("account"));
        return m;
    }

    private Object agreement(Req r, String stamp) {
        String code = r.req("code");
        boolean found = r.user.pending.removeIf(p -> code.equals(p.get("code")) && (r.s("version") == null || r.s("version").equals(p.get("version"))));
        if (!found) throw new ApiError("90004", "No such pending agreement", "查無待簽署協議");
        return null;
    }

    Map<String, Object> userJson(User u) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("name", Map.of("firstName", u.firstName, "lastName", u.lastName));
        profile.put("nickName", u.nickName);
        profile.put("height", u.height);
        profile.put("weight", u.weight);
        profile.put("mobileNo", u.mobile);
        profile.put("email", u.email);
        int age = -1;
        try { age = Period.between(LocalDate.parse(u.birthday.substring(0, 10).replace('/', '-')), LocalDate.now()).getYears(); } catch (Exception ignored) { }
        profile.put("age", age);
        profile.put("gender", u.gender);
        profile.put("birthday", u.birthday);
        profile.put("pendingAgreements", u.pending);
        profile.put("attributes", u.attributes);
        profile.put("preference", "{\"migration\":false,\"isFirstTimeLogin\":" + (u.loginLog.size() <= 1) + "}");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", Map.of("uuid", u.uuid, "externalId", u.uuid));
        m.put("profile", profile);
        m.put("account", Map.of("identification", Map.of("identificationNo", u.idNo, "identificationType", u.idType), "username", u.username()));
        m.put("extSystems", List.of(Map.of("uid", Map.of("uuid", u.systemUid), "name", "Backend V1 Server",
                "extSystemType", "BACKEND_V1", "extSystemUid", u.systemUid, "status", "ACTIVE")));
        return m;
    }

    // ---- helpers --------------------------------------------------------------------------

    static String pbkdf2(String password, String salt) {
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return HexFormat.of().formatHex(f.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1, 28 * 8)).getEncoded());
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static final java.time.format.DateTimeFormatter API_TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);

    /** Times as the app's CalendarUtil reads them: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' (UTC). */
    static String time(Instant t) { return API_TIME.format(t); }

    static String now() { return time(Instant.now()); }

    static String hex(int bytes) { byte[] b = new byte[bytes]; RND.nextBytes(b); return HexFormat.of().formatHex(b); }

    static String UUID() { return java.util.UUID.randomUUID().toString(); }

    static String alnum(int n) {
        String a = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(a.charAt(RND.nextInt(a.length())));
        return b.toString();
    }
}
