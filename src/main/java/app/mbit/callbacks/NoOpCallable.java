/*
 * A Callable that does nothing and returns null; the maker queues it ahead of the encode result
 * handler.
 */
package app.mbit.callbacks;

import java.util.concurrent.Callable;

import vid.vido.android.mbit.activity.MBITMagicMakerActivity;

public class NoOpCallable implements Callable<Object> {
    public NoOpCallable(MBITMagicMakerActivity activity) {
    }

    @Override
    public Object call() {
        return null;
    }
}
