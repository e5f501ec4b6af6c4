package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the SDK is not served here). The stand-in never loads an ad,
 * so it never calls these.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
