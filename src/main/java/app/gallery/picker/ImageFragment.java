/*
 * Hosts a three-column grid of image thumbnails, with an adapter built in onCreateView from the
 * images and listener fields, so those fields must be set first. updateImages swaps the field and
 * rebinds the grid. Creating the view also hides the activity's static frameImagePicker.
 */
package app.gallery.picker;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lyric.render.LabeledText;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.R;

public class ImageFragment extends Fragment {
    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    public ArrayList<LabeledText> images = new ArrayList<>();
    public ImageAdapter.ImageClickListener listener;
    public Activity activity;

    /**
     * onCreateView must have run first, since adapter is null before it. The adapter keeps the
     * list it was built with, so the rebind shows changes made in that list, such as enabled
     * flags.
     */
    public void updateImages(ArrayList<LabeledText> images) {
        this.images = images;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fragment.isVisible is true only while the fragment is added and not hidden and its view is
     * attached and visible.
     */
    public boolean isAlbumShowing() {
        return isVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magic_fragment_image, container, false);
        recyclerView = view.findViewById(R.id.rv_fr_image);
        recyclerView.addItemDecoration(new GridSpacingDecoration(15));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        if (activity != null) {
            LYRCImagePickerActivity.frameImagePicker.setVisibility(View.GONE);
        }
        adapter = new ImageAdapter(images, activity, listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public GridSpacingDecoration(int i) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets 15 pixels on every side, so neighbouring cells sit 30 pixels apart
            // and edge cells 15 pixels from the border.
            int spacing = 15;

            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            outRect.set(0, 0, 0, 0);
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
