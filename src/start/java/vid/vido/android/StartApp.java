/*
 * Runs the app without a device as one JUnit test under Robolectric. It starts LocalContentServer
 * on stubs/server/data, registers MediaStoreStandIn under the "media" authority, then repeatedly
 * builds whatever activity the app asked to start, pumping the main looper between steps. The last
 * activity built is the one whose window is drawn to the PNG. System properties vido.port and
 * vido.seconds choose the server port and the run time.
 */
package vid.vido.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, with the local content server and the media
 * store stand-in. It launches what the launcher launches, lets the app's own timers run, brings
 * each activity the app starts to the front (printing it), and writes the front screen to
 * target/front-screen.png. Run with `mvn -B -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0, the default, lets the system pick a free port; start returns the address, which
        // is printed.
        LocalContentServer server = new LocalContentServer(new File("stubs/server/data"), Integer.getInteger("vido.port", 0));
        System.out.println("content server: " + server.start());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // The deadline is fixed once, defaulting to 20 seconds.
        long end = System.currentTimeMillis() + Long.getLong("vido.seconds", 20) * 1000;
        // Runs while a launch is pending even past the deadline, and keeps idling until the
        // deadline when none is pending.
        while (intent != null || System.currentTimeMillis() < end) {
            // An intent with no component targets something outside the app, so it is only
            // printed, not built.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("asked outside the app: " + intent.getAction());
            } else if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives the activity through create, start and resume; each new activity
                // replaces front.
                front = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("front: " + type.getName());
            }
            // Idling the main looper for 100 ms of simulated time fires the app's posted timers;
            // the real sleep lets background threads make progress.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Takes the next recorded startActivity call, or null when there is none.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // An extra 500 ms settles work that the last activity posted before its screen is drawn.
        shadowOf(front.getMainLooper()).idleFor(Duration.ofMillis(500));

        View screen = front.getWindow().getDecorView();
        // Clamped to at least 1 pixel because createBitmap rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/front-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("front screen: " + png.getAbsolutePath());
        server.stop();
    }
}
