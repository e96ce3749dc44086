/*
 * Glide request listener for a "more apps" row image that hides the row's progress view whether
 * the load succeeds or fails.
 */
package app.mbit.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import vid.vido.android.mbit.activity.MbitMoreAppActivity;

public class ImageLoadListener implements RequestListener<Drawable> {
    /**
     * The row whose progress view is hidden when the load ends.
     */
    public final MbitMoreAppActivity.MoreAppAdapter.ViewHolder holder;

    public ImageLoadListener(MbitMoreAppActivity.MoreAppAdapter photoSlideMoreAppActivity, MbitMoreAppActivity.MoreAppAdapter.ViewHolder myViewHolder) {
        holder = myViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException p0, Object p1, Target<Drawable> p2, boolean p3) {
        holder.progressView.setVisibility(View.GONE);
        // Returning false lets Glide go on with its default failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable p0, Object p1, Target<Drawable> p2, DataSource p3, boolean p4) {
        Drawable drawable = p0;
        holder.progressView.setVisibility(View.GONE);
        // Returning false lets Glide put the drawable into the target as usual.
        return false;
    }
}
