package app.face.thumb;

import vid.vido.android.Face.FaceStatusCreateActivity;

public class ResultListener implements e.a.i.b_2 {
    public ResultListener(final FaceStatusCreateActivity main) {
    }

    @Override
    public void a(final Object o) {
        Integer t = (Integer) o;
    }
}
