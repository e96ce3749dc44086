/*
 * Shows a short "Please select image" toast, using the adapter's context, when PickedImageAdapter
 * attaches it to a slot thumbnail and that thumbnail is tapped.
 */
package app.gallery.picker;

import android.view.View;
import android.widget.Toast;

public class EmptySelectionClickListener implements View.OnClickListener {
    public final PickedImageAdapter adapter;

    public EmptySelectionClickListener(PickedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.context, "Please select image", Toast.LENGTH_SHORT).show();
    }
}
