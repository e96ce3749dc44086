package app.home;

import android.view.View;
import android.widget.Toast;

import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Retry on the no-network dialog: once the network is back, the dialog closes and the fragment's
 * view is built again, which starts the category load.
 */
public class RetryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public RetryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (MBITMagicMyApplication.isNetworkAvailable(fragment.activity)) {
            fragment.networkDialog.dismiss();
            fragment.requireFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        } else {
            Toast.makeText(fragment.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }
    }
}
