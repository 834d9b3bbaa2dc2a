// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what ReleaseRunnable uses.
package com.google.android.gms.internal.ads;

/**
 * Owns a video player and remembers whether it was stopped.
 */
public class zzcia {
  /**
   * A video player: e stops it, b releases it.
   */
  public interface Player {
    void e();

    void b();
  }

  public Player player;
  public boolean stopped;

  public zzcia(Player player) {
    this.player = player;
  }

  public static Player I(zzcia o) {
    return o.player;
  }

  public static boolean L(zzcia o) {
    return o.stopped;
  }

  public static void J(zzcia o, boolean v) {
    o.stopped = v;
  }
}
