package app.lyric.render;

/**
 * Receives the drag and swipe results of {@link FontItemTouchCallback}.
 */
public interface ItemTouchHost {

    /** Moves the row at fromPosition to toPosition; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** Removes the row swiped away at position. */
    void onItemDismiss(int position);
}
