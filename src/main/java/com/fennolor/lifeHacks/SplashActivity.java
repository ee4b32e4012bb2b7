/*
 * Shows a full-screen splash with a progress bar. After 3000 ms it opens MainActivity, or
 * TodayActivity when the launching intent carries a non-empty "notification" extra. It then
 * finishes itself, so pressing back from the next screen does not return to it.
 */
package com.fennolor.lifeHacks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity  {

    public String notificationType;
    public ProgressBar progressbar;
    public Timer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        // Hides the status and navigation bars; with IMMERSIVE_STICKY, a swipe brings them back
        // briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        notificationType = getIntent().getStringExtra("notification");
        progressbar = findViewById(R.id.intro_progress);
        progressbar.setVisibility(View.VISIBLE);
       // The Timer thread cannot touch views, so the navigation is moved back to the UI thread;
       // onDestroy cancels the timer, so it does not fire once the activity has gone.
       (timer = new Timer()).schedule(new TimerTask() {
           @Override
           public void run() {

               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {

                       // isEmpty treats both a missing extra (null) and an empty string as a
                       // normal launch.
                       if (TextUtils.isEmpty(notificationType)) {
                           Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                           SplashActivity.this.startActivity(mainIntent);

                           SplashActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                           SplashActivity.this.finish();
                       } else {
                           Intent todayIntent = new Intent(SplashActivity.this, TodayActivity.class);
                           // The incoming extra's value is not forwarded; TodayActivity always
                           // receives "msg".
                           todayIntent.putExtra("notification", "msg");
                           SplashActivity.this.startActivity(todayIntent);
                           SplashActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                           SplashActivity.this.finish();
                       }

                   }
               });
           }
       }, 3000);

    }

    @Override
    public void onDestroy() {
        // timer is assigned in onCreate, so it is set here; cancelling after the task has already
        // run only ends the timer's thread.
        timer.cancel();
        super.onDestroy();
    }
}
