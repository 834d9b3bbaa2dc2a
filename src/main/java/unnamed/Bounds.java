package unnamed;

/**
 * Holds bound data
 */
public class Bounds {
  public int top;
  public int bottom;
  public int left;
  public int right;
  public float ratio;

  /**
   * @return width
   */
  public int getWidth() {
    // Nothing orders the edges, so width and height go negative when right < left or bottom < top.
    return right - left;
  }

  /**
   * @return height
   */
  public int getHeight() {
    return bottom - top;
  }
}
