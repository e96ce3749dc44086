/*
 * Handles a tap on a slot's cancel button by passing the slot position to the adapter's listener.
 * It then resets that slot to the plain placeholder with cancel hidden and rebinds the whole
 * strip.
 */
package app.gallery.picker;

import android.view.View;

import vid.vido.android.R;

public class RemovePickedClickListener implements View.OnClickListener {
    public final int position;
    public final PickedImageAdapter adapter;
    public final PickedImageAdapter.PickedViewHolder holder;

    public RemovePickedClickListener(PickedImageAdapter adapter, int position, PickedImageAdapter.PickedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PickedImageAdapter.PickedImageClickListener listener;
        try {
            listener = adapter.listener;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            listener.onRemoveImageClick(position);
            holder.thumbnail.setImageResource(R.drawable.btn_gallery1);
            holder.cancelButton.setVisibility(View.GONE);
            // Runs after the listener call so the rebind sees its changes; later images shift down
            // a slot and the highlighted empty slot moves.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
