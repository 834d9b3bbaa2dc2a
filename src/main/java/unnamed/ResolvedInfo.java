package unnamed;

/**
 * What a TaskHelper resolves client info to.
 */
public class ResolvedInfo {
}
