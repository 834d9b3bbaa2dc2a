package unnamed;

/**
 * Supplies a model.
 */
public interface ModelSupplier {
  /**
   * Typed as Object; the caller casts to the model it expects.
   */
  Object get();
}
