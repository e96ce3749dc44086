/*
 * Checks both halves of FavouriteStore against the Robolectric application context: static
 * per-title flags, where marking one title leaves another unmarked, and an instance-saved product
 * list that loads as null before any save and holds the one saved Product afterwards.
 */
package app.face.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavouriteStoreTest {

    @Test
    public void favouritesAreKeptPerTitleAndAsAList() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts unmarked because Robolectric gives each test a fresh application and storage.
        assertFalse(FavouriteStore.isFavourite(context, "Rose"));
        FavouriteStore.setFavourite(context, "Rose", true);
        assertTrue(FavouriteStore.isFavourite(context, "Rose"));
        assertFalse(FavouriteStore.isFavourite(context, "Lily"));

        FavouriteStore store = new FavouriteStore();
        assertNull(store.loadFavourites(context));
        store.saveFavourites(context, new ArrayList<>(Collections.singletonList(new Product())));
        assertEquals(1, store.loadFavourites(context).size());
    }
}
