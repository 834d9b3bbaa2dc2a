package unnamed;

import android.view.View;

/**
 * An html5 ad response, with its video view if it has one.
 */
public class HtmlResponse {
  public final View videoView;

  public HtmlResponse(View videoView) {
    this.videoView = videoView;
  }

  /**
   * Null when the response has no video view.
   */
  public View getVideoView() {
    return videoView;
  }
}
