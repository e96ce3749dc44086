package app.lyric.render;

/**
 * Adds to StickerListener a callback that takes a ColorValue and whether it is now selected.
 */
public interface StickerStateListener extends StickerListener {
    void onSelectionChanged(ColorValue sticker, boolean selected);
}
