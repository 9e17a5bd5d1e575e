/*
 * Drives the settings screen: a daily reminder switch and time picker, privacy policy and
 * store-rating links, a version label, ad consent controls and a banner ad. The reminder hour,
 * minute and on/off state are read and written through getDate. The "SetTime" flag in the default
 * SharedPreferences records that a time has been picked, and decides whether the label shows the
 * stored time or placeholder text. The switch schedules or cancels the reminder through
 * NotificationScheduler. Picking a time is possible only while the reminder is on, and it
 * reschedules the reminder. The consent object is built before its status check. Users located in
 * the EEA get a button that requests consent and shows the result, and for everyone else that
 * button is hidden.
 */
package com.vallario.muslimazkar.fragment;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.activity.ActivityPrivacy;
import com.vallario.muslimazkar.notification.AlarmReceiver;
import com.vallario.muslimazkar.notification.NotificationScheduler;
import com.vallario.muslimazkar.notification.getDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentSettings extends Fragment {

    TextView txt_version;
    LinearLayout Set_Time, Ly_Rate, Ly_policy, Ly_learn;
    ClipboardManager myClipboard;
    /**
     * Source of the stored reminder hour, minute and status, used by the label, the switch and the
     * time picker.
     */
    getDate getDate;
    /**
     * Read once at creation and used only for the first label; later code reads getDate directly.
     */
    int hour, min;
    private View view;
    /**
     * Null until initConsentSDK builds it, which happens before checkConsent uses it.
     */
    private ConsentSDK consentSDK = null;
    private AdView adView;
    TextView messageTxt;

    SwitchCompat reminderSwitch;
    TextView reminder_time;
    TextView reminder_time_label;
    ImageView ic_timer;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false );
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        getDate = new getDate(getContext());
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        Set_Time = view.findViewById(R.id.Set_Time);
        Ly_policy = view.findViewById(R.id.Ly_policy);
        Ly_Rate = view.findViewById(R.id.Ly_Rate);
        txt_version = view.findViewById(R.id.txt_version);

        reminder_time = view.findViewById(R.id.reminder_time);
        reminder_time_label = view.findViewById(R.id.reminder_time_label);
        ic_timer = view.findViewById(R.id.ic_timer);
        reminderSwitch = view.findViewById(R.id.timerSwitch);


        hour = getDate.get_hour();
        min = getDate.get_min();
        // Until a time has been picked, the placeholder string shows even though getDate already
        // returns some hour and minute.
        if (prefs.contains("SetTime")){

            reminder_time.setText(getFormatedTime(hour, min));
        }else {
            reminder_time.setText(getContext().getResources().getString(R.string.time_noti_content));
        }

        // The switch shows the stored status. This runs before the listener is attached, so it
        // triggers no scheduling.
        reminderSwitch.setChecked(getDate.getReminderStatus());

        // The time is dimmed only when the reminder is off; if it is on, the alpha stays at its
        // default.
        if (!getDate.getReminderStatus()) {
            reminder_time.setAlpha(0.4f);
        }

        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The status is saved before scheduling, so the Set_Time check sees the new state
                // on the next tap.
                getDate.setReminderStatus(isChecked);
                if (isChecked) {
                    // Schedules with the time stored in getDate, not with the hour and min fields
                    // read at creation.
                    NotificationScheduler.setReminder(getContext(), AlarmReceiver.class, getDate.get_hour(), getDate.get_min());
                    reminder_time.setAlpha(1f);
                } else {
                    NotificationScheduler.cancelReminder(getContext(), AlarmReceiver.class);
                    reminder_time.setAlpha(0.4f);
                }
            }
        });

        Set_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap on the row does nothing while the reminder is off.
                if (getDate.getReminderStatus()) {
                    showTimePickerDialog(getDate.get_hour(), getDate.get_min());
                }
            }
        });

        Ly_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), ActivityPrivacy.class));
            }
        });

        // The version number is a literal appended to the localized label.
        txt_version.setText(getResources().getString(R.string.version) + " 1.0.0");

        Ly_Rate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The market: scheme opens a store app. If no activity handles it, the catch
                    // falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });


        // Must run before checkConsent, which calls consentSDK.
        initConsentSDK(getActivity());

        // Check if the consent has already been given
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
            }
        });

        messageTxt = view.findViewById(R.id.message);
        if (ConsentSDK.isUserLocationWithinEea(getActivity())) {

            // load text according to consent status
            final String text = ConsentSDK.isConsentPersonalized(getActivity()) ? "Personalize" : "Non-Personalize";

            // set the click listener to consent settings button
            view.findViewById(R.id.consent_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the user's choice to a message: 1 gives "Personalized", 0 gives
                    // "Non-Personalize" and -1 gives the error text. Any other value leaves the
                    // message empty, which clears the label.
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int userPrefers) {
                            String message = "";
                            switch (userPrefers) {
                                case 1:
                                    message = "Personalized";
                                    break;
                                case 0:
                                    message = "Non-Personalize";
                                    break;
                                case -1:
                                    message = "Error accrued";
                                    break;
                                default:
                                    break;
                            }
                            messageTxt.setText(message);
                        }
                    });
                }
            });

            // The initial text shows the stored consent state until a dialog result replaces it.
            messageTxt.setText(text);

        } else {
            messageTxt.setText(getString(R.string.user_not_within_eea_msg));
            // Outside the EEA the consent button is hidden and only the explanatory text remains.
            view.findViewById(R.id.consent_setting_btn).setVisibility(View.GONE);
        }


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

    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(context) // get activity context as param
                .addTestDeviceId("your device id from logcat")
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getResources().getString(R.string.PrivacyPolicyURL)) // add your privacy policy url
                .addPublisherId(getResources().getString(R.string.PublisherID)) // add your admob publisher id
                .build();
    }

    /**
     * Opens a 12-hour picker preset to the given time. On confirmation it saves the time, updates
     * the label, reschedules the reminder and sets the "SetTime" flag.
     */
    private void showTimePickerDialog(final int hour, final int minute) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View header = getLayoutInflater().inflate(R.layout.timepicker_header, null);
        final TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(), R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {


                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        getDate.set_hour(hourOfDay);
                        getDate.set_min( minuteOfHour);

                        reminder_time.setText(getFormatedTime(hourOfDay, minuteOfHour));
                        // Reschedules with the values just saved above.
                        NotificationScheduler.setReminder(getActivity(), AlarmReceiver.class, getDate.get_hour(), getDate.get_min());


                        SharedPreferences.Editor editor = prefs.edit();
                        // From now on onCreateView shows the formatted time instead of the
                        // placeholder.
                        editor.putBoolean("SetTime", true);
                        editor.apply();
                    }
                }, hour,minute,false);

        timePickerDialog.setCustomTitle(header);
        timePickerDialog.show();
    }

    public String getFormatedTime(int hour, int min) {
        // Builds an unpadded string, so 7 and 5 give "7:5". The HH:mm parse still reads this as
        // 07:05, which is then formatted as "07:05 AM" in an English locale.
        String sTime = hour+":"+min;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", getCurrentLocale());
            Date _24HourDt = _24HourSDF.parse(sTime);
            _24HourSDF.applyPattern("hh:mm a");
            sTime = _24HourSDF.format(_24HourDt);

        } catch (Exception e) {
            e.printStackTrace();
            sTime = "";
        }
        return sTime;
    }

    /**
     * Gives the locale that sets the AM/PM marker and digits: the first configured locale on
     * Android N and later, and the single configuration locale before that.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            return getResources().getConfiguration().locale;
        }
    }
}
