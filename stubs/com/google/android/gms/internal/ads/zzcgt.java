// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what AdOverlayInfoParcelCreator uses.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The overlay's version report, read from a parcel; it carries one value.
 */
public class zzcgt implements Parcelable {
  public final String value;

  public zzcgt(String value) {
    this.value = value;
  }

  public static final Parcelable.Creator<zzcgt> CREATOR = new Parcelable.Creator<zzcgt>() {
    @Override
    public zzcgt createFromParcel(Parcel in) {
      return new zzcgt(in.readString());
    }

    @Override
    public zzcgt[] newArray(int size) {
      return new zzcgt[size];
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
