package app.lyric.render;

/**
 * A row holder told when a drag or swipe on it has ended.
 */
public interface ClearableViewHolder {
    void onCleared();
}
