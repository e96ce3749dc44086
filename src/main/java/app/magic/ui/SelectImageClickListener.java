/*
 * Adds the tapped photo's path to the gallery's static list of selected paths, then updates the
 * selected count text and the selected-items adapter. This continues until the activity's limit is
 * reached.
 */
package app.magic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import vid.vido.android.MagicEffect.magicGalleryActivity;

public class SelectImageClickListener implements AdapterView.OnItemClickListener {
    public final magicGalleryActivity activity;

    public SelectImageClickListener(magicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // No selection happens while the static list is null.
        if (magicGalleryActivity.selectedPaths == null) return;
        int sizeSelect = magicGalleryActivity.selectedPaths.size();
        // Example: with limitNumber 10 and 10 paths already chosen, the tap only shows a toast.
        // The same photo can be added more than once, since no duplicate check is made.
        if (sizeSelect >= activity.limitNumber) {
            Toast.makeText(activity.getApplicationContext(), "Completed select " + "Images", Toast.LENGTH_SHORT).show();
        } else {

            // Taps beyond the loaded photos are ignored.
            if (position < activity.photos.size()) {
                magicGalleryActivity.selectedPaths.add(activity.photos.get(position).path);
                int lage = magicGalleryActivity.selectedPaths.size();
                activity.selectedCountView.setText(lage + " Photos Selected");
                activity.selectedAdapter.notifyDataSetChanged();
            }

        }

    }

}
