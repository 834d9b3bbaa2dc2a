/*
 * Checks the creations gallery. It lists image files larger than 1024 bytes from the app's DCIM
 * folder, including one the editor has just saved. It shows each image as a quarter-scale
 * thumbnail, and full size in a dialog on a tap. Both its back button and system Back lead home.
 */
package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
  }

  /**
   * The file holds size zero bytes, so only its name and length can matter to the listing.
   */
  static String write(File folder, String name, int size) throws Exception {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[size]);
    }
    return file.toString();
  }

  private static void assertShows(int scale, ImageView view) {
    Bitmap saved = Edit_Screen.savedBitmap, shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // Ceiling division: a 1001-pixel-wide save at scale 4 must show (1001 + 3) / 4 = 251 pixels
    // wide.
    assertEquals((saved.getWidth() + scale - 1) / scale, shown.getWidth());
    int a = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
    int b = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    // Shifts 0, 8 and 16 compare blue, green and red of the two centre pixels, each within 8;
    // alpha is not compared.
    for (int shift = 0; shift < 24; shift += 8) {
      assertEquals(a >> shift & 255, b >> shift & 255, 8);
    }
  }

  @Test
  public void listsImagesOverOneKilobyteShowsOneFullScreenAndBackGoesHome() throws Exception {
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        AppState.folderName);
    folder.mkdirs();
    HashSet<String> listed = new HashSet<>(Arrays.asList(write(folder, "a.jpg", 1025),
        write(folder, "b.png", 2000), write(folder, "c.jpeg", 2000)));
    // Exactly 1024 bytes is excluded while 1025 is listed, and a .txt file is skipped even at 2000
    // bytes.
    write(folder, "tiny.jpg", 1024);
    write(folder, "notes.txt", 2000);

    Edit_Screen editor = EditScreenTest.editor();
    editor.findViewById(R.id.save_image).performClick();
    // The editor's saved file joins the expected set, making four entries in all.
    listed.add(editor.savedPath);

    My_Creation creations = AppTestSupport.start(My_Creation.class);
    assertEquals(listed, new HashSet<>(My_Creation.imagePaths));
    assertEquals(4, creations.gridView.getAdapter().getCount());
    // The editor's image shows in its cell, a quarter of its size, and full screen on a tap.
    int at = My_Creation.imagePaths.indexOf(editor.savedPath);
    assertShows(4, (ImageView) creations.gridView.getChildAt(at));
    creations.gridView.performItemClick(null, at, at);
    Dialog full = ShadowDialog.getLatestDialog();
    assertTrue(full.isShowing());
    // idGlobal must record the tapped position.
    assertEquals(at, My_Creation.idGlobal);
    assertShows(1, (ImageView) full.findViewById(R.id.iv_image));

    creations.backBtn.performClick();
    HomeTest.assertStarted(MainActivity.class);
    assertTrue(creations.isFinishing());
    // A second instance checks that system Back takes the same route home.
    My_Creation again = AppTestSupport.start(My_Creation.class);
    again.onBackPressed();
    HomeTest.assertStarted(MainActivity.class);
  }
}
