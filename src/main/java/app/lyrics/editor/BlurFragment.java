/*
 * Runs the blur panel of the photo editor: one seek bar resizes the editor activity's mirror
 * frame, and another applies a blur level when the user lets go of it. The fragment reads and
 * writes the host editor's layoutParams, frameLayoutMirror, mainImage, mainBitmap and imagePath
 * directly. onCreate must therefore run first to set editorActivity and context. When the view is
 * created, mainBitmap is reloaded from imagePath, and a blur level of 0 later shows that bitmap
 * again.
 */
package app.lyrics.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import app.home.ActivityNavigator;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;
import vid.vido.android.R;

public class BlurFragment extends Fragment {

    /**
     * Cleared by replaceFragment when the panel is hidden.
     */
    public boolean active = false;
    public Context context;
    public SeekBar blurSeekBar;
    public SeekBar sizeSeekBar;
    public LYRCMagicPhotoEditorActivity editorActivity;
    /**
     * Multiplier from size-bar steps to frame size, derived from the base width in onCreateView;
     * it stays 1 until then.
     */
    public int scaleFactor = 1;
    /**
     * Last size computed from the size bar; the frame's height is half of it and its width a
     * third.
     */
    public int currentSize = 0;

    /**
     * context must hold the host activity as a FragmentActivity, or the cast throws. active is cleared
     * before the transaction is committed.
     */
    public void replaceFragment() {

        this.active = false;
        FragmentActivity baseActivity = (FragmentActivity) this.context;
        FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
        Objects.requireNonNull(supportFragmentManager);

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // hide keeps the fragment attached along with its views, and commitAllowingStateLoss lets
        // the hide go through even after the activity's state has been saved.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.hide(this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.magic_fragment_blur_florance, viewGroup, false);

        if (inflate == null) {

            return null;
        }
        this.sizeSeekBar = (SeekBar) inflate.findViewById(R.id.sb_size);
        this.blurSeekBar = (SeekBar) inflate.findViewById(R.id.sb_blur);
        this.sizeSeekBar.setMax(ActivityNavigator.maxSize);
        this.sizeSeekBar.setProgress(0);
        // This second setMax overrides the first, so the size bar ranges from 0 to 150.
        this.sizeSeekBar.setMax(150);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener());
        int maxSize = ActivityNavigator.baseWidth;
        // Uses integer division: a base width of 1080 gives 880 / 100 = 8, and widths under 300
        // give a factor of 0 or less.
        this.scaleFactor = (maxSize - 200) / 100;
        this.blurSeekBar.setMax(25);
        LYRCMagicPhotoEditorActivity photoEditorActivity = this.editorActivity;
        Objects.requireNonNull(photoEditorActivity);
        // The view first shows the current mainBitmap. mainBitmap is then reloaded from
        // imagePath, sampled against maxSize; any failure leaves the old bitmap in place.
        try {

            photoEditorActivity.mainImage.setImageBitmap(photoEditorActivity.mainBitmap);
            String str = photoEditorActivity.imagePath;
            Bitmap loadBitmap = ActivityNavigator.loadBitmap(str, ActivityNavigator.computeSampleSize(str, ActivityNavigator.maxSize));

            photoEditorActivity.mainBitmap = photoEditorActivity.blurBitmap(loadBitmap, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached before setProgress(0), but its onProgressChanged does nothing,
        // so no blur runs here.
        this.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener());
        this.blurSeekBar.setProgress(0);
        // SRC_ATOP tints only the drawn pixels of each bar's progress drawable with the same
        // overlay color.
        this.blurSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.waveform_unselected_bkgnd_overlay), PorterDuff.Mode.SRC_ATOP);
        this.sizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.waveform_unselected_bkgnd_overlay), PorterDuff.Mode.SRC_ATOP);
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        // The cast requires the host to be LYRCMagicPhotoEditorActivity; both seek listeners reach
        // the editor through this reference.
        this.editorActivity = (LYRCMagicPhotoEditorActivity) getActivity();
    }

    public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            int i2 = i;
            // Progress 0 collapses the mirror frame to 0 by 0 and skips the size math.
            if (i2 == 0) {

                try {

                    BlurFragment.this.editorActivity.layoutParams.height = 0;
                    BlurFragment.this.editorActivity.layoutParams.width = 0;
                    BlurFragment.this.editorActivity.frameLayoutMirror.setLayoutParams(BlurFragment.this.editorActivity.layoutParams);
                    BlurFragment.this.editorActivity.frameLayoutMirror.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                if (i2 % 2 != 0) {
                    // Odd progress is rounded up to even, so 37 becomes 38. With a factor of 8
                    // that gives a size of 304, a height of 152 and a width of 101 after integer
                    // division.
                    i2++;
                }

                BlurFragment.this.currentSize = i2 * BlurFragment.this.scaleFactor;
                BlurFragment.this.editorActivity.layoutParams.height = BlurFragment.this.currentSize / 2;
                BlurFragment.this.editorActivity.layoutParams.width = BlurFragment.this.currentSize / 3;
                // The activity's shared layoutParams object is changed in place and then passed
                // back through setLayoutParams, so the frame picks up the new size.
                BlurFragment.this.editorActivity.frameLayoutMirror.setLayoutParams(BlurFragment.this.editorActivity.layoutParams);
                BlurFragment.this.editorActivity.frameLayoutMirror.invalidate();
            }
        }
    }

    public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        }

        /**
         * Blur is applied only when the touch ends, not on every progress step, and only for the
         * sb_blur bar.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            int i = R.id.sb_blur;
            if (id == i) {
                int progress = seekBar.getProgress();
                // Progress 0 restores the unblurred mainBitmap rather than blurring at level 0.
                // Other values, 1 to 25, go straight to applyBlur.
                if (progress == 0) {
                    LYRCMagicPhotoEditorActivity photoEditorActivity = BlurFragment.this.editorActivity;
                    Objects.requireNonNull(photoEditorActivity);
                    try {
                        photoEditorActivity.mainImage.setImageBitmap(photoEditorActivity.mainBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (progress > 0) {
                    BlurFragment.this.editorActivity.applyBlur(progress);
                } else {
                    BlurFragment.this.editorActivity.applyBlur(1);
                }
            }
        }
    }
}
