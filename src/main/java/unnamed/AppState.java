package unnamed;

import android.graphics.Bitmap;

/**
 * State that the screens hand to each other: the picked photo, the crop that goes to the editor,
 * the editor frame's size and the app's fixed names.
 */
public final class AppState {
  /** The photo picked from the gallery, shown by ImageSet for cropping. */
  public static Bitmap selectedBitmap;
  /** The bitmap the editor warps, and Animation_Play plays. */
  public static Bitmap warpBitmap;
  /** ImageSet's raw crop, before it is scaled to the editor frame. */
  public static Bitmap currentBitmap;
  /** The editor frame's size in pixels. */
  public static int frameWidth;
  /**
   * Set together with frameWidth; the editor scales warpBitmap to exactly these sizes.
   */
  public static int frameHeight;
  /** 1 when the editor is to show warpBitmap once instead of the default photo. */
  public static int reuseWarpBitmap;
  /** The DCIM subfolder the editor saves into and My_Creation lists. */
  public static String folderName = "PhotoWarpFunnyCartoon";
  /** This app's id, sent to the more-apps server. */
  public static String appId = "cylatec.photowrapfunnycartoon";
  /** The store listing of this app. */
  public static String rateUrl = "market://details?id=cylatec.photowrapfunnycartoon";
}
