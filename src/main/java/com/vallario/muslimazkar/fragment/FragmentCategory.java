/*
 * Shows the database's categories in a one-column list and opens the item screen for a tapped
 * category, passing its id and name as the "CategoryID" and "CategoryName" extras. onCreateView
 * opens the database and reads the list once. It binds the list through CategoryAdapter with this
 * fragment as the click listener, then starts loading an interstitial and a banner ad. Each tap
 * advances the counter in Constant, which FragmentRandom also advances, and the interstitial
 * appears only on some taps. The banner is hidden if no network is reported when the view is
 * created.
 */
package com.vallario.muslimazkar.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.activity.ActivtyItems;
import com.vallario.muslimazkar.adapter.CategoryAdapter;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Category;
import com.vallario.muslimazkar.utils.Constant;
import com.vallario.muslimazkar.utils.ItemClickListener;

import java.util.List;

public class FragmentCategory extends Fragment implements ItemClickListener {

    private DatabaseHelper db;
    /**
     * Snapshot read in onCreateView; onClick indexes it by adapter position, so it must hold the
     * same items in the same order as the adapter.
     */
    private List<Category> data;
    private View view;
    private RecyclerView Category;
    private CategoryAdapter mAdapter;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_category, container, false );
        db = new DatabaseHelper(getContext());
        db.openDataBase();
        // Read once per view creation, so database changes show only after the view is rebuilt.
        data = db.getCategory();

        Category = view.findViewById(R.id.Category);
        // A span count of 1 makes the grid a single column.
        Category.setLayoutManager(new GridLayoutManager(getContext(),1));
        Category.setHasFixedSize(true);
        Category.setNestedScrollingEnabled(false);
        mAdapter = new CategoryAdapter(getContext(), R.layout.item_category,data);
        Category.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        // Runs before a click can arrive, because showInter calls mInterstitialAd without a null
        // check.
        loadInter();
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner request above is sent even when offline; only its visibility depends on this
        // connectivity check.
        CheckAds();
        return view;
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(getContext(), ActivtyItems.class);
        intent.putExtra("CategoryID", data.get(position).getId());
        intent.putExtra("CategoryName", data.get(position).getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Runs after startActivity, so the counter advances on every tap whether or not an ad
        // shows.
        showInter();
    }

    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives false; a network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void CheckAds() {
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    //Interstitial ad
    private void loadInter() {
        String admob_interstitial = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(admob_interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInter() {
        Constant.adCount++;
        // Example with adShow 3: taps 3, 6 and 9 show the ad if it has loaded. If it is not loaded
        // at count 3, that turn is skipped and the next chance is count 6.
        if (Constant.adCount % (Constant.adShow) == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
