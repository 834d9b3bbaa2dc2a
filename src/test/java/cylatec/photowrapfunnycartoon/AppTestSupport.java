package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import moreapps.MoreAppsServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppState;
import unnamed.PreferenceStore;

/** What the app's tests share: the server stand-in, fresh state, and waiting on the app's threads. */
final class AppTestSupport {
  /**
   * Static per class loader, so each Robolectric sandbox tries the start once.
   */
  static boolean serverUp;

  /** Starts the more-apps server stand-in where the app's setting points, and clears the app's state. */
  static void setUp() throws Exception {
    if (!serverUp) {
      try {
        // A BindException means the port is already taken and the server is running for this JVM.
        MoreAppsServer.start(MoreAppsServer.PORT);
      } catch (BindException alreadyUp) {
        // another sandbox of this JVM started it
      }
      serverUp = true;
    }
    // Dropping the singleton makes the next getInstance bind to this test's application.
    PreferenceStore.instance = null;
    // These statics outlive a test. Resetting them stops one test's photo or frame size from
    // reaching the next.
    AppState.frameWidth = AppState.frameHeight = AppState.reuseWarpBitmap = 0;
    AppState.selectedBitmap = AppState.warpBitmap = AppState.currentBitmap = null;
  }

  static <T extends Activity> T start(Class<T> activity) {
    return Robolectric.buildActivity(activity).setup().get();
  }

  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Runs the main looper, letting the clock move by the given time. */
  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the main looper until the condition holds, while the app's other threads work. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // At most 200 rounds, about 5 s of real time and 10 s of looper clock. After that, the assert
    // fails.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(25);
      idle(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** A content Uri whose stream holds the given bytes, as a gallery pick hands over. */
  static Uri contentUri(String name, byte[] bytes) {
    Uri uri = Uri.parse("content://media/external/images/" + name);
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStream(uri, new ByteArrayInputStream(bytes));
    return uri;
  }

  /** True when no pixel of the bitmap is transparent, not even in part. */
  static boolean opaque(Bitmap b) {
    int[] pixels = new int[b.getWidth() * b.getHeight()];
    b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    // The alpha is the top byte. >>> shifts in zeros, so 0xFF gives 255 and not -1.
    return java.util.Arrays.stream(pixels).allMatch(p -> p >>> 24 == 255);
  }

  static byte[] png(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
