/*
 * Handles a tap on one image cell of the gallery picker grid by toggling that image in or out of
 * the picker activity's selection, which is capped at 8 images. All state lives on the activity
 * reached through the adapter's listener: the selectedImages list, the currentImages grid list
 * with each item's enabled flag, the fragment grid, the picked-images strip and the count label.
 * After each toggle the same refresh runs in order: fragment grid, picked adapter, count text,
 * then a scroll to the strip's last item.
 */
package app.lyric.render;

import android.view.View;
import android.widget.Toast;

import app.gallery.picker.ImageAdapter;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicImagePickerActivity;

public class ImageSelectListener implements View.OnClickListener {
    /**
     * The adapter's listener field supplies the picker activity at click time, and position
     * indexes that activity's currentImages.
     */
    public final ImageAdapter adapter;
    public final int position;

    public ImageSelectListener(ImageAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }


    @Override
    public void onClick(View view) {
        ImageAdapter.ImageClickListener imageSelectionListener = adapter.listener;
        int i = position;
        // The adapter's listener must be the picker activity. This cast sits outside every
        // try block, so any other listener makes the click throw.
        LYRCMagicImagePickerActivity photoImagePickerActivity = (LYRCMagicImagePickerActivity) imageSelectionListener;
        // The count is read once before branching. At 8, only deselection is allowed: tapping a
        // selected image drops the count to 7, while tapping an unselected one shows a toast and
        // changes nothing.
        int size = photoImagePickerActivity.selectedImages.size();
        try {

            if (size == 8) {
                if (photoImagePickerActivity.isSelected(photoImagePickerActivity.currentImages.get(i))) {
                    try {
                        photoImagePickerActivity.selectedImages.remove(photoImagePickerActivity.currentImages.get(i));
                        // The enabled flag mirrors membership in selectedImages and is set before
                        // updateImages, so the grid redraws with the new state.
                        photoImagePickerActivity.currentImages.get(i).enabled = false;
                        photoImagePickerActivity.currentFragment.updateImages(photoImagePickerActivity.currentImages);


                        photoImagePickerActivity.pickedAdapter.notifyDataSetChanged();

                        StringBuilder
                                sb = new StringBuilder();
                        sb.append("Selected Images : ");
                        sb.append(photoImagePickerActivity.selectedImages.size());
                        photoImagePickerActivity.selectedCountText.setText(sb.toString());
                        // Scrolls the strip to its last index, for example position 6 once 7
                        // images remain.
                        photoImagePickerActivity.pickedImagesRecycler.smoothScrollToPosition(photoImagePickerActivity.selectedImages.size() - 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                } else
                    Toast.makeText(photoImagePickerActivity.getApplicationContext(), "Select Only 8 Images", Toast.LENGTH_SHORT).show();
            } else if (photoImagePickerActivity.isSelected(photoImagePickerActivity.currentImages.get(i))) {
                try {
                    photoImagePickerActivity.selectedImages.remove(photoImagePickerActivity.currentImages.get(i));
                    photoImagePickerActivity.currentImages.get(i).enabled = false;
                    photoImagePickerActivity.currentFragment.updateImages(photoImagePickerActivity.currentImages);


                    photoImagePickerActivity.pickedAdapter.notifyDataSetChanged();

                    photoImagePickerActivity.selectedCountText.setText("Selected Images : " + photoImagePickerActivity.selectedImages.size());
                    photoImagePickerActivity.pickedImagesRecycler.smoothScrollToPosition(photoImagePickerActivity.selectedImages.size() - 1);
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }

            } else {
                try {
                    // Appending keeps the new image last, so the scroll to size - 1 brings it into
                    // view.
                    photoImagePickerActivity.selectedImages.add(photoImagePickerActivity.currentImages.get(i));
                    photoImagePickerActivity.currentImages.get(i).enabled = true;
                    photoImagePickerActivity.currentFragment.updateImages(photoImagePickerActivity.currentImages);


                    photoImagePickerActivity.pickedAdapter.notifyDataSetChanged();

                    photoImagePickerActivity.selectedCountText.setText("Selected Images : " + photoImagePickerActivity.selectedImages.size());
                    photoImagePickerActivity.pickedImagesRecycler.smoothScrollToPosition(photoImagePickerActivity.selectedImages.size() - 1);
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
        } catch (Exception exception3) {
            exception3.printStackTrace();
        }
    }
}
