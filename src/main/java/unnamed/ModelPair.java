/*
 * Pairs a FirstModel with a SecondModel in final fields the constructor alone sets.
 */
package unnamed;

/**
 * The two models ModelFactory pairs.
 */
public final class ModelPair {
  public final FirstModel first;
  public final SecondModel second;

  public ModelPair(FirstModel first, SecondModel second) {
    this.first = first;
    this.second = second;
  }
}
