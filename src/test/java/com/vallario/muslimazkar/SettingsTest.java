/*
 * Robolectric tests for the settings screen and the reminder behind it. The switch and the time
 * picker schedule or cancel the daily alarm, the alarm receiver posts a notification, and the
 * policy, rate and consent entries do what they show. The alarm manager shadow is kept in a field
 * so the reminder tests can read back what NotificationScheduler handed to the system.
 */
package com.vallario.muslimazkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.vallario.muslimazkar.activity.ActivityPrivacy;
import com.vallario.muslimazkar.activity.MainActivity;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;
import com.vallario.muslimazkar.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Checks that the next scheduled alarm repeats daily, targets AlarmReceiver and fires at
     * hour:min local time strictly in the future. This holds whether setReminder chose today or
     * tomorrow.
     */
    private void assertDailyAlarmAt(int hour, int min) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(min, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void switchOffCancelsTheAlarmAndOnSchedulesItAtTheStoredTime() {
        SwitchCompat reminder = Screens.main(R.id.nav_settings).findViewById(R.id.timerSwitch);
        // Starting from the default on state, turning the switch off must leave no alarm, and
        // turning it on reschedules at the stored default of 8:00.
        reminder.setChecked(false);
        assertNull(alarms.getNextScheduledAlarm());
        reminder.setChecked(true);
        assertDailyAlarmAt(8, 0);
        reminder.setChecked(false);
        assertNull(alarms.getNextScheduledAlarm());
        // A fresh settings screen reads the switch back from the stored status, so the off setting
        // persists.
        reminder = Screens.main(R.id.nav_settings).findViewById(R.id.timerSwitch);
        assertFalse(reminder.isChecked());
    }

    @Test
    public void pickingATimeShowsItAndSchedulesTheAlarm() {
        MainActivity main = Screens.main(R.id.nav_settings);
        main.findViewById(R.id.Set_Time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 is picked so the 12-hour display reads 02:05 PM, which checks both the hour
        // conversion and the zero padding.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("02:05 PM", ((TextView) main.findViewById(R.id.reminder_time)).getText().toString());
        assertDailyAlarmAt(14, 5);
    }

    @Test
    public void alarmPostsANotificationWithAnItemThatOpensTheApp() {
        // The receiver is called directly with an empty intent, and it reads only the database.
        new AlarmReceiver().onReceive(app, new Intent());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        List<String> texts = new ArrayList<>();
        // The posted item is random, so its text is only checked to appear among the items that
        // getRandomItems(-1) returns.
        for (Item item : new DatabaseHelper(app).getRandomItems(-1)) {
            texts.add(item.getItem());
        }
        assertTrue(texts.contains(posted.get(0).extras.getString(Notification.EXTRA_TEXT)));
        // The tap target is MainActivity because AlarmReceiver passes that class to
        // showNotification.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void policyOpensThePrivacyPage() {
        Screens.main(R.id.nav_settings).findViewById(R.id.Ly_policy).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(ActivityPrivacy.class.getName(), intent.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(ActivityPrivacy.class, intent).setup().get().findViewById(R.id.webView);
        // The shadow WebView records the URL instead of fetching it.
        assertEquals(app.getString(R.string.PrivacyPolicyURL), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateOpensTheStoreForTheApp() {
        Screens.main(R.id.nav_settings).findViewById(R.id.Ly_Rate).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from the package name.
        assertEquals("market://details?id=com.vallario.muslimazkar", intent.getDataString());
    }

    @Test
    public void outsideTheEeaNoConsentIsAsked() {
        MainActivity main = Screens.main(R.id.nav_settings);
        assertEquals(app.getString(R.string.user_not_within_eea_msg), ((TextView) main.findViewById(R.id.message)).getText().toString());
        // Under the default locale the device counts as outside the EEA, so the consent button
        // stays hidden.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.consent_setting_btn).getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheEeaTheConsentChoiceShows() {
        // A German locale places the device in the EEA, where the message reads Non-Personalize
        // until the user agrees in the dialog.
        MainActivity main = Screens.main(R.id.nav_settings);
        TextView message = main.findViewById(R.id.message);
        assertEquals("Non-Personalize", message.getText().toString());

        main.findViewById(R.id.consent_setting_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The message is read after the looper runs, so the posted update has applied.
        Screens.idle();
        assertEquals("Personalized", message.getText().toString());
    }
}
