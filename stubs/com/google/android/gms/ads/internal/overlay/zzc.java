// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what AdOverlayInfoParcelCreator uses.
package com.google.android.gms.ads.internal.overlay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The overlay's ad launcher info, read from a parcel; it carries one value.
 */
public class zzc implements Parcelable {
  public final String value;

  public zzc(String value) {
    this.value = value;
  }

  public static final Parcelable.Creator<zzc> CREATOR = new Parcelable.Creator<zzc>() {
    @Override
    public zzc createFromParcel(Parcel in) {
      return new zzc(in.readString());
    }

    @Override
    public zzc[] newArray(int size) {
      return new zzc[size];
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
