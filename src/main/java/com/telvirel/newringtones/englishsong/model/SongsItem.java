package com.telvirel.newringtones.englishsong.model;

import android.content.Context;
import android.net.Uri;

import com.telvirel.newringtones.englishsong.utility.AppSongs;

import java.io.Serializable;

/**
 * One ringtone: its display name, its duration in milliseconds as text (filled in once it has
 * been read) and the entry name of its raw resource.
 */
public class SongsItem implements Serializable {
    public String mSongsName;
    public String mDuration;
    public boolean isPlayingState;
    public int progressValue;
    private String mFileName;

    public SongsItem(String name, String duration, String fileName) {
        this.mSongsName = name;
        this.mDuration = duration;
        this.mFileName = fileName;
    }

    public String getName() {
        return mSongsName;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * The raw ringtones are WAV files, so a copy on storage keeps that extension.
     */
    public String getFileNameWithExt() {
        return mFileName + ".wav";
    }

    /**
     * A duration not read yet ("0" or null) gives 0.
     */
    public long getDurationInSec() {
        // Only null is caught here. A non-numeric text makes parseLong throw
        // NumberFormatException.
        if (mDuration == null) {
            return 0;
        }
        // Integer division truncates, so "2500" gives 2 and anything under "1000" gives 0.
        return Long.parseLong(mDuration) / 1000;
    }

    public int getSongResID(Context context) {
        // getIdentifier returns 0 when no raw entry has this name.
        return context.getResources().getIdentifier(mFileName, "raw", AppSongs.getPackageName(context));
    }

    public Uri getUriBy(Context context) {
        // Device.ringtoneUri builds this same string, and the test media data is keyed on it, so
        // the two forms must stay identical.
        return Uri.parse("android.resource://" + AppSongs.getPackageName(context) + "/raw/" + mFileName);
    }
}
