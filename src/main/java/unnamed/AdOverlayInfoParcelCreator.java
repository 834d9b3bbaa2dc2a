/*
 * Rebuilds an AdOverlayInfoParcel from a Parcel written in SafeParcel form. createFromParcel reads
 * the object header to find where this object's data ends. It then walks the field entries one at
 * a time, choosing a typed reader by each entry's field id. Finally it passes all twenty-five
 * collected values to the AdOverlayInfoParcel constructor in a fixed order. Any field missing from
 * the parcel keeps its default of null, false or 0. newArray fulfils the Parcelable.Creator
 * contract for typed arrays.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ads.zzcgt;

/**
 * Uses the raw Parcelable.Creator type, so both methods are declared to return Object or Object[],
 * though what they build is always AdOverlayInfoParcel.
 */
public final class AdOverlayInfoParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    // Holds the position where this object's data ends, not where it starts; the loop and
    // ensureAtEnd both use it as the bound.
    int headerPosition = SafeParcelReader.validateObjectHeader(in);

    // Each local starts at the value the constructor receives when its field id never appears in
    // the parcel.
    zzc overlayInfo = null;
    IBinder componentBinder = null;
    IBinder callbackBinder = null;
    IBinder valueBinder = null;
    IBinder navigatorBinder = null;
    String messageA = null;
    boolean visible = false;
    String messageB = null;
    IBinder internalA = null;
    int first = 0;
    int second = 0;
    String messageC = null;
    zzcgt report = null;
    String messageD = null;
    zzj sizeInfo = null;
    IBinder internalB = null;
    String messageE = null;
    IBinder internalC = null;
    IBinder internalD = null;
    IBinder internalE = null;
    IBinder internalF = null;
    String messageF = null;
    String messageG = null;
    IBinder internalG = null;
    IBinder internalH = null;

    // Each pass consumes exactly one entry, either through a typed read or through
    // skipUnknownField, so the position moves forward until it reaches the end bound.
    while (in.dataPosition() < headerPosition) {
      // The entry header carries the field id together with the entry's length information, which
      // the typed readers and skipUnknownField both use.
      int entryHeader = SafeParcelReader.readHeader(in);
      // Each header carries a field id. Ids not listed here, including 1 and 15, are skipped via
      // skipUnknownField instead of failing.
      switch (SafeParcelReader.getFieldId(entryHeader)) {
        // Nested parcelables are built through the CREATOR passed in: zzc here, and zzcgt and zzj
        // at ids 14 and 17.
        case 2:
          overlayInfo = SafeParcelReader.createParcelable(in, entryHeader, zzc.CREATOR);
          break;
        case 3:
          componentBinder = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 4:
          callbackBinder = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 5:
          valueBinder = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 6:
          navigatorBinder = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 7:
          messageA = SafeParcelReader.createString(in, entryHeader);
          break;
        case 8:
          // If an id appears more than once, the later entry overwrites the earlier value; this
          // holds for every case.
          visible = SafeParcelReader.readBoolean(in, entryHeader);
          break;
        case 9:
          messageB = SafeParcelReader.createString(in, entryHeader);
          break;
        case 10:
          internalA = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 11:
          first = SafeParcelReader.readInt(in, entryHeader);
          break;
        case 12:
          second = SafeParcelReader.readInt(in, entryHeader);
          break;
        case 13:
          messageC = SafeParcelReader.createString(in, entryHeader);
          break;
        case 14:
          report = SafeParcelReader.createParcelable(in, entryHeader, zzcgt.CREATOR);
          break;
        case 16:
          messageD = SafeParcelReader.createString(in, entryHeader);
          break;
        case 17:
          sizeInfo = SafeParcelReader.createParcelable(in, entryHeader, zzj.CREATOR);
          break;
        case 18:
          internalB = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 19:
          messageE = SafeParcelReader.createString(in, entryHeader);
          break;
        case 20:
          internalC = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 21:
          internalD = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 22:
          internalE = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 23:
          internalF = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 24:
          messageF = SafeParcelReader.createString(in, entryHeader);
          break;
        case 25:
          messageG = SafeParcelReader.createString(in, entryHeader);
          break;
        case 26:
          internalG = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        case 27:
          internalH = SafeParcelReader.readIBinder(in, entryHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, entryHeader);
      }
    }

    // Throws when the read position is not exactly at the end bound, so a length mismatch in any
    // entry is reported instead of returning a partly read object.
    SafeParcelReader.ensureAtEnd(in, headerPosition);
    // Arguments follow field-id order, 2 through 27 without 15; reordering the cases is harmless,
    // but reordering this list changes which constructor parameter receives each value.
    return new AdOverlayInfoParcel(
        overlayInfo,
        componentBinder,
        callbackBinder,
        valueBinder,
        navigatorBinder,
        messageA,
        visible,
        messageB,
        internalA,
        first,
        second,
        messageC,
        report,
        messageD,
        sizeInfo,
        internalB,
        messageE,
        internalC,
        internalD,
        internalE,
        internalF,
        messageF,
        messageG,
        internalG,
        internalH);
  }

  @Override
  public final Object[] newArray(int size) {
    // Returns an array of length size whose slots are all null.
    return new AdOverlayInfoParcel[size];
  }
}
