/*
 * Lists font file names in a RecyclerView and draws each row in its own font, loaded from the
 * "fonts/" assets. selectedPosition marks the highlighted row, shown through selectedIndicator on
 * every bind. A row tap goes to FontItemClickListener, which updates selectedPosition, rebinds the
 * list and pushes the font into the editor through listener. recyclerView is captured when the
 * adapter is attached and is needed by the adapter's own onClick.
 */
package app.lyric.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import vid.vido.android.R;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only FontViewHolder instances.
        FontViewHolder headerholder = (FontViewHolder) holder;
        try {
            // The font is reloaded from assets on every bind. If an asset is missing, the
            // exception is caught, and the indicator and click listener of this row are not
            // updated.
            headerholder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]));
            if (selectedPosition == position) {
                headerholder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same
                // layout whether or not they are selected.
                headerholder.selectedIndicator.setVisibility(View.INVISIBLE);
            }
            // View holds a single click listener, so this replaces the adapter listener set in
            // createItemViewHolder, and taps on a bound row reach FontItemClickListener.
            headerholder.itemView.setOnClickListener(new FontItemClickListener(this, position));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public int defaultColor;
    public int selectedColor;
    public RecyclerView recyclerView;
    public FontSelectionListener listener;
    public Context context;
    /**
     * Starts at 0, the int default, so the first font is shown as selected until a tap changes it.
     */
    public int selectedPosition;
    public String[] fontNames;

    public FontListAdapter(
            final FontSelectionListener listener,
            String[] fontNames,
            int defaultColor,
            int selectedColor,
            Context context)
    {
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        this.fontNames = fontNames;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public FontViewHolder createItemViewHolder(ViewGroup parent) {
        // The inflation has no parent, so layout parameters declared on the row's root element are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_item_recyler_font_florance, null);
        FontViewHolder holder = new FontViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Needs recyclerView, which onAttachedToRecyclerView stores. Otherwise requireNonNull throws and the click is only
     * logged.
     */
    @Override
    public void onClick(View view) {
        try {
            Objects.requireNonNull(this.recyclerView);
            // -1 when the view is not a row of this RecyclerView.
            int pos = this.recyclerView.getChildAdapterPosition(view);

            // Returns null when the previously selected row is not laid out, for example when
            // scrolled away; in that case only the new row is recolored.
            final RecyclerView.ViewHolder modelResults = this.recyclerView.findViewHolderForLayoutPosition(selectedPosition);
            if (modelResults != null && modelResults.itemView != null) {
                modelResults.itemView.setBackgroundColor(defaultColor);
            }
            selectedPosition = pos;
            view.setBackgroundColor(selectedColor);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the two row views so binding does not look them up again.
     */
    public static class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontText;
        public View selectedIndicator;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tv_font);
            selectedIndicator = itemView.findViewById(R.id.viewFont);
        }
    }

    /**
     * Declares no methods; FontItemClickListener casts the instance to TextEditorFragment to reach
     * the editor.
     */
    public interface FontSelectionListener {
    }
}
