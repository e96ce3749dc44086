/*
 * Handles a tap on one row of the font list. It marks that row as selected in FontListAdapter and
 * redraws the list. It then loads the tapped font from assets and applies it to the text editor's
 * input field and stored typeface.
 */
package app.lyric.render;

import android.graphics.Typeface;
import android.view.View;

import app.lyrics.editor.TextEditorFragment;

public class FontItemClickListener implements View.OnClickListener {
    public final FontListAdapter adapter;
    public final int position;
    public FontItemClickListener(FontListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Setting selectedPosition before notifyDataSetChanged makes the rebind move the selected
        // indicator to this row.
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        FontListAdapter.FontSelectionListener listener = this.adapter.listener;
        // The asset path is "fonts/" plus the adapter's name at this row, so a fontNames entry
        // "x.ttf" loads "fonts/x.ttf". A missing asset throws here, and nothing in this method
        // catches it.
        Typeface typeface = Typeface.createFromAsset(this.adapter.context.getAssets(), "fonts/" + this.adapter.fontNames[this.position]);
        // The adapter's listener must be a TextEditorFragment; any other FontSelectionListener
        // throws ClassCastException at this cast.
        TextEditorFragment editor = (TextEditorFragment) listener;
        editor.textInput.setTypeface(typeface);
        editor.typeface = typeface;
    }
}
