/*
 * Groups the given images into albums by their text, used as a folder name, and shows one card per
 * folder in a single-column list. A first pass collects distinct folder names in the order they
 * are first seen. A second pass builds an Album of all matching images for each name, plus one
 * AlbumItem whose cover is the label of the first match. The images and listener fields must be
 * set before the view is created, because onCreateView builds the adapter from them.
 */
package app.gallery.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lyric.render.Album;
import app.lyric.render.AlbumItem;
import app.lyric.render.LabeledText;
import vid.vido.android.R;

public class AlbumFragment extends Fragment {
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public ArrayList<Album> albumGroups = new ArrayList<>();
    public ArrayList<String> folderNames = new ArrayList<>();
    public ArrayList<LabeledText> images = new ArrayList<>();
    public AlbumAdapter.OnAlbumClickListener listener;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magic_fragment_album, container, false);

        //Albums
        albumGroups.clear();
        ArrayList<AlbumItem> albumItems = new ArrayList<>();
        // Example: image texts [A, B, A] give folderNames [A, B]; the second pass then yields
        // AlbumItems (A, label of image 0) and (B, label of image 1), and Album A holds images 0
        // and 2.
        imageLoop:
        for (int i = 0; i < images.size(); i++) {
            try {
                String folder = images.get(i).text;
                boolean flag = false;
                for (int j = 0; j < folderNames.size(); j++)
                    try {
                        if (folder.equals(folderNames.get(j)))
                            flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed comparison skips this image
                        continue imageLoop;
                    }
                if (!flag)
                    folderNames.add(folder);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        for (int i = 0; i < folderNames.size(); i++) {
            try {
                Album album = new Album(folderNames.get(i), images.get(0).label, new ArrayList<>());
                // Stays true until the folder's first match, so each folder gets only one
                // AlbumItem.
                boolean flag = true;
                for (int x = 0; x < images.size(); x++) {
                    try {
                        if (folderNames.get(i).equals(images.get(x).text) ) {
                            if (flag)
                            {
                                try {
                                    albumItems.add(new AlbumItem(folderNames.get(i),images.get(x).label));
                                    flag = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Every match, the cover image included, goes into the album's own
                            // list.
                            album.images.add(images.get(x));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                albumGroups.add(album);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        recyclerView = view.findViewById(R.id.rv_fr_album);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // albumItems follows the folderNames order, so adapter position i names the same folder as
        // albumGroups.get(i) whenever each folder produced its item.
        adapter = new AlbumAdapter(context, albumItems, listener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the layout manager and adapter get a non-null context.
        context = getActivity().getBaseContext();
    }
}
