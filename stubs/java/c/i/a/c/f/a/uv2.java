// Stand-in for play-services' Tasks.call(Executor, Callable) (R8 relocated it to c.i.a.c.f.a.uv2.c):
// runs the callable on the executor and gives a Task completed with its result or its exception.
package c.i.a.c.f.a;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;

public final class uv2 {
    private uv2() {
    }

    public static <T> Task<T> c(Executor executor, final Callable<T> callable) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }
}
