/*
 * Switches the music list to online music. It shows the loading layout, gives the first card and
 * label pair the selected colors and the second pair the unselected ones, and refreshes the list.
 * It then starts the online load and stops any preview playback.
 */
package app.magic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public class MusicTabAltClickListener implements View.OnClickListener {
    public final magicListMusicActivity activity;
    public final CardView activeCard;
    public final TextView activeLabel;
    public final CardView inactiveCard;
    public final TextView inactiveLabel;

    public MusicTabAltClickListener(magicListMusicActivity activity, CardView cardLocal, TextView labelLocal, CardView cardOnline, TextView labelOnline) {
        this.activity = activity;
        this.activeCard = cardLocal;
        this.activeLabel = labelLocal;
        this.inactiveCard = cardOnline;
        this.inactiveLabel = labelOnline;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activeCard.setCardBackgroundColor(Color.parseColor("#282828"));
        activeLabel.setTextColor(Color.parseColor("#ffffff"));
        inactiveCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
        inactiveLabel.setTextColor(Color.parseColor("#282828"));
        // Clearing the recycled view pool keeps row views built for the previous list from being
        // reused after the switch.
        activity.musicRecycler.getRecycledViewPool().clear();
        // The adapter is notified before the new load starts, so the list redraws with the data it
        // holds at that moment.
        activity.adapter.notifyDataSetChanged();
        activity.loadOnlineMusic();
        activity.adapter.stopPlayer();
    }
}
