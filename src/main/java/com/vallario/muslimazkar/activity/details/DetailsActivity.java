/*
 * Shows the items of one category, or of a search within one category, as swipeable pages and lets
 * the user favourite, copy, share or save a picture of the current page. onCreate loads the list
 * from DatabaseHelper and hands the same list to a DetailsAdapter for the ViewPager. Every button
 * then works on the item at viewPager.getCurrentItem(). The favourite flag lives both in the
 * database and in the in-memory Item, and setFav updates both so that CheckFav can redraw the icon
 * from the list alone. Page changes and favourite toggles also advance a shared interstitial
 * counter, and the banner is shown only while a network is available.
 */
package com.vallario.muslimazkar.activity.details;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.adapter.DetailsAdapter;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;
import com.vallario.muslimazkar.utils.Constant;
import com.vallario.muslimazkar.utils.sFunction;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class DetailsActivity extends AppCompatActivity {
    private DatabaseHelper db;
    private DetailsAdapter mAdapter;
    /**
     * Items shown by the pager; the same list object is given to the adapter, so flag changes made
     * here are seen by both.
     */
    private List<Item> data;

    private ViewPager viewPager;
    private FloatingActionButton Fav;
    private ImageView Share, Copy;
    private TextView ToolbarTitle;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    /**
     * Holds the "type" extra; "Normal" selects a plain category listing, and any other value
     * selects a search.
     */
    private String Mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        setupToolbar();

        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Full screen is only requested up to API 22; newer versions keep the status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        db = new DatabaseHelper(this);

        db.openDataBase();

        // The launching intent must carry extras with a "type" key; a missing bundle or key makes
        // these calls throw.
        Mode = getIntent().getExtras().getString("type");

        if (Mode.equals("Normal")) {
            data = db.getItemDetails(getIntent().getExtras().getString("CategoryID"));
        } else{
            data = db.getItemSearch(getIntent().getExtras().getString("CategoryID"),
                                    getIntent().getExtras().getString("getQuery"));
        }

        Fav = findViewById(R.id.Fav);
        Share = findViewById(R.id.Share);
        Copy = findViewById(R.id.Copy);

        viewPager = findViewById(R.id.viewPager);

        // The adapter is not set yet, so getCurrentItem() returns 0 and the title comes from the
        // first item; the list must hold at least one item.
        ToolbarTitle.setText(data.get(viewPager.getCurrentItem()).getCatName());

        mAdapter = new DetailsAdapter(this, data);
        viewPager.setAdapter(mAdapter);
        // The "ItemID" extra is used as a page index into the loaded list, not looked up as an id.
        // It must be applied after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("ItemID"));

        // Needed because the page listener that also calls CheckFav is only registered afterwards
        // in EditPgView, so the jump above did not trigger it.
        CheckFav();
        EditPgView();

        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFav();
            }
        });

        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sFunction.Copy(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());
                TastyToast.makeText(getApplication(), "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sFunction.Share(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());
            }
        });

        // The interstitial is requested once per activity; showInter shows it later only if this
        // load has completed.
        loadInter();

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        // The banner request was sent even when offline; CheckAds only decides whether the view
        // takes up space.
        CheckAds();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * The icon follows the current item's flag string; a value other than "0" or "1" leaves the
     * icon as it was.
     */
    private void CheckFav() {
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    /**
     * Toggles the current item's flag. It writes the new value to the database, mirrors it into
     * the list so CheckFav and later toggles read it, shows a toast, and counts as one
     * interstitial event.
     */
    private void setFav() {
        db = new DatabaseHelper(this);

        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");
            TastyToast.makeText(getApplication(), getResources().getString(R.string.addFav) , TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            TastyToast.makeText(getApplication(), getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        showInter();
    }

    /**
     * Registers the page listener and the page animation; onCreate calls this once, and each extra
     * call would add another listener.
     */
    private void EditPgView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Swiping to another page refreshes the heart icon and counts as one interstitial
                // event.
                CheckFav();
                showInter();
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Usable page width, excluding the pager's horizontal padding.
                int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
                        - viewPager.getPaddingRight();
                int height = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();

                // Page offset measured in page widths from the left content edge: 0 for the page
                // in view, -1 one page to the left, 1 one page to the right.
                float transformPos = (float) (page.getLeft() - (viewPager.getScrollX() + paddingLeft))
                        / width;

                // Opacity is 0.8 plus the distance of |pos| from 1. A centred page gets 1.8, a
                // neighbour exactly one page away gets 0.8, and a page at 0.5 gets 1.3.
                page.setAlpha(0.8f + Math.abs(Math.abs(transformPos) - 1.0f));

                // Integer division of the negated height; a 1500-pixel pager gives -15, the
                // largest upward lift in pixels.
                int max = -height / 100;

                // Pages more than one width away are squashed to 70% height and are not lifted.
                if (transformPos < -1.0f) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);
                } else if (transformPos <= 1.0f) {
                    page.setScaleY(1f);
                    page.setTranslationY(max * (1.0f - Math.abs(transformPos)));
                } else {
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }
        });
    }

    /**
     * Captures the Ly layout through the drawing cache and saves it under the external storage
     * root plus R.string.path. Every failure is swallowed and only logged; the result tells
     * whether the file was written.
     */
    public boolean onScreenshot() {
        boolean saved = false;
        try {
            LinearLayout Ly = findViewById(R.id.Ly);
            Ly.setDrawingCacheEnabled(true);
            // Copies the cached drawing so the bitmap survives the cache being disabled on the
            // next line.
            Bitmap bitmap = Bitmap.createBitmap(Ly.getDrawingCache());
            Ly.setDrawingCacheEnabled(false);
            File imageDirectory = Environment.getExternalStorageDirectory();
            // The R.string.path text is appended directly to the storage root path, so that text
            // must supply its own leading separator.
            File newDirectory = new File(imageDirectory.getAbsolutePath() + getResources().getString(R.string.path));
            newDirectory.mkdirs();

            // The file name is "Pic", a random number from 0 to 99998, then "1.png"; for example,
            // n = 42 gives Pic421.png.
            int n = new Random().nextInt(99999);

            File imageFile = new File(newDirectory, "Pic" + n + "1.png");
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Set before the viewer is launched, so if openScreenshot fails, the failure is caught
            // and the method still returns true.
            saved = true;

            openScreenshot(imageFile);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Asks any app that handles images to display the saved file through a file: URI.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Requests both storage permissions before saving; the screenshot runs only when both are
     * granted, and its toast only when the file was written.
     */
    private void CheckPerm() {
        // onSameThread makes Dexter deliver the listener callbacks on the calling thread, here the
        // UI thread that handled the menu tap.
        Dexter.withActivity(DetailsActivity.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // The && short-circuits, so no screenshot is attempted unless both
                        // permissions are granted.
                        if (report.areAllPermissionsGranted() && DetailsActivity.this.onScreenshot()) {
                            TastyToast.makeText(getApplication(), "Photo Saved" , TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        }

                        // Permanently denied permissions can no longer be requested in a dialog,
                        // so the user is pointed to the app settings instead.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any explanation to the user.
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();
    }

    /**
     * Explains a permanent denial and offers to open this app's settings page; both buttons close
     * the dialog first.
     */
    private void showDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Hides the banner when there is no network so no empty ad space is left, and shows it
     * otherwise.
     */
    private void CheckAds() {
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        String admobInterId = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(DetailsActivity.this);
        mInterstitialAd.setAdUnitId(admobInterId);
        AdRequest interRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(interRequest);
    }

    /**
     * adCount lives on Constant, not on this activity, so the count persists beyond one instance.
     * With adShow of 3, the ad is shown on the 3rd, 6th and 9th event, and only if it has finished
     * loading; otherwise that turn passes without an ad.
     */
    private void showInter() {
        Constant.adCount++;
        if ((Constant.adCount % Constant.adShow == 0)) {
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the icon from the in-memory flag and rechecks the network each time the screen
        // returns to the foreground.
        CheckFav();
        CheckAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Saving a picture goes through the permission check first.
            case R.id.SaveImg:
                CheckPerm();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Both handled cases still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
