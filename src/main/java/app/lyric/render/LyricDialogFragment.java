/*
 * Full-screen dialog that previews a song and lets the user pick or reject it. The song's file
 * name selects a cache file under cacheDirectory/mp3/: if present it plays at once through the
 * shared MediaLoader, otherwise DownloadTask fetches it there, shows percentage progress and
 * starts playback when done. The ready flag gates the create button, which hands the cached path
 * to the listener's onSave; cancel stops any download, removes the partial file and calls
 * onDiscard. The player is released on create, cancel and dismiss.
 */
package app.lyric.render;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import app.home.ActivityNavigator;
import androidx.fragment.app.DialogFragment;
import vid.vido.android.R;

@SuppressLint("ValidFragment")
public class LyricDialogFragment extends DialogFragment {
    /**
     * Song data and listener arrive only through this constructor; they are plain fields, not
     * fragment arguments.
     */
    public LyricDialogFragment(String name, int size,String filePath ,LyricDialogListener listener) {
        this.audioName = name;
        this.audioSize = size;
        this.listener = listener;
        this.audioPath = filePath;
    }

    public LyricDialogFragment() {
    }

    /**
     * A copy the system recreates, after a rotation or a restore, has no song or listener, so it
     * closes without showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.audioPath == null) {
            setShowsDialog(false);
            dismiss();
        }
    }
    public String audioName;
    public Dialog dialog;
    public ImageView btnCancel;
    public ImageView btnCreate;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView rotateView;
    public ProgressBar progressBar;
    public TextView percentText;
    /**
     * Source of the song; its last path segment names the cache file, and before a download its
     * spaces become %20.
     */
    public String audioPath;

    /**
     * Expected size in bytes, used as the divisor of the download percentage.
     */
    public int audioSize;
    public LyricDialogListener listener;
    /**
     * Set only when a download starts; cancel checks it for null.
     */
    public DownloadTask downloadTask;

    public SeekBar seekBar;
    /**
     * Points at MediaLoader.instance once playback starts, so dismiss, cancel and create can
     * release it.
     */
    public MediaLoader player;



    /**
     * Becomes true on a cache hit or after a successful download; until then create does nothing.
     */
    public Boolean ready =  Boolean.valueOf(false);

