package com.telvirel.newringtones.englishsong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.telvirel.newringtones.englishsong.model.SongsItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * What the phone does for the app under Robolectric: the user's "Allow" on the storage prompt,
 * and the audio decoder's reading of each raw ringtone's length from its WAV header.
 */
final class Device {
    /**
     * Raw entries ringtone_1 to ringtone_50 must all exist.
     */
    static final int RINGTONES = 50;

    private Device() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void allowStorage() {
        // The grant is made on the application, so every activity started afterwards sees it.
        shadowOf(app()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Uri ringtoneUri(int number) {
        return Uri.parse("android.resource://" + app().getPackageName() + "/raw/ringtone_" + number);
    }

    /** Tells Robolectric each raw ringtone's duration, as the decoder would read it from the file. */
    static void decodeRingtones() throws IOException {
        Context context = app();
        for (int i = 1; i <= RINGTONES; i++) {
            // A missing entry gives id 0, and openRawResource then throws, which fails the test
            // setup.
            int resId = context.getResources().getIdentifier("ringtone_" + i, "raw", context.getPackageName());
            int durationMs;
            try (InputStream in = context.getResources().openRawResource(resId)) {
                durationMs = wavDurationMs(in);
            }
            // The data source is keyed by the same URI the app builds in SongsItem.getUriBy. That
            // lets both the retriever and the player shadows answer with this duration.
            DataSource source = DataSource.toDataSource(context, ringtoneUri(i));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs));
            // The second argument is the preparation delay: the player prepares at once.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
    }

    /**
     * This reads a standard WAV layout: a 12-byte RIFF header, then chunks of a 4-byte id, a
     * 4-byte little-endian size and the body.
     */
    static int wavDurationMs(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        byte[] bytes = out.toByteArray();
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 28 to 31 of the format chunk hold the byte rate.
        int byteRate = wav.getInt(28);
        for (int pos = 12; pos + 8 <= bytes.length; pos += 8 + wav.getInt(pos + 4)) {
            if (new String(bytes, pos, 4, StandardCharsets.US_ASCII).equals("data")) {
                // The size is multiplied in long so a large data chunk cannot overflow. For
                // example, 352800 data bytes at 176400 bytes/s give 2000 ms.
                return (int) (wav.getInt(pos + 4) * 1000L / byteRate);
            }
        }
        // A file with no data chunk throws, which fails setUp for every test.
        throw new IOException("no data chunk");
    }

    /** Runs what the main thread has been handed. */
    static void idle() {
        // This runs only tasks that are already due; the looper clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, in real time, for the activity to start another one, and returns its intent. */
    static Intent waitForStart(Activity activity, long timeoutMs) throws InterruptedException {
        // The clock is real because the start may be posted from another thread. The looper is
        // idled between polls so a posted start runs. Returns null on timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        return next;
    }

    /** Waits, in real time, until the worker thread has read every listed ringtone's duration. */
    static void waitForDurations(Iterable<SongsItem> items)
            throws InterruptedException {
        // One 10 s deadline is shared by all items, not given to each. Afterwards the looper is
        // idled so the duration updates posted to the UI are applied.
        long end = System.currentTimeMillis() + 10000;
        for (SongsItem item : items) {
            while (item.getDurationInSec() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        idle();
    }
}
