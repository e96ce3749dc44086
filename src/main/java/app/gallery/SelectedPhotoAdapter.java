/*
 * Draws limitNumber slots for the photo selection held in the activity's static selectedPaths
 * list. Slots below the list size show the picked file, decoded from its path, with a delete
 * button. The remaining slots show a plus layout, and the slot at index size is marked as the next
 * one to fill. Deleting removes the file and its path, rescans the path and asks the activity's
 * photosAdapter to redraw.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Shows the picked photos plus empty slots up to the limit.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * The one-based number of the slot bound most recently; it is rewritten on every bind.
     */
    public int currentNumber = 1;
    public LayoutInflater inflater;
    /**
     * When true, every slot counts as a picked photo in getItemViewType.
     */
    public boolean addEnabled = false;

    public SelectedPhotoAdapter(Activity activity, int Key) {
        this.activity = activity;
        MBITMagicMyApplication application = MBITMagicMyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        cpmagiEffectSelectPhotosActivity.selectedPaths.size();
        // The row count is the limit alone; for example, a limit of 5 with 2 photos picked still
        // gives 5 slots.
        return cpmagiEffectSelectPhotosActivity.limitNumber;
    }

    // 1 marks an empty slot, 0 a picked photo
    @Override
    public int getItemViewType(int position) {
        // For example, with 2 photos picked, positions 0 and 1 give 0 and positions 2 onward give
        // 1.
        return (this.addEnabled || position < cpmagiEffectSelectPhotosActivity.selectedPaths.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use one layout; the type only decides which child views onBindViewHolder
        // shows.
        return new GalleryHolder(this, this.inflater.inflate(R.layout.yl_magimagic_gallery_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        boolean hideDelete = false;
        this.currentNumber = index + 1;
        GalleryHolder galleryHolder = (GalleryHolder) holder;
        // This listener is set on every slot, picked or empty.
        galleryHolder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SelectedPhotoAdapter.this.activity, "Please Select Photo", Toast.LENGTH_SHORT).show();
            }
        });
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.currentNumber);
        galleryHolder.numberText.setText(sb.toString());
        // The index equal to the list size is the first empty slot (slot 3 when 2 photos are
        // picked), and it gets the highlighted drawables.
        if (cpmagiEffectSelectPhotosActivity.selectedPaths.size() == index) {
            galleryHolder.selectImage.setImageResource(R.drawable.btn_gallery2);
            galleryHolder.numberText.setBackgroundResource(R.drawable.text_bg1);
        } else {
            galleryHolder.selectImage.setImageResource(R.drawable.btn_gallery1);
            galleryHolder.numberText.setBackgroundResource(R.drawable.text_bg);
        }
        // Empty slots stop here, before the path lookup, because selectedPaths has no entry at
        // their index.
        if (getItemViewType(index) == 1) {
            galleryHolder.deleteButton.setVisibility(View.GONE);
            galleryHolder.plusLayout.setVisibility(View.VISIBLE);
            return;
        }
        galleryHolder.rootView.setVisibility(View.VISIBLE);
        galleryHolder.deleteButton.setVisibility(View.VISIBLE);
        galleryHolder.plusLayout.setVisibility(View.GONE);
        final String path = cpmagiEffectSelectPhotosActivity.selectedPaths.get(index).toString();
        galleryHolder.thumbImage.setImageBitmap(BitmapFactory.decodeFile(path, new BitmapFactory.Options()));
        // When coming from preview with 3 or fewer photos, the delete buttons are hidden; a fourth
        // photo brings them back.
        if (cpmagiEffectSelectPhotosActivity.selectedPaths.size() <= 3 && cpmagiEffectSelectPhotosActivity.isFromPreview) {
            hideDelete = true;
        }
        if (hideDelete) {
            galleryHolder.deleteButton.setVisibility(View.GONE);
        } else {
            galleryHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        galleryHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cpmagiEffectSelectPhotosActivity.hintView.setVisibility(View.GONE);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    // index is the position captured at bind, and the path leaves the list only if
                    // its file still existed.
                    cpmagiEffectSelectPhotosActivity.selectedPaths.remove(index);
                    // Rescans the deleted path, so the media library picks up that the file is
                    // gone.
                    MediaScannerConnection.scanFile(SelectedPhotoAdapter.this.activity, new String[]{file.getAbsolutePath()}, null, EmptyScanListener.instance);
                }
                // This refresh runs even when nothing was removed.
                cpmagiEffectSelectPhotosActivity.photosAdapter.notifyDataSetChanged();
            }
        });
    }

}
