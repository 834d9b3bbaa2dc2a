// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequest;
import unnamed.AdSize;

/** Stand-in banner view: a plain grey strip where the banner would be. */
public class AdView extends View {
  public String adUnitId;
  public AdSize adSize;

  public AdView(Context context) {
    this(context, null);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.LTGRAY);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  /** With an ad size set, the banner takes that size's height; otherwise all it is offered. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (adSize != null) {
      int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
      setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }
  }

  public void loadAd(AdRequest request) {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
  }
}
