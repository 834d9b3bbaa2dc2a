package unnamed;

/**
 * The first model of a ModelPair.
 */
public class FirstModel {
}
