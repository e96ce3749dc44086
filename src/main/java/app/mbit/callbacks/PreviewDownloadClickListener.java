/*
 * Click handler for the preview screen's download button. It plays a bounce animation, then half a
 * second later runs ZipCheckRunnable to check whether the theme is already unpacked.
 */
package app.mbit.callbacks;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.util.Objects;

import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;
import app.magic.album.MagicUtils;

public final class PreviewDownloadClickListener
        implements View.OnClickListener {
    public final MBITMagicPreviewActivity activity;

    public PreviewDownloadClickListener(MBITMagicPreviewActivity photoSlideDownloadActivity) {
        activity = photoSlideDownloadActivity;
    }

    @Override
    public final void onClick(View view) {
        MBITMagicPreviewActivity photoSlideDownloadActivity = activity;
        Objects.requireNonNull(photoSlideDownloadActivity);
        Log.d("alalaal22 file", "fileZip");
        MagicUtils.playBounceAnimation(photoSlideDownloadActivity.getApplicationContext(), view);
        // The Handler binds to the calling thread's Looper, which is the UI thread in onClick. The
        // 500 ms delay lets the bounce play before the check runs.
        new Handler().postDelayed(new ZipCheckRunnable(photoSlideDownloadActivity), (long) 500);
    }
}
