/*
 * Flips the favourite state of the product at the listener's position once the bounce has played.
 * It keeps several records in step: the product's favourite field in the adapter's list, the JSON
 * list saved through FavouriteStore, the static in-memory list and the per-title flag. The flag is
 * read first to choose the direction and written last. The runnable then loads the new icon into
 * the adapter's shared holder and asks the adapter to rebind, so rows redraw from the stored
 * flags.
 */
package app.face.thumb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import vid.vido.android.R;

public class FavouriteToggleRunnable implements Runnable {
    public final FavouriteClickListener listener;

    public FavouriteToggleRunnable(FavouriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FaceAdapter adapter = listener.adapter;
        int position = listener.position;
        Product product;
        boolean favourite;
        RequestManager requestManager;
        int iconRes;
        // The stored per-title flag, not product.favourite, decides the direction; if the two
        // disagree, the flag wins.
        if (!FavouriteStore.isFavourite(adapter.context, adapter.items.get(position).title)) {
            // It's off, switch it on
            product = adapter.items.get(position);
            favourite = true;
            product.favourite = true;
            adapter.items.set(position, product);
            FavouriteStore favouriteStore = adapter.favouriteStore;
            Context context = adapter.context;
            Product current = adapter.items.get(position);
            // Turning a favourite on appends to the saved list without checking for an entry with
            // the same id.
            ArrayList<Product> favouriteList = favouriteStore.loadFavourites(context);
            if (favouriteList == null) {
                // Doesn't exist
                favouriteList = new ArrayList<>();
                favouriteList.add(current);
            } else {
                favouriteList.add(current);
            }

            favouriteStore.saveFavourites(context, favouriteList);
            // The in-memory list receives the same object that the adapter holds.
            FavouriteStore.favourites.add(product);

            requestManager = Glide.with(adapter.context);
            iconRes = R.drawable.ic_favourite;


        } else {
            // It's on, switch it off
            product = adapter.items.get(position);
            favourite = false;
            product.favourite = false;
            adapter.items.set(position, product);
            // remove relies on Product.equals, which compares only id, so the first in-memory
            // entry with this id is removed even if it is a different instance.
            FavouriteStore.favourites.remove(product);

            FavouriteStore favouriteStore = adapter.favouriteStore;
            Context context = adapter.context;
            Product current = adapter.items.get(position);
            ArrayList<Product> favouriteList = favouriteStore.loadFavourites(context);
            // With no saved list there is nothing to remove, and nothing is saved.
            if (favouriteList != null) {
                // Saved entries come back from JSON as new objects, so they are matched by id, and
                // every entry with that id is removed.
                Iterator<Product> iterator = favouriteList.iterator();
                while (iterator.hasNext()) {
                    Product currentProduct = iterator.next();

                    if (currentProduct.id == current.id) {
                        iterator.remove();
                    }
                }
                favouriteStore.saveFavourites(context, favouriteList);

            }

            requestManager = Glide.with(adapter.context);
            iconRes = R.drawable.ic_unfavourite;

        }

        // Update the favourite icon
        requestManager.load(iconRes).into(adapter.holder.favouriteIcon);

       
        // The flag is written under the title, the same key that isFavourite reads on the next
        // toggle and on every bind.
        FavouriteStore.setFavourite(adapter.context, adapter.items.get(position).title, favourite);
        

        // Trigger the adapter to match the state of the favourites list
        adapter.notifyDataSetChanged();
    }

}
