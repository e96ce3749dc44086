/*
 * A Callable that ignores its constructor argument and returns null when called.
 */
package app.home;

import java.util.concurrent.Callable;

import vid.vido.android.Boo.BooMakerMVActivity;

public class EmptyCallable implements Callable<Object> {
    public EmptyCallable(BooMakerMVActivity activity) {

    }

    @Override
    public Object call() {
        return null;
    }
}
