/*
 * When run, looks up owner.target through ReleaseUtils.lookup and calls release() on the result.
 */
package unnamed;

public final class ReleaseTask implements Runnable {

  public final ReleaseOwner owner;

  public ReleaseTask(ReleaseOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    ReleaseUtils.lookup(owner.target).release();
  }
}
