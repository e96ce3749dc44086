/*
 * RecyclerView adapter that lists music items: each row shows a title cut to 35 characters, a
 * duration text and album art that MediaStore finds from the track's file path. Each bind attaches
 * a play listener to the row and a use listener to its label, and both listeners work through the
 * fields of this adapter. The single MediaPlayer in player and the label in selectedText are
 * shared by all rows, so tapping one row replaces whatever another row had loaded. stopPlayer and
 * getDurationMs are helpers the listeners call before playing or before handing a track on.
 */
package app.media.picker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import java.util.List;

import vid.vido.android.MagicEffect.magicListMusicActivity;
import vid.vido.android.MainActivity;
import vid.vido.android.R;

public class MusicListAdapter extends RecyclerView.Adapter {
    /**
     * Holds the music items (title, link, duration).
     */
    public List<MusicItem> items;
    /**
     * Access parent activity and its variables.
     */
    public magicListMusicActivity activity;
    /**
     * Use label of the row picked most recently; MusicPlayClickListener hides it before it shows
     * another row's label.
     */
    public TextView selectedText = null;
    /**
     * One player shared by every row; null when nothing is loaded. The play listener releases it
     * and makes a new one, and stopPlayer stops it and sets it back to null.
     */
    public MediaPlayer player;

    public MusicListAdapter(magicListMusicActivity activity, List<MusicItem> items) {
        // The list is held by reference, so changes made to it by the caller show up after a
        // notify call.
        this.items = items;
        this.activity = activity;
    }

    /**
     * Implement list methods.
     */

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    /**
     * Entry point of type of view should put in screen.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.actmagiitem_music_list, parent, false);
        return new MusicViewHolder(itemView);
    }

    /**
     * Fill inforamtion into item (music title, music link, album art, music play times) with position values in the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MusicViewHolder h = (MusicViewHolder) holder;

        // New listeners are made on every bind, so a recycled holder always carries the position
        // it is showing now.
        h.useText.setOnClickListener(new MusicUseClickListener(this, position, h));
        h.itemLayout.setOnClickListener(new MusicPlayClickListener(this,h, position));

        if (this.items.get(position).title != null && !this.items.get(position).title.equals(""))
        {
            // A 40-character title shows its first 35 characters plus "..", 37 in all; titles of
            // 35 characters or fewer are shown whole.
            h.nameText.setText("" + (this.items.get(position).title.length() > 35 ? this.items.get(position).title.substring(0, 35) + ".." : this.items.get(position).title));
        }
        else
        {
            h.nameText.setText("#unny Video");
        }
        // With no duration, the text already on the holder stays: "Loading..." for a new holder,
        // or the last value for a recycled one.
        if (this.items.get(position).duration != null && !this.items.get(position).duration.equals("")) {
            h.timeText.setText(this.items.get(position).duration);
        }

        /**
         * Clear the thumbnail when the position is out of bounds.
         */
        if (position < 0 && position > this.items.size() - 1) {
            Glide.with(activity).clear(h.thumbView);
        } else {
            // The old image is cleared first so that a recycled row does not show the previous
            // track's art while the load runs.
            h.thumbView.setImageBitmap(null);
            // Decoded images are cached on disk but not in memory, and loaded at high priority.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.priority(Priority.HIGH);
            options.skipMemoryCache(true);
            // If the link is itself an existing file, that path is looked up in MediaStore; if
            // not, the path that PathUtils maps it to is used.
            if (FileUtils.exists(this.items.get(position).link)) {
                Glide.with(activity).load(findAlbumArtUri(activity, this.items.get(position).link)).error(R.drawable.girlimg).into(h.thumbView);
            } else {
                Uri albumArtUri = findAlbumArtUri(activity, PathUtils.toLocalPath(this.items.get(position).link));
                if (albumArtUri == null) {
                    Glide.with(activity).load(albumArtUri).apply(options).placeholder(R.drawable.girlimg).into(h.thumbView);
                } else {
                    RequestBuilder<android.graphics.drawable.Drawable> bitmapRequest = Glide.with(activity).asDrawable();
                    bitmapRequest = bitmapRequest.load(albumArtUri);
                    bitmapRequest.apply(options).error(R.drawable.girlimg).into(h.thumbView);
                }
            }
        }
    }

    public Uri findAlbumArtUri(Context context, String test) {
        try {
            long _albumId;
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID};
            String selection = MediaStore.Audio.Media.DATA+"=? ";
            String[] selectionArgs = new String[]{test};
            String sortOrder = null;
            Cursor cursor = context.getContentResolver().query(
                            uri,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder);


            // moveToFirst is false for an empty result, so only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                _albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                cursor.close();

                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumArt = ContentUris.withAppendedId(artworkUri, _albumId);
                return albumArt;
            }
            if (cursor != null) {
                cursor.close();
            }
        }catch (Exception ex){}
        return null;
    }

    /**
     * Reads the duration metadata, which is a millisecond count stored as text; "183000" gives
     * 183000. Any failure returns 0, including a missing key, because parseInt throws on null.
     */
    public int getDurationMs(String filePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return  Integer.parseInt(time);
            } finally {
                // Runs before the value is returned or the exception is passed up, so the
                // retriever is released on every path.
                retriever.release();
            }
        } catch (Exception ex) {
           return  0;
        }
    }

    /**
     * Stops and releases the current player.
     */
    public void stopPlayer() {
        // Only a non-null player is touched; any exception from stop or release is swallowed.
        if (this.player != null) {
            try {
                player.stop();
                player.release();
                player = null;
            }catch (Exception ex)
            {

            }
        }
    }

    /**
     * Defines holder of view items.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public ImageView thumbView;
        public TextView useText;
        public FrameLayout overlayLayout;
        public FrameLayout itemLayout;

        public MusicViewHolder(View itemView) {
            super(itemView);
            // The whole row is the play target; the use label inside it is the target for the
            // second listener.
            itemLayout = itemView.findViewById(R.id.layout_item);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            LinearLayout cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            thumbView = (ImageView) itemView.findViewById(R.id.imgAudio);
            useText = (TextView) itemView.findViewById(R.id.txtUse);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP | Gravity.LEFT;
            flp.leftMargin = (int) (0.11 * MainActivity.screenWidth);
            flp.topMargin = (int) (0.02 * MainActivity.screenWidth);
            nameText.setText("Loading...");
            overlayLayout = new FrameLayout(activity);
            // The overlay is a square with sides of 9% of the screen width, so 97 px on a 1080 px
            // wide screen; its left margin is 2% of the screen height and its top margin is 2% of
            // the width.
            int do25dp = (int) (MainActivity.screenWidth * 0.09F);
            int doPadding = (int) (0.02 * MainActivity.screenHeight);
            int topPadding = (int) (0.02 * MainActivity.screenWidth);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(do25dp, do25dp);
            lp.leftMargin = doPadding;
            lp.topMargin = topPadding;
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            overlayLayout.setLayoutParams(lp);
            // The use label stays hidden until the play listener shows it for this row.
            useText.setVisibility(View.GONE);
            timeText.setText("Loading...");
         }
    }
}
