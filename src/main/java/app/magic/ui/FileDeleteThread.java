/*
 * Deletes the path given at construction through FileUtils.delete on its own thread, so the caller
 * does not wait for the removal.
 */
package app.magic.ui;

import java.io.File;

import app.magic.ui.util.FileUtils;

public class FileDeleteThread extends Thread {

    public final String path;

    public FileDeleteThread(DownloadTask2 downloadTask, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        FileUtils.delete(new File(path));
    }
}
