package unnamed;

import android.content.Context;

/**
 * Handles the events a ClientEventRelay passes on.
 */
public interface OverlayOwner {
  /**
   * The two flags are passed on unchanged from the ClientEventRelay.
   */
  void handleEvent(Context context, String message, boolean first, boolean second);
}
