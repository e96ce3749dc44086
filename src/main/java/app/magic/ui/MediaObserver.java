/*
 * On any change notification, stops the gallery's current photo loader thread and starts a new
 * BucketPhotoLoader thread stored in photoThread. This is the same restart GalleryHandler performs
 * for message 1001, and onChange runs on the handler passed in.
 */
package app.magic.ui;

import android.database.ContentObserver;
import android.os.Handler;

import vid.vido.android.MagicEffect.magicGalleryActivity;

public class MediaObserver extends ContentObserver {

    public final magicGalleryActivity activity;

    public MediaObserver(magicGalleryActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        magicGalleryActivity.BucketPhotoLoader loader = this.activity.new BucketPhotoLoader(null);
        this.activity.stopPhotoThread();
        (this.activity.photoThread = new Thread(loader)).start();
    }
}
