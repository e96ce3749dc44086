/*
 * Forwards a tap to the download activity's onBackPressed, so this button acts the same as the
 * system back key.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicDownloadActivity;

public class DownloadBackClick implements View.OnClickListener {
    public final magicDownloadActivity downloadActivity;

    public DownloadBackClick(magicDownloadActivity a) {
        downloadActivity = a;
    }

    @Override
    public void onClick(View v) {
        downloadActivity.onBackPressed();
    }
}
