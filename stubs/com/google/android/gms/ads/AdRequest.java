package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (the SDK is not served here). It carries nothing: there is
 * no ad service to send it to.
 */
public class AdRequest {

    public static class Builder {
        /**
         * The device id is ignored here; the SDK's builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
