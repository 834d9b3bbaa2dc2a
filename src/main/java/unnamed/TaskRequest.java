package unnamed;

/**
 * A request handed to TaskFactory.start.
 */
public class TaskRequest {
}
