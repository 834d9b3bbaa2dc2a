// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in interstitial: every load succeeds, and showing it reports shown, then dismissed. */
public class InterstitialAd {
  public FullScreenContentCallback callback;

  /** Answers on the main thread with onAdLoaded. */
  public static void load(Context context, String adUnitId, AdRequest request,
      final InterstitialAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        loadCallback.onAdLoaded(new InterstitialAd());
      }
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }
}
