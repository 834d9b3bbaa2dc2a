package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Listens for client overlay events.
 */
public abstract class BaseClientListener {
  /**
   * Each subclass decides how to handle the event; this class holds no state.
   */
  public abstract void onOverlayEvent(zze event);
}
