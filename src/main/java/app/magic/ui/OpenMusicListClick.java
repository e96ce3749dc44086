/*
 * Opens the music list screen for a result with request code 304. Before that, it deletes
 * music_trim_temp under PathUtils.basePath, so no earlier trimmed track is left behind when a new
 * song is picked.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;

import java.io.File;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magicListMusicActivity;
import vid.vido.android.MagicEffect.magicMainActivity;

public class OpenMusicListClick implements View.OnClickListener {
    public final magicMainActivity mainActivity;

    public OpenMusicListClick(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onClick(View v) {
        // init runs first so that basePath is set before the path is built from it.
        PathUtils.init();
        String trimPath = PathUtils.basePath + "/music_trim_temp";
        FileUtils.delete(new File(trimPath));
        mainActivity.startActivityForResult(new Intent(mainActivity, magicListMusicActivity.class), 304);
    }
}
