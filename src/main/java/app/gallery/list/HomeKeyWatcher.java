package app.gallery.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the listener when Home (or the recent-apps key) closes the system dialogs, which is how a
 * screen learns it is being left. startWatch registers the receiver, stopWatch removes it.
 */
public class HomeKeyWatcher {

    public interface OnHomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public final Context context;
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    public OnHomeKeyListener listener;
    public InnerReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void startWatch() {
        if (receiver == null) {
            receiver = new InnerReceiver();
        }
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null) {
                return;
            }
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onHomeLongPressed();
            }
        }
    }
}
