/*
 * Holds the picked photos as LabeledText items whose label is a file path, and shows them in a
 * two-column grid numbered from 1. Swaps and edits change the images list in place and then notify
 * the adapter. The edited path arrives through static fields read in onResume and is applied to
 * the slot stored in editPosition when the editor was opened. Next checks the count and renders
 * each path into a fixed-size JPEG frame before it starts the video screen.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import app.lyric.render.LabeledText;
import app.magic.album.AdBannerLoader;
import vid.vido.android.R;

/**
 * Orders the eight picked photos and lets one be edited before the lyric video is made. A tap on
 * one photo and then on another swaps them; the pencil opens LYRCMagicPhotoEditorActivity, whose
 * saved picture comes back through {@link #bitmapFromGallery} and {@link #isFromEdit}. Next writes
 * the photos, in order, to ActivityNavigator.storageDir as 0.jpg..7.jpg and opens
 * LYRCMagicVideoEditActivity.
 */
public class LYRCMagicSwapAndEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * PHOTO_COUNT controls both the warning and the gate on Next. The frame size sets the output
     * size in prepareImages and the sampling limit in decodeScaled.
     */
    public static final int PHOTO_COUNT = 8;
    public static final int FRAME_WIDTH = 720;
    public static final int FRAME_HEIGHT = 1280;

    /**
     * Path of the picture LYRCMagicPhotoEditorActivity saved, or null when its save failed.
     */
    public static String bitmapFromGallery;
    /**
     * Set by LYRCMagicPhotoEditorActivity when it closes after a save.
     */
    public static Boolean isFromEdit = Boolean.FALSE;

    /**
     * Each item's label is the photo's file path. Its text is carried over when an edit replaces
     * the item.
     */
    public ArrayList<LabeledText> images = new ArrayList<>();
    public RecyclerView imageList;
    public SwapAdapter adapter;
    /**
     * Photo waiting for a second tap to swap with, or -1.
     */
    public int swapPosition = -1;
    /**
     * The slot the editor was opened for, or -1. onResume applies the edit to this slot and then
     * resets it.
     */
    public int editPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrc_activity_swap_edit);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        Bundle args = getIntent().getBundleExtra("IMAGE");
        // The photos come in a bundle stored under the key "IMAGE", holding a list under that same
        // key. If either is missing, the grid stays empty and Next refuses to go on.
        if (args != null && args.getParcelableArrayList("IMAGE") != null) {
            ArrayList<LabeledText> picked = args.getParcelableArrayList("IMAGE");
            images.addAll(picked);
        }
        // Cleared so that a flag left over from an earlier visit does not apply an old edit to
        // this screen.
        isFromEdit = Boolean.FALSE;
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        imageList = findViewById(R.id.rv_swap);
        imageList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SwapAdapter();
        imageList.setAdapter(adapter);
        // Only a warning: the grid still shows, and the Next button enforces the count.
        if (images.size() != PHOTO_COUNT) {
            Toast.makeText(this, "Select Only 8 Images", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bounds check keeps a stale editPosition from indexing outside the list. The edit is
        // applied only when the saved file exists; otherwise the slot keeps its old photo.
        if (isFromEdit && editPosition >= 0 && editPosition < images.size()) {
            if (bitmapFromGallery != null && new File(bitmapFromGallery).exists()) {
                // The new item keeps the old text and points at the edited file.
                LabeledText edited = new LabeledText(images.get(editPosition).text, bitmapFromGallery);
                edited.enabled = true;
                images.set(editPosition, edited);
                adapter.notifyItemChanged(editPosition);
            }
        }
        // Both fields are reset on every resume, so an edit is applied at most once.
        isFromEdit = Boolean.FALSE;
        editPosition = -1;
        try {
            // AdManager errors are only logged, so resuming carries on.
            AdManager.scheduleRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onImageClick(int position) {
        // The first tap marks a photo, which the adapter dims. Example: tapping photo 2 and then
        // photo 5 swaps them; tapping the same photo twice just cancels the mark.
        if (swapPosition == -1) {
            swapPosition = position;
            adapter.notifyItemChanged(position);
            return;
        }
        int first = swapPosition;
        swapPosition = -1;
        if (first != position) {
            LabeledText moved = images.get(first);
            images.set(first, images.get(position));
            images.set(position, moved);
        }
        // The whole grid is refreshed because each holder's listeners capture their bound
        // position; this also removes the dim on the marked photo.
        adapter.notifyDataSetChanged();
    }

    public void openEditor(int position) {
        editPosition = position;
        Intent intent = new Intent(this, LYRCMagicPhotoEditorActivity.class);
        // The editor gets the photo's path, taken from label, under the key "FilePath".
        intent.putExtra("FilePath", images.get(position).label);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_next:
                // Checked again because the list comes from the intent and may hold any count.
                if (images.size() != PHOTO_COUNT) {
                    Toast.makeText(this, "Select Only 8 Images", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All decoding and writing finish before the next screen starts. A false result
                // keeps the user on this screen.
                if (prepareImages()) {
                    startActivity(new Intent(this, LYRCMagicVideoEditActivity.class));
                    overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
                } else {
                    Toast.makeText(this, "Could not read the selected images", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the photos in their current order to storageDir/0.jpg..7.jpg, each scaled and
     * centred on a 720x1280 black frame. Returns false when a photo cannot be read or written.
     */
    public boolean prepareImages() {
        File dir = new File(ActivityNavigator.storageDir);
        // The folder is created only when it is missing, and a failed create stops the export.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Files are named by list index, so the grid order becomes 0.jpg, 1.jpg and so on. If a
        // later photo fails, the files already written stay on disk.
        for (int i = 0; i < images.size(); i++) {
            Bitmap source = decodeScaled(images.get(i).label);
            if (source == null) {
                return false;
            }
            Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            // Example: a 1000x1000 source gives scale = min(0.72, 1.28) = 0.72, so it is drawn
            // 720x720 at top=280 with black bars above and below. A 1080x1920 source fills the
            // frame exactly.
            float scale = Math.min((float) FRAME_WIDTH / source.getWidth(), (float) FRAME_HEIGHT / source.getHeight());
            int w = Math.round(source.getWidth() * scale), h = Math.round(source.getHeight() * scale);
            int left = (FRAME_WIDTH - w) / 2, top = (FRAME_HEIGHT - h) / 2;
            canvas.drawBitmap(source, null, new Rect(left, top, left + w, top + h), null);
            // The source is freed as soon as it is drawn. The frame is freed in finally, whether
            // or not the write worked.
            source.recycle();
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
                // Written as JPEG at quality 90.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                frame.recycle();
            }
        }
        return true;
    }

    public static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without loading pixels. An unreadable file or a
        // non-image reports no size and gives null.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles while the halved image would still be at least 720x1280. Example:
        // for 4000x3000, 2000x1500 passes but 1000x750 does not, so the sample is 2 and the
        // decoded size is 2000x1500.
        while (bounds.outWidth / (options.inSampleSize * 2) >= FRAME_WIDTH
                && bounds.outHeight / (options.inSampleSize * 2) >= FRAME_HEIGHT) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public class SwapAdapter extends RecyclerView.Adapter<SwapAdapter.SwapViewHolder> {

        @Override
        public SwapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SwapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lyrc_item_swap_image, parent, false));
        }

        @Override
        public void onBindViewHolder(SwapViewHolder holder, final int position) {
            // The listeners capture this position, so the grid depends on notifyDataSetChanged
            // after each swap to rebind them.
            Glide.with(LYRCMagicSwapAndEditActivity.this).load(new File(images.get(position).label)).into(holder.thumbnail);
            holder.numberText.setText(String.valueOf(position + 1));
            // A dimmed item is the photo waiting for its swap partner.
            holder.itemView.setAlpha(position == swapPosition ? 0.5f : 1f);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position);
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class SwapViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView editButton;
            public TextView numberText;

            public SwapViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                editButton = view.findViewById(R.id.iv_edit);
                numberText = view.findViewById(R.id.txtNumber);
            }
        }
    }
}
