package com.vallario.muslimazkar.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the daily reminder's hour, minute and on/off status. The reminder is on until the user
 * turns it off, as the settings screen shows it.
 */
public class getDate {
    private static final String HOUR = "reminder_hour";
    private static final String MIN = "reminder_min";
    private static final String STATUS = "reminder_status";
    private final SharedPreferences prefs;

    public getDate(Context context) {
        prefs = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
    }

    public int get_hour() {
        return prefs.getInt(HOUR, 8);
    }

    public int get_min() {
        return prefs.getInt(MIN, 0);
    }

    public void set_hour(int hour) {
        prefs.edit().putInt(HOUR, hour).apply();
    }

    public void set_min(int min) {
        prefs.edit().putInt(MIN, min).apply();
    }

    public boolean getReminderStatus() {
        return prefs.getBoolean(STATUS, true);
    }

    public void setReminderStatus(boolean status) {
        prefs.edit().putBoolean(STATUS, status).apply();
    }
}
