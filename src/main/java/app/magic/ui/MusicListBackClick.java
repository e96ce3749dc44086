/*
 * Moves the music list to its online tab. It clears the adapter's selected text and passes false
 * to setTabHighlight. It clears the recycled view pool so old rows are not reused, then loads
 * online music and stops the adapter's player.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public final class MusicListBackClick implements android.view.View.OnClickListener {
    public final magicListMusicActivity listActivity;

    @Override
    public final void onClick(View v) {
        magicListMusicActivity a = listActivity;
        if (a.adapter != null)
            a.adapter.selectedText = null;

        a.setTabHighlight(false);
        a.musicRecycler.getRecycledViewPool().clear();
        a.adapter.notifyDataSetChanged();
        a.loadOnlineMusic();
        a.adapter.stopPlayer();
    }

    public MusicListBackClick(magicListMusicActivity a) {
        this.listActivity = a;
    }
}
