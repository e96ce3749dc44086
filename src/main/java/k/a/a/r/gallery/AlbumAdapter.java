/*
 * Lists each album in the application's album map as a row showing the name and thumbnail of the
 * album's first entry, with a check icon on the selected row. The constructor copies the map's
 * keys into albumNames and makes the first key the application's current album. onBindViewHolder
 * looks each album up by name and attaches a PhotoItemClickListener, which changes
 * selectedPosition, the current album and the listener's view of the choice. Every row comes from
 * one layout inflated in onCreateViewHolder.
 */
package k.a.a.r.gallery;

import android.app.Activity;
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

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MBITMagicMyApplication app = MBITMagicMyApplication.instance;
    /**
     * Album name keys, in the map's key order at construction time; when the map is empty the list
     * stays empty and getItemCount returns 0.
     */
    public ArrayList albumNames = new ArrayList<>();
    public Activity activity;
    public LayoutInflater inflater;
    public ItemClickCallback listener;
    /**
     * Row that shows the check icon; starting at 0 matches the album the constructor makes
     * current.
     */
    public int selectedPosition = 0;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RelativeLayout clickArea;
        public ImageView checkIcon;
        public View divider;
        public ImageView thumbnail;
        public TextView titleView;

        /**
         * The adapter parameter is accepted but not stored.
         */
        public AlbumViewHolder(AlbumAdapter paramAlbumAdapter, View view) {
            super(view);
            this.itemView = view;
            thumbnail = (ImageView) view.findViewById(R.id.imgselect);
            checkIcon = (ImageView) view.findViewById(R.id.imgCheck);
            titleView = (TextView) view.findViewById(R.id.txtALbum);
            divider = view.findViewById(R.id.mView1);
            clickArea = (RelativeLayout) view.findViewById(R.id.click);
        }
    }

    public AlbumAdapter(Activity activity) {
        if (!this.app.albums.isEmpty()) {
            this.albumNames = new ArrayList<>(this.app.albums.keySet());
            // The first album becomes current as soon as the adapter is built.
            this.app.currentAlbum = (String) this.albumNames.get(0);
        }
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int position) {
        String albumName = (String) this.albumNames.get(position);
        // Only the album's first entry is used, so get(0) expects every album to hold at least one
        // entry.
        ImageFolder imageFolder = (ImageFolder) this.app.getAlbum(albumName).get(0);

        AlbumViewHolder viewHolder = (AlbumViewHolder) paramViewHolder;
        // Selecting the TextView lets marquee scrolling run for long names when the layout enables
        // it.
        viewHolder.titleView.setSelected(true);
        viewHolder.titleView.setText(imageFolder.folderName);
        Glide.with(this.app).load(imageFolder.imagePath).into(viewHolder.thumbnail);
        // Both branches set visibility because a recycled holder keeps the state of the row it
        // showed before.
        if (this.selectedPosition == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on every bind so it captures this row's position, name and first
        // entry.
        viewHolder.clickArea.setOnClickListener(new PhotoItemClickListener(this, position, albumName, imageFolder));
    }

    @Override
    public int getItemCount() {
        return this.albumNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View view = this.inflater.inflate(R.layout.yl_mbit_choose_photo_bg2, paramViewGroup, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(this, view);
        return viewHolder;
    }
}
