package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicDownloadIpFileActivity;

public final class DownloadRetryClick implements android.view.View.OnClickListener {
    public final magicDownloadIpFileActivity downloadActivity;

    @Override
    public final void onClick(View v) {
        magicDownloadIpFileActivity a = downloadActivity;
        // The cancel dialog opens only when the download task is not running. Clicks during a
        // download do nothing.
        if (!a.downloadTask.running)
            a.showCancelDialog();
    }

    public DownloadRetryClick(magicDownloadIpFileActivity a) {
        this.downloadActivity = a;
    }
}
