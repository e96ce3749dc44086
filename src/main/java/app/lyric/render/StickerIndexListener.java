package app.lyric.render;

/**
 * Adds to StickerListener a callback that takes an index and the flag can.
 */
public interface StickerIndexListener extends StickerListener {
    void onIndexChanged(int index, boolean can);
}
