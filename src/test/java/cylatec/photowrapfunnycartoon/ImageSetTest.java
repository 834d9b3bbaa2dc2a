package cylatec.photowrapfunnycartoon;

import static cylatec.photowrapfunnycartoon.AppTestSupport.idle;
import static cylatec.photowrapfunnycartoon.AppTestSupport.nextStarted;
import static cylatec.photowrapfunnycartoon.AppTestSupport.start;
import static cylatec.photowrapfunnycartoon.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSetTest {

  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
    AppState.selectedBitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
    AppState.selectedBitmap.eraseColor(Color.RED);
    AppState.frameWidth = 300;
    AppState.frameHeight = 400;
  }

  @Test
  public void doneHandsTheCropToTheEditorAndThePlayer() throws Exception {
    ImageSet a = start(ImageSet.class);
    assertSame(AppState.selectedBitmap, ((BitmapDrawable) a.photoView.getDrawable()).getBitmap());
    waitFor(() -> a.stickerView != null);
    idle(100);
    assertSame(a.findViewById(R.id.frame_relative_main), a.stickerView.getParent());
    assertEquals(400f / 300, a.aspectRatio, 0);

    a.findViewById(R.id.doneBtn).performClick();
    Bitmap crop = AppState.currentBitmap, warp = AppState.warpBitmap;
    assertEquals(1, AppState.reuseWarpBitmap);
    assertEquals(a.photoView.getWidth(), crop.getWidth());
    assertEquals(a.photoView.getHeight(), crop.getHeight());
    assertEquals(Color.RED, crop.getPixel(5, 5));
    assertTrue(warp != crop && warp.sameAs(a.createScaledBitmap()));
    assertEquals(Edit_Screen.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(a.isFinishing());

    // The editor shows the crop once, and the player draws it too.
    Edit_Screen e = start(Edit_Screen.class);
    waitFor(() -> e.mainImage_holder.getChildAt(0) instanceof Edit_Screen.WarpView);
    assertSame(warp, ((Edit_Screen.WarpView) e.mainImage_holder.getChildAt(0)).source);
    assertEquals(0, AppState.reuseWarpBitmap);
    e.findViewById(R.id.play_video).performClick();
    assertSame(warp, Robolectric.buildActivity(Animation_Play.class, nextStarted()).setup().get().texture);
  }

  @Test
  public void cropRectangleStaysInsideThePhotoAndKeepsItsSize() throws Exception {
    ImageSet a = start(ImageSet.class);
    waitFor(() -> a.stickerView != null);
    idle(100);
    View r = a.stickerView, p = a.photoView;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) r.getLayoutParams();

    drag(a.moveListener, a.pictureView, 1000, 1000);
    assertEquals(p.getWidth() - r.getWidth(), lp.leftMargin);
    assertEquals(p.getHeight() - r.getHeight(), lp.topMargin);
    drag(a.moveListener, a.pictureView, -1000, -1000);
    assertEquals(0, lp.leftMargin);
    assertEquals(0, lp.topMargin);

    drag(a.resizeListener, a.cropHandle, -1000, -1000);
    int h = (int) (100 * a.aspectRatio);
    assertEquals(100, r.getWidth());
    assertEquals(h, r.getHeight());
    // Growing past the layout's right edge is dropped.
    drag(a.resizeListener, a.cropHandle, 1000, 1000);
    assertEquals(100, r.getWidth());
    assertEquals(h, r.getHeight());
    assertEquals(100, lp.width);
  }

  private static void drag(View.OnTouchListener l, View v, float x, float y) {
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
      l.onTouch(v, MotionEvent.obtain(0, 0, action, action == 0 ? 0 : x, action == 0 ? 0 : y, 0));
      idle(50);
    }
  }
}
