/*
 * Shows the image statuses found in WhatsApp's .Statuses folder. Each image is flagged as saved
 * when a file of the same name is in DownloadedStatusFragment.files. onCreateView loads and shows
 * the grid at once. onResume checks the permissions in order, requests the first missing one, and
 * reloads only when all are granted. Both paths refill the static statusImages through
 * loadStatusFiles and then build a new ImageStatusAdapter, so saved flags depend on the downloaded
 * list being loaded first.
 */
package k.a.a.status;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import vid.vido.android.R;

public class StatusImageFragment extends Fragment {
    public ImageStatusAdapter adapter;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * Files load in onResume only when every entry here is granted, including both location permissions.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static and shared across instances. loadStatusFiles empties it and fills it again.
     */
    public static ArrayList<StatusFile> statusImages = new ArrayList();

    /**
     * Builds a list of the name of each downloaded file. An image counts as saved when its name is
     * in that list.
     */
    public final void loadStatusFiles() {
        ArrayList arrayList = new ArrayList();
        // Cleared before any early return, so a failure below leaves the list empty or partly
        // filled.
        statusImages.clear();
        int i = 0;
        // Only file names are compared, so any download with the same name as a status counts as
        // saved.
        while (i < DownloadedStatusFragment.files.size()) {
            try {
                arrayList.add(new File(DownloadedStatusFragment.files.get(i).path).getName());
                i++;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }

        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/");
        if (file.isDirectory()) {
            File[] fileArr = file.listFiles();
            if (fileArr != null) {
                i = 0;
                while (i < fileArr.length) {
                    try {
                        String path = fileArr[i].getAbsolutePath();
                        // The suffix test is case-sensitive, so a name ending in ".JPG" is
                        // skipped.
                        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                            if (arrayList.contains(fileArr[i].getName())) {
                                statusImages.add(new StatusFile(fileArr[i].getAbsolutePath(), true));
                            } else {
                                statusImages.add(new StatusFile(fileArr[i].getAbsolutePath(), false));
                            }
                        }
                        i++;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Stays true only when no permission had to be requested.
        boolean Permision_N = true;
        super.onResume();
        Activity activity = getActivity();
        String[] permissionList = this.permissions;
        int length = permissionList.length;
        int index = 0;
        // Requests the first missing permission; the files are only loaded when all are granted
        while (index < length) {
            String permission = permissionList[index];
            try {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
                    index++;
                    continue;
                }
                // Only one permission is requested per resume; the next resume moves on to the one
                // after it.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
            } catch (Exception exception) {
                try {
                    // Below API 23 there are no runtime permissions, so the permission counts as
                    // granted.
                    if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == 0) {
                        continue;
                    }
                    activity.requestPermissions(new String[]{permission}, 0);
                } catch (Exception exception1) {
                    continue;
                }
            }
            // Reached only after a request was sent, so the files aren't loaded on this resume.
            Permision_N = false;
            break;
        }
        if (Permision_N) {
            loadStatusFiles();
            if (statusImages.size() > 0) {
                adapter = new ImageStatusAdapter(getContext(), statusImages);
                this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                this.recyclerView.setAdapter(adapter);
                // Both views are set because onCreateView may already have hidden the recycler.
                this.emptyView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                return;
            }
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.superfragment_whatsappsaver, paramViewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleWhatsapp);
        this.emptyView = (LinearLayout) view.findViewById(R.id.rlNoMedia);
        Log.e("whatsapp", "photofragment");
        // This load runs without a permission check. onResume loads again once every permission is
        // granted.
        loadStatusFiles();
        if (statusImages.size() > 0) {
            adapter = new ImageStatusAdapter(getContext(), statusImages);
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            this.recyclerView.setAdapter(adapter);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

}
