package com.yojana.mylibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad-config library's exit page (not served here). Its exit ads are not shown;
 * opening it closes the app.
 */
public class ExitActivity extends Activity {
    public static int splash_or_not;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
