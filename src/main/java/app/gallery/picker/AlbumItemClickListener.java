package app.gallery.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vid.vido.android.R;

/**
 * Opens one album: loads its images, shows frameImagePicker1 with the down arrow, and puts the
 * album name in the title, on the picker the adapter serves (its listener).
 */
public class AlbumItemClickListener implements View.OnClickListener {
    /**
     * Fixed when the card is bound, so adapter.albums must still hold this index when the click
     * happens.
     */
    public final int position;
    public final AlbumAdapter adapter;

    public AlbumItemClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.showAlbumImages(position);
        Activity picker = (Activity) adapter.listener;
        picker.findViewById(R.id.frame_image_picker).setVisibility(View.GONE);
        picker.findViewById(R.id.frame_image_picker1).setVisibility(View.VISIBLE);
        ((ImageView) picker.findViewById(R.id.textbg)).setImageResource(R.drawable.ic_down_arrow);
        ((TextView) picker.findViewById(R.id.title)).setText(adapter.albums.get(position).name);
    }
}
