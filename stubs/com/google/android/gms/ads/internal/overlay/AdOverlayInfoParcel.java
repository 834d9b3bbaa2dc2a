// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what AdOverlayInfoParcelCreator uses.
package com.google.android.gms.ads.internal.overlay;

import android.os.IBinder;

import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.internal.ads.zzcgt;

/**
 * The values of an ad overlay, in field order 2 to 27 (without 15).
 */
public class AdOverlayInfoParcel {
  public final zzc overlayInfo;
  public final IBinder componentBinder;
  public final IBinder callbackBinder;
  public final IBinder valueBinder;
  public final IBinder navigatorBinder;
  public final String messageA;
  public final boolean visible;
  public final String messageB;
  public final IBinder internalA;
  public final int first;
  public final int second;
  public final String messageC;
  public final zzcgt report;
  public final String messageD;
  public final zzj sizeInfo;
  public final IBinder internalB;
  public final String messageE;
  public final IBinder internalC;
  public final IBinder internalD;
  public final IBinder internalE;
  public final IBinder internalF;
  public final String messageF;
  public final String messageG;
  public final IBinder internalG;
  public final IBinder internalH;

  public AdOverlayInfoParcel(
      zzc overlayInfo,
      IBinder componentBinder,
      IBinder callbackBinder,
      IBinder valueBinder,
      IBinder navigatorBinder,
      String messageA,
      boolean visible,
      String messageB,
      IBinder internalA,
      int first,
      int second,
      String messageC,
      zzcgt report,
      String messageD,
      zzj sizeInfo,
      IBinder internalB,
      String messageE,
      IBinder internalC,
      IBinder internalD,
      IBinder internalE,
      IBinder internalF,
      String messageF,
      String messageG,
      IBinder internalG,
      IBinder internalH) {
    this.overlayInfo = overlayInfo;
    this.componentBinder = componentBinder;
    this.callbackBinder = callbackBinder;
    this.valueBinder = valueBinder;
    this.navigatorBinder = navigatorBinder;
    this.messageA = messageA;
    this.visible = visible;
    this.messageB = messageB;
    this.internalA = internalA;
    this.first = first;
    this.second = second;
    this.messageC = messageC;
    this.report = report;
    this.messageD = messageD;
    this.sizeInfo = sizeInfo;
    this.internalB = internalB;
    this.messageE = messageE;
    this.internalC = internalC;
    this.internalD = internalD;
    this.internalE = internalE;
    this.internalF = internalF;
    this.messageF = messageF;
    this.messageG = messageG;
    this.internalG = internalG;
    this.internalH = internalH;
  }
}
