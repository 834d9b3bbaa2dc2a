package unnamed;

/**
 * Interface for providing items
 */
public interface ItemProvider {

  /**
   * @return all items
   */
  public Item[] getItems();

}
