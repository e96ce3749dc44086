package app.video.core.gallery;

import android.view.View;

import app.gallery.list.ItemClickCallback;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * A photo was removed from the chosen strip (the strip adapter has already dropped it from its
 * slots): it leaves the selection too, and the count and the album grid are redrawn.
 */
public class PhotoGridClickListener implements ItemClickCallback {
    public final MBITSelectPhotosActivity activity;

    public PhotoGridClickListener(MBITSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        this.activity.appController.selectedImages.remove(item);
        this.activity.textCount.setText(String.valueOf(this.activity.appController.selectedImages.size()));
        this.activity.photosRightAdapter.notifyDataSetChanged();
    }
}
