package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicGalleryActivity;

public final class GalleryBackClick implements View.OnClickListener {
    public final magicGalleryActivity galleryActivity;

    @Override
    public final void onClick(View v) {
        magicGalleryActivity act = galleryActivity;
        // 4 is View.INVISIBLE. When the album list is hidden, back returns to it from the image
        // grid. Otherwise the activity goes back.
        if (act.albumList == null || act.albumList.getVisibility() != 4) {
            act.getOnBackPressedDispatcher().onBackPressed();
        } else {
            act.albumList.setVisibility(View.VISIBLE);
            act.imageGrid.setVisibility(View.INVISIBLE);
            act.titleText.setText("Select Photo");
        }
    }

    public GalleryBackClick(magicGalleryActivity a) {
        this.galleryActivity = a;
    }
}
