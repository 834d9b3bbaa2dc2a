/*
 * Drives the photo editor through Robolectric with native graphics: the default or handed-over
 * bitmap, each warp tool against the source and target meshes, the radius and tool buttons, the
 * gallery pick, saving, cropping and the animation player. S and T refer to the arrays
 * Edit_Screen.SOURCE and TARGET held when this class loaded, and the checks read them after each
 * warp. Each test starts from AppTestSupport's cleared state; editor() waits for a WarpView before
 * any test touches it, since it need not be there right after setup().
 */
package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {
  static final float[] S = Edit_Screen.SOURCE, T = Edit_Screen.TARGET;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
  }

  /**
   * Starts Edit_Screen and returns once the holder's first child is a WarpView; waitFor fails the
   * test after 200 rounds of 25 ms sleep and 50 ms of looper time.
   */
  static Edit_Screen editor() throws Exception {
    Edit_Screen a = AppTestSupport.start(Edit_Screen.class);
    FrameLayout h = a.mainImage_holder;
    AppTestSupport.waitFor(() -> h.getChildAt(0) instanceof Edit_Screen.WarpView);
    return a;
  }

  /**
   * Valid only after editor() or an equal wait, else the cast or child lookup fails.
   */
  private static Edit_Screen.WarpView shown(Edit_Screen a) {
    return (Edit_Screen.WarpView) a.mainImage_holder.getChildAt(0);
  }

  /**
   * Throws NullPointerException when no activity was started since the last call.
   */
  private static String next() {
    return AppTestSupport.nextStarted().getComponent().getClassName();
  }

  // The default photo, scaled to fill the frame and centred, or once the handed-over bitmap.
  @Test
  public void editorShowsScaledDefaultPhotoOrReusedBitmapOnce() throws Exception {
    // Kept as a controller, not built through editor(), so this instance can be paused, stopped
    // and destroyed at the end.
    ActivityController<Edit_Screen> e = Robolectric.buildActivity(Edit_Screen.class).setup();
    AppTestSupport.waitFor(() -> e.get().mainImage_holder.getChildAt(0) instanceof Edit_Screen.WarpView);
    Bitmap b = shown(e.get()).source;
    assertSame(AppState.warpBitmap, b);
    // The centre pixel must be blue by more than 60 over red and the pixel at (3, 3) red by more
    // than 30 over blue, a check on where the default photo lands after scaling.
    int c = b.getPixel(AppState.frameWidth / 2, AppState.frameHeight / 2), g = b.getPixel(3, 3);
    assertTrue(Color.blue(c) > Color.red(c) + 60 && Color.red(g) > Color.blue(g) + 30);
    assertEquals(AppState.frameWidth, b.getWidth());
    assertEquals(AppState.frameHeight, b.getHeight());
    // Fill scaling must leave no transparent bars at the edges.
    assertTrue(AppTestSupport.opaque(b));
    Bitmap mine = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
    AppState.warpBitmap = mine;
    // With the flag at 1 a second editor must show this very 30x40 object and set the flag back to
    // 0, so the next editor shows the default photo again.
    AppState.reuseWarpBitmap = 1;
    assertSame(mine, shown(editor()).source);
    assertEquals(0, AppState.reuseWarpBitmap);
    // Closing the editor ends its view's redraw thread.
    Thread redraw = shown(e.get()).redrawThread;
    // The first editor, not the second, is torn down, so the thread checked is that instance's;
    // join waits up to 1 s before isAlive is asserted.
    e.pause().stop().destroy();
    redraw.join(1000);
    assertFalse(redraw.isAlive());
  }

  // Each tool's branch near a touch; the whole border stays at rest; outside does nothing.
  @Test
  public void toolsWarpNearbyVerticesTheirWayAndKeepBorderAtRest() throws Exception {
    Edit_Screen a = editor();
    Bitmap b = AppState.warpBitmap;
    // Index of vertex row 60, column 45, the mesh centre: 2*(60*91+45) = 11010.
    int v = 2 * (60 * 91 + 45);
    for (int tool : new int[] {R.id.grow, R.id.shrink, R.id.twirl, R.id.twirlcw, R.id.move, R.id.remove}) {
      // remove is checked on top of a grow: the vertex is first moved with grow, then the remove
      // button is clicked and the next warpAt must pull it back.
      Edit_Screen.WarpView w = fresh(a, tool == R.id.remove ? R.id.grow : tool);
      // A point 20 px right of and 10 px below the vertex's rest place, so each tool acts
      // off-centre and its direction shows.
      float cx = S[v] + 20, cy = S[v + 1] + 10;
      if (tool == R.id.remove) {
        w.warpAt(cx, cy);
        a.findViewById(tool).performClick();
      }
      // x0, y0 is the vertex's offset from the touch point before this warp; r0 its distance from
      // rest.
      float x0 = T[v] - cx, y0 = T[v + 1] - cy, r0 = dist(v);
      float[] t0 = T.clone();
      if (tool == R.id.move) {
        // move is a drag from 12 px left and 6 px above to the touch point, a (12, 6) step whose x
        // is twice its y.
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 12, cy - 6, 0));
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy, 0));
      } else {
        w.warpAt(cx, cy);
      }
      // cross is the z part of the cross product of the offsets before and after; with y pointing
      // down, a positive value is a clockwise turn on screen about the touch.
      float x1 = T[v] - cx, y1 = T[v + 1] - cy, cross = x0 * y1 - y0 * x1;
      double d0 = Math.hypot(x0, y0), d1 = Math.hypot(x1, y1);
      float mx = x1 - x0, my = y1 - y0;
      // grow must push the vertex at least 0.5 px farther from the touch and shrink 0.5 px nearer;
      // twirl must turn it clockwise and twirlcw the other way, each keeping its distance within
      // 0.01 px; move must shift it along the drag (x gain over 0.5 px, x twice y); remove must at
      // least halve its distance from rest.
      boolean ok = tool == R.id.grow ? d1 > d0 + 0.5 : tool == R.id.shrink ? d1 < d0 - 0.5
          : tool == R.id.twirl ? cross > 1 && Math.abs(d1 - d0) < 0.01
          : tool == R.id.twirlcw ? cross < -1 && Math.abs(d1 - d0) < 0.01
          : tool == R.id.move ? mx > 0.5 && Math.abs(mx - 2 * my) < 0.01 : dist(v) < r0 / 2;
      assertTrue("tool " + a.getResources().getResourceEntryName(tool), ok);
      // remove must bring each coordinate toward rest without passing it: S-T now and S-T before
      // remove may not differ in sign, with 1e-3 of slack.
      for (int k = 0; tool == R.id.remove && k < T.length; k++) {
        assertTrue("remove overshoots rest at " + k, (S[k] - T[k]) * (S[k] - t0[k]) > -1e-3);
      }
      assertBorderAtRest();
    }
    // Touches 2 px from the left and right edges, 30 px above the bottom, must still move inner
    // vertices while the border stays put.
    for (int tool : new int[] {R.id.grow, R.id.twirl}) {
      for (float x : new float[] {2, b.getWidth() - 2}) {
        fresh(a, tool).warpAt(x, b.getHeight() - 30);
        assertFalse(Arrays.equals(S, T));
        assertBorderAtRest();
      }
      Edit_Screen.WarpView w = fresh(a, tool);
      // Touches 1 px past the right or bottom edge must leave the mesh exactly at rest.
      w.warpAt(b.getWidth() + 1, 50);
      w.warpAt(50, b.getHeight() + 1);
      assertArrayEquals(S, T, 0f);
    }
  }

  /**
   * Clicks the tool, checks the static activeTool follows, and builds a new WarpView over
   * warpBitmap; the checks after it take the new view to start with T equal to S.
   */
  private static Edit_Screen.WarpView fresh(Edit_Screen a, int tool) {
    a.findViewById(tool).performClick();
    assertEquals(tool, Edit_Screen.activeTool);
    return a.new WarpView(a, AppState.warpBitmap);
  }

  /**
   * How far vertex v sits from its rest place in S.
   */
  private static float dist(int v) {
    return (float) Math.hypot(T[v] - S[v], T[v + 1] - S[v + 1]);
  }

  /**
   * The mesh is 91 columns by 121 rows of x,y pairs, vertex (c, r) at 2*(r*91+c); the border is
   * rows 0 and 120 in full, and columns 0 and 90 of the rows between, where the column step of 90
   * jumps from the left edge to the right one.
   */
  private static void assertBorderAtRest() {
    for (int r = 0; r <= 120; r++) {
      for (int c = 0; c <= 90; c += r == 0 || r == 120 ? 1 : 90) {
        int i = 2 * (r * 91 + c);
        assertEquals("x " + c + "," + r, S[i], T[i], 0f);
        assertEquals("y " + c + "," + r, S[i + 1], T[i + 1], 0f);
      }
    }
  }

  // Radius buttons set 66-198 dp times density; radius and tool buttons light only themselves.
  @Test
  public void radiusAndToolButtonsSetTheirValueAndLightOnlyThemselves() throws Exception {
    Edit_Screen a = editor();
    // The radius is kept in px: dp times density cast down to int, e.g. 99 dp at density 1.5 gives
    // 148.
    float density = a.getResources().getDisplayMetrics().density;
    // The first five ids are radius buttons, the last six tools; off, on and dp list each button's
    // plain drawable, lit drawable and, for the first five, radius in the same order.
    int[] ids = {R.id.radius_small, R.id.radius_medium, R.id.radius_large, R.id.radius_extra_large,
        R.id.radius_extra_small, R.id.remove, R.id.twirl, R.id.twirlcw, R.id.grow, R.id.shrink, R.id.move};
    int[] off = {R.drawable.small, R.drawable.medium, R.drawable.large, R.drawable.extralarge,
        R.drawable.extrasmall, R.drawable.eraser, R.drawable.leftswril, R.drawable.rightswril,
        R.drawable.bloat, R.drawable.plucker, R.drawable.smudge};
    int[] on = {R.drawable.small_onclick, R.drawable.medium_onclick, R.drawable.large_onclick,
        R.drawable.extralarge_onclick, R.drawable.extrasmall_onclick, R.drawable.eraser_onclick,
        R.drawable.leftswril_onclick, R.drawable.rightswril_onclick, R.drawable.bloat_onclick,
        R.drawable.plucker_onclick, R.drawable.smudge_onclick};
    int[] dp = {99, 132, 165, 198, 66};
    for (int i = 0; i < ids.length; i++) {
      a.findViewById(ids[i]).performClick();
      if (i < 5) {
        assertEquals((int) (dp[i] * density), Edit_Screen.brushRadius);
      }
      // Every button of the clicked one's group is checked, and only the clicked one may be lit;
      // drawables are compared by constant state because each getDrawable call returns a new
      // Drawable.
      for (int j = i < 5 ? 0 : 5; j < (i < 5 ? 5 : ids.length); j++) {
        assertSame(a.getDrawable(j == i ? on[j] : off[j]).getConstantState(),
            a.findViewById(ids[j]).getBackground().getConstantState());
      }
    }
  }

  // The gallery pick (101) decodes into selectedBitmap and opens ImageSet; else a toast.
  @Test
  public void pickedPhotoOpensImageSetAndUnreadableOrCancelledToasts() throws Exception {
    Edit_Screen a = editor();
    Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    // A 30x40 red PNG served through a content Uri plays the gallery's answer.
    Intent started = pick(a, Activity.RESULT_OK, AppTestSupport.contentUri("p1", AppTestSupport.png(photo)));
    assertEquals(ImageSet.class.getName(), started.getComponent().getClassName());
    assertEquals(30, AppState.selectedBitmap.getWidth());
    assertEquals(40, AppState.selectedBitmap.getHeight());
    assertTrue(a.isFinishing());
    AppState.selectedBitmap = null;
    // Bytes that aren't an image must leave selectedBitmap null, toast, and be followed by another
    // ACTION_PICK.
    Uri bad = AppTestSupport.contentUri("p2", "not a photo".getBytes());
    assertEquals(Intent.ACTION_PICK, pick(a, Activity.RESULT_OK, bad).getAction());
    assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
    assertEquals(Intent.ACTION_PICK, pick(a, Activity.RESULT_CANCELED, null).getAction());
    // Two toasts in all, one for the unreadable bytes and one for the cancelled pick, with the
    // same text.
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
    assertNull(AppState.selectedBitmap);
  }

  /**
   * Clicks the gallery button, checks it asked for ACTION_PICK with request code 101, hands back
   * the given result and Uri, and returns whatever the application started next.
   */
  private static Intent pick(Edit_Screen a, int result, Uri uri) {
    a.findViewById(R.id.pick_gallery).performClick();
    ShadowActivity.IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, p.intent.getAction());
    assertEquals(101, p.requestCode);
    shadowOf(a).receiveResult(p.intent, result, new Intent().setData(uri));
    return AppTestSupport.nextStarted();
  }

  // Save writes DCIM/<folder>/yyyyMMdd_HHmmss.jpeg, toasts, then opens My_Creation after 1 s.
  @Test
  public void saveWritesDatedJpegToastsAndOpensMyCreation() throws Exception {
    Edit_Screen a = editor();
    // The frame must have a size after setup, since the saved JPEG is measured against it.
    assertTrue(a.mainframe.getWidth() > 0 && a.mainframe.getHeight() > 0);
    a.findViewById(R.id.save_image).performClick();
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        AppState.folderName);
    String[] names = dir.list();
    assertEquals(1, names.length);
    // The name must be eight digits, an underscore, six digits and .jpeg.
    assertTrue(names[0], names[0].matches("\\d{8}_\\d{6}\\.jpeg"));
    byte[] bytes = Files.readAllBytes(new File(dir, names[0]).toPath());
    Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    // Only an upper bound is checked: the JPEG may be smaller than the frame but not larger.
    assertTrue(jpeg.getWidth() <= a.mainframe.getWidth() && jpeg.getHeight() <= a.mainframe.getHeight());
    assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
    // Nothing opens at once; My_Creation starts only after the looper's clock moves 1 s.
    assertNull(AppTestSupport.nextStarted());
    AppTestSupport.idle(1000);
    assertEquals(My_Creation.class.getName(), next());
    assertTrue(a.isFinishing());
  }

  // cropToOpaque trims to the opaque rectangle, null when nothing is opaque.
  @Test
  public void cropToOpaqueTrimsTransparentMarginsOrGivesNull() {
    // No lifecycle step runs; cropToOpaque is called on a bare instance.
    Edit_Screen a = Robolectric.buildActivity(Edit_Screen.class).get();
    Bitmap b = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
    // A new ARGB_8888 bitmap is fully transparent, so there is nothing to keep and the result is
    // null.
    assertNull(a.cropToOpaque(b));
    int[] red = new int[13 * 7];
    Arrays.fill(red, Color.RED);
    // A 13x7 red block at (10, 5) must come back as exactly that block, its first red pixel at (0,
    // 0).
    b.setPixels(red, 0, 13, 10, 5, 13, 7);
    Bitmap c = a.cropToOpaque(b);
    assertEquals(13, c.getWidth());
    assertEquals(7, c.getHeight());
    assertEquals(Color.RED, c.getPixel(0, 0));
  }

  // Play video hands both meshes to Animation_Play; seek blends, play loops, pause, back.
  @Test
  public void playVideoOpensPlayerThatBlendsLoopsAndPauses() throws Exception {
    Edit_Screen a = editor();
    a.findViewById(R.id.grow).performClick();
    // One grow at the frame centre makes the target mesh differ from the source before playback.
    shown(a).warpAt(AppState.frameWidth / 2, AppState.frameHeight / 2);
    a.findViewById(R.id.play_video).performClick();
    Intent i = AppTestSupport.nextStarted();
    assertEquals(Animation_Play.class.getName(), i.getComponent().getClassName());
    float[] src = i.getFloatArrayExtra("src"), dst = i.getFloatArrayExtra("dst");
    assertArrayEquals(S, src, 0f);
    assertArrayEquals(T, dst, 0f);
    assertFalse(Arrays.equals(src, dst));
    Animation_Play p = Robolectric.buildActivity(Animation_Play.class, i).setup().get();
    assertSame(AppState.warpBitmap, p.texture);
    // Progress 25 must put every mesh point halfway between its src and dst values.
    shadowOf(p.progressBar).getOnSeekBarChangeListener().onProgressChanged(p.progressBar, 25, true);
    for (int k = 0; k < src.length; k++) {
      assertEquals((src[k] + dst[k]) / 2, p.meshPoints[k], 1e-3f);
    }
    p.findViewById(R.id.animate_play).performClick();
    // 300 ms of real time lets the animation thread move the mesh away from src.
    Thread.sleep(300);
    assertTrue(p.playing);
    assertFalse(Arrays.equals(src, p.meshPoints));
    p.findViewById(R.id.animate_pause).performClick();
    assertFalse(p.playing);
    // Pause must end the thread within 3 s, not just stop its updates.
    p.animThread.join(3000);
    assertFalse(p.animThread.isAlive());
    // Back while playing ends the loop.
    p.findViewById(R.id.animate_play).performClick();
    // Back while playing must end the thread as well and return to Edit_Screen.
    p.onBackPressed();
    p.animThread.join(3000);
    assertFalse(p.animThread.isAlive());
    assertEquals(Edit_Screen.class.getName(), next());
  }
}
