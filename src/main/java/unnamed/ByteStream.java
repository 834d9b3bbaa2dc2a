package unnamed;

/**
 * Bytes read from a position, ints big-endian.
 */
public class ByteStream {
  public byte[] data;
  public int position;

  public ByteStream(byte[] data) {
    this.data = data;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Reads a big-endian int and moves past it.
   */
  public int readInt() {
    // Masking with 0xFF stops sign extension. The bytes 01 02 03 04 give 0x01020304.
    int value = (data[position] & 0xFF) << 24
        | (data[position + 1] & 0xFF) << 16
        | (data[position + 2] & 0xFF) << 8
        | (data[position + 3] & 0xFF);
    // No bounds check of its own: with fewer than 4 bytes left, an ArrayIndexOutOfBoundsException
    // is thrown.
    position += 4;
    return value;
  }
}
