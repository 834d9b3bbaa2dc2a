package unnamed;

import android.widget.ImageView;

/**
 * Holds ImageSet's photo view until the screen is destroyed.
 */
public final class ImageHolder {
  public ImageView imageView;

  public ImageHolder(ImageView imageView) {
    this.imageView = imageView;
  }

  /**
   * Clears the view's image and drops the view.
   */
  public void release() {
    // A second call does nothing, since the view has already been dropped.
    if (imageView != null) {
      // Clearing first makes the view itself stop holding the bitmap.
      imageView.setImageDrawable(null);
      imageView = null;
    }
  }
}
