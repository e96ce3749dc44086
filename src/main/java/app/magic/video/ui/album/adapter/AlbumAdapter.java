/*
 * Feeds a list view with one horizontal row per Album: a square cover image loaded through Glide
 * and the album name beside it. Rows are built in code and reused through convertView.
 */
package app.magic.video.ui.album.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.magic.video.ui.album.model.Album;

/** Rows of the gallery's bucket list: the cover photo and the bucket name. */
public class AlbumAdapter extends BaseAdapter {
    public Context activity;
    public View.OnClickListener listener;
    public ArrayList<Album> albums;

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        this.activity = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of throwing.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // 64 dp in pixels: at density 2.0 this is 128, used for the row height and the square
        // cover.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // Only a recycled LinearLayout is reused; the code below reads its children by index,
        // cover at 0 and name at 1, so addView order must stay.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            // Width 0 with weight 1 gives the name all the width left after the cover.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Album album = albums.get(position);
        // Glide loads asynchronously and replaces any earlier request on this reused ImageView, so
        // a recycled row does not show the previous album's cover.
        Glide.with(context).load(album.cover).into((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(album.name);
        return row;
    }
}
