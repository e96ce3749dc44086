package app.face.thumb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import vid.vido.android.Face.FaceStatusChooseActivity;
import vid.vido.android.Face.FaceStatusChooseStorageFaceActivity;

public class BitmapLoadTarget extends c.c.a.p.j.c_2 {
    public final FaceStatusChooseActivity.LoadImageTask host;

    public BitmapLoadTarget(final FaceStatusChooseActivity.LoadImageTask host) {
        this.host = host;
    }

    @Override
    public void h(final Drawable placeholder) {

    }

    @Override
    public void b(Object resource, c.c.a.p.k.b_2 transition) {
        final Bitmap result = (Bitmap) resource;

        host.progressDialog.dismiss();
        SharedState.selectedBitmap = result;
        Intent in = new Intent(host.outer, FaceStatusChooseStorageFaceActivity.class);
        host.outer.startActivity(in);
    }

}
