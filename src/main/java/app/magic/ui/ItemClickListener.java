/*
 * Click handler bound to one position of the effect grid. It reads the VideoInfo at that position
 * from the fragment's items and opens the preview activity with its fields as intent extras. An
 * item whose id is "color" gets a connection toast instead, and positions past the end of the list
 * are ignored.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;

public class ItemClickListener implements View.OnClickListener {
    /**
     * Items are reached through adapter.fragment, so the current contents of the fragment's list
     * are read at click time, not at bind time.
     */
    public final MagicEffectFragment.EffectAdapter adapter;
    public final int position;


    @Override
    public void onClick(View v) {
        // Guards against a position bound before items was cleared and refilled with fewer
        // entries.
        if (this.position < this.adapter.fragment.items.size()) {
            if (!this.adapter.fragment.items.get(this.position).id.equals("color")) {
                String sourceLink = this.adapter.fragment.items.get(this.position).id;
                // infoPath is set only when name is not "1" and video.mp4 exists in the item's zip
                // path; otherwise it stays empty.
                String infoPath = "";
                if (!this.adapter.fragment.items.get(this.position).name.equals("1")) {
                    if (FileUtils.exists((PathUtils.getZipPath(this.adapter.fragment.items.get(this.position).id)) + "/video.mp4")) {
                        infoPath = PathUtils.getZipPath(this.adapter.fragment.items.get(this.position).id) + "/infor.txt";
                    }
                }
                Intent intentC = new Intent(this.adapter.fragment.getActivity(), magicalPreviewVideoActivity.class);
                // The extra keys differ from the field names: download carries path, like carries
                // album, source_link carries id, icon_link carries url, name carries thumbnail,
                // and music carries date.
                intentC.putExtra("download", this.adapter.fragment.items.get(this.position).path);
                intentC.putExtra("like", this.adapter.fragment.items.get(this.position).album);
                intentC.putExtra("source_link", this.adapter.fragment.items.get(this.position).id);
                intentC.putExtra("icon_link", this.adapter.fragment.items.get(this.position).url);
                intentC.putExtra("name", this.adapter.fragment.items.get(this.position).thumbnail);
                intentC.putExtra("music", this.adapter.fragment.items.get(position).date);
                this.adapter.fragment.startActivity(intentC);
            } else {
                Toast.makeText(this.adapter.fragment.getActivity(), "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ItemClickListener(MagicEffectFragment.EffectAdapter effectAdapter, int i) {
        this.adapter = effectAdapter;
        this.position = i;
    }
}
