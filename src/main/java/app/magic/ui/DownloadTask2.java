/*
 * Downloads an archive from a URL on a background thread, streams it into a ".ip" file under the
 * base directory from PathUtils, then extracts it there and deletes the archive. Whole-number
 * percentages go through publishProgress to onProgressUpdate, which drives the circular progress
 * bar. The special "unzip..99" message marks the extraction step. The downloaded and cancelled
 * flags are shared between the worker and UI threads: cancelled ends the copy loop, and
 * onPostExecute reads downloaded to either notify the activity or show an error and delete
 * leftovers.
 */
package app.magic.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;
import vid.vido.android.MagicEffect.magiclib.magiCircleProgressBar;

public class DownloadTask2 extends AsyncTask<Void, String, Void> {

    public magiCircleProgressBar progressBar;
    public magicalPreviewVideoActivity activity;
    /**
     * Reset in onPreExecute, set true only after a full copy without cancellation, and cleared
     * again if any step throws; onPostExecute branches on it.
     */
    public boolean downloaded;
    public String url;
    /**
     * Checked before each chunk is written; when it is true, the partial file is deleted and
     * extraction is skipped.
     */
    public boolean cancelled = false;
    public String fileName;

    public DownloadTask2(magicalPreviewVideoActivity activity, magiCircleProgressBar progressBar, String url, String fileName) {
        this.progressBar = progressBar;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        PathUtils.init();
        downloaded = false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        try {
            url = url.replace(" ", "%20");
            String newUrll = url.replaceAll("http://", "https://");
            URL url1 = new URL(newUrll);
            URLConnection connection = url1.openConnection();
            // Asking for identity encoding keeps the body uncompressed, so the bytes read line up
            // with getContentLength and the percentage can reach 100.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            int fileLength = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream(), 32768);
            FileUtils.createDir(PathUtils.getBaseDir());
            String outfile = PathUtils.getBaseDir() + "/" + fileName + ".ip";
            output = new FileOutputStream(outfile);
            byte data[] = new byte[1024 * 1024];
            long total = 0;
            int count;
            String mTotal = "";
            int progress = 0;
            // Reading stops at end of stream or as soon as cancelled is seen; a chunk read in that
            // last pass is not written.
            while ((count = input.read(data)) != -1 && !downloaded && !cancelled) {
                total += count;
                if (fileLength > 0) {
                    // total is a long, so total * 100 does not overflow on large files; for
                    // example, 3,500,000 of 7,000,000 bytes gives 50.
                    progress = (int) (total * 100 / fileLength);
                    mTotal = progress + "";
                    publishProgress(mTotal);
                }
                output.write(data, 0, count);
            }
            // Closed here so the archive is complete on disk before unzip; the second close in
            // finally has no further effect.
            output.flush();
            output.close();
            input.close();
            // Reaching this point without cancellation means the stream ended, so the download
            // counts as complete.
            if (!cancelled) {
                downloaded = true;
            }
            // This is the cancelled path: the zip path, the temp path and outfile for this
            // fileName are all removed, and no extraction happens.
            if (!downloaded) {
                String apkName = PathUtils.getZipPath(fileName);
                String tempName = PathUtils.getBaseDir() + "/" + fileName + ".ip";
                FileUtils.delete(new File(apkName));
                FileUtils.delete(new File(tempName));
                FileUtils.delete(new File(outfile));
                return null;
            }
            // Sent just before extraction; onProgressUpdate leaves the bar unchanged for this
            // value.
            publishProgress("unzip..99");
            String zipFile = (PathUtils.getBaseDir() + "/" + fileName + ".ip");
            FileUtils.unzip(zipFile, PathUtils.getBaseDir());
            FileUtils.delete(new File(zipFile));
        } catch (Exception e) {
            Log.e("DownloadTask2", "download or unzip failed", e);
            downloaded = false;
            FileUtils.delete(new File(PathUtils.getBaseDir() + "/" + fileName + ".ip"));
        } finally {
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


    @Override
    protected void onProgressUpdate(String... progress) {
        try {
            // "unzip..99" marks the extraction step, not a percentage
            if (!progress[0].equals("unzip..99")) {
                // Values are whole percentages from doInBackground; a value that fails to parse
                // falls to the catch, which fills the bar to 100.
                progressBar.setProgress(Integer.parseInt(progress[0]));
                String a1 = progress[0] + "";
                // A percentage string from 0 to 100 is at most three characters, so the text is
                // normally shown unchanged.
                if (a1.length() > 5) {
                    a1 = a1.substring(0, 4);
                }
                progressBar.setText("" + a1);
            }
        } catch (Exception ex) {
            progressBar.setProgress(100.0F);
        }
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        try {

            // On success the bar is hidden and the activity is told through onDownloadFinished.
            if (downloaded) {
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
                activity.onDownloadFinished();
            } else {
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                // On failure the temp file for fileName is deleted here and again by a
                // FileDeleteThread.
                String deleteFile = PathUtils.getTempPath(fileName);
                FileUtils.delete(new File(deleteFile));
                new FileDeleteThread(this, deleteFile).start();
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            Log.e("xx", ex.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reset on the UI thread before doInBackground starts, because the read loop stops while
        // downloaded is true.
        this.downloaded = false;
        this.progressBar.setText("0");
    }
}
