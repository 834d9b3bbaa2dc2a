/*
 * Pairs a non-null, final BufferHolder with a mutable payload, count and timestamp.
 */
package unnamed;

import java.util.Objects;

public final class BufferState {

  public final BufferHolder holder;
  public Object payload;
  public int count;
  public long timestamp;

  public BufferState(BufferHolder holder) {
    Objects.requireNonNull(holder);
    this.holder = holder;
  }
}
