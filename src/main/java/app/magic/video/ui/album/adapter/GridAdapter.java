/*
 * Shows photos as square grid cells, each an ImageView of itemSize by itemSize pixels. getView
 * reuses a recycled ImageView when the grid passes one, dims the cell when its photo is selected,
 * and lets Glide load the photo's path into it. getCount reads the list that getItem and getItemId
 * index into.
 */
package app.magic.video.ui.album.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.magic.video.ui.album.model.Photo;
import vid.vido.android.MagicEffect.magicGalleryActivity;

/** Square cells of the gallery's photo grid, itemSize pixels wide; a selected photo is dimmed. */
public class GridAdapter extends BaseAdapter {
    public magicGalleryActivity activity;
    public View.OnClickListener listener;
    public ArrayList<Photo> photos;
    public int itemSize;

    public GridAdapter(magicGalleryActivity activity, ArrayList<Photo> photos, int itemSize) {
        this.activity = activity;
        this.photos = photos;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the photo's own id, not its position.
        return photos.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used only if it is an ImageView. A new one gets its centre crop and
        // square size once, because recycled cells keep both.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (image == null) {
            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        Photo photo = photos.get(position);
        // Alpha is set on every bind because a recycled cell may still carry the dimming of the
        // photo it showed before: 0.5 when selected, otherwise 1.
        image.setAlpha(photo.selected ? 0.5f : 1f);
        Glide.with(parent.getContext()).load(photo.path).into(image);
        return image;
    }
}
