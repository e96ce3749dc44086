/*
 * A Callable whose call always returns null; the constructor ignores its activity argument.
 */
package app.face.thumb;

import java.util.concurrent.Callable;

import vid.vido.android.Face.FaceStatusCreateActivity;

public class EmptyCallable implements Callable<Object> {
    public EmptyCallable(final FaceStatusCreateActivity main) {
    }

    @Override
    public Object call() {
        return null;
    }
}
