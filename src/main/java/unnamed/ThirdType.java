package unnamed;

/**
 * The third value of a TripleHolder.
 */
public class ThirdType {
}
