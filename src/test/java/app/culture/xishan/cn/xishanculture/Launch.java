/*
 * Runs the app's start-up path as a single test that drives two activities in turn: the one the
 * manifest launches and the one it starts next. Between them it answers the first activity's
 * permission request as if the user granted everything. It uses the recursive texts helper twice,
 * first to tell when the second screen shows anything and then to print what it shows. It renders
 * the same view tree into a bitmap for the PNG.
 */
package app.culture.xishan.cn.xishanculture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as a phone would (the host's part only): server replacement on loopback, launcher from the
// manifest, the splash's permissions granted, then the screen it hands over to; prints it and writes target/launch.png.
public class Launch extends AppTestCase {
    /**
     * Native graphics mode makes Canvas drawing produce real pixels, which the PNG written at the
     * end depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launch] application: " + app.getClass().getName() + ", server: " + server.url());
        // If the manifest declares no launcher activity this is null, and the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the intent's component; asSubclass throws
        // ClassCastException if it is not an Activity, and setup runs it through create, start and
        // resume.
        Activity first = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println("[launch] started " + first.getClass().getSimpleName());
        // Only the most recent request is answered, and when the first screen asked for nothing
        // this is null and the block is skipped.
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        if (asked != null) {
            // Granting in the shadow only changes what permission checks report, so the activity's
            // callback is also called by hand on the next lines.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // One result per requested name, all granted; for two permissions this is
            // {PERMISSION_GRANTED, PERMISSION_GRANTED}.
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            System.out.println("[launch] granted " + Arrays.toString(asked.requestedPermissions));
        }
        // A one-element array lets the lambda hand the intent it found back out.
        // getNextStartedActivity removes the intent it returns, so an intent without a component
        // is dropped and the next poll looks at the following one.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null && next[0].getComponent() != null);
        System.out.println("[launch] splash handed over to " + next[0]);
        Activity shown = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // The second screen counts as ready once any visible TextView in its window has text.
        waitFor(() -> texts(shown.getWindow().getDecorView(), new StringBuilder()).length() > 0);
        // Fifty rounds of an always-true wait plus 20 ms sleeps, about one second, give work
        // queued after the first text appears a chance to run before the screen is printed and
        // captured.
        for (int i = 0; i < 50; i++) {
            waitFor(() -> true);
            Thread.sleep(20);
        }
        System.out.println("[launch] now showing " + shown.getClass().getName());
        System.out.println("[launch] texts: " + texts(shown.getWindow().getDecorView(), new StringBuilder()));
        View d = shown.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup having laid out the
        // decor view.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist there.
        try (OutputStream os = new FileOutputStream("target/launch.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launch] screen written to target/launch.png");
    }

    /**
     * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE, and appends
     * each non-empty TextView text with " | " between entries. A visible title "A" followed by a
     * button "B" gives "A | B". It returns the builder it was given so callers can chain length()
     * or print it.
     */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
