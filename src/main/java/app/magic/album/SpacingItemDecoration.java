/*
 * Gives every RecyclerView item the same spacing on all four sides.
 */
package app.magic.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }   @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        // Offsets add up between neighbours, so two adjacent items sit 2 × spacing apart while the
        // list edges get a single spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
