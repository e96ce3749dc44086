// Stand-in for Firebase Remote Config's FirebaseRemoteConfig; field b is its background executor.
// There is no Remote Config server: a fetch completes successfully with nothing updated
// (fetchAndActivate gives false) and every key reads as the empty default value.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.tasks.Task;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Executor b;
    volatile FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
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

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        final Task<Void> task = new Task<>();
        b.execute(new Runnable() {
            @Override
            public void run() {
                task.complete(null, null);
            }
        });
        return task;
    }

    /** Nothing was fetched, so nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        final Task<Boolean> task = new Task<>();
        b.execute(new Runnable() {
            @Override
            public void run() {
                task.complete(Boolean.FALSE, null);
            }
        });
        return task;
    }

    /** The default value for a string, "". */
    public String getString(String key) {
        return "";
    }
}
