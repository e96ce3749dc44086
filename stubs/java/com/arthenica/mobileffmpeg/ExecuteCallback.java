// Stand-in for mobile-ffmpeg's ExecuteCallback (com.arthenica.mobileffmpeg, not served by any registry).
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
