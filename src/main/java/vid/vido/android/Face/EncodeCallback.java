/*
 * Receives the end of an asynchronous FFmpeg run started by
 * FaceStatusCreateActivity.runEncodeChain. It prints that command's last output to the log. It
 * then hands the result back by adding two callables to the activity's static mainThreadTasks
 * queue, which taskPoller drains on the activity's handler.
 */
package vid.vido.android.Face;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.ArrayList;

import app.face.thumb.EmptyCallable;

public class EncodeCallback implements ExecuteCallback {
    public final ArrayList commands;
    /**
     * Index of the command to run after this one; runEncodeChain passes the index it started plus
     * one, so a list of one command gives 1.
     */
    public final int nextIndex;
    public final String outputFile;
    public final FaceStatusCreateActivity owner;

    public EncodeCallback(FaceStatusCreateActivity faceStatusCreateActivity, int i, ArrayList arrayList, String str) {
        this.owner = faceStatusCreateActivity;
        this.nextIndex = i;
        this.commands = arrayList;
        this.outputFile = str;
    }

    @Override // com.arthenica.mobileffmpeg.ExecuteCallback
    public void apply(long executionId, int returnCode) {
        Config.printLastCommandOutput(4);

        FaceStatusCreateActivity faceStatusCreateActivity = this.owner;
        FaceStatusCreateActivity.mainThreadTasks.add(new EmptyCallable(faceStatusCreateActivity));
        FaceStatusCreateActivity.mainThreadTasks.add(new EncodeResultTask(this, returnCode));
    }
}
