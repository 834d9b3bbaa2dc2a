// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package unnamed;

import android.content.Context;

public class AdSize {
  public final int width;
  public final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** A banner as wide as asked (in dp), 50 dp high. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, 50);
  }
}
