package unnamed;

/**
 * A DependencySupplier holding the SecondModel it gives out.
 */
public class SecondSupplier implements DependencySupplier {
  public final SecondModel model;

  public SecondSupplier(SecondModel model) {
    this.model = model;
  }

  public SecondModel getModel() {
    return model;
  }

  @Override
  public Object get() {
    // The same model as getModel, typed as Object for DependencySupplier.
    return model;
  }
}
