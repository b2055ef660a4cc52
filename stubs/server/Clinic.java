/*
 * Stand-in for the app's API servers (part of server.StubServer, not of the app): the catalogue
 * (countries, cities, announcements, app version, topics, NHI departments, companies, departments,
 * doctors and their weekly sessions, read from stubs/server/data.json and searched/filtered here),
 * appointments, authorization codes, files, chat, family cards, forward services, surveys,
 * devices and health-record uploads, all kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import server.Accounts.User;
import server.StubServer.ApiError;
import server.StubServer.NoData;
import server.StubServer.Raw;
import server.StubServer.Req;

final class Clinic {

    static final ZoneId TPE = ZoneId.of("Asia/Taipei");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** A schedule group's times, "yyyy-MM-dd HH:mm" in Taipei time (the app shows the part after the space). */
    static final DateTimeFormatter GROUP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Taipei"));
    static final Set<String> CLOSED = Set.of("-2", "8");
    /** An appointment's patient gives the ID type's number; the profile (Accounts) keeps its name. */
    static final Map<String, String> ID_TYPE_NUMBER = Map.of("IDENTITY", "1", "ARC", "2", "PASSPORT", "3");
    static final Map<String, String[]> STATUS_TEXT = Map.of(
            "-1", new String[] {"Reserved", "預約中"}, "0", new String[] {"Booked", "已預約"},
            "1", new String[] {"Checked in", "已報到"}, "2", new String[] {"Ready", "準備看診"},
            "3", new String[] {"In consultation", "看診中"}, "4", new String[] {"Finished", "已完成"},
            "7", new String[] {"Not seen", "未看診"}, "8", new String[] {"Cancelled", "已取消"},
            "-2", new String[] {"Cancelled by system", "系統取消"});

    private final StubServer srv;
    private final JsonObject data;
    private final Map<String, JsonObject> companies = new LinkedHashMap<>(), departments = new LinkedHashMap<>(),
            doctors = new LinkedHashMap<>(), templates = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
    private final Map<String, String> deptCompany = new LinkedHashMap<>();
    private volatile String latestVersion, minimumVersion;

    final List<Appt> appointments = new ArrayList<>();
    private final List<FileRec> files = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> chats = new ConcurrentHashMap<>();
    private final Map<User, List<Map<String, Object>>> familyCards = new ConcurrentHashMap<>(), devices = new ConcurrentHashMap<>(),
            measures = new ConcurrentHashMap<>(), forwardJoins = new ConcurrentHashMap<>();
    private final Set<String> surveysDone = ConcurrentHashMap.newKeySet();
    /** The patient's last answer (replyInvite) to the invite of each meeting room: accepted or not. */
    final Map<String, Boolean> inviteReplies = new ConcurrentHashMap<>();
    private final AtomicInteger messageIds = new AtomicInteger();

    /** One booked appointment. */
    static final class Appt {
        final String id = Accounts.hex(12), createTime = Accounts.now(), authId = Accounts.hex(12); // its authorization record comes with it
        final User user;
        final String slotId, roomId = Accounts.alnum(10), pin = String.format("%04d", Accounts.RND.nextInt(10000));
        String status = "0", modifyTime = createTime, chiefComplaint, visitMethod, patientName, personalId, personalIdType, birthday;
        String vhcToken, patientPID, qrData, notifyShare, modifiedBy, modifiedName, videoStart, authCode, authExpires, transferTime;
        String patientId; // the booker's systemUid, or a patient record of its own for a family member
        int sequence;
        boolean shareAgreement;
        Map<String, Object> preCharge, postCharge;
        final List<Map<String, Object>> agents = new ArrayList<>();
        final List<String> agreementRecords = new ArrayList<>();

        Appt(User user, String slotId) { this.user = user; this.slotId = slotId; }

        boolean visibleTo(User u) { return user == u || agents.stream().anyMatch(a -> u.systemUid.equals(a.get("_id"))); }
    }

    record FileRec(String id, String appointmentId, String fileName, String fileType, byte[] bytes, String createTime,
                   User owner, String categorization) {}

    /** A dated session made from a weekly template of data.json. */
    record Slot(JsonObject tpl, LocalDate date) {
        String id() { return tpl.get("_id").getAsString() + "-" + DAY.format(date); }
        Instant start() { return date.atTime(LocalTime.parse(tpl.get("start").getAsString())).atZone(TPE).toInstant(); }
        Instant end() { return date.atTime(LocalTime.parse(tpl.get("end").getAsString())).atZone(TPE).toInstant(); }
        String type() { return tpl.get("type").getAsString(); }
    }

    Clinic(StubServer srv, JsonObject data) {
        this.srv = srv;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            companies.put(id(c), c);
            for (JsonElement d : c.getAsJsonArray("departments")) { departments.put(id(d.getAsJsonObject()), d.getAsJsonObject()); deptCompany.put(id(d.getAsJsonObject()), id(c)); }
        }
        for (JsonElement e : data.getAsJsonArray("doctors")) doctors.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("outpatients")) templates.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("tags")) tags.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        JsonObject v = data.getAsJsonObject("appVersion");
        setAppVersion(v.get("latestVersion").getAsString(), v.get("minimumVersion").getAsString());
    }

    void setAppVersion(String latest, String minimum) { latestVersion = latest; minimumVersion = minimum; }

    void register() {
        // resources, version, announcements
        srv.tele("/v1.0.2/account/checkAppVersion", false, this::checkVersion);
        srv.phr("resource/countryCode/list", false, r -> Map.of("countryCode", data.get("countryCodes")));
        srv.tele("/v1.0.2/resources/list_TW_CITY", false, r -> data.get("cities"));
        srv.phr("announcement/list", true, this::announcements);
        // catalogue
        srv.tele("/v5/department/get/nhi", true, r -> nhi());
        srv.tele("/v5/topics/user/get", true, this::topics);
        srv.tele("/v1.0.2/company/list", true, r -> companies.values().stream().map(this::companyFull).toList());
        srv.tele("/v5/company/search/suggest", true, this::companySuggest);
        srv.tele("/v5/company/search", true, r -> page(r, searchCompanies(r, c -> true).stream().map(c -> companyBrief(c, r)).toList()));
        srv.tele("/v5/company/consultingPlan/get", true, this::consultingPlans);
        srv.tele("/v5/department/get", true, this::companyDepartments);
        srv.tele("/v5/department/search", true, this::searchDepartments);
        srv.tele("/v5/department/getBasicInfo", true, r -> {
            JsonObject d = must(departments, r.req("departmentId"));
            return m("_id", id(d), "name", str(d, "name"), "code", str(d, "code"), "NHIDeptCode", str(d, "NHIDeptCode"), "brief", str(d, "brief"), "richText", str(d, "brief"));
        });
        srv.tele("/v5/user/search/suggest", true, this::doctorSuggest);
        srv.tele("/v5/user/search", true, this::searchDoctors);
        srv.tele("/v5/user/getBasicInfo", true, r -> {
            JsonObject d = must(doctors, r.req("doctorId")), dep = departments.get(str(d, "departmentId")), c = companies.get(str(d, "companyId"));
            return m("_id", id(d), "name", str(d, "name"), "briefIntro", str(d, "briefIntro"), "richText", str(d, "briefIntro"), "haveThumbnail", false, "thumbnailURL", null,
                    "companyId", m("_id", id(c), "name", str(c, "displayname"), "haveThumbnail", false, "thumbnailURL", null),
                    "departmentId", m("_id", id(dep), "code", str(dep, "code"), "name", str(dep, "name")));
        });
        srv.tele("/v5/prescription/setting/guideline/get", true, r -> {
            JsonElement g = must(companies, r.req("companyId")).get("guideline");
            if (g == null || g.isJsonNull()) throw new NoData(true);
            return g;
        });
        // sessions and appointments
        srv.tele("/v5/outpatient/schedule/get", true, this::schedule);
        srv.tele("/v1.0.2/outpatient/retrieve", true, r -> retrieve(slot(r.req("outpatientId"))));
        srv.tele("/v1.0.2/outpatient/replyInvite", true, this::replyInvite);
        srv.tele("/v5/meeting/user/reservation/get", true, this::reservation);
        srv.tele("/v1.0.2/healthConsulting/user/checkNoRepeatAppointment", true, r -> { noRepeat(r.user, slot(r.req("outpatientId"))); return null; });
        srv.tele("/v1.0.2/healthConsulting/user/setUpAppointment", true, this::setUp);
        srv.tele("/v1.0.2/appointment/create", true, r -> Map.of("appointmentId", book(r, slot(r.req("outpatientId"))).id));
        srv.tele("/v1.0.2/appointment/queryProgress", true, this::progress);
        srv.tele("/v1.0.2/appointment/get", true, this::appointmentsOfSession);
        srv.tele("/v5/appointment/history/user/outpatient", true, this::history);
        srv.tele("/v5/appointment/history/user/outpatient/recent", true, this::recent);
        srv.tele("/v1.0.2/appointment/hospitalSyncCancel", true, this::cancel);
        srv.tele("/v1.0.2/appointment/update", true, this::update);
        srv.tele("/v1.0.2/appointment/addAuthorizationCode", true, this::addAuthCode);
        srv.tele("/v1.0.2/appointment/verifyAuthorizationCode", true, this::verifyAuthCode);
        srv.tele("/v1.0.2/agreement/createRecord", true, r -> {
            if (r.s("appointmentId") != null) { Appt a = appt(r.user, r.s("appointmentId")); a.agreementRecords.add(r.req("agreementType")); a.shareAgreement = true; touch(a, r.user); }
            return null;
        });
        // files, chat
        srv.tele("/v1.0.2/service/uploadFile", true, this::upload);
        srv.tele("/v1.0.2/service/getFileList", true, this::fileList);
        srv.tele("/v1.0.2/service/downloadFile", true, r -> { FileRec f = file(r); return new Raw(f.bytes, f.fileType, f.fileName); });
        srv.tele("/v1.0.2/service/deleteFile", true, r -> {
            FileRec f = file(r);
            if (f.owner != r.user) throw new ApiError("11009", "Only the uploader can delete this file", "僅上傳者可刪除檔案");
            synchronized (files) { files.remove(f); }
            return null;
        });
        srv.chat("api/v1/outpatient/readMessage", this::readMessages);
        srv.chat("api/v1/outpatient/sendMessage", r -> {
            Appt a = appt(r.user, r.req("appointmentId"));
            int id = messageIds.incrementAndGet();
            chats.computeIfAbsent(a.id, k -> new ArrayList<>()).add(m("id", id, "from", r.user.systemUid, "fromName", r.user.name(),
                    "text", r.req("message"), "time", Accounts.now(), "submitError", false));
            return Map.of("messageId", id);
        });
        // family cards, forward services, surveys
        srv.phr("familyCard/query", true, r -> list(familyCards, r.user));
        srv.phr("familyCard/insert", true, this::insertFamilyCard);
        srv.phr("familyCard/update", true, this::updateFamilyCard);
        srv.phr("familyCard/delete", true, r -> {
            Set<String> ids = strings(r.json.getAsJsonArray("uuids"));
            if (!list(familyCards, r.user).removeIf(c -> ids.contains(c.get("uuid")))) throw new ApiError("90004", "Family card not found", "查無家人卡");
            return null;
        });
        srv.phr("forwardService/get", true, r -> {
            JsonObject fs = forwardService(r.req("joinCode"));
            Map<String, Object> s = StubServer.GSON.fromJson(fs, Map.class);
            s.remove("agreementContent");
            s.remove("agreementVersion");
            return m("forwardService", s, "agreementContent", str(fs, "agreementContent"), "agreementVersion", str(fs, "agreementVersion"));
        });
        srv.phr("forwardService/join", true, this::joinForwardService);
        srv.phr("user/listForwardService", true, r -> {
            List<Map<String, Object>> l = list(forwardJoins, r.user);
            l.forEach(j -> { boolean on = Instant.parse((String) j.get("expireDate")).isAfter(Instant.now()); j.put("effective", on); j.put("displayStatus", on ? "ACTIVE" : "EXPIRED"); });
            return l;
        });
        srv.phr("survey/detail", true, this::survey);
        srv.phr("survey/response/submit", true, r -> {
            String uuid = r.req("surveyUuid");
            surveyBy(s -> uuid.equals(str(s, "uuid")));
            surveysDone.add(r.user.systemUid + "/" + uuid);
            return null;
        });
        // devices and health records
        srv.phr("device/list", true, r -> Map.of("devices", list(devices, r.user).stream().filter(d -> !"FORA".equals(d.get("kind"))).map(this::device).toList()));
        srv.phr("device/fora/list", true, r -> Map.of("devices", list(devices, r.user).stream().filter(d -> "FORA".equals(d.get("kind"))).map(this::device).toList()));
        srv.phr("device/bind", true, r -> Map.of("device", device(bind(r.user, "BLE", r.req("deviceMAC"), r.req("deviceName"), r.s("deviceSeqNo"), r.s("deviceUserSeq"), r.s("deviceBleUUID")))));
        srv.phr("device/fora/bind", true, r -> { meterBind(r, "FORA"); return null; });
        srv.phr("device/internet/bind", true, r -> { meterBind(r, "IOT"); return null; });
        srv.phr("device/unbind", true, r -> unbind(r, false));
        srv.phr("device/fora/unbind", true, r -> unbind(r, true));
        srv.phr("phr/getMeasureCategory", true, r -> data.get("measureCategories"));
        srv.phr("phr/uploadAppDeviceData", true, r -> {
            String dev = r.req("deviceUUID");
            if (list(devices, r.user).stream().noneMatch(d -> dev.equals(d.get("uuid")))) throw new ApiError("14001", "Device not found", "查無裝置");
            return Map.of("id", store(r, "APPDevice", dev));
        });
        srv.phr("phr/uploadAppManualData", true, r -> { store(r, "APP_MANUAL", null); return null; });
        srv.phr("phr/uploadCloudHealthData", true, r -> {
            if (r.json.getAsJsonArray("measureData").size() > 500) throw new ApiError("13103", "At most 500 records an upload", "單次上傳最多500筆");
            return Map.of("id", store(r, r.req("channel"), null));
        });
        srv.phr("phr/updateMeasureRecord", true, r -> {
            Map<String, Object> rec = list(measures, r.user).stream().filter(x -> r.req("uuid").equals(x.get("uuid"))).findFirst()
                    .orElseThrow(() -> new ApiError("13102", "Measure record not found", "查無量測紀錄"));
            rec.putAll(measure(r.json));
            return null;
        });
        srv.phr("phr/getHealthDataSyncStatus", true, r -> syncStatus(r.user));
    }

    // ---- resources ------------------------------------------------------------------------

    private Object checkVersion(Req r) {
        JsonObject v = data.getAsJsonObject("appVersion");
        if (!str(v, "appName").equals(r.s("appName")) || !str(v, "platform").equalsIgnoreCase(String.valueOf(r.s("platform")))) throw new NoData(true);
        String ver = r.req("version");
        String level = compare(ver, minimumVersion) < 0 ? "2" : compare(ver, latestVersion) < 0 ? "1" : "0";
        return Map.of("updateLevel", level);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Object announcements(Req r) {
        String menu = r.s("target") != null ? r.s("target") : r.s("menu"), scope = r.s("channel") != null ? r.s("channel") : r.s("displayScope");
        Instant now = Instant.now();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (menu != null && !menu.equals(str(a, "menu"))) continue;
            if (scope != null && !strings(a.getAsJsonArray("displayScope")).contains(scope)) continue;
            if (now.isBefore(Instant.parse(str(a, "from"))) || now.isAfter(Instant.parse(str(a, "until")))) continue;
            JsonObject o = a.deepCopy();
            for (String k : new String[] {"menu", "displayScope", "from", "until"}) o.remove(k);
            out.add(o);
        }
        return out;
    }

    // ---- catalogue ------------------------------------------------------------------------

    private Object nhi() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("nhiDepartments")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> o = m("_id", id(d), "name", str(d, "name"), "NHIDeptCode", str(d, "NHIDeptCode"), "isCommon", d.get("isCommon").getAsBoolean(),
                    "sequence", d.get("sequence").getAsInt(), "createTime", "2024-01-01T00:00:00.000Z", "modifyTime", "2024-01-01T00:00:00.000Z");
            o.put("group", str(d, "group"));
            all.add(o);
        }
        all.sort(Comparator.comparingInt(o -> (Integer) o.get("sequence")));
        Map<String, Object> res = m("pediatrics", groupOf(all, "pediatrics"), "familyMedicine", groupOf(all, "familyMedicine"),
                "common", all.stream().filter(o -> (Boolean) o.get("isCommon")).toList(), "all", all);
        all.forEach(o -> o.remove("group"));
        return res;
    }

    private static List<Map<String, Object>> groupOf(List<Map<String, Object>> all, String g) {
        return all.stream().filter(o -> g.equals(o.get("group"))).map(LinkedHashMap::new).collect(Collectors.toList());
    }

    private Object topics(Req r) {
        Set<String> types = r.json.has("outpatientType") ? strings(r.json.getAsJsonArray("outpatientType")) : Set.of();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (!types.isEmpty() && strings(t.getAsJsonArray("outpatientType")).stream().noneMatch(types::contains)) continue;
            all.add(m("_id", id(t), "topicName", str(t, "topicName"), "topicEnName", str(t, "topicEnName"), "topicDesp", str(t, "topicDesp"), "richText", null,
                    "categoryList", strings(t.getAsJsonArray("categoryList")), "tagIds", strings(t.getAsJsonArray("tagIds")).stream().map(this::tag).toList(),
                    "sequence", t.get("sequence").getAsInt(), "status", "1", "haveThumbnail", false, "thumbnailURL", null));
        }
        return m("common", all.stream().filter(t -> ((Collection<?>) t.get("categoryList")).contains("common")).toList(),
                "chronicCondition", all.stream().filter(t -> ((Collection<?>) t.get("categoryList")).contains("chronicCondition")).toList(),
                "all", all);
    }

    private Map<String, Object> tag(String id) {
        JsonObject t = tags.get(id);
        return m("_id", id, "status", "1", "valid", true, "typeCategory", str(t, "typeCategory"), "typeName", str(t, "typeName"), "typeEnName", str(t, "typeEnName"),
                "__target", "type", "__targetVer", 1, "modifyTime", "2024-01-01T00:00:00.000Z", "createTime", "2024-01-01T00:00:00.000Z");
    }

    private List<JsonObject> deptsOf(JsonObject company) {
        List<JsonObject> l = new ArrayList<>();
        company.getAsJsonArray("departments").forEach(d -> l.add(d.getAsJsonObject()));
        return l;
    }

    private Map<String, Object> department(JsonObject d) {
        return m("_id", id(d), "name", str(d, "name"), "code", str(d, "code"), "promoCodeId", "", "NHIDeptCode", str(d, "NHIDeptCode"),
                "sequence", d.get("sequence").getAsInt(), "isCommon", d.get("isCommon").getAsBoolean(),
                "tagIds", strings(d.getAsJsonArray("tagIds")).stream().map(t -> Map.of("_id", t)).toList());
    }

    private Object companyDepartments(Req r) {
        List<JsonObject> ds = deptsOf(must(companies, r.req("companyId")));
        return m("pediatrics", ds.stream().filter(d -> d.get("pediatrics").getAsBoolean()).map(this::department).toList(),
                "common", ds.stream().filter(d -> d.get("isCommon").getAsBoolean()).map(this::department).toList(),
                "all", ds.stream().map(this::department).toList());
    }

    private static boolean has(String text, String q) { return text != null && text.toLowerCase(Locale.ROOT).contains(q); }

    private boolean typeOk(JsonObject c, Req r) {
        Set<String> want = r.json.has("enabledOutpatientTypeList") ? strings(r.json.getAsJsonArray("enabledOutpatientTypeList")) : Set.of();
        return want.isEmpty() || strings(c.getAsJsonArray("enabledOutpatientType")).stream().anyMatch(want::contains);
    }

    private boolean tagsOk(JsonObject d, Req r) {
        Set<String> want = r.json.has("tagIds") && r.json.get("tagIds").isJsonArray() ? strings(r.json.getAsJsonArray("tagIds")) : Set.of();
        return want.isEmpty() || strings(d.getAsJsonArray("tagIds")).stream().anyMatch(want::contains);
    }

    /** Companies whose names, address or departments match the query, within the type and tag filters. */
    private List<JsonObject> searchCompanies(Req r, Predicate<JsonObject> deptFilter) {
        String q = r.s("query") == null ? "" : r.s("query").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : companies.values()) {
            if (!typeOk(c, r)) continue;
            boolean nameHit = q.isEmpty() || has(str(c, "displayname"), q) || has(str(c, "fullname"), q) || has(str(c, "address"), q)
                    || has(str(c, "counties"), q) || has(str(c, "districts"), q);
            boolean deptHit = deptsOf(c).stream().anyMatch(d -> deptFilter.test(d) && tagsOk(d, r) && (nameHit || has(str(d, "name"), q)));
            if (deptHit) out.add(c);
        }
        if (r.i("distanceSort", 0) == 1) out.sort(Comparator.comparingDouble(c -> distance(c, r)));
        return out;
    }

    private double distance(JsonObject c, Req r) {
        if (r.s("userLat") == null || r.s("userLng") == null) return 0;
        JsonObject l = c.getAsJsonObject("location");
        double la1 = Math.toRadians(Double.parseDouble(r.s("userLat"))), la2 = Math.toRadians(l.get("lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(l.get("lng").getAsDouble() - Double.parseDouble(r.s("userLng")));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private Map<String, Object> companyBrief(JsonObject c, Req r) {
        return m("companyId", id(c), "displayname", str(c, "displayname"), "location", c.get("location"), "phone", str(c, "phone"), "brief", str(c, "brief"),
                "address", str(c, "address"), "isUseVhcHospitalToken", vhc(c), "haveThumbnail", false, "thumbnailURL", null,
                "userToCompanyDistance", distance(c, r), "isSetShopConfig", false, "counties", str(c, "counties"));
    }

    private Map<String, Object> companyFull(JsonObject c) {
        Map<String, Object> m = m("outpatientLimit", 100, "_id", id(c), "type", str(c, "type"), "code", str(c, "code"), "clientCode", str(c, "code"),
                "hospitalCode", str(c, "code"), "displayname", str(c, "displayname"), "fullname", str(c, "fullname"), "address", str(c, "address"),
                "phone", str(c, "phone"), "modifyTime", "2024-01-01T00:00:00.000Z", "createTime", "2024-01-01T00:00:00.000Z", "region", str(c, "region"),
                "brief", str(c, "brief"), "isCloudHisHospital", false, "isOpenAppointment", true, "isSyncAppointment", false, "syncAppointmentDays", "7");
        m.putAll(m("agreementURL", str(c, "agreementURL"), "accountLimit", "0", "accountUsedNumber", "0",
                "patientAPPScheduleTab", strings(c.getAsJsonArray("enabledOutpatientType")), "isShowInPCC", true,
                "isShowInConsultingAppointment", strings(c.getAsJsonArray("enabledOutpatientType")).contains("2102"),
                "reportRecipientEmail", "", "isOpenReportSending", false, "thumbnail", null, "location", c.get("location")));
        return m;
    }

    private Map<String, Object> page(Req r, List<?> all) {
        int skip = Math.max(0, r.i("skip", 0)), limit = r.i("limit", 20) <= 0 ? 20 : r.i("limit", 20);
        return m("total", all.size(), "skip", skip, "limit", limit, "queryResults", all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + limit)));
    }

    private Object companySuggest(Req r) {
        String q = r.req("query").trim().toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (JsonObject c : companies.values()) {
            if (!typeOk(c, r)) continue;
            if (has(str(c, "displayname"), q)) out.putIfAbsent("company/" + str(c, "displayname"), m("keyword", str(c, "displayname"), "keywordType", "company", "counties", str(c, "counties"), "districts", str(c, "districts")));
            if (has(str(c, "counties"), q)) out.putIfAbsent("counties/" + str(c, "counties"), m("keyword", str(c, "counties"), "keywordType", "counties", "counties", str(c, "counties"), "districts", null));
            if (has(str(c, "districts"), q)) out.putIfAbsent("districts/" + str(c, "districts"), m("keyword", str(c, "districts"), "keywordType", "districts", "counties", str(c, "counties"), "districts", str(c, "districts")));
        }
        return page(r, new ArrayList<>(out.values()));
    }

    private Object searchDepartments(Req r) {
        Set<String> nhi = r.json.has("NHIDeptCodeList") && r.json.get("NHIDeptCodeList").isJsonArray() ? strings(r.json.getAsJsonArray("NHIDeptCodeList")) : Set.of();
        String counties = r.s("counties");
        String q = r.s("query") == null ? "" : r.s("query").trim().toLowerCase(Locale.ROOT);
        Predicate<JsonObject> deptOk = d -> nhi.isEmpty() || nhi.contains(str(d, "NHIDeptCode"));
        List<Object> out = new ArrayList<>();
        for (JsonObject c : searchCompanies(r, deptOk)) {
            if (counties != null && !counties.isEmpty() && !List.of(counties.split(",")).contains(cityCode(str(c, "counties")))) continue; // the app sends city codes
            boolean nameHit = q.isEmpty() || has(str(c, "displayname"), q) || has(str(c, "fullname"), q) || has(str(c, "address"), q);
            List<Object> ds = deptsOf(c).stream().filter(d -> deptOk.test(d) && tagsOk(d, r) && (nameHit || has(str(d, "name"), q))).map(this::department).collect(Collectors.toList());
            Map<String, Object> o = companyBrief(c, r);
            o.put("departmentList", ds);
            out.add(o);
        }
        return page(r, out);
    }

    private String cityCode(String counties) {
        for (JsonElement e : data.getAsJsonArray("cities")) if (str(e.getAsJsonObject(), "counties").equals(counties)) return str(e.getAsJsonObject(), "code");
        return null;
    }

    /** A doctor's types (data.json "typeIds", ids of "tags"). */
    private List<Map<String, Object>> doctorTypes(JsonObject doc) { return strings(doc.getAsJsonArray("typeIds")).stream().map(this::tag).toList(); }

    private List<JsonObject> matchingDoctors(Req r, String q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : doctors.values()) {
            JsonObject c = companies.get(str(d, "companyId")), dep = departments.get(str(d, "departmentId"));
            if (!typeOk(c, r) || !tagsOk(dep, r)) continue;
            if (q.isEmpty() || has(str(d, "name"), q) || has(str(dep, "name"), q) || has(str(c, "displayname"), q)) out.add(d);
        }
        return out;
    }

    private Object searchDoctors(Req r) {
        String q = r.s("query") == null ? "" : r.s("query").trim().toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> byCompany = new LinkedHashMap<>();
        for (JsonObject d : matchingDoctors(r, q)) {
            JsonObject c = companies.get(str(d, "companyId"));
            Map<String, Object> o = byCompany.computeIfAbsent(id(c), k -> { Map<String, Object> b = companyBrief(c, r); b.put("doctorList", new ArrayList<>()); return b; });
            ((List<Object>) o.get("doctorList")).add(m("_id", id(d), "name", str(d, "name"), "thumbnailURL", null,
                    "departmentList", List.of(department(departments.get(str(d, "departmentId"))))));
        }
        List<Map<String, Object>> l = new ArrayList<>(byCompany.values());
        if (r.i("distanceSort", 0) == 1) l.sort(Comparator.comparingDouble(o -> (Double) o.get("userToCompanyDistance")));
        return page(r, l);
    }

    private Object doctorSuggest(Req r) {
        String q = r.req("query").trim().toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (JsonObject d : matchingDoctors(r, q)) {
            String dep = str(departments.get(str(d, "departmentId")), "name");
            if (has(str(d, "name"), q)) out.computeIfAbsent("doctor/" + str(d, "name"), k -> m("keyword", str(d, "name"), "keywordType", "doctor", "hit", 0));
            if (has(dep, q)) out.computeIfAbsent("department/" + dep, k -> m("keyword", dep, "keywordType", "department", "hit", 0));
        }
        for (JsonObject d : doctors.values()) {
            String dep = str(departments.get(str(d, "departmentId")), "name");
            out.computeIfPresent("doctor/" + str(d, "name"), (k, v) -> { v.put("hit", (Integer) v.get("hit") + 1); return v; });
            out.computeIfPresent("department/" + dep, (k, v) -> { v.put("hit", (Integer) v.get("hit") + 1); return v; });
        }
        return page(r, new ArrayList<>(out.values()));
    }

    private Object consultingPlans(Req r) {
        JsonObject c = must(companies, r.req("companyId"));
        List<Object> out = new ArrayList<>();
        if (!c.has("consultingPlans")) return out;
        for (JsonElement e : c.getAsJsonArray("consultingPlans")) {
            JsonObject p = e.getAsJsonObject();
            if (!tagsOk(p, r)) continue;
            String dep = str(p, "departmentId");
            List<String> ids = templates.values().stream().filter(t -> dep.equals(str(doctors.get(str(t, "doctorId")), "departmentId")) && "2102".equals(str(t, "type")))
                    .map(Clinic::id).toList();
            out.add(m("department", str(departments.get(dep), "name"), "expectedCountdownTimeInMinutes", p.get("expectedCountdownTimeInMinutes").getAsInt(),
                    "packageInfo", p.get("packageInfo"), "outpatientIdList", ids));
        }
        return out;
    }

    // ---- sessions -------------------------------------------------------------------------

    /** A session by its id (template id + "-" + yyyyMMdd); unknown -> 50030. */
    Slot slot(String id) {
        int dash = id.lastIndexOf('-');
        JsonObject t = dash < 0 ? null : templates.get(id.substring(0, dash));
        try {
            LocalDate d = LocalDate.parse(id.substring(dash + 1), DAY);
            if (t != null && days(t).contains(d.getDayOfWeek().getValue())) return new Slot(t, d);
        } catch (Exception ignored) { }
        throw new ApiError("50030", "Outpatient session not found", "查無門診");
    }

    private static Set<Integer> days(JsonObject t) {
        Set<Integer> s = new LinkedHashSet<>();
        t.getAsJsonArray("days").forEach(e -> s.add(e.getAsInt()));
        return s;
    }

    private List<Appt> bookedOn(String slotId) {
        synchronized (appointments) { return appointments.stream().filter(a -> a.slotId.equals(slotId) && !CLOSED.contains(a.status)).toList(); }
    }

    private static LocalDate day(String text) {
        if (text == null || text.isEmpty()) return LocalDate.now(TPE);
        try { return Instant.parse(text).atZone(TPE).toLocalDate(); } catch (Exception ignored) { }
        return LocalDate.parse(text.substring(0, 10).replace('/', '-'));
    }

    private Object schedule(Req r) {
        String doctor = r.s("doctorId"), dept = r.s("departmentId");
        Set<String> ids = new LinkedHashSet<>();
        if (r.json.has("outpatientIdList") && r.json.get("outpatientIdList").isJsonArray()) ids.addAll(strings(r.json.getAsJsonArray("outpatientIdList")));
        if (r.s("outpatientId") != null) ids.add(r.s("outpatientId"));
        Set<String> types = r.json.has("outpatientTypeList") && r.json.get("outpatientTypeList").isJsonArray() ? strings(r.json.getAsJsonArray("outpatientTypeList")) : Set.of();
        LocalDate from = day(r.s("queryStartTime"));
        int range = r.i("daysRange", 0) > 0 ? r.i("daysRange", 0) : 7; // no range given: one week
        boolean byDoctor = r.b("groupByDoctor");
        Instant now = Instant.now();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < range; i++) {
            LocalDate date = from.plusDays(i);
            List<Slot> slots = new ArrayList<>();
            for (JsonObject t : templates.values()) {
                JsonObject doc = doctors.get(str(t, "doctorId"));
                if (doctor != null && !doctor.isEmpty() && !doctor.equals(id(doc))) continue;
                if (dept != null && !dept.isEmpty() && !dept.equals(str(doc, "departmentId"))) continue;
                if (!types.isEmpty() && !types.contains(str(t, "type"))) continue;
                if (!days(t).contains(date.getDayOfWeek().getValue())) continue;
                Slot s = new Slot(t, date);
                if (!ids.isEmpty() && !ids.contains(id(t)) && !ids.contains(s.id())) continue;
                if (s.end().isAfter(now)) slots.add(s);
            }
            if (slots.isEmpty()) continue;
            slots.sort(Comparator.comparing(Slot::start));
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Slot s : slots) groups.computeIfAbsent(byDoctor ? str(s.tpl, "doctorId") : GROUP_TIME.format(s.start()) + "|" + GROUP_TIME.format(s.end()), k -> new ArrayList<>()).add(outpatient(s));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                if (byDoctor) {
                    JsonObject doc = doctors.get(g.getKey());
                    list.add(m("doctorId", m("_id", id(doc), "name", str(doc, "name"), "typeIds", doctorTypes(doc), "haveThumbnail", false, "thumbnailURL", null), "outpatientList", g.getValue()));
                } else {
                    String[] se = g.getKey().split("\\|");
                    list.add(m("startTime", se[0], "endTime", se[1], "outpatientList", g.getValue()));
                }
            }
            out.add(m("date", date.toString(), byDoctor ? "doctorList" : "schedule", list));
        }
        return out;
    }

    private String slotStatus(Slot s) {
        Instant now = Instant.now();
        return now.isBefore(s.start()) ? "1" : now.isBefore(s.end()) ? "3" : "4";
    }

    private Map<String, Object> outpatient(Slot s) {
        JsonObject doc = doctors.get(str(s.tpl, "doctorId")), dep = departments.get(str(doc, "departmentId")), c = companies.get(str(doc, "companyId"));
        int booked = bookedOn(s.id()).size(), limit = s.tpl.get("numberLimit").getAsInt();
        Map<String, Object> d = m("_id", id(dep), "name", str(dep, "name"), "code", str(dep, "code"), "NHIDeptCode", str(dep, "NHIDeptCode"),
                "sequence", dep.get("sequence").getAsInt(), "companyId", id(c), "brief", str(dep, "brief"), "isCommon", dep.get("isCommon").getAsBoolean(),
                "isShowInPCC", true, "tagIds", strings(dep.getAsJsonArray("tagIds")), "richText", null, "eCouponMerchandiseMappingIds", List.of());
        d.putAll(m("valid", true, "modifyTime", "2024-01-01T00:00:00.000Z", "createTime", "2024-01-01T00:00:00.000Z", "__target", "department", "__targetVer", 1, "promoCodeId", ""));
        Map<String, Object> o = m("_id", s.id(), "type", s.type(), "status", slotStatus(s), "roomCode", str(s.tpl, "roomCode"), "departmentId", d,
                "department", str(dep, "name"), "isApplyToVHC", vhc(c), "isApplyToDpay", s.tpl.get("preCharge").getAsInt() > 0, "agreementStep", "1",
                "startTime", Accounts.time(s.start()), "endTime", Accounts.time(s.end()), "lastRegistrationTime", Accounts.time(s.end()));
        o.putAll(m("isFullRegistered", booked >= limit, "numberLimit", limit, "signUpNumber", booked, "doctorName", str(doc, "name"),
                "doctorId", m("_id", id(doc), "name", str(doc, "name"), "department", str(dep, "name"), "typeIds", doctorTypes(doc), "haveThumbnail", false,
                        "companyId", m("_id", id(c), "displayname", str(c, "displayname"), "agreementURL", str(c, "agreementURL")), "thumbnailURL", null),
                "teleMedPackageID", null, "promoCodeId", "", "isFull", booked >= limit));
        return o;
    }

    /** Whether the hospital takes the health card (VHC), from its isUseVhcHospitalToken. */
    private static boolean vhc(JsonObject c) { return c.has("isUseVhcHospitalToken") && c.get("isUseVhcHospitalToken").getAsBoolean(); }

    /** The minutes before a session the doctor's countdown starts: the department's consult plan's, else the hospital's. */
    private static int countdown(JsonObject c, JsonObject dep) {
        if (c.has("consultingPlans")) for (JsonElement e : c.getAsJsonArray("consultingPlans"))
            if (id(dep).equals(str(e.getAsJsonObject(), "departmentId"))) return e.getAsJsonObject().get("expectedCountdownTimeInMinutes").getAsInt();
        return c.get("expectedCountdownTimeInMinutes").getAsInt();
    }

    private Map<String, Object> pkg(Slot s) {
        int amount = s.tpl.get("preCharge").getAsInt();
        return amount == 0 ? null : m("packageAmount", amount, "DSP_productionSN", "SN-" + id(s.tpl), "packageName", "Video consultation", "priceMode", "1");
    }

    private Object retrieve(Slot s) {
        JsonObject doc = doctors.get(str(s.tpl, "doctorId")), dep = departments.get(str(doc, "departmentId")), c = companies.get(str(doc, "companyId"));
        int booked = bookedOn(s.id()).size(), limit = s.tpl.get("numberLimit").getAsInt(), amount = s.tpl.get("preCharge").getAsInt();
        Map<String, Object> o = m("_id", s.id(), "code", id(s.tpl), "departmentId", m("_id", id(dep), "promoCodeId", ""), "department", str(dep, "name"),
                "roomCode", str(s.tpl, "roomCode"), "isApplyToVHC", vhc(c), "isApplyToDpay", amount > 0, "isCounselingClinic", "2102".equals(s.type()),
                "counselingPrice", amount, "startTime", Accounts.time(s.start()), "endTime", Accounts.time(s.end()), "expectedCountdownTimeInMinutes", countdown(c, dep),
                "doctorName", str(doc, "name"), "doctorIntro", str(doc, "briefIntro"));
        o.putAll(m("doctorId", m("_id", id(doc), "name", str(doc, "name"), "department", str(dep, "name"), "departmentId", id(dep), "briefIntro", str(doc, "briefIntro"),
                        "companyId", m("_id", id(c), "displayname", str(c, "displayname"), "fullname", str(c, "fullname"), "location", c.get("location"),
                                "agreementURL", str(c, "agreementURL"), "code", str(c, "code"), "type", str(c, "type"), "brief", str(c, "brief"))),
                "type", s.type(), "agreementStep", "1", "status", slotStatus(s), "signUpNumber", booked, "numberLimit", limit, "isFullRegistered", booked >= limit,
                "isCloseVideoRecording", true, "videoRecordingStoragePeriod", 0));
        o.putAll(m("preChargeItems", amount == 0 ? List.of() : List.of(m("code", "CONSULT", "name", "Video consultation", "number", 1, "subTotal", amount)),
                "postChargeItems", List.of(), "preChargePackageId", pkg(s), "postChargePackageId", null, "isHideInHPlusApp", false, "batchNo", null,
                "creator", null, "modifier", null, "valid", true, "modifyTime", "2024-01-01T00:00:00.000Z", "createTime", "2024-01-01T00:00:00.000Z",
                "appDeeplink", null, "visitMethods", strings(s.tpl.getAsJsonArray("visitMethods")).stream().toList()));
        return o;
    }

    // ---- appointments ---------------------------------------------------------------------

    private void noRepeat(User u, Slot s) {
        if (bookedOn(s.id()).stream().anyMatch(a -> a.user == u && (a.personalId == null || a.personalId.equals(u.idNo))))
            throw new ApiError("50050", "You already booked this session", "您已預約此門診");
    }

    private Appt book(Req r, Slot s) {
        if (!s.end().isAfter(Instant.now())) throw new ApiError("50031", "The session has ended", "門診已結束");
        String pid = r.s("personalId");
        synchronized (appointments) {
            if (pid == null || pid.isEmpty() || pid.equals(r.user.idNo)) noRepeat(r.user, s);
            else if (bookedOn(s.id()).stream().anyMatch(a -> pid.equals(a.personalId))) throw new ApiError("50050", "This patient already booked this session", "此病患已預約此門診");
            List<Appt> booked = bookedOn(s.id());
            if (booked.size() >= s.tpl.get("numberLimit").getAsInt()) throw new ApiError("50032", "The session is full", "門診已額滿");
            Appt a = new Appt(r.user, s.id());
            a.sequence = booked.stream().mapToInt(x -> x.sequence).max().orElse(0) + 1;
            a.chiefComplaint = r.s("chiefComplaint");
            a.visitMethod = r.s("visitMethod") != null ? r.s("visitMethod") : strings(s.tpl.getAsJsonArray("visitMethods")).iterator().next();
            a.patientName = r.s("name") != null ? r.s("name") : r.user.name();
            a.personalId = pid != null ? pid : r.user.idNo;
            a.patientId = pid == null || pid.isEmpty() || pid.equals(r.user.idNo) ? r.user.systemUid : Accounts.hex(12);
            a.personalIdType = r.s("personalIdType") != null ? r.s("personalIdType") : ID_TYPE_NUMBER.get(r.user.idType); // the profile keeps the name
            a.birthday = r.s("birthday") != null ? r.s("birthday") : r.user.birthday;
            a.shareAgreement = r.b("isAgreeToSharingMeasurementData");
            int amount = s.tpl.get("preCharge").getAsInt();
            if (amount > 0) a.preCharge = m("_id", Accounts.hex(12), "packageCode", "SN-" + id(s.tpl), "packageName", "Video consultation", "chargeType", "1",
                    "status", "1", "paymentSystem", "DPAY", "originAmount", amount, "discountAmount", 0, "totalAmount", amount, "specialAmount", null,
                    "paymentDate", null, "items", List.of(m("code", "CONSULT", "name", "Video consultation", "number", 1, "subTotal", amount)));
            appointments.add(a);
            return a;
        }
    }

    private Object setUp(Req r) {
        Appt a = book(r, slot(r.req("outpatientId")));
        return m("appointmentId", a.id, "chargeTransactionId", a.preCharge == null ? null : a.preCharge.get("_id"));
    }

    private Object progress(Req r) {
        List<Appt> l = bookedOn(slot(r.req("outpatientId")).id());
        int now = l.stream().filter(a -> a.status.equals("3") || a.status.equals("4")).mapToInt(a -> a.sequence).max().orElse(0);
        int next = l.stream().filter(a -> Set.of("0", "1", "2").contains(a.status) && a.sequence > now).mapToInt(a -> a.sequence).min().orElse(now + 1);
        return m("nextNumber", next, "nowNumber", now, "outpatientId", r.s("outpatientId"));
    }

    Appt appt(User u, String id) {
        synchronized (appointments) {
            return appointments.stream().filter(a -> a.id.equals(id) && a.visibleTo(u)).findFirst()
                    .orElseThrow(() -> new ApiError("50030", "Appointment not found", "查無預約"));
        }
    }

    private List<Appt> mine(User u) {
        synchronized (appointments) { return appointments.stream().filter(a -> a.visibleTo(u)).collect(Collectors.toList()); }
    }

    /** The status as of now: a booking whose session has ended without a visit counts as not seen. */
    private String status(Appt a) {
        if (Set.of("-1", "0", "1", "2").contains(a.status) && slot(a.slotId).end().isBefore(Instant.now())) return "7";
        return a.status;
    }

    private void touch(Appt a, User by) { a.modifyTime = Accounts.now(); a.modifiedBy = by.systemUid; a.modifiedName = by.name(); }

    private Object appointmentsOfSession(Req r) {
        String sid = slot(r.req("outpatientId")).id();
        boolean showCancel = r.b("isShowCancel");
        return Map.of("appointmentList", mine(r.user).stream().filter(a -> a.slotId.equals(sid) && (showCancel || !CLOSED.contains(a.status)))
                .map(a -> m("_id", a.id, "status", status(a), "patientId", m("_id", a.patientId, "name", a.patientName, "personalId", a.personalId,
                        "personalIdType", a.personalIdType), "visitMethod", a.visitMethod)).toList());
    }

    private Object history(Req r) {
        List<Appt> l = mine(r.user);
        if (r.s("appointmentId") != null && !r.s("appointmentId").isEmpty()) l.removeIf(a -> !a.id.equals(r.s("appointmentId")));
        if (r.s("queryStartTime") != null && !r.s("queryStartTime").isEmpty()) {
            LocalDate from = day(r.s("queryStartTime")), to = from.plusDays(r.i("daysRange", 0) > 0 ? r.i("daysRange", 0) : 30);
            l.removeIf(a -> { LocalDate d = slot(a.slotId).date(); return d.isBefore(from) || !d.isBefore(to); });
        }
        l.sort(Comparator.comparing((Appt a) -> slot(a.slotId).start()).reversed());
        return pageOf(r, l);
    }

    private Object recent(Req r) {
        List<Appt> l = mine(r.user);
        if (r.s("appointmentId") != null && !r.s("appointmentId").isEmpty()) l.removeIf(a -> !a.id.equals(r.s("appointmentId")));
        l.removeIf(a -> !Set.of("-1", "0", "1", "2", "3").contains(status(a)));
        l.sort(Comparator.comparing((Appt a) -> slot(a.slotId).start()));
        return pageOf(r, l);
    }

    private Map<String, Object> pageOf(Req r, List<Appt> l) {
        int skip = Math.max(0, r.i("skip", 0)), limit = r.i("limit", 20) <= 0 ? 20 : r.i("limit", 20);
        return m("total", l.size(), "skip", skip, "limit", limit,
                "appointmentList", l.subList(Math.min(skip, l.size()), Math.min(l.size(), skip + limit)).stream().map(this::apptJson).toList());
    }

    Map<String, Object> apptJson(Appt a) {
        Slot s = slot(a.slotId);
        JsonObject doc = doctors.get(str(s.tpl, "doctorId")), dep = departments.get(str(doc, "departmentId")), c = companies.get(str(doc, "companyId"));
        String st = status(a);
        String[] text = STATUS_TEXT.getOrDefault(st, new String[] {st, st});
        List<Map<String, Object>> fm, prescriptions = new ArrayList<>();
        synchronized (files) {
            fm = files.stream().filter(f -> f.appointmentId.equals(a.id)).map(f -> {
                Map<String, Object> ref = m("_id", f.id, "valid", true, "fileName", f.fileName, "fileType", f.fileType,
                        "fileSize", f.bytes.length, "createdBy", f.owner == null ? id(doc) : f.owner.systemUid, "expDate", null, "modifyTime", f.createTime, "createTime", f.createTime);
                if (f.owner == null && "1".equals(f.categorization)) prescriptions.add(ref); // the doctor's prescription
                return ref;
            }).toList();
        }
        Map<String, Object> o = m("id", a.id, "_id", a.id, "consultantDoctorId", List.of(), "status", st, "isCheckIn", !st.equals("0") && !CLOSED.contains(st),
                "needAuthPayment", a.preCharge != null && "1".equals(a.preCharge.get("status")), "dpayDetailId", List.of(),
                "patientId", m("_id", a.patientId, "code", a.personalId, "valid", true, "name", a.patientName, "createTime", a.createTime));
        o.putAll(m("outpatientId", m("_id", s.id(), "isApplyToVHC", vhc(c), "isApplyToDpay", a.preCharge != null, "type", s.type(), "status", slotStatus(s),
                        "signUpNumber", bookedOn(s.id()).size(), "numberLimit", s.tpl.get("numberLimit").getAsInt(), "agreementStep", "1",
                        "doctorId", m("_id", id(doc), "name", str(doc, "name"), "haveThumbnail", false, "thumbnailURL", null, "typeIds", doctorTypes(doc),
                                "companyId", m("_id", id(c), "displayname", str(c, "displayname"), "agreementURL", str(c, "agreementURL"), "haveThumbnail", false, "thumbnailURL", null)),
                        "startTime", Accounts.time(s.start()), "roomCode", str(s.tpl, "roomCode"), "endTime", Accounts.time(s.end()), "department", str(dep, "name"),
                        "timeType", s.start().atZone(TPE).getHour() < 12 ? "1" : s.start().atZone(TPE).getHour() < 18 ? "2" : "3",
                        "refundDeadline", Accounts.time(s.start()), "preChargePackageId", a.preCharge == null ? null : "SN-" + id(s.tpl), "postChargePackageId", a.postCharge == null ? null : a.postCharge.get("packageCode")),
                "sequence", a.sequence, "sortNumber", a.sequence, "expectedStartTime", Accounts.time(s.start()), "modifyTime", a.modifyTime,
                "createTime", a.createTime, "chiefComplaint", a.chiefComplaint, "notifyPatientSharePersonalMeasurementStatus", a.notifyShare, "discount", 0));
        o.putAll(m("fileManagementID", fm,
                "transformData", m("appointmentStatus", st, "isCallForCheckIn", false, "statusTextForAPP",
                        m("patientAPP", m("en-US", text[0], "zh-TW", text[1]), "doctorAPP", m("en-US", text[0], "zh-TW", text[1]))),
                "hasSharePersonalMeasurementDataAgreement", a.shareAgreement,
                "appointmentAuthorizationId", m("_id", a.authId, "authCode", a.authCode, "authCodeExpiredTime", a.authExpires,
                        "transferTime", a.transferTime, "registrantId", a.user.systemUid, "agentIds", a.agents),
                "isCustomerCanEdit", Set.of("-1", "0").contains(st), "modifiedBy", a.modifiedBy, "modifiedName", a.modifiedName,
                "videoRoomStartTime", a.videoStart, "mibevoRoomEndTime", null,
                "electronicPrescription", prescriptions));
        o.putAll(m("activePreChargeTransactionId", a.preCharge == null ? null : a.preCharge.get("_id"), "activePostChargeTransactionId", a.postCharge == null ? null : a.postCharge.get("_id"),
                "activePreChargeTransaction", a.preCharge, "activePostChargeTransaction", a.postCharge, "visitMethod", a.visitMethod));
        return o;
    }

    private Object cancel(Req r) {
        Appt a = appt(r.user, r.req("appointmentId"));
        if (CLOSED.contains(a.status) || !Set.of("-1", "0", "1").contains(status(a))) throw new ApiError("50033", "This appointment can no longer be cancelled", "此預約無法取消");
        a.status = "8";
        touch(a, r.user);
        Object refund = null;
        if (a.preCharge != null && "3".equals(a.preCharge.get("status"))) {
            a.preCharge.put("status", "4");
            refund = StubServer.envelope(StubServer.Family.TELE, true, "00000", "Refund requested", "已申請退款", true, null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appointmentRefundAction", refund);
        return m;
    }

    private Object update(Req r) {
        Appt a = appt(r.user, r.req("appointmentId"));
        if (r.s("VHCToken") != null) a.vhcToken = r.s("VHCToken");
        if (r.s("patientPID") != null) a.patientPID = r.s("patientPID");
        if (r.s("patientQRCodeData") != null) a.qrData = r.s("patientQRCodeData");
        if (r.s("chiefComplaint") != null) a.chiefComplaint = r.s("chiefComplaint");
        if (r.s("notifyPatientSharePersonalMeasurementStatus") != null) a.notifyShare = r.s("notifyPatientSharePersonalMeasurementStatus");
        if (a.vhcToken != null && "0".equals(a.status)) a.status = "1"; // the health card token checks the patient in
        touch(a, r.user);
        return null;
    }

    private Object addAuthCode(Req r) {
        String key = r.req("appointmentAuthorizationId");
        Appt a;
        synchronized (appointments) {
            a = appointments.stream().filter(x -> x.user == r.user && (key.equals(x.authId) || key.equals(x.id))).findFirst()
                    .orElseThrow(() -> new ApiError("50030", "Appointment not found", "查無預約"));
        }
        if (!r.b("isAgreeToTransferAppointmentData")) throw new ApiError("90001", "Consent to transfer the appointment data is required", "需同意轉移預約資料");
        a.authCode = String.format("%06d", Accounts.RND.nextInt(1_000_000));
        a.authExpires = Accounts.time(Instant.now().plusSeconds(600));
        return m("appointmentAuthorizationId", a.authId, "authCode", a.authCode, "authCodeExpiredTime", a.authExpires);
    }

    private Object verifyAuthCode(Req r) {
        String code = r.req("authCode");
        Appt a;
        synchronized (appointments) {
            a = appointments.stream().filter(x -> code.equals(x.authCode) && Instant.parse(x.authExpires).isAfter(Instant.now())).findFirst()
                    .orElseThrow(() -> new ApiError("90004", "Authorization code invalid or expired", "授權碼錯誤或已過期"));
        }
        if (a.user != r.user && !a.visibleTo(r.user)) {
            a.agents.add(m("_id", r.user.systemUid, "code", r.user.idNo, "valid", true, "name", r.user.name(), "createTime", Accounts.now()));
            a.transferTime = Accounts.now();
        }
        a.authCode = null; // one use
        return m("appointmentAuthorizationId", a.authId, "agentId", m("id", r.user.systemUid, "_id", r.user.systemUid, "name", r.user.name()), "appointmentRecord", apptJson(a));
    }

    private Object replyInvite(Req r) {
        String room = r.s("mibevoRoomID");
        if (room != null) inviteReplies.put(room, r.b("isAccept"));
        Appt a;
        synchronized (appointments) { a = appointments.stream().filter(x -> x.visibleTo(r.user) && x.roomId.equals(room)).findFirst().orElse(null); }
        if (r.b("isAccept")) {
            r.user.meetingUntil = a != null ? slot(a.slotId).end().toEpochMilli() : System.currentTimeMillis() + 3_600_000;
            if (a != null) { a.status = "3"; a.videoStart = Accounts.now(); touch(a, r.user); }
        } else {
            r.user.meetingUntil = 0;
        }
        return null;
    }

    private Object reservation(Req r) {
        String id = r.s("meetingReservationId");
        List<Appt> l = mine(r.user);
        l.removeIf(a -> id != null && !id.isEmpty() ? !a.id.equals(id) : !Set.of("0", "1", "2", "3").contains(status(a)));
        Appt a = l.stream().min(Comparator.comparing((Appt x) -> slot(x.slotId).start())).orElseThrow(() -> new NoData(false));
        Slot s = slot(a.slotId);
        JsonObject doc = doctors.get(str(s.tpl, "doctorId")), c = companies.get(str(doc, "companyId"));
        return m("appointmentId", a.id, "meetingInfo", m("meetingPlatformMeetingId", a.roomId, "platformType", "MIBEVO",
                        "room", m("mibevoRoomID", a.roomId, "mibevoRoomUrl", "https://meet.telemedicine.example/join/" + a.roomId, "mibevoPin", a.pin)),
                "doctorDisplayName", str(doc, "name"), "doctorCompanyDisplayName", str(c, "displayname"), "displayname", str(c, "displayname"),
                "expectedCountdownTimeInMinutes", (int) Math.max(0, java.time.Duration.between(Instant.now(), s.start()).toMinutes()));
    }

    // ---- files, chat ----------------------------------------------------------------------

    private Object upload(Req r) {
        Appt a = appt(r.user, r.req("appointmentID"));
        byte[] bytes = r.parts.get("file");
        if (bytes == null) throw new ApiError("90001", "Missing file", "缺少檔案");
        String name = r.s("fileName") != null ? r.s("fileName") : r.partFileNames.getOrDefault("file", "file");
        String type = r.partTypes.getOrDefault("file", java.net.URLConnection.guessContentTypeFromName(name));
        FileRec f = new FileRec(Accounts.hex(12), a.id, name, type == null ? "application/octet-stream" : type, bytes, Accounts.now(), r.user, r.s("categorization"));
        synchronized (files) { files.add(f); }
        return Map.of("fileManagementID", f.id);
    }

    private Object fileList(Req r) {
        Appt a = appt(r.user, r.req("appointmentID"));
        String cat = r.s("categorization");
        List<Object> l;
        synchronized (files) {
            l = files.stream().filter(f -> f.appointmentId.equals(a.id) && (cat == null || cat.equals(f.categorization)))
                    .map(f -> m("_id", f.id, "appointmentID", a.id, "fileName", f.fileName, "fileType", f.fileType, "expDate", null, "modifyTime", f.createTime,
                            "createTime", f.createTime, "customerId", f.owner == null ? m("_id", null, "name", null) : m("_id", f.owner.systemUid, "name", f.owner.name()),
                            "employeeId", f.owner == null ? doctorOf(a) : m("_id", null, "name", null),
                            "categorization", f.categorization, "pendingUrl", null)).collect(Collectors.toList());
        }
        if (l.isEmpty()) throw new NoData(false);
        return l;
    }

    private FileRec file(Req r) {
        String id = r.req("fileManagementID");
        FileRec f;
        synchronized (files) { f = files.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null); }
        if (f == null) throw new ApiError("50030", "File not found", "查無檔案");
        appt(r.user, f.appointmentId);
        return f;
    }

    private Object readMessages(Req r) {
        Appt a = appt(r.user, r.req("appointmentId"));
        List<Map<String, Object>> all = new ArrayList<>(chats.getOrDefault(a.id, List.of()));
        int offset = r.i("offsetMessageId", 0), size = Math.max(1, r.i("pageSize", 20));
        if (offset > 0) all.removeIf(x -> (Integer) x.get("id") >= offset);
        List<Map<String, Object>> page = all.subList(Math.max(0, all.size() - size), all.size());
        int max = chats.getOrDefault(a.id, List.of()).stream().mapToInt(x -> (Integer) x.get("id")).max().orElse(0);
        return m("messages", page, "roomName", "appointment-" + a.id, "maxId", max);
    }

    // ---- the doctor's side (its system is not rebuilt): StubServer's public members call these

    private Map<String, Object> doctorOf(Appt a) {
        JsonObject doc = doctors.get(str(slot(a.slotId).tpl, "doctorId"));
        return m("_id", id(doc), "name", str(doc, "name"));
    }

    private Appt byId(String id) {
        synchronized (appointments) { return appointments.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> new IllegalArgumentException("No appointment " + id)); }
    }

    List<Map<String, Object>> all() {
        synchronized (appointments) { return appointments.stream().map(this::apptJson).toList(); }
    }

    void doctorSetsStatus(String id, String status) {
        Appt a = byId(id);
        a.status = status;
        if ("3".equals(status) && a.videoStart == null) a.videoStart = Accounts.now();
        a.modifyTime = Accounts.now();
        a.modifiedBy = (String) doctorOf(a).get("_id");
        a.modifiedName = (String) doctorOf(a).get("name");
    }

    void doctorBills(String id, int amount) {
        Appt a = byId(id);
        a.postCharge = m("_id", Accounts.hex(12), "packageCode", "SN-POST-" + a.slotId, "packageName", "Consultation fee", "chargeType", "1",
                "status", "1", "paymentSystem", "DPAY", "originAmount", amount, "discountAmount", 0, "totalAmount", amount, "specialAmount", null,
                "paymentDate", null, "items", List.of(m("code", "FEE", "name", "Consultation fee", "number", 1, "subTotal", amount)));
    }

    /** The payment service: the open charge (the post-charge once billed, else the pre-charge) is paid. */
    void chargePaid(String id) {
        Appt a = byId(id);
        Map<String, Object> c = a.postCharge != null ? a.postCharge : a.preCharge;
        if (c == null) throw new IllegalArgumentException("Nothing to pay on " + id);
        c.put("status", "3");
        c.put("paymentDate", Accounts.now());
    }

    void doctorFile(String id, String name, String type, byte[] bytes, boolean prescription) {
        Appt a = byId(id);
        synchronized (files) { files.add(new FileRec(Accounts.hex(12), a.id, name, type, bytes, Accounts.now(), null, prescription ? "1" : null)); }
    }

    void doctorMessage(String id, String text) {
        Appt a = byId(id);
        chats.computeIfAbsent(a.id, k -> new ArrayList<>()).add(m("id", messageIds.incrementAndGet(), "from", doctorOf(a).get("_id"),
                "fromName", doctorOf(a).get("name"), "text", text, "time", Accounts.now(), "submitError", false));
    }

    // ---- family cards, forward services, surveys ------------------------------------------

    /** A user's list; copy-on-write, so a request may stream it while another request of the app adds to it. */
    private static <T> List<T> list(Map<User, List<T>> map, User u) { return map.computeIfAbsent(u, k -> new java.util.concurrent.CopyOnWriteArrayList<>()); }

    private void checkIdentity(User u, Req r, String except) {
        for (String k : new String[] {"identityNo", "passportNo", "arcNo"}) {
            String v = r.s(k);
            if (v != null && !v.isEmpty() && (v.equals(u.idNo) || list(familyCards, u).stream().anyMatch(c -> v.equals(c.get(k)) && !c.get("uuid").equals(except))))
                throw new ApiError("11007", "Identification duplicated", "身分證號重複");
        }
    }

    private Object insertFamilyCard(Req r) {
        checkIdentity(r.user, r, null);
        Map<String, Object> c = m("uuid", Accounts.UUID(), "userId", r.user.uuid, "name", r.req("name"));
        for (String k : new String[] {"identityNo", "passportNo", "arcNo", "relationName"}) c.put(k, r.s(k));
        c.put("birthday", r.req("birthday"));
        c.put("gender", r.s("gender"));
        c.put("signatureDate", Accounts.now());
        list(familyCards, r.user).add(c);
        return null;
    }

    private Object updateFamilyCard(Req r) {
        String uuid = r.req("uuid");
        Map<String, Object> c = list(familyCards, r.user).stream().filter(x -> uuid.equals(x.get("uuid"))).findFirst()
                .orElseThrow(() -> new ApiError("90004", "Family card not found", "查無家人卡"));
        checkIdentity(r.user, r, uuid);
        for (String k : new String[] {"name", "identityNo", "passportNo", "arcNo", "relationName", "birthday", "gender"}) if (r.s(k) != null) c.put(k, r.s(k));
        return null;
    }

    private JsonObject forwardService(String code) {
        for (JsonElement e : data.getAsJsonArray("forwardServices"))
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "joinCode")) && "ACTIVE".equals(str(e.getAsJsonObject(), "status"))) return e.getAsJsonObject();
        throw new ApiError("90004", "No service with this join code", "查無此服務代碼");
    }

    private Object joinForwardService(Req r) {
        JsonObject fs = forwardService(r.req("joinCode"));
        if (!str(fs, "agreementVersion").equals(r.s("agreementVersion"))) throw new ApiError("90005", "Agreement version out of date", "同意書版本不符");
        List<Map<String, Object>> l = list(forwardJoins, r.user);
        if (l.stream().anyMatch(j -> id(fs).equals(j.get("serviceUUID")) && Instant.parse((String) j.get("expireDate")).isAfter(Instant.now())))
            throw new ApiError("11003", "Already joined", "已加入此服務");
        Instant now = Instant.now(), until = now.atZone(TPE).plusMonths(fs.get("periodMonths").getAsInt()).toInstant();
        Map<String, Object> j = m("uuid", Accounts.UUID(), "serviceCode", str(fs, "serviceCode"), "serviceName", str(fs, "name"), "serviceUUID", str(fs, "uuid"),
                "orgId", str(fs, "orgId"), "forwardUid", Accounts.hex(8), "userName", r.user.name(), "userMobile", r.user.mobile, "birthday", r.user.birthday,
                "effectiveDate", Accounts.time(now), "expireDate", Accounts.time(until), "status", "ACTIVE", "displayStatus", "ACTIVE");
        j.putAll(m("createdBy", r.user.uuid, "createdTime", Accounts.time(now), "lastModifiedTime", Accounts.time(now), "lastForwardLog", null, "memo", null,
                "identification", m("identificationNo", r.user.idNo, "identificationType", r.user.idType), "patientId", r.user.uuid, "lastModifiedBy", r.user.uuid,
                "effective", true, "companyName", str(fs, "companyName")));
        l.add(j);
        return null;
    }

    private JsonObject surveyBy(Predicate<JsonObject> p) {
        for (JsonElement e : data.getAsJsonArray("surveys")) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        throw new ApiError("90004", "Survey not found", "查無問卷");
    }

    private Object survey(Req r) {
        String text = r.text();
        String template = text.startsWith("{") ? r.s("templateId") : text;
        JsonObject s = surveyBy(x -> str(x, "templateId").equals(template));
        return m("uuid", str(s, "uuid"), "title", str(s, "title"), "description", str(s, "description"), "questions", s.get("questions"),
                "auditInfo", m("createdBy", "system", "createdDate", "2024-01-01T00:00:00.000Z", "lastModifiedBy", "system", "lastModifiedDate", "2024-01-01T00:00:00.000Z"),
                "isCompleted", surveysDone.contains(r.user.systemUid + "/" + str(s, "uuid")));
    }

    // ---- devices, health records ----------------------------------------------------------

    private Map<String, Object> bind(User u, String kind, String mac, String name, String seq, String userSeq, String bleUuid) {
        List<Map<String, Object>> l = list(devices, u);
        synchronized (l) {
            for (Map<String, Object> d : l)
                // one entry per meter and user memory: a multi-user meter is bound once per user
                if (kind.equals(d.get("kind")) && (mac != null ? mac.equalsIgnoreCase((String) d.get("MAC")) : seq.equals(d.get("deviceSeqNo")))
                        && (userSeq == null ? "" : userSeq).equals(d.get("userSeq"))) return d;
            for (List<Map<String, Object>> other : devices.values())
                if (other != l && mac != null && other.stream().anyMatch(d -> mac.equalsIgnoreCase((String) d.get("MAC"))))
                    throw new ApiError("14002", "The device is bound to another account", "此裝置已綁定其他帳號");
            Map<String, Object> d = m("kind", kind, "name", name, "deviceSeqNo", seq == null ? "" : seq, "userSeq", userSeq == null ? "" : userSeq,
                    "MAC", mac == null ? "" : mac, "modelName", name, "uuid", bleUuid != null && !bleUuid.isEmpty() && l.stream().noneMatch(x -> bleUuid.equals(x.get("uuid"))) ? bleUuid : Accounts.UUID(),
                    "meterType", kind);
            l.add(d);
            return d;
        }
    }

    /** A FORA-gateway or IoT bind: the serial is a known meter of that kind (data.json), whose model and meter type the device takes. */
    private void meterBind(Req r, String kind) {
        String seq = r.req("deviceSeqNo");
        JsonObject meter = null;
        for (JsonElement e : data.getAsJsonArray("meters"))
            if (seq.equals(str(e.getAsJsonObject(), "serial")) && kind.equals(str(e.getAsJsonObject(), "kind"))) meter = e.getAsJsonObject();
        if (meter == null) throw new ApiError("14001", "Device not found", "查無裝置");
        bind(r.user, kind, null, str(meter, "modelName"), seq, r.req("deviceUserSeq"), null).put("meterType", str(meter, "meterType"));
    }

    private Map<String, Object> device(Map<String, Object> d) {
        Map<String, Object> o = new LinkedHashMap<>(d);
        o.remove("kind");
        return o;
    }

    private Object unbind(Req r, boolean fora) {
        Set<String> ids = strings(r.json.getAsJsonArray("uuid"));
        List<String> removed = new ArrayList<>();
        list(devices, r.user).removeIf(d -> {
            boolean hit = ids.contains(d.get("uuid")) && fora == "FORA".equals(d.get("kind"));
            if (hit) removed.add((String) d.get("uuid"));
            return hit;
        });
        if (removed.isEmpty()) throw new ApiError("80003", "Device not bound", "裝置未綁定");
        return Map.of("uuid", removed);
    }

    private Map<String, Object> measure(JsonObject o) {
        String cat = o.get("measureCategory").getAsString();
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("measureCategories")) known |= cat.equals(str(e.getAsJsonObject(), "code"));
        if (!known) throw new ApiError("13101", "Unknown measure category " + cat, "量測類別錯誤");
        Instant.parse(o.get("measureTime").getAsString().replaceFirst("\\.(\\d{3})(\\+0000|Z)?$", ".$1Z"));
        return m("measureCategory", cat, "measureTime", o.get("measureTime").getAsString(),
                "measureEndTime", o.has("measureEndTime") && !o.get("measureEndTime").isJsonNull() ? o.get("measureEndTime").getAsString() : null,
                "attributes", StubServer.GSON.fromJson(o.get("attributes"), Map.class));
    }

    private List<String> store(Req r, String channel, String device) {
        List<String> ids = new ArrayList<>();
        List<Map<String, Object>> l = list(measures, r.user);
        for (JsonElement e : r.json.getAsJsonArray("measureData")) {
            Map<String, Object> rec = measure(e.getAsJsonObject());
            String id = Accounts.UUID();
            rec.putAll(m("uuid", id, "channel", channel, "deviceUUID", device));
            l.add(rec);
            ids.add(id);
        }
        return ids;
    }

    List<Map<String, Object>> measures(User u) { return new ArrayList<>(list(measures, u)); }

    private Object syncStatus(User u) {
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> rec : new ArrayList<>(list(measures, u))) {
            String key = rec.get("channel") + "|" + rec.get("deviceUUID") + "|" + rec.get("measureCategory");
            Map<String, Object> cur = latest.get(key);
            if (cur == null || ((String) rec.get("measureTime")).compareTo((String) cur.get("lastSyncDate")) > 0)
                latest.put(key, m("channel", rec.get("channel"), "deviceUUID", rec.get("deviceUUID"), "lastSyncDate", rec.get("measureTime"),
                        "measureCategory", rec.get("measureCategory"), "measureUUID", rec.get("uuid")));
        }
        return new ArrayList<>(latest.values());
    }

    // ---- helpers --------------------------------------------------------------------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String id(JsonObject o) { return o.get("_id").getAsString(); }

    static String str(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static Set<String> strings(JsonArray a) {
        Set<String> s = new LinkedHashSet<>();
        if (a != null) a.forEach(e -> s.add(e.getAsString()));
        return s;
    }

    private static JsonObject must(Map<String, JsonObject> map, String id) {
        JsonObject o = map.get(id);
        if (o == null) throw new ApiError("50030", "Not found: " + id, "查無資料");
        return o;
    }
}
