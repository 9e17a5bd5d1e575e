/*
 * Shows one category's items from DatabaseHelper in a list and sends the user on to
 * DetailsActivity. A tapped row opens it in "Normal" mode at that position, and a submitted query
 * opens it in "Search" mode. Both routes build their intent through details(), which adds the mode
 * and the category id that every launch shares. The database is opened once in onCreate and kept
 * in a field, so the search listener reuses it for each query.
 */
package com.vallario.muslimazkar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdsmdg.tastytoast.TastyToast;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.activity.details.DetailsActivity;
import com.vallario.muslimazkar.adapter.ItemsAdapter;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;

import java.util.List;

/**
 * Lists one category's items, started by FragmentCategory with CategoryID and CategoryName. A row
 * opens DetailsActivity at that page; a submitted search opens the category's prefix matches.
 */
public class ActivtyItems extends AppCompatActivity {
    /**
     * Opened in onCreate and reused by the search listener for every submitted query.
     */
    private DatabaseHelper db;
    /**
     * Read from the launching intent and passed on to DetailsActivity, so that it loads the same
     * category.
     */
    private String CategoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        CategoryID = getIntent().getStringExtra("CategoryID");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("CategoryName"));

        db = new DatabaseHelper(this);
        db.openDataBase();
        // The list keeps the rows in the order getItemBy returns them, and the position sent to
        // DetailsActivity indexes into that order.
        List<Item> data = db.getItemBy(CategoryID);

        RecyclerView Items = findViewById(R.id.Items);
        Items.setLayoutManager(new LinearLayoutManager(this));
        ItemsAdapter mAdapter = new ItemsAdapter(this, R.layout.item_items, data);
        Items.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Item item, int pos) {
                Intent intent = details("Normal");
                // Only the adapter position is sent, not the item's id. DetailsActivity pages
                // through the same category, so a tap on position 2 opens its pager at page 2, the
                // third item.
                intent.putExtra("ItemID", pos);
                startActivity(intent);
            }
        });

        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // DetailsActivity needs at least one item, so an empty result opens nothing.
                if (db.getItemSearch(CategoryID, query).isEmpty()) {
                    TastyToast.makeText(ActivtyItems.this, getResources().getString(R.string.no_result), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                } else {
                    // Only the query and the category travel, not the matches found just above.
                    Intent intent = details("Search");
                    intent.putExtra("getQuery", query);
                    startActivity(intent);
                }
                // Returning true marks the submission as handled, so SearchView does not run its
                // own default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so nothing
                // filters while the user types.
                return false;
            }
        });
    }

    /**
     * Every DetailsActivity launch from here carries type and CategoryID, and each caller adds its
     * mode-specific extra afterwards.
     */
    private Intent details(String type) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("CategoryID", CategoryID);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
