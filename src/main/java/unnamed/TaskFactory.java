package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Starts a task and gives the value used when it fails.
 */
public interface TaskFactory {
  ListenableFuture start(TaskRequest request, TaskContext input, Object receiver);

  /**
   * Used in place of a result when the started task fails.
   */
  Object getDefaultValue();
}
