/*
 * Wraps AlarmManager and NotificationManager for a single daily reminder. setReminder and
 * cancelReminder both build their broadcast PendingIntent through alarmIntent, with the same
 * request code and target class. That way a cancel matches the alarm a set created, and a new set
 * replaces the old one. showNotification works separately: it posts the reminder text and links
 * the notification to an activity.
 */
package com.vallario.muslimazkar.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vallario.muslimazkar.R;

import java.util.Calendar;

/**
 * Schedules the daily reminder alarm and posts its notification.
 */
public class NotificationScheduler {
    /**
     * This one value serves as the alarm's request code, the content intent's request code and the
     * notification id, so a new reminder replaces one that is still showing.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    private static final String CHANNEL_ID = "daily_reminder";

    /**
     * Repeats daily from the next hour:min, today if that is still ahead, else tomorrow.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, min);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Example: at 09:30, a request for 08:00 gives today at 08:00, which is not after now, so
        // the alarm moves to tomorrow at 08:00. A time exactly equal to now also counts as past.
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DATE, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context, cls));
    }

    public static void cancelReminder(Context context, Class<?> cls) {
        PendingIntent pendingIntent = alarmIntent(context, cls);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself, as well as the alarm, drops the system's record of
        // it.
        pendingIntent.cancel();
    }

    private static PendingIntent alarmIntent(Context context, Class<?> cls) {
        return PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE,
                new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the reminder on its own channel; tapping it opens cls.
     */
    public static void showNotification(Context context, Class<?> cls, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward, and creating one again with the
        // same id does not duplicate it, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, cls);
        // NEW_TASK is needed because the PendingIntent can start the activity from outside any
        // task, and CLEAR_TOP brings an already open instance forward instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent open = PendingIntent.getActivity(context, DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(DAILY_REMINDER_REQUEST_CODE, builder.build());
    }
}
