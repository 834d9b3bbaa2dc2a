/*
 * Builds a future chain on executor. TaskBuilder produces a TaskInput, and the transform step
 * resolves its clientInfo through helper. A null clientInfo completes the chain with null;
 * otherwise it completes with a ChainResult. Any Exception raised in the chain is routed to
 * ChainErrorHandler.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcba;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class TaskChainer implements TaskFactory {

  public final FutureCallback callback = new ChainCallback(this); // captures a reference to this
  public final TaskHelper helper;
  public final Executor executor;

  public TaskChainer(TaskHelper helper, Executor executor) {
    this.helper = helper;
    this.executor = executor;
  }

  @Override
  public final ListenableFuture start(TaskRequest request, TaskContext input, Object receiver) {
    // receiver is not used. The chain's payload goes to this chainer's helper.
    return buildTask(request, input, new RequestContext(helper));
  }

  /**
   * @return null
   */
  @Override
  public final Object getDefaultValue() {
    return null;
  }

  /**
   * Builds the task, resolves its client info and falls back to the error handler on failure.
   */
  public final ListenableFuture buildTask(
      TaskRequest request,
      TaskContext input,
      RequestContext meta) {

    return Futures.catchingAsync(
        Futures.transformAsync(FluentFuture.from(new TaskBuilder(helper, meta, executor).build()), (input1) -> {
          TaskInput taskInput = (TaskInput) input1;
          ClientInfo clientInfo = taskInput.clientInfo;
          zzcba payload = taskInput.payload;

          // helper.resolve is called only for a non-null clientInfo; a null resolvedInfo still
          // yields a ChainResult, just without starting processing.
          final ResolvedInfo resolvedInfo = clientInfo == null ? null : helper.resolve(clientInfo);

          if (clientInfo == null) {
            return Futures.immediateFuture(null);
          }

          if (resolvedInfo != null && payload != null) {
            // The processing future is not awaited: its outcome goes to callback on executor, and
            // the returned ChainResult is ready immediately.
            Futures.addCallback(meta.handler().process(payload), callback, executor);
          }

          return Futures.immediateFuture(new ChainResult(clientInfo, payload, resolvedInfo));

        }, executor),
        Exception.class,
        new ChainErrorHandler(this),
        executor);
  }
}
