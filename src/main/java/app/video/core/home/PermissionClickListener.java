package app.video.core.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Positive button of the permission rationale dialog: asks for the permission again with request
 * code 123, the code the song list handles in onRequestPermissionsResult.
 */
public class PermissionClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Activity activity;
    public final String permission;

    public PermissionClickListener(Context context, Activity activity, String permission) {
        this.context = context;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 123);
    }
}
