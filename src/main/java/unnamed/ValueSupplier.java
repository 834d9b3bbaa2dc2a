package unnamed;

/**
 * Marker for a supplier of values.
 */
public interface ValueSupplier {
}
