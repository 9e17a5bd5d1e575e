package com.vallario.muslimazkar.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.vallario.muslimazkar.activity.MainActivity;
import com.vallario.muslimazkar.data.DatabaseHelper;

/**
 * Receives the daily reminder alarm and posts a notification with a random item's text.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        // The rows come in random order, so the first is a random item; column 3 is its text.
        Cursor cursor = db.getItemNotify();
        try {
            if (cursor.moveToFirst()) {
                NotificationScheduler.showNotification(context, MainActivity.class, cursor.getString(3));
            }
        } finally {
            cursor.close();
            db.close();
        }
    }
}
