// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what AdOverlayInfoParcelCreator uses.
package com.google.android.gms.ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The overlay's interstitial size info, read from a parcel; it carries one value.
 */
public class zzj implements Parcelable {
  public final String value;

  public zzj(String value) {
    this.value = value;
  }

  public static final Parcelable.Creator<zzj> CREATOR = new Parcelable.Creator<zzj>() {
    @Override
    public zzj createFromParcel(Parcel in) {
      return new zzj(in.readString());
    }

    @Override
    public zzj[] newArray(int size) {
      return new zzj[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(value);
  }
}
