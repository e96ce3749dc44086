/*
 * Confirm handler for the file-name dialog. A non-empty name becomes the activity's output file in
 * ActivityNavigator.outputDirectory, and the save is either handed to LYRCMagicBackgroundService
 * or, when the activity is ready, run in the foreground through the pending action and
 * startEncoding; the dialog then closes and the result and control layouts are shown.
 */
package app.lyric.render;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import app.home.ActivityNavigator;
import app.lyrics.ui.LanguageSelectFragment;
import vid.vido.android.Lyrics.LYRCMagicBackgroundService;
import vid.vido.android.Lyrics.LYRCMagicSaveActivity;

public class FileNameConfirmListener implements View.OnClickListener {
    public final LYRCMagicSaveActivity activity;
    public final EditText nameInput;
    public final Dialog dialog;

    public FileNameConfirmListener(LYRCMagicSaveActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty name only sets an error on the field; the dialog stays open because dismissal
        // happens in the else branch.
        if (nameInput.getText().toString() == "" || nameInput.getText().toString() == null ||
                nameInput.getText().toString().equalsIgnoreCase("")) {
            nameInput.setError("Enter Files Name ");
        } else {
            // For example the name "song" gives outputDirectory/song.mp4; an existing file of that
            // name is deleted so the render writes a fresh one.
            activity.outputFile =
                    new File(ActivityNavigator.outputDirectory, nameInput.getText().toString() +
                            ".mp4");
            if (activity.outputFile.exists()) {
                activity.outputFile.delete();
            }
            activity.saveRequested = true;
            // Background path: resets the progress UI, relabels the background button and tells
            // the service to render into outputFile with setSave false.
            if (activity.runInBackground) {
                activity.readyToSave = false;
                activity.progressContainer.setVisibility(View.INVISIBLE);
                activity.backgroundButton.setEnabled(true);
                activity.backgroundButton.setTextColor(-1);
                activity.backgroundButton.setText("Run in Background");
                activity.saveInBackground = false;
                LYRCMagicSaveActivity.statusText.setText("Process Running (2/2) ");
                // Both branches send the same three extras and differ only in starting the service
                // as a foreground service.
                if (activity.isServiceRunning()) {
                    Intent startIntent = new Intent(activity, LYRCMagicBackgroundService.class);
                    startIntent.putExtra("audiopath",  LanguageSelectFragment.categoryUrl);
                    startIntent.putExtra("OutputPath", activity.outputFile);
                    startIntent.putExtra("setSave", activity.saveInBackground);
                    activity.startForegroundService(startIntent);
                } else {
                    Intent startintent = new Intent(activity, LYRCMagicBackgroundService.class);
                    startintent.putExtra("audiopath",LanguageSelectFragment.categoryUrl);
                    startintent.putExtra("OutputPath", activity.outputFile);
                    startintent.putExtra("setSave", activity.saveInBackground);
                    activity.startService(startintent);
                }
            } else if (!(ActivityNavigator.pendingAction == null || LYRCMagicSaveActivity.backgroundRunning
                    || !activity.readyToSave)) {
                // Reached only when a pending action exists, no background render is running and
                // readyToSave is true; otherwise no render starts, yet the dialog still closes.
                try {
                    ActivityNavigator.runPendingAction();

                    activity.encodeDone = true;
                    activity.exportDone = true;
                    activity.shareReady = true;

                    activity.startEncoding();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            dialog.dismiss();
            activity.resultLayout.setVisibility(View.VISIBLE);
            activity.controlsLayout.setVisibility(View.VISIBLE);

        }
    }
}
