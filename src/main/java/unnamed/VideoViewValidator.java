package unnamed;

import com.google.android.gms.internal.ads.zzeka;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Checks that an html5 ad response has a video view
 */
public final class VideoViewValidator implements Extractor {

  public final ListenableFuture future;

  public VideoViewValidator(ListenableFuture future) {
    this.future = future;
  }

  /**
   * Returns the future when the response has a video view, throws otherwise
   */
  @Override
  public final ListenableFuture extract(Object rawResponse) throws zzeka {
    HtmlResponse h5Response = (HtmlResponse) rawResponse;
    // A null response, or one without a video view, fails with code 1.
    if (h5Response != null && h5Response.getVideoView() != null) {
      return future;
    }
    throw new zzeka(
        1, "Retrieve video view in html5 ad response failed.");
  }
}
