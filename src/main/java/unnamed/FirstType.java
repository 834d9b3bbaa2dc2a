package unnamed;

/**
 * The first value of a TripleHolder.
 */
public class FirstType {
}
