package cylatec.photowrapfunnycartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.setUp();
  }

  static String write(File folder, String name, int size) throws Exception {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[size]);
    }
    return file.toString();
  }

  @Test
  public void listsImagesOverOneKilobyteShowsOneFullScreenAndBackGoesHome() throws Exception {
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        AppState.folderName);
    folder.mkdirs();
    HashSet<String> listed = new HashSet<>(Arrays.asList(write(folder, "a.jpg", 1025),
        write(folder, "b.png", 2000), write(folder, "c.jpeg", 2000)));
    write(folder, "tiny.jpg", 1024);
    write(folder, "notes.txt", 2000);

    My_Creation creations = AppTestSupport.start(My_Creation.class);
    assertEquals(listed, new HashSet<>(My_Creation.getPaths));
    assertEquals(3, creations.gridView.getAdapter().getCount());
    creations.gridView.performItemClick(null, 1, 1);
    Dialog full = ShadowDialog.getLatestDialog();
    assertTrue(full.isShowing());
    assertEquals(1, My_Creation.idGlobal);

    creations.backBtn.performClick();
    HomeTest.assertStarted(MainActivity.class);
    assertTrue(creations.isFinishing());
    My_Creation again = AppTestSupport.start(My_Creation.class);
    again.onBackPressed();
    HomeTest.assertStarted(MainActivity.class);
  }
}
