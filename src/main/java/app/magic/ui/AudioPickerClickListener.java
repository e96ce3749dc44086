package app.magic.ui;

import android.content.Intent;
import android.view.View;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public class AudioPickerClickListener implements View.OnClickListener {
    public final magicListMusicActivity activity;

    public AudioPickerClickListener(magicListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Preview playback stops first so it does not keep playing behind the chooser. The pick
        // returns with pickRequestCode.
        activity.adapter.stopPlayer();

        /*
         * Open music picker
         */
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"), activity.pickRequestCode);
    }
}
