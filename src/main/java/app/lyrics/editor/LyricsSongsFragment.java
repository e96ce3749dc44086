/*
 * Lists the songs of one language category, lets the user download each song's audio into the mp3
 * folder under ActivityNavigator.magicPath, and hands a chosen song on to the lyric video editor.
 * onCreateView reads a category index from the arguments, makes sure the mp3 folder exists, and
 * sends a GET request to LyricsResponseHandler2, which is given this fragment. SongAdapter counts
 * and draws its rows from the public songs list. Tapping a row's arrow starts a DownloadTask, and
 * tapping the row opens a LyricDialogFragment. Saving in that dialog writes the song's data into
 * static fields of other classes before the edit activity starts.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.home.ActivityNavigator;
import app.lyric.render.AdBanner;
import app.lyric.render.LyricDialogFragment;
import app.lyric.render.LyricViewFactory;
import app.lyrics.ui.LanguageSelectFragment;

import vid.vido.android.R;
import vid.vido.android.Lyrics.lyricactivity.LanguagecategoryActivity;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;

@SuppressLint("ValidFragment")
public class LyricsSongsFragment extends Fragment {
    public SongAdapter adapter;
    public ListView listView;
    /**
     * Taken from the activity in onCreateView; getView inflates every new row with it, so rows
     * must not be drawn before onCreateView has run.
     */
    public LayoutInflater inflater;
    public AdBanner loadingDialog;
    public RelativeLayout loadingView;
    /**
     * Songs the adapter shows, indexed by list position; onCreateView swaps in a new empty list,
     * so earlier contents are dropped whenever the view is rebuilt.
     */
    public ArrayList<SongInfo> songs = new ArrayList();
    public ArrayList<SongInfo> temp_songs = new ArrayList();

    /**
     * An index into LanguagecategoryActivity.categoryList, not a category id; onCreateView
     * re-reads it from the arguments, so the constructor's value only matters until then.
     */
    public int catidd = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public LyricsSongsFragment() {
    }

    /**
     * cat_id1 is an index into LanguagecategoryActivity.categoryList, used in onCreateView to
     * build the request. It is kept in the arguments too, so a fragment recreated by the system
     * through the no-argument constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    public LyricsSongsFragment(int cat_id1) {
        catidd = cat_id1;
        Bundle arguments = new Bundle();
        arguments.putInt("cat_id", cat_id1);
        setArguments(arguments);
        Log.d("apiiiiii: ", cat_id1 + "");
    }

    /**
     * Data for one row: songPath is the remote audio URL the download reads, and its last path
     * segment names the local copy; addPath goes to LyricViewFactory.lyricsText on save; fileSize
     * is the expected byte count that marks 100% of download progress. The id argument is not
     * kept.
     */
    public static class SongInfo {
        public String addPath;
        public String songName;
        public String songPath;
        public int fileSize;

        public SongInfo(int id, String song_name, String add_path, String song_path, int filesize) {
            this.songName = song_name;
            this.addPath = add_path;
            this.songPath = song_path;
            this.fileSize = filesize;
        }
    }

    /**
     * Views of one row, stored as the row's tag so a recycled row skips the findViewById lookups.
     */
    public class SongViewHolder {
        public ImageView playIcon;
        public TextView percentageView;
        public ProgressBar progressBar;
        public ImageView arrowIcon;
        public ImageView useIcon;
        public TextView titleView;
        public RelativeLayout rowLayout;
        public ImageView musicIcon;
    }


    public class SongAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return songs.size();
        }


        /**
         * Returns the boxed position rather than a SongInfo, so callers that want the song must
         * index songs themselves.
         */
        @Override
        public Object getItem(int position) {
            return (Integer) position;
        }


        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View sv;
            final SongViewHolder sHolder;
            if (view == null) {
                sHolder = new SongViewHolder();
                sv = LyricsSongsFragment.this.inflater.inflate(R.layout.magic_adepter_lyrics, parent, false);
                sHolder.titleView = (TextView) sv.findViewById(R.id.tv_lyrics_name);
                sHolder.arrowIcon = (ImageView) sv.findViewById(R.id.arrow);
                ImageView pauseIcon = (ImageView) sv.findViewById(R.id.iv_pause);
                sHolder.useIcon = (ImageView) sv.findViewById(R.id.use);
                sHolder.playIcon = (ImageView) sv.findViewById(R.id.iv_play);
                sHolder.musicIcon = (ImageView) sv.findViewById(R.id.musssic);
                RelativeLayout songItem = (RelativeLayout) sv.findViewById(R.id.songitem);
                sHolder.rowLayout = (RelativeLayout) sv.findViewById(R.id.rele);
                sHolder.percentageView = (TextView) sv.findViewById(R.id.tv_percentage);
                sHolder.progressBar = (ProgressBar) sv.findViewById(R.id.progressbar);
                sv.setTag(sHolder);

            } else {
                sv = view;
                sHolder = (SongViewHolder) sv.getTag();
            }
            // The folder is checked again on each bind, so downloads have somewhere to write even
            // if it was removed after onCreateView.
            String sb_file = ActivityNavigator.magicPath + "/mp3/";
            Log.d("sb2_file", "--------" + ActivityNavigator.magicPath);
            File sb_files = new File(sb_file);
            if (!sb_files.exists()) {
                sb_files.mkdir();
                sb_files.mkdirs();
            }

            sHolder.titleView.setText(((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName);
            File file2 = new File(((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath);

            Log.e("pathmagic", "file2----" + file2.toString());

            // Only the file name of songPath is kept, so a songPath ending in /audio/a1.mp3 maps
            // to magicPath/mp3/a1.mp3, and two songs whose URLs end in the same name share one
            // local file.
            File file21 = new File(ActivityNavigator.magicPath + "/mp3/" + file2.getName());
            if (file21.exists()) {
                Log.d("akakak", "file alre.. exist");
                sHolder.useIcon.setVisibility(View.VISIBLE);
                sHolder.arrowIcon.setVisibility(View.GONE);
                sHolder.musicIcon.setVisibility(View.GONE);
                sHolder.playIcon.setVisibility(View.VISIBLE);

            } else {
                sHolder.useIcon.setVisibility(View.GONE);
                sHolder.arrowIcon.setVisibility(View.VISIBLE);
                sHolder.musicIcon.setVisibility(View.VISIBLE);
                sHolder.playIcon.setVisibility(View.GONE);
                Log.d("akakak", "file nott.. exist");
                Log.d("audiosize01", "-------" + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).fileSize);
            }
            // The percentage view's tag records which song this row view last showed. When a
            // recycled view is rebound to another song, its progress views are hidden and the tag
            // changes, so an older DownloadTask can no longer write its percentage into it.
            String songPath = ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath;
            if (!songPath.equals(sHolder.percentageView.getTag())) {
                sHolder.progressBar.setVisibility(View.GONE);
                sHolder.percentageView.setVisibility(View.GONE);
                sHolder.percentageView.setTag(songPath);
            }
            SongAdapter.this.notifyDataSetChanged();

            // A new listener on each bind captures the current position, so a recycled view acts
            // on the song it now shows.
            sHolder.rowLayout.setOnClickListener(new SongPickListener(position));
            File file = new File(file21.getAbsolutePath());
            Log.d("tabfragment", "file12345678 " + file.getAbsoluteFile());

            // Hides the arrow, shows the progress views, and downloads songPath to the local copy
            // path, with fileSize as the 100% mark.
            sHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sHolder.arrowIcon.setVisibility(View.GONE);
                    sHolder.progressBar.setVisibility(View.VISIBLE);
                    sHolder.percentageView.setVisibility(View.VISIBLE);
                    final String song_name = String.valueOf(((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName);
                    final String song_path = String.valueOf(((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath);
                    final String file_size = String.valueOf(((SongInfo) LyricsSongsFragment.this.songs.get(position)).fileSize);

                    Log.d("tabfragment", "getSong_name " + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName);
                    Log.d("tabfragment", "getSong_path " + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath);
                    Log.d("tabfragment", "getSongsize " + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).fileSize);

                    // fileSize goes through a String and back to an int unchanged; it becomes the
                    // task's divisor for percentages.
                    final int file_size1 = Integer.parseInt(file_size.toString());
                    Log.d("sb3_path", "---" + ActivityNavigator.magicPath);
                    String sb_files = ActivityNavigator.magicPath + "/mp3/" + file2.getName();

                    // Started with execute(), so on current Android versions tasks from several
                    // rows share AsyncTask's serial executor and run one after another.
                    new DownloadTask(sHolder.percentageView, song_path, file_size1, sb_files, new DownloadCallback() {
                        @Override
                        public void onDownloadFinished(Boolean success, String filePath, String sourcePath) {
                            // On success, the absolute file path is stored in
                            // ActivityNavigator.selectedAudioPath.
                            if (success) {
                                File downloadedFile = new File(filePath);
                                // Both branches restore the arrow and hide the progress views; the
                                // redraw that follows then switches the row to the play and use
                                // icons if the file now exists.
                                sHolder.arrowIcon.setVisibility(View.VISIBLE);
                                sHolder.progressBar.setVisibility(View.GONE);
                                sHolder.percentageView.setVisibility(View.GONE);
                                ActivityNavigator.selectedAudioPath = downloadedFile.getAbsolutePath();
                                Log.e("fileeee", "-------2222222" + ActivityNavigator.selectedAudioPath);
                                SongAdapter.this.notifyDataSetChanged();
                            } else {
                                sHolder.arrowIcon.setVisibility(View.VISIBLE);
                                sHolder.progressBar.setVisibility(View.GONE);
                                sHolder.percentageView.setVisibility(View.GONE);
                                LyricsSongsFragment.this.getContext();
                                String message = "Can't Play Audio" + sourcePath;
                                Toast.makeText(sHolder.arrowIcon.getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            SongAdapter.this.notifyDataSetChanged();
                        }
                    }).execute();

                }
            });


            return sv;
        }

        /**
         * Opens the lyric dialog for the song at a fixed position; setCancelable(false) keeps the
         * back key and outside touches from closing it.
         */
        public class SongPickListener implements View.OnClickListener {

            private final int position;

            public SongPickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {

                Log.d("kiku", "--2----" + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).fileSize);
                Log.d("kiku", "--3----" + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath);
                Log.d("kiku", "--4----" + ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName);
                // The dialog gets this song's name, size and path, plus a SongOptionsCallback that
                // reads the same captured position when saving.
                androidx.fragment.app.DialogFragment lyricDialog = new LyricDialogFragment(((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName, ((SongInfo) LyricsSongsFragment.this.songs.get(position)).fileSize, ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songPath, new SongOptionsCallback());
                lyricDialog.setCancelable(false);
                lyricDialog.show(LyricsSongsFragment.this.getFragmentManager(), "");

                SongAdapter.this.notifyDataSetChanged();

            }

            public class SongOptionsCallback implements LyricDialogFragment.LyricDialogListener {
                SongOptionsCallback() {
                }

                @Override
                public void onDiscard() {
                    SongAdapter.this.notifyDataSetChanged();
                }


                @Override
                public void onSave(Dialog d, String songSize, String maintitle) {
                    String mainUrl = LanguageSelectFragment.mainUrl;
                    Log.d("kiku", "Lsong size " + songSize);
                    // categoryUrl takes the audio path the dialog hands back for this row.
                    LanguageSelectFragment.categoryUrl = songSize;
                    Log.d("kiku", "Laudio file " + LanguageSelectFragment.categoryUrl);
                    LyricViewFactory.lyricsText = null;
                    LyricViewFactory.lyricsText = ((SongInfo) LyricsSongsFragment.this.songs.get(position)).addPath;
                    Log.d("kiku", "Lmagic " + LyricViewFactory.lyricsText);
                    LanguageSelectFragment.selectedName = ((SongInfo) LyricsSongsFragment.this.songs.get(position)).songName;
                    Log.d("kiku", "Lsong name " + LanguageSelectFragment.selectedName);

                    try {

                        Intent editIntent = new Intent(LyricsSongsFragment.this.getActivity(), LYRCMagicVideoEditActivity.class);
                        (LyricsSongsFragment.this).startActivity(editIntent);
                        // goHome runs only after the edit activity has been started, and the
                        // dialog is dismissed last; if any of these steps throws, the stack trace
                        // is printed and the dialog stays open.
                        ActivityNavigator.goHome(LyricsSongsFragment.this.getActivity());
                        d.dismiss();


                        SongAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public SongAdapter(Context context) {
            new SparseBooleanArray();
        }
    }

    /**
     * Returns true as soon as the active network is connected or connecting. Otherwise, including
     * when there is no active network, it scans every network and returns true for a WIFI or
     * MOBILE one that is both connected and available, and false if none is.
     */
    public Boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }

        if (activeNetwork != null &&
                activeNetwork.isConnected() &&
                cm.getActiveNetworkInfo().isAvailable()) return true;

        // A connected network must also reach the internet
        if (activeNetwork != null && activeNetwork.isConnected()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com")
                        .openConnection());
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }


        NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
        for (NetworkInfo netInfo : netInfoArray) {
            System.out.println("get network type :::" + netInfo.getTypeName());
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo.getTypeName().equalsIgnoreCase("MOBILE")) && netInfo.isConnected() && netInfo.isAvailable())
                return true;
        }


        return false;
    }

    /**
     * Copies one URL to a local file on a background thread, posts percentages to a row's
     * TextView, and reports the result through DownloadCallback on the main thread. match starts
     * true and turns false on any exception, and a false match makes doInBackground delete the
     * target file.
     */
    public static class DownloadTask extends AsyncTask<String, String, String> {

        public DownloadCallback callback2;
        public Boolean match;
        public TextView percentageView22;
        public int totalSize2;
        public String filePath2;
        public String sourcePath1;

        /**
         * The execute() arguments are ignored; source, target and size all come from the
         * constructor.
         */
        protected String doInBackground(String... aurl) {
            InputStream input = null;
            OutputStream output = null;
            try {

                URL url = new URL(sourcePath1);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = totalSize2;

                input = new BufferedInputStream(url.openStream(), 8192);


                // Opening the FileOutputStream creates or truncates the target, so a second
                // attempt starts from an empty file.
                output = new FileOutputStream(filePath2);


                byte data[] = new byte[1024];

                // total is a long, so total * 100 cannot overflow on large files. With fileLength
                // 4,000,000 and 1,000,000 bytes read, the published value is 100,000,000 /
                // 4,000,000 = 25. If more bytes arrive than fileLength, values above 100 are
                // published. A fileLength of 0 throws ArithmeticException on the first chunk, and
                // the catch turns that into a failed download.
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {


                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));


                    output.write(data, 0, count);
                }

                // flushing output

                output.flush();

                // closing streams

                output.close();

                input.close();


            } catch (Exception e) {
                try {
                    // Setting match false here makes the finally block delete the partial file and
                    // makes onPostExecute report failure.
                    match = false;


                } catch (Exception e2) {
                    e.printStackTrace();
                }

                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
                // Runs after both streams are closed, so the delete acts on a file that is no
                // longer held open.
                if (!match) {
                    new File(filePath2).delete();
                }
            }

            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread. It writes only while the view's tag still equals this task's
         * sourcePath; for a row rebound to another song, the percentage is dropped rather than
         * queued.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            String update = "" + Integer.parseInt(progress[0]);
            String ok = update + "%";
            if (sourcePath1.equals(percentageView22.getTag())) {
                percentageView22.setText(ok);
            }
        }

        /**
         * Runs on the main thread after doInBackground and passes match as the success flag, with
         * the target and source paths. callback2 is called without a null check, so it must be
         * set.
         */
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            final DownloadCallback downloadCallback = this.callback2;
            final String str = this.filePath2;
            String str2 = this.sourcePath1;

            downloadCallback.onDownloadFinished(match, str, str2);
        }

        /**
         * match starts true, so a download counts as successful unless doInBackground catches an
         * exception.
         */
        public DownloadTask(TextView percentageView2, String sourcePath, int totalSize, String filePath, DownloadCallback callback) {
            this.callback2 = callback;
            this.match = Boolean.valueOf(true);
            this.sourcePath1 = sourcePath;
            this.totalSize2 = totalSize;
            this.filePath2 = filePath;
            this.percentageView22 = percentageView2;
        }

        /**
         * Deletes any partial file on cancellation. AsyncTask then skips onPostExecute, so the
         * callback is not called.
         */
        protected void onCancelled() {
            super.onCancelled();
            final File file = new File(this.filePath2);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * success carries DownloadTask.match, filePath is the local target, and sourcePath is the
     * remote URL.
     */
    public interface DownloadCallback {
        void onDownloadFinished(Boolean success, String filePath, String sourcePath);
    }

    /**
     * Builds the list screen and starts the song request. The URL is mainUrl + "/Get_Data.php/" +
     * the selected language + "/" + the categoryId at index catidd of categoryList; for example,
     * language en with categoryId 7 gives mainUrl/Get_Data.php/en/7. When mainUrl is null, no
     * request is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v1 = inflater.inflate(R.layout.magic_fragment_tab, container, false);
        Log.d("apiiiiii", "on creat ");
        // Arguments holding cat_id must be set before this runs; getArguments() returns null
        // otherwise, and this line throws.
        catidd = getArguments().getInt("cat_id");
        listView = (ListView) v1.findViewById(R.id.listview);
        this.loadingView = (RelativeLayout) v1.findViewById(R.id.loading);
        // Rows are inflated with the activity's inflater, not the one passed in.
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        songs = new ArrayList();
        temp_songs = new ArrayList();
        loadingDialog = new AdBanner();
        loadingDialog.setCancelable(true);
        adapter = new SongAdapter(getContext());
        String sb_file = ActivityNavigator.magicPath + "/mp3/";
        Log.d("sb2_file", "--------" + ActivityNavigator.magicPath);
        File sb_files = new File(sb_file);
        if (!sb_files.exists()) {
            sb_files.mkdir();
            sb_files.mkdirs();
        }
        Log.e("filemagic", "sb2_file" + sb_files.toString());
        // adapter was created just above, so this always shows the loading view.
        this.loadingView.setVisibility(adapter != null ? View.VISIBLE : View.GONE);
        if (LanguageSelectFragment.mainUrl != null) {


            String addd = LanguageSelectFragment.mainUrl + "/Get_Data.php" + "/" + LanguagecategoryActivity.selectedLanguage + "/" + LanguagecategoryActivity.categoryList.get(catidd).categoryId;
            Log.d("lpolpo", "" + addd);

            // The request is tagged "test", runs at low priority, and is parsed as a JSON object
            // by LyricsResponseHandler2, which receives this fragment.
            ANRequest request = AndroidNetworking.get(addd.toString()).setTag("test").setPriority(Priority.LOW).build();
            LyricsResponseHandler2 responseHandler = new LyricsResponseHandler2(LyricsSongsFragment.this);

            request.getAsJSONObject(responseHandler);
        }
        return v1;
    }

}
