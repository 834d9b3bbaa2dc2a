package unnamed;

/**
 * Holds the target a ReleaseTask releases.
 */
public class ReleaseOwner {
  public final Object target;

  public ReleaseOwner(Object target) {
    // Kept as given; not checked for null.
    this.target = target;
  }
}
