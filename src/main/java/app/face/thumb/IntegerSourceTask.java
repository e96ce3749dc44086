package app.face.thumb;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.magic.ui.util.FileUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import vid.vido.android.Face.FaceStatusCreateActivity;

/**
 * Runs the extract command: "7z x '&lt;zip&gt;' '-o&lt;folder&gt;' -aoa" unpacks the zip into the folder,
 * overwriting what is there. Emits 0 when done, 1 when the command can't be read or the unzip fails.
 */
public class IntegerSourceTask implements ObservableOnSubscribe<Integer> {
    private static final Pattern EXTRACT = Pattern.compile("7z x '([^']*)' '-o([^']*)'.*");

    public final String label;

    public IntegerSourceTask(
            final FaceStatusCreateActivity main,
            final String label) {
        this.label = label;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        int result = 1;
        Matcher matcher = EXTRACT.matcher(label);
        if (matcher.matches()) {
            try {
                FileUtils.unzip(matcher.group(1), matcher.group(2));
                result = 0;
            } catch (Exception e) {
                Log.e("IntegerSourceTask", label + ": " + e);
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }
}
