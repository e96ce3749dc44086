/*
 * Shows the filter panel of the photo editor as a horizontal strip of filter icons bound to
 * FilterAdapter, and keeps a list of overlay icon groups. onCreate stores the host as both context
 * and editorActivity, so it must run before onCreateView builds the strip. replaceFragment hides
 * the panel and clears active, the same way as the blur panel.
 */
package app.lyrics.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import app.lyric.render.FilterAdapter;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;
import vid.vido.android.R;

public class FilterFragment extends Fragment {


    public LYRCMagicPhotoEditorActivity editorActivity;
    public FilterAdapter filterAdapter;
    /**
     * Cleared when the panel is hidden through replaceFragment.
     */
    public boolean active;
    public Context context;
    public ArrayList<OverlayGroup> overlayGroups;
    public RecyclerView filterList;
    /**
     * Fifteen filter icons, in the order the adapter receives them.
     */
    public int[] filterIcons = {R.drawable.ic_img_filter_1, R.drawable.ic_img_filter_2, R.drawable.ic_img_filter_3, R.drawable.ic_img_filter_4, R.drawable.ic_img_filter_5, R.drawable.ic_img_filter_6, R.drawable.ic_img_filter_7, R.drawable.ic_img_filter_8, R.drawable.ic_img_filter_9, R.drawable.ic_img_filter_10, R.drawable.ic_img_filter_11, R.drawable.ic_img_filter_12, R.drawable.ic_img_filter_13, R.drawable.ic_img_filter_14, R.drawable.ic_img_filter_15};
    /**
     * Sixteen overlay icons: the none icon first, followed by overlays 1 to 15.
     */
    public int[] overlayIcons = {R.drawable.icon_none, R.drawable.overly1, R.drawable.overly2, R.drawable.overly3, R.drawable.overly4, R.drawable.overly5, R.drawable.overly6, R.drawable.overly7, R.drawable.overly8, R.drawable.overly9, R.drawable.overly10, R.drawable.overly11, R.drawable.overly12, R.drawable.overly13, R.drawable.overly14, R.drawable.overly15};

    /**
     * Same rule as the blur panel: context must be the host as a FragmentActivity, and active is cleared
     * before committing.
     */
    public void replaceFragment() {
        this.active = false;
        FragmentActivity baseActivity = (FragmentActivity) this.context;
        FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
        Objects.requireNonNull(supportFragmentManager);

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.hide(this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.magic_fragment_filter_florance, viewGroup, false);
        this.filterList = (RecyclerView) inflate.findViewById(R.id.recyclerView_filter);
        // Recreated on each view creation, so after this method it holds exactly one group.
        this.overlayGroups = new ArrayList<>();
        this.overlayGroups.add(new OverlayGroup(R.drawable.overlay_thumb2, this.overlayIcons));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the filters scroll sideways.
        linearLayoutManager.setOrientation(0);
        // The adapter gets a FilterSelectListener tied to this fragment instance.
        this.filterAdapter = new FilterAdapter(this.context, this.filterIcons, new FilterSelectListener());
        this.filterList.setLayoutManager(linearLayoutManager);
        this.filterList.setAdapter(this.filterAdapter);
        this.filterList.setItemAnimator(new DefaultItemAnimator());
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        // The cast requires the host to be LYRCMagicPhotoEditorActivity.
        this.editorActivity = (LYRCMagicPhotoEditorActivity) getActivity();
    }

    public class FilterSelectListener implements FilterAdapter.FilterListener {
    }

    /**
     * Holds one array of overlay drawable ids; it shares the array passed in rather than copying
     * it.
     */
    public static class OverlayGroup {
        public int[] overlays;

        public OverlayGroup(int i, int[] iArr) {

            this.overlays = iArr;
        }
    }
}
