/*
 * Opens the tapped album. It stores the album's name as the current bucket, swaps the album list
 * for the image grid titled with that name, and starts loading the photos, asking first for
 * storage write permission if it is not granted.
 */
package app.magic.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import vid.vido.android.MagicEffect.magicGalleryActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    public final magicGalleryActivity activity;

    public GalleryItemClickListener(magicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bucketName = activity.albums.get(position).name;
        activity.photoMode = true;
        // A null album name leaves the album list on screen, although photoMode has already been
        // set.
        if (activity.bucketName != null) {
            activity.albumList.setVisibility(View.INVISIBLE);
            activity.imageGrid.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.bucketName);
            activity.photoMode = true;
            // Without the permission, only the request with code 1000 is made and nothing is
            // loaded here.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, activity.storagePermissions, 1000);
            } else {
                activity.requestLoad();
            }
        }
    }
}
