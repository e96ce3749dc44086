/*
 * Handles the gallery's done button. When the static selectedPaths count equals the activity's
 * limitNumber, it runs the activity's PhotoSelectTask. Any other count, fewer or more, only shows
 * a toast asking for exactly that many photos.
 */
package app.magic.ui;

import android.view.View;
import android.widget.Toast;

import vid.vido.android.MagicEffect.magicGalleryActivity;

public final class GalleryDoneClick implements View.OnClickListener {
    public final magicGalleryActivity galleryActivity;

    @Override
    public final void onClick(View v) {
        magicGalleryActivity a = galleryActivity;
        if (magicGalleryActivity.selectedPaths.size() == a.limitNumber) {
            a.new PhotoSelectTask().execute(new Void[0]);
        } else {
            Toast.makeText(a, ("Select " + a.limitNumber + " photos"), Toast.LENGTH_SHORT).show();
        }
    }

    public GalleryDoneClick(magicGalleryActivity a) {
        this.galleryActivity = a;
    }
}
