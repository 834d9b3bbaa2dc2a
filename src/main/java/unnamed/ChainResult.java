/*
 * Holds the client info, payload and resolved info a TaskChainer's chain ends with, in final
 * fields set only by the constructor.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcba;

/**
 * The result of a TaskChainer's chain.
 */
public final class ChainResult {
  public final ClientInfo clientInfo;
  public final zzcba payload;
  public final ResolvedInfo resolvedInfo;

  public ChainResult(ClientInfo clientInfo, zzcba payload, ResolvedInfo resolvedInfo) {
    this.clientInfo = clientInfo;
    this.payload = payload;
    this.resolvedInfo = resolvedInfo;
  }
}
