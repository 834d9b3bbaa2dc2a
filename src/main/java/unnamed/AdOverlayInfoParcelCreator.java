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
 * Reads an AdOverlayInfoParcel field by field from a SafeParcel-encoded parcel.
 */
public final class AdOverlayInfoParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    // The returned position bounds the loop below. Reading stops once the parcel reaches it.
    int headerPosition = SafeParcelReader.u(in);

    // Fields missing from the parcel keep these defaults: null, false or 0.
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

    while (in.dataPosition() < headerPosition) {
      int entryHeader = SafeParcelReader.o(in);
      // Each header carries a field id. Ids not listed here, including 1 and 15, are skipped via t
      // instead of failing.
      switch (SafeParcelReader.l(entryHeader)) {
        case 2:
          overlayInfo = SafeParcelReader.e(in, entryHeader, zzc.CREATOR);
          break;
        case 3:
          componentBinder = SafeParcelReader.p(in, entryHeader);
          break;
        case 4:
          callbackBinder = SafeParcelReader.p(in, entryHeader);
          break;
        case 5:
          valueBinder = SafeParcelReader.p(in, entryHeader);
          break;
        case 6:
          navigatorBinder = SafeParcelReader.p(in, entryHeader);
          break;
        case 7:
          messageA = SafeParcelReader.f(in, entryHeader);
          break;
        case 8:
          visible = SafeParcelReader.m(in, entryHeader);
          break;
        case 9:
          messageB = SafeParcelReader.f(in, entryHeader);
          break;
        case 10:
          internalA = SafeParcelReader.p(in, entryHeader);
          break;
        case 11:
          first = SafeParcelReader.q(in, entryHeader);
          break;
        case 12:
          second = SafeParcelReader.q(in, entryHeader);
          break;
        case 13:
          messageC = SafeParcelReader.f(in, entryHeader);
          break;
        case 14:
          report = SafeParcelReader.e(in, entryHeader, zzcgt.CREATOR);
          break;
        case 16:
          messageD = SafeParcelReader.f(in, entryHeader);
          break;
        case 17:
          sizeInfo = SafeParcelReader.e(in, entryHeader, zzj.CREATOR);
          break;
        case 18:
          internalB = SafeParcelReader.p(in, entryHeader);
          break;
        case 19:
          messageE = SafeParcelReader.f(in, entryHeader);
          break;
        case 20:
          internalC = SafeParcelReader.p(in, entryHeader);
          break;
        case 21:
          internalD = SafeParcelReader.p(in, entryHeader);
          break;
        case 22:
          internalE = SafeParcelReader.p(in, entryHeader);
          break;
        case 23:
          internalF = SafeParcelReader.p(in, entryHeader);
          break;
        case 24:
          messageF = SafeParcelReader.f(in, entryHeader);
          break;
        case 25:
          messageG = SafeParcelReader.f(in, entryHeader);
          break;
        case 26:
          internalG = SafeParcelReader.p(in, entryHeader);
          break;
        case 27:
          internalH = SafeParcelReader.p(in, entryHeader);
          break;
        default:
          SafeParcelReader.t(in, entryHeader);
      }
    }

    // Runs once every field up to headerPosition has been consumed, before the object is built.
    SafeParcelReader.k(in, headerPosition);
    // Argument order must match the constructor and follows field ids 2 to 27, without 15.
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
    return new AdOverlayInfoParcel[size];
  }
}
