// Stand-in for the app's own content and booking server (the site behind http://203.0.113.10 and http://203.0.113.1,
// which cannot be had): serves the JSON API, the web pages and the images the app opens from data.json, and keeps
// accounts, verify codes, event sign-ups and venue bookings in memory. No SMS exists: codes are printed to System.out.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContentServer {
    public static final String DATA = "stubs/stubserver/data.json";
    private static final Pattern REVIEW = Pattern.compile("/api/(chorus|event_review)/([^/]+)/detail");
    private static final Pattern TAXONOMY = Pattern.compile("(/mzwh)?/api/taxnomy/([^/]+)");
    private static final Pattern FORM = Pattern.compile("/sywhApp/node/(form/([^/]+)|(valunteer)/form)");
    private static final Pattern PAGE = Pattern.compile("(/sywhApp/node/content(/nt)?|/content|/event)/([^/]+)(/sign)?");

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> enrolled = new HashMap<>();
    private final Map<String, Set<String>> signed = new HashMap<>();
    private final List<JsonObject> bookings = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUid = 1000;
    private int nextRid = 1;

    /**
     * data.json is only read, once, here. Later users, sign-ups and bookings are never written
     * back to it, so a restart begins again from the file.
     */
    private ContentServer(int port, String dataPath) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataPath), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(str(u, "uid"), u.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("enrolled").entrySet()) {
            for (JsonElement uid : e.getValue().getAsJsonArray()) {
                set(enrolled, e.getKey()).add(uid.getAsString());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return start(port, DATA);
    }

    public static ContentServer start(int port, String dataPath) throws IOException {
        return new ContentServer(port, dataPath);
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("[stubserver] listening on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The last code sent to this phone (the same one printed to the log), or null.
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            Object out;
            synchronized (this) {
                out = route(ex.getRequestMethod(), path, params(ex));
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/png";
            } else if (out instanceof String) {
                body = fill((String) out);
                type = "text/html; charset=utf-8";
            } else if (out != null) {
                body = fill(gson.toJson((JsonElement) out));
            } else {
                status = 404;
                body = fill(gson.toJson(fail("not found: " + path)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = fill(gson.toJson(fail("server error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(String method, String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return png(path.substring(5, path.length() - 4));
        }
        switch (path) {
            case "/api/startup": return startup();
            case "/api/front": return front();
            case "/api/event_front": return acIndex();
            case "/api/search": return search(p);
            case "/api/csp": return csp(p);
            case "/api/event/detail": return eventDetail(p);
            case "/api/event/op": return eventOp(p);
            case "/api/my-events": return myEvents(p);
            case "/api/space/detail": return spaceDetail(p);
            case "/api/reservation/query": return slots(p);
            case "/api/reservation/add": return reserve(p);
            case "/api/simplereservation/add": return reserveSimple(p);
            case "/api/reservation/delete": return unreserve(p);
            case "/api/my-reservation": return myReservations(p);
            case "/api/phone/verify": return verify(p);
            case "/api/phone/login": return phoneLogin(p);
            case "/api/wechat/login": return wechatLogin(p);
            case "/api/phone/bind": return phoneBind(p);
            case "/api/wechat/bind": return wechatBind(p);
            case "/api/user/modify": return userModify(p);
            case "/api/branch": return branches();
            case "/api/app/version": return version();
        }
        JsonObject lists = data.getAsJsonObject("lists");
        if (lists.has(path)) {
            return list(str(lists, path), p);
        }
        Matcher m;
        if ((m = REVIEW.matcher(path)).matches()) {
            return reviewDetail(m.group(2));
        }
        if ((m = TAXONOMY.matcher(path)).matches()) {
            JsonElement terms = data.getAsJsonObject("taxonomy").get(m.group(2));
            return terms == null ? null : wrap("nodes", terms);
        }
        if ((m = FORM.matcher(path)).matches()) {
            return form(m.group(2) != null ? m.group(2) : m.group(3), method, p);
        }
        if ((m = PAGE.matcher(path)).matches()) {
            return page(node(m.group(3)), m.group(2) == null);
        }
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(path) ? page(node(str(pages, path)), true) : null;
    }

    // ---- content

    private JsonObject startup() {
        JsonArray a = new JsonArray();
        for (JsonElement src : data.getAsJsonArray("startup")) {
            a.add(wrap("src", src));
        }
        JsonArray nodes = new JsonArray();
        nodes.add(wrap("field_startup_images", a));
        return wrap("nodes", nodes);
    }

    private JsonObject front() {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("front").entrySet()) {
            r.add(e.getKey(), wrap("nodes", firsts(e.getValue().getAsString())));
        }
        return wrap("result", r);
    }

    // The latest release, from data.json settings; the app compares the version itself.
    private JsonObject version() {
        JsonObject r = new JsonObject();
        copy(r, data.getAsJsonObject("settings"), "version", "url", "content");
        return r;
    }

    private JsonObject acIndex() {
        JsonObject r = new JsonObject();
        r.add("events", wrap("nodes", firsts("event")));
        r.add("events_review_video", firsts("event_review"));
        return wrap("result", r);
    }

    private JsonObject list(String type, Map<String, String> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : ofType(type)) {
            if (tagged(n, p)) {
                l.add(n);
            }
        }
        return wrap("nodes", paged(l, p));
    }

    private JsonObject search(Map<String, String> p) {
        String k = get(p, "keys").trim().toLowerCase();
        JsonObject types = data.getAsJsonObject("types");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : all()) {
            String t = str(n, "type_machine");
            if (k.isEmpty() || !types.has(t) || !(str(n, "title") + " " + str(n, "body")).toLowerCase().contains(k)) {
                continue;
            }
            JsonObject h = new JsonObject();
            copy(h, n, "nid", "title", "created", "type_machine");
            h.addProperty("type", str(types, t));
            hits.add(h);
        }
        JsonObject o = wrap("nodes", paged(hits, p));
        o.add("pager", wrap("count", new JsonPrimitive(String.valueOf(hits.size()))));
        return o;
    }

    private JsonObject csp(Map<String, String> p) {
        double lat = dbl(get(p, "lat")), lng = dbl(get(p, "lng"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : ofType("csp")) {
            JsonObject c = n.deepCopy();
            JsonElement map = c.get("map");
            c.addProperty("distance", located ? String.valueOf(Math.round(metres(lat, lng, dbl(str(map, "lat")), dbl(str(map, "lng"))))) : "");
            l.add(c);
        }
        if (located) {
            l.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance"))));
        }
        return wrap("result", paged(l, p));
    }

    private JsonObject reviewDetail(String nid) {
        JsonObject n = node(nid);
        if (n == null) {
            return fail("内容不存在");
        }
        JsonObject r = detail(n).deepCopy();
        r.addProperty("title", str(n, "title"));
        if (!r.has("content")) {
            r.addProperty("content", str(n, "body"));
        }
        r.add("images", imagesOf(n));
        if (!r.has("audios")) {
            r.add("audios", new JsonArray());
        }
        return result(r);
    }

    // ---- events

    private JsonObject eventDetail(Map<String, String> p) {
        String nid = get(p, "nid");
        JsonObject n = typed(nid, "event");
        if (n == null) {
            return fail("活动不存在");
        }
        JsonObject r = detail(n).deepCopy();
        copy(r, n, "title", "time=field_event_date", "location=field_event_location", "type=field_event_type",
                "limit=field_event_limit", "status=field_event_status");
        r.addProperty("cover", str(n.get("field_event_cover"), "src"));
        r.addProperty("like", String.valueOf(intOf(str(r, "like")) + set(enrolled, nid).size()));
        r.addProperty("enrolled_status", String.valueOf(set(enrolled, nid).contains(get(p, "uid"))));
        return result(r);
    }

    private JsonObject eventOp(Map<String, String> p) {
        String uid = get(p, "uid"), nid = get(p, "nid");
        if (!users.containsKey(uid)) {
            return fail("请先登录");
        }
        JsonObject n = typed(nid, "event");
        if (n == null) {
            return fail("活动不存在");
        }
        Set<String> in = set(enrolled, nid), done = set(signed, nid);
        switch (get(p, "op")) {
            case "enroll":
                if (in.contains(uid)) {
                    return fail("您已报名该活动");
                }
                if (!str(n, "field_event_status").contains("发布中")) {
                    return fail("该活动当前不可报名");
                }
                int limit = intOf(str(n, "field_event_limit"));
                if (limit > 0 && in.size() >= limit) {
                    return fail("报名人数已满");
                }
                in.add(uid);
                return ok("报名成功");
            case "enrolled_cancel":
                if (!in.remove(uid)) {
                    return fail("您尚未报名该活动");
                }
                done.remove(uid);
                return ok("已取消报名");
            case "sign":
                if (!in.contains(uid)) {
                    return fail("您尚未报名该活动");
                }
                return done.add(uid) ? ok("签到成功") : fail("您已签到");
        }
        return fail("未知操作");
    }

    private JsonObject myEvents(Map<String, String> p) {
        String uid = get(p, "uid");
        if (!users.containsKey(uid)) {
            return fail("请先登录");
        }
        JsonArray up = new JsonArray(), past = new JsonArray();
        for (JsonObject n : intOf(get(p, "page")) == 0 ? ofType("event") : new ArrayList<JsonObject>()) {
            String nid = str(n, "nid");
            if (!set(enrolled, nid).contains(uid)) {
                continue;
            }
            JsonObject e = new JsonObject();
            copy(e, n, "nid", "title", "location=field_event_location", "status=field_event_status");
            String[] when = str(n, "field_event_date").split(" ", 2);
            e.addProperty("date", when[0]);
            e.addProperty("time", when.length > 1 ? when[1] : "");
            e.addProperty("cover", str(n.get("field_event_cover"), "src"));
            e.add("map", detail(n).get("map"));
            e.addProperty("sign", String.valueOf(set(signed, nid).contains(uid)));
            (str(n, "field_event_status").contains("结束") ? past : up).add(e);
        }
        return lists(up, past);
    }

    // ---- venues and bookings

    private JsonObject spaceDetail(Map<String, String> p) {
        String nid = get(p, "nid");
        JsonObject n = typed(nid, "space");
        if (n == null) {
            return fail("场馆不存在");
        }
        JsonObject r = detail(n).deepCopy();
        copy(r, n, "title", "location=field_location", "area=field_area");
        JsonArray days = new JsonArray();
        Set<String> seen = new HashSet<>();
        Calendar c = Calendar.getInstance();
        for (JsonObject b : bookings) {
            c.setTimeInMillis(b.get("begin").getAsLong() * 1000);
            JsonObject d = new JsonObject();
            d.addProperty("year", String.valueOf(c.get(Calendar.YEAR)));
            d.addProperty("month", String.valueOf(c.get(Calendar.MONTH) + 1));
            d.addProperty("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            if (str(b, "nid").equals(nid) && seen.add(d.toString())) {
                days.add(d);
            }
        }
        r.add("reservations", days);
        return result(r);
    }

    private JsonObject slots(Map<String, String> p) {
        String nid = get(p, "space_nid");
        long date = longOf(get(p, "date"));
        if (typed(nid, "space") == null || date <= 0) {
            return fail("场馆不存在");
        }
        JsonArray a = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("slots")) {
            JsonObject o = s.getAsJsonObject().deepCopy();
            long[] t = span(date, str(o, "time"));
            o.addProperty("reservation", taken(nid, t[0], t[1]) ? 1 : 0);
            a.add(o);
        }
        JsonObject o = ok("");
        o.add("result", a);
        return o;
    }

    private JsonObject reserve(Map<String, String> p) {
        String uid = get(p, "uid"), nid = get(p, "space_nid");
        long date = longOf(get(p, "date"));
        JsonObject refused = refuse(uid, nid);
        if (refused != null) {
            return refused;
        }
        List<long[]> spans = new ArrayList<>();
        for (String id : get(p, "times").split(",")) {
            JsonObject s = null;
            for (JsonElement e : data.getAsJsonArray("slots")) {
                s = str(e, "id").equals(id.trim()) ? e.getAsJsonObject() : s;
            }
            if (s == null || date <= 0) {
                return fail("请选择预约时间");
            }
            long[] t = span(date, str(s, "time"));
            if (taken(nid, t[0], t[1])) {
                return fail(str(s, "time") + " 已被预约，请选择其他时间");
            }
            spans.add(t);
        }
        for (long[] t : spans) {
            book(uid, nid, t[0], t[1], p, "rcomment");
        }
        return ok("预约成功");
    }

    private JsonObject reserveSimple(Map<String, String> p) {
        String uid = get(p, "uid"), nid = get(p, "space_nid");
        long begin = longOf(get(p, "begin")), end = longOf(get(p, "ending"));
        JsonObject refused = refuse(uid, nid);
        if (refused != null) {
            return refused;
        }
        if (begin <= 0 || end <= begin) {
            return fail("结束时间必须晚于开始时间");
        }
        if (taken(nid, begin, end)) {
            return fail("该时段已被预约，请选择其他时间");
        }
        book(uid, nid, begin, end, p, "rcommend");
        return ok("预约成功");
    }

    private JsonObject refuse(String uid, String nid) {
        return !users.containsKey(uid) ? fail("请先登录") : typed(nid, "space") == null ? fail("场馆不存在") : null;
    }

    private void book(String uid, String nid, long begin, long end, Map<String, String> p, String commentKey) {
        JsonObject b = new JsonObject();
        b.addProperty("rid", String.valueOf(nextRid++));
        b.addProperty("uid", uid);
        b.addProperty("nid", nid);
        b.addProperty("begin", begin);
        b.addProperty("end", end);
        b.addProperty("name", get(p, "name"));
        b.addProperty("phone", get(p, "phone"));
        b.addProperty("comment", get(p, commentKey));
        bookings.add(b);
    }

    private JsonObject unreserve(Map<String, String> p) {
        for (Iterator<JsonObject> it = bookings.iterator(); it.hasNext(); ) {
            JsonObject b = it.next();
            if (str(b, "rid").equals(get(p, "rid")) && str(b, "uid").equals(get(p, "uid"))) {
                it.remove();
                return ok("已取消预约");
            }
        }
        return fail("预约不存在");
    }

    private JsonObject myReservations(Map<String, String> p) {
        String uid = get(p, "uid");
        if (!users.containsKey(uid)) {
            return fail("请先登录");
        }
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
        JsonArray up = new JsonArray(), past = new JsonArray();
        for (JsonObject b : intOf(get(p, "page")) == 0 ? bookings : new ArrayList<JsonObject>()) {
            if (!str(b, "uid").equals(uid)) {
                continue;
            }
            JsonObject n = node(str(b, "nid")), e = new JsonObject();
            Date begin = new Date(b.get("begin").getAsLong() * 1000), end = new Date(b.get("end").getAsLong() * 1000);
            boolean coming = end.getTime() / 1000 > now;
            if (coming) {
                e.addProperty("rid", str(b, "rid"));
            }
            copy(e, n, "nid", "title", "location=field_location");
            e.addProperty("cover", str(n.get("field_space_img"), "src"));
            e.addProperty("date", day.format(begin));
            e.addProperty("time", hm.format(begin) + "-" + hm.format(end));
            e.add("map", detail(n).get("map"));
            (coming ? up : past).add(e);
        }
        return lists(up, past);
    }

    // ---- accounts

    private JsonObject verify(Map<String, String> p) {
        String phone = get(p, "phone");
        if (!phone.matches("\\d{11}")) {
            return fail("请输入正确的手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        JsonObject o = ok("验证码已发送");
        o.addProperty("md5", md5(phone + code));
        return o;
    }

    // The code must be the one last sent to the phone, and md5 the one verify gave for it; a code works once.
    private boolean codeOk(Map<String, String> p) {
        String phone = get(p, "phone"), code = codes.get(phone);
        if (code == null || !code.equals(get(p, "code")) || !md5(phone + code).equals(get(p, "md5"))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JsonObject phoneLogin(Map<String, String> p) {
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        String phone = get(p, "phone");
        JsonObject u = userBy("phone", phone);
        return login(u != null ? u : newUser("用户" + phone.substring(7), phone, "{base}/img/avatar.png", ""));
    }

    private JsonObject wechatLogin(Map<String, String> p) {
        String id = get(p, "unionid");
        if (id.isEmpty()) {
            return fail("微信授权失败");
        }
        JsonObject u = userBy("unionid", id);
        return login(u != null ? u : newUser(or(get(p, "nickname"), "微信用户"), "", or(get(p, "headimgurl"), "{base}/img/avatar.png"), id));
    }

    private JsonObject phoneBind(Map<String, String> p) {
        JsonObject u = users.get(get(p, "uid")), other = userBy("phone", get(p, "phone"));
        if (u == null) {
            return fail("请先登录");
        }
        if (other != null && other != u) {
            return fail("该手机号已绑定其他账号");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        u.addProperty("phone", get(p, "phone"));
        return ok("绑定成功");
    }

    private JsonObject wechatBind(Map<String, String> p) {
        String id = get(p, "unionid");
        JsonObject u = users.get(get(p, "uid")), other = userBy("unionid", id);
        if (u == null) {
            return fail("请先登录");
        }
        if (id.isEmpty()) {
            return fail("微信授权失败");
        }
        if (other != null && other != u) {
            return fail("该微信已绑定其他账号");
        }
        u.addProperty("unionid", id);
        u.addProperty("wechat_bind", "true");
        return ok("绑定成功");
    }

    /**
     * None of the sent fields is stored. A known uid gets its user back, as after login, with an
     * empty message.
     */
    private JsonObject userModify(Map<String, String> p) {
        JsonObject u = users.get(get(p, "uid"));
        if (u == null) {
            JsonObject o = fail("用户不存在"), none = new JsonObject();
            for (String k : new String[]{"uid", "name", "phone", "picture"}) {
                none.addProperty(k, "");
            }
            none.addProperty("wechat_bind", "false");
            o.add("user", none);
            return o;
        }
        JsonObject o = login(u);
        o.addProperty("message", "");
        return o;
    }

    private JsonObject newUser(String name, String phone, String picture, String unionid) {
        JsonObject u = new JsonObject();
        String uid = String.valueOf(nextUid++);
        u.addProperty("uid", uid);
        u.addProperty("name", name);
        u.addProperty("phone", phone);
        u.addProperty("picture", picture);
        u.addProperty("wechat_bind", String.valueOf(!unionid.isEmpty()));
        u.addProperty("unionid", unionid);
        users.put(uid, u);
        return u;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users.values()) {
            if (!value.isEmpty() && str(u, key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject u) {
        JsonObject o = ok("登录成功"), shown = u.deepCopy();
        shown.remove("unionid");
        o.add("user", shown);
        return o;
    }

    // ---- web pages

    private String page(JsonObject n, boolean full) {
        if (n == null) {
            return null;
        }
        String t = esc(str(n, "title")), body = str(n, "body");
        JsonArray imgs = imagesOf(n);
        StringBuilder b = new StringBuilder(head(t));
        if (full) {
            b.append("<h1>").append(t).append("</h1>");
            if (imgs.size() > 0) {
                b.append("<img style=\"max-width:100%\" src=\"").append(str(imgs.get(0), "src")).append("\">");
            }
        }
        body = body.isEmpty() ? esc(str(detail(n), "summary")) : body;
        return b.append(body.startsWith("<") ? body : "<p>" + body + "</p>").append("</body></html>").toString();
    }

    private String branches() {
        StringBuilder b = new StringBuilder(head("分馆情况"));
        for (JsonObject n : ofType("branch")) {
            b.append("<h2>").append(esc(str(n, "title"))).append("</h2><img style=\"max-width:100%\" src=\"")
                    .append(str(n.get("field_branch_cover"), "src")).append("\"><p>").append(esc(str(n, "body"))).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    private String form(String uuid, String method, Map<String, String> p) {
        JsonObject n = null;
        for (JsonObject x : all()) {
            n = str(x, "uuid").equals(uuid) ? x : n;
        }
        if (n == null) {
            return null;
        }
        String t = esc(str(n, "title"));
        StringBuilder b = new StringBuilder(head(t)).append("<h1>").append(t).append("</h1>");
        // A posted form is only printed to System.out; none of its answers is kept.
        if ("POST".equals(method)) {
            System.out.println("[stubserver] form " + uuid + " submitted: " + p);
            return b.append("<p>提交成功，感谢您的参与！</p></body></html>").toString();
        }
        b.append("<form method=\"post\">");
        JsonArray q = detail(n).getAsJsonArray("questions");
        for (int i = 0; q != null && i < q.size(); i++) {
            b.append("<p><label>").append(esc(q.get(i).getAsString())).append("<br><input name=\"q").append(i + 1).append("\"></label></p>");
        }
        return b.append("<p><button type=\"submit\">提交</button></p></form></body></html>").toString();
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body>";
    }

    /**
     * Pictures are drawn here rather than stored. Each name gets a flat 160x120 PNG in a single
     * colour, built on its first request and kept while the server runs. Each channel is 0x80 plus
     * seven hash bits, so it lies between 128 and 255.
     */
    private byte[] png(String name) throws IOException {
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 160; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, b = out.toByteArray());
        }
        return b;
    }

    // ---- data helpers

    private List<JsonObject> all() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("nodes")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private List<JsonObject> ofType(String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : all()) {
            if (str(n, "type_machine").equals(type)) {
                l.add(n);
            }
        }
        return l;
    }

    private JsonObject node(String nid) {
        for (JsonObject n : all()) {
            if (str(n, "nid").equals(nid)) {
                return n;
            }
        }
        return null;
    }

    private JsonObject typed(String nid, String type) {
        JsonObject n = node(nid);
        return n != null && str(n, "type_machine").equals(type) ? n : null;
    }

    private static JsonObject detail(JsonObject n) {
        return n.has("detail") ? n.getAsJsonObject("detail") : new JsonObject();
    }

    // A node's pictures as [{src}]: its detail images if it has some, else every {src} field of the node.
    private static JsonArray imagesOf(JsonObject n) {
        JsonArray a = new JsonArray(), d = detail(n).getAsJsonArray("images");
        if (d != null) {
            for (JsonElement e : d) {
                a.add(e.isJsonObject() ? e : wrap("src", e));
            }
            return a;
        }
        for (Map.Entry<String, JsonElement> e : n.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("src")) {
                a.add(e.getValue());
            }
        }
        return a;
    }

    // Nodes only with a tid of each *_tid filter sent; the app sends the "all" chip as no filter.
    private static boolean tagged(JsonObject n, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().endsWith("_tid") && !e.getValue().isEmpty()
                    && (!n.has("tids") || !n.getAsJsonArray("tids").contains(new JsonPrimitive(e.getValue())))) {
                return false;
            }
        }
        return true;
    }

    private JsonArray paged(List<JsonObject> l, Map<String, String> p) {
        return paged(l, p, data.get("pageSize").getAsInt());
    }

    private JsonArray paged(List<JsonObject> l, Map<String, String> p, int size) {
        int from = Math.max(0, intOf(get(p, "page"))) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) {
            JsonObject c = l.get(i).deepCopy();
            c.remove("detail");
            c.remove("tids");
            a.add(c);
        }
        return a;
    }

    private JsonArray firsts(String type) {
        List<JsonObject> l = ofType(type);
        return paged(l.subList(0, Math.min(l.size(), data.get("frontSize").getAsInt())), new HashMap<String, String>(), l.size());
    }

    private boolean taken(String nid, long begin, long end) {
        for (JsonObject b : bookings) {
            if (str(b, "nid").equals(nid) && begin < b.get("end").getAsLong() && end > b.get("begin").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private static long[] span(long day, String time) {
        String[] t = time.split("-");
        return new long[]{day + minutes(t[0]) * 60L, day + minutes(t[1]) * 60L};
    }

    private static int minutes(String hm) {
        String[] a = hm.trim().split(":");
        return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Set<String> set(Map<String, Set<String>> m, String key) {
        Set<String> s = m.get(key);
        if (s == null) {
            m.put(key, s = new LinkedHashSet<>());
        }
        return s;
    }

    // Copies "key" or "to=from" string fields of a node.
    private static void copy(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) {
            String[] a = k.split("=");
            to.addProperty(a[0], str(from, a[a.length - 1]));
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", "fail");
        return o;
    }

    private static JsonObject result(JsonObject r) {
        JsonObject o = ok("");
        o.add("result", r);
        return o;
    }

    private static JsonObject lists(JsonArray upcoming, JsonArray bypast) {
        JsonObject r = new JsonObject();
        r.add("upcoming", upcoming);
        r.add("bypast", bypast);
        return result(r);
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String or(String v, String otherwise) {
        return v.isEmpty() ? otherwise : v;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every text answer has {base} replaced by this server's own address. Links and picture paths
     * in data.json then point back here, whatever port the server was started on.
     */
    private byte[] fill(String s) {
        return s.replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) {
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }
}
