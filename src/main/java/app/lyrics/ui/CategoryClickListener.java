/*
 * Handles a tap on a category tile. After a bounce animation and a half-second delay, it records
 * the chosen category id and opens the song list for that category. The tile is disabled at the
 * tap and re-enabled through EnableViewRunnable, so a tap at 0 ms gets its view back at 2500 ms.
 */
package app.lyrics.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.magic.album.MagicUtils;
import vid.vido.android.Lyrics.lyricactivity.New_LyricalSelectSongsActivity;

public class CategoryClickListener implements View.OnClickListener {

    public final LanguageSelectFragment.LanguageAdapter adapter;
    public final int position;

    public CategoryClickListener(LanguageSelectFragment.LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        MagicUtils.playBounceAnimation(adapter.fragment.getActivity(), view);
        // Disabling the tile here keeps a second tap during the 500 ms delay from starting a
        // second activity.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LanguageSelectFragment fragment = adapter.fragment;
                // The view, disabled at the tap, takes repeated taps again two seconds later
                new Handler().postDelayed(new EnableViewRunnable(fragment, view), 2000L);
                adapter.notifyDataSetChanged();
                LanguageSelectFragment.selectedCategoryId = adapter.items.get(position).id;
                // The id is stored and the re-enable is scheduled before this check, so both still
                // happen when the fragment has lost its activity.
                if (fragment.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(adapter.fragment.getActivity(), New_LyricalSelectSongsActivity.class);
                intent.putExtra("itemview", position);
                intent.putExtra("catid", adapter.items.get(position).id);
                adapter.fragment.startActivity(intent);
            }
        }, 500);
    }
}
