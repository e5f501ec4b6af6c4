package com.yojana.adsFragments;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the ad-config library's native ad (not served here): a fragment that shows no ad.
 */
public class NativeAdSampleFragment extends Fragment {
}
