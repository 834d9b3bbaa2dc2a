package unnamed;

import com.google.android.gms.internal.ads.zzcia;

public final class ReleaseRunnable implements Runnable {
  public final zzcia owner;

  public ReleaseRunnable(zzcia owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (zzcia.I(owner) != null) {
      if (!zzcia.L(owner)) {
        zzcia.I(owner).e();
        zzcia.J(owner, true);
      }
      zzcia.I(owner).b();
    }
  }
}
