package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner view (the SDK is not served here); the app only declares fields
 * of this type.
 */
public class AdView {
}
