/*
 * Watches for content changes for the gallery activity. On each notification it stops the current
 * album loader and starts a fresh one on a new thread. The handler given to the constructor is
 * passed to ContentObserver.
 */
package app.magic.ui;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import vid.vido.android.MagicEffect.magicGalleryActivity;

/**
 * Reloads the albums when the observed content changes.
 */
public class MediaStoreObserver extends ContentObserver {

    public final magicGalleryActivity activity;

    public MediaStoreObserver(magicGalleryActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Each change notification builds a new loader and a new thread, the same restart the
        // gallery handler performs for its reload code.
        magicGalleryActivity.AlbumLoader loader = activity.new AlbumLoader(null);
        activity.stopLoaderThread();
        (activity.loaderThread = new Thread(loader)).start();
    }
}
