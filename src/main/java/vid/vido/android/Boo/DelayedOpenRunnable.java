/*
 * Opens the preview screen for a tapped theme. It copies the item's URLs, title and sizes,
 * together with the adapter's folder path, into the shared application object and static fields,
 * then starts BooPreview2Activity from the adapter's activity. ThemeItemClickListener posts it
 * with a delay, once per tap.
 */
package vid.vido.android.Boo;

import android.content.Intent;
import android.text.TextUtils;

import app.magic.album.MagicUtils;

import vid.vido.android.Boo.BooMVTheme2Activity.ThemeAdapter;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class DelayedOpenRunnable
        implements Runnable {
    public final ThemeItemClickListener listener;

    public DelayedOpenRunnable(ThemeItemClickListener themeItemClickListener) {
        this.listener = themeItemClickListener;
    }

    @Override
    public void run() {
        MagicUtils.scaleMode = 1;
        ThemeAdapter themeAdapter = this.listener.adapter;
        MBITMagicMyApplication.selectedDirPath = themeAdapter.dirPath;
        MBITMagicMyApplication app = themeAdapter.app;
        app.categoryName = MagicUtils.categoryDefault;
        app.videoUrl = this.listener.item.getVideoUrl();
        app.zipUrl = this.listener.item.getZipUrl();
        this.listener.item.getZip();
        app.sourceType = 1;

        // Empty size text becomes 0; otherwise the text is parsed as a decimal int, so "2048"
        // gives 2048, and text that is not a number throws NumberFormatException.
        if (this.listener.item.videoSize.equals("") || this.listener.item.videoSize.length() == 0
                || TextUtils.isEmpty(this.listener.item.videoSize)) {
            app.videoSize = 0;
        } else {
            String str = this.listener.item.videoSize;
            if (str != null) {
                app.videoSize = Integer.parseInt(str);
            } else {
                app.videoSize = 0;
            }
        }
        if (this.listener.item.zipSize.equals("") || this.listener.item.zipSize.length() == 0
                || TextUtils.isEmpty(this.listener.item.zipSize)) {
            app.zipSize = 0;
        } else {
            String str2 = this.listener.item.zipSize;
            if (str2 != null) {
                app.zipSize = Integer.parseInt(str2);
            } else {
                app.zipSize = 0;
            }
        }
        app.title = this.listener.item.getTitle();
        // Every field above is written before this start, so the preview reads the chosen theme
        // from app.
        this.listener.adapter.activity.startActivity(new Intent(this.listener.adapter.activity.activity, BooPreview2Activity.class));
    }
}
