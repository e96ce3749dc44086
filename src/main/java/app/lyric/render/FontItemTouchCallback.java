/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView and passes the results to an
 * ItemTouchHost. onMove and onSwiped report positions to the host. onChildDraw fades a swiped row
 * and raises a dragged row above its siblings. clearView undoes those changes and refreshes the
 * adapter. onChildDraw and clearView share state through the view tag
 * item_touch_helper_previous_elevation, which holds the row's elevation from before the drag.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Objects;

import vid.vido.android.R;

public class FontItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives the move and dismiss calls; clearView also expects it to be an ItemTouchAdapter.
     */
    public final ItemTouchHost host;


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View view = viewHolder.itemView;

        // The elevation is restored only if onChildDraw saved a Float under this tag. Clearing the
        // tag afterwards lets the next drag save a fresh value.
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            view.setElevation((Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        // Undoes the translation and alpha that onChildDraw left on the row.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        viewHolder.itemView.setAlpha(1f);
        try {
            // If the host is not an ItemTouchAdapter, the ClassCastException is caught by the
            // outer handler and printed, and the refresh is skipped. The row has already been
            // reset at that point.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (ItemTouchAdapter) this.host;
            Objects.requireNonNull(adapter);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if(viewHolder instanceof ClearableViewHolder) {
            ((ClearableViewHolder) viewHolder).onCleared();
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1 is a swipe
        if (actionState == 1) {
            // The alpha falls off linearly with swipe distance. For a 400-pixel-wide row, dX of
            // -100 gives a ratio of -0.25 and an alpha of 0.75; dX of ±400 gives an alpha of 0.
            float ratio = dX / (float)viewHolder.itemView.getWidth();
            ratio = (float) 1 - (float)Math.abs(ratio);
            viewHolder.itemView.setAlpha(ratio);

            // Handle swipe.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            final View view = viewHolder.itemView;
            // The original elevation is saved only on the first active frame. After that the tag
            // is non-null, so later frames do not overwrite it with the raised value.
            if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                final float originalElevation = view.getElevation();
                float newElevation = 0.0f;
                final int childCount = recyclerView.getChildCount();
                // Finds the highest elevation among the other visible rows, starting from 0. If
                // the others are at 0 and 4, the dragged row is set to 5 so it draws on top.
                for (int i = 0; i < childCount; i++) {
                    final View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        final float ele = child.getElevation();
                        if (ele > newElevation) {
                            newElevation = ele;
                        }
                    }
                }
                view.setElevation(newElevation + 1);
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }

            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows dragging up and down and swiping toward the start or end edge.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns whatever the host reports. ItemTouchHelper treats true as a completed move.
        return host.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping in either allowed direction leads to the same dismiss call; direction is
        // ignored.
        host.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public FontItemTouchCallback(ItemTouchHost adapter) {
        super();
        this.host = adapter;
    }
}
