/*
 * On click, hides the photo editor activity's view flipper panel and asks the same activity to
 * highlight tab 4.
 */
package app.lyrics.ui;

import android.view.View;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;

public class HidePanelClickListener implements View.OnClickListener {

    /**
     * The activity whose viewFlipper and highlightTab are used, set once at construction.
     */
    public final LYRCMagicPhotoEditorActivity activity;

    public HidePanelClickListener(LYRCMagicPhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE. The panel is hidden before highlightTab(4) runs.
        activity.viewFlipper.setVisibility(View.GONE);
        activity.highlightTab(4);
    }
}
