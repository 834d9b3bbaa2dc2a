package unnamed;

/**
 * The second value of a TripleHolder.
 */
public class SecondType {
}
