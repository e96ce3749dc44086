/*
 * Shows a fixed strip of 8 numbered slots. Slot i shows the selected image at index i, and the
 * remaining slots are placeholders, with the first empty one highlighted. Binding a filled slot
 * also toggles the host Activity's next controls, which appear only when all 8 images are chosen,
 * and wires the slot's cancel button to RemovePickedClickListener. The context must be that
 * Activity, since it is cast to call findViewById.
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

import java.io.File;
import java.util.ArrayList;

import app.lyric.render.LabeledText;
import vid.vido.android.R;

public class PickedImageAdapter extends RecyclerView.Adapter {
    public ArrayList<LabeledText> images;
    public Context context;
    public PickedImageClickListener listener;
    public File currentFile;
    public int position;
    public boolean multiSelect;

    public PickedImageAdapter(ArrayList<LabeledText> images, Context context, PickedImageClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.magic_item_picked_image_card, parent, false);
        return new PickedViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        PickedViewHolder holder = (PickedViewHolder) viewHolder;
        try {
            // Every slot thumbnail, filled or empty, gets the select-image toast.
            holder.thumbnail.setOnClickListener(new EmptySelectionClickListener(this));
            // Shared field that holds the 1-based number of the slot bound most recently; for
            // example, position 2 shows 3.
            this.position = position + 1;
            holder.numberText.setText("" + this.position);

            // Only the slot right after the last selected image matches: with 3 selected, position
            // 3 (shown as 4) gets the highlighted placeholder, and with 8 selected no slot does.
            if (images.size() == position) {
                Log.d("Hello123", "in--");
                holder.thumbnail.setImageResource(R.drawable.btn_gallery2);
                holder.numberText.setBackgroundResource(R.drawable.text_bg1);
            } else {
                Log.d("Hello123", "out--");
                holder.thumbnail.setImageResource(R.drawable.btn_gallery1);
                holder.numberText.setBackgroundResource(R.drawable.text_bg);
            }
            // Reset before loading because holders are recycled; a slot that stops below keeps its
            // cancel button hidden and without a handler.
            holder.cancelButton.setVisibility(View.GONE);
            holder.cancelButton.setOnClickListener(null);
            // For an empty slot, images.get throws IndexOutOfBoundsException and the outer catch
            // absorbs it. The placeholder, number and hidden cancel button stay, and the steps
            // below run only for filled slots.
            currentFile = new File(images.get(position).label);
            Glide.with(context).load(currentFile).into(holder.thumbnail);
            if (currentFile != null) {
                holder.cancelButton.setVisibility(View.VISIBLE);
            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }
            // Show next arrow only if 8 images selected, on the picker this adapter serves
            Activity picker = (Activity) context;
            // Every filled slot computes this from the same size, so each bind leaves the next
            // controls in the same state.
            if (images.size() == 8) {
                picker.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
                picker.findViewById(R.id.iv_next2).setVisibility(View.GONE);
                picker.findViewById(R.id.view).setVisibility(View.VISIBLE);
            } else {
                picker.findViewById(R.id.iv_next).setVisibility(View.GONE);
                picker.findViewById(R.id.iv_next2).setVisibility(View.VISIBLE);
                picker.findViewById(R.id.view).setVisibility(View.GONE);
            }

            try {
                // The cancel handler captures the 0-based position and this holder.
                holder.cancelButton.setOnClickListener(new RemovePickedClickListener(this, position, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // Always 8 slots, whatever number of images is selected.
        return 8;
    }

    public class PickedViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancelButton, thumbnail;
        public TextView numberText;

        public PickedViewHolder(View view) {
            super(view);
            cancelButton = view.findViewById(R.id.iv_cancel);
            thumbnail = view.findViewById(R.id.thumbnail);
            ImageView secondThumbnail = view.findViewById(R.id.thumbnail1);
            numberText = view.findViewById(R.id.txtNumber);
            RelativeLayout mainLayout = view.findViewById(R.id.rlMain);
        }
    }

    public interface PickedImageClickListener {
        /**
         * Gets the 0-based slot index, which equals the image's index in images.
         */
        void onRemoveImageClick(int pos);
    }


}
