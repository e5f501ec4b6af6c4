/*
 * Drives the app's screens end to end under Robolectric, starting each one as the app does. start
 * builds and sets up an activity and records its controller, so tearDown can close every screen a
 * test opened. setUp registers every raw ringtone's length with Robolectric's media shadows before
 * any screen exists, so playback, progress and durations work on real lengths. Tests act through
 * view ids, move the main looper with Device.idle or idleFor, and register small content providers
 * under the media store and contacts authorities. Where work runs on another thread, checks poll
 * in real time.
 */
package com.telvirel.newringtones.englishsong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvirel.newringtones.englishsong.model.SongsItem;
import com.telvirel.newringtones.englishsong.utility.AppSongs;
import com.yojana.AppDataLoaded;
import com.yojana.mylibrary.ExitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * One test for each job the app sets out to do, started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Holds the controllers of every activity opened through start, so that tearDown can close
     * each one and no screen outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must run before any screen is built, because without registered media info
        // Robolectric's player and metadata retriever do not know the ringtones' lengths.
        Device.decodeRingtones();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Takes each started activity through its remaining lifecycle steps, in the order
            // Android would.
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    AppMainActivity startMain() {
        // Storage is granted before the main screen starts, because the list is loaded only once
        // both storage permissions are held.
        Device.allowStorage();
        return start(AppMainActivity.class, null);
    }

    static View row(AppMainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rvList);
        // The RecyclerView only has holders for rows it has laid out. It is scrolled to the
        // position and the looper is run first; otherwise findViewHolderForAdapterPosition would
        // return null.
        list.scrollToPosition(position);
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int itemCount(AppMainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageOf(View imageView) {
        // Icons are compared by the resource id each drawable was created from, which Robolectric
        // records.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by the given time and runs every message that falls due
        // in it, such as those that move the seek bar.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void splashCountsTheLaunchAndOpensTheMainScreenWithinThreeSeconds() throws Exception {
        WelcomeActivity splash = start(WelcomeActivity.class, null);
        // Opening the splash counts one launch under send_notyification in AppDataLoaded's
        // preferences.
        assertEquals(1, AppDataLoaded.prefs_Ad.getInt("send_notyification", 0));

        // With no ad loaded, the splash moves on by itself, and 3.5 s of real time leaves some
        // margin over three seconds.
        Intent next = Device.waitForStart(splash, 3500);
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // An ad that loads in time covers the splash; once it is closed, one main screen opens.
        ActivityController<WelcomeActivity> withAd = Robolectric.buildActivity(WelcomeActivity.class).setup();
        started.add(withAd);
        // An inner listener is bound to this splash instance, and calling its callbacks directly
        // makes the interstitial load and then close.
        WelcomeActivity.InterstitialListener ad = withAd.get().new InterstitialListener();
        ad.onAdLoaded();
        // Pausing and resuming between load and close acts as the ad covering the screen. The null
        // on the second getNextStartedActivity below shows that only one main screen was started
        // through it all.
        withAd.pause();
        withAd.resume();
        ad.onAdClosed();
        assertEquals(AppMainActivity.class.getName(), shadowOf(withAd.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(withAd.get()).getNextStartedActivity());
        assertTrue(withAd.get().isFinishing());
    }

    @Test
    public void listShowsEveryRingtoneWithNameAndDuration() throws Exception {
        AppMainActivity main = startMain();
        // Durations are read on a worker thread, so the list's items are polled until each one has
        // a nonzero length before any row is checked.
        Device.waitForDurations(AppSongs.getInstance().getRingToneList(main));

        assertEquals(50, itemCount(main));
        View first = row(main, 0);
        assertEquals("English Song 1", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // Durations show as m:ss, so ringtone_1's decoded length of about 2 s shows as 0:02.
        assertEquals("0:02", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        View last = row(main, 49);
        assertEquals("English Song 50", ((TextView) last.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0:03", ((TextView) last.findViewById(R.id.tvTime)).getText().toString());

        // A row bound to another ringtone before the first one's length is read keeps its own.
        SongsItem unread = new SongsItem("English Song 41", "0", "ringtone_41");
        // The unread item has duration "0", so binding it starts a duration read. The same holder
        // is then rebound to the first ringtone before that read finishes.
        RTItemAdapter adapter = new RTItemAdapter(main, new ArrayList<>(List.of(unread, AppSongs.getInstance().getRingToneList(main).get(0))));
        RTItemAdapter.ItemHolder holder = adapter.createViewHolder((RecyclerView) main.findViewById(R.id.rvList), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        Device.waitForDurations(List.of(unread));
        // This gives the worker time to post its late result, and idle runs it. The row must still
        // show 0:02 from its second binding, not the value read for ringtone_41.
        Thread.sleep(100);
        Device.idle();
        assertEquals("0:02", ((TextView) holder.itemView.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void tappedRowPlaysAndPauseNextPrevFollow() {
        AppMainActivity main = startMain();
        row(main, 1).performClick();

        // The player bar and its expanded view both name the tapped ringtone, and the pause icon
        // shows on both the bar's button and the row's button.
        assertEquals("English Song 2", text(main, R.id.tvName));
        assertEquals("English Song 2", text(main, R.id.tvName2));
        assertEquals(R.drawable.pause_btn, imageOf(main.findViewById(R.id.btnPlayPause)));
        assertEquals(R.drawable.pause_btn, imageOf(row(main, 1).findViewById(R.id.btnPlay)));
        idleFor(1500); // ringtone_2 lasts 3 s
        // 1.5 s into a 3 s ringtone would be 50, but progress counts whole seconds, so 1 of 3
        // gives 33.
        assertEquals(33, ((SeekBar) main.findViewById(R.id.seekBar)).getProgress());

        main.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(R.drawable.play_btn, imageOf(main.findViewById(R.id.btnPlayPause)));
        assertEquals(R.drawable.play_btn, imageOf(row(main, 1).findViewById(R.id.btnPlay)));

        main.findViewById(R.id.btnNext).performClick();
        assertEquals("English Song 3", text(main, R.id.tvName));
        main.findViewById(R.id.btnPrev).performClick();
        // Next goes from ringtone 2 to ringtone 3, and two Prev clicks go back to ringtone 1.
        // Moving starts playback even after a pause, which the pause icon shows.
        main.findViewById(R.id.btnPrev).performClick();
        assertEquals("English Song 1", text(main, R.id.tvName));
        assertEquals(R.drawable.pause_btn, imageOf(main.findViewById(R.id.btnPlayPause)));

        // A ringtone that cannot be loaded leaves nothing playing; play then starts the first.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, Device.ringtoneUri(5)), new IOException());
        row(main, 4).performClick();
        // After that failure the bar shows no name, so nothing is counted as playing.
        assertEquals("", text(main, R.id.tvName));
        main.findViewById(R.id.btnPlayPause).performClick();
        assertEquals("English Song 1", text(main, R.id.tvName));
    }

    @Test
    public void storagePromptLoadsTheListOnlyOnceGranted() {
        AppMainActivity main = start(AppMainActivity.class, null);
        assertEquals(0, itemCount(main));
        // Without storage granted, the main screen shows an empty list and asks for both storage
        // permissions under request code 45.
        assertEquals(45, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.onRequestPermissionsResult(45, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, itemCount(main));
        Device.allowStorage();
        // A result with either entry denied keeps the list empty, even though storage is now
        // really granted; only both entries granted loads all 50.
        main.onRequestPermissionsResult(45, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, itemCount(main));
        main.onRequestPermissionsResult(45, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(50, itemCount(main));
    }

    @Test
    public void playWithNothingChosenStartsTheFirstAndNextPrevStopAtTheEnds() {
        AppMainActivity main = startMain();
        // Prev with nothing chosen does nothing, and Play with nothing chosen starts the first
        // ringtone.
        main.findViewById(R.id.btnPrev).performClick();
        assertEquals("", text(main, R.id.tvName));
        main.findViewById(R.id.btnPlayPause).performClick();
        assertEquals("English Song 1", text(main, R.id.tvName));
        // Prev on the first ringtone stays there.
        main.findViewById(R.id.btnPrev).performClick();
        assertEquals("English Song 1", text(main, R.id.tvName));

        row(main, 49).performClick();
        // Next on the last ringtone keeps it and keeps it playing.
        main.findViewById(R.id.btnNext).performClick();
        assertEquals("English Song 50", text(main, R.id.tvName));
        assertEquals(R.drawable.pause_btn, imageOf(main.findViewById(R.id.btnPlayPause)));
    }

    @Test
    public void seekMovesPlaybackAndTheEndStartsTheNextRingtone() {
        AppMainActivity main = startMain();
        row(main, 1).performClick(); // ringtone_2 lasts 3 s
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is called by hand around setProgress to act as a user's drag.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(70);
        listener.onStopTrackingTouch(seekBar);
        idleFor(200);
        // 70 percent of 3 s is 2.1 s, cut to 2 s, so after 200 ms the bar reads 66, which is 2 of
        // 3 whole seconds.
        assertEquals(66, seekBar.getProgress());

        // From about 2 s, one more second reaches the end of the 3 s ringtone, and playback moves
        // on to ringtone_3.
        idleFor(1000);
        assertEquals("English Song 3", text(main, R.id.tvName));
    }

    @Test
    public void favouritesAreToggledAndFilterTheList() {
        AppMainActivity main = startMain();
        row(main, 2).performClick();
        // Fav marks the ringtone now in the player, which here is ringtone_3.
        main.findViewById(R.id.btnFav).performClick();
        assertTrue(main.findViewById(R.id.btnFav).isSelected());

        // Option 2 filters the list to favourites and option 1 restores the full list; the
        // selected state marks whichever filter is active.
        main.findViewById(R.id.btnOption2).performClick();
        assertEquals(1, itemCount(main));
        assertEquals("English Song 3", ((TextView) row(main, 0).findViewById(R.id.tvName)).getText().toString());
        assertTrue(main.findViewById(R.id.btnOption2).isSelected());

        main.findViewById(R.id.btnOption1).performClick();
        assertEquals(50, itemCount(main));
        assertFalse(main.findViewById(R.id.btnOption2).isSelected());

        // Favourites are stored in preferences, so a new main screen still finds ringtone_3.
        AppMainActivity restarted = startMain();
        restarted.findViewById(R.id.btnOption2).performClick();
        assertEquals(1, itemCount(restarted));
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlaybackAtZero() throws Exception {
        AppMainActivity main = startMain();
        row(main, 0).performClick();
        main.findViewById(R.id.btnTimer).performClick();

        // The timer button opens an AlertDialog whose NumberPicker shows getTimerIntervalList and
        // starts at index 0, which getTimerValueBy maps to 120 s.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker options = findPicker(picker.getWindow().getDecorView());
        assertArrayEquals(AppSongs.getTimerIntervalList().toArray(), options.getDisplayedValues());
        assertEquals(0, options.getValue());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The countdown is polled in real time, with the looper run between polls; from 120 s, the
        // first tick shows 01:59.
        waitForCountdown(main, "01:59");

        // Skip the two minutes: one second is left on the countdown.
        Field counter = AppMainActivity.class.getDeclaredField("timerCounter");
        counter.setAccessible(true);
        counter.setInt(main, 1);
        waitForCountdown(main, "00:00");
        assertEquals("English Song 1", text(main, R.id.tvName));
        // At 00:00 the ringtone is still shown. About a second later the stop runs, which clears
        // the name and shows the play icon.
        Thread.sleep(1200);
        Device.idle();
        assertEquals("", text(main, R.id.tvName));
        assertEquals(R.drawable.play_btn, imageOf(main.findViewById(R.id.btnPlayPause)));
    }

    /**
     * Searches the dialog's view tree depth first and returns the first NumberPicker found, or
     * null if there is none.
     */
    static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitForCountdown(AppMainActivity main, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        // Polls for up to 3 s, running the main looper on each pass, then asserts, so a timeout
        // fails showing the last text seen.
        while (!text(main, R.id.tvCountdown).equals(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Device.idle();
        }
        assertEquals(expected, text(main, R.id.tvCountdown));
    }

    @Test
    public void shareAppOpensAChooserWithTheAppText() {
        AppMainActivity main = startMain();
        main.findViewById(R.id.btnShare).performClick();
        // Sharing the app goes through a chooser that wraps an ACTION_SEND intent with fixed text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ringtone App.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsThePolicyAndBackReturns() {
        AppMainActivity main = startMain();
        main.findViewById(R.id.btnOption3).performClick();
        // Option 3 opens AboutActivity. Robolectric does not launch it, so the about screen is
        // started by hand with the captured intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = start(AboutActivity.class, next);
        // Only the opening words of the description are checked.
        assertTrue(text(about, R.id.tvDesc).startsWith("This privacy policy has been written"));
        about.findViewById(R.id.btnBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void otherAppsOpensTheStoreLink() {
        AppMainActivity main = startMain();
        main.findViewById(R.id.btnOption4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Option 4 opens the store_link string resource with ACTION_VIEW.
        assertEquals(main.getString(R.string.store_link), next.getDataString());
    }

    @Test
    public void backOfflineShowsTheExitDialog() {
        AppMainActivity main = startMain();
        // With no active network, the app treats the device as offline.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In the exit dialog, cancle only closes it, while watch closes it and moves the task to
        // the back.
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watch).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void backOnlineFollowsTheExitPageSetting() {
        AppMainActivity main = startMain();
        // exit_page is read from AppDataLoaded's preferences each time back is pressed: "0" shows
        // the dialog, and "1" starts ExitActivity with splash_or_not set to 1.
        AppDataLoaded.editor_Ad.putString("exit_page", "0").commit();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The first dialog is dismissed before the setting changes, so the second press starts
        // from a closed state.
        ShadowDialog.getLatestDialog().dismiss();
        AppDataLoaded.editor_Ad.putString("exit_page", "1").commit();
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ExitActivity.splash_or_not);
    }

    @Test
    public void detailsShowTheRingtoneAndPreviewIt() {
        AppMainActivity main = startMain();
        // ringtone_2 is made a favourite so that the unselected fav button below shows the details
        // screen reads ringtone_1's own state.
        AppSongs.saveFavItem(main, "ringtone_2");
        // The row's menu button opens RTDtlsActivity with the SongsItem as a Serializable extra
        // under "item".
        row(main, 0).findViewById(R.id.btnMenu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RTDtlsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ringtone_1", ((SongsItem) next.getSerializableExtra("item")).getFileName());

        RTDtlsActivity details = start(RTDtlsActivity.class, next);
        assertEquals("English Song 1", text(details, R.id.tvName));
        assertEquals("0:02", text(details, R.id.tvTime));
        assertFalse(details.findViewById(R.id.btnFav).isSelected());

        details.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(R.drawable.pause_ic_big, imageOf(details.findViewById(R.id.btnPlayPause)));
        // ringtone_1 lasts 2 s, so after 1.05 s the progress reads 50, which is one whole second
        // of two.
        idleFor(1050);
        assertEquals(50, ((ProgressBar) details.findViewById(R.id.btnAudioProgress)).getProgress());
        details.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(R.drawable.play_ic_big, imageOf(details.findViewById(R.id.btnPlayPause)));

        // Tapping fav saves ringtone_1 as a favourite through AppSongs.
        details.findViewById(R.id.btnFav).performClick();
        assertTrue(details.findViewById(R.id.btnFav).isSelected());
        assertTrue(AppSongs.isFavItem(details, "ringtone_1"));
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }

    RTDtlsActivity startDetails(int number) {
        Intent intent = new Intent(Device.app(), RTDtlsActivity.class);
        // Ringtone n sits at index n - 1 of AppSongs' list.
        intent.putExtra("item", AppSongs.getInstance().getRingToneList(Device.app()).get(number - 1));
        return start(RTDtlsActivity.class, intent);
    }

    @Test
    public void shareRingtoneCopiesTheFileAndSharesIt() throws Exception {
        Device.allowStorage();
        // The app's copy is written into this folder, so the test creates it first.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        RTDtlsActivity details = startDetails(4);
        details.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be a content uri with read permission granted, and both it and
        // the file on storage must hold exactly the raw resource's bytes.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(Environment.getExternalStorageDirectory(), "Android/data/ringtone_4.wav");
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream raw = details.getResources().openRawResource(R.raw.ringtone_4);
             InputStream shared = details.getContentResolver().openInputStream(stream)) {
            byte[] bytes = raw.readAllBytes();
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
            assertArrayEquals(bytes, shared.readAllBytes());
        }
    }

    /** The phone's media store, as far as the app uses it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keeps the inserted rows in order, so a row's id is its position plus one.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert gets id 1, the second id 2, and so on.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        ContentValues row(Uri uri) {
            // An id that insert never returned makes List.get throw IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type is whatever the app put in the row it inserted.
            return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file whose path the app stored in the DATA column, so reading through the
            // uri gives the copy's bytes.
            return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Delete and update report zero rows here, and query returns null.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void setAsRingtoneNotificationOrAlarmMakesItTheSystemDefault() {
        Device.allowStorage();
        // Registering under MediaStore.AUTHORITY sends the app's media store inserts to this
        // provider.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        RTDtlsActivity details = startDetails(5);
        int[] buttons = {R.id.btnOption1, R.id.btnOption3, R.id.btnOption4};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        // For each button, the matching entries give the default type it sets, its folder under
        // external storage plus the package name, and its toast.
        String[] folders = {"Ringtone", "SMSNOTIF", "Alarm"};
        String[] toasts = {"Ringtone Set Successful", "SMS Ringtone Set Successful", "Alarm Ringtone Set Successful"};
        for (int i = 0; i < buttons.length; i++) {
            details.findViewById(buttons[i]).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // watch confirms the dialog.
            confirm.findViewById(R.id.watch).performClick();
            assertFalse(confirm.isShowing());

            File copy = new File(Environment.getExternalStorageDirectory(),
                    details.getPackageName() + "/" + folders[i] + "/ringtone_5.wav");
            assertTrue(copy.isFile());
            // The system default for that type must point at the media row whose DATA is the
            // copied file.
            Uri row = RingtoneManager.getActualDefaultRingtoneUri(details, types[i]);
            assertNotNull(row);
            assertEquals(copy.getPath(), media.row(row).getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    /** The phone's contacts, holding one contact. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * The uri and values of the last update, read back by the test.
         */
        ContentValues updated;
        Uri updatedUri;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns one row holding 7, a display name and 1, matched in order to the
            // app's projection; a projection of another length makes MatrixCursor throw.
            cursor.addRow(new Object[]{7, "Alice", 1});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            updatedUri = uri;
            updated = values;
            // Reports one row changed.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactRingtoneAsksForContactsPicksAndAssigns() {
        Device.allowStorage();
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        RTDtlsActivity details = startDetails(6);
        details.findViewById(R.id.btnOption2).performClick();
        // Tapping the contact ringtone option first asks for the contacts permission under request
        // code 47.
        assertEquals(47, shadowOf(details).getLastRequestedPermission().requestCode);

        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        details.onRequestPermissionsResult(47, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the app opens the system contact picker on the contacts
        // content uri.
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // Returns a pick of contact 7, the id held in the provider's query row.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7), contacts.updatedUri);
        // The contact's custom ringtone is a media store uri whose row points at a copy in the
        // RingtoneContact folder.
        Uri ringtone = Uri.parse(contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(new File(Environment.getExternalStorageDirectory(), details.getPackageName()
                + "/RingtoneContact/ringtone_6.wav").getPath(), media.row(ringtone).getAsString(MediaStore.MediaColumns.DATA));
        // The confirmation dialog is posted to the main looper, so the looper is run before the
        // dialog is read; its text names the contact from the query row.
        Device.idle();
        SweetAlertDialog message = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ringtone assigned to Alice.", message.getContentText());
    }

    @Test
    public void contactRingtoneRefusedOpensNoPicker() {
        RTDtlsActivity details = startDetails(6);
        details.findViewById(R.id.btnOption2).performClick();
        details.onRequestPermissionsResult(47, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(details).getNextStartedActivity(); // the latest: the permission prompt
        // When the permission is denied, the contact picker must not open.
        assertFalse(Intent.ACTION_PICK.equals(next.getAction()));
    }

    @Test
    public void withoutWriteSettingsTheDialogOpensTheSettingsPage() {
        // The user has not let the app modify system settings.
        shadowOf(Device.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Device.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        // With the write-settings op set to errored, the first dialog the main screen shows
        // carries write_setting_text.
        AppMainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(main.getString(R.string.write_setting_text), shadowOf(dialog).getMessage().toString());
        // Its positive button opens the system page where this package can be given the
        // write-settings permission.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:" + main.getPackageName(), next.getDataString());
    }
}
