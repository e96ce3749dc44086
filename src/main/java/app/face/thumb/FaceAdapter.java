/*
 * Binds a list of Product entries to grid rows. Each row shows a title, a random view count, a
 * Glide-loaded thumbnail with a loading indicator, a favourite icon and an apply button. Taps on
 * the thumbnail and the apply button each play a bounce, then forward an item click to the parent
 * grid. A tap on the favourite icon plays a bounce, then toggles the stored favourite. Favourite
 * state is read from FavouriteStore by title on every bind, and FavouriteToggleRunnable loads its
 * new icon into the shared holder field.
 */
package app.face.thumb;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import pl.droidsonroids.gif.GifImageView;
import vid.vido.android.R;

public class FaceAdapter extends BaseAdapter {
    public Context context;

    /**
     * The caller's list, held by reference; FavouriteToggleRunnable sets the favourite field on
     * its entries.
     */
    public ArrayList<Product> items;
    /**
     * Holder of the row bound most recently by getView, replaced on every call.
     */
    public FaceAdapter.ViewHolder holder = null;

    

 
    /**
     * Instance used by FavouriteToggleRunnable for the saved JSON list; the per-title flags go
     * through FavouriteStore's static methods.
     */
    public FavouriteStore favouriteStore;
   
    /**
     * Leaves context, items and favouriteStore null; they must be assigned before the adapter
     * serves any view.
     */
    public FaceAdapter()  {
    }
 
    public FaceAdapter(Context context1,   ArrayList<Product> items1) {
        this.context = context1;
        this.items = items1;
        LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        favouriteStore = new FavouriteStore();
     
    }
     

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once, then cached in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.edit_selectv_adapter, null);

            holder.titleText = convertView.findViewById(R.id.txttitle);
        
           
            holder.favouriteIcon = convertView.findViewById(R.id.imgfavourite);
            holder.mainImage = convertView.findViewById(R.id.mainimage);
            
            holder.loadingView = convertView.findViewById(R.id.loading_view);
            holder.applyButton = convertView.findViewById(R.id.btnapply);
            holder.viewsText = convertView.findViewById(R.id.txtviews);
           
            holder.layoutContainer = convertView.findViewById(R.id.imglayi);

            convertView.setTag(holder);
        } else {
            holder = (FaceAdapter.ViewHolder) convertView.getTag();
        }

   Random rand=new Random();
// The view count shown is random, 100 to 999 from nextInt(900)+100. It is drawn again on every
// bind, so it changes as rows scroll back into view.
int  viewcounter=rand.nextInt(900)+100;

        holder.viewsText.setText(String.valueOf(viewcounter)+".k");

        Product s = this.items.get(position);
        holder.titleText.setText(s.title);
       
        // The loading indicator is shown on every bind and hidden only once the thumbnail is
        // ready.
        holder.loadingView.setVisibility(View.VISIBLE);

        Log.d("facefrag", "getview ");

            // The Glide callbacks capture this row's holder in a final local, because the holder
            // field may point at another row by the time they run.
            final ViewHolder rowHolder = holder;
            RequestManager imageLoader = Glide.with(context);
            // The thumbnail path is thumb with .png appended, so thumb holds the location without
            // its extension.
            RequestBuilder<Drawable> request = imageLoader.load(s.thumb + ".png");

            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean firstResource) {
                    rowHolder.loadingView.setVisibility(View.VISIBLE);
                  
                    Log.d("facefrag", "onload ");
                 
                    // Returning false in both callbacks lets Glide carry on as usual and handle
                    // the target itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
                    rowHolder.loadingView.setVisibility(View.GONE);
                    Log.d("facefrag", "onready ");
                  
                    return false;
                }

            };
            request.listener(requestListener);
            request.into(holder.mainImage);
        
            // Clips drawing to the view's outline, which by default follows the shape of its
            // background.
            holder.mainImage.setClipToOutline(true);
        
        holder.layoutContainer.setClipToOutline(true);
            // Listeners are created on every bind so that they carry the current position even
            // when the row view is recycled.
            holder.mainImage.setOnClickListener(new BounceClickListener(this, position, parent));
      
        RequestManager requestManager;
        int iconRes;
        // The stored flag is keyed by title, not id.
        if (FavouriteStore.isFavourite(context, items.get(position).title)) {
            requestManager = Glide.with(context);
            iconRes = R.drawable.ic_favourite;
        } else {
            requestManager = Glide.with(context);
            iconRes = R.drawable.ic_unfavourite;
        }

        requestManager.load(iconRes).into(holder.favouriteIcon);

      
          
            holder.applyButton.setOnClickListener(new ApplyClickListener(this, parent, position));
        

        
      
        
        // The toggle reads the stored flag again when it runs, so it does not depend on the icon
        // shown here.
        holder.favouriteIcon.setOnClickListener(new FavouriteClickListener(this, position));

        return convertView;
    } 

 

   

  


    /**
     * Views of one row, found once at inflation and stored as that row's tag.
     */
    public class ViewHolder {
    
    public TextView titleText;
        public ImageView mainImage;
      public GifImageView loadingView;
        public Button applyButton;
        
        public RelativeLayout layoutContainer;
        public ImageView favouriteIcon;
        public TextView viewsText;
    }
}
