package unnamed;

import com.google.android.gms.internal.ads.zzeka;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Extracts a result from an ad response.
 */
public interface Extractor {
  /**
   * May throw zzeka at once rather than return a failed future.
   */
  ListenableFuture extract(Object rawResponse) throws zzeka;
}
