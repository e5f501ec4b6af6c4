/*
 * Splash screen that races an interstitial ad against a 3-second timer before opening
 * AppMainActivity. onCreate goes fullscreen, bumps a launch counter and other values in shared
 * preferences, starts the ad load, and schedules the timer. If the ad loads first while the screen
 * is active, the timer is cancelled and the ad is shown, and closing it opens the main screen. If
 * the timer fires first, or the activity pauses, interstitialCanceled is set. From then on
 * onResume either shows an already loaded ad or goes straight to the main screen. The flag is
 * shared between the UI thread and the Timer thread.
 */
package com.telvirel.newringtones.englishsong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yojana.AppDataLoaded;
import com.yojana.adsFragments.exitpage_Utils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {

    /***Interstitial***/
    private InterstitialAd interstitial;
    private Timer waitTimer;
    /**
     * This flag is volatile because WaitTimerTask sets it on the Timer's own thread while the UI
     * thread reads it.
     */
    private volatile boolean interstitialCanceled = false;
    boolean backPressed;

    /** Notification**/
    private int notificationCount;

    String mainClass = "com.telvirel.newringtones.englishsong.AppMainActivity";
    private int cnt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // The stored count is read and incremented, so the first launch stores 0 + 1 = 1.
        notificationCount= AppDataLoaded.prefs_Ad.getInt("send_notyification", 0)+1;
        Log.w("srksrk", notificationCount + "");

        AppDataLoaded.editor_Ad.putString("main_class",mainClass);
        AppDataLoaded.editor_Ad.putInt("send_notyification", notificationCount);
        AppDataLoaded.editor_Ad.putString("virsioncode", String.valueOf(2));
        AppDataLoaded.editor_Ad.putString("splash_not", "splash");
        AppDataLoaded.editor_Ad.commit();
        AppDataLoaded.editor_Ad.apply();


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AppDataLoaded.prefs_Ad.getString("admob_intrestial",""));
        interstitial.setAdListener(new InterstitialListener());
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);
        this.waitTimer = new Timer();
        // 3000 ms is the longest the splash waits for the ad before moving on.
        this.waitTimer.schedule(new WaitTimerTask(), 3000);


    }

    @Override
    public void onBackPressed() {
        backPressed=true;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // A cancelled Timer cannot schedule again. After a pause no new timeout runs, and onResume
        // relies on the flag instead.
        this.waitTimer.cancel();
        this.interstitialCanceled = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate, nothing is loaded and the flag is false, so nothing
        // happens yet. After returning from a pause, either the ready ad is shown or the app moves
        // on.
        if(this.interstitial.isLoaded()) {
            this.interstitial.show();
        } else {
            if(this.interstitialCanceled) {
                startMainActivity();
            }
        }
    }
    private void startMainActivity() {

        if (exitpage_Utils.checkInternet(getApplication())) {
            if (AppDataLoaded.prefs_Ad.getString("exit_page", "").equals("0")) {
                startActivity(new Intent(this, AppMainActivity.class));
            } else {
                startActivity(new Intent(this, AppMainActivity.class));
            }
        } else {
                startActivity(new Intent(this, AppMainActivity.class));
            }
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }


    class InterstitialListener extends AdListener {



        @Override

        public void onAdLoaded() {
            // A load that arrives after the timeout or a pause is not shown here. onResume may
            // still show it if the activity comes back.
            if(!interstitialCanceled) {
                waitTimer.cancel();
                interstitial.show();
            }
        }

        @Override

        public void onAdFailedToLoad(int errorCode) {
        }

        @Override

        public void onAdClosed() {
            // The main screen opens once: not here if onResume has already opened it, and the
            // splash is finished here so that onResume does not open it again.
            if (isFinishing()) return;
            if (AppDataLoaded.prefs_Ad.getString("exit_page", "").equals("0")) {
                startActivity(new Intent(WelcomeActivity.this, AppMainActivity.class));
            } else {
                startActivity(new Intent(WelcomeActivity.this, AppMainActivity.class));
            }
            finish();
        }

    }
    class WaitTimerTask extends TimerTask {

        @Override

        public void run() {
            // The flag is set before posting, so an ad load landing meanwhile will not also show
            // the ad. The start itself must run on the UI thread.
            interstitialCanceled = true;
            runOnUiThread(new StartMainRunnable());
        }

        class StartMainRunnable implements Runnable {

            @Override

            public void run() {
                startMainActivity();
            }

        }

    }

}
