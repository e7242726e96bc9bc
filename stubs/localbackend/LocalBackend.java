/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
 * answers the retrofit services of com.landelin.wrapper.http.work.service in the form their
 * response classes read ({success, code, msg} with data, or the login fields). It keeps in memory
 * what is written to it: doctors sign up (/register/code, then /register with the code sent) and
 * log in by password or SMS code; the logged-in doctor's profile, patient groups, patients and sent
 * messages are written and read back (/sync gives what changed since a time). SMS it would send
 * wait in an outbox (GET /sms/{phone}); in place of a patient's app, POST /from/patient/{id}/chat
 * queues the patient's message for the doctor's next sync. Codes 10-25 make the app log out. A
 * run starts it (start(0)) and points the app's host setting at "localhost:" + port().
 */
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LocalBackend implements HttpHandler {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, JsonObject> doctors = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    private final Map<Long, JsonObject> patients = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonElement> expressions = new ArrayList<>();
    private final List<JsonElement> eventLogs = new ArrayList<>();
    private long lastId = 1000;

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts it on the given port of 127.0.0.1 (0: a free one). */
    public static LocalBackend start(int port) throws IOException {
        return new LocalBackend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, List<String>> form = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), form);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(read(exchange.getRequestBody()), form);
            } else if (type != null && type.startsWith("application/json")) {
                boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
                form.put("json", java.util.Collections.singletonList(read(gzip ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody())));
            } else if (type != null && type.startsWith("multipart/")) {
                // Each part's name and text (files are kept as their bytes read as text).
                String body = read(exchange.getRequestBody());
                for (String part : body.split(java.util.regex.Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                    int split = part.indexOf("\r\n\r\n");
                    String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                    if (split > 0 && !name.equals(part)) {
                        form.put(name, java.util.Collections.singletonList(part.substring(split + 4, Math.max(split + 4, part.length() - 2))));
                    }
                }
            }
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), form, exchange.getRequestHeaders());
            }
        } catch (RuntimeException e) {
            answer = fail(500, String.valueOf(e));
        }
        if (answer == null) {
            System.err.println("LocalBackend: no answer for " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject route(String method, String path, Map<String, List<String>> form, Headers headers) {
        String phone = first(form, "phone");
        switch (path) {
            case "/register/code":
                return doctors.containsKey(phone) ? fail(105, "该手机号已注册") : sendCode(phone);
            case "/login/fast/code":
                return doctors.containsKey(phone) ? sendCode(phone) : fail(104, "账号不存在");
            case "/register":
                if (phone == null || doctors.containsKey(phone)) {
                    return fail(105, "该手机号已注册");
                }
                if (!takeCode(phone, first(form, "code"))) {
                    return fail(3, "验证码错误");
                }
                JsonObject doctor = new JsonObject();
                doctor.addProperty("loginId", ++lastId);
                doctor.addProperty("phone", phone);
                doctor.addProperty("enabled", 1);
                doctor.addProperty("created", System.currentTimeMillis());
                doctors.put(phone, doctor);
                passwords.put(phone, first(form, "password"));
                return login(doctor);
            case "/login":
                if (!doctors.containsKey(phone)) {
                    return fail(104, "账号不存在");
                }
                String password = passwords.get(phone);
                return password != null && password.equals(first(form, "password")) ? login(doctors.get(phone)) : fail(2, "账号或密码错误");
            case "/login/fast":
                return doctors.containsKey(phone) && takeCode(phone, first(form, "code")) ? login(doctors.get(phone)) : fail(3, "验证码错误");
            case "/doctorCount":
                // The certified doctors it holds (certifyStatus 3).
                int certified = 0;
                for (JsonObject known : doctors.values()) {
                    certified += known.has("certifyStatus") && known.get("certifyStatus").getAsInt() == 3 ? 1 : 0;
                }
                JsonObject count = ok(null);
                count.addProperty("doctorCount", certified);
                return count;
            case "/app/config/common":
                // The login methods it serves: by password and by SMS code.
                JsonObject config = new JsonObject();
                JsonArray methods = new JsonArray();
                methods.add("password");
                methods.add("captcha");
                config.add("login", methods);
                JsonObject common = new JsonObject();
                common.add("config", config);
                return ok(common);
        }
        if (path.startsWith("/sms/")) {
            String code = outbox.get(path.substring(5));
            return code == null ? fail(1, "没有短信") : ok(new JsonPrimitive(code));
        }

        if (path.matches("/from/patient/\\d+/chat")) {
            // In place of the patient's app: the patient writes to the doctor who has them; the
            // message waits for that doctor's next sync.
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            if (patient == null) {
                return fail(404, "患者不存在");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", ++lastId);
            message.addProperty("deliverId", lastId);
            message.addProperty("kind", "patient");
            message.addProperty("from", patient.get("patientId").getAsLong());
            message.addProperty("to", patient.get("doctorId").getAsLong());
            message.addProperty("doctorId", patient.get("doctorId").getAsLong());
            message.addProperty("typ", first(form, "typ"));
            message.addProperty("content", first(form, "content"));
            message.addProperty("created", System.currentTimeMillis());
            messages.add(message);
            return ok(message);
        }

        JsonObject doctor = sessions.get(headers.getFirst("XRToken"));
        if (doctor == null || !doctor.get("loginId").getAsString().equals(headers.getFirst("XRLoginId"))) {
            return fail(10, "登录已失效, 请重新登录");
        }
        long owner = doctor.get("loginId").getAsLong();
        if (path.equals("/refresh")) {
            sessions.remove(headers.getFirst("XRToken"));
            String token = UUID.randomUUID().toString();
            sessions.put(token, doctor);
            JsonObject answer = ok(null);
            answer.addProperty("token", token);
            return answer;
        }
        if (path.equals("/account/info")) {
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!field.getKey().equals("loginId") && !field.getKey().equals("departId")) {
                    doctor.addProperty(field.getKey(), field.getValue().get(0));
                }
            }
            doctor.addProperty("updated", System.currentTimeMillis());
            JsonObject answer = ok(null);
            answer.add("doctor", doctor);
            return answer;
        }
        if (path.equals("/api/groups")) {
            return ok(groupsOf(owner, first(form, "departId")));
        }
        if (path.equals("/api/groups/sort")) {
            List<String> ids = form.get("groupIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JsonObject group = groups.get(Long.valueOf(ids.get(i)));
                if (group != null && group.get("owner").getAsLong() == owner) {
                    group.addProperty("seq", i);
                }
            }
            return ok(groupsOf(owner, first(form, "departId")));
        }
        if (path.equals("/v2/group/new")) {
            JsonObject group = new JsonObject();
            group.addProperty("id", ++lastId);
            group.addProperty("owner", owner);
            if (form.containsKey("departId")) {
                group.addProperty("departId", Long.valueOf(first(form, "departId")));
            }
            group.addProperty("seq", groups.size());
            group.addProperty("created", System.currentTimeMillis());
            groups.put(lastId, group);
            return writeGroup(group, form);
        }
        String[] parts = path.split("/");
        if (path.matches("/(patient|friend|groupchat)/\\d+/chat|/support")) {
            JsonObject message = new JsonObject();
            message.addProperty("id", ++lastId);
            message.addProperty("deliverId", lastId);
            message.addProperty("kind", parts[1]);
            message.addProperty("from", owner);
            message.addProperty("to", parts.length > 2 ? Long.valueOf(parts[2]) : 0L);
            message.addProperty("doctorId", owner);
            message.addProperty("typ", first(form, "typ"));
            message.addProperty("guid", first(form, "guid"));
            message.addProperty("content", first(form, "content"));
            message.addProperty("extra", first(form, "extra"));
            message.addProperty("created", System.currentTimeMillis());
            messages.add(message);
            JsonObject answer = ok(null);
            answer.add("message", message);
            return answer;
        }
        if (path.equals("/sync")) {
            // What changed after since: the doctor's patients and messages, by kind.
            long since = form.containsKey("since") ? Long.parseLong(first(form, "since")) : 0;
            JsonObject answer = ok(null);
            String[][] kinds = {{"patient", "patientMessages"}, {"friend", "friendMessages"}, {"support", "xiaoxingMessages"}};
            for (String[] kind : kinds) {
                JsonArray list = new JsonArray();
                for (JsonObject message : messages) {
                    if (message.get("doctorId").getAsLong() == owner && message.get("kind").getAsString().equals(kind[0]) && message.get("created").getAsLong() > since) {
                        list.add(message);
                    }
                }
                answer.add(kind[1], list);
            }
            JsonArray changed = new JsonArray();
            for (JsonObject patient : patients.values()) {
                JsonElement updated = patient.has("updated") ? patient.get("updated") : patient.get("created");
                if (patient.get("doctorId").getAsLong() == owner && updated.getAsLong() > since) {
                    changed.add(patient);
                }
            }
            answer.add("patients", changed);
            return answer;
        }
        if (path.equals("/patient/add")) {
            if (phone == null) {
                return fail(4, "手机号格式错误");
            }
            for (JsonObject known : patients.values()) {
                if (known.get("doctorId").getAsLong() == owner && known.get("phone").getAsString().equals(phone)) {
                    return fail(6, "该患者已添加");
                }
            }
            JsonObject patient = new JsonObject();
            patient.addProperty("patientId", ++lastId);
            patient.addProperty("doctorId", owner);
            patient.addProperty("phone", phone);
            patient.addProperty("created", System.currentTimeMillis());
            patients.put(lastId, patient);
            JsonObject answer = ok(null);
            answer.add("patient", patient);
            return answer;
        }
        if (path.matches("/patient/\\d+(/info|/favorite|/unfavorite)?")) {
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            if (method.equals("DELETE")) {
                patients.remove(Long.valueOf(parts[2]));
            } else if (parts.length == 3 || parts[3].equals("info")) {
                for (Map.Entry<String, List<String>> field : form.entrySet()) {
                    if (!field.getKey().equals("departId")) {
                        patient.addProperty(field.getKey(), field.getValue().get(0));
                    }
                }
            } else {
                patient.addProperty("favorite", parts[3].equals("favorite"));
            }
            patient.addProperty("updated", System.currentTimeMillis());
            return ok(null);
        }
        if (path.matches("/group/\\d+/update|/v2/group/\\d+")) {
            JsonObject group = groups.get(Long.valueOf(parts[2].equals("group") ? parts[3] : parts[2]));
            if (group == null || group.get("owner").getAsLong() != owner) {
                return fail(404, "分组不存在");
            }
            if (method.equals("DELETE")) {
                groups.remove(group.get("id").getAsLong());
                return ok(null);
            }
            return writeGroup(group, form);
        }
        if (path.matches("/group/\\d+/batch")) {
            Long patientId = Long.valueOf(parts[2]);
            for (JsonObject group : groups.values()) {
                if (group.get("owner").getAsLong() == owner) {
                    String id = group.get("id").getAsString();
                    if (has(form, "addGroups", id) && !group.getAsJsonArray("patientIds").contains(new JsonPrimitive(patientId))) {
                        group.getAsJsonArray("patientIds").add(patientId);
                    } else if (has(form, "delGroups", id)) {
                        group.getAsJsonArray("patientIds").remove(new JsonPrimitive(patientId));
                    }
                }
            }
            List<String> names = form.get("groupNames");
            for (int i = 0; names != null && i < names.size(); i++) {
                Map<String, List<String>> fields = new HashMap<>();
                fields.put("groupName", names.subList(i, i + 1));
                fields.put("patientIds", java.util.Collections.singletonList(String.valueOf(patientId)));
                route("POST", "/v2/group/new", fields, headers);
            }
            return ok(null);
        }
        if (path.equals("/quickreply")) {
            // The whole list of the doctor's quick replies, sent as {"quickMessage": [...]}.
            doctor.add("quickMessage", new com.google.gson.JsonParser().parse(first(form, "content")).getAsJsonObject().get("quickMessage"));
            return ok(null);
        }
        if (path.equals("/api/account/quickmessage")) {
            JsonObject quick = new JsonObject();
            quick.add("quickMessage", doctor.has("quickMessage") ? doctor.get("quickMessage") : new JsonArray());
            return ok(quick);
        }
        if (path.equals("/expression/stats")) {
            // Display records of banners: kept with the doctor who reported them.
            for (JsonElement expression : new com.google.gson.JsonParser().parse(first(form, "json")).getAsJsonObject().getAsJsonArray("data")) {
                expression.getAsJsonObject().addProperty("doctorId", owner);
                expressions.add(expression);
            }
            return ok(new JsonPrimitive(expressions.size()));
        }
        if (path.equals("/action")) {
            // The app's event logs, a batch a request.
            for (JsonElement log : new com.google.gson.JsonParser().parse(first(form, "json")).getAsJsonObject().getAsJsonArray("data")) {
                eventLogs.add(log);
            }
            return ok(new JsonPrimitive(eventLogs.size()));
        }
        if (path.equals("/account/password")) {
            if (!first(form, "oldpwd").equals(passwords.get(doctor.get("phone").getAsString()))) {
                return fail(2, "原密码错误");
            }
            passwords.put(doctor.get("phone").getAsString(), first(form, "newpwd"));
            return ok(null);
        }
        if (path.matches("/account/intros?(/\\d+)?")) {
            // The doctor's introductions: listed, written (a new one without id) and deleted.
            if (!doctor.has("intros")) {
                doctor.add("intros", new JsonArray());
            }
            JsonArray intros = doctor.getAsJsonArray("intros");
            String id = parts.length > 3 ? parts[3] : first(form, "id");
            JsonObject intro = null;
            for (JsonElement known : intros) {
                if (known.getAsJsonObject().get("id").getAsString().equals(id)) {
                    intro = known.getAsJsonObject();
                }
            }
            if (path.equals("/account/intros")) {
                JsonObject answer = ok(null);
                answer.add("intros", intros);
                return answer;
            }
            if (method.equals("DELETE")) {
                return intros.remove(intro) ? ok(null) : fail(404, "介绍不存在");
            }
            if (intro == null) {
                intro = new JsonObject();
                intro.addProperty("id", ++lastId);
                intro.addProperty("created", System.currentTimeMillis());
                intros.add(intro);
            }
            intro.addProperty("title", first(form, "title"));
            intro.addProperty("content", first(form, "content"));
            return ok(null);
        }
        if (path.matches("/friend/\\d+/(add|approve|delete)")) {
            // Friend requests and friends, kept as login ids on each doctor.
            JsonObject other = null;
            for (JsonObject known : doctors.values()) {
                if (known.get("loginId").getAsString().equals(parts[2])) {
                    other = known;
                }
            }
            if (other == null) {
                return fail(404, "医生不存在");
            }
            for (JsonObject one : new JsonObject[]{doctor, other}) {
                for (String list : new String[]{"friendIds", "requestIds"}) {
                    if (!one.has(list)) {
                        one.add(list, new JsonArray());
                    }
                }
            }
            JsonPrimitive me = new JsonPrimitive(owner), them = new JsonPrimitive(other.get("loginId").getAsLong());
            if (parts[3].equals("add")) {
                if (!other.getAsJsonArray("requestIds").contains(me)) {
                    other.getAsJsonArray("requestIds").add(me);
                }
                return ok(null);
            }
            if (parts[3].equals("delete")) {
                return doctor.getAsJsonArray("friendIds").remove(them) && other.getAsJsonArray("friendIds").remove(me) ? ok(null) : fail(404, "不是好友");
            }
            if (!doctor.getAsJsonArray("requestIds").remove(them)) {
                return fail(404, "没有该好友申请");
            }
            doctor.getAsJsonArray("friendIds").add(them);
            other.getAsJsonArray("friendIds").add(me);
            JsonObject friend = new JsonObject();
            for (String field : new String[]{"loginId", "name", "hospital", "department", "title", "serial", "thumbnail"}) {
                if (other.has(field)) {
                    friend.add(field, other.get(field));
                }
            }
            friend.addProperty("status", 0);
            JsonObject answer = ok(null);
            answer.add("friend", friend);
            return answer;
        }
        if (path.equals("/settlement/new")) {
            // A settlement account of the doctor (or of the department named by departId).
            JsonObject account = new JsonObject();
            account.addProperty("id", ++lastId);
            account.addProperty("accountName", first(form, "accountName"));
            account.addProperty("accountNo", first(form, "accountNo"));
            account.addProperty("bank", first(form, "bank"));
            account.addProperty("typ", form.containsKey("typ") ? Integer.parseInt(first(form, "typ")) : 0);
            if (!doctor.has("settlements")) {
                doctor.add("settlements", new JsonArray());
            }
            doctor.getAsJsonArray("settlements").add(account);
            JsonObject answer = ok(null);
            answer.add("settlementAccount", account);
            return answer;
        }
        if (path.equals("/config/version")) {
            // No release newer than the app's own is held here.
            JsonObject answer = ok(null);
            answer.add("versions", new JsonArray());
            return answer;
        }
        if (path.equals("/share/toFeed")) {
            // An article shared to the doctor's feed (or to the department's, by departId).
            JsonObject feed = new JsonObject();
            feed.addProperty("id", ++lastId);
            for (String field : new String[]{"link", "title", "content", "imgUrl", "notify", "departId"}) {
                feed.addProperty(field, first(form, field));
            }
            feed.addProperty("created", System.currentTimeMillis());
            if (!doctor.has("feeds")) {
                doctor.add("feeds", new JsonArray());
            }
            doctor.getAsJsonArray("feeds").add(feed);
            return ok(feed);
        }
        if (path.equals("/feed")) {
            // A post on the doctor's home page (doctor circle), kept with the doctor.
            if (first(form, "content") == null || first(form, "content").isEmpty()) {
                return fail(4, "内容不能为空");
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("id", ++lastId);
            feed.addProperty("content", first(form, "content"));
            feed.addProperty("notify", Boolean.parseBoolean(first(form, "notify")));
            feed.addProperty("created", System.currentTimeMillis());
            if (!doctor.has("feeds")) {
                doctor.add("feeds", new JsonArray());
            }
            doctor.getAsJsonArray("feeds").add(feed);
            return ok(feed);
        }
        if (path.equals("/account/phone/code")) {
            String newPhone = first(form, "newPhone");
            return doctors.containsKey(newPhone) ? fail(105, "该手机号已注册") : sendCode(newPhone);
        }
        if (path.equals("/account/phone")) {
            // The doctor's login moves to the new number, with the code sent to it and the password.
            String old = doctor.get("phone").getAsString(), newPhone = first(form, "newPhone");
            if (!passwords.get(old).equals(first(form, "password")) || !takeCode(newPhone, first(form, "code"))) {
                return fail(3, "验证码错误");
            }
            doctors.put(newPhone, doctors.remove(old));
            passwords.put(newPhone, passwords.remove(old));
            doctor.addProperty("phone", newPhone);
            return login(doctor);
        }
        if (path.equals("/patient/chat")) {
            // One text sent to several patients (targetIds and guids, comma-separated), one message each.
            String[] targets = first(form, "targetIds").split(",");
            String[] guids = first(form, "guids").split(",");
            for (int i = 0; i < targets.length; i++) {
                JsonObject message = new JsonObject();
                message.addProperty("id", ++lastId);
                message.addProperty("deliverId", lastId);
                message.addProperty("kind", "patient");
                message.addProperty("from", owner);
                message.addProperty("to", Long.valueOf(targets[i]));
                message.addProperty("doctorId", owner);
                message.addProperty("typ", first(form, "typ"));
                message.addProperty("guid", guids[i]);
                message.addProperty("content", first(form, "content"));
                message.addProperty("created", System.currentTimeMillis());
                messages.add(message);
            }
            return ok(null);
        }
        if (path.matches("/event/(new|\\d+)")) {
            // The doctor's schedule events (or the department's, by departId): added, changed, deleted.
            if (!doctor.has("events")) {
                doctor.add("events", new JsonObject());
            }
            JsonObject events = doctor.getAsJsonObject("events");
            if (method.equals("DELETE")) {
                return events.remove(parts[2]) == null ? fail(404, "日程不存在") : ok(null);
            }
            JsonObject event = parts[2].equals("new") ? new JsonObject() : events.getAsJsonObject(parts[2]);
            if (event == null) {
                return fail(404, "日程不存在");
            }
            if (parts[2].equals("new")) {
                event.addProperty("eventId", ++lastId);
                events.add(String.valueOf(lastId), event);
            }
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                event.addProperty(field.getKey(), field.getValue().get(0));
            }
            event.addProperty("updated", System.currentTimeMillis());
            return ok(event);
        }
        if (path.equals("/secret/new")) {
            // An anonymous post; its author reads it as their own.
            JsonObject topic = new JsonObject();
            topic.addProperty("id", ++lastId);
            topic.addProperty("content", first(form, "content"));
            topic.addProperty("images", first(form, "images"));
            topic.addProperty("isMine", true);
            topic.addProperty("commentCount", 0);
            topic.addProperty("likeCount", 0);
            topic.addProperty("created", System.currentTimeMillis());
            JsonObject answer = ok(null);
            answer.add("secretTopic", topic);
            return answer;
        }
        if (path.matches("/patient/\\d+/notify")) {
            // An SMS notice (typ) to one of the doctor's patients waits in the outbox under the patient's phone.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            outbox.put(patient.get("phone").getAsString(), "notify:" + first(form, "typ"));
            return ok(null);
        }
        if (path.matches("/patient/\\d+/chat/delete")) {
            // The doctor deletes messages of a patient's chat, by deliverId.
            List<String> ids = form.containsKey("deliverIds") ? form.get("deliverIds") : new ArrayList<String>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject message = messages.get(i);
                if (message.get("doctorId").getAsLong() == owner && ids.contains(message.get("deliverId").getAsString())) {
                    messages.remove(i);
                }
            }
            return ok(null);
        }
        return null;
    }

    private JsonObject writeGroup(JsonObject group, Map<String, List<String>> form) {
        if (form.containsKey("groupName")) {
            group.addProperty("name", first(form, "groupName"));
        }
        if (form.containsKey("patientIds") || !group.has("patientIds")) {
            JsonArray ids = new JsonArray();
            for (String id : form.containsKey("patientIds") ? form.get("patientIds") : new ArrayList<String>()) {
                ids.add(Long.valueOf(id));
            }
            group.add("patientIds", ids);
        }
        group.addProperty("updated", System.currentTimeMillis());
        return ok(group);
    }

    private JsonArray groupsOf(long owner, String departId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject group : groups.values()) {
            JsonElement depart = group.get("departId");
            if (group.get("owner").getAsLong() == owner && (departId == null ? depart == null : depart != null && departId.equals(depart.getAsString()))) {
                mine.add(group);
            }
        }
        java.util.Collections.sort(mine, (a, b) -> Integer.compare(a.get("seq").getAsInt(), b.get("seq").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject group : mine) {
            list.add(group);
        }
        return list;
    }

    private JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(4, "手机号格式错误");
        }
        outbox.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private boolean takeCode(String phone, String code) {
        return code != null && code.equals(outbox.get(phone)) && outbox.remove(phone) != null;
    }

    private JsonObject login(JsonObject doctor) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, doctor);
        JsonObject answer = ok(null);
        answer.addProperty("token", token);
        answer.addProperty("sessionKey", UUID.randomUUID().toString().replace("-", "")); // hex: the AES key of the WS channel
        answer.addProperty("serverTime", System.currentTimeMillis());
        answer.add("doctor", doctor);
        return answer;
    }

    private static boolean has(Map<String, List<String>> form, String key, String value) {
        return form.containsKey(key) && form.get(key).contains(value);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("code", 0);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void parse(String text, Map<String, List<String>> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(key)) {
                into.put(key, new ArrayList<String>());
            }
            into.get(key).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
