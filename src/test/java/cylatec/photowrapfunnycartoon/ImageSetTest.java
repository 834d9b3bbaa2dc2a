/*
 * Exercises the crop screen on Robolectric's native graphics backend. The selected photo is a 200
 * by 200 bitmap of four coloured quarters, and the frame is 300 by 400, so the crop rectangle
 * keeps height equal to 4/3 of width. Touches go through the window's decor view to drag or resize
 * the rectangle, which stays clamped to the photo. Done hands a crop and a frame-sized copy to the
 * editor and the player through AppState static fields.
 */
package cylatec.photowrapfunnycartoon;

import static cylatec.photowrapfunnycartoon.AppTestSupport.idle;
import static cylatec.photowrapfunnycartoon.AppTestSupport.nextStarted;
import static cylatec.photowrapfunnycartoon.AppTestSupport.start;
import static cylatec.photowrapfunnycartoon.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSetTest {

  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
    // Four cells: red, green above blue, yellow.
    AppState.selectedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    // The index sets both the colour and the cell: i % 2 picks the column and i / 2 the row, so i
    // = 2 is blue at left 0, top 100, and i = 3 is yellow in the lower right.
    int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    Paint paint = new Paint();
    for (int i = 0; i < 4; i++) {
      paint.setColor(colors[i]);
      new Canvas(AppState.selectedBitmap).drawRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100, paint);
    }
    // The frame size gives the crop ratio, 400 / 300, and the size the warp bitmap must have.
    AppState.frameWidth = 300;
    AppState.frameHeight = 400;
  }

  private static ActivityController<ImageSet> ready() throws Exception {
    // setup runs the activity through resume, but the rectangle arrives later, so the helper polls
    // for it and then idles so layout gives it real sizes.
    ActivityController<ImageSet> c = Robolectric.buildActivity(ImageSet.class).setup();
    waitFor(() -> c.get().stickerView != null);
    idle(100);
    return c;
  }

  // The handle resizes from where the rectangle stands, a drag moves it, and done crops
  // the photo under it, scaled to fill the frame, for the editor and the player.
  @Test
  public void dragAndResizeByFingerThenDoneHandsTheRegionUnderTheRectangle() throws Exception {
    ImageSet a = ready().get();
    assertSame(AppState.selectedBitmap, ((BitmapDrawable) a.photoView.getDrawable()).getBitmap());
    assertSame(a.findViewById(R.id.frame_relative_main), a.stickerView.getParent());
    // aspectRatio is height over width, 400 / 300, about 1.333, compared with no tolerance.
    assertEquals(400f / 300, a.aspectRatio, 0);
    View r = a.stickerView, p = a.photoView;
    int w = r.getWidth(), x = r.getLeft(), y = r.getTop();
    // The rectangle starts at half the photo view's width.
    assertEquals(p.getWidth() / 2, w);
    touch(a, a.cropHandle, -40, -40);
    assertEquals(w - 40, r.getWidth());
    // Height follows width through the ratio, within one pixel for rounding; for example, a width
    // of 60 gives (int) (60 * 1.333...) = 80.
    assertEquals((int) (r.getWidth() * a.aspectRatio), r.getHeight(), 1);
    assertEquals(x, r.getLeft());
    assertEquals(y, r.getTop());
    // Into the yellow cell.
    touch(a, a.pictureView, p.getWidth() / 2 + 10 - x, p.getHeight() / 2 + 10 - y);
    // The drag offsets are measured from the rectangle's current corner, so its corner lands 10
    // pixels past the photo's centre, inside the lower right quarter.
    assertEquals(p.getWidth() / 2 + 10, r.getLeft());
    assertEquals(p.getHeight() / 2 + 10, r.getTop());

    a.findViewById(R.id.doneBtn).performClick();
    Bitmap crop = AppState.currentBitmap, warp = AppState.warpBitmap;
    assertEquals(r.getWidth(), crop.getWidth());
    assertEquals(r.getHeight(), crop.getHeight());
    // A 3-pixel border is left unchecked, so only the interior of the crop must be pure yellow.
    for (int i = 3; i < crop.getWidth() - 3; i++) {
      for (int j = 3; j < crop.getHeight() - 3; j++) {
        assertEquals(i + "," + j, Color.YELLOW, crop.getPixel(i, j));
      }
    }
    assertEquals(AppState.frameWidth, warp.getWidth());
    assertEquals(AppState.frameHeight, warp.getHeight());
    assertTrue(AppTestSupport.opaque(warp));
    // The warp is a separate bitmap that equals createScaledBitmap's output, and reuseWarpBitmap
    // is set to 1 for the editor to pick up.
    assertTrue(warp != crop && warp.sameAs(a.createScaledBitmap()));
    assertEquals(1, AppState.reuseWarpBitmap);
    assertEquals(Edit_Screen.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(a.isFinishing());

    // The editor shows the crop once, and the player draws it too.
    Edit_Screen e = start(Edit_Screen.class);
    waitFor(() -> e.mainImage_holder.getChildAt(0) instanceof Edit_Screen.WarpView);
    assertSame(warp, ((Edit_Screen.WarpView) e.mainImage_holder.getChildAt(0)).source);
    // The editor resets the flag to 0 once it has taken the warp bitmap.
    assertEquals(0, AppState.reuseWarpBitmap);
    e.findViewById(R.id.play_video).performClick();
    // The player is built from the intent the editor started, and it must get the very same bitmap
    // as its texture.
    assertSame(warp, Robolectric.buildActivity(Animation_Play.class, nextStarted()).setup().get().texture);
  }

  @Test
  public void cropRectangleStaysInsideThePhotoAndKeepsItsSize() throws Exception {
    ActivityController<ImageSet> c = ready();
    ImageSet a = c.get();
    View r = a.stickerView, p = a.photoView;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) r.getLayoutParams();
    // Touching the rectangle leaves the photo's frame in the window.
    a.frameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) { }
      @Override public void onViewDetachedFromWindow(View v) { throw new AssertionError("frame detached"); }
    });

    // A drag far past either corner is clamped, so the margins run from 0 up to the photo size
    // minus the rectangle size.
    touch(a, a.pictureView, 1000, 1000);
    assertEquals(p.getWidth() - r.getWidth(), lp.leftMargin);
    assertEquals(p.getHeight() - r.getHeight(), lp.topMargin);
    touch(a, a.pictureView, -1000, -1000);
    assertEquals(0, lp.leftMargin);
    assertEquals(0, lp.topMargin);

    // A huge shrink stops at a width of 100, and the height becomes (int) (100 * 4 / 3) = 133.
    touch(a, a.cropHandle, -1000, -1000);
    int h = (int) (100 * a.aspectRatio);
    assertEquals(100, r.getWidth());
    assertEquals(h, r.getHeight());
    // Growing past the layout's right edge is dropped.
    touch(a, a.cropHandle, 1000, 1000);
    assertEquals(100, r.getWidth());
    assertEquals(h, r.getHeight());
    // The layout params also stay at 100, so the rejected grow never reached the layout.
    assertEquals(100, lp.width);

    // A return to the screen adds no second rectangle; Back opens home.
    c.pause().stop().restart().start().resume();
    // The sleep and idle give any delayed work after the restart time to run before the children
    // are counted.
    Thread.sleep(1300);
    idle(100);
    assertEquals(2, a.frameLayout.getChildCount());
    // Back is sent as a down and up pair through dispatchKeyEvent, the way a hardware key arrives.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  /** A finger's down, move by (dx, dy) and up, sent through the window from the view's centre. */
  private static void touch(ImageSet a, View v, float dx, float dy) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    // The gesture starts at the view's centre in window coordinates; d is 0 for down, so only move
    // and up carry the offset.
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
      float d = action == MotionEvent.ACTION_DOWN ? 0 : 1;
      a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + d * dx, y + d * dy, 0));
      // Idling 50 ms after each event lets work the screen posts run before the next event
      // arrives.
      idle(50);
    }
  }
}
