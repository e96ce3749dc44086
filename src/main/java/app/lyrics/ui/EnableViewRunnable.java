/*
 * Re-enables one view when run; CategoryClickListener posts it to end the lockout on a tapped
 * tile.
 */
package app.lyrics.ui;

import android.view.View;

public class EnableViewRunnable implements Runnable {
    public final View view;

    public EnableViewRunnable(LanguageSelectFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
