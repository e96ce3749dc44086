package app.video.core.gallery;

import android.view.View;

import app.gallery.list.ItemClickCallback;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * Album row tapped on the MBIT photo picker: the album adapter has already made it the current
 * album, so the photo grid of that album is redrawn.
 */
public class AlbumClickListener implements ItemClickCallback {
    public final MBITSelectPhotosActivity activity;

    public AlbumClickListener(MBITSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        this.activity.photosRightAdapter.notifyDataSetChanged();
    }
}
