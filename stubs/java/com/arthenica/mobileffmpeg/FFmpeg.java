// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica.mobileffmpeg): hands the argument array to the
// machine's ffmpeg program (Debian's /usr/bin/ffmpeg) and gives back its exit code. executeAsync
// runs it on a background thread and calls the callback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIdCounter = new AtomicLong(3000);
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mobile-ffmpeg");
            thread.setDaemon(true);
            return thread;
        }
    });

    private FFmpeg() {
    }

    public static int execute(String[] arguments) {
        // The command goes through Config.runFFmpeg, so it starts an outside ffmpeg process rather
        // than the library's in-process native ffmpeg.
        return Config.runFFmpeg(executionIdCounter.incrementAndGet(), arguments);
    }

    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = executionIdCounter.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int returnCode = Config.runFFmpeg(executionId, arguments);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (executeCallback != null) {
                            executeCallback.apply(executionId, returnCode);
                        } else {
                            Log.d(Config.TAG, "Execution " + executionId + " ended with rc " + returnCode);
                        }
                    }
                });
            }
        });
        return executionId;
    }

    public static void cancel() {
        Config.cancelAll();
    }
}
