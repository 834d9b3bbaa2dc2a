package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * Builds the future of a task's input, asked of the helper on the executor.
 */
public class TaskBuilder {
  public final TaskHelper helper;
  public final RequestContext meta;
  public final Executor executor;

  public TaskBuilder(TaskHelper helper, RequestContext meta, Executor executor) {
    this.helper = helper;
    this.meta = meta;
    this.executor = executor;
  }

  public ListenableFuture<TaskInput> build() {
    // getInput runs on the executor. Anything it throws fails the returned future instead of
    // reaching the caller.
    return Futures.submit(() -> helper.getInput(meta), executor);
  }
}
