package app.magic.ui;

import android.view.View;

import java.util.Objects;

import vid.vido.android.MagicEffect.magicDownloadActivity;

public class DownloadThrowClick implements View.OnClickListener {
    public final magicDownloadActivity downloadActivity;

    public DownloadThrowClick(magicDownloadActivity a) {
        downloadActivity = a;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(downloadActivity);
        downloadActivity.onBackPressed();
    }
}
