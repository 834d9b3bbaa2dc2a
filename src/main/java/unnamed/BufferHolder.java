package unnamed;

/**
 * The holder a BufferState belongs to.
 */
public class BufferHolder {
}
