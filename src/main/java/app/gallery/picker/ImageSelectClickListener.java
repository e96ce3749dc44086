/*
 * Toggles one image in the picker's selection, which is capped at 8. It then refreshes the grid,
 * the picked strip and the count text on LYRCImagePickerActivity, which is the adapter's listener.
 */
package app.gallery.picker;

import android.view.View;
import android.widget.Toast;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;

public class ImageSelectClickListener implements View.OnClickListener {
    public final int position;
    public final ImageAdapter adapter;

    public ImageSelectClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageClickListener listener = adapter.listener;
        LYRCImagePickerActivity activity = (LYRCImagePickerActivity) listener;
        // At the cap a tap can only remove an image that is already selected; a new image gets a
        // toast and nothing changes.
        if (activity.selectedImages.size() == 8) {
            if (activity.isSelected(activity.currentImages.get(position))) {
                activity.selectedImages.remove(activity.currentImages.get(position));
                activity.currentImages.get(position).enabled = false;
                activity.currentFragment.updateImages(activity.currentImages);
                activity.pickedAdapter.notifyDataSetChanged();
                activity.selectedCountText.setText(new StringBuilder().append("Selected Images : ").append(activity.selectedImages.size()));
            } else {
                Toast.makeText(activity.getApplicationContext(), "Select Only 8 Images", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Below the cap a tap only adds; tapping an image that is already selected returns
            // without a change.
            if (!activity.isSelected(activity.currentImages.get(position))) {
                activity.selectedImages.add(activity.currentImages.get(position));
                activity.currentImages.get(position).enabled = true;
                activity.currentFragment.updateImages(activity.currentImages);
                activity.pickedAdapter.notifyDataSetChanged();
                activity.selectedCountText.setText("Selected Images : " + activity.selectedImages.size());
            } else {
                return;
            }
        }
        // Reached only after a change, so the list holds at least one image. After an add that
        // takes it from 3 to 4 it scrolls to slot 3; after a removal at the cap it scrolls to slot
        // 6.
        activity.pickedImagesRecycler.smoothScrollToPosition(activity.selectedImages.size() - 1);
    }
}
