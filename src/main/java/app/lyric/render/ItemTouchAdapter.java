package app.lyric.render;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows {@link FontItemTouchCallback} can drag and swipe.
 */
public abstract class ItemTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHost {
}
