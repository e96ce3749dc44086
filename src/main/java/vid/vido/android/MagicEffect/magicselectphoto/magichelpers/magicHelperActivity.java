package vid.vido.android.MagicEffect.magicselectphoto.magichelpers;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.ads.BaseActivity;

/**
 * Base of the gallery screens: asks for storage access (request 1000) and, once it is granted,
 * shows the screen's view and calls requestLoad().
 */
public class magicHelperActivity extends BaseActivity {
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public View view;

    public void setView(View view) {
        this.view = view;
    }

    /** Starts loading the screen's content; the subclasses say what. */
    public void requestLoad() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1000 || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        requestLoad();
    }
}
