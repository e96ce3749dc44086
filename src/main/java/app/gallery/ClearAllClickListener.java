/*
 * On a tap, clears the whole photo selection through the application's removeSelectedImage, then
 * resets the shown total to 0.
 */
package app.gallery;

import android.util.Log;
import android.view.View;

import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;

public class ClearAllClickListener implements View.OnClickListener {
    public final cpmagiEffectSelectPhotosActivity activity;

    public ClearAllClickListener(cpmagiEffectSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        cpmagiEffectSelectPhotosActivity selectActivity = this.activity;
        // Walks from the last index down, so each removal leaves the lower indexes unchanged.
        for (int i = selectActivity.application.selectedImages.size() - 1; i >= 0; i--) {
            selectActivity.application.removeSelectedImage(i);
        }
        selectActivity.totalText.setText("0");
        Log.d("kpkpkp", "dsdsdsdsdsd");
    }
}
