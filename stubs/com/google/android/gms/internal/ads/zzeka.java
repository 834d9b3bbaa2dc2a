// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what VideoViewValidator uses.
package com.google.android.gms.internal.ads;

/**
 * An ad response failure with its error code.
 */
public class zzeka extends Exception {
  public final int code;

  public zzeka(int code, String message) {
    super(message);
    this.code = code;
  }
}
