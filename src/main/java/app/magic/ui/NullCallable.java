/*
 * A Callable that does nothing and returns null, queued as a placeholder task ahead of real work.
 */
package app.magic.ui;

public final class NullCallable implements java.util.concurrent.Callable<Object> {
    @Override
    public Object call() {
        return null;
    }
}
