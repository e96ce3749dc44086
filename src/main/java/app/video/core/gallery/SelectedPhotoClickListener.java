package app.video.core.gallery;

import android.view.View;

import app.gallery.list.ItemClickCallback;
import app.magic.album.ImageFolder;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * A cropped photo came back for the album grid: it takes the next slot of the chosen strip and the
 * count and both grids are redrawn.
 */
public class SelectedPhotoClickListener implements ItemClickCallback {
    public final MBITSelectPhotosActivity activity;

    public SelectedPhotoClickListener(MBITSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        this.activity.appController.photos.add((ImageFolder) item);
        this.activity.textCount.setText(String.valueOf(this.activity.appController.selectedImages.size()));
        this.activity.choosePhotosAdapter.notifyDataSetChanged();
        this.activity.photosRightAdapter.notifyDataSetChanged();
    }
}
