package unnamed;

/**
 * The context handed to TaskFactory.start.
 */
public class TaskContext {
}
