/*
 * Builds two command argument arrays and hands them to the main activity's runCommandChain,
 * starting at index 0, with add_audio.mp4 as the final output. The first cuts the current video to
 * the trim length; the second combines that cut with the chosen music.
 */
package app.magic.ui;

import android.view.View;

import java.util.ArrayList;

import app.home.ActivityNavigator;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magicMainActivity;

public class ReplaceMusicClick implements View.OnClickListener {
    public final magicMainActivity mainActivity;

    public ReplaceMusicClick(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onClick(View v) {
        mainActivity.deleteMusicIcon.setVisibility(View.GONE);
        mainActivity.audioNameText.setText("Replace music");

        String inputVideo = PathUtils.getVideoPath();
        String trimTemp = PathUtils.getFilePath("trim_audio.mp4");
        String outputTemp = PathUtils.getFilePath("add_audio.mp4");
        String audioInput = PathUtils.getAudioPath(EditorState.musicPath);

        StringBuilder sb = new StringBuilder();
        // The duration is written in seconds. For example, trimDurationMs of 15000 becomes 15.0,
        // so the first step takes 0 to 15 s of the video into trim_audio.mp4 with -c copy.
        sb.append("-ss 0:0:0 -i ").append(inputVideo).append(" -t ").append((float) EditorState.trimDurationMs / 1_000f).append(" -c copy ");
        sb.append(trimTemp);
        String cmdTrim = sb.toString();
        // -shortest ends the output at the shorter of the two inputs, so music longer than the
        // trimmed video is cut to the video's length.
        String[] mergeArgs = {"-i", trimTemp, "-i", audioInput, "-codec", "copy", "-shortest", "-s",
                EditorState.outputWidth + "x" + EditorState.outputHeight, outputTemp};

        // The first step's string is split on spaces into its argument array; the second step is
        // already an array.
        String[] trimArgs = cmdTrim.split(" ");

        ArrayList<String[]> tasks = new ArrayList<>();
        tasks.add(trimArgs);
        tasks.add(mergeArgs);

        if (!mainActivity.isFinishing())
            ActivityNavigator.showProgress(mainActivity, "Creating..");

        mainActivity.runCommandChain(0, tasks, outputTemp);
    }
}
