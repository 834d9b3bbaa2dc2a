package unnamed;

import com.google.android.gms.internal.ads.zzcba;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * The caller's side of a TaskChainer: gives the input, resolves client info and processes
 * payloads.
 */
public interface TaskHelper {
  ResolvedInfo resolve(ClientInfo info);

  /**
   * Returns a raw future; a ChainCallback records how it ended.
   */
  ListenableFuture process(zzcba payload);

  TaskInput getInput(RequestContext meta);
}
