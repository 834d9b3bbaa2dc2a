/*
 * A ValueSupplier with no instance state, shared through the static INSTANCE field.
 */
package unnamed;

public final class DefaultProvider implements ValueSupplier {
  public static final DefaultProvider INSTANCE = new DefaultProvider();
}
