/*
 * Carries out gallery UI steps on the handler's thread, driven by message codes. Code 1001
 * restarts the background photo loader. Code 2005 hides the spinner and 2001 hides the grid. Code
 * 2002 shows the loaded photos, building the grid adapter the first time and refreshing it
 * afterwards. It works directly on the activity's public fields, so those fields must be set
 * before messages arrive.
 */
package app.magic.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Objects;

import app.magic.video.ui.album.adapter.GridAdapter;
import vid.vido.android.MagicEffect.magicGalleryActivity;
import vid.vido.android.MainActivity;

public class GalleryHandler extends Handler {

    public final magicGalleryActivity activity;

    public GalleryHandler(magicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here go to the base Handler.
        switch (msg.what) {
            case 1001:
                // The previous loader thread is stopped before a new one is stored in photoThread
                // and started.
                magicGalleryActivity.BucketPhotoLoader loader = this.activity.new BucketPhotoLoader(null);
                this.activity.stopPhotoThread();
                (this.activity.photoThread = new Thread(loader)).start();
                break;
            case 2005:
                this.activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2001:
                this.activity.imageGrid.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                // The first 2002 builds the adapter with cells at 30% of MainActivity.screenWidth
                // (1080 px gives 324), shows the grid and returns. Later 2002 messages only call
                // notifyDataSetChanged.
                if (this.activity.photoAdapter == null) {
                    this.activity.photoAdapter = new GridAdapter(this.activity, this.activity.photos, (int) (MainActivity.screenWidth * 0.3d));
                    this.activity.imageGrid.setAdapter(this.activity.photoAdapter);
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                    this.activity.imageGrid.setVisibility(View.VISIBLE);
                    magicGalleryActivity magicGalleryActivity = this.activity;
                    int orientation = magicGalleryActivity.getResources().getConfiguration().orientation;
                    magicGalleryActivity.refreshScreenSize();
                    return;
                }
                this.activity.photoAdapter.notifyDataSetChanged();
                Objects.requireNonNull(this.activity);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
