/*
 * Shows the entries of the application's current album as a grid, each with its thumbnail and its
 * image count as text. getItemCount and onBindViewHolder both read app.currentAlbum, so changing
 * the current album and notifying the adapter swaps the grid. A tap records pendingIndex and
 * pendingView, then starts MBITCropActivity with the image path as a Uri and request code 300. The
 * tap is refused when app.photos already holds selectedCount photos.
 */
package k.a.a.r.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Queue;
import java.util.concurrent.Callable;

import app.gallery.list.ItemClickCallback;
import app.magic.album.FolderViewHolder;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;

import vid.vido.android.Boo.BooMakerMVActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicMakerActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITCropActivity;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public MBITMagicMyApplication app = MBITMagicMyApplication.instance;
    public LayoutInflater inflater;
    public ItemClickCallback listener;
    /**
     * Position and view of the last tapped cell, saved just before the crop screen starts.
     */
    public int pendingIndex;
    public View pendingView;

    public SelectedPhotoAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        MBITMagicMyApplication magicMyApplication = this.app;
        return magicMyApplication.getAlbum(magicMyApplication.currentAlbum).size();
    }

    @Override
    public long getItemId(int paramInt) {
        // -1 is RecyclerView.NO_ID, so items carry no stable ids.
        return -1L;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder paramViewHolder, final int position) {
        final ImageFolder imageFolder = (ImageFolder) this.app.getAlbum(this.app.currentAlbum).get(position);
        FolderViewHolder viewHolder = (FolderViewHolder) paramViewHolder;
        viewHolder.albumName.setSelected(true);
        // A count of 0 leaves the label blank rather than showing "0".
        int n = imageFolder.imageCount;
        String string = "";
        if (n != 0) {
            string = String.valueOf(n);
        }
        viewHolder.albumName.setText(string);
        Glide.with(this.app.getApplicationContext()).load(imageFolder.imagePath).into(viewHolder.selectImage);
        // Binding position 0 sets the activity's album title to the first entry's folder name.
        if (position == 0) {
            MBITSelectPhotosActivity.albumNameText.setText(imageFolder.folderName);
        }
        viewHolder.overlayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // A cell whose thumbnail never loaded gets a warning, but the tap still goes on to
                // the crop screen.
                if (((FolderViewHolder) paramViewHolder).selectImage.getDrawable() == null) {
                    Toast.makeText(app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                }

                // Example: with 5 slots and 5 photos picked, the tap shows this toast with a y
                // offset of 200 and starts nothing.
                if (app.selectedCount == app.photos.size()) {
                    Toast toast = Toast.makeText(app, "No More Photos Select", Toast.LENGTH_SHORT);
                    toast.setGravity(81, 0, 200);
                    toast.show();
                    return;
                }
                pendingIndex = position;
                pendingView = paramAnonymousView;
                Uri uri = Uri.parse(imageFolder.imagePath);
                if (MagicUtils.scaleMode == 1) {
                    app.photos.size();
                    Queue<Callable<Object>> queue = MBITMagicMakerActivity.taskQueue;
                } else {
                    app.photos.size();
                    TextView labelView = BooMakerMVActivity.labelText;
                }
                // The crop result goes back to the host activity under request code 300.
                Intent intent = new Intent(activity, MBITCropActivity.class);
                intent.putExtra("mUrl", uri);
                activity.startActivityForResult(intent, 300);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View view = this.inflater.inflate(R.layout.yl_mbit_choose_photo_bg, paramViewGroup, false);
        FolderViewHolder viewHolder = new FolderViewHolder(this, view);
        return viewHolder;
    }

}
