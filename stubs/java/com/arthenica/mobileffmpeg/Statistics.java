// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg): one progress report of a
// running ffmpeg, read from its "frame=... time=..." progress lines.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final long executionId;
    private final int videoFrameNumber;
    private final int time;

    public Statistics(long executionId, int videoFrameNumber, int time) {
        this.executionId = executionId;
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Position reached in the output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
