// Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg): return codes, the statistics
// callback and the last command's output. The commands themselves run in the machine's ffmpeg
// program (see FFmpeg); this class reads its progress lines and feeds the statistics callback.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    /** The ffmpeg program the commands run in; the system property "ffmpeg.path" overrides it. */
    private static final String FFMPEG_PROGRAM = System.getProperty("ffmpeg.path", "ffmpeg");
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastReceivedStatistics;
    private static volatile String lastCommandOutput = "";
    private static final List<Process> running = new ArrayList<>();
    private static final List<Process> cancelled = new ArrayList<>();

    private Config() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = null;
    }

    public static void printLastCommandOutput(int logPriority) {
        String output = lastCommandOutput;
        // Log.println takes at most ~4000 characters per line.
        for (int i = 0; i < output.length(); i += 4000) {
            Log.println(logPriority, TAG, output.substring(i, Math.min(output.length(), i + 4000)));
        }
    }

    /** Runs ffmpeg with these arguments and returns its exit code (RETURN_CODE_CANCEL when cancelled). */
    static int runFFmpeg(long executionId, String[] arguments) {
        // Unlike the library, which runs ffmpeg in-process through its native code, the command
        // runs as a separate ffmpeg program found through ffmpeg.path or the PATH. Its stdin is
        // read from /dev/null and its stderr is merged into the stream that is parsed for
        // progress.
        List<String> command = new ArrayList<>();
        command.add(FFMPEG_PROGRAM);
        command.addAll(Arrays.asList(arguments));
        Log.d(TAG, "Running " + command);
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        builder.redirectErrorStream(true);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            lastCommandOutput = String.valueOf(e);
            Log.e(TAG, "Cannot start ffmpeg", e);
            return 1;
        }
        synchronized (running) {
            running.add(process);
        }
        StringBuilder output = new StringBuilder();
        try {
            readProgress(executionId, process.getInputStream(), output);
            int rc = process.waitFor();
            synchronized (running) {
                running.remove(process);
                if (cancelled.remove(process)) {
                    rc = RETURN_CODE_CANCEL;
                }
            }
            return rc;
        } catch (IOException | InterruptedException e) {
            process.destroy();
            synchronized (running) {
                running.remove(process);
                cancelled.remove(process);
            }
            return RETURN_CODE_CANCEL;
        } finally {
            lastCommandOutput = output.toString();
        }
    }

    static void cancelAll() {
        synchronized (running) {
            for (Process process : running) {
                cancelled.add(process);
                process.destroy();
            }
        }
    }

    /** ffmpeg ends each progress line with '\r' and other lines with '\n'. */
    private static void readProgress(long executionId, InputStream in, StringBuilder output) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                handleLine(executionId, line.toString());
                output.append(line).append('\n');
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        if (line.length() > 0) {
            handleLine(executionId, line.toString());
            output.append(line).append('\n');
        }
    }

    private static void handleLine(long executionId, String line) {
        Matcher frame = FRAME.matcher(line);
        Matcher time = TIME.matcher(line);
        if (!frame.find() || !time.find()) {
            return;
        }
        int frameNumber = Integer.parseInt(frame.group(1));
        String fraction = (time.group(5) + "00").substring(0, 3);
        long ms = ((Long.parseLong(time.group(2)) * 60 + Long.parseLong(time.group(3))) * 60
                + Long.parseLong(time.group(4))) * 1000 + Long.parseLong(fraction);
        if (!time.group(1).isEmpty()) {
            ms = -ms;
        }
        // Only the frame number and time are filled in; the library's Statistics also carries fps,
        // quality, size, bitrate and speed, and none of these exist in this stub.
        Statistics statistics = new Statistics(executionId, frameNumber, (int) ms);
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (Throwable t) {
                // As in the library, an exception thrown by the callback does not stop the encode.
                Log.e(TAG, "Exception thrown inside StatisticsCallback block", t);
            }
        }
    }
}
