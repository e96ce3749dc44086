package app.mbit.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.c.a.l.m.r;

import vid.vido.android.mbit.activity.MbitMoreAppActivity;

/**
 * Hides a list item's progress view when its image load ends. The adapter argument is not kept.
 */
public class ImageLoadListener implements c.c.a.p.f_2 {
    public final MbitMoreAppActivity.MoreAppAdapter.ViewHolder holder;

    public ImageLoadListener(MbitMoreAppActivity.MoreAppAdapter photoSlideMoreAppActivity, MbitMoreAppActivity.MoreAppAdapter.ViewHolder myViewHolder) {
        holder = myViewHolder;
    }

    /**
     * Both outcomes hide the progress view, failure here and success below, and both return false.
     */
    @Override
    public boolean k(r p0, Object p1, c.c.a.p.j.i_2 p2, boolean p3) {
        holder.progressView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean d(Object p0, Object p1, c.c.a.p.j.i_2 p2, c.c.a.l.a_2 p3, boolean p4) {
        Drawable drawable = (Drawable) p0;
        holder.progressView.setVisibility(View.GONE);
        return false;
    }
}
