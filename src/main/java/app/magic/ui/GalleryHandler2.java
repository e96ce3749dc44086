/*
 * Message handler that turns message codes into actions on the gallery activity. One code restarts
 * the album loader on a new thread. The others show the progress bar, create or refresh the album
 * list, or hide the progress bar. Any other code goes to the base Handler.
 */
package app.magic.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.magic.video.ui.album.adapter.AlbumAdapter;
import vid.vido.android.MagicEffect.magicGalleryActivity;

public class GalleryHandler2 extends Handler {

    public final magicGalleryActivity activity;

    public GalleryHandler2(magicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case 1001:
                // Restart album loading on a fresh thread
                magicGalleryActivity.AlbumLoader loader = activity.new AlbumLoader(null);
                // stopLoaderThread is called while loaderThread still refers to the old thread,
                // before the field is replaced.
                activity.stopLoaderThread();
                (activity.loaderThread = new Thread(loader)).start();
                break;

            case 2001:
                // INVISIBLE hides the list but keeps its layout space, so the spinner takes its
                // place without a relayout.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.albumList.setVisibility(View.INVISIBLE);
                break;

            case 2002:
                // The first result builds the adapter over activity.albums and swaps the spinner
                // for the list. Later results only notify the existing adapter.
                if (activity.albumAdapter == null) {
                    activity.albumAdapter = new AlbumAdapter(activity.getApplicationContext(), activity.albums);
                    activity.albumList.setAdapter(activity.albumAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    // Screen size is refreshed right after the list first becomes visible.
                    activity.refreshScreenSize();
                } else {
                    activity.albumAdapter.notifyDataSetChanged();
                }
                break;

            case 2005:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;

            default:
                super.handleMessage(inputMessage);
                break;
        }
    }
}
