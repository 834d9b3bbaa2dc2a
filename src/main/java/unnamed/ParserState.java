package unnamed;

/**
 * The data a parser reads from.
 */
public class ParserState {
  public final ByteStream data;

  public ParserState(ByteStream data) {
    // The ByteStream is shared, not copied, so reads move its position for every holder.
    this.data = data;
  }
}
