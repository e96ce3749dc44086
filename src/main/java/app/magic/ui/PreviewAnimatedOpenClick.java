/*
 * Bounces the tapped view. Once the preview activity's isReady flag is set, it starts the main
 * editor with the same source_link, icon_link, name and music extras the preview was started with.
 * The preview stays open, unlike PreviewNavigateClick, which also finishes it.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import vid.vido.android.MagicEffect.magicMainActivity;
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;
import vid.vido.android.R;

public final class PreviewAnimatedOpenClick implements View.OnClickListener {
    public final magicalPreviewVideoActivity previewActivity;

    @Override
    public final void onClick(View v) {
        magicalPreviewVideoActivity a = previewActivity;
        v.startAnimation(AnimationUtils.loadAnimation(a, R.anim.anim_bounce));
        // The bounce plays before this check, so the user sees it even when the tap only produces
        // the wait toast.
        if (!a.isReady) {
            Toast.makeText(a, "Please wait..", Toast.LENGTH_SHORT).show();
            return;
        }
        String source = a.getIntent().getStringExtra("source_link");
        String icon = a.getIntent().getStringExtra("icon_link");
        String name = a.getIntent().getStringExtra("name");
        String music = a.getIntent().getStringExtra("music");
        Intent intent = new Intent(a, magicMainActivity.class);
        intent.putExtra("source_link", source);
        intent.putExtra("icon_link", icon);
        intent.putExtra("name", name);
        intent.putExtra("music", music);
        a.startActivity(intent);
    }

    public PreviewAnimatedOpenClick(magicalPreviewVideoActivity a) {
        this.previewActivity = a;
    }
}
