/*
 * Click handler for the maker's create button. It bounces the view and checks every slot in
 * imagePaths for an empty entry. Video creation starts only when no slot is empty. Otherwise the
 * first empty slot index is recorded in firstEmptyIndex and the user is asked to select all
 * images.
 */
package app.mbit.callbacks;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Objects;

import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicMakerActivity;
import app.magic.album.MagicUtils;

public final class MagicMakerClickListener
        implements View.OnClickListener {
    public final MBITMagicMakerActivity activity;

    public MagicMakerClickListener(MBITMagicMakerActivity photoSlideMakerActivity) {
        activity = photoSlideMakerActivity;
    }

    @Override
    public final void onClick(View view) {
        MBITMagicMakerActivity photoSlideMakerActivity = activity;
        Objects.requireNonNull(photoSlideMakerActivity);
        view.startAnimation(AnimationUtils.loadAnimation(photoSlideMakerActivity, R.anim.anim_bounce));
        // Stays true only while no empty slot has been found.
        Boolean z = true;
        for (int i = 0; i < photoSlideMakerActivity.imagePaths.size(); i++) {
            if (photoSlideMakerActivity.imagePaths.get(i) == "") {
                // Set only while still null, so an index from an earlier click is kept. For
                // example, empty slots at 2 and 4 record 2.
                if (photoSlideMakerActivity.firstEmptyIndex == null) {
                    photoSlideMakerActivity.firstEmptyIndex = Integer.valueOf(i);
                }
                z = false;
            }
        }
        if (z) {
            try {
                // videoPath is assigned before createVideo runs. Any exception is printed and
                // reported to the user with a toast.
                photoSlideMakerActivity.videoPath = new File(MagicUtils.appDir, photoSlideMakerActivity.getOutputFileName()).getAbsolutePath();
                photoSlideMakerActivity.createVideo();
                // Returning here skips the "select all images" toast below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(photoSlideMakerActivity.getApplicationContext(), "Unable to create video!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached only when at least one slot was empty.
        Toast.makeText(photoSlideMakerActivity.getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
    }
}
