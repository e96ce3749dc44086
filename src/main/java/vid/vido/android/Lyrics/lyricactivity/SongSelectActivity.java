/*
 * Shows a two-column grid of languages for song selection and requests the main category list as
 * JSON from NativeLib's base URL, handing the response to SongResponseListener. An interstitial ad
 * is shown on creation, and an "mp3" folder under ActivityNavigator.basePath is created if it is
 * missing. LanguageAdapter binds each LanguageItem to a flag drawable and its name, and attaches a
 * SongClickListener that carries the adapter and the row position.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import app.lyrics.editor.LyricsSongsFragment;
import app.lyrics.ui.SongClickListener;
import app.lyrics.ui.SongResponseListener;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import common.util.text.helper.StringUtils;

import java.io.File;
import java.util.ArrayList;

import vid.vido.android.NativeLib;
import vid.vido.android.R;

public class SongSelectActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ArrayList<LanguageItem> languages = new ArrayList<>();
    public RelativeLayout loadingLayout;
    public ArrayList<LyricsSongsFragment> songs = new ArrayList<>();
    public static int spanCount = 1;
    public static int selectedCategoryId;
    /**
     * Pairs a language id with its display name; the name also selects the flag drawable.
     */
    public class LanguageItem
    {
        public int id;
        public String name;
        public LanguageItem(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
    }

    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public ArrayList<LanguageItem> languages;
        public final SongSelectActivity activity = SongSelectActivity.this;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            // The drawable is looked up by name, for example "Hindi" gives "lan_hindi";
            // getIdentifier returns 0 when no drawable has that name.
            int resId = getResources().getIdentifier("lan_" + languages.get(position).name.toLowerCase(), "drawable", getPackageName());
            viewHolder.flagImage.setImageResource(resId);
            viewHolder.nameText.setText(languages.get(position).name);
            // A new listener is made on every bind, so a recycled row's click always carries the
            // position it currently shows.
            SongClickListener listener = new SongClickListener(this, position);
            viewHolder.itemView.setOnClickListener(listener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_item_language, parent, false);
            SongSelectActivity.LanguageAdapter.LanguageViewHolder vh = new SongSelectActivity.LanguageAdapter.LanguageViewHolder(v);

            return vh;
        }
        @Override
        public int getItemCount() {
            return languages.size();
        }
        public LanguageAdapter(ArrayList<LanguageItem> languages)
        {
            this.languages = languages;
        }
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView flagImage;
            public LanguageViewHolder(View itemView) {
                super(itemView);
                flagImage = itemView.findViewById(R.id.iv_lan);
                CardView cardView = itemView.findViewById(R.id.imgCatBg);
                nameText = itemView.findViewById(R.id.txtCategory);
            }
        }
    }
    public LanguageAdapter languageAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_selectsongs);

        AdManager.showInterstitial(this);

        TextView tv= findViewById(R.id.title);
        recyclerView = findViewById(R.id.rvLanguages);
        loadingLayout = findViewById(R.id.loading);

        songs = StringUtils.copyList(songs);

        recyclerView.setHasFixedSize(false);
        // Two columns in vertical scrolling order.
        GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 2,RecyclerView.VERTICAL,false);


        recyclerView.setLayoutManager(llm);

        languages = new ArrayList<>();

        // The endpoint is the base URL returned by NativeLib with "/Get_Main_Category.php"
        // appended.
        String url = NativeLib.GetMainUrlLyrical()+"/Get_Main_Category.php";
        try {
            // always fails; the exception is only logged
            throw null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {


            ANRequest.GetRequestBuilder requestBuilder =
                    AndroidNetworking.get(url);

            requestBuilder.setTag("test");

            requestBuilder.setPriority(Priority.LOW);

            ANRequest jsonObjectRequest = requestBuilder.build();



            // The listener receives this activity, and the JSON response is handled there
            // asynchronously after onCreate returns.
            SongResponseListener songListener = new SongResponseListener(this);

            jsonObjectRequest.getAsJSONObject(songListener);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        String basePath = ActivityNavigator.basePath;

        // mkdir creates only the last directory level and fails if a parent is missing; mkdirs
        // then creates any missing parents as well.
        File folder = new File(basePath + "/mp3/");

        if (!folder.exists()) {
            folder.mkdir();
            folder.mkdirs();
        }

    }

    /**
     * Disables the view for 2000 ms so repeated taps are ignored. The no-argument Handler uses the
     * calling thread's looper, so this must be called from the main thread.
     */
    public void SingleClickEvent(final View view) {
        view.setEnabled(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.scheduleRetry(null);
    }

}
