// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package unnamed;

import android.content.Context;

/** Stand-in for MobileAds' initialisation: it reports completion at once. */
public final class AdInitializer {
  public static void initialize(Context context, InitializationListener listener) {
    listener.onInitializationComplete(new InitializationStatus());
  }
}
