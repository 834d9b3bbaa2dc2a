/*
 * Shows a gallery of images saved in the app's folder under DCIM, in a grid with a banner ad.
 * onCreate clears the static imagePaths, fills it through getAllPath and hands it to the adapter.
 * A tap stores the position in idGlobal and opens a full-screen dialog that reads that path. The
 * back key and the back icon both return to MainActivity and finish this screen.
 */
package cylatec.photowrapfunnycartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import cylatec.photowrapfunnycartoon.adpter.GallaryAdapter;

import unnamed.AdRequest;
import unnamed.AppState;

public class My_Creation extends Activity {
    public GridView gridView;
    public GallaryAdapter adpter;
    public static int idGlobal;
    /**
     * Static, and shared with the adapter, which is built with this same list object before the
     * list is cleared and refilled.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public ImageView backBtn;


    @Override
    public void onBackPressed() {

        Intent mainIntent = new Intent(My_Creation.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gridView = (GridView) findViewById(R.id.lv_my_creation);
        adpter = new GallaryAdapter(My_Creation.this, imagePaths);
        // The static list keeps entries from the previous visit, so without this clear the paths
        // would repeat.
        imagePaths.clear();


        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/" + AppState.folderName + "/");
        getAllPath(file);

        gridView.setAdapter(adpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adpter.getItemId(position);
                // The position is stored in a static field, and showFullScreenDialog reads it as
                // an index into imagePaths.
                idGlobal = position;
                showSelectedImage();
            }
        });

 backBtn=findViewById(R.id.Iv_back_creation);
backBtn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(My_Creation.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
});
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void showSelectedImage() {
        showFullScreenDialog();

    }

    /**
     * Lists only the folder's direct children, walking the array from last to first. A file is
     * kept when it is larger than 1024 bytes and its path contains ".jpg", ".png" or ".jpeg"
     * anywhere. listFiles gives null when the folder is absent or unreadable, which leaves the
     * list empty.
     */
    public void getAllPath(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {
                String path = listFile[i].toString();
                File file = new File(path);

                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") ||
                            file.toString().contains(".png") ||
                            file.toString().contains(".jpeg")) {

                        imagePaths.add(path);
                    }
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * idGlobal must be a valid index into imagePaths, which holds when it comes from a tap on the
     * grid built from that list. The plain file path is parsed as a Uri for the ImageView.
     */
    public void showFullScreenDialog() {
        Dialog builder = new Dialog(My_Creation.this, android.R.style.Theme_Translucent);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        builder.setContentView(R.layout.activity_full_screen_view);

        // The dialog is exactly the screen size in pixels.
        builder.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        builder.setCanceledOnTouchOutside(true);

        ImageView imageViewfullScreen = (ImageView) builder.findViewById(R.id.iv_image);
        imageViewfullScreen.setImageURI(Uri.parse(imagePaths.get(idGlobal)));
        builder.show();
    }

}
