/*
 * Handles a tap on a language row in SongSelectActivity. It passes the view to the activity's
 * SingleClickEvent and stores the row's id in the static selectedCategoryId. It then opens
 * LanguagecategoryActivity with the position as "itemview" and the id as "catid".
 */
package app.lyrics.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import vid.vido.android.Lyrics.lyricactivity.LanguagecategoryActivity;
import vid.vido.android.Lyrics.lyricactivity.SongSelectActivity;

public class SongClickListener implements View.OnClickListener {
    public final SongSelectActivity.LanguageAdapter adapter;
    public final int position;

    public SongClickListener(SongSelectActivity.LanguageAdapter languageAdapter, int position) {
        adapter = languageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.SingleClickEvent(view);
        // Logged before reassignment, so sid11 shows the previous selection.
        Log.d("sid11", String.valueOf(SongSelectActivity.selectedCategoryId));
        Log.d("sid12", String.valueOf(position));
        adapter.notifyDataSetChanged();
        SongSelectActivity.selectedCategoryId = adapter.languages.get(position).id;
        Intent intent = new Intent(adapter.activity, LanguagecategoryActivity.class);
        intent.putExtra("itemview", position);
        intent.putExtra("catid", adapter.languages.get(position).id);
        adapter.activity.startActivity(intent);
    }

}
