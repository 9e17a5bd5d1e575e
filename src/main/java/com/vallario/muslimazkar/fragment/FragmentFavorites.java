/*
 * Lists the items marked as favorites in the database, in one column through FavAdapter, and shows
 * a placeholder when there are none. It also shows a banner ad, which is hidden if no network is
 * reported when the view is created. The list is read once in onCreateView, and the empty check
 * runs right after binding, so both reflect only that snapshot.
 */
package com.vallario.muslimazkar.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.adapter.FavAdapter;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;

import java.util.List;

public class FragmentFavorites extends Fragment {

    private DatabaseHelper db;
    private List<Item> data;
    private View view;
    private RecyclerView List;
    private FavAdapter mAdapter;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Placeholder shown when the favorites list is empty.
     */
    private LinearLayout noResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favorites, container, false );
        db = new DatabaseHelper(getContext());
        db.openDataBase();
        // FavAdapter receives this same list, so the empty check below sees exactly what the
        // adapter shows.
        data = db.getFavorite();
        List = view.findViewById(R.id.List);
        List.setLayoutManager(new GridLayoutManager(getContext(),1));
        List.setHasFixedSize(true);
        List.setNestedScrollingEnabled(false);
        mAdapter = new FavAdapter(getContext(), R.layout.item_fav,data);
        List.setAdapter(mAdapter);
        noResult = view.findViewById(R.id.noResult);
        // Must come after noResult is looked up, since validateItemCount sets its visibility.
        validateItemCount();

        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility is chosen once here; a later change in connectivity does not show or hide the
        // banner.
        CheckAds();
        return view;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void CheckAds() {
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void validateItemCount() {
        // Only the placeholder's visibility changes; the RecyclerView stays visible and simply
        // holds no rows.
        if (data.isEmpty()) {
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
        }
    }
}
