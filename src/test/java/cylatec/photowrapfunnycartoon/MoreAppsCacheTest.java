/*
 * Checks the six-hour cache for the more-apps lists on both the home and the exit screen with one
 * shared routine. The routine seeds a stored JSON list and a stored time, starts the screen, and
 * watches which first name the grid shows. A cache 5 hours old is shown and kept, while one 7
 * hours old or dated 2 hours ahead is refetched. Without a network the stale list is still shown,
 * and a failed fetch keeps it stored but leaves the grid empty.
 */
package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ApiClient;
import unnamed.PreferenceStore;
import unnamed.SplashAppAdapter;

/** The 6-hour cache rule that the home and exit grids share, each in its own code. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsCacheTest {
  /**
   * A one-entry list whose name differs from both fetched first names, so the first name reveals
   * whether the grid came from the cache.
   */
  static final String CACHED = "[{\"app_name\":\"Cached App\",\"url\":\"market://details?id=c\","
      + "\"app_img\":\"http://localhost:8089/icons/face_morph.png\"}]";
  PreferenceStore preferences;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
    preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
  }

  /** Starts the screen with the cache stored the given hours ago; returns its grid. */
  GridView startWithCacheAged(Class<? extends Activity> screen, int gridId, String jsonKey,
      String timeKey, int hours) {
    Calendar stored = Calendar.getInstance();
    // A negative hours value moves the stored time into the future, as when the device clock has
    // been set back.
    stored.add(Calendar.HOUR_OF_DAY, -hours);
    preferences.putString(jsonKey, CACHED);
    // Stored day-first with a 24-hour clock, for example 05-03-2024 17:40:00.
    preferences.putString(timeKey, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(stored.getTime()));
    return AppTestSupport.start(screen).findViewById(gridId);
  }

  void assertShows(String firstName, GridView grid) throws InterruptedException {
    // Polls until the adapter's first name matches, because a cached list and a fetched one arrive
    // at different moments.
    AppTestSupport.waitFor(() -> grid.getAdapter() != null
        && firstName.equals(((SplashAppAdapter) grid.getAdapter()).names.get(0)));
  }

  void checkCacheRule(Class<? extends Activity> screen, int gridId, String jsonKey, String timeKey,
      String fetchedFirst) throws Exception {
    assertShows("Cached App", startWithCacheAged(screen, gridId, jsonKey, timeKey, 5));
    // The pause gives any background fetch time to overwrite the cache, so an unchanged JSON shows
    // that no fetch ran at 5 hours.
    Thread.sleep(300);
    assertEquals(CACHED, preferences.getString(jsonKey));

    assertShows(fetchedFirst, startWithCacheAged(screen, gridId, jsonKey, timeKey, 7));
    assertShows(fetchedFirst, startWithCacheAged(screen, gridId, jsonKey, timeKey, -2));

    ConnectivityManager connectivity = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the screen does not refetch, and it shows even a 7-hour-old cache.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertShows("Cached App", startWithCacheAged(screen, gridId, jsonKey, timeKey, 7));
  }

  @Test
  public void homeShowsCacheWithinSixHoursAndRefetchesWhenOlderOrClockSetBack() throws Exception {
    checkCacheRule(MainActivity.class, R.id.splash_app, "splash1_json", "time_of_get_app_splash", "Face Morph");
  }

  @Test
  public void exitShowsCacheWithinSixHoursAndRefetchesWhenOlderOrClockSetBack() throws Exception {
    checkCacheRule(BackActivity.class, R.id.exit_app, "exit_json", "time_of_get_app_EXIT", "Photo Frames");
  }

  @Test
  public void failedFetchKeepsTheStaleCacheAndShowsNothing() throws Exception {
    // Nothing is expected to listen on port 1 of localhost, so the fetch fails.
    ApiClient.serverUrl = "http://localhost:1/";
    GridView grid = startWithCacheAged(MainActivity.class, R.id.splash_app, "splash1_json",
        "time_of_get_app_splash", 8);
    Thread.sleep(500);
    AppTestSupport.idle(100);
    assertEquals(CACHED, preferences.getString("splash1_json"));
    assertNull(grid.getAdapter());
  }
}
