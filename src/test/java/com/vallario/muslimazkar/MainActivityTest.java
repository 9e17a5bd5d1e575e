/*
 * Checks that MainActivity opens on the categories fragment and that each bottom navigation item
 * puts its own fragment in the container.
 */
package com.vallario.muslimazkar;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallario.muslimazkar.activity.MainActivity;
import com.vallario.muslimazkar.fragment.FragmentCategory;
import com.vallario.muslimazkar.fragment.FragmentFavorites;
import com.vallario.muslimazkar.fragment.FragmentRandom;
import com.vallario.muslimazkar.fragment.FragmentSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The class of whatever fragment currently occupies R.id.container.
     */
    private static Class<?> shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void startsOnCategoriesAndEachNavigationItemShowsItsFragment() {
        MainActivity main = Screens.launch();
        assertEquals(FragmentCategory.class, shown(main));
        // The two arrays run in parallel, and categories comes last so that returning to it from
        // another screen is tested too.
        int[] items = {R.id.nav_favorites, R.id.nav_random, R.id.nav_settings, R.id.nav_category};
        Class<?>[] fragments = {FragmentFavorites.class, FragmentRandom.class, FragmentSettings.class, FragmentCategory.class};
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Fragment transactions commit asynchronously, so the looper must run before the
            // container is read.
            Screens.idle();
            assertEquals(fragments[i], shown(main));
        }
    }
}
