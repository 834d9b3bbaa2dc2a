package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Turns a failure in a TaskChainer's chain into the chainer's default value.
 */
public final class ChainErrorHandler implements AsyncFunction<Exception, Object> {
  public final TaskChainer chainer;

  public ChainErrorHandler(TaskChainer chainer) {
    this.chainer = chainer;
  }

  @Override
  public ListenableFuture<Object> apply(Exception exception) {
    // The exception is dropped, and the chain continues with the default value as if it had
    // succeeded.
    return Futures.immediateFuture(chainer.getDefaultValue());
  }
}
