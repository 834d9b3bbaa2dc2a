package cylatec.photowrapfunnycartoon.Ad;

import android.app.Activity;
import android.app.Application;

import cylatec.photowrapfunnycartoon.R;
import unnamed.AdError;
import unnamed.AdRequest;
import unnamed.ApiClient;
import unnamed.FullScreenContentCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.LoadAdError;

/**
 * The application: reads the more-apps server's address, and loads the interstitial that the
 * splash screen shows before the home screen.
 */
public class MyApplication extends Application {
    public InterstitialAd interstitialAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any screen runs, since ApiClient builds every request URL from serverUrl.
        ApiClient.serverUrl = getString(R.string.more_apps_server);
        // Loading runs asynchronously. Until onAdLoaded, showAdIfAvailable finds no ad and calls
        // the listener at once.
        InterstitialAd.load(this, getString(R.string.AdMob_InterstitialAd), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, and nothing here loads another.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial, if any, and tells the listener once it is dismissed or fails
     * to show; with none loaded it tells the listener at once. An ad is shown only once.
     */
    public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener listener) {
        if (interstitialAd == null) {
            listener.onShowAdComplete();
            return;
        }
        InterstitialAd ad = interstitialAd;
        // The field is cleared before showing, so a second call cannot show the same ad again.
        interstitialAd = null;
        // The callback is set before show(), so dismissal and show failures both reach the
        // listener.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onShowAdComplete();
            }

            // Showing alone does not complete; the listener waits for dismissal or failure.
            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        ad.show(activity);
    }
}
