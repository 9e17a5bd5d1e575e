/*
 * Displays the privacy policy by loading the URL held in a string resource into a WebView, under a
 * toolbar whose up arrow closes the screen.
 */
package com.vallario.muslimazkar.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vallario.muslimazkar.R;

/**
 * Shows the privacy policy page that R.string.PrivacyPolicyURL names.
 */
public class ActivityPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This relies on setSupportActionBar having run first, so that the action bar exists for
        // the back arrow and the title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.privacy_policy);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getResources().getString(R.string.PrivacyPolicyURL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, and finishing returns to whichever
        // screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
