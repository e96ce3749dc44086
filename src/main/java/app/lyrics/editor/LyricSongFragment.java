/*
 * Shows a list of songs for one category, lets the user download a song's audio into an "mp3"
 * folder under ActivityNavigator.rootPath, and opens a lyric dialog when a row is tapped.
 * onCreateView builds a GET URL from LanguageSelectFragment.mainUrl, the selected category id and
 * the category at savedIndex, and hands the JSON response to a LyricsResponseHandler built with
 * this fragment. SongAdapter renders songs; an arrow click runs DownloadTask, which streams the
 * file and reports through DownloadCallback. Saving in the dialog writes the song's id and title
 * into static fields of LyricViewFactory and LanguageSelectFragment before starting
 * LYRCImagePickerActivity. The static banner in New_LyricalSelectSongsActivity is hidden while the
 * dialog is open and shown again when it closes.
 */
package app.lyrics.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.home.ActivityNavigator;
import app.lyric.render.AdBanner;
import app.lyric.render.LyricDialogFragment;
import app.lyric.render.LyricViewFactory;
import app.lyrics.ui.LanguageSelectFragment;

import androidx.fragment.app.DialogFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import common.util.text.helper.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.Lyrics.lyricactivity.New_LyricalSelectSongsActivity;

/**
 * Fragment holding the list view, the inflater used by the adapter and the song lists; songs is
 * the list that every adapter position indexes directly.
 */
@SuppressLint({"ValidFragment"})
public class LyricSongFragment extends Fragment {
    public AdBanner progressDialog;
    public ListView listView;
    public RelativeLayout loadingLayout;
    public LayoutInflater inflater;
    public SongAdapter adapter;
    // Index read from the "someInt" argument; it selects the entry of
    // New_LyricalSelectSongsActivity.categories whose value becomes the last segment of the
    // request URL, so it must be a valid index there.
    public int savedIndex = 0;
    public ArrayList<SongItem> songs =new ArrayList<>();
    public ArrayList<SongItem> cachedSongs =new ArrayList<>();

    // One song row: url is both the download source and, through its last path segment, the local
    // file name; size is the expected byte length used as the divisor for download percentages; id
    // is what onSave stores in LyricViewFactory.lyricsText.
    public static class SongItem {
        public String id;
        public int size;
        public String title;
        public String url;

        public SongItem(int position, String title, String id, String url, int size) {
            this.title = title;
            this.id = id;
            this.url = url;
            this.size = size;
        }
    }
    // List adapter over the fragment's songs list; each row shows download, progress or ready
    // state depending on whether the song's file already exists locally.
    public class SongAdapter extends BaseAdapter {
        public SongAdapter(Context context) {
            SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return LyricSongFragment.this.songs.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a SongItem, so callers read
            // songs.get(position) instead of relying on this value.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LyricSongFragment.this.inflater.inflate(vid.vido.android.R.layout.magic_adepter_lyrics, viewGroup, false);
                viewHolder.nameText = (TextView) view.findViewById(vid.vido.android.R.id.tv_lyrics_name);
                viewHolder.arrowView = (ImageView) view.findViewById(vid.vido.android.R.id.arrow);
                ImageView imageView = (ImageView) view.findViewById(vid.vido.android.R.id.iv_pause);
                viewHolder.useIcon = (ImageView) view.findViewById(vid.vido.android.R.id.use);
                viewHolder.playIcon = (ImageView) view.findViewById(vid.vido.android.R.id.iv_play);
                viewHolder.musicIcon = (ImageView) view.findViewById(vid.vido.android.R.id.musssic);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(vid.vido.android.R.id.songitem);
                viewHolder.rowLayout = (RelativeLayout) view.findViewById(vid.vido.android.R.id.rele);
                viewHolder.percentageText = (TextView) view.findViewById(vid.vido.android.R.id.tv_percentage);
                viewHolder.progressBar = (ProgressBar) view.findViewById(vid.vido.android.R.id.progressbar);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Rebuilds rootPath + "/mp3/" and creates the folder if absent, so the existence check
            // and the download target below always point into that folder.
            StringBuilder s = new StringBuilder();
            s.append(ActivityNavigator.rootPath);
            Log.d("sb2_file", "--------" + s.toString());
            s.append("/mp3/");
            File  file= new File(s.toString());
            if (!file.exists()) {
                file.mkdir();
                file.mkdirs();
            }
            viewHolder.nameText.setText(LyricSongFragment.this.songs.get(position).title);
            // The local copy is named after the last path segment of the URL, e.g. a url ending in
            // "/songs/a.mp3" maps to rootPath + "/mp3/a.mp3".
            final File file3 = new File(LyricSongFragment.this.songs.get(position).url);
            File  file2 = new File(ActivityNavigator.rootPath + "/mp3/" + file3.getName());
            // An already downloaded song shows the use/play icons instead of the download arrow
            if (file2.exists()) {
                        viewHolder.useIcon.setVisibility(View.VISIBLE);
                        viewHolder.arrowView.setVisibility(View.GONE);
                        viewHolder.musicIcon.setVisibility(View.GONE);
                        viewHolder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.useIcon.setVisibility(View.GONE);
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.musicIcon.setVisibility(View.VISIBLE);
                        viewHolder.playIcon.setVisibility(View.GONE);
                    }
            // The percentage text's tag records which URL this row currently shows; when a
            // recycled row is bound to a different song the progress views are hidden and the tag
            // replaced, so a download still running for the old URL stops writing into this view.
            String songUrl = LyricSongFragment.this.songs.get(position).url;
            if (!songUrl.equals(viewHolder.percentageText.getTag())) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.percentageText.setVisibility(View.GONE);
                viewHolder.percentageText.setTag(songUrl);
            }

