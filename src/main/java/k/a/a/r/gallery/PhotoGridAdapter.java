/*
 * Shows app.selectedCount numbered slots for the photos picked into app.photos. Filled slots show
 * a decoded thumbnail and a remove button. Empty slots show the add state, and the first empty
 * slot (position equal to photos.size()) gets a highlighted icon and number background. Removing a
 * photo calls app.removePhoto, redraws every row and passes the removed item to the listener. In
 * edit mode the remove button is hidden once three or fewer photos remain. State is shared with
 * MBITSelectPhotosActivity's static views and its isEditMode flag.
 */
package k.a.a.r.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import common.util.text.helper.StringUtils;

import app.gallery.list.ItemClickCallback;
import app.gallery.list.PhotoViewHolder;
import app.magic.album.ImageFolder;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ADD_BUTTON = 1;
    public Activity activity;
    public LayoutInflater inflater;
    public MBITMagicMyApplication app;
    public boolean showAddButton = false;
    public ItemClickCallback listener;
    public int displayNumber = 1;


    public PhotoGridAdapter(Activity paramActivity, int paramInt) {
        this.activity = paramActivity;
        this.app = MBITMagicMyApplication.instance;
        this.inflater = LayoutInflater.from(paramActivity);
    }

    @Override
    public int getItemCount() {

        ArrayList iList = app.photos;
        Log.e("getphotocount", StringUtils.newBuilder("").append(app.selectedCount).toString());
        return app.selectedCount;
    }

    @Override
    public int getItemViewType(int paramInt) {

        // Example: 2 photos and 5 slots give type 0 for positions 0 and 1 and type 1 for positions
        // 2 to 4; showAddButton true makes every slot type 0.
        return this.showAddButton || paramInt < this.app.photos.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int position) {

        final PhotoViewHolder viewHolder = (PhotoViewHolder) paramViewHolder;
        // This tap only shows a hint; selecting a photo goes through the album grid.
        viewHolder.addArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                Toast.makeText(activity, "Please Select Photo", Toast.LENGTH_SHORT).show();
            }
        });

        // Holds the 1-based slot number, overwritten on every bind, so afterwards it keeps the
        // last bound row's number.
        displayNumber = position + 1;
        viewHolder.numberText.setText(StringUtils.newBuilder("").append(displayNumber).toString());

        Log.d("Hello123", "size--" + app.photos.size());
        // Only the first empty slot matches: with 2 photos, position 2 gets the highlighted
        // drawables and positions 3 and 4 get the plain ones.
        if (app.photos.size() == position) {
            Log.d("Hello123", "in--");
            viewHolder.addIcon.setImageResource(R.drawable.btn_gallery2);
            viewHolder.numberText.setBackgroundResource(R.drawable.text_bg1);
        } else {
            Log.d("Hello123", "out--");
            viewHolder.addIcon.setImageResource(R.drawable.btn_gallery1);
            viewHolder.numberText.setBackgroundResource(R.drawable.text_bg);
        }

        // Empty slots stop here, keeping the add button and skipping the thumbnail and the remove
        // listener.
        if (getItemViewType(position) == VIEW_TYPE_ADD_BUTTON) {
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.addButton.setVisibility(View.VISIBLE);
            return;
        }

        viewHolder.photoContainer.setVisibility(View.VISIBLE);
        viewHolder.removeButton.setVisibility(View.VISIBLE);
        viewHolder.addButton.setVisibility(View.GONE);
        ArrayList photos = this.app.photos;

        final ImageFolder localPhotoItem;
        // A slot past the list reaches this point only when showAddButton is true, and it then
        // uses a newly constructed ImageFolder.
        if (photos.size() <= position) {
            localPhotoItem = new ImageFolder();
        } else {
            localPhotoItem = (ImageFolder) photos.get(position);
        }

        // Default options decode the whole file at full resolution, with no sampling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(localPhotoItem.imagePath, options);
        viewHolder.thumbnail.setImageBitmap(bitmap);

        // Replaces the visibility set just above, so in edit mode with at most three photos no
        // remove button shows.
        if(isMinimumSelected()) {
            viewHolder.removeButton.setVisibility(View.GONE);
        } else {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                MBITSelectPhotosActivity.selectionDoneView.setVisibility(View.GONE);
                MBITSelectPhotosActivity.doneButton.setAlpha(150);

                if (MBITSelectPhotosActivity.isEditMode) {
                    // Example: selectedIndex 4 and removing position 2 gives min(4, max(0, 1)) =
                    // 1; removing position 0 gives 0.
                    app.selectedIndex = Math.min(app.selectedIndex, Math.max(0, position - 1));
                }
                app.removePhoto(position);

                // Every row is redrawn because slot numbers and the first empty slot shift after a
                // removal.
                notifyDataSetChanged();
                if (PhotoGridAdapter.this.listener != null) {
                    PhotoGridAdapter.this.listener.onItemClick(paramAnonymousView, localPhotoItem);

                }

                // Checked after the removal, so with 4 photos in edit mode, removing one leaves 3
                // and shows this message.
                if(isMinimumSelected()) {
                    Toast.makeText(activity,
                            "At least 3 images require \nif you want to remove this images than add more images.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {

        View view = this.inflater.inflate(R.layout.yl_magimagic_gallery_photo_item, paramViewGroup, false);
        return new PhotoViewHolder(this, view);
    }

    /**
     * Example: 3 photos in edit mode gives true; 4 photos, or any count outside edit mode, gives
     * false.
     */
    public boolean isMinimumSelected() {
        if(app.photos.size() <= 3 && MBITSelectPhotosActivity.isEditMode) {
            return true;
        } else {
            return false;
        }
    }
}
