/*
 * Each cell is created in code as a bare square ImageView and, on bind, shows the icon resource at
 * its position, so the row count is the length of icons.
 */
package app.lyric.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal strip of filter thumbnails, one per icon resource.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public final Context context;
    public final int[] icons;
    public final FilterListener listener;

    public FilterAdapter(Context context, int[] icons, FilterListener listener) {
        this.context = context;
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is a 64 dp square: at density 3.0 that is 192 px with 24 px margins on every
        // side, so each cell takes 240 px.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        imageView.setLayoutParams(params);
        // CENTER_CROP fills the square and crops icons whose aspect ratio differs from it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FilterViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder makes the item view itself an ImageView,
            // with no wrapper.
            icon = (ImageView) itemView;
        }
    }

    /** Receives filter picks from the strip. */
    public interface FilterListener {
    }
}
