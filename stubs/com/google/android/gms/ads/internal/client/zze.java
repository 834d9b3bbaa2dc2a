// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what ClientEventRelay uses.
package com.google.android.gms.ads.internal.client;

/**
 * A client event, carrying its message in g.
 */
public class zze {
  public final String g;

  public zze(String g) {
    this.g = g;
  }
}
