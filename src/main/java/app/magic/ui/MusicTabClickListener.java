/*
 * Switches the music list to local music. It shows the loading layout, gives the first card and
 * label pair the selected colors and the second pair the unselected ones, and refreshes the list.
 * It then starts the local load and stops any preview playback.
 */
package app.magic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public class MusicTabClickListener implements View.OnClickListener {
    public final magicListMusicActivity activity;
    public final CardView activeCard;
    public final TextView activeLabel;
    public final CardView inactiveCard;
    public final TextView inactiveLabel;

    public MusicTabClickListener(magicListMusicActivity activity, CardView cardLocal, TextView labelLocal, CardView cardOnline, TextView labelOnline) {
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
        // Dropping recycled rows means every visible row is rebuilt for the newly chosen list
        // instead of reusing old views.
        activity.musicRecycler.getRecycledViewPool().clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadLocalMusic();
        activity.adapter.stopPlayer();
    }
}
