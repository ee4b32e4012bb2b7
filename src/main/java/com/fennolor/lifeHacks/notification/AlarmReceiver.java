/*
 * Receives both the boot broadcast and the daily alarm broadcast. After a boot it only reschedules
 * the reminder through DailyReminder with itself as the target. Any other broadcast picks a random
 * entry from the contents.json asset, stores its "content" and "id" in default shared preferences
 * under the keys TodayActivity reads, and posts a notification whose tap opens SplashActivity with
 * a "notification" extra.
 */
package com.fennolor.lifeHacks.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.main.ShareHelper;
import app.notification.DailyReminder;
import app.notification.NotificationHelper;

import com.fennolor.lifeHacks.R;
import com.fennolor.lifeHacks.SplashActivity;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class AlarmReceiver extends BroadcastReceiver {
    public String logTag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action, or any action other than boot, falls through to the
        // quote-and-notification path below.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

                Log.d(logTag, "onReceive: BOOT_COMPLETED");
                // Reschedule the daily reminder after a reboot
                DailyReminder.schedule(context, AlarmReceiver.class, 7, 0);
                return;
            }
        }
        NotificationHelper notificationUtils = new NotificationHelper(context);
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // The tapped notification carries the same "notification" extra key that TodayActivity
        // checks to decide where back navigation goes.
        resultIntent.putExtra("notification", "msg");

        try {
            JSONArray jsonArray= new JSONArray(ShareHelper.readAsset(context,"contents.json"));
            int size = jsonArray.length();
            Random quoteRand = new Random();
            // Gives an index from 0 to size-1; for example, 120 entries give 0..119. The asset
            // must hold at least one entry, because nextInt(0) throws IllegalArgumentException,
            // which the JSONException catch does not handle.
            int quoteIndex = quoteRand.nextInt(size);
            String s_quote = jsonArray.getJSONObject(quoteIndex).getString("content");
            int i_quoteId = jsonArray.getJSONObject(quoteIndex).getInt("id");
            Log.e("fact",s_quote+"  "+i_quoteId);
            // The text and id are written with two separate editors, each applied asynchronously;
            // TodayActivity reads both keys back.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("PREF_QUOTE", s_quote);
            editor.apply();
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("PREF_QUOTEID", i_quoteId);
            editor.apply();
            // The notification id is a fresh random int, so a new notification usually does not
            // replace an earlier one. The quote is passed both as the message and as the last
            // argument.
            notificationUtils.showNotification(context, s_quote,
                    "Today's " + context.getResources().getString(R.string.app_name),
                    resultIntent, new Random().nextInt(), s_quote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
