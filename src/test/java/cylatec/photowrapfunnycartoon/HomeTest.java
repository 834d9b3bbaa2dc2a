/*
 * Covers the home flow under Robolectric: the splash screen's timed hand-off, the fetched and
 * cached more-apps grid, the rating dialog's outcomes on Back, the permission request, and the
 * buttons that lead to the editor, creations and crop screens. Assertions read launched activities
 * through AppTestSupport.nextStarted. assertStarted, which other test classes also call, checks
 * the launched component by class name. The rating tests rely on the rateus flag in ratePrefs,
 * which decides whether Back shows the dialog or goes straight to the exit screen.
 */
package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cylatec.photowrapfunnycartoon.Ad.MyApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppState;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  /**
   * The three permissions home must ask for on start, in this order, because the request array is
   * compared element by element and the same array is later granted in full.
   */
  static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
  }

  /**
   * Compares class names, because a started intent names its component rather than holding the
   * class.
   */
  static void assertStarted(Class<? extends Activity> activity) {
    assertEquals(activity.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
  }

  @Test
  public void splashWaitsFiveSecondsShowsTheLoadedAdThenOpensHome() {
    MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    Splash_screen splash = AppTestSupport.start(Splash_screen.class);
    // The application holds a loaded interstitial while the splash runs, and the hand-off to home
    // shows it and clears the field.
    assertNotNull(app.interstitialAd);
    // After 4000 ms the splash is short of its 5000 ms delay, so nothing may start yet; another
    // 1100 ms carries it past the mark.
    AppTestSupport.idle(4000);
    assertNull(AppTestSupport.nextStarted());
    AppTestSupport.idle(1100);
    assertStarted(MainActivity.class);
    assertNull(app.interstitialAd);
    assertTrue(splash.isFinishing());
    // Left before its five seconds, the splash opens nothing.
    Robolectric.buildActivity(Splash_screen.class).setup().pause().stop().destroy();
    // 6000 ms runs well past the delay, so a launch left pending by the destroyed splash would
    // show up here.
    AppTestSupport.idle(6000);
    assertNull(AppTestSupport.nextStarted());
  }

  @Test
  public void firstRunFetchesCachesAndShowsTheSplashList() throws Exception {
    PreferenceStore preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    MainActivity home = AppTestSupport.start(MainActivity.class);
    // On a first run nothing is cached, so the grid fills only after the fetch, which also stores
    // the JSON and the fetch time.
    AppTestSupport.waitFor(() -> home.splash_grid.getAdapter() != null);
    assertTrue(preferences.getString("splash1_json").contains("Face Morph"));
    assertFalse(preferences.getString("time_of_get_app_splash").isEmpty());
    ListAdapter adapter = home.splash_grid.getAdapter();
    assertEquals(3, adapter.getCount());
    android.view.View cell = adapter.getView(1, null, home.splash_grid);
    assertEquals("Cartoon Me", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
    ImageView icon = cell.findViewById(R.id.app_icon);
    // Icons load asynchronously into the cell, so the test polls until a drawable is set.
    AppTestSupport.waitFor(() -> icon.getDrawable() != null);

    home.splash_grid.performItemClick(null, 2, 2);
    Intent open = AppTestSupport.nextStarted();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("market://details?id=com.example.funnymirror", open.getDataString());
    // With checkActivities on, starting an intent that no activity resolves throws, so the second
    // click must fall back to the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    home.splash_grid.performItemClick(null, 2, 2);
    assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void lowRatingAsksForFeedbackAndLaterBacksGoStraightToExit() {
    MainActivity home = AppTestSupport.start(MainActivity.class);
    home.onBackPressed();
    Dialog rating = ShadowDialog.getLatestDialog();
    // Rate now with no star chosen must leave the rating dialog up.
    rating.findViewById(R.id.ratenow).performClick();
    assertTrue(rating.isShowing());
    // A low rating stores rateus, dismisses the rating dialog and opens a separate feedback
    // dialog.
    rating.findViewById(R.id.star123).performClick();
    assertTrue(home.ratePrefs.getBoolean("rateus", false));
    assertFalse(rating.isShowing());
    Dialog feedback = ShadowDialog.getLatestDialog();
    assertNotSame(rating, feedback);
    feedback.findViewById(R.id.btn_yes).performClick();
    assertEquals("Thnank For Submit Feedback", ShadowToast.getTextOfLatestToast());
    assertFalse(feedback.isShowing());

    // With rateus stored, Back skips the rating dialog, goes straight to the exit screen and
    // finishes home.
    home.onBackPressed();
    assertStarted(BackActivity.class);
    assertTrue(home.isFinishing());
  }

  @Test
  public void highRatingOpensTheStoreAndMaybeOpensExitUnrated() {
    MainActivity home = AppTestSupport.start(MainActivity.class);
    home.onBackPressed();
    ShadowDialog.getLatestDialog().findViewById(R.id.star45).performClick();
    // A high rating sets the same flag and opens this app's own store page.
    assertTrue(home.ratePrefs.getBoolean("rateus", false));
    assertEquals("market://details?id=cylatec.photowrapfunnycartoon",
        AppTestSupport.nextStarted().getDataString());

    // Clearing the flag with commit writes it at once, so the next Back shows the rating dialog
    // again.
    home.ratePrefsEditor.putBoolean("rateus", false).commit();
    home.onBackPressed();
    ShadowDialog.getLatestDialog().findViewById(R.id.maybe).performClick();
    // The default of true proves the stored value is false: Maybe later opens the exit screen
    // without marking the app as rated.
    assertFalse(home.ratePrefs.getBoolean("rateus", true));
    assertStarted(BackActivity.class);
  }

  @Test
  public void missingPermissionsAreRequestedAndRateMenuOpensRateUrl() {
    MainActivity home = AppTestSupport.start(MainActivity.class);
    ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
    // Request code 10 belongs to the permission request; code 11 is used below for the
    // picked-image result.
    assertEquals(10, request.requestCode);
    assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    assertTrue(shadowOf(home).clickMenuItem(R.id.rate));
    assertEquals(AppState.rateUrl, AppTestSupport.nextStarted().getDataString());

    // Once every permission is granted, a new home start requests nothing.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    assertNull(shadowOf(AppTestSupport.start(MainActivity.class)).getLastRequestedPermission());
  }

  @Test
  public void buttonsOpenEditorOrCreationsAfterTheInterstitialAndPickOpensCrop() {
    MainActivity home = AppTestSupport.start(MainActivity.class);
    // The interstitial is loaded on start; the gallery button consumes it, launches the editor and
    // finishes home.
    assertNotNull(home.interstitialAd);
    home.findViewById(R.id.gallery).performClick();
    assertStarted(Edit_Screen.class);
    assertNull(home.interstitialAd);
    assertTrue(home.isFinishing());
    AppTestSupport.start(MainActivity.class).findViewById(R.id.mycreation).performClick();
    assertStarted(My_Creation.class);

    // A picked content URI returned with code 11 and RESULT_OK is decoded into
    // AppState.selectedBitmap before the crop screen opens.
    Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
    AppTestSupport.start(MainActivity.class).onActivityResult(11, Activity.RESULT_OK, picked);
    assertNotNull(AppState.selectedBitmap);
    assertStarted(ImageSet.class);
  }
}
