package app.face.thumb;

import vid.vido.android.Face.FaceStatusCreateActivity;

public class IntegerSourceTask implements e.a.c_2<Integer> {
    public final String label;

    public IntegerSourceTask(
            final FaceStatusCreateActivity main,
            final String label) {
        this.label = label;
    }


}
