/*
 * Checks the daily reminder. MainActivity and the boot broadcast both schedule a repeating
 * AlarmManager broadcast to AlarmReceiver. DailyReminder.schedule picks the next 07:00 in local
 * time, and the receiver stores a tip from contents.json in the default preferences and posts a
 * notification that opens the splash. assertNextSevenFrom changes the default time zone to fake
 * the local hour, so tearDown puts back the zone saved at construction.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import app.main.ShareHelper;
import app.notification.DailyReminder;

import com.fennolor.lifeHacks.notification.AlarmReceiver;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily 07:00 alarm, its rescheduling on boot, and the tip it stores and posts. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test is built, so tearDown can restore it after assertNextSevenFrom replaces
     * the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        Screens.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** The alarm is a daily broadcast to AlarmReceiver at 07:00:00 local, within the next 24 h. */
    private void assertDailyAtSeven(ShadowAlarmManager.ScheduledAlarm alarm) {
        long now = System.currentTimeMillis();
        // The trigger must be in the future, but no more than a day away.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 24 * HOUR);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        // All three fields are never negative, so a sum of zero means each is zero.
        assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainScreenSchedulesTheDailyAlarmAndBootReschedulesIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertDailyAtSeven(alarm());

        // Clears the scheduled alarms, so the alarm found after the boot broadcast must come from
        // the broadcast.
        ShadowAlarmManager.reset();
        assertNull(alarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertDailyAtSeven(alarm());
    }

    /** Local time set to hour:00 now by the default time zone; the alarm must come after hoursAway. */
    private void assertNextSevenFrom(int hour, long hoursAway) {
        long now = System.currentTimeMillis();
        // Picks the offset that makes local time exactly hour:00 at now. For hour 6 and a UTC time
        // of day of 10:00, floorMod gives 20 h.
        long offset = Math.floorMod(hour * HOUR - now, 24 * HOUR);
        // Offsets of 12 h or more are moved down by a day, so 20 h becomes -4 h, giving UTC-4 and
        // a local time of 06:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 12 * HOUR ? offset - 24 * HOUR : offset), "test"));
        DailyReminder.schedule(app, AlarmReceiver.class, 7, 0);
        // The trigger must be exact: 06:00 gives now plus 1 h, and 08:00 gives now plus 23 h.
        assertEquals(now + hoursAway * HOUR, alarm().getTriggerAtMs());
    }

    @Test
    public void beforeSevenTheAlarmIsTodayAfterSevenTomorrow() {
        assertNextSevenFrom(6, 1);
        assertNextSevenFrom(8, 23);
    }

    @Test
    public void alarmStoresARandomTipAndPostsItsNotification() throws JSONException {
        // An explicit broadcast to the receiver stands in for the alarm firing.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String tip = prefs.getString("PREF_QUOTE", null);
        JSONArray contents = new JSONArray(ShareHelper.readAsset(app, "contents.json"));
        boolean paired = false;
        // Passes only if a single entry has both the stored text and the stored id, so a tip and
        // id taken from different entries fail.
        for (int i = 0; i < contents.length(); i++) {
            paired |= contents.getJSONObject(i).getString("content").equals(tip)
                    && contents.getJSONObject(i).getInt("id") == prefs.getInt("PREF_QUOTEID", -1);
        }
        assertTrue("stored tip and id are an entry of contents.json", paired);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel must exist before notifications can be posted on Android O and
        // later.
        assertNotNull(nm.getNotificationChannel("textchannel"));
        StatusBarNotification[] posted = shadowOf(nm).getActiveNotifications();
        assertEquals(1, posted.length);
        assertEquals("NewMessage", posted[0].getTag());
        Notification n = posted[0].getNotification();
        assertEquals("Today's Life Hacks", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(tip, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
        PendingIntent open = n.contentIntent;
        assertTrue(shadowOf(open).isActivity());
        Intent splash = shadowOf(open).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The "msg" extra is the one that makes the splash open Today, as LaunchTest shows.
        assertEquals("msg", splash.getStringExtra("notification"));
    }
}
