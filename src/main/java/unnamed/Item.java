package unnamed;

/**
 * An item handed out by an ItemProvider.
 */
public class Item {
}
