/*
 * Item decoration that puts the same pixel spacing on all four sides of each RecyclerView item.
 * Neighbouring items therefore end up twice the spacing apart, and edge items get a single
 * spacing.
 */
package app.magic.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        // Same spacing on every side of each item
        outRect.set(0, 0, 0, 0);
        int i = this.spacing;
        outRect.set(i, i, i, i);
    }
}
