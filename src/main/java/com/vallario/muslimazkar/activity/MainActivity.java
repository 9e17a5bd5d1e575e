/*
 * Hosts one fragment at a time in R.id.container and swaps it whenever a bottom navigation item is
 * chosen. Each selection builds a fresh fragment and replaces the current one through show(). Any
 * item without its own case falls back to the categories screen. On first creation the categories
 * fragment is placed directly.
 */
package com.vallario.muslimazkar.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.fragment.FragmentCategory;
import com.vallario.muslimazkar.fragment.FragmentFavorites;
import com.vallario.muslimazkar.fragment.FragmentRandom;
import com.vallario.muslimazkar.fragment.FragmentSettings;

/**
 * The launcher: a fragment container under a bottom navigation of the four screens, starting on
 * the categories.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_favorites:
                        return show(new FragmentFavorites());
                    case R.id.nav_random:
                        return show(new FragmentRandom());
                    case R.id.nav_settings:
                        return show(new FragmentSettings());
                    // The categories item and any other id land here, so a new menu entry without
                    // its own case would show categories.
                    default:
                        return show(new FragmentCategory());
                }
            }
        });

        // After recreation the fragment manager restores the previous fragment itself, and placing
        // another here would replace the one the user was on.
        if (savedInstanceState == null) {
            show(new FragmentCategory());
        }
    }

    private boolean show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Returning true lets the navigation view mark the tapped item as selected.
        return true;
    }
}
