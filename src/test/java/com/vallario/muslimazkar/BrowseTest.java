/*
 * Robolectric tests that walk through browsing, from a category to its items and from an item to
 * the details pager. They also cover the actions on a details page: favourite, copy, share, search
 * and image saving. The helpers build ActivtyItems and DetailsActivity with the same extras the
 * app sends, and category() reads the database directly so that assertions compare the screens
 * with stored rows. Screens.nextStarted returns the next intent the app started, which checks a
 * tap's result without running its target.
 */
package com.vallario.muslimazkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallario.muslimazkar.activity.ActivtyItems;
import com.vallario.muslimazkar.activity.MainActivity;
import com.vallario.muslimazkar.activity.details.DetailsActivity;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The main looper is idled after setup so that the list has laid out its rows before a test
     * looks them up.
     */
    private ActivtyItems items(String categoryId) {
        Intent intent = new Intent(app, ActivtyItems.class).putExtra("CategoryID", categoryId);
        ActivtyItems items = Robolectric.buildActivity(ActivtyItems.class, intent).setup().get();
        Screens.idle();
        return items;
    }

    private DetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Mirrors a tap on an item in category 1: Normal mode, opened at the given pager page.
     */
    private DetailsActivity details(int page) {
        return open(new Intent(app, DetailsActivity.class).putExtra("type", "Normal")
                .putExtra("CategoryID", "1").putExtra("ItemID", page));
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
     * positions used must be within the visible rows.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the category in getItemBy order, the same order the screens use, so list index i
     * matches both row i and page i.
     */
    private List<Item> category(String id) {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBase();
        return db.getItemBy(id);
    }

    @Test
    public void tappingACategoryOpensItsItems() {
        MainActivity main = Screens.main(R.id.nav_category);
        // Row 1 is the second category, whose id the test expects to be "2".
        View category = row(main.findViewById(R.id.Category), 1);
        category.performClick();

        Intent intent = Screens.nextStarted();
        assertEquals(ActivtyItems.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("CategoryID"));
        ActivtyItems items = Robolectric.buildActivity(ActivtyItems.class, intent).setup().get();
        // The items screen takes its title from the CategoryName extra, so it must equal the
        // tapped row's title.
        assertEquals(((TextView) category.findViewById(R.id.Title)).getText(), items.getSupportActionBar().getTitle());
        assertEquals(category("2").size(), ((RecyclerView) items.findViewById(R.id.Items)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnItemOpensDetailsAtThatPageTitledWithItsCategory() {
        row(items("2").findViewById(R.id.Items), 2).performClick();

        Intent intent = Screens.nextStarted();
        assertEquals("Normal", intent.getStringExtra("type"));
        DetailsActivity details = open(intent);
        // A tap on position 2 gives pager page 2, because ActivtyItems sends the adapter position.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(category("2").get(2).getCatName(), ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void favouriteToggledInDetailsAndInAnItemsRowIsStored() {
        // Page 1 is favourited in the details screen, then row 1 is toggled back off in the list
        // and row 3 is toggled on, so the stored flags end as 0 and 1.
        details(1).findViewById(R.id.Fav).performClick();
        RecyclerView rows = items("1").findViewById(R.id.Items);
        row(rows, 1).findViewById(R.id.Fav).performClick();
        row(rows, 3).findViewById(R.id.Fav).performClick();

        List<Item> stored = category("1");
        assertEquals("0", stored.get(1).getFav());
        assertEquals("1", stored.get(3).getFav());
    }

    @Test
    public void copyAndShareActOnThePageInView() {
        DetailsActivity details = details(2);
        String text = category("1").get(2).getItem();

        details.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        details.findViewById(R.id.Share).performClick();
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchPagesThroughPrefixMatchesOnlyAndNoMatchOpensNothing() {
        ActivtyItems items = items("1");
        SearchView search = items.findViewById(R.id.search);
        // The first word of the first item serves as the prefix, and the data gives exactly two
        // items in category 1 that start with it.
        String prefix = category("1").get(0).getItem().split(" ")[0];

        search.setQuery(prefix, true);
        ViewPager pager = open(Screens.nextStarted()).findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        // No item starts with this query, so ActivtyItems shows the no_result toast and starts
        // nothing.
        search.setQuery("nothing starts so", true);
        assertNull(Screens.nextStarted());
        assertEquals(app.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageWithStoragePermissionsWritesAFileUnderThePathFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailsActivity details = details(0);
        shadowOf(details).clickMenuItem(R.id.SaveImg);

        // The saved picture lands in the folder named by R.string.path under external storage, and
        // exactly one file is expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory() + app.getString(R.string.path)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent view = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved[0]), view.getData());
        assertEquals("Photo Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageThatCannotBeWrittenShowsNoSuccess() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file stands where the folder should be, so the picture cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.path)).createNewFile());
        shadowOf(details(0)).clickMenuItem(R.id.SaveImg);
        // No toast at all means the save failed without showing the Photo Saved message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
