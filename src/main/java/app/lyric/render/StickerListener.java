package app.lyric.render;

/**
 * Common parent of the colour picker's listeners.
 */
public interface StickerListener {
}
