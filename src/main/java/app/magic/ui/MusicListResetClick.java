/*
 * Moves the music list to its local tab. It clears the adapter's selected text and passes true to
 * setTabHighlight. It clears the recycled view pool so old rows are not reused, then loads local
 * music and stops the adapter's player.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public final class MusicListResetClick implements android.view.View.OnClickListener {
    public final magicListMusicActivity listActivity;

    @Override
    public final void onClick(View v) {
        magicListMusicActivity a = listActivity;
        if (a.adapter != null)
            a.adapter.selectedText = null;

        a.setTabHighlight(true);
        a.musicRecycler.getRecycledViewPool().clear();
        a.adapter.notifyDataSetChanged();
        a.loadLocalMusic();
        a.adapter.stopPlayer();
    }

    public MusicListResetClick(magicListMusicActivity a) {
        this.listActivity = a;
    }
}
