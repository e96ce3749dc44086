/*
 * Handles a tap on a music row. It first hides the label of the row selected before and stops the
 * shared player. It then plays the track from its link if the link is an existing file, or else
 * from the local path that PathUtils maps it to. If neither exists, it downloads the file from the
 * server with a progress dialog and only tries to play it once that dialog is dismissed. It reads
 * and replaces adapter.player and adapter.selectedText, so all rows share one playback state.
 */
package app.media.picker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import app.magic.ui.DownloadTask;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;

public class MusicPlayClickListener implements View.OnClickListener {
    public final MusicListAdapter adapter;
    public final MusicListAdapter.MusicViewHolder holder;
    /**
     * Index into adapter.items as it was at bind time.
     */
    public final int position;

    public MusicPlayClickListener(MusicListAdapter adapter, MusicListAdapter.MusicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
       try {
           // On the very first tap nothing is selected yet, so this row's own label, still hidden,
           // becomes the selection and the check below stops nothing.
           if(adapter.selectedText == null)
               adapter.selectedText = holder.useText;
           // Tapping row A and then row B: A's label is still visible, so it is hidden and A's
           // player is stopped and cleared before B's label is shown.
           if (adapter.selectedText.getVisibility() == View.VISIBLE) {
               adapter.selectedText.setVisibility(View.GONE);
               adapter.stopPlayer();
           }
           if (FileUtils.exists(adapter.items.get(position).link)) {
               holder.useText.setVisibility(View.VISIBLE);
               adapter.selectedText = holder.useText;
               // After stopPlayer has run, player is already null; this release covers a player
               // that is still set.
               if (adapter.player != null) {
                   adapter.player.release();
               }
               adapter.player = null;
               adapter.player = new MediaPlayer();
               try {
                   adapter.player.setDataSource(adapter.items.get(position).link);
                   // prepare blocks until the source is ready and runs on the thread that handled
                   // the click.
                   adapter.player.prepare();

                   adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                       @Override
                       public void onPrepared(MediaPlayer mp) {
                           adapter.player.start();
                       }
                   });
               } catch (Exception e) {
                   e.printStackTrace();
                   holder.useText.setVisibility(View.GONE);
                   Toast.makeText(adapter.activity, "Unable to play this track", Toast.LENGTH_SHORT).show();
               }
           } else if (FileUtils.exists(PathUtils.toLocalPath(adapter.items.get(position).link))) {
               holder.useText.setVisibility(View.VISIBLE);
               adapter.selectedText = holder.useText;
               if (adapter.player != null) {
                   adapter.player.release();
               }
               adapter.player = null;
               adapter.player = new MediaPlayer();
               try {
                   adapter.player.setDataSource(PathUtils.toLocalPath(adapter.items.get(position).link));
                   adapter.player.prepare();
                   adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                       @Override
                       public void onPrepared(MediaPlayer mp) {
                           adapter.player.start();
                       }
                   });
               } catch (Exception e) {
                   e.printStackTrace();
                   holder.useText.setVisibility(View.GONE);
                   Toast.makeText(adapter.activity, "Unable to play this track", Toast.LENGTH_SHORT).show();
               }
           } else {
               // The label is shown and selected before the download has finished.
               holder.useText.setVisibility(View.VISIBLE);
               adapter.selectedText = holder.useText;
               ProgressDialog progress = new ProgressDialog(adapter.activity);
               progress.setMessage("Downloading file. Please wait...");
               progress.setIndeterminate(false);
               progress.setMax(100);
               progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
               // A cancelable dialog can be closed with back, and that also triggers the dismiss
               // listener below while the download is still unfinished.
               progress.setCancelable(true);
               // execute this when the downloader must be fired
               final DownloadTask downloadTask = new DownloadTask(adapter.activity, progress,
                       (ServerConfig.baseUrl + "/Magi/music/" + adapter.items.get(position).link).replace(" ", "%20"),this.adapter.items.get(this.position).link);
               downloadTask.execute();

               progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                   @Override
                   public void onDismiss(DialogInterface d) {
                       // The task's finished flag tells a completed download from a dismissal by
                       // the user; even when it is set, the track is played only if the file now
                       // exists at the local path.
                       if (downloadTask.finished) {
                           if (FileUtils.exists(PathUtils.toLocalPath(adapter.items.get(position).link))) {
                               holder.useText.setVisibility(View.VISIBLE);
                               adapter.selectedText = holder.useText;
                               if (adapter.player != null) {
                                   adapter.player.release();
                               }
                               adapter.player = null;
                               adapter.player = new MediaPlayer();
                               try {
                                   adapter.player.setDataSource(PathUtils.toLocalPath(adapter.items.get(position).link));
                                   adapter.player.prepare();
                                   adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                       @Override
                                       public void onPrepared(MediaPlayer mp) {
                                           adapter.player.start();
                                       }
                                   });
                               } catch (Exception e) {
                                   e.printStackTrace();
                                   holder.useText.setVisibility(View.GONE);
                                   Toast.makeText(adapter.activity, "Unable to play this track", Toast.LENGTH_SHORT).show();
                               }
                           }
                       } else {
                           // Sets the task's cancelled flag and tells the user the download
                           // stopped.
                           downloadTask.cancelled = true;
                           Toast.makeText(adapter.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                       }
                   }
               });
           }
       }catch (Exception ex)
       {
           ex.printStackTrace();
           Toast.makeText(adapter.activity, "Unable to play this track", Toast.LENGTH_SHORT).show();
       }
    }

}
