package app.magic.ui.util;

/** Told by VideoMergeTask whether the video was written. */
public interface FinishCallback {
    void onFinish(boolean success);
}
