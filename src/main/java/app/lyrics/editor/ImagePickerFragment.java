/*
 * Shows a three-column grid of picker images bound to ImageAdapter, with spacing added by an item
 * decoration. The host sets selectionListener before the view is created. It later pushes new
 * image lists through updateImages, which needs the adapter made in onCreateView.
 */
package app.lyrics.editor;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.gallery.picker.ImageAdapter;
import app.lyric.render.LabeledText;

import common.util.text.helper.StringUtils;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicImagePickerActivity;
import vid.vido.android.R;

public class ImagePickerFragment extends Fragment {
    public ArrayList<LabeledText> images;
    public ImageAdapter imageAdapter;
    public RecyclerView imageList;
    public Activity hostActivity;
    public ImageAdapter.ImageClickListener selectionListener;

    public ImagePickerFragment() {
        this.images = new ArrayList<>();
    }

    /**
     * Gives every cell 15 on each side, so neighbouring cells end up 30 apart.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public SpacingItemDecoration(int i) {

        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            rect.set(0, 0, 0, 0);

            rect.set(15, 15, 15, 15);
        }
    }

    /**
     * Reports only whether this fragment is currently visible.
     */
    public boolean isAlbumShowing() {
        return isVisible();
    }

    public void updateImages(ArrayList<LabeledText> arrayList) {
        StringBuilder sb = StringUtils.newBuilder("Image--");
        sb.append(arrayList.size());
        Log.d("GALLERYPIC", sb.toString());
        // The fragment and the adapter now hold the same list reference, so a change made through
        // either shows after the next notify.
        this.images = arrayList;
        this.imageAdapter.images = arrayList;
        this.imageAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.magic_fragment_image, viewGroup, false);
        this.imageList = (RecyclerView) inflate.findViewById(R.id.rv_fr_image);
        this.imageList.addItemDecoration(new SpacingItemDecoration(15));
        this.imageList.setLayoutManager(new GridLayoutManager(this.hostActivity, 3));
        if (this.hostActivity != null) {
            // Hides the picker activity's static frame once a host activity exists.
            LYRCMagicImagePickerActivity.frameImagePicker.setVisibility(View.GONE);
        }
        this.imageAdapter = new ImageAdapter(this.images, this.hostActivity, this.selectionListener);
        this.imageList.setAdapter(this.imageAdapter);

        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostActivity = getActivity();
    }
}
