/*
 * Shows up to 100 random database items in a swipeable ViewPager, with buttons to copy, share or
 * toggle the favorite mark of the current page's item. Every action reads
 * viewPager.getCurrentItem() and uses it to index data, so the adapter and data must hold the same
 * items in the same order. The favorite mark is the string "0" or "1". setFav writes the new value
 * to the database and into the in-memory Item, so CheckFav shows the right icon on later page
 * changes without reading the database again. Page selections and favorite toggles both advance
 * the interstitial counter in Constant. A page transformer scales and fades pages by their offset
 * from the centre.
 */
package com.vallario.muslimazkar.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.adapter.RandomAdapter;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;
import com.vallario.muslimazkar.utils.Constant;
import com.vallario.muslimazkar.utils.sFunction;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class FragmentRandom extends Fragment {

    private FloatingActionButton Fav;
    private ImageView Copy, Share;
    private DatabaseHelper db;
    private List<Item> data;
    private View view;
    private RandomAdapter mAdapter;
    private ViewPager viewPager;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_random, container, false );
        db = new DatabaseHelper(getContext());
        db.openDataBase();
        Fav = view.findViewById(R.id.Fav);
        Copy = view.findViewById(R.id.Copy);
        Share = view.findViewById(R.id.Share);
        viewPager = view.findViewById(R.id.viewPager);

        // Requests 100 items; data and the adapter share this list.
        data = db.getRandomItems(100);
        mAdapter = new RandomAdapter(getContext(), data);
        viewPager.setAdapter(mAdapter);

        // The current index is 0 here, so data needs at least one item before this call.
        CheckFav();
        // Attaches the page listener and transformer after the adapter is set.
        EditPgView();

        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFav();
            }
        });

        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text of the item on the page currently shown, not of the page where
                // the tap began.
                sFunction.Copy(getContext(), data.get(viewPager.getCurrentItem()).getItem());
                TastyToast.makeText(getActivity(), "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sFunction.Share(getContext(), data.get(viewPager.getCurrentItem()).getItem());
            }
        });

        loadInter();

        //Initial Admob
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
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

    private void loadInter() {
        String admob_interstitial = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(admob_interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % (Constant.adShow) == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void CheckFav(){
        // matches() tests the whole string, so this is true only for exactly "0". A value that is
        // neither "0" nor "1" leaves the previous icon in place.
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    private void setFav() {
        db = new DatabaseHelper(getContext());
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            // Stores the new mark under the item's id.
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            // Updating the in-memory item keeps CheckFav right when the user swipes back to this
            // page.
            data.get(viewPager.getCurrentItem()).setFav("1");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        // Counts toward the interstitial on every press, including presses that change nothing
        // because the mark is neither "0" nor "1".
        showInter();
    }

    private void EditPgView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CheckFav();
                // Every page selection also advances the shared interstitial counter, so swipes
                // here and category taps elsewhere share one cadence.
                showInter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Gap of 100 pixels between adjacent pages. This also makes transformPos for a neighbour
        // slightly larger than 1 in magnitude.
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                int leftInScreen = page.getLeft();
                // The content width (measured width minus horizontal padding), used as the unit
                // for page offsets.
                int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int height = viewPager.getHeight();

                int paddingLeft = viewPager.getPaddingLeft();

                // Offset of the page from the visible slot, in page widths: 0 when centred and
                // negative to the left. Example: with width 1000, margin 100 and no padding, the
                // right neighbour starts at left 1100. With scrollX 0 that gives (1100 - 0) / 1000
                // = 1.1.
                float transformPos = (float) (leftInScreen - (viewPager.getScrollX() + paddingLeft))
                        / width;

                // Alpha is 0.8 at exactly ±1, 0.9 at ±1.1 and 1.8 at the centre, so it rises on
                // both sides of ±1.
                page.setAlpha(0.8f + (Math.abs(Math.abs(transformPos) - 1)));

                // Integer division gives the lift for a centred page. Example: height 1200 gives
                // -12 pixels.
                int max_translation = -height / 100;
                // A settled neighbour sits at about ±1.1 because of the margin, so it lands in
                // this branch or the last one and is drawn at 70% height.
                if (transformPos < -1) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);
                } else if (transformPos <= 1) {
                    page.setScaleY(1f);
                    // The lift shrinks linearly toward ±1. Example: height 1200 at offset 0.5
                    // gives -12 * 0.5 = -6 pixels.
                    page.setTranslationY(max_translation * (1 - Math.abs(transformPos)));
                } else {
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }

        });

    }
}
