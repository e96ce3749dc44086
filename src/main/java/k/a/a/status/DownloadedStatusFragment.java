/*
 * Lists the files saved into the WDownload folder, which sits under the app-name directory on
 * external storage, newest first in a two-column grid. The static files list is emptied and
 * refilled on every onCreateView, and the status fragments read it to mark statuses already saved.
 * A toast reports unmounted storage, and the empty layout shows when no file is found.
 */
package k.a.a.status;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import vid.vido.android.R;

public class DownloadedStatusFragment extends Fragment {
    public static ImageStatusAdapter adapter;
    /**
     * Static, so the image and video fragments see the entries loaded by the last onCreateView
     * here.
     */
    public static ArrayList<StatusFile> files = new ArrayList();
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.superfragment_whatsappsaver_download, paramViewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleWhatsapp);
        this.emptyView = (LinearLayout) view.findViewById(R.id.rlNoMedia);
        Log.e("whatsapp", "creationfragment");
        // Clearing first keeps repeated view creation from adding duplicates.
        files.clear();
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
        } else {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            File[] fileArr;
            if (file.isDirectory()) {
                fileArr = file.listFiles();
                // listFiles returns null on an I/O error, which leaves the list empty.
                if (fileArr != null) {
                    int i = 0;
                    while (i < fileArr.length) {
                        // Every entry is added whatever its type, each flagged true.
                        files.add(new StatusFile(fileArr[i].getAbsolutePath(), true));
                       i++;
                    }
                }
                // Sorted by last-modified time, newest first.
                Collections.sort(files, new FileDateComparator(this));
            }
        }
        // The adapter is set only when files exist; otherwise the recycler is hidden behind the
        // empty layout.
        if (files.size() > 0) {
            adapter = new ImageStatusAdapter(getContext(), files);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }
}
