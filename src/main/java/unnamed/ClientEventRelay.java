package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Forwards client events to its owner
 */
public final class ClientEventRelay extends BaseClientListener {
  public final OverlayOwner owner;
  public final Context context;

  public ClientEventRelay(OverlayOwner owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  /**
   * Passes a non-null event on to the owner
   */
  @Override
  public final void onOverlayEvent(zze event) {
    if (event == null) {
      return;
    }
    // Null events are dropped silently. Only event.g is passed on, with both flags true.
    owner.handleEvent(context, event.g, true, true);
  }
}
