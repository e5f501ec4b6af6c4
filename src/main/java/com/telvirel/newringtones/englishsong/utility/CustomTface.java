/*
 * Caches typefaces loaded from assets in a static Hashtable keyed by asset path. The check and
 * load run under a lock on the cache, so each path is loaded once; a failed load is logged,
 * returns null and is not cached, so a later call tries again.
 */
package com.telvirel.newringtones.englishsong.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class CustomTface {
  private static final String TAG = "Typefaces";

  private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

  public static Typeface get(Context c, String assetPath) {
    synchronized (cache) {
      if (!cache.containsKey(assetPath)) {
        try {
          Typeface t = Typeface.createFromAsset(c.getAssets(),
              assetPath);
          cache.put(assetPath, t);
        } catch (Exception e) {
          Log.e(TAG, "Could not get typeface '" + assetPath
              + "' because " + e.getMessage());
          return null;
        }
      }
      return cache.get(assetPath);
    }
  }
}
