package unnamed;

/**
 * A {@link SampleSizeSource} that returns a fixed sample size, or reads the next
 * value from the buffer when the fixed size is 0.
 */
public final class SampleSizeReader implements SampleSizeSource {

  public final ByteStream buffer;
  public final int fixedSize;
  public final int sampleCount;

  public SampleSizeReader(ParserState state) {
    buffer = state.data;
    // Header values are read starting at offset 12: first the fixed size, then the count.
    buffer.setPosition(12);
    fixedSize = buffer.readInt();
    sampleCount = buffer.readInt();
  }

  @Override
  public final int getSampleSize() {
    // A fixed size of 0 means each call consumes the next int, so calls must follow sample order.
    return fixedSize == 0 ? buffer.readInt() : fixedSize;
  }

  @Override
  public final boolean hasFixedSize() {
    return fixedSize != 0;
  }

  @Override
  public final int getSampleCount() {
    return sampleCount;
  }
}
