/*
 * When a dialog closes, shows the progress view, sets the activity's output path to a file in
 * MagicUtils.particleDir named by getOutputFileName(), and starts encoding.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

import app.magic.album.MagicUtils;
import vid.vido.android.Boo.BooMakerMVActivity;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final BooMakerMVActivity activity;

    public DismissListener(BooMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.progressView.setVisibility(View.VISIBLE);
        // Any exception here is only logged, which leaves the progress view visible.
        try {
            activity.outputVideoPath = new File(MagicUtils.particleDir, activity.getOutputFileName()).getAbsolutePath();
            activity.startEncoding();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
