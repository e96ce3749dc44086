// Stand-in for Android-Video-Trimmer's VideoTrimmerView (com.iknow.android.view, not served by any
// registry): shows and plays the video it is given. r() (R8's name, kept as the app calls it) gives
// the path of that video; setMaxDuration keeps the longest trim length in seconds.
package com.iknow.android.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VideoTrimmerView extends FrameLayout {
    private final VideoView videoView;
    private Uri sourceUri;
    private int maxDuration;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri videoURI) {
        sourceUri = videoURI;
        videoView.setVideoURI(videoURI);
        videoView.start();
    }

    /** Longest trim length, in seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** Path of the video the view holds. */
    public String r() {
        return sourceUri == null ? null : sourceUri.getPath();
    }
}