    /**
     * Dismissal from any path, including cancel, releases playback; release errors are only
     * printed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (this.player != null) {
                try {
                    this.player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(requireContext(), getTheme());
        dialog.setContentView(R.layout.yl_lyrical_dialog_audio);
        // Transparent background, full-size layout and changed window flags; on API 28 and above
        // further flags and a display cutout mode are set.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().clearFlags(2);

        if(Build.VERSION.SDK_INT >= 28) {
            dialog.getWindow().setFlags(512, 512);
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }

        try {
            // A failure to set system UI visibility is printed and does not stop dialog setup.
            dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("kiku", "filenamemagic " + this.audioName);
        Log.e("kiku", "audiosizemagic " + this.audioSize);
        Log.e("kiku", "onSelectAudiomagic " + this.listener);
        Log.e("kiku", "audioFilepathmagic " + this.audioPath);
        progressBar = dialog.findViewById(R.id.progressbar);
        percentText = dialog.findViewById(R.id.tv_percentage);
        seekBar = dialog.findViewById(R.id.seekBar2);

        btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCreate = dialog.findViewById(R.id.btn_create);
        playButton = dialog.findViewById(R.id.iv_play);
        pauseButton = dialog.findViewById(R.id.iv_pause);
        rotateView = dialog.findViewById(R.id.lyricrotatimg);
        TextView audioNameView = dialog.findViewById(R.id.tv_audioname);


        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise);
        animation.setFillAfter(true);
        rotateView.startAnimation(animation);

        LyricViewFactory.playScaleAnimation(getActivity(), btnCreate);

        // Creates the cache folder so the download can open its output file there.
        File dirPath = new File(ActivityNavigator.cacheDirectory +"/mp3/");
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File audioFile = new File(this.audioPath);
        // Cache path from the file name alone: a path ending in songs/a b.mp3 maps to
        // cacheDirectory/mp3/a b.mp3, so songs with the same name in different folders share one
        // cache file.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(ActivityNavigator.cacheDirectory);
        sb2.append("/mp3/");
        sb2.append(audioFile.getName());


        Log.e("kiku", "sb2.toString() " + sb2.toString());
        File tempAudioFile = new File(sb2.toString());
        final File sourceFile;
        // Cache hit: any earlier player is released, progress views are hidden, and playback
        // starts straight from the cached file.
        if (tempAudioFile.exists()) {
            if (this.player != null) {
                try {
                    this.player.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            progressBar.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
            // Playback is wired only when the seek bar and both buttons were found in the layout.
            if (!(this.seekBar == null || this.playButton == null || this.pauseButton == null)) {
                try {
                    // MediaLoader.instance is created lazily and reused here and in DownloadTask,
                    // so the one loader is re-prepared with this file rather than replaced.
                    if (MediaLoader.instance == null) {
                        MediaLoader.instance = new MediaLoader();
                    }
                    MediaLoader loader = MediaLoader.instance;
                    loader.prepare(getActivity(), Uri.fromFile(tempAudioFile));
                    loader.bindSeekBar(this.seekBar);
                    loader.bindPlayButton(this.playButton);
                    loader.bindPauseButton(this.pauseButton);
                    this.player = loader;
                    loader.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            progressBar.setVisibility(View.GONE);
            // Ready is set even when starting playback failed, since the file itself exists.
            this.ready =  Boolean.valueOf(true);
            sourceFile = tempAudioFile;
        } else {
            // Cache miss: only spaces are escaped for the URL; the cache name still comes from the
            // unescaped file name.
            this.audioPath = this.audioPath.replace(" ", "%20");
            int tempSize = this.audioSize;
            String str2 = this.audioPath;
            StringBuilder sb3 = new StringBuilder();
            sb3.append(ActivityNavigator.cacheDirectory);
            sb3.append("/mp3/");
            sb3.append(audioFile.getName());
            // The download writes to the same path as tempAudioFile, so sourceFile is valid for
            // either branch once the task succeeds.
            this.downloadTask = new DownloadTask(this, str2,tempSize,sb3.toString());
            this.downloadTask.execute(new String[0]);
            sourceFile = tempAudioFile;
            StringBuilder sb4 = new StringBuilder();
            sb4.append("---");
            sb4.append(tempSize);
            Log.e("123audiosize", sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("---");
            sb5.append(str2);
            Log.e("123audioFilepath", sb5.toString());
            StringBuilder sb6 = new StringBuilder();
            sb6.append("---");
            sb6.append(sb3.toString());
            Log.e("123sb3.toString()", sb6.toString());
        }
        File outFile = new File(sourceFile.getAbsolutePath());
        audioNameView.setText(this.audioName);
        // mutate gives this seek bar its own drawable state, so later changes to it do not reach
        // other views sharing that drawable.
        Drawable wrapDrawable = this.seekBar.getProgressDrawable().mutate();
        this.seekBar.setProgressDrawable(wrapDrawable);
        // Cancel: a running download has its partial file deleted and is cancelled, playback is
        // released, the listener is told onDiscard and the dialog dismissed, which runs onDismiss
        // and releases again.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (downloadTask != null) {
                        try {
                            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(ActivityNavigator.cacheDirectory);
                                    sb.append("/mp3/");
                                    sb.append(audioFile.getName());
                                    File filedirPath = new File(sb.toString());

                                    if (filedirPath.exists()) {
                                        try {
                                            filedirPath.delete();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                            }
                            // Cancelling an unfinished task also triggers onCancelled, which
                            // deletes the file too; cancel on a finished task has no effect.
                            downloadTask.cancel(true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (player != null) {
                        try {
                            player.release();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    listener.onDiscard();
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });




// Create: stops the button animation and releases playback first, then, only if ready, records the
// path in lastOutputPath and passes it as both onSave arguments along with the dialog; this
// handler does not dismiss the dialog itself.
btnCreate.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
        try {
            btnCreate.clearAnimation();
            if (player != null) {
                try {
                    player.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        try {
            if (ready) {
                try {
                    ActivityNavigator.lastOutputPath = outFile.getAbsolutePath();
                    listener.onSave(dialog, outFile.getAbsolutePath(), outFile.getAbsolutePath());
                } catch (Exception ex22) {
                    ex22.printStackTrace();
                }
            }
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
    }
});
return this.dialog;
        }

/**
 * Downloads the song to localPath on a background thread, reporting whole-number percentages as
 * strings and, on success, starting playback and marking the fragment ready; a failure deletes the
 * file and shows a toast.
 */
@SuppressLint("StaticFieldLeak")
public class DownloadTask extends AsyncTask {
    public String url;
    public int expectedFileSize;
    public String localPath;
    public final LyricDialogFragment fragment;

