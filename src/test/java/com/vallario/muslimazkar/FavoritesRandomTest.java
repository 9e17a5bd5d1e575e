/*
 * Robolectric tests for the favourites and random screens, the interstitial counter and the
 * banner. setUp resets Constant.adCount, because it is static and would otherwise carry counted
 * actions from one test into the next. It also opens the database, which the tests use both to
 * seed favourites and to read back what the screens stored.
 */
package com.vallario.muslimazkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallario.muslimazkar.activity.MainActivity;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;
import com.vallario.muslimazkar.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesRandomTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Constant.adCount = 0;
        db = new DatabaseHelper(app);
        db.openDataBase();
    }

    @Test
    public void favouritesAreListedNewestFirstAndUnfavouritingRemovesTheRowAndTheFlag() {
        // The items with ids 3 and then 9 are flagged, so the newest-first list should show 9 on
        // top and still hold 3 after 9 is unfavourited.
        db.UpdateFav(1, "3");
        db.UpdateFav(1, "9");
        MainActivity main = Screens.main(R.id.nav_favorites);
        RecyclerView list = main.findViewById(R.id.List);
        assertEquals(View.GONE, main.findViewById(R.id.noResult).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(db.getItemBy("3").get(1).getItem(), ((TextView) newest.findViewById(R.id.Text)).getText().toString());

        View fav = newest.findViewById(R.id.Fav);
        fav.performClick();
        // A quick second tap lands while the row is being removed.
        fav.performClick();
        // Despite the double tap, only one row goes and only the tapped item loses its flag.
        assertEquals(1, list.getAdapter().getItemCount());
        List<Item> left = db.getFavorite();
        assertEquals(1, left.size());
        assertEquals("3", left.get(0).getId());
    }

    @Test
    public void noFavouritesShowsTheEmptyPanel() {
        MainActivity main = Screens.main(R.id.nav_favorites);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void randomFavouriteIsStoredForThePageInView() {
        MainActivity main = Screens.main(R.id.nav_random);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        main.findViewById(R.id.Copy).performClick();
        main.findViewById(R.id.Fav).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        List<Item> stored = db.getFavorite();
        assertEquals(1, stored.size());
        // The stored favourite must be the same item whose text was copied from that page.
        assertEquals(clipboard.getPrimaryClip().getItemAt(0).getText().toString(), stored.get(0).getItem());
    }

    @Test
    public void interstitialShowsOnTheThirdCountedActionAndNotBefore() {
        MainActivity main = Screens.main(R.id.nav_random);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // With adCount reset and adShow at 3, this page change is action 1 and the favourite tap
        // is action 2, so no dialog appears yet. The next page change is action 3 and shows the
        // interstitial.
        pager.setCurrentItem(1);
        main.findViewById(R.id.Fav).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        pager.setCurrentItem(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShowsWithANetworkAndHidesWithout() {
        MainActivity main = Screens.main(R.id.nav_favorites);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        // Clearing the active network makes the next launch hide the banner, while the first
        // launch used Robolectric's default connected network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Screens.main(R.id.nav_favorites);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }
}
