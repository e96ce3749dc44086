/*
 * Lists each album of the app-wide album map as one row, showing the folder name and thumbnail of
 * its first image. The album keys are copied once in the constructor, in the map's key order, and
 * the first key becomes the app's selected album. Binding a row attaches a PhotoClickListener that
 * carries the row's key and first image; on a tap it switches the selection and calls the optional
 * callback.
 */
package app.gallery;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.gallery.list.ItemClickCallback;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Set from outside; PhotoClickListener calls it on each row click and skips it when it is
     * null.
     */
    public ItemClickCallback callback;
    public MBITMagicMyApplication app;
    public LayoutInflater inflater;
    /**
     * A snapshot of the albumMap keys taken at construction, so later changes to the map show only
     * in a new adapter.
     */
    public ArrayList albumKeys = new ArrayList();

    public AlbumListAdapter(Activity activity) {
        Log.d("jhiu", "magiMagicPhotosLeftAdapter");
        this.app = MBITMagicMyApplication.instance;
        // With an empty albumMap, albumKeys stays empty and the selection is left as it was.
        if (!this.app.albumMap.isEmpty()) {
            this.albumKeys = new ArrayList(this.app.albumMap.keySet());
            // Index 0 is the first key in the map's own iteration order.
            this.app.selectedAlbum = (String) this.albumKeys.get(0);
        }
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.albumKeys.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumListHolder(this, this.inflater.inflate(R.layout.yl_mbit_choose_photo_bg2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The row index maps straight into albumKeys, so getItemCount and this lookup share one
        // list.
        String key = (String) this.albumKeys.get(index);
        // the first image of the album stands for the whole album
        ImageFolder item = (ImageFolder) this.app.getImagesOfAlbum(key).get(0);
        AlbumListHolder albumListHolder = (AlbumListHolder) holder;
        albumListHolder.albumText.setSelected(true);
        albumListHolder.albumText.setText(item.folderName);
        MagicUtils.setTextFontStyled(this.activity, albumListHolder.albumText);
        // Glide is bound to the application object, not to the activity.
        Glide.with(this.app).load(item.imagePath).into(albumListHolder.thumbImage);
        albumListHolder.clickArea.setOnClickListener(new PhotoClickListener(this, index, key, item));
    }

    /**
     * Caches the thumbnail, the clickable area and the album name text from
     * yl_mbit_choose_photo_bg2 for one row.
     */
    public class AlbumListHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView albumText;
        public RelativeLayout clickArea;
        public ImageView thumbImage;

        public AlbumListHolder(AlbumListAdapter adapter, View view) {
            super(view);
            this.rootView = view;
            this.thumbImage = (ImageView) view.findViewById(R.id.imgselect);
            this.clickArea = (RelativeLayout) view.findViewById(R.id.click);
            this.albumText = (TextView) view.findViewById(R.id.txtALbum);
        }
    }
}
