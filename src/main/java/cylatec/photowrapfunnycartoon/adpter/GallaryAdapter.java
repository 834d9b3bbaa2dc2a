/*
 * Supplies a grid with one cell per image file path: getView reuses the recycled cell or inflates
 * gallery_cell, then decodes the file at that position into the cell's image view on the calling
 * thread. The adapter keeps the caller's list object itself, so its count and items follow that
 * list.
 */
package cylatec.photowrapfunnycartoon.adpter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import cylatec.photowrapfunnycartoon.R;

/**
 * The cells of My_Creation's grid: each shows one saved image file.
 */
public class GallaryAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Position in this list is both the item's index and its id.
     */
    public final ArrayList<String> paths;

    public GallaryAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The image is set below on every call, so a reused cell never keeps the picture of its
        // earlier position.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gallery_cell, parent, false);
        // A quarter of the size in each direction is enough for a grid cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With 4 the decoder keeps one pixel in 16, e.g. a 4000x3000 photo decodes as 1000x750; an
        // unreadable file gives null, which clears the cell's image.
        options.inSampleSize = 4;
        ((ImageView) cell.findViewById(R.id.gallery_image))
                .setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return cell;
    }
}
