/*
 * Shows a four-column grid of sticker drawables inside the LYRCMagicPhotoEditorActivity that hosts
 * it. onCreate stores the host as both context and activity, and hide and show use that context to
 * reach the support fragment manager, so they work only after onCreate. onCreateView inflates the
 * layout, fills stickerIds once and binds a StickerAdapter over it. Each bound cell loads its
 * image with Glide and gets a StickerClickListener that carries the item position.
 */
package app.lyrics.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Objects;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;
import vid.vido.android.R;

public class StickerFragment extends Fragment {


    /**
     * Drawable resource ids in display order. Each StickerAdapter holds this same list object, not
     * a copy.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    public boolean visible = false;
    public GridLayoutManager gridManager;
    public Context context;
    public LYRCMagicPhotoEditorActivity activity;

    public StickerFragment() {
        // the list is created but not kept
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        // Throws ClassCastException, which nothing catches, if the host activity is of another
        // type.
        this.activity = (LYRCMagicPhotoEditorActivity) getActivity();
    }

    /**
     * The list is set to GONE and visible to false before the transaction. If the transaction then
     * fails, the list stays hidden while the fragment remains shown. Before onCreateView,
     * stickerList is null, so the resulting exception is caught and nothing changes.
     */
    public void hide() {
        try {
            stickerList.setVisibility(View.GONE);
            visible = false;
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // A null manager throws here and is caught below, instead of reaching
            // beginTransaction.
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // close transition
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.hide(this);
            // Unlike show, this still runs after the activity has saved its state, at the cost of
            // possibly losing the change on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hide. Because commit throws IllegalStateException once the activity has saved its
     * state, that case is printed, but the list has already been made visible and visible set to
     * true.
     */
    public void show() {
        try {
            stickerList.setVisibility(View.VISIBLE);
            visible = true;
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // open transition
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.show(this);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onCreateView runs, and replaced each time a new view is created.
     */
    public RecyclerView stickerList;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.magic_fragment_emojisticker_container_florance, viewGroup, false);
        // With attachToRoot false, the inflated root itself is returned and must be handed back to
        // the framework.
        if (inflate == null) {
            return null;
        }
        ViewPager pager = (ViewPager) inflate.findViewById(R.id.vpSticker);
        stickerList = (RecyclerView) inflate.findViewById(R.id.rvSticker);
        // Four columns, so the 50 stickers fill 13 rows, and the last row holds 2.
        gridManager = new GridLayoutManager(getActivity(), 4);
        stickerList.setLayoutManager(gridManager);
        stickerList.setVisibility(View.VISIBLE);

        // Filled only while empty, so a second onCreateView adds no duplicates. Each new view gets
        // its adapter below.
        if (stickerIds.size() == 0) {
            try {
                stickerIds.add(R.drawable.stickers_1);
                stickerIds.add(R.drawable.stickers_2);
                stickerIds.add(R.drawable.stickers_3);
                stickerIds.add(R.drawable.stickers_4);
                stickerIds.add(R.drawable.stickers_5);
                stickerIds.add(R.drawable.stickers_6);
                stickerIds.add(R.drawable.stickers_7);
                stickerIds.add(R.drawable.stickers_8);
                stickerIds.add(R.drawable.stickers_9);
                stickerIds.add(R.drawable.stickers_10);
                stickerIds.add(R.drawable.stickers_11);
                stickerIds.add(R.drawable.stickers_12);
                stickerIds.add(R.drawable.stickers_13);
                stickerIds.add(R.drawable.stickers_14);
                stickerIds.add(R.drawable.stickers_15);
                stickerIds.add(R.drawable.stickers_16);
                stickerIds.add(R.drawable.stickers_17);
                stickerIds.add(R.drawable.stickers_18);
                stickerIds.add(R.drawable.stickers_19);
                stickerIds.add(R.drawable.stickers_20);
                stickerIds.add(R.drawable.stickers_21);
                stickerIds.add(R.drawable.stickers_22);
                stickerIds.add(R.drawable.stickers_23);
                stickerIds.add(R.drawable.stickers_24);
                stickerIds.add(R.drawable.stickers_25);
                stickerIds.add(R.drawable.stickers_26);
                stickerIds.add(R.drawable.stickers_27);
                stickerIds.add(R.drawable.stickers_28);
                stickerIds.add(R.drawable.stickers_29);
                stickerIds.add(R.drawable.stickers_30);
                stickerIds.add(R.drawable.stickers_31);
                stickerIds.add(R.drawable.stickers_32);
                stickerIds.add(R.drawable.stickers_33);
                stickerIds.add(R.drawable.stickers_34);
                stickerIds.add(R.drawable.stickers_35);
                stickerIds.add(R.drawable.stickers_36);
                stickerIds.add(R.drawable.stickers_37);
                stickerIds.add(R.drawable.stickers_38);
                stickerIds.add(R.drawable.stickers_39);
                stickerIds.add(R.drawable.stickers_40);
                stickerIds.add(R.drawable.stickers_41);
                stickerIds.add(R.drawable.stickers_42);
                stickerIds.add(R.drawable.stickers_43);
                stickerIds.add(R.drawable.stickers_44);
                stickerIds.add(R.drawable.stickers_45);
                stickerIds.add(R.drawable.stickers_46);
                stickerIds.add(R.drawable.stickers_47);
                stickerIds.add(R.drawable.stickers_48);
                stickerIds.add(R.drawable.stickers_49);
                stickerIds.add(R.drawable.stickers_50);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // A new adapter is made for each new view, but it reads from the shared stickerIds list.
        StickerAdapter stickerAdapter = new StickerAdapter(stickerIds);
        stickerList.setAdapter(stickerAdapter);
        return inflate;
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        public final StickerFragment fragment = StickerFragment.this;
        public ArrayList<Integer> ids;
        /**
         * Taken from getActivity when the adapter is constructed. That happens inside
         * onCreateView, while the fragment is attached.
         */
        public Context context = StickerFragment.this.getActivity();

        public StickerAdapter(ArrayList<Integer> ids) {
            this.ids = ids;
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int
                i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(vid.vido.android.R.layout.magic_item_gridview, viewGroup, false);
            return new StickerHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerHolder stickerHolder, int i) {

            try {
                // Glide loads the Integer as a drawable resource id. A failure here is printed,
                // and the click listener below is still attached.
                Glide.with(context).load(ids.get(i)).into(stickerHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The listener gets this adapter and the position bound now. Since stickerIds is
                // never reordered, i maps directly to ids.get(i).
                stickerHolder.image.setOnClickListener(new StickerClickListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // This is 50 once onCreateView has filled the list.
            return ids.size();
        }

        public class StickerHolder extends RecyclerView.ViewHolder {
            public ImageView image;


            public StickerHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(vid.vido.android.R.id.imageView);
            }
        }
    }
}
