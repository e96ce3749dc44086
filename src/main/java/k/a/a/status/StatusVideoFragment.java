/*
 * Shows the video statuses (.mp4, .mkv, .avi and .3gp) found in WhatsApp's .Statuses folder,
 * loaded once per onCreateView. Each video is flagged as saved when a file of the same name is in
 * DownloadedStatusFragment.files. The folder is created when it isn't a directory. The static
 * videoFiles list feeds a new ImageStatusAdapter, or the empty layout shows when it stays empty.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import vid.vido.android.R;

public class StatusVideoFragment extends Fragment {
    public ImageStatusAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Static and shared. onCreateView empties it and fills it again.
     */
    public static ArrayList<StatusFile> videoFiles = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.superfragment_whatsappsaver_video, paramViewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleWhatsapp);
        this.emptyView = (LinearLayout) view.findViewById(R.id.rlNoMedia);
        Log.e("whatsapp", "videofragment");
        // Each downloaded file name. A video is flagged as saved when its name appears here.
        ArrayList arrayList = new ArrayList();
        videoFiles.clear();
        // Set when reading the downloaded names fails, which skips the folder scan.
        boolean canBreak = false;

        // These names come from whatever DownloadedStatusFragment loaded last, so saved flags
        // depend on that fragment having run first.
        for (int i = 0; i < DownloadedStatusFragment.files.size(); i++) {
            try {
                arrayList.add(new File(DownloadedStatusFragment.files.get(i).path).getName());
            } catch (NullPointerException e) {
                // A null path skips the whole folder scan, so videoFiles stays empty and the
                // empty view is shown.
                e.printStackTrace();
                canBreak = true;
                break;
            }
        }
        if (!canBreak) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/");
                File[] fileArr;
                if (file.isDirectory()) {
                    fileArr = file.listFiles();
                    if (fileArr != null) {
                        for (int i = 0; i < fileArr.length; i++) {
                            String path = fileArr[i].getAbsolutePath();
                            // The suffix test is case-sensitive, so a name ending in ".MP4" is
                            // skipped.
                            if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
                                if (arrayList.contains(fileArr[i].getName())) {
                                    videoFiles.add(new StatusFile(fileArr[i].getAbsolutePath(), true));
                                } else {
                                    videoFiles.add(new StatusFile(fileArr[i].getAbsolutePath(), false));
                                }
                            }
                        }
                    }
                } else {
                    // When the folder is missing it is created, and the list stays empty, so the
                    // empty layout shows.
                    file.mkdir();
                }
            }
        }
        // The recycler keeps its visibility here and is hidden only in the empty case.
        if (videoFiles.size() > 0) {
            adapter = new ImageStatusAdapter(getContext(), videoFiles);
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            this.recyclerView.setAdapter(adapter);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        return view;
    }
}
