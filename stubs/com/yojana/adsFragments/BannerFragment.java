package com.yojana.adsFragments;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the ad-config library's banner (not served here): a fragment that shows no ad.
 */
public class BannerFragment extends Fragment {
}
