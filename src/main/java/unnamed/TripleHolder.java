package unnamed;

/**
 * Holds a group of three items
 */
public final class TripleHolder {

  public final FirstType first;
  public final SecondType second;
  public final ThirdType third;

  /**
   * Create a new holder
   *
   * @param first object to hold
   * @param second object to hold
   * @param third object to hold
   */
  public TripleHolder(FirstType first, SecondType second, ThirdType third, byte[] unused) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * @return first object
   */
  public final FirstType getFirst() {
    return first;
  }

  /**
   * @return second object
   */
  public final SecondType getSecond() {
    return second;
  }

  /**
   * @return third object
   */
  public final ThirdType getThird() {
    return third;
  }
}
