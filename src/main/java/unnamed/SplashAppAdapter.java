/*
 * Backs a grid from three parallel lists: names gives the count and each cell's label, urls the
 * item, imageUrls the icon. getView fills the label at once, empties the icon, then starts a
 * thread that downloads and decodes the icon and posts it to the main looper. There a tag check
 * drops an icon that arrives after the cell was reused for another position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import cylatec.photowrapfunnycartoon.R;

/**
 * The cells of the more-apps grids: each shows an app's name and its icon, loaded from its URL
 * off the UI thread.
 */
public class SplashAppAdapter extends BaseAdapter {
  public final Context context;
  /**
   * All three lists are read at the same position, so urls and imageUrls need at least as many
   * entries as names, or getItem and getView throw.
   */
  public final ArrayList<String> urls;
  public final ArrayList<String> imageUrls;
  public final ArrayList<String> names;

  public SplashAppAdapter(Context context, ArrayList<String> urls, ArrayList<String> imageUrls,
      ArrayList<String> names) {
    this.context = context;
    this.urls = urls;
    this.imageUrls = imageUrls;
    this.names = names;
  }

  @Override
  public int getCount() {
    return names.size();
  }

  @Override
  public Object getItem(int position) {
    return urls.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View cell = convertView != null ? convertView
        : LayoutInflater.from(context).inflate(R.layout.app_cell, parent, false);
    ((TextView) cell.findViewById(R.id.app_name)).setText(names.get(position));
    final ImageView icon = cell.findViewById(R.id.app_icon);
    final String imageUrl = imageUrls.get(position);
    // The tag tells a recycled cell's late icon from the one it now shows.
    icon.setTag(imageUrl);
    // Emptied now so a reused cell shows no old icon while the new one loads.
    icon.setImageDrawable(null);
    // A new thread starts on every call, so scrolling a cell out and back downloads its icon
    // again.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try (InputStream in = new URL(imageUrl).openStream()) {
          // decodeStream gives null for bytes it can't decode; that null is still posted and
          // empties the icon when the tag matches.
          final Bitmap bitmap = BitmapFactory.decodeStream(in);
          // Views may be changed only on the main thread, hence the post to the main looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // E.g. a cell shows A and is reused for B before A's download ends: the tag is now
              // B, so A's bitmap is dropped.
              if (imageUrl.equals(icon.getTag())) {
                icon.setImageBitmap(bitmap);
              }
            }
          });
        } catch (Exception e) {
          // A bad URL or failed download only logs; the icon stays empty.
          e.printStackTrace();
        }
      }
    }).start();
    return cell;
  }
}
