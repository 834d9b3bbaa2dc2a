package cylatec.photowrapfunnycartoon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric (not a test; the tests don't run it): the manifest's
 * launcher activity with the real application, the main looper through the splash's 5 seconds to
 * the screen it opens, whose app grid fills from the more-apps server stand-in (start that
 * first). Each screen reached is drawn to target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Runs the test class through JUnit so it can start as a plain program. The exit code is 1
     * when any failure was printed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, so the splash is found without
        // naming its class here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        screenshot(splash, "splash");

        // Moves the main looper's clock past the splash's 5 seconds so its delayed start of the
        // next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This is null when the splash started nothing, and the next line then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        GridView grid = home.findViewById(R.id.splash_app);
        // The list and then its icons come from the server on other threads.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || !iconsShown(grid)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(home, "home");
    }

    static boolean iconsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so the wait goes on until the first cells exist.
        return grid.getChildCount() > 0;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + file);
    }
}
