/*
 * Receives the result of a Glide bitmap load for FaceStatusChooseActivity.LoadImageTask. Success
 * and failure both dismiss the task's progress dialog. On success it stores the bitmap in
 * SharedState.selectedBitmap and then opens FaceStatusChooseStorageFaceActivity, which can read
 * the bitmap from there. Clearing the load does nothing.
 */
package app.face.thumb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import vid.vido.android.Face.FaceStatusChooseActivity;
import vid.vido.android.Face.FaceStatusChooseStorageFaceActivity;

public class BitmapLoadTarget extends CustomTarget<Bitmap> {
    public final FaceStatusChooseActivity.LoadImageTask host;

    public BitmapLoadTarget(final FaceStatusChooseActivity.LoadImageTask host) {
        this.host = host;
    }

    @Override
    public void onLoadCleared(final Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        host.progressDialog.dismiss();
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        final Bitmap result = resource;

        host.progressDialog.dismiss();
        // Stored before startActivity, so the next screen finds the bitmap in place.
        SharedState.selectedBitmap = result;
        Intent in = new Intent(host.outer, FaceStatusChooseStorageFaceActivity.class);
        host.outer.startActivity(in);
    }

}
