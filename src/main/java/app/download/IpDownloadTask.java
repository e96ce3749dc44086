/*
 * Downloads a .ip archive from a URL into the download directory on a background thread and
 * reports percent progress to a progress bar and a text view. When the download completes, it
 * unzips the archive in place and deletes it. The UI thread can stop the work through cancel2,
 * which sets the shared cancelled flag that the read loop checks. The succeeded flag is set true
 * only in doInBackground. In onPostExecute it decides between two outcomes: report the download to
 * the server and finish the activity with result -1 (Activity.RESULT_OK), or delete the preset
 * folder and finish with result 0.
 */
package app.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import vid.vido.android.MagicEffect.magicDownloadIpFileActivity;
import vid.vido.android.MagicEffect.magicsquareprogress.magicSquareProgressBar;

public class IpDownloadTask extends AsyncTask<Void, String, Void> {
    public magicDownloadIpFileActivity activity;
    public String fileName;
    public magicSquareProgressBar progressBar;
    public TextView percentText;
    public String url;
    public boolean succeeded;
    public boolean cancelled = false;

    public IpDownloadTask(magicDownloadIpFileActivity activity, magicSquareProgressBar progressBar, TextView percentText, String url, String fileName) {
        magicSquareProgressBar progressBarTmp = progressBar;
        String urlTmp = url;
        magicDownloadIpFileActivity activityTmp = activity;
        String fileNameTmp = fileName;
        this.progressBar = progressBarTmp;
        this.url = urlTmp;
        this.activity = activityTmp;
        this.fileName = fileNameTmp;
        this.percentText = percentText;
        // PathUtils.initPaths runs here, before any PathUtils getter is called by this task.
        PathUtils.initPaths();
        this.succeeded = false;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.succeeded = false;
    }

    @Override
    public Void doInBackground(Void... voids) {
        InputStream input = null;
        OutputStream output = null;
        try {
            this.url = this.url.replace(" ", "%20");
            String httUrl = this.url.replaceAll("http://", "https://");
            URL u = new URL(httUrl);
            URLConnection conn = u.openConnection();
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // The length comes from conn, while the bytes are read from a second stream opened on
            // the same URL; it is -1 when the server sends no length, which makes the percentages
            // negative.
            int length = conn.getContentLength();
            input = new BufferedInputStream(u.openStream(), 32768);
            FileUtils.createDirectory(PathUtils.getDownloadDir());
            // The archive is written to <downloadDir>/<fileName>.ip, the same path that is later
            // unzipped and deleted.
            String filePath = PathUtils.getDownloadDir() + "/" + this.fileName + ".ip";
            output = new FileOutputStream(filePath);
            byte[] data = new byte[1048576];
            long total = 0;
            while (true) {
                int read = input.read(data);
                int count = read;
                // cancel2 sets cancelled from another thread. It is checked after each
                // read, so one buffer can be read and then dropped.
                if (read == -1 || this.succeeded || this.cancelled) {
                    break;
                }
                total += (long) count;
                // Gives the percent of bytes read so far; for example, 524288 of 2097152 gives
                // 100*524288/2097152 = 25. The math runs in long, so large files don't overflow
                // int, and a length of 0 throws here, which the catch turns into a failure.
                publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) length)))});
                output.write(data, 0, count);
            }
            // On the normal path the streams are closed here; after an exception the catch closes
            // whichever streams were opened.
            output.flush();
            output.close();
            input.close();
            // Reaching this point without a cancel counts as success.
            if (!this.cancelled) {
                this.succeeded = true;
            }
            // After a cancel, the partial archive and the preset folder are deleted and nothing is
            // unzipped.
            if (!this.succeeded) {
                File presetFolder = new File(PathUtils.getPresetPath(this.fileName));
                FileUtils.delete(presetFolder);
                FileUtils.delete(new File(filePath));
                return null;
            }
            // Sends a marker instead of a number, so onProgressUpdate leaves the bar as it is and
            // only the text changes.
            publishProgress(new String[]{"unzip..99"});
            // Extracts into the download directory itself, then removes the archive.
            FileUtils.unzip(PathUtils.getDownloadDir() + "/" + this.fileName + ".ip", PathUtils.getDownloadDir());
            FileUtils.delete(new File(filePath));
            return null;
        } catch (Exception e) {
            Log.e("onProgressUpdate: ", e.toString());
            // Any failure in connecting, reading, writing or unzipping resets succeeded to false,
            // even after the download finished, so onPostExecute takes the failure branch.
            this.succeeded = false;
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Called from the UI thread. The flags are set before cancel(true), so the read loop stops at
     * its next check even if the interrupt does not break a blocking read. After a cancel,
     * AsyncTask calls onCancelled instead of onPostExecute.
     */
    public void cancel2() {
        this.succeeded = false;
        this.cancelled = true;
        cancel(true);
    }

    @Override
    public void onPostExecute(Void result) {
        try {
            if (this.succeeded) {
                // Reports the download to the server using fileName as the id, then returns OK
                // with fileName under parent_link.
                new VideoUpdateTask(this.fileName).execute(new String[0]);
                Intent data = new Intent();
                this.activity.setResult(-1, data);
                data.putExtra("parent_link", this.fileName);
                this.activity.finish();
            } else {
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                // The preset folder is deleted here on the UI thread and then again in the
                // background by FileDeleteThread.
                String path = PathUtils.getPresetPath(this.fileName);
                File presetFolder = new File(path);
                FileUtils.delete(presetFolder);
                new FileDeleteThread(this, path).start();
                this.activity.setResult(0, new Intent());
                this.activity.finish();
            }
        } catch (Exception e) {
            Log.e("onProgressUpdatevvv", e.getMessage());
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        try {
            // The unzip marker is not a number, so the bar stays at its last value while the text
            // shows "unzip..99%".
            if (!values[0].equals("unzip..99")) {
                this.progressBar.setProgress(Integer.parseInt(values[0]));
            }
        } catch (Exception e) {
            Log.e("onProgressUpdate::: ", e.toString());
            // Any other value that fails to parse fills the bar.
            this.progressBar.setProgress(100);
        }
        this.percentText.setText(values[0] + "%");
    }
}
