package app.gallery.list;

import android.view.View;

/**
 * Click on an item of the photo pickers (an album, a photo or a selected slot).
 */
public interface ItemClickCallback {
    void onItemClick(View view, Object item);
}
