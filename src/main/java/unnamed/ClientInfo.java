package unnamed;

/**
 * Information about the client a task runs for.
 */
public class ClientInfo {
}
