// Stand-in for play-services' Task<T> (R8 name c.i.a.c.i.h): b(listener) addOnCompleteListener,
// m() isSuccessful, i() getResult. Listeners run on the main thread, as the real ones do when no
// executor is given. complete(...) does what TaskCompletionSource does in the real library.
package c.i.a.c.i;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h_2<T> {
    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void complete(T result, Exception exception) {
        List<c_2<T>> toCall;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<T> listener : toCall) {
            post(listener);
        }
    }

    public h_2<T> b(c_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public synchronized boolean m() {
        return complete && exception == null;
    }

    public synchronized T i() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    private void post(final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(h_2.this);
            }
        });
    }
}
