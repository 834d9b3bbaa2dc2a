package unnamed;

/**
 * The request a task is built for, with the helper that handles it.
 */
public class RequestContext {
  public final TaskHelper handler;

  public RequestContext(TaskHelper handler) {
    this.handler = handler;
  }

  /**
   * Always the helper given to the constructor, since the field is final.
   */
  public TaskHelper handler() {
    return handler;
  }
}
