package app.mbit.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Objects;

import vid.vido.android.mbit.activity.MbitMoreAppActivity;
import common.util.text.helper.StringUtils;

public final class MoreAppClickListener implements android.view.View.OnClickListener {
    
    public MoreAppClickListener(MbitMoreAppActivity.MoreAppAdapter mbitMoreAppActivity, int i) {
        host = mbitMoreAppActivity;
        // Indexes host.apps and is read at click time, so the list must still hold this index when
        // the row is clicked.
        position = i;
    }

    @Override
    public final void onClick(View view) {
        MbitMoreAppActivity.MoreAppAdapter mbitMoreAppActivity = host;
        int i = position;
        
        Objects.requireNonNull(mbitMoreAppActivity);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("market://details?id=").append(mbitMoreAppActivity.apps.get(i).getPackageName()).toString()));
            mbitMoreAppActivity.owner.startActivity(intent);
        }
        catch(ActivityNotFoundException notfoundexception) {
            // Only ActivityNotFoundException triggers this fallback; an error from the web intent
            // is not caught here.
            mbitMoreAppActivity.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(StringUtils.builderOf("http://play.google.com/store/apps/details?id=").append(mbitMoreAppActivity.apps.get(i).getPackageName()).toString())));
        }
    }

    public final MbitMoreAppActivity.MoreAppAdapter host;
    public final int position;
}
