/*
 * Handles one FFmpeg result after taskPoller takes it off the queue. A return code of 0 marks the
 * owner's encode as successful. When the finished command was the last in the list, it opens
 * FaceShareActivity with the output path, then asks the owner to continue the chain at the next
 * index. Any other code clears the success flags and logs the code.
 */
package vid.vido.android.Face;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.Callable;

import app.face.thumb.BitmapUtils;
import app.face.thumb.SharedState;

public class EncodeResultTask implements Callable<Object> {
    public final EncodeCallback callback;
    public final int returnCode;

    public EncodeResultTask(EncodeCallback callback2, int returnCode2) {
        this.callback = callback2;
        this.returnCode = returnCode2;
    }

    @Override
    public Object call() {
        String message;
        if (this.returnCode == 0) {
            try {
                this.callback.owner.encodeSucceeded = true;
                // nextIndex already points past the finished command, so for the one-command lists
                // the activity builds, 1 == size() and the share screen opens.
                if (this.callback.nextIndex == this.callback.commands.size()) {
                    // Clearing hasFace keeps the activity's onDestroy from deleting the finished
                    // output file.
                    SharedState.hasFace = false;
                    if (this.callback.owner.encodeSucceeded) {
                        try {
                            Log.d("qpqpqpqpcmd5", this.callback.outputFile);
                            Intent intent = new Intent(this.callback.owner.getApplicationContext(), FaceShareActivity.class);
                            intent.putExtra("android.intent.extra.TEXT", this.callback.outputFile);
                            intent.putExtra("backFromGallery", false);
                            this.callback.owner.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(this.callback.owner, "Cant Play video", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        BitmapUtils.deleteRecursive(new File(this.callback.outputFile));
                        Toast.makeText(this.callback.owner, "Can not make video", Toast.LENGTH_SHORT).show();
                    }
                }
                this.callback.owner.runEncodeChain(this.callback.nextIndex, this.callback.commands, this.callback.outputFile);
                return null;
            } catch (Exception e2) {
                e2.getMessage();
                message = String.valueOf(e2.getMessage());
            }
        } else {
            // A failed run also clears hasFace, so onDestroy leaves the output path in place.
            SharedState.hasFace = false;
            this.callback.owner.encodeSucceeded = false;
            message = String.format("Encode failed with rc=%d.", new Object[]{Integer.valueOf(this.returnCode)});
        }

        // Exception messages and failure text both go only to this debug log; no message reaches
        // the user from here.
        Log.d("BackGround", message);

        return null;
    }
}
