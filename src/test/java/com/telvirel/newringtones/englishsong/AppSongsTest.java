/*
 * Pins the exact results of AppSongs' static helpers under Robolectric, each test calling them
 * with the application context. Preference checks rely on each test starting with unset values.
 * File checks work inside a JUnit temporary folder that is removed after each test.
 */
package com.telvirel.newringtones.englishsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvirel.newringtones.englishsong.utility.AppSongs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The rules the jobs rest on: AppSongs' stored settings, its time and progress arithmetic, and its
 * file helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSongsTest {
    /**
     * The application context comes from Device, and settings written through it last only for the
     * current test.
     */
    private final Context context = Device.app();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void prefsHelpersStoreAndReadBack() {
        // A language that was never saved reads back as null.
        assertNull(AppSongs.getSavedLanguageOption(context));
        AppSongs.saveLanguageOption(context, "en");
        assertEquals("en", AppSongs.getSavedLanguageOption(context));

        AppSongs.saveSoundItemIndex(context, 7);
        assertEquals(7, AppSongs.getSoundItemIndex(context));

        AppSongs.saveTimerStartTime(context, "10:30");
        assertEquals("10:30", AppSongs.getTimerStartTime(context));
        // The time text and the time in milliseconds are stored apart: saving "10:30" leaves the
        // millisecond value at its default of 0.
        assertEquals(0L, AppSongs.getTimerStartTimeInMillis(context));
        AppSongs.saveTimerStartTimeInMillis(context, 1234567890123L);
        assertEquals(1234567890123L, AppSongs.getTimerStartTimeInMillis(context));

        // A first launch is reported until it is explicitly cleared.
        assertTrue(AppSongs.isFirstTimeLaunch(context));
        AppSongs.setFirstTimeLaunch(context, false);
        assertFalse(AppSongs.isFirstTimeLaunch(context));
    }

    @Test
    public void favouritesToggleAndKeepTheirOrder() {
        AppSongs.saveFavItem(context, "ringtone_9");
        AppSongs.saveFavItem(context, "ringtone_2");
        AppSongs.saveFavItem(context, "ringtone_5");
        assertEquals(Arrays.asList("ringtone_9", "ringtone_2", "ringtone_5"), AppSongs.getFavItemList(context));

        // Saving an item that is already listed removes it, and the remaining entries keep their
        // insertion order.
        AppSongs.saveFavItem(context, "ringtone_2");
        assertFalse(AppSongs.isFavItem(context, "ringtone_2"));
        assertEquals(Arrays.asList("ringtone_9", "ringtone_5"), AppSongs.getFavItemList(context));
    }

    @Test
    public void rateAppAnswersTrueEveryEleventhCallUntilDone() {
        // Every call counts. The first ten return false, the eleventh returns true, and the
        // twelfth is false again.
        for (int i = 0; i < 10; i++) {
            assertFalse(AppSongs.isRateAppOption(context));
        }
        assertTrue(AppSongs.isRateAppOption(context));
        assertFalse(AppSongs.isRateAppOption(context));

        // Once the prompt is marked done, no call returns true; twelve calls cover more than one
        // full cycle.
        AppSongs.setRateAppOptionDone(context);
        for (int i = 0; i < 12; i++) {
            assertFalse(AppSongs.isRateAppOption(context));
        }
    }

    @Test
    public void durationsAreSplitIntoHoursMinutesAndSeconds() {
        // Under an hour the text is mm:ss, and from an hour on it is hh:mm:ss; e.g. 3725 s is 1 h
        // 2 min 5 s, giving 01:02:05. 90000 s is 25 h, yet it gives 01:00:00, so the hours wrap
        // past a day.
        assertEquals("00:00", AppSongs.getDurationBreakdown(0));
        assertEquals("01:02:05", AppSongs.getDurationBreakdown(3725));
        assertEquals("01:00:00", AppSongs.getDurationBreakdown(90000));
        assertThrows(IllegalArgumentException.class, () -> AppSongs.getDurationBreakdown(-1));

        assertEquals("2 mins 5 secs", AppSongs.getDurationBreakdownInText(125));
        assertEquals("1 hours 2 mins 5 secs", AppSongs.getDurationBreakdownInText(3725));
        assertThrows(IllegalArgumentException.class, () -> AppSongs.getDurationBreakdownInText(-1));

        // The short form drops leading zeros: 125 s gives 2:05, and 3725 s gives 1:02:05.
        assertEquals("2:05", AppSongs.makeShortTimeString(context, 125));
        assertEquals("1:02:05", AppSongs.makeShortTimeString(context, 3725));
    }

    @Test
    public void progressWorksInWholeSeconds() {
        // Both times are cut to whole seconds first: 5500 ms and 10000 ms become 5 s and 10 s,
        // which gives 50.
        assertEquals(50, AppSongs.getProgressPercentage(5500, 10000));
        // A total under a second divides by zero.
        assertEquals(0, AppSongs.getProgressPercentage(500, 900));
        // Here 1500 ms over 900 ms becomes 1 s over 0 s, and the result is Integer.MAX_VALUE,
        // while 0 s over 0 s above gives 0.
        assertEquals(Integer.MAX_VALUE, AppSongs.getProgressPercentage(1500, 900));

        // 50 percent of 9999 ms: the total is cut to 9 s, half of that is 4.5 s, only the whole 4
        // s is kept, so the result is 4000 ms.
        assertEquals(4000, AppSongs.progressToTimer(50, 9999));
    }

    @Test
    public void timerIntervalsMatchTheirValuesInSeconds() {
        // Picker index i maps to these seconds: 2, 10, 15, 20, 30 and 45 minutes, then 1 to 5
        // hours.
        int[] seconds = {120, 600, 900, 1200, 1800, 2700, 3600, 7200, 10800, 14400, 18000};
        assertEquals(seconds.length, AppSongs.getTimerIntervalList().size());
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(seconds[i], AppSongs.getTimerValueBy(i));
        }
        // An index outside 0..10 gives 10.
        assertEquals(10, AppSongs.getTimerValueBy(11));
        assertEquals(10, AppSongs.getTimerValueBy(-1));
    }

    @Test
    public void nonEmptyDirectoriesAreDeletedDepthFirst() throws Exception {
        File dir = folder.newFolder("tones");
        new File(dir, "a/b").mkdirs();
        Files.write(new File(dir, "a/b/one.wav").toPath(), new byte[]{1});
        Files.write(new File(dir, "two.wav").toPath(), new byte[]{2});

        // The nested file and folders go before the folder itself, and a second call on the now
        // missing folder returns false.
        assertTrue(AppSongs.deleteNoneEmptyDir(dir));
        assertFalse(dir.exists());
        assertFalse(AppSongs.deleteNoneEmptyDir(dir));
    }

    @Test
    public void readTextFileEndsEveryLineWithANewline() throws Exception {
        File file = folder.newFile("policy.txt");
        Files.write(file.toPath(), "first\nsecond".getBytes());
        // Each line read gets a newline, so a file without a final newline gains one; a missing
        // file yields the empty string instead of an exception.
        assertEquals("first\nsecond\n", AppSongs.readTextFile(file.getPath()));
        assertEquals("", AppSongs.readTextFile(new File(folder.getRoot(), "missing.txt").getPath()));
    }
}
