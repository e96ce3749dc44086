/*
 * Empties both lists on the activity's appController, resets the count label to 0 and redraws the
 * two adapters that draw from them.
 */
package app.video.core.gallery;

import android.view.View;

import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * Clear button of the MBIT photo picker: empties the selection and the chosen strip.
 */
public class ClearClickListener implements View.OnClickListener {
    public final MBITSelectPhotosActivity activity;

    public ClearClickListener(MBITSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.appController.selectedImages.clear();
        this.activity.appController.photos.clear();
        this.activity.textCount.setText("0");
        // Both adapters are told to redraw because each reads one of the emptied lists.
        this.activity.choosePhotosAdapter.notifyDataSetChanged();
        this.activity.photosRightAdapter.notifyDataSetChanged();
    }
}
