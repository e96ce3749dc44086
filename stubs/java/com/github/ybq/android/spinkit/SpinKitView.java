// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq.android.spinkit, not served by any
// registry): an indeterminate ProgressBar that animates the drawable it is given (DoubleBounce).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
