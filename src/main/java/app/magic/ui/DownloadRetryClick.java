package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicDownloadIpFileActivity;

public final class DownloadRetryClick implements android.view.View.OnClickListener {
    public final magicDownloadIpFileActivity downloadActivity;

    @Override
    public final void onClick(View v) {
        magicDownloadIpFileActivity a = downloadActivity;
        // Until the download has succeeded, the cancel dialog opens (as on back).
        if (!a.downloadTask.succeeded)
            a.showCancelDialog();
    }

    public DownloadRetryClick(magicDownloadIpFileActivity a) {
        this.downloadActivity = a;
    }
}
