package com.yojana;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad-config library's Application (not served here). It opens the ad prefs that
 * the screens read and write; the ad-config server is not here, so getAdData leaves the stored
 * config as it is.
 */
public class AppDataLoaded extends Application {
    public static SharedPreferences prefs_Ad;
    public static SharedPreferences.Editor editor_Ad;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs_Ad = getSharedPreferences("ad_prefs", MODE_PRIVATE);
        editor_Ad = prefs_Ad.edit();
    }

    public static void getAdData(String url, Activity activity) {
    }
}
