package unnamed;

/**
 * The second model of a ModelPair.
 */
public class SecondModel {
}
