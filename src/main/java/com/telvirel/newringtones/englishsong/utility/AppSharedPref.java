/*
 * Reads and writes typed values in one private SharedPreferences file. Every setter writes
 * synchronously through commit, so a read right after a set sees the new value. Lists are stored
 * as JSON text through the string accessors.
 */
package com.telvirel.newringtones.englishsong.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's own settings, kept in one SharedPreferences file. Lists are stored as a JSON array,
 * so their order is kept.
 */
public class AppSharedPref {
    private static final String PREF_NAME = "AppSongsPref";
    private SharedPreferences sharedPreferences;

    public AppSharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getValue_string(String key) {
        // A missing key reads as the empty string, just as a missing int reads as 0, so callers
        // cannot tell an unset key from one stored with that value.
        return sharedPreferences.getString(key, "");
    }

    public void setValue_string(String key, String value) {
        // commit blocks until the write is done, and its boolean result is dropped.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public int getValue_int(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void setValue_int(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public boolean getValue_bool(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setValue_bool(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public long getValue_long(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void setValue_long(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public ArrayList<String> getValue_list(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // An absent key defaults to "[]", which gives an empty list.
            JSONArray array = new JSONArray(sharedPreferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setValue_list(String key, ArrayList<String> list) {
        // The list is kept under the same key as plain string text, so getValue_string on that key
        // returns the array text, e.g. ["a","b"].
        setValue_string(key, new JSONArray(list).toString());
    }
}
