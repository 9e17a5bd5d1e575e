// Stand-in for the ad consent library, which no registry here serves: the user is in the EEA when
// the device's country is one of its members; the consent form is a plain dialog with the two
// choices, and the choice is stored on the device.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");
    private static final String PERSONALIZED = "personalized";
    private final Context context;

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public interface ConsentStatusCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int userPrefers);
    }

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each of these four builder setters ignores its argument in this stub and only returns
         * the builder, unlike the real library, which keeps each value for its later calls.
         */
        public Builder addTestDeviceId(String deviceId) {
            return this;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(isUserLocationWithinEea(context));
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** Answers 1 for personalised ads, 0 for non-personalised ones. */
    public void requestConsent(ConsentStatusCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("May the ads you see be personalized?")
                .setPositiveButton("Personalized", (dialog, which) -> store(callback, true))
                .setNegativeButton("Non-Personalized", (dialog, which) -> store(callback, false))
                .show();
    }

    private void store(ConsentStatusCallback callback, boolean personalized) {
        prefs(context).edit().putBoolean(PERSONALIZED, personalized).apply();
        callback.onResult(true, personalized ? 1 : 0);
    }

    public static boolean isConsentPersonalized(Context context) {
        return prefs(context).getBoolean(PERSONALIZED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }
}
