/*
 * Moves from the preview to the main editor once isReady is set, copying the four string extras
 * source_link, icon_link, name and music. Until then, a tap only shows a wait toast.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import vid.vido.android.MagicEffect.magicMainActivity;
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;

public class PreviewNavigateClick implements View.OnClickListener {
    public final magicalPreviewVideoActivity previewActivity;

    public PreviewNavigateClick(magicalPreviewVideoActivity a) {
        previewActivity = a;
    }

    @Override
    public void onClick(View v) {
        magicalPreviewVideoActivity a = previewActivity;
        if (!a.isReady) {
            Toast.makeText(a, "Please waiting..", Toast.LENGTH_SHORT).show();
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
        // Finishing the preview after starting the editor means back from the editor does not
        // return here, unlike PreviewOpenClick.
        a.finish();
    }
}
