package unnamed;

/**
 * Makes a model
 */
public final class ModelFactory implements ModelSupplier {
  public final DependencySupplier firstSupplier;
  public final DependencySupplier secondSupplier;

  /**
   * @param firstSupplier gets the first subordinate model
   * @param secondSupplier gets the second subordinate model
   */
  public ModelFactory(
      DependencySupplier firstSupplier,
      DependencySupplier secondSupplier) {
    this.firstSupplier = firstSupplier;
    this.secondSupplier = secondSupplier;
  }

  /**
   * Combines both models into a pair.
   */
  @Override
  public final Object get() {
    // Each call queries the first supplier, then the second, and returns a new pair.
    FirstModel first = (FirstModel) firstSupplier.get();
    // Any DependencySupplier other than SecondSupplier throws ClassCastException here.
    SecondModel second = ((SecondSupplier) secondSupplier).getModel();
    return new ModelPair(first, second);
  }
}
