/*
 * Implements SelectedPhotosAdapter.GalleryHost as an object that keeps a reference to the gallery
 * activity.
 */
package app.magic.ui;

import app.media.picker.SelectedPhotosAdapter;
import vid.vido.android.MagicEffect.magicGalleryActivity;

public final class GalleryCallbackHolder implements SelectedPhotosAdapter.GalleryHost {
    public final magicGalleryActivity galleryActivity;

    public GalleryCallbackHolder(magicGalleryActivity a) {
        galleryActivity = a;
    }
}
