package unnamed;

/**
 * Finds what to release for a target.
 */
public final class ReleaseUtils {
  /**
   * Something that can be released.
   */
  public interface Releasable {
    void release();
  }

  private ReleaseUtils() {
  }

  /**
   * @return the target itself, as the Releasable it releases
   */
  public static Releasable lookup(Object target) {
    // A target that is not Releasable throws ClassCastException. A null target returns null.
    return (Releasable) target;
  }
}
