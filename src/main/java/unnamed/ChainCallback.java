package unnamed;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Told how a TaskChainer's processed payload ended; keeps the result or the failure.
 */
public class ChainCallback implements FutureCallback<Object> {
  public final TaskChainer chainer;
  public Object result;
  public Throwable failure;

  public ChainCallback(TaskChainer chainer) {
    this.chainer = chainer;
  }

  @Override
  public void onSuccess(Object result) {
    // Both fields stay null until the future ends. A successful result may itself be null.
    this.result = result;
  }

  @Override
  public void onFailure(Throwable failure) {
    this.failure = failure;
  }
}
