package app.culture.xishan.cn.xishanculture;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;

// The server replacement's rules that the app's jobs rest on, over HTTP.
public class ServerRulesTest {
    private static ContentServer server;

    @BeforeClass
    public static void start() throws IOException {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** POSTs a form (null: GET) to the server and parses the JSON answer. */
    static JsonObject call(String base, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject call(String path, String form) throws IOException {
        return call(server.url(), path, form);
    }

    private static int nodes(String path) throws IOException {
        return call(path, null).getAsJsonArray("nodes").size();
    }

    @Test
    public void listsPageAndFilterByTid() throws IOException {
        assertEquals(3, nodes("/api/space-reservation"));
        assertEquals(1, nodes("/api/space-reservation?page=1"));
        assertEquals(0, nodes("/api/space-reservation?page=2"));
        assertEquals(2, nodes("/api/events?field_event_type_tid=11"));
        assertEquals(1, nodes("/api/events?field_event_type_tid=11&field_event_status_tid=23"));
        assertEquals(0, nodes("/api/events?field_event_type_tid=99"));
        assertEquals(3, nodes("/api/events?field_event_type_tid="));
    }

    @Test
    public void doubleBookingRefused() throws IOException {
        String slot = "uid=1&space_nid=204&date=" + (System.currentTimeMillis() / 1000 / 86400 + 30) * 86400;
        assertEquals("success", call("/api/reservation/add", slot + "&times=2").get("status").getAsString());
        JsonObject again = call("/api/reservation/add", slot + "&times=3,2");
        assertEquals("fail", again.get("status").getAsString());
        assertEquals("10:30-12:00 已被预约，请选择其他时间", again.get("message").getAsString());
        long begin = (System.currentTimeMillis() / 1000 / 86400 + 30) * 86400 + 11 * 3600;
        String simple = "uid=1&space_nid=204&begin=" + begin + "&ending=" + (begin + 3600);
        assertEquals("fail", call("/api/simplereservation/add", simple).get("status").getAsString());
        assertEquals("请先登录", call("/api/reservation/add", slot.replace("uid=1", "uid=9") + "&times=4").get("message").getAsString());
        // only the slot asked for before the refusal is kept: 14:00 is still free
        assertEquals("success", call("/api/reservation/add", slot + "&times=3").get("status").getAsString());
    }

    @Test
    public void wrongVerifyCodeRefused() throws IOException {
        String md5 = call("/api/phone/verify", "phone=13911112222").get("md5").getAsString();
        String code = server.codeFor("13911112222");
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        JsonObject refused = call("/api/phone/login", "phone=13911112222&md5=" + md5 + "&code=" + wrong);
        assertEquals("验证码错误", refused.get("message").getAsString());
        assertEquals("success", call("/api/phone/login", "phone=13911112222&md5=" + md5 + "&code=" + code).get("status").getAsString());
        assertEquals("fail", call("/api/phone/login", "phone=13911112222&md5=" + md5 + "&code=" + code).get("status").getAsString());
    }
}