            notifyDataSetChanged();

            // Tapping the row itself opens the lyric dialog for this position.
            viewHolder.rowLayout.setOnClickListener(new ShowPickerClickListener(this, position));
            Log.d("tabfragment", "file12345678 " + new File(file2.getAbsolutePath()));
                // Tapping the arrow hides it, shows the progress bar and percentage text, and
                // starts a download of this song into the mp3 folder.
                viewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.arrowView.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.percentageText.setVisibility(View.VISIBLE);
                        String.valueOf(LyricSongFragment.this.songs.get(position).title);
                        String s_title = String.valueOf(LyricSongFragment.this.songs.get(position).url);
                        // Converts size to a string and parses it back, which yields the same int;
                        // it becomes DownloadTask's fileLength.
                        int parseInt = Integer.parseInt(String.valueOf(LyricSongFragment.this.songs.get(position).size).toString());
                        final StringBuilder g1 = new StringBuilder();
                        g1.append(ActivityNavigator.rootPath);
                        Log.d("sb3_path", "---" + g1.toString());
                        // Same target path as the existence check above, so once the download
                        // completes a rebind shows the row as downloaded.
                        g1.append("/mp3/").append(file3.getName());

                        // The percentage text view is passed so progress appears there only while
                        // its tag still equals this song's URL.
                        new DownloadTask(viewHolder.percentageText, s_title, parseInt, g1.toString(), new DownloadCallback(){
                            @Override
                            public void Finish(Boolean success, String path, String url) {
                                if (success) {
                                    File file = new File(path);
                                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.percentageText.setVisibility(View.GONE);
                                    ActivityNavigator.selectedAudioPath = file.getAbsolutePath();
                                    SongAdapter.this.notifyDataSetChanged();
                                }
                                else {
                                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.percentageText.setVisibility(View.GONE);
                                    StringBuilder s2 = new StringBuilder();
                                    s2.append("Can't Play Audio");
                                    s2.append(url);
                                    Toast.makeText(viewHolder.arrowView.getContext(), s2.toString(), Toast.LENGTH_SHORT).show();
                                }
                                SongAdapter.this.notifyDataSetChanged();
                            }
                        }).execute(new String[0]);
                    }
                });
            return view;
        }

        /**
         * Caches the row's child views so recycled views skip findViewById.
         */
        public class ViewHolder {
            public ImageView arrowView;
            public TextView nameText;
            public ImageView playIcon;
            public TextView percentageText;
            public ProgressBar progressBar;
            public RelativeLayout rowLayout;
            public ImageView musicIcon;
            public ImageView useIcon;

            public ViewHolder() {
            }
        }

        /**
         * Click handler that captures the row position at bind time and opens a non-cancelable
         * LyricDialogFragment for that song.
         */
        public class ShowPickerClickListener implements View.OnClickListener {
            public final int position;

            public ShowPickerClickListener(SongAdapter adapter, int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The banner is hidden while the dialog is open; PickerCallback makes it visible
                // again on discard and on save.
                New_LyricalSelectSongsActivity.bannerLayout.setVisibility(View.GONE);
                try {
                    DialogFragment dialogFragment = new LyricDialogFragment(LyricSongFragment.this.songs.get(this.position).title, LyricSongFragment.this.songs.get(this.position).size, LyricSongFragment.this.songs.get(this.position).url, new PickerCallback(this));
                    // The fragment is marked non-cancelable; before show() its Dialog normally
                    // does not exist yet, which the null check below covers.
                    dialogFragment.setCancelable(false);
                    Dialog dialog2 = dialogFragment.getDialog();
                    if (dialog2 != null) {
                        dialog2.setCancelable(false);
                    }
                    dialogFragment.show(LyricSongFragment.this.requireFragmentManager(), "");
                    SongAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Receives the dialog's outcome and, through listener.position, knows which song the
             * dialog was opened for.
             */
            public class PickerCallback implements LyricDialogFragment.LyricDialogListener {
                public final ShowPickerClickListener listener;

                public PickerCallback(ShowPickerClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onDiscard() {
                    New_LyricalSelectSongsActivity.bannerLayout.setVisibility(View.VISIBLE);
                    SongAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onSave(Dialog dialog, String t, String str) {
                    New_LyricalSelectSongsActivity.bannerLayout.setVisibility(View.VISIBLE);
                    String mainUrl = LanguageSelectFragment.mainUrl;
                    LanguageSelectFragment.categoryUrl = t;
                    LyricViewFactory.lyricsText = null;
                    LyricViewFactory.lyricsText = LyricSongFragment.this.songs.get(this.listener.position).id;
                    LanguageSelectFragment.selectedName = LyricSongFragment.this.songs.get(this.listener.position).title;
                    try {
                        LyricSongFragment.this.startActivity(new Intent(LyricSongFragment.this.getActivity(), LYRCImagePickerActivity.class));
                        ActivityNavigator.afterActivityStart(LyricSongFragment.this.getActivity());
                        dialog.dismiss();
                        SongAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        final View view = inflater.inflate(vid.vido.android.R.layout.magic_fragment_tab, group, false);
        Log.d("apiiiiii", "on creat ");
        this.savedIndex = getArguments().getInt("someInt", 0);
        this.listView = view.findViewById(vid.vido.android.R.id.listview);
        this.loadingLayout = view.findViewById(vid.vido.android.R.id.loading);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; SongAdapter.getView
        // inflates each row with this inflater.
        this.inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        this.songs = StringUtils.y(this.songs);
        this.cachedSongs = StringUtils.y(this.cachedSongs);
        this.progressDialog = new AdBanner();
        this.progressDialog.setCancelable(true);
        this.adapter = new SongAdapter(getContext());
        final StringBuilder s = new StringBuilder();
        s.append(ActivityNavigator.rootPath);
        Log.d("sb2_file", "--------" + s.toString());
        s.append("/mp3/");
        // Same mp3 folder that rows check and downloads write into, created here too before any
        // list is shown.
        final File file = new File(s.toString());
        if (!file.exists()) {
            file.mkdir();
            file.mkdirs();
        }
        Log.e("filemagic", StringUtils.s("sb2_file").append(file.toString()).toString());
        // adapter was assigned just above, so this always shows the loading layout; 8 is the value
        // of View.GONE.
        this.loadingLayout.setVisibility(this.adapter != null ? View.VISIBLE : 8);
        if (LanguageSelectFragment.mainUrl != null) {
            StringBuilder g = new StringBuilder();
            g.append(LanguageSelectFragment.mainUrl);
            g.append("/Get_Data.php");
            g.append("/" + LanguageSelectFragment.selectedCategoryId);
            g.append("/" + New_LyricalSelectSongsActivity.categories.get(savedIndex).value);
            Log.d("lpolpo", g.toString());
            // Low-priority JSON request; the response is handled by LyricsResponseHandler
            final ANRequest request = AndroidNetworking.get(
                    g.toString()).setTag("test").setPriority(Priority.LOW).build();
            // The response handler receives this fragment so it can update the fragment's state
            // once the JSON arrives.
            final LyricsResponseHandler responseHandler = new LyricsResponseHandler(this);
            request.getAsJSONObject(responseHandler);
        }
        return view;
    }

    // Returns TRUE at once when the active network is connected or connecting; otherwise it either
    // scans every network or probes a fixed HTTP URL. The probe branch makes a blocking network
    // call, so this method must not run on the main thread.
    public Boolean isNetworkAvailable(Context context) {
        Boolean bool = Boolean.FALSE;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // Scans all networks for a WIFI or MOBILE one that is connected and available; the
                // loop breaks on the first match, and each non-matching network resets the result
                // to FALSE.
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    StringBuilder s = StringUtils.s("get network type :::");
                    s.append(networkInfo.getTypeName());
                    System.out.println(s.toString());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        bool = Boolean.TRUE;
                        break;
                    }
                    bool = Boolean.FALSE;
                }
            } else {
                try {
                    try {
                        // Opens the URL with a 3-second connect timeout and treats only HTTP
                        // status 200 as online; any IOException, including MalformedURLException,
                        // yields FALSE.
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                        httpURLConnection.setConnectTimeout(3000);
                        httpURLConnection.connect();
                        bool = httpURLConnection.getResponseCode() == 200 ? Boolean.TRUE : Boolean.FALSE;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        bool = Boolean.FALSE;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bool = Boolean.FALSE;
                }
            }
        } else {
            bool = Boolean.TRUE;
        }
        return bool;
    }

    // Background download of one URL into one file path: the worker thread streams bytes and
    // publishes percentages, and the main thread updates the bound text view and finally calls the
    // callback with the success flag, path and URL.
    public static class DownloadTask extends AsyncTask<String, String, String> {
        public DownloadCallback callback;
        public int fileLength;
        public String sourceUrl;
        public String targetPath;
        /**
         * Starts true and is set false by any exception in doInBackground; onPostExecute passes it
         * to the callback unchanged.
         */
        public Boolean succeeded;
        public TextView tv;

        public DownloadTask(TextView textView, String url, int length, String path, DownloadCallback downloadCallback) {
            callback = (downloadCallback);
            succeeded = true;
            sourceUrl = url;
            fileLength = length;
            targetPath = path;
            tv = textView;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Cancelling deletes whatever part of the target file was already written.
            File file = new File(targetPath);
            if (file.exists()) {
                file.delete();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            long j = 0;
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(sourceUrl);
                url.openConnection().connect();
                int i = fileLength;
                // Reads through an 8192-byte buffered stream in 1024-byte chunks and writes each
                // chunk to targetPath, replacing any existing file there.
                bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                fileOutputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    j += (long) read;
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    // Percent is bytes so far times 100 divided by fileLength, e.g. 1024 of 2000
                    // bytes gives 51. A fileLength of 0 throws ArithmeticException, which the
                    // catch turns into failure, and a download larger than fileLength reports over
                    // 100.
                    sb.append((int) ((j * 100) / ((long) i)));
                    publishProgress(new String[]{sb.toString()});
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e) {
                try {
                    succeeded = false;
                } catch (Exception inner) {
                    e.printStackTrace();
                }
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (!succeeded) {
                    new File(targetPath).delete();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // Runs on the main thread after doInBackground returns, whatever the outcome.
            callback.Finish(succeeded, targetPath, sourceUrl);
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            StringBuilder s = StringUtils.s("");
            // Progress arrives as a string and is reformatted as, for example, "51%".
            s.append(Integer.parseInt(strArr[0]));
            s.append("%");
            // Writes only while the view's tag still equals this task's URL, so a recycled row now
            // showing another song is left alone.
            if (sourceUrl.equals(tv.getTag())) {
                tv.setText(s.toString());
            }
        }
    }
    // Callback invoked once per DownloadTask, from onPostExecute on the main thread.
    public interface DownloadCallback {
        // Receives the download result, the target file path and the source URL
        void Finish(Boolean success, String path, String url);
    }
}