    /**
     * Starts true and is cleared only by the download's catch block; onPostExecute reads it to
     * choose between toast and playback.
     */
    public Boolean succeeded = Boolean.valueOf(true);

    public DownloadTask(LyricDialogFragment fragment,String url,int size,String localPath){
        this.fragment = fragment;
        this.url = url;
        this.expectedFileSize = size;
        this.localPath = localPath;
    }


    /**
     * Cancelled tasks skip onPostExecute, so this is where a partial download is removed.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        File localFile = new File(this.localPath);
        if (localFile.exists()) {
            localFile.delete();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Copies the stream in 1 KB reads through an 8 KB buffer, publishing the percent after each
     * read before writing that chunk.
     */
    @Override
    public Object doInBackground(Object[] params) {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(this.url);
            url.openConnection().connect();
            int lengthOfFile = this.expectedFileSize;
            bis = new BufferedInputStream(url.openStream(), 8192);//Read
            fos = new FileOutputStream(this.localPath);//Write
            byte[] buf = new byte[1024];
            long total = 0;
            while (true) {
                int read = bis.read(buf);
                if (read == -1) {
                    break;
                }
                total += (long) read;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // Percent uses the expected size, not the stream length: 500000 of 2000000 bytes
                // gives 100*500000/2000000 = 25. An expected size of 0 makes this division throw,
                // which ends in the failure path.
                sb.append((int) ((100 * total) / ((long) lengthOfFile)));
                publishProgress(new String[]{sb.toString()});
                fos.write(buf, 0, read);
            }
            fos.flush();
            fos.close();
            bis.close();
            return null;
        } catch (Exception e2) {
            String str;
            try { if (fos != null) fos.close(); } catch (Exception e5) { e5.printStackTrace(); }
            try { if (bis != null) bis.close(); } catch (Exception e6) { e6.printStackTrace(); }
            new File(this.localPath).delete();
            try {
                this.succeeded =  Boolean.valueOf(false);
            } catch (Exception e3) {
                e2.printStackTrace();
                str = "Error: ";
                Log.e(str, String.valueOf(e2.getMessage()));
                return null;
            }
            str = "Error: ";
            Log.e(str, String.valueOf(e2.getMessage()));
            return null;
        }
    }


    /**
     * Runs on the main thread: the published string is parsed and shown as, for example, 25%.
     */
    @Override
    public void onProgressUpdate(Object[] progressArray) {

        String[] progressUpdate = (String[]) progressArray;
        super.onProgressUpdate(progressUpdate);
        TextView textView = this.fragment.percentText;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(Integer.parseInt(progressUpdate[0]));
        sb.append("%");
        textView.setText(sb.toString());
    }

    /**
     * The result is always null; success is read from succeeded instead.
     */
    @Override
    public void onPostExecute(Object res) {
        Exception e2;
        String result = null;


        result = (String)res;

        super.onPostExecute(result);
        File localFile;
        try {
            if (!this.succeeded) {
                Toast.makeText(fragment.getContext(), "Can't Play Audio" + this.url, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("kikuseek", "---" + this.localPath);
            localFile = new File(this.localPath);
            try {
                // Fragment state is updated before playback so create works even if starting the
                // player fails.
                fragment.ready =  Boolean.valueOf(true);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.percentText.setVisibility(View.GONE);
                fragment.pauseButton.setVisibility(View.VISIBLE);
                ActivityNavigator.lastOutputPath = localFile.getAbsolutePath();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Playback uses the shared MediaLoader, re-prepared with the downloaded file and bound
            // to this fragment's seek bar and buttons.
            if (localFile.exists()) {
                try {
                    if (MediaLoader.instance == null) {
                        MediaLoader.instance = new MediaLoader();
                    }
                    MediaLoader loader = MediaLoader.instance;
                    loader.prepare(fragment.getActivity(), Uri.fromFile(localFile));
                    loader.bindSeekBar(fragment.seekBar);
                    loader.bindPlayButton(fragment.playButton);
                    loader.bindPauseButton(fragment.pauseButton);
                    fragment.player = loader;
                    loader.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e2 = e4;
            e2.printStackTrace();
            return;
        }

    }
}
    /**
     * Callbacks for the fragment's two outcomes; onSave receives the dialog and the cached path in
     * both string arguments.
     */
    public interface LyricDialogListener{
        void onSave(Dialog dialog, String audioFilepath, String audioFilename);
        void onDiscard();
    }
}
