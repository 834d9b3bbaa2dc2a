package unnamed;

/**
 * Supplies a model that another model depends on.
 */
public interface DependencySupplier {
  /**
   * Typed as Object; the caller casts to the model it expects.
   */
  Object get();
}
