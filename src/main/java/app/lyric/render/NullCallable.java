/*
 * A Callable whose call always returns null and does nothing else.
 */
package app.lyric.render;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable<Object> {
    @Override public Object call() {
        return null;
    }
}
