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

/**
 * RecyclerView adapter over asset font file names. selectedPosition marks the chosen row and
 * starts at 0.
 */
public class FontListAdapter extends RecyclerView.e_2 implements View.OnClickListener {

    @Override
    @SuppressLint("RecyclerView")
    public void f(RecyclerView.b0 holder, final int position) {

        FontViewHolder headerholder = (FontViewHolder) holder;
        try {
            // Each bind loads from assets. A failure is logged, and the row keeps whatever the
            // recycled view showed.
            headerholder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]));
            if (selectedPosition == position) {
                headerholder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                headerholder.selectedIndicator.setVisibility(View.INVISIBLE);
            }
            // Replaces the listener set in createItemViewHolder, so bound rows click through
            // FontItemClickListener, not onClick.
            headerholder.a.setOnClickListener(new FontItemClickListener(this, position));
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
    public int a() {
        return fontNames.length;
    }

    @Override
    public void e(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.b0 l(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public FontViewHolder createItemViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_item_recyler_font_florance, null);
        FontViewHolder holder = new FontViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Needs recyclerView, which e() stores. Otherwise requireNonNull throws and the click is only
     * logged.
     */
    @Override
    public void onClick(View view) {
        try {
            Objects.requireNonNull(this.recyclerView);
            final RecyclerView.b0 result = RecyclerView.K(view);
            // -1 when the view is not a row of any RecyclerView.
            int pos = result != null ? result.g() : -1;

            // The old row's background is reset before selectedPosition moves.
            final RecyclerView.b0 modelResults = this.recyclerView.G(selectedPosition, false);
            if (modelResults != null && modelResults.a != null) {
                modelResults.a.setBackgroundColor(defaultColor);
            }
            selectedPosition = pos;
            view.setBackgroundColor(selectedColor);
            c_4.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FontViewHolder extends RecyclerView.b0 {

        public TextView fontText;
        public View selectedIndicator;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tv_font);
            selectedIndicator = itemView.findViewById(R.id.viewFont);
        }
    }

    public interface FontSelectionListener {
    }
}
