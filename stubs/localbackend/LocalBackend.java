/*
 * Stand-in for the app's server, which can't be had: it runs on this machine, beside the app in the same run
 * (localbackend.TestBackend starts it with start(0) and points the app's host setting at "localhost:" + port()).
 * Its HTTP server answers the app's API as the app's callers read it ({success, code, msg} with data, or the
 * login fields; the drug and ZY modules in theirs) from what it keeps in memory, as its routes wrote it:
 * doctors who sign up and log in, their profiles, patients, groups, messages, friends, clinics, follow-ups and
 * the rest. Routes under /from/ stand in for the patient's app, pharmacies and the operations staff; SMS it
 * would send wait in an outbox (GET /sms/{phone}). A request without a live session answers code 10, which
 * logs the app out. In front of it, okhttp's MockWebServer takes the doctor's WebSocket channel
 * (ws.<host>/v2/doctor, signed with the login's session key), the file cloud's files, the QR card images and
 * the server's pages, and hands every other request on.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers.Builder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.http.HttpMethod;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class LocalBackend implements HttpHandler {

    private final HttpServer server;
    private final MockWebServer front = new MockWebServer();
    private final OkHttpClient forward = new OkHttpClient.Builder().followRedirects(false).retryOnConnectionFailure(false).build();
    private final Map<String, String> sessionKeys = new HashMap<>();
    private final List<Channel> channels = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final java.util.logging.Logger FRONT_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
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
    private final Map<Long, JsonObject> documents = new LinkedHashMap<>();
    /** The keywords documents were searched by, with how often. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    private final Map<Long, JsonObject> templates = new HashMap<>();
    private final Map<Long, JsonObject> plans = new LinkedHashMap<>();
    private final List<JsonObject> hospitals = new ArrayList<>();
    private final Map<Long, JsonObject> hongbaos = new HashMap<>();
    private final List<JsonObject> secrets = new ArrayList<>();
    private final Map<Long, JsonObject> groupChats = new HashMap<>();
    private final Map<String, String> fileSigns = new HashMap<>();
    /** The file cloud's files by name, their bytes one char each (ISO-8859-1). */
    private final Map<String, String> files = new HashMap<>();
    private final Map<Long, JsonObject> pushStats = new HashMap<>();
    private final List<JsonObject> properties = new ArrayList<>();
    private final Map<Long, JsonObject> departs = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> diagnoses = new ArrayList<>();
    private final List<JsonObject> books = new ArrayList<>();
    /** The drug module's: the pharmacy's goods by id, and the doctors' remarks, templates and recommendations. */
    private final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> drugWrites = new HashMap<>();
    private final Map<Long, JsonObject> clinics = new LinkedHashMap<>();
    private final Map<Long, JsonObject> schedules = new LinkedHashMap<>();
    private final Map<Long, JsonObject> weeklies = new LinkedHashMap<>();
    private final Map<Long, JsonObject> events = new LinkedHashMap<>();
    private final List<JsonObject> departPatients = new ArrayList<>();
    private final Map<String, JsonArray> catalogue = new HashMap<>();
    private long lastId = 1000;
    /** The pages' bridge to the app (com.github.lzyzsd.jsbridge): calls go out as jsbridge://handler/callbackId?data=. */
    private static final String JS_BRIDGE = "window.JSBridge=window.JSBridge||{n:0,cbs:{},"
            + "callHandler:function(h,d,cb){var id='cb'+(++this.n);this.cbs[id]=cb;"
            + "location.href='jsbridge://'+h+'/'+id+'?data='+encodeURIComponent(d==null?'':d);},"
            + "onReply:function(id,a){var cb=this.cbs[id];delete this.cbs[id];if(cb)cb(a);}};";
    /** A page of the stand-in's own that calls the web screens' bridge: share, open a screen, close, choose a file. */
    private static final String BRIDGE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>桥接测试</title></head><body>"
            + "<button onclick=\"LandeLinJSBridge.invoke('openShareMenu','{&quot;title&quot;:&quot;桥接测试&quot;,&quot;link&quot;:&quot;/page/bridge&quot;}','shared')\">分享</button>"
            + "<button onclick=\"LandeLinJSBridge.call('xr://qr')\">我的二维码</button>"
            + "<button onclick=\"LandeLinJSBridge.call('xr://back')\">关闭</button>"
            + "<input type=\"file\" accept=\"image/*\"><p id=\"shared\"></p>"
            + "<script>function shared(r){document.getElementById('shared').textContent=r.success?'已分享':'未分享';}</script></body></html>";
    /** A doctor's QR card link, the doctor's serial after it. */
    private static final String CARD_LINK = "http://weixin.qq.com/r/";
    /** The telephony line that rings the doctor for a private call. */
    private static final String CALL_LINE = "01085550000";
    /** The online services the work site offers: name, the app's screen for it, its switch and its price in /account/service. */
    private static final String[][] SERVICE_OFFERS = {{"免费随访", "xr://service.free", "trialService", "trialDays"}, {"包月咨询", "xr://service.month", "perMonthEnabled", "perMonthPrice"},
            {"图文咨询", "xr://service.times", "perTimeEnabled", "perTimePrice"}, {"电话咨询", "xr://service.phone", "perCallEnabled", "perCallPrice"}};
    /** The work site's other entries after the services (name, link, tip), as the app's own work site holds them. */
    private static final String[][] WORK_SITE_TOOLS = {{"个性化收费", "/page/custom/index", ""}, {"接收网络患者", "/page/doctor/fans/setting", "接收中"},
            {"收费小工具", "xr://service.tools", null}};
    /** The icons of the work site's entries above, the services first, as the app's own pictures. */
    private static final String[] WORK_SITE_LOGOS = {"ic_patient_header_follow_up", "ico_my_income", "ic_dept_header_chat", "navigation_free_call",
            "ic_dept_header_fee", "ic_patient_header_all_patient", "ic_dept_header_tool"};
    /** The service types of clinics, each with its own clinic info (fee, address, note). */
    private static final String[] SERVICE_TYPES = {"普通", "专家", "专科", "特需", "点诊"};
    private static final String[] SMS_TEMPLATES = {"医生提醒您按时复诊。", "医生提醒您关注公众号，以便随时联系医生。"};
    /** The server's table of departments: a top department, then those under it. */
    private static final String[][] DEPARTMENTS = {{"内科", "心血管内科", "呼吸内科", "消化内科", "神经内科", "内分泌科", "肾内科"},
            {"外科", "普外科", "骨科", "神经外科", "泌尿外科", "胸外科"}, {"妇产科", "妇科", "产科"}, {"儿科", "小儿内科", "小儿外科"},
            {"五官科", "眼科", "耳鼻喉科", "口腔科"}, {"皮肤科"}, {"中医科"}, {"全科"}};

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        FRONT_LOG.setLevel(java.util.logging.Level.WARNING); // not a line per request
        front.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/v3/jsbridge.js")) {
                    return new MockResponse().setHeader("Content-Type", "application/javascript").setBody(JS_BRIDGE);
                }
                if (request.getMethod().equals("GET") && request.getPath().startsWith("/filecloud/")) {
                    // A file the cloud keeps, as it was sent (a voice to play, an image to show).
                    synchronized (LocalBackend.this) {
                        String file = files.get(request.getRequestUrl().encodedPath().substring(11));
                        if (file == null) {
                            return new MockResponse().setResponseCode(404);
                        }
                        // Its bytes as sent; its type as its first bytes tell (an image's), else a stream of bytes.
                        byte[] bytes = file.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                        try {
                            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
                            return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type).setBody(new Buffer().write(bytes));
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                if (request.getPath().matches("/qr/\\d+\\.png")) {
                    // The QR card's image: the doctor's card link, in the WeChat form that the scanner looks up (doctorBase qr).
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(qrImage(CARD_LINK + request.getPath().replaceAll("\\D", "")));
                }
                if (request.getPath().matches("/page/bridge(\\?.*)?")) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(BRIDGE_PAGE);
                }
                String page = request.getPath().matches("/(wx|page)/.*|/web/survey(\\?.*)?") ? page(request) : null;
                if (page != null) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
                }
                return "websocket".equalsIgnoreCase(request.getHeader("Upgrade")) ? channel(request) : pass(request);
            }
        });
        front.start(InetAddress.getLoopbackAddress(), port);
    }

    /**
     * The server's pages that the app's screens open, made from what it holds (null: not one of them): the circle's
     * posts (the doctor's, by the session of the page's request, or a department's by departId), the service packages
     * (each opens its setting through the app's bridge) and one service as a patient is offered it, the document centre (the shared documents, each shared through
     * the app's openShareMenu), a photo document, the doctor's surveys, one survey with its questions (its editor, /web/survey, and its results: whom it was sent to) and those sent to a patient, and the practice
     * list (the hospitals it holds; the one tapped goes to the app by updateClinicTitle and the page closes), and the address
     * form of the doctor or of his department, his orders and his clinics, the services a chat keyword names (产品信息) and
     * the patients whose profile lacks name, gender or birth (通知患者完善资料).
     */
    private synchronized String page(RecordedRequest request) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath(), dept = url.queryParameter("departId");
        JsonObject doctor = sessions.get(request.getHeader("XRToken"));
        StringBuilder body = new StringBuilder("<script>function share(t,l){LandeLinJSBridge.invoke('openShareMenu',JSON.stringify({title:t,link:l}),'');}</script><ul>");
        if (path.equals("/wx/doctor/feeds")) {
            for (JsonObject author : doctors.values()) {
                for (JsonElement feed : author.has("feeds") ? author.getAsJsonArray("feeds") : new JsonArray()) {
                    JsonObject post = feed.getAsJsonObject();
                    String ofDepart = post.has("departId") && !post.get("departId").isJsonNull() ? post.get("departId").getAsString() : null;
                    String of = url.queryParameter("doctorId"); // a friend's home page, as his posts in the timeline open it
                    if (dept == null ? (of == null ? author == doctor : of.equals(author.get("loginId").getAsString())) && ofDepart == null : dept.equals(ofDepart)) {
                        body.append("<li><a href=\"").append(esc(post, "link")).append("\">").append(esc(post, "title")).append("</a>").append(esc(post, "content")).append("</li>");
                    }
                }
            }
        } else if (path.equals("/page/service/index")) {
            JsonElement held = doctor == null ? null : holder(doctor, dept).get(dept == null ? "service" : "service" + dept);
            for (String[] offer : SERVICE_OFFERS) {
                body.append("<li onclick=\"LandeLinJSBridge.call('").append(offer[1]).append("')\">").append(offer[0]).append(" ")
                        .append(offerTip(held == null ? new JsonObject() : held.getAsJsonObject(), offer)).append("</li>");
            }
        } else if (path.matches("/page/service/[1-3]/detail")) {
            // One of the doctor's (or the department's) services as the patient is offered it: its name, price and doctor.
            String[] offer = SERVICE_OFFERS[Integer.parseInt(path.split("/")[3])];
            JsonElement held = doctor == null ? null : holder(doctor, dept).get(dept == null ? "service" : "service" + dept);
            body.append("<h1>").append(offer[0]).append("</h1><p>").append(offerTip(held == null ? new JsonObject() : held.getAsJsonObject(), offer))
                    .append("</p><p>").append(doctor == null ? "" : esc(doctor, "name")).append("</p>");
        } else if (path.equals("/page/document/index") || path.matches("/page/document/\\d+/detail")) {
            for (JsonObject document : documents.values()) {
                if (path.endsWith(document.get("id").getAsLong() + "/detail")) {
                    body.append("<h1>").append(esc(document, "title")).append("</h1>");
                    for (JsonElement photo : document.has("photos") ? document.getAsJsonArray("photos") : new JsonArray()) {
                        body.append("<img src=\"").append(photo.getAsString().replace("\"", "&quot;")).append("\">");
                    }
                } else if (path.endsWith("index") && document.get("isShare").getAsBoolean()) {
                    String title = esc(document, "title"), link = esc(document, "link");
                    body.append("<li><a href=\"").append(link).append("\">").append(title).append("</a><button onclick=\"share('")
                            .append(title).append("','").append(link).append("')\">分享</button></li>");
                }
            }
        } else if (path.matches("/page/survey/(center/index|\\d+/view)")) {
            for (JsonObject author : doctors.values()) {
                for (JsonElement known : author.has("surveys") ? author.getAsJsonArray("surveys") : new JsonArray()) {
                    JsonObject survey = known.getAsJsonObject();
                    if (path.equals("/page/survey/" + survey.get("id").getAsLong() + "/view")) {
                        body.append("<h1>").append(esc(survey, "title")).append("</h1>");
                        for (JsonElement question : survey.has("questions") ? survey.getAsJsonArray("questions") : new JsonArray()) {
                            body.append("<li>").append(question.getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
                        }
                    } else if (path.endsWith("index") && author == doctor) {
                        body.append("<li><a href=\"/page/survey/").append(survey.get("id").getAsLong()).append("/view\">").append(esc(survey, "title")).append("</a></li>");
                    }
                }
            }
        } else if (path.equals("/web/survey") && doctor != null) {
            // The survey editor (创建问卷): a title and its questions, one a line, kept by /survey/new; the survey list shows it on return.
            body.append("<title>创建问卷</title>").append(poster(request)).append("<input id=\"title\" placeholder=\"问卷标题\">")
                    .append("<textarea id=\"questions\" placeholder=\"问题，每行一个\"></textarea><button onclick=\"var v=function(i){return document.getElementById(i).value;};")
                    .append("post('/survey/new','application/x-www-form-urlencoded','title='+encodeURIComponent(v('title'))+v('questions').split('\\n')")
                    .append(".filter(function(q){return q.trim();}).map(function(q){return '&questions='+encodeURIComponent(q);}).join(''),")
                    .append("function(r){document.getElementById('state').textContent=r.success?'已保存':r.msg;})\">保存</button><p id=\"state\"></p>");
        } else if (path.matches("/page/survey/\\d+/results") && doctor != null) {
            // 统计结果: the patients the doctor sent the survey to (its article in their chats); no patient's app answers here.
            int sent = 0;
            StringBuilder rows = new StringBuilder();
            for (JsonObject message : messages) {
                if (message.get("typ").getAsString().equals("3") && message.get("from").getAsLong() == doctor.get("loginId").getAsLong()
                        && message.get("content").getAsString().contains("\"/page/survey/" + path.split("/")[3] + "/view\"")) {
                    JsonObject patient = patients.get(message.get("to").getAsLong());
                    rows.append("<li>").append(patient == null ? message.get("to").getAsString() : esc(patient, "name")).append(" 未填写</li>");
                    sent++;
                }
            }
            body.append("<title>统计结果</title><p>已发送 ").append(sent).append(" 人，已填写 0 人</p>").append(rows);
        } else if (path.matches("/page/patient/\\d+/survey") && doctor != null) {
            // The patient's surveys (患者问卷): those the doctor sent to the patient's chat, each a link to its page.
            for (JsonObject message : messages) {
                JsonObject article = message.get("typ").getAsString().equals("3") && message.get("to").getAsString().equals(path.split("/")[3])
                        && message.get("from").getAsLong() == doctor.get("loginId").getAsLong()
                        ? new com.google.gson.JsonParser().parse(message.get("content").getAsString()).getAsJsonObject() : null;
                if (article != null && article.has("url") && article.get("url").getAsString().startsWith("/page/survey/")) {
                    body.append("<li><a href=\"").append(esc(article, "url")).append("\">").append(esc(article, "title")).append("</a></li>");
                }
            }
        } else if (path.matches("/page/groupchat/\\d+/invite") && groupChats.containsKey(Long.valueOf(path.split("/")[3]))) {
            // A group chat's invitation: its name and its doctors.
            JsonObject chat = groupChats.get(Long.valueOf(path.split("/")[3]));
            body.append("<h1>").append(esc(chat, "name")).append("</h1>");
            for (JsonElement member : chat.getAsJsonArray("participants")) {
                JsonObject known = doctorById(member.getAsLong());
                body.append("<li>").append(known == null ? "" : esc(known, "name")).append("</li>");
            }
        } else if (path.matches("/page/supply/(card|poster)") && doctor != null) {
            // A material for adding patients, from the doctor's profile and QR card (as /account/coupon points at it): the
            // card (name, title, hospital and department, the code) or the poster to put up at the clinic.
            boolean card = path.endsWith("card");
            body.append("<title>").append(card ? "二维码名片" : "门诊海报").append("</title><h1>").append(card ? "" : "扫码添加").append(esc(doctor, "name"))
                    .append("</h1><p>").append(card ? esc(doctor, "title") + " " : "").append(esc(doctor, "hospital")).append(" ")
                    .append(esc(doctor, "department")).append("</p><img src=\"/qr/").append(esc(doctor, "serial")).append(".png\" width=\"200\"><p>")
                    .append(card ? "微信扫一扫，添加我为您的私人医生" : "关注后可随时向医生咨询、预约复诊").append("</p>");
        } else if (path.equals("/page/custom/index") && doctor != null) {
            // 个性化收费: the doctor's price groups (/service/group), each with its services and their prices, and a form that
            // adds one through that route (prices in fen); a patient put into a group is offered its services. With departId, the department's.
            JsonObject owner = holder(doctor, dept);
            JsonElement groups = owner.has("priceGroups") ? owner.get("priceGroups") : new JsonArray();
            body.append("<title>个性化收费</title>").append(poster(request)).append("<script>function show(g){var l=document.getElementById('groups');l.innerHTML='';")
                    .append("g.forEach(function(x){var li=document.createElement('li');li.textContent=x.name+'：'+x.services.map(function(v){")
                    .append("return v.name+' '+v.price/100+v.unit;}).join('，');l.appendChild(li);});}")
                    .append("function add(){var v=function(i){return document.getElementById(i).value;};post('/service/group").append(owner == doctor ? "" : "?departId=" + dept).append("','application/json',")
                    .append("JSON.stringify({name:v('name'),modifiable:true,services:[{name:v('service'),price:Math.round(v('price')*100),unit:v('unit')}]}),")
                    .append("function(r){if(r.success){show(r.groups);}});}</script><ul id=\"groups\"></ul>")
                    .append("<input id=\"name\" placeholder=\"套餐名称\"><input id=\"service\" placeholder=\"服务名称\">")
                    .append("<input id=\"price\" type=\"number\" placeholder=\"价格(元)\"><select id=\"unit\"><option>元/次</option><option>元/月</option></select>")
                    .append("<button onclick=\"add()\">添加套餐</button><script>show(").append(groups.toString().replace("</", "<\\/")).append(");</script>");
        } else if (path.equals("/page/doctor/fans/setting") && doctor != null) {
            // 接收网络患者: whether patients who find the doctor online may add him (the setting acceptFans, on until set off),
            // which the box sets through /account/preference and the work site's entry reads.
            boolean on = acceptsFans(doctor);
            body.append("<title>接收网络患者</title>").append(poster(request)).append("<label><input type=\"checkbox\" id=\"on\"").append(on ? " checked" : "")
                    .append(" onchange=\"var on=this.checked;post('/account/preference','application/x-www-form-urlencoded','acceptFans='+on,function(r){")
                    .append("document.getElementById('state').textContent=r.success?(on?'接收中':'未接收'):r.msg;})\">接收网络患者</label><p id=\"state\">")
                    .append(on ? "接收中" : "未接收").append("</p>");
        } else if (path.equals("/page/depart/welcome") && doctor != null) {
            // For a doctor in no department: the departments of the doctor's hospital (named for their heads' departments),
            // each joined by asking (/api/depart/{id}/join, which its crew approves), and the support chat to have one opened.
            body.append("<title>科室</title>").append(poster(request)).append("<p>加入科室，与同科室的医生一起管理患者、日程和收费。</p>");
            for (JsonObject depart : departs.values()) {
                JsonObject head = doctorById(depart.getAsJsonArray("departCrews").get(0).getAsJsonObject().get("crewId").getAsLong());
                JsonObject mine = crewOf(depart, doctor.get("loginId").getAsLong());
                int crew = 0;
                for (JsonElement known : depart.getAsJsonArray("departCrews")) {
                    crew += inDepart(depart, known.getAsJsonObject().get("crewId").getAsLong()) ? 1 : 0;
                }
                if (head != null && head.has("hospital") && head.get("hospital").equals(doctor.get("hospital"))) {
                    body.append("<li>").append(esc(head, "department")).append("（").append(crew).append("位医生）<button")
                            .append(mine != null ? " disabled>已申请" : " onclick=\"var b=this;post('/api/depart/" + depart.get("departId").getAsLong()
                            + "/join','application/x-www-form-urlencoded','',function(r){b.textContent=r.success?'已申请':r.msg;b.disabled=r.success;})\">申请加入")
                            .append("</button></li>");
                }
            }
            body.append("</ul><a href=\"xr://xiaoxing\">联系客服开通科室</a><ul>");
        } else if (path.equals("/page/account/info/address") && doctor != null && (dept == null || holder(doctor, dept) != doctor)) {
            // 详细地址: the doctor's address, or his department's (departId), which the form sets through /account/info.
            JsonObject owner = holder(doctor, dept);
            body.append("<title>详细地址</title>").append(poster(request)).append("<input id=\"address\" value=\"").append(esc(owner, "address"))
                    .append("\"><button onclick=\"post('/account/info','application/x-www-form-urlencoded','").append(dept == null ? "" : "departId=" + dept + "&")
                    .append("address='+encodeURIComponent(document.getElementById('address').value),function(r){document.getElementById('state').textContent=r.success?'已保存':r.msg;})\">保存</button><p id=\"state\"></p>");
        } else if (path.equals("/page/product/order") && doctor != null) {
            // 我的订单 (the work site's shortcut): what the doctor's patients paid, newest first, each opening its detail.
            body.append("<title>我的订单</title>");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i);
                JsonObject patient = patients.get(order.get("patientId").getAsLong());
                if (order.get("doctorId").equals(doctor.get("loginId"))) {
                    body.append("<li><a href=\"/page/order/").append(order.get("id").getAsLong()).append("/detail\">").append(esc(order, "title")).append(" ")
                            .append(new java.math.BigDecimal(order.get("amount").getAsLong()).movePointLeft(2).toPlainString()).append("元 ")
                            .append(patient == null ? "" : esc(patient, "name")).append("</a></li>");
                }
            }
        } else if (path.equals("/page/product/search") && doctor != null) {
            // 产品信息 (a keyword of a patient's message): the charged services the doctor (or the department, departId) has
            // opened whose name holds the keyword, each with its price and its page, recommended to the patient (patientId)
            // through /patient/service/notify.
            String of = dept != null && dept.matches("[1-9]\\d*") ? dept : null, keyword = url.queryParameter("keyword"), patient = url.queryParameter("patientId");
            JsonElement held = holder(doctor, of).get(of == null ? "service" : "service" + of);
            body.append("<title>产品信息</title>").append(poster(request));
            for (int i = 1; i < SERVICE_OFFERS.length; i++) {
                String tip = offerTip(held == null ? new JsonObject() : held.getAsJsonObject(), SERVICE_OFFERS[i]);
                if (!tip.equals("立即开通") && SERVICE_OFFERS[i][0].contains(keyword == null ? "" : keyword)) {
                    body.append("<li><a href=\"/page/service/").append(i).append("/detail").append(of == null ? "" : "?departId=" + of).append("\">")
                            .append(SERVICE_OFFERS[i][0]).append(" ").append(tip).append("</a>").append(patient == null || !patient.matches("\\d+") ? ""
                            : "<button onclick=\"var b=this;post('/patient/service/notify','application/x-www-form-urlencoded','patientIds=" + patient
                            + "&serviceId=" + i + "',function(r){b.textContent=r.success?'已推荐':r.msg;})\">推荐给患者</button>").append("</li>");
                }
            }
        } else if (path.equals("/page/patient/uncomplate") && doctor != null) {
            // 通知患者完善资料 (patient management): the doctor's patients whose record lacks a field of the patient's profile
            // (name or the doctor's name for him, gender, birth), each with those it lacks, and a button that asks them in their
            // chats (/patient/chat).
            StringBuilder ids = new StringBuilder();
            body.append("<title>完善资料</title>").append(poster(request));
            for (JsonObject patient : patients.values()) {
                StringBuilder lacks = new StringBuilder();
                String shown = esc(patient, "cname").isEmpty() ? esc(patient, "name") : esc(patient, "cname");
                for (String[] field : new String[][]{{shown, "姓名"}, {esc(patient, "gender"), "性别"}, {esc(patient, "birth"), "出生日期"}}) {
                    lacks.append(field[0].isEmpty() ? "、" + field[1] : "");
                }
                if (patient.get("doctorId").equals(doctor.get("loginId")) && lacks.length() > 0) {
                    ids.append(ids.length() > 0 ? "," : "").append(patient.get("patientId").getAsLong());
                    body.append("<li>").append(shown.isEmpty() ? esc(patient, "phone") : shown).append(" 未填：").append(lacks.substring(1)).append("</li>");
                }
            }
            body.append("</ul><button onclick=\"var b=this;post('/patient/chat','application/x-www-form-urlencoded','typ=0&targetIds=").append(ids)
                    .append("&content='+encodeURIComponent('请完善您的个人资料（姓名、性别、出生日期），以便医生更好地为您服务。'),function(r){b.textContent=r.success?'已通知':r.msg;b.disabled=r.success;})\"")
                    .append(ids.length() == 0 ? " disabled" : "").append(">通知患者完善资料</button><ul>");
        } else if (path.equals("/page/clinic/list") && doctor != null) {
            // 新的执业地点 (the work site's add-clinic row): the doctor's clinics, and the support chat, where the staff open
            // a new one (in their place, /from/support/{doctorId}/clinic).
            body.append("<title>执业地点</title>");
            for (JsonObject clinic : clinics.values()) {
                if (clinic.get("doctorId").equals(doctor.get("loginId"))) {
                    body.append("<li>").append(esc(clinic, "name")).append(" ").append(esc(clinic, "address")).append("</li>");
                }
            }
            body.append("</ul><a href=\"xr://xiaoxing\">联系客服添加执业地点</a><ul>");
        } else if (path.matches("/page/order/\\d+/detail") && doctor != null) {
            // One of the orders the doctor's patients paid: the service, the amount, when.
            for (JsonObject order : orders) {
                if (path.equals("/page/order/" + order.get("id").getAsLong() + "/detail") && order.get("doctorId").equals(doctor.get("loginId"))) {
                    JsonObject patient = patients.get(order.get("patientId").getAsLong());
                    body.append("<title>订单详情</title><h1>").append(esc(order, "title")).append("</h1><p>")
                            .append(new java.math.BigDecimal(order.get("amount").getAsLong()).movePointLeft(2).toPlainString()).append("元</p><p>")
                            .append(patient == null ? "" : esc(patient, "name")).append("</p><p>")
                            .append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date(order.get("created").getAsLong()))).append("</p>");
                }
            }
        } else if (path.matches("/page/followup/(template|plan)/\\d+") && doctor != null) {
            // A follow-up template, or one of the doctor's patients' plans on one (with the patient): its title and its steps,
            // each after how long, its message, and the survey and material it sends.
            JsonObject plan = path.contains("/plan/") ? plans.get(Long.valueOf(path.split("/")[4])) : null;
            JsonObject template = plan != null && plan.get("doctorId").equals(doctor.get("loginId")) ? templates.get(plan.get("templateId").getAsLong())
                    : plan == null && path.contains("/template/") ? templates.get(Long.valueOf(path.split("/")[4])) : null;
            if (template != null) {
                JsonObject patient = plan == null ? null : patients.get(plan.get("patientId").getAsLong());
                body.append("<title>").append(esc(template, "title")).append("</title><h1>").append(esc(template, "title")).append("</h1><p>")
                        .append(patient == null ? "" : esc(patient, "name")).append("</p>");
                for (JsonElement known : template.has("pattern") ? new com.google.gson.JsonParser().parse(template.get("pattern").getAsString()).getAsJsonArray() : new JsonArray()) {
                    JsonObject step = known.getAsJsonObject();
                    body.append("<li>").append(step.has("gap") ? step.get("gap").getAsLong() : 1).append(new String[]{"天", "周", "月", "年"}[step.has("unit") ? step.get("unit").getAsInt() : 0])
                            .append("后 ").append(esc(step, "content"));
                    for (String reference : new String[]{"survey", "document"}) {
                        body.append(step.has(reference) && step.get(reference).isJsonObject() ? " " + esc(step.getAsJsonObject(reference), "title") : "");
                    }
                    body.append("</li>");
                }
            }
        } else if (path.matches("/page/assistant/(index|groups|patient|first|service|\\d+/group)") && doctor != null) {
            // 智能小护士: the automatic messages that the doctor (or the department, departId) keeps (/assistant/message), each
            // sent to a patient's chat on its event (nurse): the patient adds the doctor (first), pays for a service
            // (service?typ=), is added to a group ({groupId}/group, which 选择群发对象 lists); the index lists them all, each
            // opening its page through the app's bridge. 我要资讯: the record's fields are those 添加资料 offers; more, by the support chat.
            JsonObject owner = holder(doctor, dept), kept = owner.has("assistant") ? owner.getAsJsonObject("assistant") : new JsonObject();
            String of = owner == doctor ? "" : "departId=" + dept;
            List<String[]> rows = new ArrayList<>(); // the event, its page, its key, its page's title
            rows.add(new String[]{"患者添加我为医生后", "/page/assistant/first", "first", "新增医生和自动推送消息"});
            for (int i = 1; i < SERVICE_OFFERS.length; i++) {
                rows.add(new String[]{"患者购买" + SERVICE_OFFERS[i][0] + "后", "/page/assistant/service?typ=" + i, "service" + i, "服务自动推送消息"});
            }
            for (JsonElement known : groupsOf(doctor.get("loginId").getAsLong(), owner == doctor ? null : dept)) {
                long id = known.getAsJsonObject().get("id").getAsLong();
                rows.add(new String[]{"患者加入分组“" + esc(known.getAsJsonObject(), "name") + "”后", "/page/assistant/" + id + "/group", "group" + id, "新增患者自动推送消息"});
            }
            String key = path.endsWith("first") ? "first" : path.endsWith("service") ? "service" + url.queryParameter("typ") : path.endsWith("/group") ? "group" + path.split("/")[3] : null;
            String[] row = null;
            for (String[] known : rows) {
                row = known[2].equals(key) ? known : row;
            }
            if (path.endsWith("patient")) {
                body.append("<title>我要资讯</title><p>病历信息可在患者资料的“添加资料”中添加；需要更多的病历信息，请联系客服。</p></ul><a href=\"xr://xiaoxing\">联系客服</a><ul>");
            } else if (key == null) {
                body.append("<title>").append(path.endsWith("index") ? "智能小护士" : "选择群发对象").append("</title>");
                for (String[] known : rows) {
                    if (path.endsWith("index") || known[2].startsWith("group")) {
                        body.append("<li onclick=\"LandeLinJSBridge.call('").append(known[1]).append(of.isEmpty() ? "" : (known[1].contains("?") ? "&" : "?") + of).append("')\">")
                                .append(known[0]).append("：").append(kept.has(known[2]) ? esc(kept.getAsJsonObject(known[2]), "content") : "未设置").append("</li>");
                    }
                }
            } else if (row != null) {
                body.append("<title>").append(row[3]).append("</title>").append(poster(request)).append("<p>").append(row[0]).append("，自动发给患者：</p><textarea id=\"content\">")
                        .append(kept.has(key) ? esc(kept.getAsJsonObject(key), "content") : "").append("</textarea><button onclick=\"post('/assistant/message','application/x-www-form-urlencoded','")
                        .append(of.isEmpty() ? "" : of + "&").append("key=").append(key).append("&content='+encodeURIComponent(document.getElementById('content').value),")
                        .append("function(r){document.getElementById('state').textContent=r.success?'已保存':r.msg;})\">保存</button><p id=\"state\"></p>");
            } else {
                return null;
            }
        } else if (path.equals("/page/practice/list")) {
            body.append("<script>function choose(t){LandeLinJSBridge.invoke('updateClinicTitle',JSON.stringify({title:t}));LandeLinJSBridge.call('xr://back');}</script>");
            for (JsonObject hospital : hospitals) {
                body.append("<li onclick=\"choose(this.textContent)\">").append(esc(hospital, "name")).append("</li>");
            }
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</ul></body></html>";
    }

    /** A page's post(path, type, body, done) to the stand-in's routes, under the session that asked for the page. */
    private static String poster(RecordedRequest request) {
        return "<script>function post(p,t,b,done){var x=new XMLHttpRequest();x.open('POST',p);x.setRequestHeader('Content-Type',t);"
                + "x.setRequestHeader('XRToken','" + String.valueOf(request.getHeader("XRToken")).replaceAll("[^\\w-]", "") + "');"
                + "x.setRequestHeader('XRLoginId','" + String.valueOf(request.getHeader("XRLoginId")).replaceAll("\\D", "") + "');"
                + "x.onload=function(){done(JSON.parse(x.responseText));};x.send(b);}</script>";
    }

    /** Whether the doctor takes patients who find him online (接收网络患者): on until his settings set acceptFans false. */
    private static boolean acceptsFans(JsonObject doctor) {
        return !doctor.has("preference") || !doctor.getAsJsonObject("preference").has("acceptFans")
                || !doctor.getAsJsonObject("preference").get("acceptFans").getAsString().equals("false");
    }

    /** A field's text for a page (none: empty), escaped for HTML and for the page's quoted script arguments. */
    private static String esc(JsonObject object, String field) {
        return !object.has(field) || object.get(field).isJsonNull() ? "" : object.get(field).getAsString().replace("&", "&amp;").replace("<", "&lt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A PNG of the QR code of text. */
    private static Buffer qrImage(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            Buffer png = new Buffer();
            javax.imageio.ImageIO.write(image, "png", png.outputStream());
            return png;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts it on the given port of 127.0.0.1 (0: a free one). */
    public static LocalBackend start(int port) throws IOException {
        return new LocalBackend(port);
    }

    public int port() {
        return front.getPort();
    }

    public void stop() {
        try {
            front.shutdown();
        } catch (IOException e) {
            System.err.println("LocalBackend: " + e);
        }
        server.stop(0);
    }

    /** Hands an HTTP request on to the server behind and its answer back. */
    private MockResponse pass(RecordedRequest request) {
        Request.Builder on = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + request.getPath());
        for (String name : request.getHeaders().names()) {
            for (String value : request.getHeaders().values(name)) {
                on.addHeader(name, value);
            }
        }
        on.method(request.getMethod(), HttpMethod.permitsRequestBody(request.getMethod()) ? RequestBody.create(null, request.getBody().readByteArray()) : null);
        try (Response answer = forward.newCall(on.build()).execute()) {
            Builder headers = new Builder();
            for (String name : answer.headers().names()) {
                if (!name.equalsIgnoreCase("Content-Length") && !name.equalsIgnoreCase("Transfer-Encoding")) {
                    headers.add(name, answer.header(name));
                }
            }
            return new MockResponse().setResponseCode(answer.code()).setHeaders(headers.build()).setBody(new Buffer().write(answer.body().bytes()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(502);
        }
    }

    /**
     * The WebSocket channel of the doctor whose session key signs XRSign ("token:millis"); an
     * unknown login or sign is refused with errCode 10 (log out).
     */
    private synchronized MockResponse channel(RecordedRequest request) {
        for (Map.Entry<String, String> key : sessionKeys.entrySet()) {
            JsonObject doctor = sessions.get(key.getKey());
            if (doctor != null && doctor.get("loginId").getAsString().equals(request.getHeader("XRLoginId"))) {
                try {
                    String sign = new String(aes(Cipher.DECRYPT_MODE, unhex(request.getHeader("XRSign")), unhex(key.getValue())), "UTF-8");
                    if (sign.startsWith(key.getKey() + ":")) {
                        String since = request.getPath().replaceAll(".*[?&]since=(\\d+).*|.*", "$1");
                        return new MockResponse().withWebSocketUpgrade(new Channel(doctor, unhex(key.getValue()), since.isEmpty() ? 0 : Long.parseLong(since)));
                    }
                } catch (Exception e) {
                    // signed with another session's key
                }
            }
        }
        return new MockResponse().setResponseCode(401).setHeader("errCode", "10");
    }

    /**
     * One doctor's channel: on open the connect key goes out under the session key, then what
     * changed since the time the app gives (init, then over with the time to ask from next); each
     * frame in (a flag byte, then a JSON array of requests, under the connect key) gets one frame
     * back with the answers to its requests; what others write to the doctor meanwhile is pushed.
     */
    private class Channel extends WebSocketListener {
        private final JsonObject doctor;
        private final byte[] sessionKey;
        private final long since;
        private final byte[] connectKey = new byte[16];
        private WebSocket socket;

        Channel(JsonObject doctor, byte[] sessionKey, long since) {
            this.doctor = doctor;
            this.sessionKey = sessionKey;
            this.since = since;
            random.nextBytes(connectKey);
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            this.socket = socket;
            socket.send(ByteString.of(aes(Cipher.ENCRYPT_MODE, connectKey, sessionKey)));
            JsonArray packets = new JsonArray();
            synchronized (LocalBackend.this) {
                // Before the init: the doctor's info if changed since, then the doctor, on which the screens that show the info
                // (the 我 tab's 个人简介) read it, as pushInfo tells of a change.
                packets.addAll(infoPackets(doctor, since));
                JsonObject init = changes(doctor, since);
                init.addProperty("stanza", "init");
                packets.add(init);
                packets.addAll(departPackets(init));
            }
            // The doctor's navigations, the home grid's shortcuts (小禾's among them, whose logo its chat shows),
            // which their parser keeps in place of the ones before.
            JsonObject grid = new JsonObject();
            grid.addProperty("stanza", "navigations");
            grid.add("navigations", navigations("我的主页", "xr://home.page", "navigation_homepage",
                    "我的患者", "xr://home.patient.all", "navigation_patient", "玩转互联网", "/page/events/life", "navigation_life",
                    "青禾早讯", "/page/daily", "navigation_account", "隐私电话", "xr://phone", "navigation_free_call",
                    "日程", "xr://event", "navigation_sechdule", "我的二维码", "xr://qr", "navigation_qr_code",
                    "小禾", "xr://xiaoxing", "navigation_xiaoxing"));
            packets.add(grid);
            packets.add(over());
            send(packets);
            channels.add(this);
        }

        /** The packets after an init that has the doctor's department (else none). */
        private JsonArray departPackets(JsonObject init) {
            JsonArray packets = new JsonArray();
            if (init.has("departInfo")) {
                // The department again on its own: its parser makes it the doctor's department.
                JsonObject info = new JsonObject();
                info.addProperty("stanza", "departInfo");
                info.add("departInfo", init.get("departInfo"));
                packets.add(info);
                // And its crew, which its parser keeps.
                JsonObject crew = new JsonObject();
                crew.addProperty("stanza", "departCrew");
                crew.add("departCrew", departs.get(init.getAsJsonObject("departInfo").get("id").getAsLong()));
                packets.add(crew);
            }
            return packets;
        }

        /** The init's end, on which the app lists its chats from what the init stored. */
        private JsonObject over() {
            JsonObject over = new JsonObject();
            over.addProperty("stanza", "over");
            over.addProperty("updated", System.currentTimeMillis());
            return over;
        }

        void send(JsonArray packets) {
            byte[] text = packets.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            byte[] out = new byte[text.length + 1];
            System.arraycopy(text, 0, out, 1, text.length);
            socket.send(ByteString.of(aes(Cipher.ENCRYPT_MODE, out, connectKey)));
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            channels.remove(this);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            channels.remove(this);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            byte[] frame = aes(Cipher.DECRYPT_MODE, bytes.toByteArray(), connectKey);
            JsonArray answers = new JsonArray();
            synchronized (LocalBackend.this) {
                for (JsonElement request : new com.google.gson.JsonParser().parse(new String(frame, 1, frame.length - 1, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
                    if (request.getAsJsonObject().get("stanza").getAsString().equals("depart")) {
                        // The department query (its info parser's, for a department new to the app): the department's
                        // packets as the init gives them, an init of its department sections alone first.
                        JsonObject init = new JsonObject();
                        for (Map.Entry<String, JsonElement> section : changes(doctor, 0).entrySet()) {
                            if (section.getKey().startsWith("depart")) {
                                init.add(section.getKey(), section.getValue());
                            }
                        }
                        init.addProperty("stanza", "init");
                        init.add("guid", request.getAsJsonObject().get("guid"));
                        answers.add(init);
                        answers.addAll(departPackets(init));
                        answers.add(over());
                        continue;
                    }
                    JsonObject answer = answer(doctor, request.getAsJsonObject());
                    if (answer != null) {
                        answers.add(answer);
                    }
                }
            }
            if (answers.size() > 0) {
                send(answers);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }
    }

    /**
     * The answer to one request of the channel: its stanza and guid, with what it asks for under
     * the stanza's field; null for none (an ACK). A stanza it doesn't serve gets an error.
     */
    private JsonObject answer(JsonObject doctor, JsonObject request) {
        String stanza = request.get("stanza").getAsString();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("stanza", stanza);
        answer.add("guid", request.get("guid"));
        switch (stanza) {
            case "ping":
                answer.addProperty("stanza", "pong");
                return answer;
            case "ack":
                return null;
            case "doctorBase":
                // Doctors by login id, or the doctor whose QR card link (qr) was scanned (none: an empty list).
                JsonArray contacts = new JsonArray();
                for (JsonObject known : doctors.values()) {
                    if (params.has("qr") ? params.get("qr").getAsString().equals(CARD_LINK + known.get("serial").getAsString())
                            : params.getAsJsonArray("loginIds").contains(known.get("loginId"))) {
                        contacts.add(contact(known));
                    }
                }
                answer.add(stanza, contacts);
                return answer;
            case "message":
            case "departMessage":
            case "friendMessage":
            case "groupChatMessage":
            case "support":
                // A chat's messages before deliverId (all when none) as the HTTP side wrote them, under
                // the list stanza whose parser stores them; markAsRead marks those to the doctor read.
                // A department's patient chat is the department's, by departId (see toDepart).
                String[] chatKind = stanza.equals("message") ? new String[]{"patient", "patientId", "messages"}
                        : stanza.equals("departMessage") ? new String[]{"depart", "patientId", "departMessages"}
                        : stanza.equals("friendMessage") ? new String[]{"friend", "friendId", "friendMessages"}
                        : stanza.equals("groupChatMessage") ? new String[]{"groupchat", "groupId", "groupChatMessages"} : new String[]{"support", null, "supports"};
                long chatOwner = doctor.get("loginId").getAsLong();
                if (request.has(stanza)) {
                    // A message the doctor sends over the channel (the lock screen's
                    // reply), kept as its HTTP send keeps it and given back under the stanza.
                    JsonObject sent = request.getAsJsonObject(stanza).deepCopy();
                    sent.addProperty("id", ++lastId);
                    sent.addProperty("deliverId", lastId);
                    sent.addProperty("kind", chatKind[0]);
                    sent.addProperty("from", chatOwner);
                    sent.addProperty("doctorId", chatOwner);
                    messages.add(sent);
                    if (chatKind[0].equals("groupchat")) {
                        pushToGroup(sent);
                    } else if (chatKind[0].equals("friend")) {
                        push(sent.get("to").getAsLong(), stanza, sent);
                    } else if (chatKind[0].equals("depart")) {
                        toDepart(sent, sent.get("departId").getAsLong());
                    }
                    answer.add(stanza, sent);
                    return answer;
                }
                long chatWith = chatKind[1] == null ? 0 : params.get(chatKind[1]).getAsLong();
                long chatBefore = params.has("deliverId") && params.get("deliverId").getAsLong() > 0 ? params.get("deliverId").getAsLong() : Long.MAX_VALUE;
                boolean markAsRead = request.has("op") && request.get("op").getAsString().equals("markAsRead");
                JsonArray chatHistory = new JsonArray();
                for (JsonObject message : messages) {
                    long from = message.get("from").getAsLong(), to = message.get("to").getAsLong();
                    boolean inChat = chatKind[0].equals("groupchat") ? to == chatWith && groupChats.containsKey(chatWith) && groupChats.get(chatWith).getAsJsonArray("participants").contains(doctor.get("loginId"))
                            : chatKind[0].equals("friend") ? from == chatOwner && to == chatWith || from == chatWith && to == chatOwner
                            : chatKind[0].equals("depart") ? params.get("departId").equals(message.get("departId")) && to == chatWith
                            : message.get("doctorId").getAsLong() == chatOwner && (chatWith == 0 || from == chatWith || to == chatWith);
                    if (message.get("kind").getAsString().equals(chatKind[0]) && inChat) {
                        if (markAsRead && to == chatOwner && message.get("deliverId").getAsLong() <= chatBefore) {
                            message.addProperty("isRead", true);
                        } else if (!markAsRead && message.get("deliverId").getAsLong() < chatBefore) {
                            chatHistory.add(message);
                        }
                    }
                }
                if (markAsRead) {
                    return null;
                }
                answer.addProperty("stanza", chatKind[2]);
                answer.add(chatKind[2], chatHistory);
                return answer;
            case "friends":
                // Those of the login ids asked for who are the doctor's friends.
                JsonArray friendList = new JsonArray();
                for (JsonElement friend : friends(doctor)) {
                    if (params.getAsJsonArray("loginIds").contains(friend.getAsJsonObject().get("loginId")) && friend.getAsJsonObject().get("status").getAsInt() == 0) {
                        friendList.add(friend);
                    }
                }
                answer.add(stanza, friendList);
                return answer;
            case "groupChat":
                // The group chat asked for (its parser takes one), when the doctor is in it.
                JsonObject groupChat = groupChats.get(params.getAsJsonArray("groupChatIds").get(0).getAsLong());
                if (groupChat != null && groupChat.getAsJsonArray("participants").contains(doctor.get("loginId"))) {
                    answer.add(stanza, groupChat);
                    return answer;
                }
                break;
            case "recommendFriends": {
                // Doctors who are no friends yet: typ 1 of the doctor's hospital, 2 who went to a school of
                // the doctor's education, 0 either or in the phone book sent (phones); at most limit.
                int typ = params.has("typ") ? params.get("typ").getAsInt() : 0;
                JsonArray phones = params.has("phones") && params.get("phones").isJsonArray() ? params.getAsJsonArray("phones") : new JsonArray();
                JsonArray recommended = new JsonArray();
                for (JsonObject known : doctors.values()) {
                    boolean inBook = false;
                    for (JsonElement pair : phones) {
                        inBook |= pair.getAsJsonObject().get("phone").equals(known.get("phone"));
                    }
                    // contactType 0: of the hospital, 1: a schoolmate, 2: in the phone book (the first that holds).
                    boolean[] knownAs = {known.has("hospital") && known.get("hospital").equals(doctor.get("hospital")), schoolmates(doctor, known), inBook};
                    int contactType = -1;
                    for (int i = 2; i >= 0; i--) {
                        contactType = knownAs[i] && (typ == 0 || typ == i + 1) ? i : contactType;
                    }
                    boolean friend = doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(known.get("loginId"));
                    if (known != doctor && contactType >= 0 && !friend && (!params.has("limit") || recommended.size() < params.get("limit").getAsInt())) {
                        JsonObject contact = searched(doctor, known);
                        contact.addProperty("contactType", contactType);
                        recommended.add(contact);
                    }
                }
                answer.add(stanza, recommended);
                return answer;
            }
            case "education":
            case "doctorInfo": {
                // The doctor's education (and, for doctorInfo, the parts asked for) as /account/education and
                // /account/experience wrote them, when changed after since (first at his sign-up).
                long changed = doctor.has("infoUpdated") ? doctor.get("infoUpdated").getAsLong() : doctor.get("created").getAsLong();
                JsonObject results = new JsonObject();
                for (String[] part : new String[][]{{"isEducation", "education", "educations"}, {"isExperience", "experience", "experiences"}}) {
                    if (params.has(part[0]) && params.get(part[0]).getAsBoolean()) {
                        results.add(part[2], entries(doctor, part[1]));
                    }
                }
                JsonArray intros = doctor.has("intros") ? doctor.getAsJsonArray("intros") : new JsonArray();
                results.add("intro", intros.size() == 0 ? null : intros.get(intros.size() - 1));
                // The posts on the doctor's home page (/feed, and articles shared to it by /share/toFeed: type 1, the
                // article's JSON as content, the note as title), newest first; those shared to a department are its own.
                JsonArray posts = doctor.has("feeds") ? doctor.getAsJsonArray("feeds") : new JsonArray(), feeds = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject post = posts.get(i).getAsJsonObject();
                    if (!post.has("departId")) {
                        feeds.add(post);
                    } else if (post.get("departId").isJsonNull()) {
                        JsonObject article = new JsonObject(), shared = new JsonObject();
                        article.add("title", post.get("title"));
                        article.add("thumbnail", post.get("imgUrl"));
                        article.add("url", post.get("link"));
                        shared.add("id", post.get("id"));
                        shared.addProperty("type", 1);
                        shared.add("title", post.get("content"));
                        shared.addProperty("content", article.toString());
                        shared.add("created", post.get("created"));
                        feeds.add(shared);
                    }
                }
                results.add("feeds", feeds);
                JsonObject info = new JsonObject();
                info.addProperty("modified", changed > (params.has("since") ? params.get("since").getAsLong() : 0));
                info.add("results", stanza.equals("education") ? entries(doctor, "education") : results);
                answer.addProperty("updated", changed);
                answer.add(stanza.equals("education") ? "educations" : stanza, info);
                return answer;
            }
            case "fileCloud":
                // A sign for the doctor's uploads to the bucket asked for (none: the image bucket),
                // which the file cloud (/filecloud) takes.
                String cloudSign = UUID.randomUUID().toString().replace("-", "");
                fileSigns.put(cloudSign, params.has("bucket") ? params.get("bucket").getAsString() : "image");
                JsonObject cloud = new JsonObject();
                cloud.add("bucket", params.get("bucket"));
                cloud.addProperty("sign", cloudSign);
                answer.add(stanza, cloud);
                return answer;
            case "stats":
                // What the doctor's device reports of a push (op open: clicked), kept by push id.
                params.add("op", request.get("op"));
                params.add("doctorId", doctor.get("loginId"));
                pushStats.put(params.get("pushId").getAsLong(), params);
                return null;
            case "patients": {
                // The doctor's patients asked for by id, each with the ids of the doctor's own groups it is in.
                JsonArray found = new JsonArray();
                for (JsonElement id : params.getAsJsonArray("patientIds")) {
                    JsonObject patient = patients.get(id.getAsLong());
                    if (patient != null && patient.get("doctorId").equals(doctor.get("loginId"))) {
                        found.add(withGroups(patient));
                    }
                }
                answer.add(stanza, found);
                return answer;
            }
            case "property": {
                // The fields of one of the doctor's patients' records (/patient/{id}/property/new) changed
                // after since, under the stanza whose name the record screen reads them by. First come the record's
                // own fields (姓名 to 备注, from the patient or his department's record; ids below 0, apart from those
                // added), which the screen hides by name (it shows them from the patient): a record answered is never
                // empty, and the app, which writes a record only from one that is not, drops a last field deleted.
                JsonArray fields = new JsonArray();
                List<JsonObject> records = new ArrayList<>(patients.values());
                records.addAll(departPatients);
                String[][] own = {{"姓名", "cname"}, {"性别", "gender"}, {"出生日期", "birth"}, {"联系方式", "phone"}, {"住院号", "hospitalNo"}, {"床位号", "bedNo"}, {"备注", "alias"}};
                for (JsonObject held : records) {
                    for (int i = 0; i < own.length && held.get("patientId").equals(params.get("patientId")) && held.get("doctorId").equals(doctor.get("loginId"))
                            && String.valueOf(held.get("departId")).equals(String.valueOf(params.get("departId"))); i++) {
                        JsonObject field = new JsonObject();
                        field.addProperty("id", -(held.get("patientId").getAsLong() * own.length + i + 1));
                        field.addProperty("name", own[i][0]);
                        field.add("value", held.get(own[i][1]));
                        field.addProperty("typ", 0);
                        field.addProperty("section", 0);
                        fields.add(field);
                    }
                }
                for (JsonObject property : properties) {
                    if (property.get("patientId").equals(params.get("patientId")) && property.get("doctorId").equals(doctor.get("loginId"))
                            && property.get("updated").getAsLong() > params.get("since").getAsLong()) {
                        fields.add(property);
                    }
                }
                JsonObject record = new JsonObject();
                record.add("patientId", params.get("patientId"));
                record.add("departId", params.get("departId"));
                record.addProperty("modified", fields.size() > 0);
                record.add("properties", fields);
                answer.addProperty("stanza", "properties");
                answer.add("properties", record);
                return answer;
            }
            case "timelinesV2": {
                // The home timeline: what the doctor and the doctor's friends put on their feeds (/share/toFeed,
                // /feed), newest first, 20 a page; since gives those after it, maxScore the page below it.
                long since = params.has("since") ? params.get("since").getAsLong() : 0;
                long below = params.has("maxScore") ? params.get("maxScore").getAsLong() : Long.MAX_VALUE;
                List<JsonObject> entries = new ArrayList<>();
                for (JsonObject author : doctors.values()) {
                    boolean seen = author == doctor || doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(author.get("loginId"))
                            || doctor.has("followTopics") && doctor.getAsJsonArray("followTopics").contains(author.get("loginId"));
                    for (JsonElement feed : seen && author.has("feeds") ? author.getAsJsonArray("feeds") : new JsonArray()) {
                        JsonObject item = feed.getAsJsonObject();
                        if (item.get("created").getAsLong() > since && item.get("id").getAsLong() < below && (!item.has("departId") || item.get("departId").isJsonNull())) {
                            JsonObject entry = new JsonObject();
                            entry.add("uid", item.get("id"));
                            entry.add("seq", item.get("id"));
                            entry.add("title", item.get("title"));
                            entry.add("introduction", item.get("content"));
                            entry.add("pic", item.get("imgUrl"));
                            // A post with no link of its own (/feed) opens the author's home page, where it shows.
                            entry.add("link", esc(item, "link").isEmpty() ? new JsonPrimitive("/wx/doctor/feeds?doctorId=" + author.get("loginId").getAsLong()) : item.get("link"));
                            entry.add("created", item.get("created"));
                            entry.add("source", author.get("name"));
                            entry.add("topicId", author.get("loginId")); // the author's topic (/timeline/topic/{id})
                            entry.add("topicName", author.get("name"));
                            entries.add(entry);
                        }
                    }
                }
                java.util.Collections.sort(entries, (a, b) -> Long.compare(b.get("seq").getAsLong(), a.get("seq").getAsLong()));
                JsonObject timeline = new JsonObject();
                timeline.add("results", new JsonArray());
                for (JsonObject entry : entries.subList(0, Math.min(20, entries.size()))) {
                    timeline.getAsJsonArray("results").add(entry);
                    timeline.add("lastScore", entry.get("seq"));
                }
                timeline.addProperty("increment", since > 0);
                timeline.addProperty("lastUpdate", System.currentTimeMillis());
                answer.add(stanza, timeline);
                return answer;
            }
            case "workspace": {
                // The work site's online services, each with what the doctor's settings (/account/service) make of it.
                JsonObject service = doctor.has("service") ? doctor.getAsJsonObject("service") : new JsonObject();
                JsonArray items = new JsonArray();
                for (String[] offer : SERVICE_OFFERS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", offer[0]);
                    item.addProperty("url", offer[1]);
                    item.addProperty("tip", offerTip(service, offer));
                    item.addProperty("logo", "android.resource://com.garronor.privatedoctor/drawable/" + WORK_SITE_LOGOS[items.size()]);
                    items.add(item);
                }
                for (String[] tool : WORK_SITE_TOOLS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", tool[0]);
                    item.addProperty("url", tool[1]);
                    item.addProperty("tip", tool[1].equals("/page/doctor/fans/setting") && !acceptsFans(doctor) ? "未接收" : tool[2]);
                    item.addProperty("logo", "android.resource://com.garronor.privatedoctor/drawable/" + WORK_SITE_LOGOS[items.size()]);
                    items.add(item);
                }
                JsonObject module = new JsonObject();
                module.addProperty("name", "线上咨询");
                module.addProperty("showType", 1);
                module.add("items", items);
                JsonObject workSite = new JsonObject();
                // The row of shortcuts, as the app's own work site holds them.
                workSite.add("quicks", navigations("我的收入", "xr://account.service", "ico_my_income", "我的订单", "/page/product/order", "ico_my_order",
                        "私人助理小禾", "xr://xiaoxing", "ic_xiaoxing", "转诊平台", "xr://referral", "ic_translate",
                        "UpToDate", "/page/uptodate/landing", "icon_xr_work_site_pro_uptodate", "用药指南", "/page/events/mcdex/code", "icon_xr_work_site_pro_mcdex",
                        "医学计算器", "/page/tools/calculator", "icon_xr_work_site_pro_calculator"));
                workSite.add("modules", new JsonArray());
                workSite.getAsJsonArray("modules").add(module);
                workSite.add("presentIntro", catalogue.containsKey("welfare") ? catalogue.get("welfare") : new JsonArray());
                JsonObject workspace = new JsonObject();
                workspace.addProperty("modified", true);
                workspace.add("results", workSite);
                answer.add(stanza, workspace);
                return answer;
            }
            case "offlines":
                answer.add(stanza, offlines(doctor.get("loginId").getAsLong()));
                return answer;
            case "serviceTools": {
                // The charging tools open to the doctor: pricing by patient group once the doctor charges for a service.
                JsonObject module = new JsonObject();
                module.add("tools", new JsonArray());
                if (doctor.has("service")) {
                    JsonObject tool = new JsonObject();
                    tool.addProperty("name", "分组定价");
                    tool.addProperty("url", "xr://service.price.batch");
                    module.getAsJsonArray("tools").add(tool);
                }
                JsonObject tools = new JsonObject();
                tools.addProperty("modified", true);
                tools.add("results", module);
                answer.add(stanza, tools);
                return answer;
            }
            case "service":
                // The charged services of the doctor (its record under the doctor's id), or of the department asked
                // for (under departService), as /account/service wrote them; until then none enabled, no price.
                JsonElement serviceDepart = params.get("departId");
                JsonElement serviceHeld = holder(doctor, serviceDepart == null ? null : serviceDepart.getAsString()).get(serviceDepart == null ? "service" : "service" + serviceDepart.getAsLong());
                JsonObject serviceResult = serviceHeld == null ? new JsonObject() : serviceHeld.getAsJsonObject().deepCopy();
                for (String enabled : serviceHeld == null ? new String[]{"perTimeEnabled", "perMonthEnabled", "perCallEnabled"} : new String[0]) {
                    serviceResult.addProperty(enabled, false);
                }
                serviceResult.add("doctorId", serviceDepart == null ? doctor.get("loginId") : serviceDepart);
                JsonObject service = new JsonObject();
                service.addProperty("modified", true);
                service.add("departId", serviceDepart);
                service.add("result", serviceResult);
                answer.add(serviceDepart == null ? stanza : "departService", service);
                return answer;
            case "settlementInfo":
                // What the doctor's patients paid (or the department's, asked by departId, under its own
                // stanza whose parser stores it apart), as /from/patient/{id}/pay wrote it; nothing is paid
                // out here, so all of it is still due.
                JsonElement settleDepart = params.get("departId");
                long settleTotal = 0;
                int settleCount = 0;
                for (JsonObject order : orders) {
                    if (settleDepart == null ? !order.has("departId") && order.get("doctorId").getAsLong() == doctor.get("loginId").getAsLong()
                            : order.has("departId") && order.get("departId").getAsLong() == settleDepart.getAsLong()) {
                        settleTotal += order.get("amount").getAsLong();
                        settleCount++;
                    }
                }
                JsonObject settlement = new JsonObject();
                settlement.addProperty("total", String.format(Locale.ROOT, "%.2f", settleTotal / 100.0));
                settlement.add("unPay", settlement.get("total"));
                settlement.addProperty("orderCount", settleCount);
                JsonObject settleResults = new JsonObject();
                settleResults.add("settlementInfo", settlement);
                JsonObject settleField = new JsonObject();
                settleField.addProperty("modified", true);
                settleField.add("departmentId", settleDepart);
                settleField.add("results", settleResults);
                answer.addProperty("stanza", settleDepart == null ? stanza : "departSettlementInfo");
                answer.add(settleDepart == null ? stanza : "departSettlementInfo", settleField);
                return answer;
            case "departCrew":
                // The crew of a department the doctor is in, as /depart/{id}/doctor wrote it.
                JsonObject depart = departs.get(params.get("departId").getAsLong());
                if (depart != null && inDepart(depart, doctor.get("loginId").getAsLong())) {
                    answer.add(stanza, depart);
                    return answer;
                }
                break;
            case "groupChatMember":
                // The doctors of a group chat the doctor is in.
                JsonObject chat = groupChats.get(params.get("groupChatId").getAsLong());
                if (chat != null && chat.getAsJsonArray("participants").contains(doctor.get("loginId"))) {
                    JsonObject members = new JsonObject();
                    members.add("groupChatId", chat.get("id"));
                    members.add("participants", chat.get("participants"));
                    answer.add(stanza, members);
                    return answer;
                }
                break;
        }
        answer.addProperty("stanza", "error");
        answer.addProperty("code", 404);
        answer.addProperty("msg", stanza);
        return answer;
    }

    /** What a service offered costs, as the doctor's settings (/account/service) make it, or 立即开通 when it is off. */
    private static String offerTip(JsonObject service, String[] offer) {
        boolean on = service.has(offer[2]) && !service.get(offer[2]).getAsString().matches("false|0") && service.has(offer[3]);
        return !on ? "立即开通" : offer[3].equals("trialDays") ? service.get(offer[3]).getAsInt() + "天"
                : new java.math.BigDecimal(service.get(offer[3]).getAsInt()).movePointLeft(2).stripTrailingZeros().toPlainString() + (offer[2].equals("perMonthEnabled") ? "元/月" : "元/次");
    }

    /** Whether the doctor is of the department's crew (status 1; 0 asks to join). */
    private static boolean inDepart(JsonObject depart, long loginId) {
        JsonObject crew = crewOf(depart, loginId);
        return crew != null && crew.get("status").getAsInt() == 1;
    }

    /** Where a department's settings (its services, its price groups) are kept: the department named, which the doctor is in, else the doctor. */
    private JsonObject holder(JsonObject doctor, String departId) {
        JsonObject depart = departId == null || !departId.matches("\\d+") ? null : departs.get(Long.valueOf(departId));
        return depart != null && inDepart(depart, doctor.get("loginId").getAsLong()) ? depart : doctor;
    }

    /** The doctor's patient (id), or with departId the department's record of its patient, the doctor being of its crew; none: null. */
    private JsonObject patientOf(long owner, String departId, String id) {
        JsonObject depart = departId == null ? null : departs.get(Long.valueOf(departId));
        JsonObject patient = departId == null ? patients.get(Long.valueOf(id)) : null;
        for (JsonObject follower : depart != null && inDepart(depart, owner) ? departPatients : new ArrayList<JsonObject>()) {
            patient = follower.get("patientId").getAsString().equals(id) && follower.get("departId").equals(depart.get("departId")) ? follower : patient;
        }
        return patient != null && (depart != null || patient.get("doctorId").getAsLong() == owner) ? patient : null;
    }

    /** The doctor's entry in the department's crew (none: null). */
    private static JsonObject crewOf(JsonObject depart, long loginId) {
        for (JsonElement crew : depart.getAsJsonArray("departCrews")) {
            if (crew.getAsJsonObject().get("crewId").getAsLong() == loginId) {
                return crew.getAsJsonObject();
            }
        }
        return null;
    }

    /** The doctor's education or work entries (kind "education" or "experience"). */
    private static JsonArray entries(JsonObject doctor, String kind) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : doctor.has(kind) ? doctor.getAsJsonObject(kind).entrySet() : new JsonObject().entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /** Whether the two doctors' education entries name a school in common. */
    private static boolean schoolmates(JsonObject one, JsonObject other) {
        for (JsonElement mine : entries(one, "education")) {
            for (JsonElement theirs : entries(other, "education")) {
                if (mine.getAsJsonObject().has("school") && mine.getAsJsonObject().get("school").equals(theirs.getAsJsonObject().get("school"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the doctor's open channels of the doctor's info (educations, experiences, intro, home page posts) changed now, then of the
     * doctor, on which the screens that show the info read it again.
     */
    private void pushInfo(JsonObject doctor) {
        doctor.addProperty("infoUpdated", System.currentTimeMillis());
        JsonArray packets = infoPackets(doctor, 0);
        for (Channel channel : channels) {
            if (channel.doctor == doctor) {
                channel.send(packets);
            }
        }
    }

    /** The doctor's info (intro, educations, experiences, home page posts) changed after since, then the doctor. */
    private JsonArray infoPackets(JsonObject doctor, long since) {
        JsonObject request = new JsonObject();
        request.addProperty("stanza", "doctorInfo");
        request.add("params", new com.google.gson.JsonParser().parse("{\"isEducation\":true,\"isExperience\":true,\"since\":" + since + "}"));
        JsonObject packet = new JsonObject();
        packet.addProperty("stanza", "doctor");
        packet.add("doctor", doctor);
        JsonArray packets = new JsonArray();
        packets.add(answer(doctor, request));
        packets.add(packet);
        return packets;
    }

    /** Pushes a packet to the doctor's open channels. */
    private void push(long doctorId, String stanza, JsonElement payload) {
        push(doctorId, stanza, null, payload);
    }

    /** Pushes a packet of the operation (such as delete; none when null) to the doctor's open channels. */
    private void push(long doctorId, String stanza, String op, JsonElement payload) {
        JsonObject packet = new JsonObject();
        packet.addProperty("stanza", stanza);
        if (op != null) {
            packet.addProperty("op", op);
        }
        packet.add(stanza, payload);
        JsonArray packets = new JsonArray();
        packets.add(packet);
        for (Channel channel : channels) {
            if (channel.doctor.get("loginId").getAsLong() == doctorId) {
                channel.send(packets);
            }
        }
    }

    /** Pushes a packet to the open channels of the department's crew; a departInfo with no payload is each one's own. */
    private void pushToCrew(JsonObject depart, String stanza, JsonElement payload) {
        pushToCrew(depart, stanza, null, payload);
    }

    /** Pushes a packet of the operation (such as delete; none when null) to the open channels of the department's crew. */
    private void pushToCrew(JsonObject depart, String stanza, String op, JsonElement payload) {
        for (JsonElement crew : depart.getAsJsonArray("departCrews")) {
            long crewId = crew.getAsJsonObject().get("crewId").getAsLong();
            if (inDepart(depart, crewId)) {
                push(crewId, stanza, op, payload != null ? payload : departInfo(depart, crewId));
            }
        }
    }

    /** Pushes a group chat message (a department's group too) to the open channels of the group's doctors but its sender. */
    private void pushToGroup(JsonObject message) {
        JsonObject chat = groupChats.get(message.get("to").getAsLong());
        for (JsonElement member : chat != null ? chat.getAsJsonArray("participants") : new JsonArray()) {
            if (member.getAsLong() != message.get("from").getAsLong()) {
                push(member.getAsLong(), "groupChatMessage", message);
            }
        }
    }

    /**
     * Makes a kept message one of the department's patient chat (kind depart, with departId; addressed to the patient, whose
     * own messages come from him too, as the app's department chat reads them) and pushes it to the open channels of the
     * department's crew but its sender's.
     */
    private JsonObject toDepart(JsonObject message, long departId) {
        message.addProperty("kind", "depart");
        message.addProperty("departId", departId);
        JsonObject depart = departs.get(departId);
        for (JsonElement crew : depart != null ? depart.getAsJsonArray("departCrews") : new JsonArray()) {
            long crewId = crew.getAsJsonObject().get("crewId").getAsLong();
            if (crewId != message.get("from").getAsLong() && inDepart(depart, crewId)) {
                push(crewId, "departMessage", message);
            }
        }
        return message;
    }

    /** 智能小护士: the message that the doctor or department (holder) keeps for the event (key) goes to the patient's chat. */
    private void nurse(JsonObject holder, String key, long patientId) {
        JsonObject kept = holder == null || !holder.has("assistant") ? null : holder.getAsJsonObject("assistant").getAsJsonObject(key);
        if (kept != null && !kept.get("content").getAsString().trim().isEmpty()) {
            long from = kept.get("from").getAsLong();
            JsonObject message = message("patient", from, patientId, from, "0", UUID.randomUUID().toString(), kept.get("content").getAsString());
            if (holder.has("departCrews")) {
                toDepart(message, holder.get("departId").getAsLong()); // as a crew member's reply, which the writer gets too
            }
            push(from, holder.has("departCrews") ? "departMessage" : "message", message);
        }
    }

    /**
     * What the init packet holds (at its top) for the doctor: the doctor, the patient groups, and the patients,
     * chats and messages that changed after since.
     */
    private JsonObject changes(JsonObject doctor, long since) {
        long owner = doctor.get("loginId").getAsLong();
        JsonObject init = new JsonObject();
        init.add("doctor", doctor);
        // The doctor's settings as /account/preference keeps them (set on another phone too), which the init's parser stores.
        init.add("preference", doctor.get("preference"));
        init.add("groups", groupsOf(owner, null));
        JsonArray list = new JsonArray();
        for (JsonObject patient : patients.values()) {
            JsonElement updated = patient.has("updated") ? patient.get("updated") : patient.get("created");
            if (patient.get("doctorId").getAsLong() == owner && updated.getAsLong() > since) {
                list.add(withGroups(patient));
            }
        }
        init.add("patients", list);
        list = new JsonArray();
        for (JsonObject chat : groupChats.values()) {
            if (chat.getAsJsonArray("participants").contains(new JsonPrimitive(owner))) {
                list.add(chat);
            }
        }
        init.add("groupChats", list);
        init.add("friends", friends(doctor));
        String[][] kinds = {{"patient", "messages"}, {"friend", "friendMessages"}, {"support", "supports"}};
        for (String[] kind : kinds) {
            list = new JsonArray();
            for (JsonObject message : messages) {
                if ((message.get("doctorId").getAsLong() == owner || kind[0].equals("friend") && message.get("to").getAsLong() == owner) && message.get("kind").getAsString().equals(kind[0]) && message.get("created").getAsLong() > since) {
                    list.add(message);
                }
            }
            init.add(kind[1], list);
        }
        // The messages of the group chats the doctor is in.
        list = new JsonArray();
        for (JsonObject message : messages) {
            JsonObject chat = message.get("kind").getAsString().equals("groupchat") ? groupChats.get(message.get("to").getAsLong()) : null;
            if (chat != null && chat.getAsJsonArray("participants").contains(new JsonPrimitive(owner)) && message.get("created").getAsLong() > since) {
                list.add(message);
            }
        }
        init.add("groupChatMessages", list);
        // The department the doctor is in, with its patients and events changed after since.
        for (JsonObject depart : departs.values()) {
            if (inDepart(depart, owner)) {
                init.add("departInfo", departInfo(depart, owner));
                init.add("departPatients", new JsonArray());
                for (JsonObject patient : departPatients) {
                    if (patient.get("departId").equals(depart.get("departId")) && patient.get("updated").getAsLong() > since) {
                        init.getAsJsonArray("departPatients").add(patient);
                    }
                }
                init.add("departMessages", new JsonArray());
                for (JsonObject message : messages) {
                    if (message.get("kind").getAsString().equals("depart") && message.get("departId").equals(depart.get("departId")) && message.get("created").getAsLong() > since) {
                        init.getAsJsonArray("departMessages").add(message);
                    }
                }
                init.add("departEvents", new JsonArray());
                for (JsonObject event : events.values()) {
                    if (depart.get("departId").getAsString().equals(filedUnder(event, "departId")) && event.get("updated").getAsLong() > since) {
                        init.getAsJsonArray("departEvents").add(event);
                    }
                }
            }
        }
        return init;
    }

    /**
     * What the doctor keeps of a department he is in: named for its head's department (until its crew name it), at the
     * head's hospital, with its expertise and logo, and whether its messages are pushed to him.
     */
    private JsonObject departInfo(JsonObject depart, long loginId) {
        JsonObject info = new JsonObject();
        JsonObject head = doctorById(depart.getAsJsonArray("departCrews").get(0).getAsJsonObject().get("crewId").getAsLong());
        info.add("id", depart.get("departId"));
        info.add("name", depart.has("name") ? depart.get("name") : head == null ? null : head.get("department"));
        info.add("hospital", head == null ? null : head.get("hospital"));
        info.add("expertise", depart.get("expertise"));
        info.add("thumbnail", depart.get("thumbnail"));
        info.add("serial", depart.get("serial"));
        info.add("groupChatId", depart.get("groupChatId"));
        info.addProperty("needApprove", depart.has("needApprove") && depart.get("needApprove").getAsBoolean());
        JsonObject mine = crewOf(depart, loginId);
        info.addProperty("pushEnabled", mine == null || !mine.has("pushEnabled") || mine.get("pushEnabled").getAsBoolean());
        return info;
    }

    /** The doctor's friends (status 0) and the doctors who asked to be friends (status 2: a request). */
    private JsonArray friends(JsonObject doctor) {
        JsonArray list = new JsonArray();
        for (JsonObject known : doctors.values()) {
            int status = doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(known.get("loginId")) ? 0
                    : doctor.has("requestIds") && doctor.getAsJsonArray("requestIds").contains(known.get("loginId")) ? 2 : -1;
            if (status >= 0) {
                JsonObject friend = contact(known);
                friend.addProperty("status", status);
                friend.add("updated", known.has("updated") ? known.get("updated") : known.get("created"));
                list.add(friend);
            }
        }
        return list;
    }

    /** The doctor of a login id (none: null). */
    private JsonObject doctorById(long loginId) {
        for (JsonObject known : doctors.values()) {
            if (known.get("loginId").getAsLong() == loginId) {
                return known;
            }
        }
        return null;
    }

    /** The fields of a doctor that other doctors see. */
    private static JsonObject contact(JsonObject doctor) {
        JsonObject contact = new JsonObject();
        for (String field : new String[]{"loginId", "name", "hospital", "department", "title", "serial", "thumbnail", "phone"}) {
            if (doctor.has(field)) {
                contact.add(field, doctor.get(field));
            }
        }
        contact.addProperty("authCertifyStatus", doctor.has("authCertifyStatus") ? doctor.get("authCertifyStatus").getAsInt() : 0);
        contact.addProperty("certifyStatus", doctor.has("certifyStatus") ? doctor.get("certifyStatus").getAsInt() : 0);
        // The doctor's introduction (简介): the newest of those /account/intro wrote.
        JsonArray intros = doctor.has("intros") ? doctor.getAsJsonArray("intros") : new JsonArray();
        if (intros.size() > 0) {
            contact.add("expertise", intros.get(intros.size() - 1).getAsJsonObject().get("content"));
        }
        return contact;
    }

    /** A doctor as the doctor's search (or recommendation) finds one: status 1 a friend already, 0 a doctor to add (friendStatus 1: asked already). */
    private static JsonObject searched(JsonObject doctor, JsonObject known) {
        JsonObject contact = contact(known);
        contact.addProperty("status", doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(known.get("loginId")) ? 1 : 0);
        contact.addProperty("friendStatus", known.has("requestIds") && known.getAsJsonArray("requestIds").contains(doctor.get("loginId")) ? 1 : 0);
        return contact;
    }

    /** A chat message (kind patient, friend, groupchat or support) kept, its deliverId its id. */
    private JsonObject message(String kind, long from, long to, long doctorId, String typ, String guid, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", ++lastId);
        message.addProperty("deliverId", lastId);
        message.addProperty("kind", kind);
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("doctorId", doctorId);
        message.addProperty("typ", typ);
        message.addProperty("guid", guid);
        message.addProperty("content", content);
        message.addProperty("created", System.currentTimeMillis());
        messages.add(message);
        return message;
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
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
            } else if (type != null && (type.startsWith("application/json") || type.startsWith("text/json"))) {
                boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
                form.put("json", java.util.Collections.singletonList(read(gzip ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody())));
            } else if (type != null && type.startsWith("multipart/")) {
                // Each part's name and text; a file (a part with a filename) is kept as its bytes, one char each (ISO-8859-1).
                String body = new String(bytes(exchange.getRequestBody()), java.nio.charset.StandardCharsets.ISO_8859_1);
                for (String part : body.split(java.util.regex.Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                    int split = part.indexOf("\r\n\r\n");
                    String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                    if (split > 0 && !name.equals(part)) {
                        String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                        form.put(name, java.util.Collections.singletonList(part.substring(0, split).contains("filename=") ? value
                                : new String(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8)));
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
            case "/login/forgot/code":
                return doctors.containsKey(phone) ? sendCode(phone) : fail(104, "账号不存在");
            case "/forgot/reset":
                // 忘记密码: the code sent for the phone sets its new password.
                if (!doctors.containsKey(phone) || !takeCode(phone, first(form, "code"))) {
                    return fail(3, "验证码错误");
                }
                passwords.put(phone, first(form, "password"));
                return ok(null);
            case "/register":
                if (phone == null || doctors.containsKey(phone)) {
                    return fail(105, "该手机号已注册");
                }
                if (!takeCode(phone, first(form, "code"))) {
                    return fail(3, "验证码错误");
                }
                JsonObject doctor = new JsonObject();
                doctor.addProperty("loginId", ++lastId);
                doctor.addProperty("serial", String.valueOf(lastId));
                doctor.addProperty("phone", phone);
                doctor.addProperty("enabled", 1);
                doctor.addProperty("created", System.currentTimeMillis());
                doctors.put(phone, doctor);
                passwords.put(phone, first(form, "password"));
                if (form.containsKey("invitor")) {
                    doctor.addProperty("invitor", first(form, "invitor")); // the serial of the doctor who invited
                }
                return login(doctor);
            case "/login":
                if (!doctors.containsKey(phone)) {
                    return fail(104, "账号不存在");
                }
                String password = passwords.get(phone);
                return password != null && password.equals(first(form, "password")) ? login(doctors.get(phone)) : fail(2, "账号或密码错误");
            case "/login/exp":
                // The trial account: one doctor, kept for all who try the app, its profile filled in.
                String trialPhone = "10000000000";
                if (!doctors.containsKey(trialPhone)) {
                    JsonObject trial = new JsonObject();
                    trial.addProperty("loginId", ++lastId);
                    trial.addProperty("serial", String.valueOf(lastId));
                    trial.addProperty("phone", trialPhone);
                    trial.addProperty("name", "体验医生");
                    trial.addProperty("hospital", "体验医院");
                    trial.addProperty("department", "内科");
                    trial.addProperty("title", "主治医师");
                    trial.addProperty("enabled", 1);
                    trial.addProperty("created", System.currentTimeMillis());
                    doctors.put(trialPhone, trial);
                }
                return login(doctors.get(trialPhone));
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
                // The rows of shortcuts the server lays out on the patient tab, the department page
                // and the friends tab (name, link, the app's own icon by name).
                JsonObject tabs = new JsonObject();
                tabs.add("patientNavigations", navigations("所有患者", "xr://home.patient.all", "ic_patient_header_all_patient",
                        "患者管理", "xr://patient.manage", "ic_patient_header_manager", "群发消息", "xr://chat.multiple", "ic_patient_header_multi_send",
                        "智能小护士", "/page/assistant/index", "ic_patient_header_assisant", "患教中心", "xr://document.center", "ic_patient_header_document",
                        "问诊表", "/page/survey/center/index", "ic_patient_header_survey", "随访计划", "xr://template.center", "ic_patient_header_follow_up",
                        "日程", "xr://event", "ic_patient_header_schedule"));
                tabs.add("departNavigations", navigations("科室工具", "xr://depart.tool", "ic_dept_header_tool",
                        "科室主页", "xr://depart.account.feeds", "ic_dept_header_home", "科室群聊", "xr://depart.group.chat", "ic_dept_header_chat",
                        "科室收费", "xr://depart.account.service", "ic_dept_header_fee", "科室管理", "xr://depart.manage", "ic_dept_header_manager",
                        "科室日程", "xr://depart.event", "ic_patient_header_schedule"));
                tabs.add("circleNavigations", navigations("名医带教", "/page/study/history", "ic_friend_header_study",
                        "匿名八卦", "xr://secret.intro", "ic_friend_header_secret", "不良患者库", "/page/events/specialpatient/index", "ic_friend_header_special"));
                common.add("tabNavigations", tabs);
                return ok(common);
        }
        if (path.equals("/filecloud")) {
            // The file cloud in place of the upload service: a file sent under a sign that
            // fileCloud gave (for its bucket, when it names one) is kept; answers where it is.
            String bucket = fileSigns.get(headers.getFirst("Authorization"));
            if (bucket == null || form.containsKey("bucket") && !bucket.equals(first(form, "bucket"))) {
                return fail(403, "签名无效");
            }
            String name = bucket + "/" + UUID.randomUUID();
            files.put(name, first(form, "file"));
            JsonObject file = new JsonObject();
            file.addProperty("url", "http://" + headers.getFirst("Host") + "/filecloud/" + name);
            return ok(file);
        }
        if (path.matches("/stats/push/\\d+")) {
            // In place of the operations staff: what the devices reported of a push.
            JsonObject stat = pushStats.get(Long.valueOf(path.substring(12)));
            return stat == null ? fail(404, "没有统计") : ok(stat);
        }
        if (path.equals("/v3/jsbridge")) {
            // Where the script of the pages' bridge to the app is (the front serves it).
            JsonObject bridge = ok(null);
            bridge.addProperty("url", "http://" + headers.getFirst("Host") + "/v3/jsbridge.js");
            return bridge;
        }
        if (path.startsWith("/sms/")) {
            String code = outbox.get(path.substring(5));
            return code == null ? fail(1, "没有短信") : ok(new JsonPrimitive(code));
        }

        if (path.matches("/from/patient/\\d+/unfollow")) {
            // In place of WeChat: the patient stops following the service account (status 6).
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            if (patient == null) {
                return fail(404, "患者不存在");
            }
            patient.addProperty("subscribeStatus", 6);
            patient.addProperty("updated", System.currentTimeMillis());
            return ok(null);
        }
        if (path.matches("/from/patient/\\d+/chat")) {
            // In place of the patient's app: the patient writes to the doctor who has them (or to the
            // department named by departId); the message goes to the doctor's (the crew's) open
            // channels, or waits for the next sync.
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            if (patient == null) {
                return fail(404, "患者不存在");
            }
            if (form.containsKey("departId")) {
                long patientId = patient.get("patientId").getAsLong();
                JsonObject message = message("depart", patientId, patientId, 0, first(form, "typ"), first(form, "guid"), first(form, "content"));
                message.addProperty("extra", first(form, "extra"));
                return ok(toDepart(message, Long.parseLong(first(form, "departId"))));
            }
            if (patient.get("subscribeStatus").getAsInt() == 4) {
                return fail(403, "医生已屏蔽您的消息"); // blocked by the doctor (/patient/{id}/block): nothing reaches him
            }
            JsonObject message = message("patient", patient.get("patientId").getAsLong(), patient.get("doctorId").getAsLong(), patient.get("doctorId").getAsLong(),
                    first(form, "typ"), first(form, "guid"), first(form, "content"));
            message.addProperty("extra", first(form, "extra"));
            push(patient.get("doctorId").getAsLong(), "message", message);
            int status = patient.get("subscribeStatus").getAsInt();
            if ((status == 5 || patient.has("payment") && patient.get("payment").getAsInt() == 3) && patient.has("consultMessageLeft") && patient.get("consultMessageLeft").getAsInt() > 0) {
                // each message of a 图文 consult (or of a free follow-up limited to some messages) uses one; the patient's count is
                // pushed, and a free follow-up whose messages are used up ends (status 3)
                patient.addProperty("consultMessageLeft", patient.get("consultMessageLeft").getAsInt() - 1);
                patient.addProperty("subscribeStatus", status == 5 && patient.get("consultMessageLeft").getAsInt() == 0 ? 3 : status);
                patient.addProperty("updated", System.currentTimeMillis());
                push(patient.get("doctorId").getAsLong(), "patient", withGroups(patient));
            }
            return ok(message);
        }

        if (path.matches("/from/patient/\\d+/pay")) {
            // In place of the patient's app: the patient pays their doctor (or the department named by
            // departId) an amount in fen for a service.
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            if (patient == null) {
                return fail(404, "患者不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", ++lastId);
            order.addProperty("patientId", patient.get("patientId").getAsLong());
            order.addProperty("doctorId", patient.get("doctorId").getAsLong());
            if (form.containsKey("departId")) {
                order.addProperty("departId", Long.valueOf(first(form, "departId")));
            }
            order.addProperty("amount", Long.valueOf(first(form, "amount")));
            order.addProperty("title", form.containsKey("title") ? first(form, "title") : "咨询服务"); // the service paid for
            order.addProperty("created", System.currentTimeMillis());
            orders.add(order);
            if (!form.containsKey("departId") && SERVICE_OFFERS[2][0].equals(order.get("title").getAsString())) {
                addConsult(doctorById(patient.get("doctorId").getAsLong()), patient); // a 图文 consult paid for: its messages
            }
            for (int i = 1; i < SERVICE_OFFERS.length; i++) {
                if (SERVICE_OFFERS[i][0].equals(order.get("title").getAsString())) { // a service's automatic message (智能小护士)
                    nurse(form.containsKey("departId") ? departs.get(Long.valueOf(first(form, "departId"))) : doctorById(patient.get("doctorId").getAsLong()),
                            "service" + i, patient.get("patientId").getAsLong());
                }
            }
            return ok(order);
        }
        if (path.equals("/from/patient/request")) {
            // In place of the patient's app: a patient who follows by WeChat asks the doctor (doctorId) to take them on
            // (subscribeStatus 0: a request, pushed to the doctor's open channel); name and phone are the patient's,
            // the other fields the request's own, which /patient/{id}/approve/info gives.
            for (JsonObject known : patients.values()) {
                // One the doctor added by phone (isWeixin false) who now follows by WeChat is that patient, on WeChat now.
                if (known.has("isWeixin") && !known.get("isWeixin").getAsBoolean() && known.get("doctorId").getAsString().equals(first(form, "doctorId"))
                        && known.get("phone").getAsString().equals(first(form, "phone"))) {
                    known.addProperty("isWeixin", true);
                    known.addProperty("updated", System.currentTimeMillis());
                    push(known.get("doctorId").getAsLong(), "patient", withGroups(known));
                    return ok(known);
                }
            }
            JsonObject patient = new JsonObject();
            patient.addProperty("patientId", ++lastId);
            patient.addProperty("doctorId", Long.valueOf(first(form, "doctorId")));
            patient.addProperty("name", first(form, "name"));
            patient.addProperty("phone", first(form, "phone"));
            patient.addProperty("subscribeStatus", 0);
            patient.addProperty("isWeixin", true);
            patient.addProperty("created", System.currentTimeMillis());
            patient.add("requestFields", new JsonArray());
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!field.getKey().matches("doctorId|name|phone")) {
                    JsonObject requestField = new JsonObject();
                    requestField.addProperty("key", field.getKey());
                    requestField.addProperty("value", field.getValue().get(0));
                    patient.getAsJsonArray("requestFields").add(requestField);
                }
            }
            patients.put(lastId, patient);
            push(patient.get("doctorId").getAsLong(), "patient", patient);
            nurse(doctorById(patient.get("doctorId").getAsLong()), "first", patient.get("patientId").getAsLong());
            return ok(patient);
        }
        if (path.matches("/from/support/\\d+/hongbao")) {
            // In place of the operations staff: a red packet for the doctor, not opened yet.
            JsonObject hongbao = new JsonObject();
            hongbao.addProperty("id", ++lastId);
            hongbao.addProperty("doctorId", Long.valueOf(path.split("/")[3]));
            hongbao.addProperty("title", first(form, "title"));
            hongbao.addProperty("amount", Long.valueOf(first(form, "amount")));
            hongbao.addProperty("status", 0);
            hongbaos.put(lastId, hongbao);
            return ok(hongbao);
        }
        if (path.matches("/from/support/\\d+/notification")) {
            // In place of the operations staff: a notice of new content (its words, the link it opens), pushed
            // to the doctor's open channel, whose home tab shows it until it is opened.
            JsonObject notice = new JsonObject();
            notice.addProperty("id", ++lastId);
            notice.addProperty("content", first(form, "content"));
            notice.addProperty("url", first(form, "url"));
            notice.addProperty("updated", System.currentTimeMillis());
            push(Long.valueOf(path.split("/")[3]), "notification", notice);
            return ok(notice);
        }
        if (path.matches("/from/support/\\d+/chat")) {
            // In place of 小禾 (the support staff, from 0): a reply in the doctor's support chat, pushed to the
            // doctor's open channel, or kept for the next init.
            long doctorId = Long.valueOf(path.split("/")[3]);
            JsonObject message = message("support", 0L, doctorId, doctorId, first(form, "typ"), UUID.randomUUID().toString(), first(form, "content"));
            push(doctorId, "support", message);
            return ok(message);
        }
        if (path.matches("/from/support/\\d+/clinic")) {
            // In place of the clinic pages of the operations staff: a clinic (clinicType 1: a joint
            // hospital, with its rooms) where the doctor sees patients; the channel's offlines gives it.
            JsonObject clinic = new JsonObject();
            clinic.addProperty("id", ++lastId);
            clinic.addProperty("doctorId", Long.valueOf(path.split("/")[3]));
            clinic.addProperty("name", first(form, "name"));
            clinic.addProperty("address", first(form, "address"));
            clinic.addProperty("clinicType", form.containsKey("clinicType") ? Integer.parseInt(first(form, "clinicType")) : 0);
            clinic.add("rooms", new com.google.gson.Gson().toJsonTree(form.containsKey("rooms") ? form.get("rooms") : new ArrayList<String>()));
            clinic.add("plans", new JsonArray());
            clinics.put(lastId, clinic);
            push(clinic.get("doctorId").getAsLong(), "offlines", offlines(clinic.get("doctorId").getAsLong()));
            return ok(clinic);
        }
        if (path.matches("/from/support/(welfare|medical)")) {
            // In place of the operations staff: a welfare card of the work site (its presentIntro), or an
            // item of the medical centre (banner=true: its banner), with the fields given.
            JsonObject item = new JsonObject();
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                item.addProperty(field.getKey(), field.getValue().get(0));
            }
            String list = path.substring(14) + (has(form, "banner", "true") ? "Banner" : "");
            if (!catalogue.containsKey(list)) {
                catalogue.put(list, new JsonArray());
            }
            catalogue.get(list).add(item);
            return ok(item);
        }
        if (path.matches("/from/patient/\\d+/depart")) {
            // In place of the patient's app: the patient follows a department (departId), whose crew
            // then has them among the department's patients (pushed to their open channels); where the
            // department needs approval (needApprove), as a request (subscribeStatus 0) with the other
            // fields as its own, which /patient/{id}/approve/info gives.
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            JsonObject depart = departs.get(Long.valueOf(first(form, "departId")));
            if (patient == null || depart == null) {
                return fail(404, "患者不存在");
            }
            JsonObject follower = patient.deepCopy();
            follower.addProperty("departId", Long.valueOf(first(form, "departId")));
            follower.addProperty("subscribeStatus", depart.has("needApprove") && depart.get("needApprove").getAsBoolean() ? 0 : 1);
            follower.addProperty("created", System.currentTimeMillis());
            follower.addProperty("updated", System.currentTimeMillis());
            follower.add("requestFields", new JsonArray());
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!field.getKey().equals("departId")) {
                    JsonObject requestField = new JsonObject();
                    requestField.addProperty("key", field.getKey());
                    requestField.addProperty("value", field.getValue().get(0));
                    follower.getAsJsonArray("requestFields").add(requestField);
                }
            }
            departPatients.add(follower);
            pushToCrew(depart, "departPatient", follower);
            nurse(depart, "first", follower.get("patientId").getAsLong());
            return ok(follower);
        }
        if (path.matches("/from/patient/\\d+/booking")) {
            // In place of the patient's app: the patient books a schedule of their doctor's clinic,
            // the next number (or, by time, the next interval) while any is left.
            JsonObject patient = patients.get(Long.valueOf(path.split("/")[3]));
            JsonObject schedule = schedules.get(Long.valueOf(first(form, "scheduleId")));
            if (patient == null || schedule == null || schedule.get("deleted").getAsBoolean() || !schedule.get("doctorId").equals(patient.get("doctorId"))) {
                return fail(404, "排班不存在");
            }
            int booked = schedule.get("bookingCount").getAsInt();
            if (booked >= schedule.get("quantity").getAsInt()) {
                return fail(409, "已约满");
            }
            boolean seen = false;
            for (JsonObject other : schedules.values()) {
                for (JsonElement earlier : other.getAsJsonArray("booking")) {
                    seen |= earlier.getAsJsonObject().get("patientId").equals(patient.get("patientId"));
                }
            }
            JsonObject booking = new JsonObject();
            booking.addProperty("id", ++lastId);
            booking.add("doctorId", patient.get("doctorId"));
            booking.add("patientId", patient.get("patientId"));
            booking.add("patientName", patient.get("name"));
            booking.add("patientPhone", patient.get("phone"));
            // The patient record's gender (1 male, 0 female); -1 while none is known.
            booking.addProperty("patientGender", patient.has("gender") ? patient.get("gender").getAsInt() : -1);
            booking.addProperty("isWeixin", !patient.has("isWeixin") || patient.get("isWeixin").getAsBoolean());
            booking.addProperty("isNew", !seen);
            booking.addProperty("bookTime", System.currentTimeMillis());
            for (String field : new String[]{"day", "partOfDay", "scheduleMode", "interval", "payType"}) {
                booking.add(field, schedule.get(field));
            }
            booking.addProperty("sequence", booked + 1);
            // On the booked day: the schedule's time of day (none: the day's start), then an interval for each booked before.
            long start = schedule.get("startTime").getAsLong();
            booking.addProperty("startTime", dayStart(schedule.get("day").getAsLong()) + (start > 0 ? start - dayStart(start) : 0)
                    + booked * schedule.get("interval").getAsLong() * 60000L);
            booking.add("realFee", schedule.get("discountPrice"));
            booking.addProperty("bookingStatus", 1);
            booking.addProperty("cancelable", true);
            schedule.getAsJsonArray("booking").add(booking);
            schedule.addProperty("bookingCount", booked + 1);
            return ok(booking);
        }
        if (path.matches("/from/support/\\d+/certify")) {
            // In place of the operations staff: the doctor's certification of typ (0 identity, 1 authority) is
            // passed (status 3) or refused (2, with a message); the doctor's new status is pushed.
            for (JsonObject known : doctors.values()) {
                if (known.get("loginId").getAsString().equals(path.split("/")[3]) && known.has("certifies") && known.getAsJsonObject("certifies").has(first(form, "typ"))) {
                    JsonObject certify = known.getAsJsonObject("certifies").getAsJsonObject(first(form, "typ"));
                    certify.addProperty("status", Integer.valueOf(first(form, "status")));
                    certify.addProperty("message", first(form, "message"));
                    known.addProperty(first(form, "typ").equals("1") ? "authCertifyStatus" : "certifyStatus", certify.get("status").getAsInt());
                    push(known.get("loginId").getAsLong(), "doctor", known);
                    return ok(certify);
                }
            }
            return fail(404, "没有认证");
        }

        if (path.matches("/from/(pharmacy/(goods|config)|patient/\\d+/drugs)")) {
            return drug(method, path, form, 0);
        }
        if (path.matches("/from/pharmacy/zhongyao(/goods)?")) {
            return zy(method, path, form, 0);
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
            sessionKeys.put(token, sessionKeys.remove(headers.getFirst("XRToken")));
            JsonObject answer = ok(null);
            answer.addProperty("token", token);
            return answer;
        }
        if (path.matches("(/api)?/account/info") && form.containsKey("departId")) {
            // A department's own info (its name, expertise, address and logo, kept in the file cloud), by one of its crew, who all
            // get it again.
            JsonObject depart = departs.get(Long.valueOf(first(form, "departId")));
            if (depart == null || !inDepart(depart, owner)) {
                return fail(403, "您不是该科室成员");
            }
            for (String field : new String[]{"name", "expertise", "address"}) {
                if (form.containsKey(field)) {
                    depart.addProperty(field, first(form, field));
                }
            }
            if (form.containsKey("thumbfile")) {
                String name = "depart/" + UUID.randomUUID();
                files.put(name, first(form, "thumbfile"));
                depart.addProperty("thumbnail", "http://" + headers.getFirst("Host") + "/filecloud/" + name);
            }
            pushToCrew(depart, "departInfo", null);
            return ok(null);
        }
        if (path.matches("(/api)?/account/info")) {
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!field.getKey().equals("loginId") && !field.getKey().equals("departId")) {
                    doctor.addProperty(field.getKey(), field.getValue().get(0));
                }
            }
            doctor.addProperty("updated", System.currentTimeMillis());
            // The doctor's open channels get the changed doctor, on which the 我 tab's header reads it again.
            push(owner, "doctor", doctor);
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
                    // The list comes in the order shown, which the app sorts by seq from the highest.
                    group.addProperty("seq", ids.size() - 1 - i);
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
        if (path.matches("/depart/\\d+/doctor")) {
            // Doctors added to a department by one of its crew; whoever adds the first ones heads it. A new department
            // has its serial (its id, as a doctor's is) and its group chat (named for it), which each doctor added joins.
            JsonObject depart = departs.get(Long.valueOf(parts[2]));
            List<String> added = new ArrayList<>(form.containsKey("doctorIds") ? form.get("doctorIds") : new ArrayList<String>());
            Map<String, List<String>> members = new HashMap<>();
            members.put("doctorId", new ArrayList<String>());
            if (depart == null) {
                depart = new JsonObject();
                depart.addProperty("departId", Long.valueOf(parts[2]));
                depart.addProperty("serial", parts[2]);
                depart.add("departCrews", new JsonArray());
                departs.put(Long.valueOf(parts[2]), depart);
                added.add(0, String.valueOf(owner));
                if (doctor.has("department")) {
                    members.put("name", java.util.Collections.singletonList(doctor.get("department").getAsString()));
                }
            } else if (!inDepart(depart, owner)) {
                return fail(403, "您不是该科室成员");
            }
            for (String id : added) {
                if (crewOf(depart, Long.valueOf(id)) == null) {
                    if (Long.parseLong(id) != owner) {
                        members.get("doctorId").add(id);
                    }
                    JsonObject crew = new JsonObject();
                    crew.addProperty("crewId", Long.valueOf(id));
                    crew.addProperty("status", 1);
                    crew.addProperty("isDirector", depart.getAsJsonArray("departCrews").size() == 0);
                    crew.addProperty("isDeleted", false);
                    crew.addProperty("updated", System.currentTimeMillis());
                    depart.getAsJsonArray("departCrews").add(crew);
                }
            }
            if (!depart.has("groupChatId")) {
                depart.add("groupChatId", route("POST", "/groupchat/new", members, headers).getAsJsonObject("data").get("id"));
            } else if (!members.get("doctorId").isEmpty()) {
                route("POST", "/groupchat/" + depart.get("groupChatId").getAsLong() + "/add", members, headers);
            }
            // Each doctor added gets the department (his department tab leaves the welcome page), the crew its crew.
            for (String id : added) {
                push(Long.parseLong(id), "departInfo", departInfo(depart, Long.parseLong(id)));
            }
            pushToCrew(depart, "departCrew", depart);
            return ok(null);
        }
        if (path.matches("(/api)?/depart/\\d+/(join|doctor/\\d+/(approve|ignore))")) {
            // A doctor asks to join a department (its crew entry of status 0), which one of its crew approves (status 1, and
            // into its group chat) or ignores (dropped); its crew's channels get the crew each time.
            String[] at = path.replaceFirst("^/api", "").split("/");
            JsonObject depart = departs.get(Long.valueOf(at[2]));
            JsonObject crew = depart == null ? null : crewOf(depart, at[3].equals("join") ? owner : Long.parseLong(at[4]));
            if (depart == null || !at[3].equals("join") && (!inDepart(depart, owner) || crew == null || crew.get("status").getAsInt() != 0)) {
                return fail(404, "申请不存在");
            }
            if (crew == null) {
                crew = new JsonObject();
                crew.addProperty("crewId", owner);
                crew.addProperty("status", 0);
                crew.addProperty("isDirector", false);
                crew.addProperty("isDeleted", false);
                depart.getAsJsonArray("departCrews").add(crew);
            } else if (path.endsWith("/ignore")) {
                depart.getAsJsonArray("departCrews").remove(crew);
            } else if (path.endsWith("/approve")) {
                crew.addProperty("status", 1);
                Map<String, List<String>> member = new HashMap<>();
                member.put("doctorId", java.util.Collections.singletonList(at[4]));
                route("POST", "/groupchat/" + depart.get("groupChatId").getAsLong() + "/add", member, headers);
                push(Long.parseLong(at[4]), "departInfo", departInfo(depart, Long.parseLong(at[4]))); // the approved doctor's department
            }
            crew.addProperty("updated", System.currentTimeMillis());
            pushToCrew(depart, "departCrew", depart);
            return ok(null);
        }
        if (path.matches("(/api)?/depart/\\d+/(quit|dismiss|delete|info)")) {
            // One of a department's crew leaves it (quit), its head dismisses it (all of its crew leave, and it is gone), takes
            // doctors out of it (delete doctorIds), or sets whether its messages are pushed to him (info pushEnabled, which
            // departInfo gives back and pushes to him). Who leaves, leaves its group chat too, and his channels get the department
            // as a departInfo of op delete, which takes it off his app; the crew that stays gets the crew.
            String[] at = path.replaceFirst("^/api", "").split("/");
            JsonObject depart = departs.get(Long.valueOf(at[2]));
            if (depart == null || !inDepart(depart, owner)) {
                return fail(403, "您不是该科室成员");
            }
            if (at[3].equals("info")) {
                crewOf(depart, owner).addProperty("pushEnabled", !"false".equals(first(form, "pushEnabled")));
                push(owner, "departInfo", departInfo(depart, owner));
                return ok(null);
            }
            if (at[3].equals("dismiss") && !crewOf(depart, owner).get("isDirector").getAsBoolean()) {
                return fail(403, "只有科室主任可以解散科室");
            }
            List<String> leaving = new ArrayList<>(at[3].equals("delete") && form.containsKey("doctorIds") ? form.get("doctorIds") : new ArrayList<String>());
            for (JsonElement crew : at[3].equals("dismiss") ? depart.getAsJsonArray("departCrews") : new JsonArray()) {
                leaving.add(crew.getAsJsonObject().get("crewId").getAsString());
            }
            leaving.remove(String.valueOf(owner));
            if (!at[3].equals("delete")) {
                leaving.add(String.valueOf(owner)); // the one asking leaves the group chat last, while it may still take others out
            }
            for (String id : leaving) {
                JsonObject crew = crewOf(depart, Long.parseLong(id));
                if (crew != null) {
                    push(Long.parseLong(id), "departInfo", "delete", departInfo(depart, Long.parseLong(id)));
                    depart.getAsJsonArray("departCrews").remove(crew);
                    route("POST", "/groupchat/" + depart.get("groupChatId").getAsLong() + "/remove",
                            java.util.Collections.singletonMap("doctorId", java.util.Collections.singletonList(id)), headers);
                }
            }
            if (depart.getAsJsonArray("departCrews").size() == 0) {
                departs.remove(depart.get("departId").getAsLong()); // dismissed, or its last doctor left
            }
            pushToCrew(depart, "departCrew", depart);
            return ok(null);
        }
        if (path.matches("/depart/\\d+/patient/\\d+/add")) {
            // 添加到我的患者 (a department chat's 更多): one of the crew takes the department's patient as his own too, a
            // record of his (a new id, as a phone another doctor added is), pushed to his channels; one he has is refused.
            JsonObject depart = departs.get(Long.valueOf(parts[2]));
            JsonObject patient = patients.get(Long.valueOf(parts[4]));
            if (depart == null || !inDepart(depart, owner) || patient == null) {
                return fail(404, "患者不存在");
            }
            for (JsonObject known : patients.values()) {
                if (known.get("doctorId").getAsLong() == owner && (known == patient || known.has("phone") && known.get("phone").equals(patient.get("phone")))) {
                    return fail(6, "该患者已添加");
                }
            }
            JsonObject mine = patient.deepCopy();
            mine.addProperty("patientId", ++lastId);
            mine.addProperty("doctorId", owner);
            mine.addProperty("subscribeStatus", 1);
            mine.addProperty("created", System.currentTimeMillis());
            mine.addProperty("updated", System.currentTimeMillis());
            patients.put(lastId, mine);
            push(owner, "patient", withGroups(mine));
            return ok(null);
        }
        if (path.matches("/(patient|friend|groupchat)/\\d+/chat|/support")) {
            JsonObject message = message(parts[1], owner, parts.length > 2 ? Long.valueOf(parts[2]) : 0L, owner, first(form, "typ"), first(form, "guid"), first(form, "content"));
            message.addProperty("extra", first(form, "extra"));
            if (parts[1].equals("groupchat")) {
                pushToGroup(message);
            } else if (parts[1].equals("friend")) {
                push(message.get("to").getAsLong(), "friendMessage", message); // as an article shared to friends goes
            } else if (parts[1].equals("patient") && form.containsKey("departId")) {
                toDepart(message, Long.parseLong(first(form, "departId"))); // the department chat's send
            }
            JsonObject answer = ok(null);
            answer.add("message", message);
            return answer;
        }
        if (path.matches("/friend/\\d+/chat/\\d+") && method.equals("DELETE")) {
            // The doctor deletes a message of his chat with a friend, by deliverId.
            long friendId = Long.parseLong(parts[2]);
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject message = messages.get(i);
                long from = message.get("from").getAsLong(), to = message.get("to").getAsLong();
                if (message.get("kind").getAsString().equals("friend") && message.get("deliverId").getAsString().equals(parts[4])
                        && (from == owner && to == friendId || from == friendId && to == owner)) {
                    messages.remove(i);
                    return ok(null);
                }
            }
            return fail(404, "消息不存在");
        }
        if (path.matches("(/api)?/friend/chat")) {
            // An article or a note shared to friends (targetIds): a message in the chat with each, which
            // goes to the friend's and the doctor's open channels.
            for (String target : first(form, "targetIds").split(",")) {
                JsonObject message = message("friend", owner, Long.valueOf(target.trim()), owner, first(form, "typ"), UUID.randomUUID().toString(), first(form, "content"));
                push(owner, "friendMessage", message);
                push(message.get("to").getAsLong(), "friendMessage", message);
            }
            return ok(null);
        }
        if (path.matches("/api/groupchat/\\d+/chat")) {
            // An article or its note shared into a group from the share dialog: a message of the group, which goes to the
            // members' and the doctor's open channels (the dialog keeps none of it).
            JsonObject message = message("groupchat", owner, Long.parseLong(parts[3]), owner, first(form, "typ"), UUID.randomUUID().toString(), first(form, "content"));
            push(owner, "groupChatMessage", message);
            pushToGroup(message);
            return ok(null);
        }
        if (path.equals("/sync")) {
            // What changed after since: the doctor's patients (with their groups) and messages, by kind, the friends and the department's patients and messages.
            JsonObject changed = changes(doctor, form.containsKey("since") ? Long.parseLong(first(form, "since")) : 0);
            JsonObject answer = ok(null);
            for (String[] field : new String[][]{{"messages", "patientMessages"}, {"friendMessages", "friendMessages"}, {"supports", "xiaoxingMessages"}, {"patients", "patients"}, {"friends", "friends"}, {"departPatients", "departPatients"}, {"departMessages", "departMessages"}}) {
                answer.add(field[1], changed.get(field[0]));
            }
            return answer;
        }
        if (path.matches("/hongbao/\\d+(/take)?")) {
            // The doctor's red packet; taking it opens it.
            JsonObject hongbao = hongbaos.get(Long.valueOf(parts[2]));
            if (hongbao == null || hongbao.get("doctorId").getAsLong() != owner) {
                return fail(404, "红包不存在");
            }
            if (path.endsWith("/take")) {
                hongbao.addProperty("status", 1);
            }
            return ok(hongbao);
        }
        if (path.equals("/hospital/add")) {
            JsonObject hospital = new JsonObject();
            for (String field : new String[]{"name", "province", "city", "district"}) {
                if (form.containsKey(field)) {
                    hospital.addProperty(field, first(form, field));
                }
            }
            hospitals.add(hospital);
            JsonObject answer = ok(null);
            answer.add("hospital", hospital);
            return answer;
        }
        if (path.equals("/hospital/search/name")) {
            // The hospitals whose name holds the keyword, at most size of them.
            JsonArray found = new JsonArray();
            for (JsonObject hospital : hospitals) {
                if (found.size() < Integer.parseInt(first(form, "size")) && hospital.get("name").getAsString().contains(first(form, "name"))) {
                    found.add(hospital);
                }
            }
            JsonObject answer = ok(null);
            answer.add("hospitals", found);
            return answer;
        }
        if (path.matches("/patient/(batch|\\d+)/free")) {
            // The free follow-up of the doctor's patients named (or of the one in the path): the fields given, which make the
            // patient's service (trialService 0: none, so ended; 1: free for good; 2: free for trialDays days, trialMessages
            // messages, each 0 when unlimited), pushed to the doctor's channels; answers how many changed. With departId, by one
            // of the department's crew: the department's records of its patients, pushed to its crew.
            int count = 0;
            JsonObject depart = form.containsKey("departId") ? departs.get(Long.valueOf(first(form, "departId"))) : null;
            for (String id : !parts[2].equals("batch") ? java.util.Collections.singletonList(parts[2]) : form.containsKey("patientIds") ? form.get("patientIds") : new ArrayList<String>()) {
                JsonObject patient = patientOf(owner, first(form, "departId"), id);
                if (patient != null) {
                    for (String field : new String[]{"trialService", "trialDays", "trialMessages"}) {
                        patient.addProperty(field, Integer.valueOf(first(form, field)));
                    }
                    int trial = patient.get("trialService").getAsInt(), days = patient.get("trialDays").getAsInt();
                    patient.addProperty("subscribeStatus", trial == 0 ? 3 : trial == 1 ? 1 : 5);
                    patient.addProperty("endDate", trial == 2 && days > 0 ? System.currentTimeMillis() + days * 86400000L : 0);
                    patient.addProperty("consultMessageLeft", trial == 2 ? patient.get("trialMessages").getAsInt() : 0);
                    patient.addProperty("updated", System.currentTimeMillis());
                    if (depart != null) {
                        pushToCrew(depart, "departPatient", patient);
                    } else {
                        push(owner, "patient", withGroups(patient));
                    }
                    count++;
                }
            }
            JsonObject answer = ok(null);
            answer.addProperty("count", count);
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
            // One the doctor adds is the doctor's patient at once (1), as an accepted request is, and not on WeChat
            // (isWeixin false) as one who follows (/from/patient/request) is.
            patient.addProperty("subscribeStatus", 1);
            patient.addProperty("isWeixin", false);
            patient.addProperty("created", System.currentTimeMillis());
            patients.put(lastId, patient);
            JsonObject answer = ok(null);
            answer.add("patient", patient);
            return answer;
        }
        if (path.matches("/patient/\\d+(/info)?") && form.containsKey("departId")) {
            // A department's patient (departId): its fields go to the department's record, which is pushed
            // to its crew (departPatient), as the channel's departPatients gives it; deleted (DELETE), the record
            // is dropped, pushed of op delete. The name given (nickName) is the record's cname, which the app
            // shows as the patient's name.
            JsonObject follower = patientOf(owner, first(form, "departId"), parts[2]);
            if (follower == null) {
                return fail(404, "患者不存在");
            } else if (method.equals("DELETE")) {
                departPatients.remove(follower);
            } else {
                for (Map.Entry<String, List<String>> field : form.entrySet()) {
                    if (!field.getKey().equals("departId")) {
                        follower.addProperty(field.getKey().equals("nickName") ? "cname" : field.getKey(), field.getValue().get(0));
                    }
                }
            }
            follower.addProperty("updated", System.currentTimeMillis());
            pushToCrew(departs.get(follower.get("departId").getAsLong()), "departPatient", method.equals("DELETE") ? "delete" : null, follower);
            return ok(null);
        }
        if (path.matches("/patient/\\d+(/info|/favorite|/unfavorite)?")) {
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            if (method.equals("DELETE")) {
                patients.remove(Long.valueOf(parts[2]));
            } else if (parts.length == 3 || parts[3].equals("info")) {
                // As a department's patient's: the name given (nickName) is the cname, and the patient is pushed.
                for (Map.Entry<String, List<String>> field : form.entrySet()) {
                    if (!field.getKey().equals("departId")) {
                        patient.addProperty(field.getKey().equals("nickName") ? "cname" : field.getKey(), field.getValue().get(0));
                    }
                }
                patient.addProperty("updated", System.currentTimeMillis());
                push(owner, "patient", withGroups(patient));
            } else {
                patient.addProperty("favorite", parts[3].equals("favorite"));
            }
            patient.addProperty("updated", System.currentTimeMillis());
            return ok(null);
        }
        if (path.matches("/patient/\\d+/(block|unblock)")) {
            // The doctor blocks one of his patients (status 4: what the patient writes no longer reaches him) or takes
            // him back (the status he had before); the patient is pushed and given back. With departId, by one of its
            // crew: the department's record of its patient, pushed to its crew (departPatient).
            JsonObject patient = patientOf(owner, first(form, "departId"), parts[2]);
            if (patient == null) {
                return fail(404, "患者不存在");
            }
            if (parts[3].equals("block") && patient.get("subscribeStatus").getAsInt() != 4) {
                patient.add("statusBeforeBlock", patient.get("subscribeStatus"));
                patient.addProperty("subscribeStatus", 4);
            } else if (parts[3].equals("unblock") && patient.has("statusBeforeBlock")) {
                patient.add("subscribeStatus", patient.remove("statusBeforeBlock"));
            }
            patient.addProperty("updated", System.currentTimeMillis());
            if (patient.has("departId")) {
                pushToCrew(departs.get(patient.get("departId").getAsLong()), "departPatient", patient);
            } else {
                push(owner, "patient", withGroups(patient));
            }
            JsonObject answer = ok(null);
            answer.add("patient", patient);
            return answer;
        }
        if (path.matches("/patient/\\d+/time/message/add")) {
            // The doctor gives one of his patients another 图文 consult (a paid service, status 2, payment 3): as many more
            // messages as a consult of his 图文 service holds (/account/service's serviceDetail of typ 1; until he sets
            // it, the app's default of 20); the patient is pushed.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            addConsult(doctor, patient);
            return ok(null);
        }
        if (path.matches("/group/\\d+/update|/v2/group/\\d+")) {
            JsonObject group = groups.get(Long.valueOf(parts[2].equals("group") ? parts[3] : parts[2]));
            if (group == null || group.get("owner").getAsLong() != owner) {
                return fail(404, "分组不存在");
            }
            if (method.equals("DELETE")) {
                groups.remove(group.get("id").getAsLong());
                pushGroup(group, new JsonArray(), true);
                return ok(null);
            }
            if (parts[1].equals("group")) { // the group form sends all its patients; none chosen, the client sends no field
                form.putIfAbsent("patientIds", new ArrayList<String>());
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
                        nurse(group.has("departId") ? departs.get(group.get("departId").getAsLong()) : doctor, "group" + id, patientId);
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
            if (patients.containsKey(patientId) && patients.get(patientId).get("doctorId").getAsLong() == owner) {
                push(owner, "patient", withGroups(patients.get(patientId)));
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
            for (JsonElement expression : json(form).getAsJsonObject().getAsJsonArray("data")) {
                expression.getAsJsonObject().addProperty("doctorId", owner);
                expressions.add(expression);
            }
            return ok(new JsonPrimitive(expressions.size()));
        }
        if (path.equals("/action")) {
            // The app's event logs, a batch a request.
            for (JsonElement log : json(form).getAsJsonObject().getAsJsonArray("data")) {
                eventLogs.add(log);
            }
            return ok(new JsonPrimitive(eventLogs.size()));
        }
        if (path.equals("/account/preference")) {
            // Whether joining a department needs approval is the department's (its manager sends it with departId).
            JsonObject depart = form.containsKey("departId") ? departs.get(Long.valueOf(first(form, "departId"))) : null;
            if (depart != null && form.containsKey("needApprove")) {
                depart.addProperty("needApprove", Boolean.valueOf(first(form, "needApprove")));
                pushToCrew(depart, "departInfo", null);
                return ok(null);
            }
            // The doctor's settings, field by field as the settings screens send them.
            if (!doctor.has("preference")) {
                doctor.add("preference", new JsonObject());
            }
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                if (!field.getKey().equals("departId")) {
                    doctor.getAsJsonObject("preference").addProperty(field.getKey(), field.getValue().get(0));
                }
            }
            push(owner, "preference", doctor.get("preference"));
            return ok(null);
        }
        if (path.equals("/account/service")) {
            // The charged services of the doctor (or of the department named by departId), as sent.
            holder(doctor, first(form, "departId")).add(form.containsKey("departId") ? "service" + first(form, "departId") : "service", json(form));
            return ok(null);
        }
        if (path.equals("/account/coupon")) {
            // The doctor's QR card: where its image is (the front draws it).
            JsonObject answer = ok(null);
            answer.addProperty("url", "http://" + headers.getFirst("Host") + "/qr/" + doctor.get("serial").getAsString() + ".png");
            return answer;
        }
        if (path.equals("/account/supplies")) {
            // The materials for adding patients, each a page made from the doctor's profile and QR card.
            JsonArray supplies = new JsonArray();
            for (String[] material : new String[][]{{"二维码名片", "/page/supply/card"}, {"门诊海报", "/page/supply/poster"}}) {
                JsonObject supply = new JsonObject();
                supply.addProperty("name", material[0]);
                supply.addProperty("url", material[1]);
                supplies.add(supply);
            }
            return ok(supplies);
        }
        if (path.equals("/service/group")) {
            // The doctor's (or the department's, departId) price groups; one written (by the batch price page) gets an id, or replaces the one of its id.
            JsonObject keeper = holder(doctor, first(form, "departId"));
            JsonArray kept = keeper.has("priceGroups") ? keeper.getAsJsonArray("priceGroups") : new JsonArray();
            if (method.equals("POST")) {
                JsonObject group = json(form).getAsJsonObject();
                if (!group.has("id")) {
                    group.addProperty("id", ++lastId);
                }
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).getAsJsonObject().get("id").equals(group.get("id"))) {
                        kept.remove(i);
                    }
                }
                kept.add(group);
                keeper.add("priceGroups", kept);
            }
            JsonObject answer = ok(null);
            answer.add("groups", kept);
            return answer;
        }
        if (path.matches("/patient/batch/price/\\d+")) {
            // The doctor's patients named go into the price group.
            for (String id : form.get("patientIds")) {
                JsonObject patient = patients.get(Long.valueOf(id));
                if (patient != null && patient.get("doctorId").getAsLong() == owner) {
                    patient.addProperty("priceGroupId", Long.valueOf(parts[4]));
                }
            }
            return ok(null);
        }
        if (path.matches("/patient/\\d+/order/summary")) {
            // What the patient paid the doctor (or the department named by departId), newest first, each with its page.
            JsonArray list = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i);
                if (order.get("patientId").getAsString().equals(parts[2]) && (form.containsKey("departId")
                        ? order.has("departId") && order.get("departId").getAsString().equals(first(form, "departId")) : !order.has("departId") && order.get("doctorId").getAsLong() == owner)) {
                    JsonObject item = new JsonObject();
                    item.add("id", order.get("id"));
                    item.add("title", order.get("title"));
                    item.add("price", order.get("amount"));
                    item.add("created", order.get("created"));
                    item.addProperty("status", 1);
                    item.addProperty("detailUrl", "/page/order/" + order.get("id").getAsLong() + "/detail");
                    list.add(item);
                }
            }
            JsonObject summary = new JsonObject();
            summary.add("orders", list);
            return ok(summary);
        }
        if (path.matches("/patient/\\d+/services")) {
            // The services of the patient's price group, at its prices; for a patient in none, the charged services that
            // the doctor's settings (/account/service, a department's by departId) open, at their prices (fen); with what
            // the patient paid the doctor in all (/from/patient/{id}/pay), and with no service, the picture of the button
            // that opens them.
            JsonArray services = new JsonArray();
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            for (JsonElement group : doctor.has("priceGroups") ? doctor.getAsJsonArray("priceGroups") : new JsonArray()) {
                if (patient != null && group.getAsJsonObject().get("id").equals(patient.get("priceGroupId"))) {
                    for (JsonElement offered : group.getAsJsonObject().getAsJsonArray("services")) {
                        JsonObject service = new JsonObject();
                        service.add("serviceName", offered.getAsJsonObject().get("name"));
                        service.add("price", offered.getAsJsonObject().get("price"));
                        service.add("unit", offered.getAsJsonObject().get("unit"));
                        services.add(service);
                    }
                }
            }
            JsonElement settings = holder(doctor, first(form, "departId")).get(form.containsKey("departId") ? "service" + first(form, "departId") : "service");
            JsonObject opened = settings == null || services.size() > 0 ? new JsonObject() : settings.getAsJsonObject();
            String[][] offers = {{"包月咨询", "perMonth", "元/月"}, {"图文咨询", "perTime", "元/次"}, {"电话咨询", "perCall", "元/次"}};
            for (int i = 0; i < offers.length; i++) {
                if (opened.has(offers[i][1] + "Enabled") && !opened.get(offers[i][1] + "Enabled").getAsString().matches("false|0") && opened.has(offers[i][1] + "Price")) {
                    JsonObject offer = new JsonObject();
                    offer.addProperty("serviceId", i + 1);
                    offer.addProperty("serviceName", offers[i][0]);
                    offer.add("price", opened.get(offers[i][1] + "Price"));
                    offer.addProperty("unit", offers[i][2]);
                    offer.addProperty("url", "/page/service/" + (i + 1) + "/detail"); // the service's page for the patient
                    offer.addProperty("modifiable", true);
                    services.add(offer);
                }
            }
            long paid = 0;
            for (JsonObject order : orders) {
                paid += order.get("patientId").getAsString().equals(parts[2]) && order.get("doctorId").getAsLong() == owner ? order.get("amount").getAsLong() : 0;
            }
            JsonObject answer = ok(null);
            answer.add("patientServices", services);
            answer.addProperty("totalAmount", paid);
            answer.addProperty("openServicePic", services.size() > 0 ? null : "open_service.png");
            return answer;
        }
        if (path.equals("/account/certify")) {
            // The doctor's certification of typ (0 identity, 1 authority): a submit (its photos' urls, an invitor's
            // code) waits for review (status 1), which is pushed as the doctor's new status; GET gives it back.
            String typ = first(form, "typ");
            if (!doctor.has("certifies")) {
                doctor.add("certifies", new JsonObject());
            }
            if (method.equals("POST")) {
                JsonObject certify = new JsonObject();
                certify.addProperty("status", 1);
                certify.add("photos", new JsonArray());
                for (JsonElement image : new com.google.gson.JsonParser().parse(form.containsKey("images") ? first(form, "images") : "[]").getAsJsonArray()) {
                    certify.getAsJsonArray("photos").add(image.getAsJsonObject().get("picUrl"));
                }
                certify.addProperty("hasInvitor", form.containsKey("invitor"));
                doctor.getAsJsonObject("certifies").add(typ, certify);
                doctor.addProperty(typ.equals("1") ? "authCertifyStatus" : "certifyStatus", 1);
                push(owner, "doctor", doctor);
                return ok(null);
            }
            JsonObject answer = ok(null);
            answer.add("doctorCertify", doctor.getAsJsonObject("certifies").has(typ) ? doctor.getAsJsonObject("certifies").get(typ) : new JsonObject());
            return answer;
        }
        if (path.matches("/download/(patient|friend|groupChat)/message")) {
            // All the messages of one kind of the doctor's chats, again: a friend's to him and his group chats' too, as the channel's init gives them.
            JsonArray list = new JsonArray();
            for (JsonObject message : messages) {
                JsonObject chat = parts[2].equals("groupChat") ? groupChats.get(message.get("to").getAsLong()) : null;
                if ((message.get("doctorId").getAsLong() == owner || parts[2].equals("friend") && message.get("to").getAsLong() == owner
                        || chat != null && chat.getAsJsonArray("participants").contains(new JsonPrimitive(owner))) && message.get("kind").getAsString().equalsIgnoreCase(parts[2])) {
                    list.add(message);
                }
            }
            JsonObject answer = ok(null);
            answer.add("messages", list);
            return answer;
        }
        if (path.matches("/friend/search/by(Hospital|School)")) {
            // The other doctors of the doctor's hospital, or who went to a school of the doctor's education.
            JsonArray found = new JsonArray();
            for (JsonObject known : doctors.values()) {
                if (known != doctor && (path.endsWith("School") ? schoolmates(doctor, known) : known.has("hospital") && known.get("hospital").equals(doctor.get("hospital")))) {
                    found.add(searched(doctor, known));
                }
            }
            JsonObject answer = ok(null);
            answer.add("contacts", found);
            return answer;
        }
        if (path.equals("/friend/search") || path.equals("/friend/search/byPhones")) {
            // Doctors by serial, or the phone book's numbers each as its doctor (loginId -1: none).
            boolean byPhones = path.endsWith("byPhones");
            JsonArray found = new JsonArray();
            for (JsonElement pair : byPhones ? json(form).getAsJsonArray() : new JsonArray()) {
                JsonObject contact = pair.getAsJsonObject();
                contact.addProperty("loginId", -1);
                contact.addProperty("status", 2); // not a doctor here: to be invited
                found.add(contact);
            }
            for (JsonObject known : doctors.values()) {
                JsonObject contact = searched(doctor, known);
                for (int i = 0; i < found.size(); i++) {
                    if (known.has("phone") && known.get("phone").equals(found.get(i).getAsJsonObject().get("phone"))) {
                        found.set(i, contact);
                    }
                }
                if (known.get("serial").getAsString().equals(first(form, "serial"))) {
                    found.add(contact);
                }
            }
            JsonObject answer = ok(null);
            answer.add(byPhones ? "contacts" : "contact", byPhones ? found : found.size() > 0 ? found.get(0) : null);
            return answer;
        }
        if (path.matches("/account/(education|experience)/(new|\\d+)")) {
            // The doctor's education and work entries: added, changed and deleted by id.
            if (!doctor.has(parts[2])) {
                doctor.add(parts[2], new JsonObject());
            }
            JsonObject entries = doctor.getAsJsonObject(parts[2]);
            if (!parts[3].equals("new") && !entries.has(parts[3])) {
                return fail(404, "记录不存在");
            }
            doctor.addProperty("infoUpdated", System.currentTimeMillis());
            if (method.equals("DELETE")) {
                entries.remove(parts[3]);
                return ok(null);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", parts[3].equals("new") ? ++lastId : Long.parseLong(parts[3]));
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                entry.addProperty(field.getKey(), field.getValue().get(0));
            }
            entries.add(entry.get("id").getAsString(), entry);
            return ok(null);
        }
        if (path.equals("/account/password")) {
            if (!first(form, "oldpwd").equals(passwords.get(doctor.get("phone").getAsString()))) {
                return fail(2, "原密码错误");
            }
            passwords.put(doctor.get("phone").getAsString(), first(form, "newpwd"));
            return ok(null);
        }
        if (path.matches("/account/intros?(/\\d+)?")) {
            // The doctor's introductions: listed, written (a new one without id) and deleted; the doctor's info (its intro,
            // the newest) is pushed again.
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
            if (method.equals("DELETE") && !intros.remove(intro)) {
                return fail(404, "介绍不存在");
            }
            if (!method.equals("DELETE")) {
                if (intro == null) {
                    intro = new JsonObject();
                    intro.addProperty("id", ++lastId);
                    intro.addProperty("created", System.currentTimeMillis());
                    intros.add(intro);
                }
                intro.addProperty("title", first(form, "title"));
                intro.addProperty("content", first(form, "content"));
            }
            pushInfo(doctor);
            return ok(null);
        }
        if (path.matches("/friend/\\d+/(add|approve|delete)")) {
            // Friend requests and friends, kept as login ids on each doctor.
            JsonObject other = doctorById(Long.parseLong(parts[2]));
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
            if (parts[3].equals("add") && other.has("preference") && other.getAsJsonObject("preference").has("needApprove")
                    && other.getAsJsonObject("preference").get("needApprove").getAsString().equals("false")) {
                // One who set 加我为好友时需要验证 off (needApprove) is the asker's friend at once; both channels take the other as a friend (status 0).
                if (!other.getAsJsonArray("friendIds").contains(me)) {
                    other.getAsJsonArray("friendIds").add(me);
                    doctor.getAsJsonArray("friendIds").add(them);
                }
                for (JsonObject[] pair : new JsonObject[][]{{other, doctor}, {doctor, other}}) {
                    JsonObject friend = contact(pair[1]);
                    friend.addProperty("status", 0);
                    friend.add("updated", pair[1].has("updated") ? pair[1].get("updated") : pair[1].get("created"));
                    push(pair[0].get("loginId").getAsLong(), "friend", friend);
                }
                return ok(null);
            }
            if (parts[3].equals("add")) {
                if (!other.getAsJsonArray("requestIds").contains(me)) {
                    other.getAsJsonArray("requestIds").add(me);
                }
                // The asked doctor takes the request from the channel, as a friend packet of status 2.
                JsonObject asking = contact(doctor);
                asking.addProperty("status", 2);
                asking.add("updated", doctor.has("updated") ? doctor.get("updated") : doctor.get("created"));
                push(other.get("loginId").getAsLong(), "friend", asking);
                return ok(null);
            }
            if (parts[3].equals("delete")) {
                if (!doctor.getAsJsonArray("friendIds").remove(them) || !other.getAsJsonArray("friendIds").remove(me)) {
                    return fail(404, "不是好友");
                }
                // The other doctor's channels drop the doctor, as a friend packet of op delete.
                push(them.getAsLong(), "friend", "delete", contact(doctor));
                return ok(null);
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
            friend.add("updated", other.has("updated") ? other.get("updated") : other.get("created"));
            // The asker takes the new friend from the channel, as its friend packet.
            JsonObject asked = contact(doctor);
            asked.addProperty("status", 0);
            asked.add("updated", doctor.has("updated") ? doctor.get("updated") : doctor.get("created"));
            push(other.get("loginId").getAsLong(), "friend", asked);
            JsonObject answer = ok(null);
            answer.add("friend", friend);
            return answer;
        }
        if (path.matches("/friend/\\d+/referral/\\d+")) {
            // A patient referred to a friend: the friend gets it as a referral message (typ 5) of their chat.
            long friendId = Long.parseLong(parts[2]);
            JsonObject patient = patients.get(Long.valueOf(parts[4])), friend = doctorById(friendId);
            if (friend == null || !doctor.has("friendIds") || !doctor.getAsJsonArray("friendIds").contains(new JsonPrimitive(friendId))) {
                return fail(400, "好友不存在");
            }
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            JsonObject referral = new JsonObject();
            referral.addProperty("referralId", ++lastId);
            referral.addProperty("fromId", owner);
            referral.add("fromName", doctor.get("name"));
            referral.addProperty("targetId", friendId);
            referral.add("targetName", friend.get("name"));
            referral.add("name", patient.get("name"));
            referral.add("thumbnail", patient.get("thumbnail"));
            referral.addProperty("remarks", first(form, "remarks"));
            JsonObject message = message("friend", owner, friendId, owner, null, UUID.randomUUID().toString(), referral.toString());
            message.addProperty("typ", 5);
            push(friendId, "friendMessage", message);
            return ok(null);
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
        if (path.matches("/clinic(/info)?(/\\d+)?")) {
            // A clinic's info by type (price, address, note): written field by field, listed (a row for each
            // service type of the doctor's clinic), and dropped when the doctor deletes the clinic.
            if (!doctor.has("clinicInfos")) {
                doctor.add("clinicInfos", new JsonArray());
            }
            JsonArray infos = doctor.getAsJsonArray("clinicInfos");
            String clinicId = parts.length > 2 && parts[2].matches("\\d+") ? parts[2] : parts.length > 3 ? parts[3] : first(form, "clinicId");
            JsonObject clinic = clinicId == null ? null : clinics.get(Long.valueOf(clinicId));
            JsonArray ofClinic = new JsonArray();
            for (JsonElement info : infos) {
                if (info.getAsJsonObject().get("clinicId").getAsString().equals(clinicId)) {
                    ofClinic.add(info);
                }
            }
            if (method.equals("DELETE")) {
                if (clinic != null && clinic.get("doctorId").getAsLong() != owner) {
                    return fail(404, "门诊不存在");
                }
                for (JsonElement info : ofClinic) {
                    infos.remove(info);
                }
                clinics.remove(Long.valueOf(clinicId));
                return ok(null);
            }
            List<String> types = new ArrayList<>(clinic != null && clinic.get("doctorId").getAsLong() == owner ? java.util.Arrays.asList(SERVICE_TYPES) : new ArrayList<String>());
            if (!method.equals("GET")) {
                types.add(first(form, "typ"));
            }
            JsonObject info = null;
            for (String type : types) {
                info = null;
                for (JsonElement known : ofClinic) {
                    if (known.getAsJsonObject().get("typ").getAsString().equals(type)) {
                        info = known.getAsJsonObject();
                    }
                }
                if (info == null) {
                    info = new JsonObject();
                    info.addProperty("id", ++lastId);
                    info.addProperty("clinicId", Long.valueOf(clinicId));
                    info.addProperty("doctorId", owner);
                    info.addProperty("typ", type);
                    infos.add(info);
                    ofClinic.add(info);
                }
            }
            if (method.equals("GET")) {
                JsonObject data = new JsonObject();
                data.add("clinicInfos", ofClinic);
                return ok(data);
            }
            for (String field : new String[]{"price", "address", "extraNote"}) {
                if (form.containsKey(field)) {
                    info.addProperty(field, first(form, field));
                }
            }
            return ok(null);
        }
        if (path.equals("/medical/center")) {
            // The medical centre: its last banner and its items, as the operations staff put them.
            JsonObject answer = ok(null);
            JsonArray banners = catalogue.get("medicalBanner");
            answer.add("banner", banners == null ? null : banners.get(banners.size() - 1));
            answer.add("items", catalogue.containsKey("medical") ? catalogue.get("medical") : new JsonArray());
            return answer;
        }
        if (path.matches("/clinic/plan|/schedule(/.*)?|/weekly/.*|/booking/cancel|/room/schedule/list")) {
            // The doctor's clinics: their plans (one kind at a time, weekly or by day), the schedules
            // made from them with their bookings, and the weekly settings that make schedules.
            JsonObject body = form.containsKey("json") ? json(form).getAsJsonObject() : new JsonObject();
            JsonObject schedule = path.matches("/schedule/\\d+(/\\d+)?") ? schedules.get(Long.valueOf(parts[2])) : null;
            String clinicId = body.has("clinicId") ? body.get("clinicId").getAsString() : path.matches("/schedule/(count/\\d+|\\d+/\\d+)") ? parts[parts.length - 1]
                    : path.matches("/schedule/\\d+") && schedule != null ? schedule.get("clinicId").getAsString() : first(form, "clinicId");
            JsonObject clinic = clinicId == null ? null : clinics.get(Long.valueOf(clinicId));
            if (clinic == null || clinic.get("doctorId").getAsLong() != owner || schedule != null && !schedule.get("clinicId").getAsString().equals(clinicId)) {
                return fail(404, "门诊不存在");
            }
            JsonObject data = new JsonObject();
            List<JsonObject> ofClinic = new ArrayList<>();
            for (JsonObject held : schedules.values()) {
                if (held.get("clinicId").getAsString().equals(clinicId) && !held.get("deleted").getAsBoolean()) {
                    ofClinic.add(held);
                }
            }
            if (path.equals("/clinic/plan")) {
                clinic.add("plans", body.getAsJsonArray("clinicPlan"));
                for (JsonElement plan : clinic.getAsJsonArray("plans")) {
                    plan.getAsJsonObject().addProperty("clinicId", clinic.get("id").getAsLong());
                }
                data.add("clinicPlan", clinic.get("plans"));
            } else if (path.startsWith("/schedule/count/")) {
                data.addProperty("scheduleCount", ofClinic.size());
            } else if (path.equals("/schedule/weekly/list")) {
                // A weekly setting for each weekly plan (id 0 while none is saved), with the schedules it made.
                data.add("weeklySchedules", new JsonArray());
                for (JsonElement element : clinic.getAsJsonArray("plans")) {
                    JsonObject plan = element.getAsJsonObject(), weekly = null;
                    for (JsonObject held : weeklies.values()) {
                        weekly = plan.get("typ").getAsInt() == 0 && held.get("clinicId").getAsString().equals(clinicId) && held.get("dayOfWeek").equals(plan.get("day"))
                                && held.get("partOfDay").equals(plan.get("partOfDay")) ? held : weekly;
                    }
                    if (plan.get("typ").getAsInt() == 0) {
                        if (weekly == null) {
                            weekly = new JsonObject();
                            weekly.addProperty("clinicId", clinic.get("id").getAsLong());
                            weekly.addProperty("doctorId", owner);
                            weekly.add("dayOfWeek", plan.get("day"));
                            weekly.add("partOfDay", plan.get("partOfDay"));
                            weekly.add("serviceType", plan.get("serviceType"));
                        }
                        JsonObject model = new JsonObject();
                        model.add("weekly", weekly);
                        model.add("schedules", new JsonArray());
                        for (JsonObject held : ofClinic) {
                            if (held.has("weeklyId") && held.get("weeklyId").equals(weekly.get("id"))) {
                                model.getAsJsonArray("schedules").add(held);
                            }
                        }
                        data.getAsJsonArray("weeklySchedules").add(model);
                    }
                }
            } else if (path.equals("/schedule/month/list") || path.equals("/schedule/clinic/list")) {
                // By day: each plan's schedule (id 0 while none is set); a joint hospital's are all its schedules.
                data.add("schedules", new JsonArray());
                for (JsonElement element : path.endsWith("/month/list") ? clinic.getAsJsonArray("plans") : new JsonArray()) {
                    JsonObject plan = element.getAsJsonObject(), found = null;
                    for (JsonObject held : ofClinic) {
                        found = held.get("day").equals(plan.get("day")) && held.get("partOfDay").equals(plan.get("partOfDay")) ? held : found;
                    }
                    if (found == null && plan.get("typ").getAsInt() == 1) {
                        found = clinicSchedule(clinic, plan);
                        found.addProperty("id", 0);
                    }
                    if (found != null) {
                        data.getAsJsonArray("schedules").add(found);
                    }
                }
                for (JsonObject held : path.endsWith("/clinic/list") ? ofClinic : new ArrayList<JsonObject>()) {
                    data.getAsJsonArray("schedules").add(held);
                }
            } else if (path.equals("/schedule/default")) {
                // A new schedule's defaults: the address that the clinic info of its service type gives, else the clinic's.
                JsonObject defaults = new JsonObject();
                defaults.addProperty("clinicId", clinic.get("id").getAsLong());
                defaults.addProperty("serviceType", first(form, "serviceType"));
                defaults.add("address", clinic.get("address"));
                for (JsonElement info : doctor.has("clinicInfos") ? doctor.getAsJsonArray("clinicInfos") : new JsonArray()) {
                    if (info.getAsJsonObject().get("clinicId").getAsString().equals(clinicId) && info.getAsJsonObject().get("typ").getAsString().equals(String.valueOf(first(form, "serviceType")))
                            && info.getAsJsonObject().has("address")) {
                        defaults.add("address", info.getAsJsonObject().get("address"));
                    }
                }
                data.add("schedule", defaults);
            } else if (path.equals("/schedule")) {
                // A schedule set (id 0: a new one) or changed.
                JsonObject held = body.get("id").getAsLong() > 0 ? schedules.get(body.get("id").getAsLong()) : clinicSchedule(clinic, body);
                if (held == null || !held.get("clinicId").getAsString().equals(clinicId)) {
                    return fail(404, "排班不存在");
                }
                schedules.put(held.get("id").getAsLong(), held);
                for (String field : new String[]{"day", "partOfDay", "serviceType", "scheduleMode", "quantity", "startTime", "endTime", "interval", "bookingPrice", "discountPrice", "payType", "address", "remark"}) {
                    held.add(field, body.get(field));
                }
                data.add("schedule", held);
            } else if (schedule != null) {
                // One schedule with its bookings; deleting closes it.
                schedule.addProperty("deleted", method.equals("DELETE"));
                data.add("schedule", schedule);
            } else if (path.equals("/weekly/update")) {
                // A weekly setting kept (id 0: a new one), with a schedule for each date it names.
                JsonObject weekly = body.get("id").getAsLong() > 0 ? weeklies.get(body.get("id").getAsLong()) : new JsonObject();
                if (weekly == null) {
                    return fail(404, "周模板不存在");
                }
                JsonArray dates = body.has("needCreatedDate") ? body.getAsJsonArray("needCreatedDate") : new JsonArray();
                body.remove("needCreatedDate");
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    weekly.add(field.getKey(), field.getValue());
                }
                if (!weekly.has("weeklyId")) {
                    weekly.addProperty("id", ++lastId);
                    weekly.addProperty("weeklyId", lastId);
                    weeklies.put(lastId, weekly);
                }
                weekly.addProperty("doctorId", owner);
                for (JsonElement date : dates) {
                    JsonObject made = clinicSchedule(clinic, weekly);
                    made.add("day", date);
                    made.add("weeklyId", weekly.get("id"));
                    schedules.put(made.get("id").getAsLong(), made);
                }
                data.add("weekly", weekly);
            } else if (path.matches("/weekly/\\d+")) {
                data.add("weekly", weeklies.get(Long.valueOf(parts[2])));
            } else if (path.equals("/schedule/list")) {
                // The bookings of the next three days, and all the clinic's schedules.
                data.add("bookings", new JsonArray());
                data.add("schedules", new JsonArray());
                for (JsonObject held : ofClinic) {
                    data.getAsJsonArray("schedules").add(held);
                    for (JsonElement booking : held.getAsJsonArray("booking")) {
                        long daysOff = dateOf(System.currentTimeMillis()).until(dateOf(held.get("day").getAsLong()), java.time.temporal.ChronoUnit.DAYS);
                        if (booking.getAsJsonObject().get("bookingStatus").getAsInt() == 1 && daysOff >= 0 && daysOff < 3) {
                            data.getAsJsonArray("bookings").add(booking);
                        }
                    }
                }
            } else if (path.equals("/booking/cancel")) {
                // The doctor cancels bookings of the clinic; answers those cancelled.
                data.add("bookIds", new JsonArray());
                for (JsonObject held : ofClinic) {
                    for (JsonElement element : held.getAsJsonArray("booking")) {
                        JsonObject booking = element.getAsJsonObject();
                        if (body.getAsJsonArray("bookIds").contains(booking.get("id")) && booking.get("bookingStatus").getAsInt() == 1) {
                            booking.addProperty("bookingStatus", 2);
                            booking.addProperty("cancelable", false);
                            held.addProperty("bookingCount", held.get("bookingCount").getAsInt() - 1);
                            data.getAsJsonArray("bookIds").add(booking.get("id"));
                        }
                    }
                }
            } else if (path.equals("/room/schedule/list")) {
                // A joint hospital's rooms on the day, each part of the day open, with the times already set.
                long day = Long.parseLong(first(form, "day"));
                data.addProperty("day", day);
                data.add("rooms", new JsonArray());
                for (JsonElement name : clinic.getAsJsonArray("rooms")) {
                    JsonObject room = new JsonObject();
                    room.addProperty("id", data.getAsJsonArray("rooms").size() + 1);
                    room.add("name", name);
                    room.add("bookableTimes", new JsonArray());
                    for (int partOfDay : new int[]{1, 2, 4}) {
                        JsonObject part = new JsonObject();
                        part.addProperty("partOfDay", partOfDay);
                        part.addProperty("roomStatus", 1);
                        part.add("bookings", new JsonArray());
                        for (JsonObject held : ofClinic) {
                            if (held.get("partOfDay").getAsInt() == partOfDay && dateOf(held.get("day").getAsLong()).equals(dateOf(day))) {
                                JsonObject taken = new JsonObject();
                                taken.add("startTime", held.get("startTime"));
                                taken.add("endTime", held.get("endTime"));
                                part.getAsJsonArray("bookings").add(taken);
                            }
                        }
                        room.getAsJsonArray("bookableTimes").add(part);
                    }
                    data.getAsJsonArray("rooms").add(room);
                }
            } else {
                return null;
            }
            return ok(data);
        }
        if (path.equals("/config/version")) {
            // No release newer than the app's own is held here.
            JsonObject answer = ok(null);
            answer.add("versions", new JsonArray());
            return answer;
        }
        if (path.matches("/config/(title|major|cities|department)")) {
            // The choosers' lists: departments, titles, majors (and other fields of study) by group, and the provinces with their
            // cities and districts by name (the served china-area-data, each code's places under it).
            JsonObject answer = ok(null);
            if (path.endsWith("department")) {
                // Each top department with the departments under it.
                JsonObject departments = new JsonObject();
                for (String[] row : DEPARTMENTS) {
                    departments.add(row[0], new com.google.gson.Gson().toJsonTree(java.util.Arrays.copyOfRange(row, 1, row.length)));
                }
                answer.add("departments", departments);
            } else if (path.endsWith("title")) {
                answer.add("titles", new com.google.gson.Gson().toJsonTree(new String[]{"主任医师", "副主任医师", "主治医师", "住院医师"}));
            } else if (path.endsWith("major")) {
                answer.add("majors", new com.google.gson.JsonParser().parse("{'临床医学':['内科学','外科学','妇产科学','儿科学','神经病学'],'中医学':['中医内科学','针灸推拿学'],'口腔医学':['口腔临床医学']}"));
                answer.add("majorOthers", new com.google.gson.JsonParser().parse("{'医学相关':['护理学','药学','医学影像学']}"));
            } else {
                JsonObject areas = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(LocalBackend.class.getResourceAsStream("china-area-data.json"),
                        java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject(), cities = new JsonObject();
                for (Map.Entry<String, JsonElement> province : areas.getAsJsonObject("86").entrySet()) {
                    JsonObject ofProvince = new JsonObject();
                    for (Map.Entry<String, JsonElement> city : (areas.has(province.getKey()) ? areas.getAsJsonObject(province.getKey()) : new JsonObject()).entrySet()) {
                        JsonArray districts = new JsonArray();
                        for (Map.Entry<String, JsonElement> district : (areas.has(city.getKey()) ? areas.getAsJsonObject(city.getKey()) : new JsonObject()).entrySet()) {
                            districts.add(district.getValue());
                        }
                        ofProvince.add(city.getValue().getAsString(), districts);
                    }
                    cities.add(province.getValue().getAsString(), ofProvince);
                }
                answer.add("cities", cities);
            }
            return answer;
        }
        if (path.equals("/hospital/search/location")) {
            // The hospitals held in the district asked for (added with their province, city and district).
            JsonArray found = new JsonArray();
            for (JsonObject hospital : hospitals) {
                if (filed(hospital, "province", first(form, "province")) && filed(hospital, "city", first(form, "city")) && filed(hospital, "district", first(form, "district"))) {
                    found.add(hospital);
                }
            }
            JsonObject answer = ok(null);
            answer.add("hospitals", found);
            return answer;
        }
        if (path.matches("/patient/\\d+/diagnosis/(new|list|\\d+)|/history/diagnosis")) {
            // A patient's diagnoses (ICD entries) by the doctor, in the doctor's or a department's (departId) name: added,
            // deleted, listed; the history: the patient's, the doctor's and the department's, each diagnosis once.
            String patientId = path.startsWith("/history") ? first(form, "patientId") : parts[2], departId = first(form, "departId");
            if (parts.length > 4 && parts[4].equals("new")) {
                JsonObject diagnosis = json(form).getAsJsonObject();
                diagnosis.addProperty("id", ++lastId);
                diagnosis.addProperty("patientId", Long.valueOf(patientId));
                diagnosis.addProperty("doctorId", owner);
                if (departId != null) {
                    diagnosis.addProperty("departId", departId);
                }
                diagnosis.addProperty("created", System.currentTimeMillis());
                diagnoses.add(diagnosis);
                return ok(diagnosis);
            }
            JsonObject lists = new JsonObject();
            for (String list : new String[]{"diagnosisList", "patientList", "doctorList", "departmentList"}) {
                lists.add(list, new JsonArray());
            }
            for (JsonObject diagnosis : new ArrayList<>(diagnoses)) {
                boolean ofPatient = diagnosis.get("patientId").getAsString().equals(patientId), byDoctor = diagnosis.get("doctorId").getAsLong() == owner;
                if (method.equals("DELETE") && byDoctor && diagnosis.get("id").getAsString().equals(parts[4])) {
                    diagnoses.remove(diagnosis);
                }
                String[] into = path.endsWith("/list") ? new String[]{ofPatient && byDoctor && filed(diagnosis, "departId", departId) == (departId != null) ? "diagnosisList" : null}
                        : new String[]{ofPatient ? "patientList" : null, byDoctor ? "doctorList" : null, departId != null && filed(diagnosis, "departId", departId) ? "departmentList" : null};
                for (String list : into) {
                    boolean held = false;
                    for (JsonElement known : list == null ? new JsonArray() : lists.getAsJsonArray(list)) {
                        held |= known.getAsJsonObject().get("name").equals(diagnosis.get("name"));
                    }
                    if (list != null && !held) {
                        lists.getAsJsonArray(list).add(diagnosis);
                    }
                }
            }
            return method.equals("DELETE") ? ok(null) : ok(lists);
        }
        if (path.matches("/casebook/template(/\\d+/update)?")) {
            // The doctor's case book template (or the department's, by departId): the fields a new case book starts
            // with, at first the default ones (locked); saving a case book to it replaces its fields.
            String key = "casebookTemplate" + (first(form, "departId") == null ? "" : first(form, "departId"));
            if (!doctor.has(key)) {
                JsonObject template = new JsonObject();
                template.addProperty("id", ++lastId);
                template.add("properties", new JsonArray());
                for (String[] field : new String[][]{{"诊断", "4"}, {"主诉", "0"}, {"现病史", "0"}, {"辅助检查", "3"}}) {
                    JsonObject property = new JsonObject();
                    property.addProperty("name", field[0]);
                    property.addProperty("type", Integer.valueOf(field[1]));
                    property.addProperty("locked", true);
                    template.getAsJsonArray("properties").add(property);
                }
                doctor.add(key, template);
            }
            JsonObject template = doctor.getAsJsonObject(key);
            if (path.endsWith("/update")) {
                template.add("properties", json(form).getAsJsonObject().get("properties"));
            }
            JsonObject data = new JsonObject();
            data.add("casebookTemplates", new JsonArray());
            data.getAsJsonArray("casebookTemplates").add(template);
            return ok(data);
        }
        if (path.matches("(/v2)?/patient/\\d+/(casebook|book)/(new|update)|/patient/\\d+/(casebook|book)/\\d+")) {
            // A case book of a patient, kept as its entry of the patient's timeline: a note with its photos (book,
            // type 0) or a record's fields (casebook, type 1), as a JSON body or the note's form fields. A record is
            // kept as written (read back by its id, updated, deleted); its entry shows the fields that hold a value
            // (a date as yyyy-MM-dd, diagnoses as name(code)) and the pictures of its picture fields. A note is updated and deleted so too.
            JsonObject book = form.containsKey("json") ? json(form).getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, List<String>> field : form.containsKey("json") ? new HashMap<String, List<String>>().entrySet() : form.entrySet()) {
                book.addProperty(field.getKey(), field.getValue().get(0));
            }
            // A picture is kept as the server knows it (its url at the file cloud), not by the sending phone's own file
            // (path), which the sync deletes once sent: the app shows a picture by its path when it has one.
            List<JsonElement> pictureLists = new ArrayList<>();
            pictureLists.add(book.get("images"));
            for (JsonElement property : book.has("properties") && book.get("properties").isJsonArray() ? book.getAsJsonArray("properties") : new JsonArray()) {
                pictureLists.add(property.getAsJsonObject().get("images"));
            }
            for (JsonElement pictures : pictureLists) {
                for (JsonElement picture : pictures != null && pictures.isJsonArray() ? pictures.getAsJsonArray() : new JsonArray()) {
                    picture.getAsJsonObject().remove("path");
                }
            }
            JsonObject entry = null;
            for (JsonObject held : books) {
                if (held.has("casebook") == path.contains("casebook") && held.get("doctorId").getAsLong() == owner
                        && held.get("refId").getAsString().equals(path.endsWith("/update") ? String.valueOf(book.get("id")) : parts[4])) {
                    entry = held;
                }
            }
            if (!path.endsWith("/new") && entry == null) {
                return fail(404, "病历不存在");
            }
            if (path.matches(".*/\\d+") && method.equals("DELETE")) {
                books.remove(entry);
                return ok(null);
            } else if (path.matches(".*/\\d+")) {
                JsonObject data = new JsonObject();
                data.add("casebook", entry.get("casebook"));
                return ok(data);
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("id", ++lastId);
                entry.addProperty("refId", lastId);
                entry.addProperty("refType", path.contains("casebook") ? 1 : 0);
                entry.addProperty("patientId", Long.valueOf(parts[parts[1].equals("v2") ? 3 : 2]));
                entry.addProperty("doctorId", owner);
                entry.add("departmentId", form.containsKey("departId") ? new JsonPrimitive(Long.valueOf(first(form, "departId"))) : null);
                entry.addProperty("created", System.currentTimeMillis());
                books.add(entry);
            }
            for (String[] field : new String[][]{{"note", "title"}, {"images", "images"}, {"properties", "properties"}, {"visited", "visited"}}) {
                entry.add(field[1], book.get(field[0]));
            }
            if (path.contains("casebook")) {
                book.add("id", entry.get("refId"));
                book.add("patientId", entry.get("patientId"));
                book.add("doctorId", entry.get("doctorId"));
                entry.add("casebook", book);
                JsonArray shown = new JsonArray(), pictures = new JsonArray();
                for (JsonElement element : book.has("properties") ? book.getAsJsonArray("properties") : new JsonArray()) {
                    JsonObject property = element.getAsJsonObject();
                    String value = property.has("value") && !property.get("value").isJsonNull() ? property.get("value").getAsString() : "";
                    int type = property.get("type").getAsInt();
                    if (type == 3 && property.has("images") && property.get("images").isJsonArray()) {
                        pictures.addAll(property.getAsJsonArray("images"));
                    } else if (type == 4 && property.has("icd10s") && property.get("icd10s").isJsonArray()) {
                        for (JsonElement icd : property.getAsJsonArray("icd10s")) {
                            JsonObject diagnosis = icd.getAsJsonObject();
                            value += diagnosis.get("name").getAsString() + (diagnosis.has("code") ? "(" + diagnosis.get("code").getAsString() + ")" : "");
                        }
                    } else if (type == 2 && !value.isEmpty()) {
                        value = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date(Long.parseLong(value)));
                    }
                    if (type != 3 && !value.trim().isEmpty()) {
                        JsonObject row = new JsonObject();
                        row.add("name", property.get("name"));
                        row.addProperty("value", value);
                        shown.add(row);
                    }
                }
                entry.add("properties", shown);
                entry.add("images", pictures);
            }
            JsonObject data = new JsonObject();
            data.add("timeline", entry);
            return ok(data);
        }
        if (path.equals("/account/friends")) {
            // The doctors who signed up with the doctor's serial as their invitor.
            JsonArray invited = new JsonArray();
            for (JsonObject known : doctors.values()) {
                if (known.has("invitor") && known.get("invitor").equals(doctor.get("serial"))) {
                    JsonObject friend = new JsonObject();
                    friend.add("name", known.get("name"));
                    friend.add("phone", known.get("phone"));
                    friend.add("avatar", known.get("thumbnail"));
                    friend.addProperty("certified", known.has("certifyStatus") && known.get("certifyStatus").getAsInt() == 3);
                    invited.add(friend);
                }
            }
            JsonObject answer = ok(null);
            answer.add("friends", invited);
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
            if (feed.get("departId").isJsonNull()) {
                pushInfo(doctor); // the 我 tab's 我的主页 shows it
            }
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
            pushInfo(doctor);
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
        if (path.equals("/assistant/message")) {
            // 智能小护士's page: the automatic message of an event (key: first, service{typ}, group{id}), kept by the doctor or
            // the department (departId), from the doctor who wrote it.
            JsonObject holder = holder(doctor, first(form, "departId")), kept = new JsonObject();
            if (!holder.has("assistant")) {
                holder.add("assistant", new JsonObject());
            }
            kept.addProperty("content", first(form, "content"));
            kept.addProperty("from", owner);
            if (first(form, "content") == null || first(form, "content").trim().isEmpty()) {
                holder.getAsJsonObject("assistant").remove(first(form, "key")); // emptied: the event has none (未设置)
            } else {
                holder.getAsJsonObject("assistant").add(first(form, "key"), kept);
            }
            return ok(kept);
        }
        if (path.matches("(/api)?/patient/chat")) {
            // One text sent to several patients (targetIds and guids, comma-separated; an article shared
            // to patients comes without guids: the backend gives them), one message each, which goes to the doctor's open channels.
            String[] targets = first(form, "targetIds").split(",");
            String[] guids = form.containsKey("guids") ? first(form, "guids").split(",") : new String[targets.length];
            for (int i = 0; i < targets.length; i++) {
                push(owner, "message", message("patient", owner, Long.valueOf(targets[i]), owner, first(form, "typ"), guids[i] == null ? UUID.randomUUID().toString() : guids[i], first(form, "content")));
            }
            // The send is kept as the doctor's group-send task, which the sent list reads back.
            JsonObject task = new JsonObject();
            task.addProperty("id", ++lastId);
            for (String field : new String[]{"typ", "content", "extra"}) {
                task.addProperty(field, first(form, field));
            }
            task.addProperty("patientIds", first(form, "targetIds"));
            task.addProperty("guid", first(form, "guids"));
            task.addProperty("total", targets.length);
            task.addProperty("status", 2); // its messages have all gone out
            task.addProperty("created", System.currentTimeMillis());
            if (!doctor.has("groupSendTasks")) {
                doctor.add("groupSendTasks", new JsonArray());
            }
            doctor.getAsJsonArray("groupSendTasks").add(task);
            return ok(null);
        }
        if (path.equals("/message/query")) {
            // The doctor's messages asked for by deliverId ({"deliverIds": [...]}).
            JsonArray asked = json(form).getAsJsonObject().getAsJsonArray("deliverIds");
            JsonArray found = new JsonArray();
            for (JsonObject message : messages) {
                if (message.get("doctorId").getAsLong() == owner && asked.contains(message.get("deliverId"))) {
                    found.add(message);
                }
            }
            JsonObject data = new JsonObject();
            data.add("messages", found);
            return ok(data);
        }
        if (path.equals("/groupsend/task")) {
            // The doctor's group-send tasks, newest first, 20 a page, older than since when given.
            long since = form.containsKey("since") && Long.parseLong(first(form, "since")) > 0 ? Long.parseLong(first(form, "since")) : Long.MAX_VALUE;
            JsonArray tasks = new JsonArray();
            JsonArray all = doctor.has("groupSendTasks") ? doctor.getAsJsonArray("groupSendTasks") : new JsonArray();
            int older = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("created").getAsLong() < since && older++ < 20) {
                    tasks.add(all.get(i));
                }
            }
            JsonObject page = new JsonObject();
            page.add("tasks", tasks);
            page.addProperty("hasMore", older > 20);
            return ok(page);
        }
        if (path.matches("(/api)?/call/\\d+/feedback")) {
            // The doctor's rating of a call, by call id.
            if (!doctor.has("callFeedback")) {
                doctor.add("callFeedback", new JsonObject());
            }
            doctor.getAsJsonObject("callFeedback").addProperty(path.replaceAll("\\D+", ""), first(form, "score"));
            return ok(null);
        }
        if (path.matches("(/api)?/(doctor/call|phone/\\d+/consult)")) {
            // In place of the telephony line: the private call asked for (the doctor's phone to a patient's or a
            // doctor's, for a phone consult when named) is kept, and the line that will ring the doctor is answered;
            // the line rings the doctor's phone, then the other (each phone's outbox says so).
            JsonObject call = new JsonObject();
            call.addProperty("callId", ++lastId);
            for (String field : new String[]{"fromPhone", "toPhone", "toLoginId", "patientId"}) {
                call.addProperty(field, first(form, field));
            }
            call.addProperty("consultId", path.endsWith("/consult") ? path.replaceAll("\\D+", "") : null);
            if (!doctor.has("calls")) {
                doctor.add("calls", new JsonArray());
            }
            doctor.getAsJsonArray("calls").add(call);
            outbox.put(first(form, "fromPhone"), "call:" + CALL_LINE);
            outbox.put(first(form, "toPhone"), "call:" + CALL_LINE);
            JsonObject answer = ok(null);
            answer.addProperty("phone", CALL_LINE);
            answer.add("callId", call.get("callId"));
            return answer;
        }
        if (path.matches("/event/(new|\\d+)")) {
            // The doctor's schedule events (or a department's, by departId): added, changed and deleted,
            // each pushed as the app stores it (event, or departEvent to the department's crew).
            String departId = first(form, "departId");
            JsonObject event = parts[2].equals("new") ? new JsonObject() : events.get(Long.valueOf(parts[2]));
            if (event == null || !parts[2].equals("new") && (!String.valueOf(departId).equals(String.valueOf(filedUnder(event, "departId"))) || departId == null && event.get("doctorId").getAsLong() != owner)) {
                return fail(404, "日程不存在");
            }
            if (parts[2].equals("new")) {
                event.addProperty("id", ++lastId);
                event.addProperty("doctorId", owner);
                events.put(lastId, event);
            }
            if (!parts[2].equals("new") && !method.equals("DELETE")) {
                // A change sends the edit form's event: a reminder it leaves out is none (0).
                event.addProperty("alertDate", 0);
                event.addProperty("patientAlertDate", 0);
            }
            for (Map.Entry<String, List<String>> field : form.entrySet()) {
                event.addProperty(field.getKey(), field.getValue().get(0));
            }
            event.addProperty("deleted", method.equals("DELETE"));
            event.addProperty("updated", System.currentTimeMillis());
            if (method.equals("DELETE")) {
                events.remove(event.get("id").getAsLong());
            }
            JsonObject packet = new JsonObject();
            packet.addProperty("stanza", departId == null ? "event" : "departEvent");
            packet.addProperty("op", method.equals("DELETE") ? "delete" : parts[2].equals("new") ? "create" : "update");
            packet.add(packet.get("stanza").getAsString(), event);
            JsonArray packets = new JsonArray();
            packets.add(packet);
            for (Channel channel : channels) {
                long to = channel.doctor.get("loginId").getAsLong();
                if (departId == null ? to == owner : departs.containsKey(Long.valueOf(departId)) ? inDepart(departs.get(Long.valueOf(departId)), to) : to == owner) {
                    channel.send(packets);
                }
            }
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
            topic.addProperty("author", owner);
            secrets.add(0, topic);
            JsonObject answer = ok(null);
            answer.add("secretTopic", topic);
            return answer;
        }
        if (path.matches("/secret/\\d+(/comments|/comment/new|/report|/comment/\\d+(/like|/report)?)?")) {
            // One anonymous post, its comments (newest first) and a new comment on it; a post or a comment deleted by its
            // writer, a comment liked (once a doctor) and reports. Each commenter is known by a number in the post (the author 0).
            JsonObject topic = null;
            for (JsonObject known : secrets) {
                topic = known.get("id").getAsString().equals(parts[2]) ? known : topic;
            }
            if (topic == null) {
                return fail(404, "内容不存在");
            }
            if (!topic.has("comments")) {
                topic.add("comments", new JsonArray());
            }
            JsonArray comments = topic.getAsJsonArray("comments");
            JsonObject answer = ok(null);
            JsonObject comment = null;
            for (JsonElement known : parts.length > 4 && parts[3].equals("comment") ? comments : new JsonArray()) {
                comment = known.getAsJsonObject().get("id").getAsString().equals(parts[4]) ? known.getAsJsonObject() : comment;
            }
            if (parts.length > 4 && parts[3].equals("comment") && !parts[4].equals("new") && comment == null) {
                return fail(404, "评论不存在");
            }
            if (path.endsWith("/report")) {
                JsonObject reported = comment == null ? topic : comment;
                reported.addProperty("reports", reported.has("reports") ? reported.get("reports").getAsInt() + 1 : 1);
            } else if (path.endsWith("/like")) {
                if (!comment.has("likes")) {
                    comment.add("likes", new JsonArray());
                }
                if (!comment.getAsJsonArray("likes").contains(new JsonPrimitive(owner))) {
                    comment.getAsJsonArray("likes").add(owner);
                }
            } else if (method.equals("DELETE")) {
                JsonObject gone = comment == null ? topic : comment;
                if ((comment == null ? gone.get("author") : gone.get("by")).getAsLong() != owner) {
                    return fail(403, "只能删除自己的内容");
                }
                if (comment == null) {
                    secrets.remove(topic);
                } else {
                    comments.remove(comment);
                    topic.addProperty("commentCount", comments.size());
                }
            } else if (parts.length == 3) {
                JsonObject shown = topic.deepCopy();
                shown.remove("comments");
                shown.addProperty("isMine", shown.remove("author").getAsLong() == owner);
                answer.add("secretTopic", shown);
            } else if (parts[3].equals("comments")) {
                JsonArray shown = new JsonArray();
                for (JsonElement known : comments) {
                    JsonObject one = known.getAsJsonObject().deepCopy();
                    JsonArray likes = one.has("likes") ? one.remove("likes").getAsJsonArray() : new JsonArray();
                    one.remove("reports");
                    one.addProperty("mine", one.remove("by").getAsLong() == owner);
                    one.addProperty("like", likes.contains(new JsonPrimitive(owner)));
                    one.addProperty("likeCount", likes.size());
                    shown.add(one);
                }
                answer.add("secretComments", shown);
                answer.addProperty("commentCount", comments.size());
                answer.addProperty("lastId", comments.size() == 0 ? 0 : comments.get(comments.size() - 1).getAsJsonObject().get("id").getAsLong());
            } else {
                JsonObject codes = topic.has("codes") ? topic.getAsJsonObject("codes") : new JsonObject();
                topic.add("codes", codes);
                if (owner != topic.get("author").getAsLong() && !codes.has(String.valueOf(owner))) {
                    codes.addProperty(String.valueOf(owner), codes.size() + 1);
                }
                comment = new JsonObject();
                comment.addProperty("id", ++lastId);
                comment.addProperty("content", first(form, "content"));
                comment.addProperty("created", System.currentTimeMillis());
                comment.addProperty("doctorCode", codes.has(String.valueOf(owner)) ? codes.get(String.valueOf(owner)).getAsInt() : 0);
                if (form.containsKey("replyTo")) {
                    comment.addProperty("replyTo", Integer.parseInt(first(form, "replyTo")));
                }
                JsonObject shown = comment.deepCopy();
                shown.addProperty("mine", true);
                comment.addProperty("by", owner);
                answer.addProperty("isFirstComment", comments.size() == 0);
                JsonArray newer = new JsonArray();
                newer.add(comment);
                newer.addAll(comments);
                topic.add("comments", newer);
                topic.addProperty("commentCount", newer.size());
                if (topic.get("author").getAsLong() != owner) {
                    // A comment by another doctor is news for the author.
                    topic.addProperty("unreadComments", topic.has("unreadComments") ? topic.get("unreadComments").getAsLong() + 1 : 1);
                }
                answer.add("secretComment", shown);
            }
            return answer;
        }
        if (path.matches("(/api)?/secret/(notices|destroy)")) {
            // The doctor's own posts with their unread news; or all of them and their comments gone.
            JsonArray notices = new JsonArray();
            for (int i = secrets.size() - 1; i >= 0; i--) {
                if (secrets.get(i).get("author").getAsLong() == owner && path.endsWith("destroy")) {
                    secrets.remove(i);
                } else if (secrets.get(i).get("author").getAsLong() == owner) {
                    JsonObject notice = secrets.get(i).deepCopy();
                    notice.remove("comments");
                    notice.remove("author");
                    notices.add(notice);
                }
            }
            JsonObject answer = ok(null);
            answer.add("secretNotices", notices);
            return answer;
        }
        if (path.matches("(/api)?/secret/timeline")) {
            // The anonymous posts, newest first, limit a page, below maxMajorId when given.
            long below = form.containsKey("maxMajorId") ? Long.parseLong(first(form, "maxMajorId")) : Long.MAX_VALUE;
            JsonArray page = new JsonArray();
            long last = 0;
            for (JsonObject topic : secrets) {
                if (topic.get("id").getAsLong() < below && page.size() < Integer.parseInt(first(form, "limit"))) {
                    JsonObject shown = topic.deepCopy();
                    shown.remove("comments");
                    shown.addProperty("isMine", shown.remove("author").getAsLong() == owner);
                    page.add(shown);
                    last = topic.get("id").getAsLong();
                }
            }
            JsonObject answer = ok(null);
            answer.addProperty("isOpen", true);
            answer.addProperty("lastMajorId", last);
            answer.add("secretTopics", page);
            return answer;
        }
        if (path.matches("/groupchat/\\d+/invite")) {
            // The page that invites doctors into one of the doctor's group chats (a path on the web host).
            JsonObject chat = groupChats.get(Long.valueOf(parts[2]));
            if (chat == null || !chat.getAsJsonArray("participants").contains(new JsonPrimitive(owner))) {
                return fail(404, "群聊不存在");
            }
            JsonObject answer = ok(null);
            answer.addProperty("url", "/page/groupchat/" + parts[2] + "/invite");
            return answer;
        }
        if (path.matches("/groupchat/(new|\\d+/(info|add|remove))")) {
            // Group chats of doctors: made by one with the doctors chosen, renamed, joined and left.
            JsonObject chat = parts[2].equals("new") ? new JsonObject() : groupChats.get(Long.valueOf(parts[2]));
            if (chat == null || !parts[2].equals("new") && !chat.getAsJsonArray("participants").contains(new JsonPrimitive(owner))) {
                return fail(404, "群聊不存在");
            }
            if (parts[2].equals("new")) {
                chat.addProperty("id", ++lastId);
                chat.addProperty("creatorId", owner);
                chat.add("participants", new JsonArray());
                chat.getAsJsonArray("participants").add(owner);
                chat.addProperty("stanzaGuid", first(form, "stanzaGuid"));
                chat.addProperty("pushEnabled", true);
                groupChats.put(lastId, chat);
            } else if (parts[3].equals("remove")) {
                chat.getAsJsonArray("participants").remove(new JsonPrimitive(Long.valueOf(first(form, "doctorId"))));
            }
            for (String field : parts[2].equals("new") || parts[3].equals("info") ? new String[]{"name", "pushEnabled"} : new String[0]) {
                if (form.containsKey(field)) {
                    chat.addProperty(field, first(form, field));
                }
            }
            for (String id : parts[2].equals("new") || parts[3].equals("add") ? form.get("doctorId") : new ArrayList<String>()) {
                if (!chat.getAsJsonArray("participants").contains(new JsonPrimitive(Long.valueOf(id)))) {
                    chat.getAsJsonArray("participants").add(Long.valueOf(id));
                }
            }
            chat.addProperty("memberCount", chat.getAsJsonArray("participants").size());
            chat.addProperty("updated", System.currentTimeMillis());
            // Its doctors' channels hear of a new or changed group (under the guid the asking screen sent) and of
            // each doctor added, whom the member's parser keeps and counts: a new group, or one a doctor joins (who may
            // not hold it yet), comes with none, then all its doctors as added (the chat's bar counts those kept). One who left hears it is gone.
            JsonArray packets = new JsonArray();
            if (!parts[2].equals("new") && parts[3].equals("remove")) {
                // The members left hear first who is gone, whom the member's parser marks deleted (the group then brings its count).
                JsonObject member = new JsonObject();
                member.add("groupId", chat.get("id"));
                member.addProperty("participantId", Long.valueOf(first(form, "doctorId")));
                JsonObject packet = new JsonObject();
                packet.addProperty("stanza", "groupChatParticipant");
                packet.addProperty("op", "delete");
                packet.add("groupChatParticipant", member);
                packets.add(packet);
            }
            boolean joined = parts[2].equals("new") || parts[3].equals("add");
            JsonObject group = new JsonObject(), none = chat.deepCopy();
            none.addProperty("memberCount", 0);
            group.addProperty("stanza", "groupChat");
            group.addProperty("guid", first(form, "stanzaGuid"));
            group.add("groupChat", joined ? none : chat);
            packets.add(group);
            for (JsonElement participant : joined ? chat.getAsJsonArray("participants") : new JsonArray()) {
                String id = participant.getAsString();
                JsonObject member = new JsonObject();
                member.add("groupId", chat.get("id"));
                member.addProperty("participantId", Long.valueOf(id));
                JsonObject known = doctorById(Long.parseLong(id));
                for (Map.Entry<String, JsonElement> field : known != null ? contact(known).entrySet() : new JsonObject().entrySet()) {
                    member.add(field.getKey().equals("loginId") ? "participantId" : field.getKey(), field.getValue());
                }
                JsonObject packet = new JsonObject();
                packet.addProperty("stanza", "groupChatParticipant");
                packet.add("groupChatParticipant", member);
                packets.add(packet);
            }
            for (Channel channel : channels) {
                if (packets.size() > 0 && chat.getAsJsonArray("participants").contains(channel.doctor.get("loginId"))) {
                    channel.send(packets);
                } else if (parts.length > 3 && parts[3].equals("remove") && channel.doctor.get("loginId").getAsString().equals(first(form, "doctorId"))) {
                    JsonObject gone = packets.get(packets.size() - 1).getAsJsonObject().deepCopy();
                    gone.addProperty("op", "delete");
                    JsonArray left = new JsonArray();
                    left.add(gone);
                    channel.send(left);
                }
            }
            JsonObject answer = ok(chat);
            answer.add("doctorIds", new JsonArray());
            return answer;
        }
        if (path.equals("/voice/upload")) {
            // A voice the doctor recorded, kept in the file cloud (GET gives it back); answers where it is.
            String name = "voice/" + UUID.randomUUID();
            files.put(name, first(form, "media"));
            JsonObject answer = ok(null);
            answer.addProperty("url", "http://" + headers.getFirst("Host") + "/filecloud/" + name);
            return answer;
        }
        if (path.equals("/message/mark/read")) {
            // The doctor has read what a patient (or a friend) wrote, up to deliverId or all of it (isAll).
            for (JsonObject message : messages) {
                boolean friend = form.containsKey("friendId");
                if (message.get("to").getAsLong() == owner && message.get("kind").getAsString().equals(friend ? "friend" : "patient")
                        && message.get("from").getAsString().equals(first(form, friend ? "friendId" : "patientId"))
                        && (Boolean.parseBoolean(first(form, "isAll")) || message.get("deliverId").getAsLong() <= Long.parseLong(first(form, "deliverId")))) {
                    message.addProperty("isRead", true);
                }
            }
            return ok(null);
        }
        if (path.equals("/doctor/services")) {
            // The charged services (the work site's, but the free one) the doctor (or the department, by departId)
            // has opened with /account/service, which the doctor may recommend to patients; price in fen.
            JsonElement held = holder(doctor, first(form, "departId")).get(form.containsKey("departId") ? "service" + first(form, "departId") : "service");
            JsonObject service = held != null && held.isJsonObject() ? held.getAsJsonObject() : new JsonObject();
            JsonArray list = new JsonArray();
            for (int i = 1; i < SERVICE_OFFERS.length; i++) {
                String[] offer = SERVICE_OFFERS[i];
                if (service.has(offer[2]) && !service.get(offer[2]).getAsString().matches("false|0") && service.has(offer[3])) {
                    JsonObject item = new JsonObject();
                    item.addProperty("serviceId", i);
                    item.addProperty("serviceName", offer[0]);
                    item.add("price", service.get(offer[3]));
                    item.addProperty("unit", offer[2].equals("perMonthEnabled") ? "元/月" : "元/次");
                    item.addProperty("url", "/page/service/" + i + "/detail"); // the service's page for the patient
                    list.add(item);
                }
            }
            JsonObject answer = ok(null);
            answer.add("patientServices", list);
            return answer;
        }
        if (path.equals("/patient/service/notify")) {
            // A service recommended to the doctor's patients (with departId, by one of its crew: the department's): each one's
            // phone gets the notice (its outbox).
            for (String id : form.containsKey("patientIds") ? form.get("patientIds") : new ArrayList<String>()) {
                JsonObject patient = patientOf(owner, first(form, "departId"), id);
                if (patient == null) {
                    return fail(404, "患者不存在");
                }
                outbox.put(patient.get("phone").getAsString(), "service:" + first(form, "serviceId"));
            }
            return ok(null);
        }
        if (path.matches("/patient/(unsubscribe|history|phone)")) {
            // The doctor's patients (with departId, the department's, for one of its crew) who left WeChat (status 6) and
            // are not archived, the archived or blocked ones (history), or those added by phone, split by whether they
            // also follow by WeChat.
            JsonArray list = new JsonArray();
            JsonArray wx = new JsonArray();
            for (JsonObject patient : form.containsKey("departId") ? departPatients : patients.values()) {
                boolean archived = patient.has("archived") && patient.get("archived").getAsBoolean();
                boolean left = patient.has("subscribeStatus") && patient.get("subscribeStatus").getAsInt() == 6;
                if (patient != patientOf(owner, first(form, "departId"), patient.get("patientId").getAsString())) {
                    continue;
                } else if (parts[2].equals("phone") && patient.has("phone")) {
                    (patient.has("isWeixin") && patient.get("isWeixin").getAsBoolean() ? wx : list).add(patient);
                } else if (parts[2].equals("history") ? archived || patient.get("subscribeStatus").getAsInt() == 4 : left && !archived) {
                    list.add(patient);
                }
            }
            JsonObject answer = ok(null);
            answer.add(parts[2].equals("phone") ? "phonePatients" : "patients", list);
            answer.add("wxPhonePatients", wx);
            return answer;
        }
        if (path.equals("/patient/contact")) {
            // The doctor's patients, not archived, added over 30 days ago with no message in those 30 days.
            long since = System.currentTimeMillis() - 30L * 86400000L;
            JsonArray list = new JsonArray();
            for (JsonObject patient : patients.values()) {
                boolean lost = patient.get("doctorId").getAsLong() == owner && patient.get("created").getAsLong() < since
                        && !(patient.has("archived") && patient.get("archived").getAsBoolean());
                for (JsonObject message : messages) {
                    lost &= !(message.get("created").getAsLong() >= since && message.get("kind").getAsString().equals("patient")
                            && (message.get("from").equals(patient.get("patientId")) || message.get("to").equals(patient.get("patientId"))));
                }
                if (lost) {
                    list.add(patient);
                }
            }
            JsonObject answer = ok(null);
            answer.add("patients", list);
            return answer;
        }
        if (path.matches("/patient/(archive|batch/delete|sms|\\d+/recover)")) {
            // Archives, deletes, reminds by SMS (the outbox under each phone) or restores the doctor's patients (with
            // departId, the department's).
            List<String> ids = parts[2].matches("\\d+") ? java.util.Collections.singletonList(parts[2]) : form.get("patientIds");
            for (String id : ids == null ? new ArrayList<String>() : ids) {
                JsonObject patient = patientOf(owner, first(form, "departId"), id);
                if (patient == null) {
                    return fail(404, "患者不存在");
                } else if (parts[2].equals("batch")) {
                    route("DELETE", "/patient/" + id, form, headers);
                } else if (parts[2].equals("sms")) {
                    outbox.put(patient.get("phone").getAsString(), "notify:1");
                } else if (parts[2].matches("\\d+") && patient.has("statusBeforeBlock")) {
                    return route(method, "/patient/" + id + "/unblock", form, headers); // a blocked one is restored unblocked
                } else {
                    patient.addProperty("archived", parts[2].equals("archive"));
                    patient.addProperty("updated", System.currentTimeMillis());
                }
            }
            return ok(null);
        }
        if (path.equals("/patient/batch/add")) {
            // Contacts of the doctor's phone book, each added as a patient by phone under its name.
            for (JsonElement contact : json(form).getAsJsonArray()) {
                Map<String, List<String>> fields = new HashMap<>();
                fields.put("phone", java.util.Collections.singletonList(contact.getAsJsonObject().get("phone").getAsString()));
                JsonObject added = route("POST", "/patient/add", fields, headers);
                if (added.has("patient")) {
                    added.getAsJsonObject("patient").add("name", contact.getAsJsonObject().get("name"));
                }
            }
            return ok(null);
        }
        if (path.equals("/patient/combine")) {
            // Merges the doctor's patients that share a phone into the first added.
            Map<String, Long> byPhone = new HashMap<>();
            for (Long id : new java.util.TreeSet<>(patients.keySet())) {
                JsonObject patient = patients.get(id);
                if (patient.get("doctorId").getAsLong() == owner && patient.has("phone")
                        && byPhone.putIfAbsent(patient.get("phone").getAsString(), id) != null) {
                    patients.remove(id);
                }
            }
            return ok(null);
        }
        if (path.matches("/patient/\\d+/property/new")) {
            // A field the doctor adds to a patient's record; the record's WS query (property) gives it back.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            JsonObject property = new JsonObject();
            property.addProperty("id", ++lastId);
            property.add("patientId", patient.get("patientId"));
            property.addProperty("doctorId", owner);
            property.addProperty("name", first(form, "name"));
            property.addProperty("value", first(form, "value"));
            property.addProperty("typ", Integer.valueOf(first(form, "typ")));
            property.addProperty("section", Integer.valueOf(first(form, "section")));
            property.addProperty("updated", System.currentTimeMillis());
            properties.add(property);
            JsonObject answer = ok(null);
            answer.add("property", property);
            return answer;
        }
        if (path.matches("/patient/\\d+/property/\\d+")) {
            // One of those fields: its value changed, or by DELETE taken off the record.
            for (JsonObject property : properties) {
                if (property.get("id").getAsString().equals(parts[4]) && property.get("patientId").getAsString().equals(parts[2])
                        && property.get("doctorId").getAsLong() == owner) {
                    if (method.equals("DELETE")) {
                        properties.remove(property);
                    } else {
                        property.addProperty("value", first(form, "value"));
                        property.addProperty("updated", System.currentTimeMillis());
                    }
                    return ok(null);
                }
            }
            return fail(404, "资料不存在");
        }
        if (path.matches("/patient/\\d+/notify")) {
            // An SMS notice (typ) to one of the doctor's patients waits in the outbox under the patient's phone.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            String smsid = first(form, "smsid");
            outbox.put(patient.get("phone").getAsString(), "notify:" + first(form, "typ") + (smsid == null ? "" : ":" + SMS_TEMPLATES[Integer.parseInt(smsid)]));
            return ok(null);
        }
        if (path.equals("/patient/sms/templates")) {
            // The texts that the doctor may send to a phone patient, by their place in the list.
            JsonArray smses = new JsonArray();
            for (String text : SMS_TEMPLATES) {
                JsonObject sms = new JsonObject();
                sms.addProperty("sms", text);
                smses.add(sms);
            }
            JsonObject answer = ok(null);
            answer.add("smses", smses);
            return answer;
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
        if (path.matches("(/api)?/document/new/by(Link|Photo)")) {
            // A document from a link or a photo, in its author's library (its collectors); a shared one is listed under its author.
            JsonObject document = new JsonObject();
            document.addProperty("id", ++lastId);
            document.addProperty("title", first(form, "title"));
            // A photo's document: the photo (a file, or the cloud's urls) kept, its link the server's page of it.
            document.addProperty("link", path.endsWith("Photo") ? "http://" + headers.getFirst("Host") + "/page/document/" + lastId + "/detail" : first(form, "link"));
            if (form.containsKey("photo")) {
                files.put("image/" + lastId, first(form, "photo"));
                form.put("photos", java.util.Collections.singletonList("[\"http://" + headers.getFirst("Host") + "/filecloud/image/" + lastId + "\"]"));
            }
            if (form.containsKey("photos")) {
                document.add("photos", new com.google.gson.JsonParser().parse(first(form, "photos")));
            }
            document.addProperty("creatorId", owner);
            document.addProperty("isShare", Boolean.parseBoolean(first(form, "isShare")));
            for (String field : new String[]{"department", "subDepartment"}) {
                if (form.containsKey(field)) {
                    document.addProperty(field, first(form, field));
                }
            }
            document.addProperty("created", System.currentTimeMillis());
            document.add("collectors", new JsonArray());
            document.getAsJsonArray("collectors").add(owner);
            documents.put(lastId, document);
            JsonObject answer = ok(null);
            answer.add("document", document);
            return answer;
        }
        if (path.equals("/document/list") || path.matches("/document/doctor/\\d+") || path.matches("/document/(department|friends)")) {
            // The doctor's library, or one page of shared documents: another doctor's, the doctor's friends', or a (sub-)department's.
            JsonArray list = new JsonArray();
            for (JsonObject document : documents.values()) {
                boolean shared = document.get("isShare").getAsBoolean();
                if (path.equals("/document/list") ? document.getAsJsonArray("collectors").contains(new JsonPrimitive(owner))
                        : parts.length > 3 ? shared && document.get("creatorId").getAsString().equals(parts[3])
                        : parts[2].equals("friends") ? shared && doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(document.get("creatorId"))
                        : shared && filed(document, "department", first(form, "department"))
                        && (first(form, "subDepartment") == null || filed(document, "subDepartment", first(form, "subDepartment")))) {
                    list.add(document);
                }
            }
            JsonObject page = new JsonObject();
            page.add("documents", list);
            page.addProperty("hasMore", false);
            JsonObject answer = ok(path.equals("/document/list") ? null : page);
            if (path.equals("/document/list")) {
                answer.add("documents", list);
            }
            return answer;
        }
        if (path.equals("/document/search")) {
            // The shared documents of the doctor's department (its top one) and friends whose title holds the key, all
            // at once or, by `from`, one page; no WeChat articles are held. Each full search counts toward the hot words.
            String key = first(form, "key") == null ? "" : first(form, "key"), top = null;
            String own = doctor.has("department") ? doctor.get("department").getAsString() : null;
            for (String[] row : DEPARTMENTS) {
                top = java.util.Arrays.asList(row).contains(own) ? row[0] : top;
            }
            JsonArray found = new JsonArray();
            for (JsonObject document : documents.values()) {
                if (document.get("isShare").getAsBoolean() && !document.get("title").isJsonNull() && document.get("title").getAsString().contains(key) && (filed(document, "department", top)
                        || doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(document.get("creatorId")))) {
                    found.add(document);
                }
            }
            JsonObject data = new JsonObject();
            if (first(form, "from") == null) {
                searches.put(key, searches.containsKey(key) ? searches.get(key) + 1 : 1);
                data.add("landelin", found);
                data.add("weixin", new JsonArray());
            } else {
                data.add("documents", "weixin".equals(first(form, "from")) ? new JsonArray() : found);
                data.addProperty("hasMore", false);
            }
            return ok(data);
        }
        if (path.equals("/document/departments")) {
            // The departments that shared documents are filed under, or, given one, its sub-departments.
            String department = first(form, "department");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject document : documents.values()) {
                String name = department == null ? filedUnder(document, "department")
                        : filed(document, "department", department) ? filedUnder(document, "subDepartment") : null;
                if (document.get("isShare").getAsBoolean() && name != null) {
                    counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("department", count.getKey());
                item.addProperty("targetAPI", department == null ? "/document/departments"
                        : "/document/department?department=" + department + "&subDepartment=" + count.getKey());
                item.addProperty("documentCount", count.getValue());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("departments", list);
            return ok(data);
        }
        if (path.matches("/document/\\d+/collect")) {
            JsonObject document = documents.get(Long.valueOf(parts[2]));
            if (document == null) {
                return fail(404, "文献不存在");
            }
            document.getAsJsonArray("collectors").remove(new JsonPrimitive(owner));
            if (method.equals("POST")) {
                document.getAsJsonArray("collectors").add(owner);
            }
            return ok(null);
        }
        if (path.matches("(/api)?/document/\\d+/share/to(Patient|Friend|Group)")) {
            // A document sent from its page: an article message (typ 3: its title, link, first photo and the doctor) in the
            // chat with each patient (patientIds) or friend (friendIds), or in the group chat (groupId), pushed as a send from the app is.
            JsonObject document = documents.get(Long.valueOf(path.replaceFirst("^/api", "").split("/")[2]));
            if (document == null) {
                return fail(404, "文献不存在");
            }
            JsonObject article = new JsonObject();
            article.add("title", document.get("title"));
            article.add("url", document.get("link"));
            article.add("from", doctor.get("name"));
            if (document.has("photos") && document.getAsJsonArray("photos").size() > 0) {
                article.add("image", document.getAsJsonArray("photos").get(0));
            }
            String kind = path.endsWith("Patient") ? "patient" : path.endsWith("Friend") ? "friend" : "groupchat";
            for (String target : first(form, kind.equals("patient") ? "patientIds" : kind.equals("friend") ? "friendIds" : "groupId").split(",")) {
                JsonObject message = message(kind, owner, Long.valueOf(target.trim()), owner, "3", UUID.randomUUID().toString(), article.toString());
                push(owner, kind.equals("patient") ? "message" : kind.equals("friend") ? "friendMessage" : "groupChatMessage", message);
                if (kind.equals("friend")) {
                    push(message.get("to").getAsLong(), "friendMessage", message);
                } else if (kind.equals("groupchat")) {
                    pushToGroup(message);
                }
            }
            return ok(null);
        }
        if (path.matches("/account/template(/\\d+)?")) {
            // The doctor's follow-up templates as the app uploads them (json); the pattern is kept as its text.
            if (method.equals("DELETE")) {
                JsonObject gone = templates.get(Long.valueOf(parts[3]));
                return gone != null && gone.get("doctorId").getAsLong() == owner && templates.remove(Long.valueOf(parts[3])) != null ? ok(null) : fail(404, "模板不存在");
            }
            JsonObject template = json(form).getAsJsonObject();
            template.addProperty("id", parts.length > 3 ? Long.parseLong(parts[3]) : ++lastId);
            template.addProperty("doctorId", owner);
            if (!template.has("friendVisible")) {
                template.addProperty("friendVisible", false);
            }
            if (template.has("pattern")) {
                template.addProperty("pattern", template.get("pattern").toString());
            }
            templates.put(template.get("id").getAsLong(), template);
            JsonObject answer = ok(null);
            answer.add("template", template);
            return answer;
        }
        if (path.equals("/patient/followup/delete")) {
            // The doctor ends plans of the doctor's own (json: planIds).
            for (JsonElement id : json(form).getAsJsonObject().getAsJsonArray("planIds")) {
                JsonObject plan = plans.get(id.getAsLong());
                if (plan != null && plan.get("doctorId").getAsLong() == owner) {
                    plans.remove(id.getAsLong());
                }
            }
            return ok(null);
        }
        if (path.equals("/patient/followup")) {
            // A follow-up plan: a patient on one of the doctor's templates (json: patientId, templateId).
            JsonObject plan = json(form).getAsJsonObject();
            JsonObject template = templates.get(plan.get("templateId").getAsLong());
            if (template == null || template.get("doctorId").getAsLong() != owner) {
                return fail(404, "模板不存在");
            }
            plan.addProperty("planId", ++lastId);
            plan.addProperty("doctorId", owner);
            plan.addProperty("url", "/page/followup/plan/" + lastId); // its page, which the plans in progress open
            plan.addProperty("created", System.currentTimeMillis());
            plans.put(lastId, plan);
            // Each step is a follow-up on the doctor's schedule for the patient (eventType 2, opening the plan's page), on its
            // day from now, pushed as the app's own events are.
            for (JsonElement known : template.has("pattern") ? new com.google.gson.JsonParser().parse(template.get("pattern").getAsString()).getAsJsonArray() : new JsonArray()) {
                JsonObject step = known.getAsJsonObject(), event = new JsonObject();
                event.addProperty("id", ++lastId);
                event.addProperty("doctorId", owner);
                event.add("patientId", plan.get("patientId"));
                event.addProperty("date", plan.get("created").getAsLong() + 86400000L * (step.has("gap") ? step.get("gap").getAsLong() : 1)
                        * new int[]{1, 7, 30, 365}[step.has("unit") ? step.get("unit").getAsInt() : 0]);
                event.addProperty("title", "随访：" + template.get("title").getAsString());
                event.add("content", step.get("content"));
                event.addProperty("eventType", 2);
                event.add("planUrl", plan.get("url"));
                event.addProperty("deleted", false);
                event.addProperty("updated", System.currentTimeMillis());
                events.put(lastId, event);
                push(owner, "event", event);
            }
            return ok(null);
        }
        if (path.matches("/template/inprogress(/\\d+)?")) {
            // The templates that have plans in progress, or one template's plans.
            JsonArray list = new JsonArray();
            java.util.Set<Long> listed = new java.util.HashSet<>();
            for (JsonObject plan : plans.values()) {
                long templateId = plan.get("templateId").getAsLong();
                if (plan.get("doctorId").getAsLong() == owner && parts.length > 3 && parts[3].equals(String.valueOf(templateId))) {
                    list.add(plan);
                } else if (plan.get("doctorId").getAsLong() == owner && parts.length == 3 && templates.containsKey(templateId) && listed.add(templateId)) {
                    JsonObject template = new JsonObject();
                    template.addProperty("id", templateId);
                    template.add("title", templates.get(templateId).get("title"));
                    list.add(template);
                }
            }
            return ok(list);
        }
        if (path.matches("/patient/\\d+/(approve|ignore|approve/info)") && form.containsKey("departId")) {
            // A patient's request to a department (departId), to one of its crew: its fields; accepted, the patient is
            // the department's (and the crew's open channels get it); ignored, it is dropped.
            JsonObject depart = departs.get(Long.valueOf(first(form, "departId")));
            for (JsonObject follower : departPatients) {
                if (depart != null && inDepart(depart, owner) && follower.get("patientId").getAsString().equals(parts[2])
                        && follower.get("departId").equals(depart.get("departId")) && (parts.length > 4 || follower.get("subscribeStatus").getAsInt() == 0)) {
                    if (parts.length > 4) {
                        JsonObject detail = new JsonObject();
                        detail.add("fields", follower.get("requestFields"));
                        return ok(detail);
                    }
                    if (parts[3].equals("ignore")) {
                        departPatients.remove(follower);
                        return ok(null);
                    }
                    follower.addProperty("subscribeStatus", 1);
                    follower.addProperty("updated", System.currentTimeMillis());
                    pushToCrew(depart, "departPatient", follower);
                    return ok(null);
                }
            }
            return fail(404, "申请不存在");
        }
        if (path.matches("/patient/\\d+/(approve|ignore|approve/info)")) {
            // A patient's request to the doctor: its fields; accepted, the patient is the doctor's (and the open
            // channel gets it); ignored, it is dropped.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner || !patient.has("requestFields")
                    || parts.length == 4 && patient.get("subscribeStatus").getAsInt() != 0) {
                return fail(404, "申请不存在");
            }
            if (parts.length > 4) {
                JsonObject detail = new JsonObject();
                detail.add("fields", patient.get("requestFields"));
                return ok(detail);
            }
            if (parts[3].equals("ignore")) {
                patients.remove(Long.valueOf(parts[2]));
                return ok(null);
            }
            patient.addProperty("subscribeStatus", 1);
            patient.addProperty("updated", System.currentTimeMillis());
            push(owner, "patient", withGroups(patient));
            return ok(null);
        }
        if (path.matches("/patient/\\d+/diagnosis/timeline")) {
            // One of the doctor's patients' timeline: case books (type 0), diagnoses (as case books), drug recommendations
            // (type 1) and follow-up plans (surveys, type 2), of the type asked for (typ), by visit (sort "visited,asc" or "visited,desc"), 20 a page.
            JsonObject patient = patients.get(Long.valueOf(parts[2]));
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            List<JsonObject> timeline = new ArrayList<>();
            for (JsonObject book : books) {
                if (book.get("patientId").equals(patient.get("patientId")) && book.get("doctorId").getAsLong() == owner && book.get("departmentId").isJsonNull()) {
                    JsonObject entry = book.deepCopy();
                    entry.add("visited", book.get("visited") == null || book.get("visited").isJsonNull() ? book.get("created") : book.get("visited"));
                    timeline.add(entry);
                }
            }
            for (JsonObject record : diagnoses) {
                if (record.get("patientId").equals(patient.get("patientId")) && record.get("doctorId").getAsLong() == owner && !record.has("departId")) {
                    JsonObject property = new JsonObject();
                    property.addProperty("name", "诊断");
                    property.addProperty("value", record.get("name").getAsString() + (record.has("code") ? "(" + record.get("code").getAsString() + ")" : ""));
                    JsonObject entry = new JsonObject();
                    entry.addProperty("refType", 0);
                    entry.addProperty("title", "诊断：" + record.get("name").getAsString());
                    entry.add("properties", new JsonArray());
                    entry.getAsJsonArray("properties").add(property);
                    entry.add("id", record.get("id"));
                    entry.add("visited", record.get("created"));
                    entry.addProperty("locked", true);
                    timeline.add(entry);
                }
            }
            for (JsonObject plan : plans.values()) {
                if (plan.get("patientId").equals(patient.get("patientId")) && plan.get("doctorId").getAsLong() == owner && templates.containsKey(plan.get("templateId").getAsLong())) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("refType", 4);
                    entry.addProperty("title", "随访：" + templates.get(plan.get("templateId").getAsLong()).get("title").getAsString());
                    entry.add("refId", plan.get("templateId"));
                    entry.add("id", plan.get("planId"));
                    entry.add("visited", plan.get("created"));
                    entry.addProperty("locked", true);
                    timeline.add(entry);
                }
            }
            for (JsonObject recommend : drugWrites.getOrDefault("recommends", new ArrayList<>())) {
                // The drugs the doctor recommended to the patient (refType 2), a link to the recommendation.
                if (recommend.get("patientId").getAsLong() == Long.parseLong(parts[2]) && recommend.get("doctorId").getAsLong() == owner) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("refType", 2);
                    StringBuilder names = new StringBuilder();
                    for (JsonElement item : recommend.getAsJsonArray("items")) {
                        names.append(names.length() > 0 ? "、" : "").append(item.getAsJsonObject().get("name").getAsString());
                    }
                    entry.addProperty("title", "用药：" + names);
                    entry.addProperty("url", "xr://drug?patientId=" + parts[2] + "&prId=" + recommend.get("id").getAsLong());
                    entry.add("id", recommend.get("id"));
                    entry.add("visited", recommend.get("created"));
                    entry.addProperty("locked", true);
                    timeline.add(entry);
                }
            }
            JsonArray page = new JsonArray();
            int number = form.containsKey("page") ? Integer.parseInt(first(form, "page")) : 1, typ = form.containsKey("typ") ? Integer.parseInt(first(form, "typ")) : -1;
            java.util.Collections.sort(timeline, (a, b) -> Long.compare(a.get("visited").getAsLong(), b.get("visited").getAsLong()) * ("visited,asc".equals(first(form, "sort")) ? 1 : -1));
            for (JsonObject entry : timeline) {
                entry.add("patientId", patient.get("patientId"));
                entry.add("created", entry.get("visited"));
                if (typ < 0 || typ == (entry.get("refType").getAsInt() == 4 ? 2 : entry.get("refType").getAsInt() == 2 ? 1 : 0)) {
                    page.add(entry);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", number);
            data.addProperty("hasMore", page.size() > number * 20);
            data.add("timeline", new JsonArray());
            for (int i = (number - 1) * 20; i < Math.min(page.size(), number * 20); i++) {
                data.getAsJsonArray("timeline").add(page.get(i));
            }
            return ok(data);
        }
        if (path.matches("/template/(list|center|(doctor|patient)/\\d+)")) {
            // The doctor's templates; a patient's plans on them; the center: a collection for each friend who lets
            // friends see templates (friendVisible), which /template/doctor/{id} lists.
            JsonArray list = new JsonArray();
            JsonObject data = new JsonObject();
            for (JsonObject author : doctors.values()) {
                boolean friend = doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(author.get("loginId"));
                JsonArray shown = new JsonArray();
                for (JsonObject template : templates.values()) {
                    if (template.get("doctorId").equals(author.get("loginId")) && (path.equals("/template/list") ? author == doctor
                            : friend && template.has("friendVisible") && template.get("friendVisible").getAsBoolean() && !parts[2].equals("patient"))) {
                        JsonObject item = path.equals("/template/list") ? template.deepCopy() : new JsonObject();
                        item.add("id", template.get("id"));
                        item.add("title", template.get("title"));
                        item.add("from", author.get("name"));
                        item.addProperty("url", "/page/followup/template/" + template.get("id").getAsLong());
                        shown.add(item);
                    }
                }
                if (path.equals("/template/center") && shown.size() > 0) {
                    JsonObject collection = new JsonObject();
                    collection.add("id", author.get("loginId"));
                    collection.add("title", author.get("name"));
                    collection.add("from", author.get("hospital"));
                    collection.add("thumbnail", author.get("thumbnail"));
                    collection.addProperty("url", "/template/doctor/" + author.get("loginId").getAsLong());
                    list.add(collection);
                } else if (path.equals("/template/list") || parts.length > 3 && author.get("loginId").getAsString().equals(parts[3])) {
                    list.addAll(shown);
                }
            }
            for (JsonObject plan : path.startsWith("/template/patient/") ? plans.values() : new ArrayList<JsonObject>()) {
                if (plan.get("patientId").getAsString().equals(parts[3]) && plan.get("doctorId").getAsLong() == owner && templates.containsKey(plan.get("templateId").getAsLong())) {
                    JsonObject followUp = new JsonObject();
                    followUp.add("planId", plan.get("planId"));
                    followUp.add("title", templates.get(plan.get("templateId").getAsLong()).get("title"));
                    followUp.addProperty("url", "/page/followup/plan/" + plan.get("planId").getAsLong());
                    list.add(followUp);
                }
            }
            data.add("templates", list);
            data.addProperty("totalCount", list.size());
            data.addProperty("page", 1);
            data.addProperty("hasMore", false);
            JsonObject answer = ok(path.matches("/template/(center|doctor/\\d+)") ? data : null);
            answer.add("templates", list);
            answer.addProperty("totalCount", list.size());
            return answer;
        }
        if (path.equals("/document/center") || path.equals("/config/department/parent")) {
            // The top department of a department (itself for a top one) in the departments' table; the center:
            // what is shared under the doctor's department (its top one and its own), by which of the doctor's
            // friends, and where the friends' shares are listed.
            String own = path.equals("/config/department/parent") ? first(form, "d") : doctor.has("department") ? doctor.get("department").getAsString() : null;
            String parent = null;
            for (String[] row : DEPARTMENTS) {
                parent = java.util.Arrays.asList(row).contains(own) ? row[0] : parent;
            }
            if (path.equals("/config/department/parent")) {
                JsonObject answer = parent == null ? fail(404, "科室不存在") : ok(null);
                answer.addProperty("parent", parent);
                return answer;
            }
            JsonObject center = new JsonObject();
            for (String sub : parent == null ? new String[0] : parent.equals(own) ? new String[]{null} : new String[]{null, own}) {
                JsonObject section = new JsonObject();
                section.addProperty("title", sub == null ? parent : sub);
                section.addProperty("targetAPI", "/document/department?department=" + parent + (sub == null ? "" : "&subDepartment=" + sub));
                section.add("items", new JsonArray());
                for (JsonObject document : documents.values()) {
                    if (document.get("isShare").getAsBoolean() && filed(document, "department", parent) && (sub == null || filed(document, "subDepartment", sub))) {
                        section.getAsJsonArray("items").add(document);
                    }
                }
                center.add(sub == null ? "department" : "subDepartment", section);
            }
            center.add("shareStar", new JsonArray());
            for (JsonObject known : doctors.values()) {
                boolean shares = false;
                for (JsonObject document : documents.values()) {
                    shares |= document.get("isShare").getAsBoolean() && document.get("creatorId").equals(known.get("loginId"));
                }
                if (shares && doctor.has("friendIds") && doctor.getAsJsonArray("friendIds").contains(known.get("loginId"))) {
                    JsonObject star = new JsonObject();
                    star.add("creatorId", known.get("loginId"));
                    star.add("creatorName", known.get("name"));
                    star.add("creatorThumbnail", known.get("thumbnail"));
                    star.add("creatorHospital", known.get("hospital"));
                    center.getAsJsonArray("shareStar").add(star);
                }
            }
            JsonObject friendsShare = new JsonObject();
            friendsShare.addProperty("targetAPI", "/document/friends");
            center.add("friendsShare", friendsShare);
            // The hot words: the ten keywords searched most.
            List<String> hot = new ArrayList<>(searches.keySet());
            hot.sort((a, b) -> searches.get(b) - searches.get(a));
            center.add("hotwords", new com.google.gson.Gson().toJsonTree(hot.subList(0, Math.min(10, hot.size()))));
            return ok(center);
        }
        if (path.matches("/survey/(my|new|\\d+)")) {
            // The doctor's surveys: made (in place of the survey editor page, /web/survey: its title and questions),
            // listed, deleted.
            if (!doctor.has("surveys")) {
                doctor.add("surveys", new JsonArray());
            }
            JsonArray surveys = doctor.getAsJsonArray("surveys");
            JsonObject survey = null;
            for (JsonElement known : surveys) {
                survey = known.getAsJsonObject().get("id").getAsString().equals(parts[2]) ? known.getAsJsonObject() : survey;
            }
            if (parts[2].equals("new")) {
                survey = new JsonObject();
                survey.addProperty("id", ++lastId);
                survey.addProperty("title", first(form, "title"));
                survey.addProperty("clonedCount", 0);
                survey.add("questions", new com.google.gson.Gson().toJsonTree(form.containsKey("questions") ? form.get("questions") : new ArrayList<String>()));
                surveys.add(survey);
            } else if (method.equals("DELETE") && !surveys.remove(survey)) {
                return fail(404, "调查表不存在");
            }
            JsonObject answer = ok(null);
            answer.add("mySurveys", surveys);
            return answer;
        }
        if (path.matches("(/api)?/patient/survey/\\d+")) {
            // One of the doctor's surveys sent to patients (patientIds): an article message (typ 3: its title, its page and the
            // doctor) in each one's chat, pushed to the doctor's channels; the answer holds the article.
            JsonObject article = null;
            for (JsonElement known : doctor.has("surveys") ? doctor.getAsJsonArray("surveys") : new JsonArray()) {
                if (path.endsWith("/" + known.getAsJsonObject().get("id").getAsLong())) {
                    article = new JsonObject();
                    article.add("title", known.getAsJsonObject().get("title"));
                    article.addProperty("url", "/page/survey/" + known.getAsJsonObject().get("id").getAsLong() + "/view");
                    article.add("from", doctor.get("name"));
                }
            }
            if (article == null) {
                return fail(404, "调查表不存在");
            }
            for (String ids : form.containsKey("patientIds") ? form.get("patientIds") : new ArrayList<String>()) {
                for (String target : ids.split(",")) {
                    push(owner, "message", message("patient", owner, Long.valueOf(target.trim()), owner, "3", UUID.randomUUID().toString(), article.toString()));
                }
            }
            JsonObject answer = ok(null);
            answer.add("message", article);
            return answer;
        }
        if (path.matches("/timeline/(mine|recommend|topic/\\d+(/follow|/unfollow)?)")) {
            // Doctors' topics: those the doctor follows (mine), the others' with posts (recommend); one topic, with
            // the posts on its doctor's feed (/feed, /share/toFeed), newest first, 20 a page below maxSeq (lastSeq
            // 0: no more); followed or unfollowed (followState 2: the doctor's own).
            if (!doctor.has("followTopics")) {
                doctor.add("followTopics", new JsonArray());
            }
            JsonArray followed = doctor.getAsJsonArray("followTopics");
            JsonArray topics = new JsonArray();
            JsonObject author = null, topic = null;
            for (JsonObject known : doctors.values()) {
                JsonObject shown = new JsonObject();
                shown.add("id", known.get("loginId"));
                shown.add("name", known.get("name"));
                shown.add("description", known.get("hospital"));
                shown.add("thumbnail", known.get("thumbnail"));
                shown.addProperty("followState", known == doctor ? 2 : followed.contains(known.get("loginId")) ? 1 : 0);
                if (parts.length > 3 && known.get("loginId").getAsString().equals(parts[3])) {
                    author = known;
                    topic = shown;
                } else if (parts[2].equals("mine") ? followed.contains(known.get("loginId")) : parts[2].equals("recommend")
                        && known != doctor && known.has("feeds") && !followed.contains(known.get("loginId"))) {
                    topics.add(shown);
                }
            }
            if (parts.length == 3) {
                JsonObject answer = ok(null);
                answer.add("topics", topics);
                answer.addProperty("lastSeq", 0);
                return answer;
            }
            if (author == null) {
                return fail(404, "话题不存在");
            }
            if (parts.length > 4) {
                followed.remove(author.get("loginId"));
                if (parts[4].equals("follow")) {
                    followed.add(author.get("loginId"));
                }
                return ok(null);
            }
            long below = form.containsKey("maxSeq") ? Long.parseLong(first(form, "maxSeq")) : Long.MAX_VALUE;
            JsonArray feeds = author.has("feeds") ? author.getAsJsonArray("feeds") : new JsonArray();
            JsonArray items = new JsonArray();
            long lastSeq = 0;
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject feed = feeds.get(i).getAsJsonObject();
                if (feed.has("departId") && !feed.get("departId").isJsonNull()) {
                    continue; // a department's post
                }
                if (feed.get("id").getAsLong() < below && items.size() == 20) {
                    lastSeq = items.get(19).getAsJsonObject().get("seq").getAsLong();
                } else if (feed.get("id").getAsLong() < below) {
                    JsonObject item = new JsonObject();
                    item.add("uid", feed.get("id"));
                    item.add("seq", feed.get("id"));
                    item.add("title", feed.get("title"));
                    item.add("introduction", feed.get("content"));
                    item.add("pic", feed.get("imgUrl"));
                    item.add("link", feed.get("link"));
                    item.add("created", feed.get("created"));
                    item.add("source", author.get("name"));
                    item.add("topicId", author.get("loginId"));
                    item.add("topicName", author.get("name"));
                    items.add(item);
                }
            }
            JsonObject answer = ok(null);
            answer.add("topic", topic);
            answer.add("timelineItems", items);
            answer.addProperty("lastSeq", lastSeq);
            return answer;
        }
        if (path.startsWith("/api/drug/") || path.equals("/api/app/config/yifeng")) {
            return drug(method, path, form, owner);
        }
        if (path.startsWith("/api/zhongyao/") || path.equals("/api/app/config/zhongyao")) {
            return zy(method, path, form, owner);
        }
        return null;
    }

    /**
     * The drug module's requests from what the pharmacy stocks and what the doctor writes: goods found by keyword
     * (name or generic name) with their stock and details, the doctor's remarks, templates and collected drugs, and the drugs
     * recommended to a patient (checked against the stock), which the patient then holds. In place of the pharmacy,
     * POST /from/pharmacy/goods stocks a drug (JSON, as the module reads it); in place of the patient's app,
     * GET /from/patient/{id}/drugs gives what the patient was recommended.
     */
    private JsonObject drug(String method, String path, Map<String, List<String>> form, long owner) {
        String[] parts = path.split("/");
        JsonObject data = new JsonObject();
        List<JsonObject> remarks = drugWrites.computeIfAbsent("remarks/" + owner, k -> new ArrayList<>());
        List<JsonObject> drugTemplates = drugWrites.computeIfAbsent("templates/" + owner, k -> new ArrayList<>());
        List<JsonObject> recommends = drugWrites.computeIfAbsent("recommends", k -> new ArrayList<>());
        List<JsonObject> collects = drugWrites.computeIfAbsent("collects/" + owner, k -> new ArrayList<>());
        if (path.equals("/from/pharmacy/goods")) {
            JsonObject good = json(form).getAsJsonObject();
            good.addProperty("id", ++lastId);
            goods.put(lastId, good);
            return ok(good);
        }
        if (path.startsWith("/from/patient/")) {
            JsonArray held = new JsonArray();
            for (JsonObject recommend : recommends) {
                if (recommend.get("patientId").getAsString().equals(parts[3])) {
                    held.add(recommend);
                }
            }
            return ok(held);
        }
        if (path.startsWith("/api/drug/search")) {
            // Of the tag's recommendIndex when one is given; suggest gives the names.
            String keyword = first(form, "keyword"), tag = first(form, "recommendIndex");
            JsonArray found = new JsonArray(), names = new JsonArray();
            for (JsonObject good : goods.values()) {
                String name = good.get("name").getAsString() + (good.has("genericName") ? " " + good.get("genericName").getAsString() : "");
                if (keyword != null && name.contains(keyword) && (tag == null || good.has("recommendIndex") && tag.equals(good.get("recommendIndex").getAsString()))) {
                    found.add(collected(good, collects));
                    names.add(good.get("name"));
                }
            }
            data.add(path.endsWith("/suggest") ? "suggestList" : "goodsList", path.endsWith("/suggest") ? names : found);
            return ok(data);
        }
        if (path.equals("/api/drug/stock") || path.equals("/api/drug/goods/related")) {
            // The goods asked for ("id,id"): their stock and price; none is held as related to them.
            JsonArray stocks = new JsonArray();
            for (String id : first(form, "goodsIds").split(",")) {
                JsonObject good = goods.get(Long.valueOf(id.trim()));
                if (good != null) {
                    JsonObject stock = new JsonObject();
                    for (String field : new String[]{"id", "stock", "channelPrice"}) {
                        stock.add(field, good.get(field));
                    }
                    stocks.add(stock);
                }
            }
            data.add(path.endsWith("/stock") ? "stocks" : "goodsList", path.endsWith("/stock") ? stocks : new JsonArray());
            return ok(data);
        }
        if (path.matches("/api/drug/goods/\\d+")) {
            JsonObject good = goods.get(Long.valueOf(parts[4]));
            if (good == null) {
                return yfFail(6001, "药品不存在");
            }
            data.add("goods", collected(good, collects));
            data.add("recommendList", new JsonArray());
            return ok(data);
        }
        if (path.matches("/api/drug/\\d+/(un)?collect")) {
            // The doctor's collected drugs; the goods he finds are marked with them (isCollected).
            collects.removeIf(held -> held.get("id").getAsString().equals(parts[3]));
            if (path.endsWith("/collect")) {
                JsonObject held = new JsonObject();
                held.addProperty("id", Long.valueOf(parts[3]));
                collects.add(held);
            }
            return ok(null);
        }
        if (path.matches("/api/drug/remarks?(/\\d+)?")) {
            // Added (POST remark), changed (POST remark/{id}) or deleted; each answers the doctor's remarks.
            JsonObject remark = null;
            for (JsonObject held : remarks) {
                remark = parts.length > 4 && held.get("id").getAsString().equals(parts[4]) ? held : remark;
            }
            if (method.equals("DELETE")) {
                remarks.remove(remark);
            } else if (method.equals("POST")) {
                if (remark == null) {
                    remarks.add(remark = new JsonObject());
                    remark.addProperty("id", ++lastId);
                    remark.addProperty("created", System.currentTimeMillis());
                }
                remark.addProperty("remark", first(form, "remark"));
                remark.addProperty("updated", System.currentTimeMillis());
            }
            JsonArray list = new JsonArray();
            remarks.forEach(list::add);
            data.add("remarks", list);
            return ok(data);
        }
        if (path.matches("/api/drug/template(/\\d+)?")) {
            // Saved with its drugs' count and fee, deleted, or listed (all on page 1).
            if (method.equals("POST")) {
                JsonObject template = json(form).getAsJsonObject();
                template.addProperty("id", ++lastId);
                long fee = 0;
                for (JsonElement item : template.getAsJsonArray("items")) {
                    JsonObject good = goods.get(item.getAsJsonObject().get("id").getAsLong());
                    fee += good == null ? 0 : good.get("channelPrice").getAsLong() * item.getAsJsonObject().get("count").getAsLong();
                }
                template.addProperty("categoryCount", template.getAsJsonArray("items").size());
                template.addProperty("totalFee", fee);
                drugTemplates.add(template);
            } else if (method.equals("DELETE")) {
                drugTemplates.removeIf(template -> template.get("id").getAsString().equals(parts[4]));
            }
            JsonArray list = new JsonArray();
            if ("1".equals(first(form, "page"))) {
                drugTemplates.forEach(list::add);
            }
            data.addProperty("hasMore", false);
            data.add("templates", list);
            return ok(data);
        }
        if (path.matches("/api/drug/\\d+/recommend")) {
            // To the doctor's patient: none left out, each drug held and in stock.
            JsonObject patient = patients.get(Long.valueOf(parts[3]));
            JsonObject recommend = json(form).getAsJsonObject();
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return fail(404, "患者不存在");
            }
            if (!recommend.has("goodsList") || recommend.getAsJsonArray("goodsList").size() == 0) {
                return yfFail(6000, "推荐单项不能为空");
            }
            for (JsonElement item : recommend.getAsJsonArray("goodsList")) {
                JsonObject good = goods.get(item.getAsJsonObject().get("id").getAsLong());
                if (good == null) {
                    return yfFail(6001, "药品不存在");
                }
                if (good.get("stock").getAsInt() < item.getAsJsonObject().get("count").getAsInt()) {
                    return yfFail(6002, "库存不足");
                }
            }
            recommend.addProperty("id", ++lastId);
            recommend.addProperty("doctorId", owner);
            recommend.addProperty("patientId", Long.valueOf(parts[3]));
            recommend.addProperty("created", System.currentTimeMillis());
            recommend.add("items", recommend.remove("goodsList"));
            recommends.add(recommend);
            return ok(null);
        }
        if (path.matches("/api/drug/(patient/recommend/\\d+|recommend/[\\d,]+/goods)")) {
            // The doctor's recommendation (the chest's prId link), or the drugs of those asked for (recommendId).
            JsonArray items = new JsonArray();
            for (JsonObject recommend : recommends) {
                if (recommend.get("doctorId").getAsLong() == owner && java.util.Arrays.asList(parts[parts.length - (path.endsWith("/goods") ? 2 : 1)].split(",")).contains(recommend.get("id").getAsString())) {
                    data.add("drugRecommend", recommend);
                    items.addAll(recommend.getAsJsonArray("items"));
                }
            }
            if (path.endsWith("/goods")) {
                data.remove("drugRecommend");
                data.add("goods", items);
            }
            return data.size() == 0 ? yfFail(6001, "推荐不存在") : ok(data);
        }
        if (path.equals("/from/pharmacy/config")) {
            // The pharmacy's drug usage (doses, routes, times), categories and freight rule, as the module reads them.
            drugWrites.put("config", new ArrayList<>(java.util.Collections.singletonList(json(form).getAsJsonObject())));
            return ok(null);
        }
        if (path.equals("/api/app/config/yifeng")) {
            // Its version and what the pharmacy set (none of usage, categories or freight rule before that).
            drugWrites.getOrDefault("config", new ArrayList<>()).forEach(config -> config.entrySet().forEach(e -> data.add(e.getKey(), e.getValue())));
            data.addProperty("version", "1");
            return ok(data);
        }
        return null;
    }

    /** A good as the doctor finds it: marked isCollected when he collected it. */
    private static JsonObject collected(JsonObject good, List<JsonObject> collects) {
        JsonObject found = good.deepCopy();
        found.addProperty("isCollected", collects.stream().anyMatch(held -> held.get("id").equals(good.get("id"))));
        return found;
    }

    /**
     * The ZY module's requests from the pharmacies' config and herbs (in place of the pharmacy, POST
     * /from/pharmacy/zhongyao with the config as the module reads it, and /from/pharmacy/zhongyao/goods with a
     * herb of a store, "additive": true for an additive) and what the doctor writes: herbs of a store found by
     * name, or moved to another store by name, additives, templates, and prescriptions to the doctor's patients
     * at the store's prices (refused when a herb isn't held there), which the patient's history gives.
     */
    private JsonObject zy(String method, String path, Map<String, List<String>> form, long owner) {
        String[] parts = path.split("/");
        JsonObject data = new JsonObject();
        List<JsonObject> herbs = drugWrites.computeIfAbsent("zy/goods", k -> new ArrayList<>());
        List<JsonObject> config = drugWrites.computeIfAbsent("zy/config", k -> new ArrayList<>());
        List<JsonObject> zyTemplates = drugWrites.computeIfAbsent("zy/templates/" + owner, k -> new ArrayList<>());
        List<JsonObject> prescriptions = drugWrites.computeIfAbsent("zy/prescriptions", k -> new ArrayList<>());
        String storeId = path.contains("/switchto/") ? parts[5] : first(form, "storeId"), query = first(form, "query");
        if (path.startsWith("/from/")) {
            JsonObject written = json(form).getAsJsonObject();
            if (path.endsWith("/goods")) {
                written.addProperty("id", ++lastId);
                herbs.add(written);
            } else {
                config.clear();
                config.add(written);
            }
            return ok(written);
        }
        if (path.equals("/api/app/config/zhongyao")) {
            return ok(config.isEmpty() ? data : config.get(0));
        }
        if (path.equals("/api/zhongyao/formula")) {
            // No classic formulas are held.
            data.add("formulas", new JsonArray());
            data.addProperty("hasMore", false);
            return ok(data);
        }
        if (path.matches("/api/zhongyao/(goods/(search(/recommend)?|switchto/\\d+|\\d+/related)|additive)")) {
            // The store's herbs (or additives) whose name holds the query; those asked for as the store holds
            // them by name (with its id and price, isProvide false when it has none), or its herbs named as one.
            JsonArray asked = path.contains("/switchto/") ? json(form).getAsJsonArray() : new JsonArray();
            for (JsonObject herb : herbs) {
                if (path.endsWith("/related") && herb.get("id").getAsString().equals(parts[4])) {
                    asked.add(herb);
                }
            }
            JsonArray found = new JsonArray();
            for (JsonObject herb : herbs) {
                boolean additive = herb.has("additive") && herb.get("additive").getAsBoolean();
                if (herb.get("storeId").getAsString().equals(storeId) && additive == path.endsWith("/additive")
                        && !path.contains("/switchto/") && !path.endsWith("/related") && (query == null || herb.get("name").getAsString().contains(query))) {
                    JsonObject medicine = herb.deepCopy();
                    medicine.addProperty("isProvide", true);
                    found.add(medicine);
                }
            }
            for (JsonElement one : asked) {
                JsonObject medicine = one.getAsJsonObject().deepCopy();
                medicine.addProperty("isProvide", false);
                for (JsonObject herb : herbs) {
                    if (herb.get("storeId").getAsString().equals(storeId) && herb.get("name").equals(medicine.get("name"))) {
                        medicine.add("id", herb.get("id"));
                        medicine.add("priceInLi", herb.get("priceInLi"));
                        medicine.addProperty("isProvide", true);
                    }
                }
                if (path.contains("/switchto/") || medicine.get("isProvide").getAsBoolean()) {
                    found.add(medicine);
                }
            }
            if (path.endsWith("/additive")) {
                JsonObject category = new JsonObject();
                category.addProperty("name", "辅料");
                category.add("additives", found);
                JsonArray categories = new JsonArray();
                categories.add(category);
                data.add("categories", categories);
                return ok(data);
            }
            JsonArray named = new JsonArray();
            for (JsonObject template : zyTemplates) {
                if (query != null && template.has("name") && template.get("name").getAsString().contains(query)) {
                    named.add(template);
                }
            }
            data.add("goods", found);
            data.add("templates", named);
            data.add("formulas", new JsonArray());
            return ok(data);
        }
        if (path.matches("/api/zhongyao/template(/\\d+)?")) {
            if (method.equals("POST")) {
                JsonObject template = json(form).getAsJsonObject();
                template.addProperty("id", ++lastId);
                template.addProperty("created", System.currentTimeMillis());
                zyTemplates.add(template);
                return ok(null);
            }
            if (method.equals("DELETE")) {
                zyTemplates.removeIf(template -> template.get("id").getAsString().equals(parts[4]));
                return ok(null);
            }
            JsonArray list = new JsonArray();
            zyTemplates.forEach(list::add);
            data.add("templates", list);
            return ok(data);
        }
        if (path.equals("/api/zhongyao/prescription")) {
            JsonObject post = json(form).getAsJsonObject();
            JsonObject patient = patients.get(post.get("patientId").getAsLong());
            if (patient == null || patient.get("doctorId").getAsLong() != owner) {
                return yfFail(404, "患者不存在");
            }
            long priceInLi = 0;
            boolean held = post.has("goods") && post.getAsJsonArray("goods").size() > 0;
            for (String[] part : new String[][]{{"goods", "prices"}, {"additives", "additivesPrices"}}) {
                JsonArray prices = new JsonArray(), given = new JsonArray();
                for (JsonElement line : post.has(part[0]) ? post.getAsJsonArray(part[0]) : new JsonArray()) {
                    JsonObject herb = null;
                    for (JsonObject known : herbs) {
                        herb = known.get("id").equals(line.getAsJsonObject().get("id")) && known.get("storeId").getAsString().equals(post.get("storeId").getAsString()) ? known : herb;
                    }
                    held &= herb != null;
                    if (herb != null) {
                        JsonObject price = new JsonObject();
                        price.add("id", herb.get("id"));
                        price.add("priceInLi", herb.get("priceInLi"));
                        prices.add(price);
                        JsonObject medicine = herb.deepCopy();
                        medicine.add("num", line.getAsJsonObject().get("num"));
                        given.add(medicine);
                        priceInLi += herb.get("priceInLi").getAsLong() * line.getAsJsonObject().get("num").getAsLong();
                    }
                }
                data.add(part[1], prices);
                post.add(part[0], given);
            }
            data.addProperty("unitPriceInFen", priceInLi > 0 ? Math.max(1, Math.round(priceInLi / 10D)) : 0);
            if (!held) {
                JsonObject answer = yfFail(1, "有药材缺货，请更换");
                answer.add("data", data);
                return answer;
            }
            post.addProperty("id", ++lastId);
            post.addProperty("doctorId", owner);
            post.addProperty("created", System.currentTimeMillis());
            prescriptions.add(post);
            return ok(data);
        }
        if (path.equals("/api/zhongyao/history")) {
            JsonArray list = new JsonArray();
            for (JsonObject prescription : prescriptions) {
                if (prescription.get("doctorId").getAsLong() == owner && prescription.get("patientId").getAsString().equals(first(form, "patientId"))) {
                    list.add(prescription);
                }
            }
            data.add("prescriptions", list);
            return ok(data);
        }
        return null;
    }

    private static JsonElement json(Map<String, List<String>> form) {
        return new com.google.gson.JsonParser().parse(first(form, "json"));
    }

    private static JsonObject yfFail(int errCode, String errMessage) {
        JsonObject answer = fail(errCode, errMessage);
        answer.addProperty("errCode", errCode);
        answer.addProperty("errMessage", errMessage);
        return answer;
    }

    private static String filedUnder(JsonObject document, String field) {
        return document.has(field) ? document.get(field).getAsString() : null;
    }

    private static boolean filed(JsonObject document, String field, String name) {
        return name != null && name.equals(filedUnder(document, field));
    }

    /** The patient is on another 图文 consult of the doctor (status 2, payment 3, a VIP of 图文): as many more messages as one of his 图文 service holds (until he sets it, 20); pushed. */
    private void addConsult(JsonObject doctor, JsonObject patient) {
        int added = 20;
        JsonObject service = doctor.has("service") ? doctor.getAsJsonObject("service") : new JsonObject();
        for (JsonElement detail : service.has("serviceDetail") ? service.getAsJsonArray("serviceDetail") : new JsonArray()) {
            added = detail.getAsJsonObject().get("typ").getAsInt() == 1 ? detail.getAsJsonObject().get("perTimeMessage").getAsInt() : added;
        }
        patient.addProperty("subscribeStatus", 2);
        patient.addProperty("payment", 3);
        patient.addProperty("consultMessageLeft", (patient.has("consultMessageLeft") ? patient.get("consultMessageLeft").getAsInt() : 0) + added);
        patient.addProperty("vipType", (patient.has("vipType") ? patient.get("vipType").getAsInt() : 0) | 2); // VIP图文
        patient.addProperty("updated", System.currentTimeMillis());
        push(doctor.get("loginId").getAsLong(), "patient", withGroups(patient));
    }

    /** The doctor's patient as the app reads it: with the ids of the doctor's own groups it is in. */
    private JsonObject withGroups(JsonObject patient) {
        JsonObject shown = patient.deepCopy();
        shown.add("groupIds", new JsonArray());
        for (JsonElement group : groupsOf(patient.get("doctorId").getAsLong(), null)) {
            if (group.getAsJsonObject().getAsJsonArray("patientIds").contains(patient.get("patientId"))) {
                shown.getAsJsonArray("groupIds").add(group.getAsJsonObject().get("id"));
            }
        }
        return shown;
    }

    /**
     * Tells the owner's open channels of a group of the owner's written or deleted, and of the groups of each
     * patient it held (before) or holds.
     */
    private void pushGroup(JsonObject group, JsonArray before, boolean deleted) {
        if (group.has("departId")) {
            return;
        }
        JsonArray packets = new JsonArray();
        JsonObject packet = new JsonObject();
        packet.addProperty("stanza", "group");
        packet.addProperty("op", deleted ? "delete" : "saveOrUpdate");
        packet.add("group", group);
        packets.add(packet);
        JsonArray members = before.deepCopy();
        members.addAll(group.getAsJsonArray("patientIds"));
        for (JsonElement id : members) {
            JsonObject patient = patients.get(id.getAsLong());
            if (patient != null && patient.get("doctorId").equals(group.get("owner"))) {
                packet = new JsonObject();
                packet.addProperty("stanza", "patient");
                packet.add("patient", withGroups(patient));
                packets.add(packet);
            }
        }
        for (Channel channel : channels) {
            if (channel.doctor.get("loginId").equals(group.get("owner"))) {
                channel.send(packets);
            }
        }
    }

    /** A new schedule of the clinic, on the day and part of the day that the plan or setting gives, with the fields it gives. */
    private JsonObject clinicSchedule(JsonObject clinic, JsonObject from) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("id", ++lastId);
        for (String field : new String[]{"day", "partOfDay", "serviceType", "scheduleMode", "quantity", "startTime", "endTime", "interval", "bookingPrice", "discountPrice", "payType", "address", "remark"}) {
            if (from.has(field)) {
                schedule.add(field, from.get(field));
            }
        }
        schedule.add("clinicId", clinic.get("id"));
        schedule.add("clinicName", clinic.get("name"));
        schedule.add("doctorId", clinic.get("doctorId"));
        schedule.addProperty("bookingCount", 0);
        schedule.addProperty("deleted", false);
        schedule.add("booking", new JsonArray());
        return schedule;
    }

    private static java.time.LocalDate dateOf(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** The first millisecond of the day of millis. */
    private static long dayStart(long millis) {
        return dateOf(millis).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The channel's offlines for the doctor: the clinics, their plans and their schedules, and the service types. */
    private JsonObject offlines(long owner) {
        JsonObject results = new JsonObject();
        for (String list : new String[]{"clinics", "clinicPlans", "schedules", "recommendClinic", "serviceTypes"}) {
            results.add(list, new JsonArray());
        }
        for (JsonObject clinic : clinics.values()) {
            if (clinic.get("doctorId").getAsLong() == owner) {
                int count = 0;
                for (JsonObject schedule : schedules.values()) {
                    if (schedule.get("clinicId").equals(clinic.get("id")) && !schedule.get("deleted").getAsBoolean()) {
                        results.getAsJsonArray("schedules").add(schedule);
                        count++;
                    }
                }
                clinic.addProperty("scheduleCount", count);
                results.getAsJsonArray("clinics").add(clinic);
                results.getAsJsonArray("clinicPlans").addAll(clinic.getAsJsonArray("plans"));
            }
        }
        for (String type : SERVICE_TYPES) {
            results.getAsJsonArray("serviceTypes").add(type);
        }
        JsonObject offlines = new JsonObject();
        offlines.addProperty("modified", true);
        offlines.add("results", results);
        return offlines;
    }

    private JsonObject writeGroup(JsonObject group, Map<String, List<String>> form) {
        JsonArray before = group.has("patientIds") ? group.getAsJsonArray("patientIds") : new JsonArray();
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
        pushGroup(group, before, false);
        for (JsonElement id : group.getAsJsonArray("patientIds")) {
            if (!before.contains(id)) { // a patient added: the group's automatic message (智能小护士)
                nurse(group.has("departId") ? departs.get(group.get("departId").getAsLong()) : doctorById(group.get("owner").getAsLong()), "group" + group.get("id").getAsLong(), id.getAsLong());
            }
        }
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
        sessionKeys.put(token, UUID.randomUUID().toString().replace("-", "")); // hex: the AES key of the WS channel
        answer.addProperty("sessionKey", sessionKeys.get(token));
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

    /** Navigations from (name, url, icon) triples, the first of the highest priority. */
    private static JsonArray navigations(String... rows) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.length; i += 3) {
            JsonObject navigation = new JsonObject();
            navigation.addProperty("name", rows[i]);
            navigation.addProperty("url", rows[i + 1]);
            navigation.addProperty("logo", "android.resource://com.garronor.privatedoctor/drawable/" + rows[i + 2]);
            navigation.addProperty("priority", 9 - i / 3);
            list.add(navigation);
        }
        return list;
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
        return new String(bytes(in), "UTF-8");
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
