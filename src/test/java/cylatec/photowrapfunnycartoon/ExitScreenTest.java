/*
 * Drives the exit screen under Robolectric. Its more-apps grid loads and caches two entries under
 * a banner ad, and a tapped entry opens its store page. Back raises a dialog: No returns home, and
 * Yes ends the process. Every test starts with AppTestSupport.setUp. The Yes test swaps in a
 * security manager so that the process exit surfaces as an exception the test can catch.
 */
package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdView;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
  }

  @Test
  public void exitScreenShowsBannerAndExitAppsAndNoReturnsHome() throws Exception {
    BackActivity exit = AppTestSupport.start(BackActivity.class);
    // The adapter appears asynchronously, once the app list is loaded, so the test polls for it
    // before reading the count.
    AppTestSupport.waitFor(() -> exit.exitGrid.getAdapter() != null);
    assertTrue(exit.adContainer.getChildAt(0) instanceof AdView);
    assertEquals(2, exit.exitGrid.getAdapter().getCount());
    // The banner takes its 50 dp, and the grid's cells are laid out on screen below it.
    AppTestSupport.idle(100);
    // The cast truncates, so at a density of 1.5 the banner must be (int) (50 * 1.5) = 75 pixels
    // tall.
    assertEquals((int) (50 * exit.getResources().getDisplayMetrics().density), exit.adView.getHeight());
    assertEquals(2, exit.exitGrid.getChildCount());
    View cell = exit.exitGrid.getChildAt(1);
    assertTrue(cell.getHeight() > 0 && cell.getBottom() <= exit.exitGrid.getHeight());
    PreferenceStore preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    assertTrue(preferences.getString("exit_json").contains("Sticker Maker"));
    assertFalse(preferences.getString("time_of_get_app_EXIT").isEmpty());
    // Position 1 is the second entry, and its click must start a view of that entry's store link.
    exit.exitGrid.performItemClick(null, 1, 1);
    assertEquals("market://details?id=com.example.stickermaker", AppTestSupport.nextStarted().getDataString());

    // Back does not leave at once; it opens a dialog that carries its own banner.
    exit.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.adView).getVisibility());
    dialog.findViewById(R.id.btn_no).performClick();
    HomeTest.assertStarted(MainActivity.class);
    assertTrue(exit.isFinishing());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void yesEndsTheApp() {
    BackActivity exit = AppTestSupport.start(BackActivity.class);
    exit.onBackPressed();
    View yes = ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes);
    // Kept so the finally block can restore it even if the assertion fails, which returns later
    // tests to normal exits.
    SecurityManager previous = System.getSecurityManager();
    // Turns the app's System.exit into an exception, so the test JVM lives on.
    System.setSecurityManager(new SecurityManager() {
      // Allows every other check, so only exiting is blocked while this manager is installed.
      @Override
      public void checkPermission(Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      // The message carries the exit status, so this proves that Yes exits with status 0.
      assertEquals("exit 0", assertThrows(SecurityException.class, yes::performClick).getMessage());
    } finally {
      System.setSecurityManager(previous);
    }
    // Because the exit call throws, finish must have been called before it for this to hold.
    assertTrue(exit.isFinishing());
  }
}
