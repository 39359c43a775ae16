package app.culture.xishan.cn.xishanculture;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import okhttp3.OkHttpClient;
import stubserver.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Base of the app's tests: the server replacement on a loopback port, the address setting pointed at it,
// and a wait that runs the main looper while OkHttp answers on its own threads.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
        // Set before any test runs, so the app's address setting resolves to the server
        // replacement for the whole class.
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the requests a test started end before the next test, so no answer reaches another test's screens. */
    @After
    public void settle() throws Exception {
        // CLIENT is read by reflection as a static field; renaming it in OkHttp3Utlis breaks every
        // test's teardown.
        Field client = OkHttp3Utlis.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // At most 250 rounds of about 20 ms, about 5 s; answers posted to the main thread are
        // delivered between rounds.
        for (int i = 0; i < 250 && dispatcher.runningCallsCount() > 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers the callbacks queued by the call that finished last.
        shadowOf(getMainLooper()).idle();
    }

    /** POSTs a form to the server replacement, as another client would, and gives its answer. */
    protected static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent());
    }

    /** Runs the main looper (and its clock, in small steps) until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // 500 rounds of 20 ms on the looper clock plus 20 ms of real sleep: 10 s of looper
            // time, at least 10 s of wall time.
            for (int i = 0; i < 500; i++) {
                // Advancing the clock also runs delayed posts, not only those already due.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test instead of counting as false.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
