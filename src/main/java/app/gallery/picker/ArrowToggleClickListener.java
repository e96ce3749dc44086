/*
 * Swaps which of the picker activity's two frames is visible and sets the matching arrow icon. It
 * works only through static fields of LYRCImagePickerActivity, which must be assigned before the
 * first click.
 */
package app.gallery.picker;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.R;

// Toggles between the two picker frames and flips the arrow icon
public class ArrowToggleClickListener implements View.OnClickListener {
    public ArrowToggleClickListener(LYRCImagePickerActivity activity) {}

    @Override
    public void onClick(View v) {
        Log.d("recyl", "Click");
        // If frameImagePicker1 is showing, frameImagePicker is shown with the up arrow; otherwise
        // frameImagePicker1 is shown with the down arrow, the same pairing AlbumItemClickListener
        // sets.
        if (LYRCImagePickerActivity.frameImagePicker1.getVisibility() == View.VISIBLE) {
            Log.d("recyl", "if");
            LYRCImagePickerActivity.frameImagePicker1.setVisibility(View.GONE);
            LYRCImagePickerActivity.frameImagePicker.setVisibility(View.VISIBLE);
            LYRCImagePickerActivity.textBg.setImageResource(R.drawable.ic_up_aerrow);
        } else {
            Log.d("recyl", "else");
            LYRCImagePickerActivity.frameImagePicker1.setVisibility(View.VISIBLE);
            LYRCImagePickerActivity.frameImagePicker.setVisibility(View.GONE);
            LYRCImagePickerActivity.textBg.setImageResource(R.drawable.ic_down_arrow);
        }
    }
}
