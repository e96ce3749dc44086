// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (R8 name c.i.c.x.g): c() getInstance,
// field b its background executor, a(long) fetch, b() fetchAndActivate, d(key) getString.
// There is no Remote Config server: a fetch completes successfully with nothing updated
// (fetchAndActivate gives false) and every key reads as the empty default value.
package c.i.c.x;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.tasks.Task;

public final class g_2 {
    private static g_2 instance;

    public final Executor b;
    volatile l settings;

    private g_2() {
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "remote-config");
                thread.setDaemon(true);
                return thread;
            }
        });
        b = executor;
    }

    public static synchronized g_2 c() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** fetch(minimumFetchIntervalInSeconds) */
    public Task<Void> a(long minimumFetchIntervalInSeconds) {
        final Task<Void> task = new Task<>();
        b.execute(new Runnable() {
            @Override
            public void run() {
                task.complete(null, null);
            }
        });
        return task;
    }

    /** fetchAndActivate(): nothing was fetched, so nothing is activated. */
    public Task<Boolean> b() {
        final Task<Boolean> task = new Task<>();
        b.execute(new Runnable() {
            @Override
            public void run() {
                task.complete(Boolean.FALSE, null);
            }
        });
        return task;
    }

    /** getString(key): the default value for a string, "". */
    public String d(String key) {
        return "";
    }
}
