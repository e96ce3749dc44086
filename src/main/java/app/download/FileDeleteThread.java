/*
 * Runs FileUtils.delete on one path in its own thread; IpDownloadTask starts it after a failed
 * download.
 */
package app.download;

import java.io.File;

import app.magic.ui.util.FileUtils;

public class FileDeleteThread extends Thread {
    public final String path;

    public FileDeleteThread(IpDownloadTask task, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        FileUtils.delete(new File(this.path));
    }
}
