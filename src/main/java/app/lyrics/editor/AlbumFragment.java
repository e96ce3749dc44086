/*
 * Builds the album list shown in the gallery picker by grouping the labeled images in albumImages
 * by their text into Album objects, with one AlbumItem per album. It then binds those items to a
 * single-column RecyclerView. The caller fills albumImages and albumClickListener before the view
 * is created. albumNames and albums are fields, so the grouping results are kept on the fragment
 * after onCreateView returns.
 */
package app.lyrics.editor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.gallery.picker.AlbumAdapter;
import app.lyric.render.Album;
import app.lyric.render.AlbumItem;
import app.lyric.render.LabeledText;

import common.util.text.helper.StringUtils;

import vid.vido.android.R;

public class AlbumFragment extends Fragment {
    /**
     * Input images: each text is an album name, and each label is carried into the Album and
     * AlbumItem built from it.
     */
    public ArrayList<LabeledText> albumImages = new ArrayList<>();
    /**
     * Not cleared between calls of onCreateView, so names from earlier passes remain; the
     * containment check keeps them distinct.
     */
    public ArrayList<String> albumNames = new ArrayList<>();

    public ArrayList<Album> albums = new ArrayList<>();
    public AlbumAdapter albumAdapter;
    public RecyclerView albumList;
    public Context context;
    public AlbumAdapter.OnAlbumClickListener albumClickListener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.magic_fragment_album, viewGroup, false);
        // Item list built from the current albums by StringUtils.newList. Album items are appended
        // to it below, and it is handed to the adapter cast to ArrayList, so the returned list
        // must be one.
        List<AlbumItem> albumItems = StringUtils.newList(this.albums);

        // collect the distinct album names; an image whose name cannot be compared is skipped
        images:
        for (int i = 0; i < this.albumImages.size(); i++) {
            try {
                String str = (this.albumImages.get(i)).text;

                // The scan does not stop at the first match; contains only records whether any
                // stored name equalled str.
                boolean contains = false;
                for (int i2 = 0; i2 < this.albumNames.size(); i2++) {
                    try {
                        if (str.equals(this.albumNames.get(i2))) {
                            boolean matched = true;
                            contains = matched;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue images;
                    }
                }
                if (!contains) {
                    this.albumNames.add(str);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // albums is rebuilt from scratch on every view creation, unlike albumNames.
        this.albums.clear();
        // group the images by album; the first image of an album also becomes its list item
        for (int i3 = 0; i3 < this.albumNames.size(); i3++) {
            try {


                // Every Album gets the label of its own first matching image. If albumImages is
                // empty this throws, and the outer catch skips the album.
                LabeledText albumCover = this.albumImages.get(0);
                for (LabeledText image : this.albumImages) {
                    if (this.albumNames.get(i3).equals(image.text)) {
                        albumCover = image;
                        break;
                    }
                }
                Album album = new Album(this.albumNames.get(i3), albumCover.label, new ArrayList<>());
                boolean firstImage = true;
                // Example: texts A, B, A give the names A and B. Album A collects images 0 and 2
                // and one item with image 0's label, and album B collects image 1.
                for (int i5 = 0; i5 < this.albumImages.size(); i5++) {
                    try {

                        if (this.albumNames.get(i3).equals((this.albumImages.get(i5)).text)) {
                            if (firstImage) {
                                try {
                                    albumItems.add(new AlbumItem(this.albumNames.get(i3), this.albumImages.get(i5).label));
                                    firstImage = false;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            LabeledText imagePath = this.albumImages.get(i5);
                            album.images.add(imagePath);
                        }


                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                this.albums.add(album);
            } catch (Exception e4) {
                try {

                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }

        this.albumList = (RecyclerView) inflate.findViewById(R.id.rv_fr_album);
        // A grid with span 1 lays the albums out in a single column.
        this.albumList.setLayoutManager(new GridLayoutManager(this.context, 1));
        Log.d("GALLERYPIC", "Album--" + albumItems.size());
        this.albumAdapter = new AlbumAdapter(this.context, (ArrayList<AlbumItem>) albumItems, albumClickListener);
        this.albumList.setAdapter(this.albumAdapter);

        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate so the adapter and layout manager have a context when onCreateView runs;
        // it is the activity's base context, not the activity itself.
        this.context = getActivity().getBaseContext();
    }
}
