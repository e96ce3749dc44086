package app.gallery.picker;

import android.view.View;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.R;

/**
 * Opens one album: loads its images, shows frameImagePicker1 with the down arrow, and puts the
 * album name in the title.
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
        LYRCImagePickerActivity.frameImagePicker.setVisibility(View.GONE);
        LYRCImagePickerActivity.frameImagePicker1.setVisibility(View.VISIBLE);
        LYRCImagePickerActivity.textBg.setImageResource(R.drawable.ic_down_arrow);
        LYRCImagePickerActivity.titleText.setText(adapter.albums.get(position).name);
    }
}
