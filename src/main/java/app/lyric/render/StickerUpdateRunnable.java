/*
 * Captures a sticker view, a sticker and an index so that updateSticker can run later on whatever
 * executes this Runnable. The fields are final, so every run repeats the same call.
 */
package app.lyric.render;

import vid.vido.android.Lyrics.LYRCMagicStickerView;

public class StickerUpdateRunnable implements Runnable {

    public final LYRCMagicStickerView view;
    public final StickerBase sticker;
    public final int index;

    public StickerUpdateRunnable(LYRCMagicStickerView view, StickerBase sticker, int index) {
        this.view = view;
        this.sticker = sticker;
        this.index = index;
    }

    @Override
    public void run() {
        view.updateSticker(sticker,index);
    }
}
