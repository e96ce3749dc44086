/*
 * Downloads one URL into a file at the path that PathUtils gives, on a background thread, and
 * shows the percent done in a ProgressDialog. onPreExecute shows the dialog and resets succeeded.
 * doInBackground copies the response in 1 KB chunks and publishes each percent as a string.
 * onPostExecute shows a toast on failure and dismisses the dialog. The succeeded, cancelled and
 * finished flags are public, so the owning activity can read them and can set cancelled to stop
 * the copy; a cancelled or failed download deletes its partial file.
 */
package app.magic.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

public class DownloadTask extends AsyncTask<Void, String, Void> {
    public ProgressDialog progressDialog;
    public String sourceUrl;
    public String outputPath;
    /**
     * Starts true and is reset to true in onPreExecute; only the catch block in doInBackground
     * sets it to false.
     */
    public boolean succeeded = true;
    public Context context;
    /**
     * The copy loop checks this flag once per chunk, before it writes, so setting it stops the
     * copy and leads to the partial file being deleted.
     */
    public boolean cancelled;
    public boolean finished;

    public DownloadTask(Context context, ProgressDialog dialog, String sourceUrl, String outputPath) {
        this.progressDialog = dialog;
        this.sourceUrl = sourceUrl;
        this.context = context;
        this.outputPath = outputPath;
        PathUtils.init();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
        succeeded = true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        URLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(sourceUrl);
            connection = url.openConnection();
            // Asking for identity encoding keeps the server from compressing the body, so
            // getContentLength matches the bytes that are read and the percent stays right.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int fileLength = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
            PathUtils.init();
            String outputFile = PathUtils.getOutputPath(outputPath);
            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                if (cancelled) break;
                total += count;
                // getContentLength returns -1 when the length is unknown, so progress is published
                // only for a positive length. For example, 512000 of 1024000 bytes gives 51200000
                // / 1024000 = 50. total is a long, so total * 100 does not overflow.
                if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
                output.write(buffer, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            if (!cancelled) finished = true;
            if (cancelled) {
                // Ensure the partially written file is removed
                FileUtils.delete(new File(outputFile));
            }
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            // Any exception marks the download as failed and removes the partial file. finished is
            // still set unless the task was cancelled.
            succeeded = false;
            if (!cancelled) finished = true;
            FileUtils.delete(new File(PathUtils.getOutputPath(outputPath)));
        } finally {
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
            try {
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progressArray) {
        // The percent arrives as a string and is parsed back to an int for the dialog.
        progressDialog.setProgress(Integer.parseInt(progressArray[0]));
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (!succeeded) {
            Toast.makeText(context, "Can't download", Toast.LENGTH_SHORT).show();
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            progressDialog = null;
        }
    }
}
