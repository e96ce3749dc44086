/*
 * Swaps which of two image-picker frames is shown each time the attached view is clicked, and sets
 * the arrow icon to match. All state lives in static fields of LYRCMagicImagePickerActivity, so
 * those fields must be assigned before the first click.
 */
package app.lyrics.ui;

import android.util.Log;
import android.view.View;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicImagePickerActivity;
import vid.vido.android.R;

public class ArrowToggleClickListener implements View.OnClickListener {
    public ArrowToggleClickListener(LYRCMagicImagePickerActivity activity) {

    }

    @Override
    public void onClick(View view) {
        Log.d("recyl","Click");
        // Visibility 0 is View.VISIBLE; any other state, invisible or gone, takes the else branch,
        // which shows frameImagePicker1 again.
        if (LYRCMagicImagePickerActivity.frameImagePicker1.getVisibility() == 0) {
            Log.d("recyl","if");
            LYRCMagicImagePickerActivity.frameImagePicker1.setVisibility(View.GONE);
            LYRCMagicImagePickerActivity.frameImagePicker.setVisibility(View.VISIBLE);
            LYRCMagicImagePickerActivity.textBg.setImageResource(R.drawable.ic_up_aerrow);
            return;
        }else{

            Log.d("recyl","else");
            LYRCMagicImagePickerActivity.frameImagePicker1.setVisibility(View.VISIBLE);
            LYRCMagicImagePickerActivity.frameImagePicker.setVisibility(View.GONE);
            LYRCMagicImagePickerActivity.textBg.setImageResource(R.drawable.ic_down_arrow);
        }
        return;

    }
}
