/*
 * Reads app.selectedAlbum on every count and bind, so after the selection changes,
 * notifyDataSetChanged lists the new album without a new adapter. Each row shows a thumbnail and
 * an image count. A tap opens the crop screen for that image unless the number of picked photos
 * already equals the limit, and the crop result returns to the host activity under request code
 * 300.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.magic.album.ImageFolder;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;
import vid.vido.android.MagicEffect.selectsong.cpmagiMagicActivityCrop;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Lists the photos of the currently selected album.
 */
public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MBITMagicMyApplication app;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Holds the overlay view from the most recent tap that opened the crop screen.
     */
    public View lastClickedView;

    public PhotoPickerAdapter(Activity activity) {
        this.app = MBITMagicMyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        Log.d("leftadapter", "leftadapter--");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoPickerHolder(this, this.inflater.inflate(R.layout.yl_mbit_choose_photo_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int index) {
        final ImageFolder item = (ImageFolder) this.app.getImagesOfAlbum(this.app.selectedAlbum).get(index);
        PhotoPickerHolder pickerHolder = (PhotoPickerHolder) holder;
        pickerHolder.albumText.setSelected(true);
        // A count of 0 shows blank text instead of "0".
        pickerHolder.albumText.setText(item.imageCount == 0 ? "" : String.valueOf(item.imageCount));
        Glide.with(this.app.getApplicationContext()).load(item.imagePath).into(pickerHolder.selectImage);
        // Binding row 0 also retitles the activity's folder button, so the button follows
        // whichever album is listed.
        if (index == 0) {
            cpmagiEffectSelectPhotosActivity.buttonView.setText(item.folderName);
        }
        pickerHolder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing drawable means no thumbnail is showing; the toast warns, but the tap
                // still goes on to the limit check below.
                if (((PhotoPickerHolder) holder).selectImage.getDrawable() == null) {
                    Toast.makeText(PhotoPickerAdapter.this.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                }
                // Only exact equality blocks the tap; for example, with a limit of 5 and 5 paths
                // picked, the tap shows the toast.
                if (cpmagiEffectSelectPhotosActivity.limitNumber == cpmagiEffectSelectPhotosActivity.selectedPaths.size()) {
                    Toast toast = Toast.makeText(PhotoPickerAdapter.this.app, "No More Photos Select", 0);
                    toast.setGravity(81, 0, 200);
                    toast.show();
                } else {
                    PhotoPickerAdapter.this.lastClickedView = view;
                    Uri uri = Uri.parse(item.imagePath);
                    Intent intent = new Intent(PhotoPickerAdapter.this.activity, cpmagiMagicActivityCrop.class);
                    intent.putExtra("mUrl", uri);
                    // Request code 300 lets the activity's onActivityResult tell this crop result
                    // apart.
                    PhotoPickerAdapter.this.activity.startActivityForResult(intent, 300);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.app.getImagesOfAlbum(this.app.selectedAlbum).size();
    }

    @Override
    public long getItemId(int index) {
        return -1;
    }
}
