/*
 * Receives an Integer from an RxJava stream and discards it; the constructor keeps no reference to
 * its argument.
 */
package app.face.thumb;

import io.reactivex.functions.Consumer;
import vid.vido.android.Face.FaceStatusCreateActivity;

public class ResultListener implements Consumer<Integer> {
    public ResultListener(final FaceStatusCreateActivity main) {
    }

    @Override
    public void accept(final Integer o) {
        Integer t = (Integer) o;
    }
}
