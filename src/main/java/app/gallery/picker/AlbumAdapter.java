/*
 * Lists albums as cards in a RecyclerView, each with the album name and a cover loaded by Glide
 * from its image path. The listener must be the picker Activity. On the first bind of position 0
 * the adapter asks that Activity to show the album's images and sets its title view. Each card's
 * click goes to AlbumItemClickListener with the bound position, and that listener calls back into
 * the same Activity.
 */
package app.gallery.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import app.lyric.render.AlbumItem;
import vid.vido.android.R;

/**
 * One card per album. Binding and clicks set the title and frames of the picker activity that is
 * the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter
{
    public ArrayList<AlbumItem> albums = new ArrayList<>();
    public int counter = 0;
    public OnAlbumClickListener listener;
    public Context context;
    /**
     * Set once position 0 has been opened automatically, so this happens once per adapter
     * instance; a new adapter opens the first album again.
     */
    private boolean firstAlbumShown = false;
    public AlbumAdapter(Context context, ArrayList<AlbumItem> albums, OnAlbumClickListener listener)
    {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        new ArrayList<>();
        for (int i = 0; i < albums.size(); i++)
        {
            if (counter == 5)
            {
                counter = 0;
            }

            counter++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view is inflated without attaching it, since RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_item_album_card, parent, false);
        return new AlbumViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;

        // This runs only on the first bind of position 0, so later rebinds such as scrolling
        // back to it keep the album the user chose.
        if( position == 0 && !firstAlbumShown)
        {
            firstAlbumShown = true;
            // Load the first album's images when it is bound
            listener.showAlbumImages(position);
            ((TextView) ((Activity) listener).findViewById(R.id.title)).setText(albums.get(position).name);
        }
        Log.d("hjuik22", albums.get(position).name);
        Log.d("hjuik33", albums.get(position).imagePath);
        holder.title.setText(albums.get(position).name);
        // Glide.with(context) ties the load to that context, and into() replaces any earlier
        // request on a recycled thumbnail.
        Glide.with(context).load(albums.get(position).imagePath).into(holder.thumbnail);
        // A new listener is made on every bind so it captures this bind's position; a recycled
        // card then opens the album it now shows.
        holder.card.setOnClickListener(new AlbumItemClickListener(this, position));
    }

    @Override
    public int getItemCount()
    {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public TextView title;
        public RelativeLayout card;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
            card = view.findViewById(R.id.card);
        }
    }

    /**
     * Receives an index into albums; callers here pass the adapter position unchanged.
     */
    public interface OnAlbumClickListener {
        void showAlbumImages(int position);
    }
}
