package unnamed;

import com.google.android.gms.internal.ads.zzcba;

/**
 * The input of a TaskChainer's chain: client info and payload, either may be null.
 */
public final class TaskInput {
  public final ClientInfo clientInfo;
  public final zzcba payload;

  /**
   * Neither value is checked, so the chain must cope with either being null.
   */
  public TaskInput(ClientInfo clientInfo, zzcba payload) {
    this.clientInfo = clientInfo;
    this.payload = payload;
  }
}
