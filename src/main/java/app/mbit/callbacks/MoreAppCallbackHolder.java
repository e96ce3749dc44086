package app.mbit.callbacks;

import vid.vido.android.mbit.activity.MbitMoreAppActivity;

/**
 * Only keeps the activity reference and declares no methods of its own.
 */
public class MoreAppCallbackHolder implements c.b.e.b_2 {
    public final MbitMoreAppActivity activity;

    public MoreAppCallbackHolder(MbitMoreAppActivity mbitMoreAppActivity) {
        activity = mbitMoreAppActivity;
    }
}
