package unnamed;

/**
 * Gives the sizes of the samples in a track.
 */
public interface SampleSizeSource {
  int getSampleSize();

  boolean hasFixedSize();

  int getSampleCount();
}
