/*
 * Backs a grid of image paths or URLs. Each cell is sized in proportion to the screen from base
 * dimensions given at construction, and Glide fills it asynchronously with a center-cropped image.
 * Items are identified only by position, and getItem returns the position rather than the string.
 */
package app.face.thumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import vid.vido.android.R;

public class ExtraImageAdapter extends BaseAdapter {
    public Context context;
    
    public ArrayList<String> images;

  
    /**
     * Cell size in pixels on a 1080x1920 reference screen; getView rescales both values to the
     * actual display.
     */
    public int baseWidth  = 0, baseHeight = 0;

    public int spacing = 0;
    public LayoutInflater inflater = null;

    public ExtraImageAdapter(Context context1, ArrayList<String> imges , int width, int height, int spacingger) {
        context = context1;
        this.images = imges;
        this.baseWidth  = width;
        this.baseHeight = height;
        this.spacing = spacingger;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are inflated without a parent, so the layout params of the XML root are dropped,
        // and getView sets the container's params itself.
        if (convertView == null)
            vi = inflater.inflate(R.layout.edit_extra_adapter, null);

        ImageView imageView = vi.findViewById(R.id.img1);
        RelativeLayout mainLayout = vi.findViewById(R.id.imglayi);
        // Scale the cell from a 1080x1920 reference screen
        RelativeLayout.LayoutParams params;
        // Example: baseWidth 300 on a screen 720 pixels wide gives 300*720/1080 = 200 px. The
        // multiplication comes before the integer division, so only the final remainder is lost.
        params = new RelativeLayout.LayoutParams(baseWidth * context.getResources().getDisplayMetrics().widthPixels / 1080,
                baseHeight * context.getResources().getDisplayMetrics().heightPixels / 1920);
        // A 20 px top margin on the reference screen, scaled by height the same way: 20 px at 1920
        // high, 15 px at 1440 high.
        params.topMargin = 20 * context.getResources().getDisplayMetrics().heightPixels / 1920;
        mainLayout.setLayoutParams(params);
     
      
            // Glide clears any load still pending on a reused imageView, so a recycled cell
            // doesn't end up showing the previous item's image.
            Glide.with(context).load(images.get(position)).centerCrop().into(imageView);

      
     
        return vi;
    }
}
