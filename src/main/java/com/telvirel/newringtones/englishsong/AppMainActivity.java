/*
 * Runs the main ringtone list screen. It loads songs into a RecyclerView, plays one at a time
 * through a single MediaPlayer, and keeps the name labels, play button, seek bar and list rows in
 * step with it. Playback state lives in mediaRTPlayer, playingState (0 stopped, 1 playing, 2
 * paused) and selectedItemIndex, and it changes through play, handlePlayPause, pause and stop,
 * which refresh the screen through updateUI. While audio plays, a main-thread Handler refreshes
 * the progress, and a java.util.Timer drives a countdown that stops playback when it runs out.
 * Tabs switch between the full list and favorites, some of them behind interstitial ads whose
 * close listeners finish the switch.
 */
package com.telvirel.newringtones.englishsong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvirel.newringtones.englishsong.adapter.RVDividerItemDecoration;
import com.telvirel.newringtones.englishsong.model.SongsItem;
import com.telvirel.newringtones.englishsong.utility.AppSongs;
import com.bigkoo.pickerview.MyOptionsPickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.yojana.AppDataLoaded;
import com.yojana.adsFragments.BannerFragment;
import com.yojana.adsFragments.exitpage_Utils;
import com.yojana.mylibrary.ExitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own seek bar and completion listener, so the player and the seek bar call back into
 * this activity.
 */
public class AppMainActivity extends ParentActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * Main-thread handler that runs mUpdateTimeTask; removing callbacks before each post keeps at
     * most one progress update pending.
     */
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask = new UpdateProgressTask();

    private Dialog dialog;

    private MediaPlayer mediaRTPlayer;
    /**
     * 0 means stopped or no player, 1 playing, 2 paused; updateUI switches on this value.
     */
    private int playingState;

    /**
     * Index into arrItems of the current item, -1 when none; most reads check it against
     * arrItems.size() because the list is refilled on tab changes.
     */
    private int selectedItemIndex;
    /**
     * 0 when the full list is shown, 1 for favorites; used to skip reloading the tab already on
     * screen.
     */
    private int selectedTabItemId;

    private Timer timer;
    private AppTimerTask timerTask;
    /**
     * Remaining countdown ticks, decremented once per second by the timer task.
     */
    private int timerCounter;

    private TextView tvName;
    private TextView tvName2;
    private TextView tvCountdown;
    private ImageView btnPlayPause;
    private SeekBar rtProgressBar;
    private ImageButton btnFav;
    private Button btnOption1;
    private Button btnOption2;
    private Button btnOption3;
    private RecyclerView rvList;
    private RTItemAdapter mAdapter;
    private ArrayList<SongsItem> arrItems;

    /**
     * Non-null while the timer picker is open, so a back press or a second open can dismiss it.
     */
    private MyOptionsPickerView timerPickerView;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    InterstitialAd mInterstitialAd1;
    InterstitialAd mInterstitialAd2;
    InterstitialAd mInterstitialAd3;
    InterstitialAd mInterstitialAd4;

    @SuppressLint("ResourceType")
    public static boolean checkSystemWritePermission(Activity context) {
        boolean retVal = true;
        // Below Android M the write-settings permission is granted at install, so the method
        // returns true without a dialog.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(context);
            // The dialog is only shown, not awaited: the method returns false at once, and the
            // user grants access on the system screen that the OK button opens for this package.
            if (!retVal) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.set_ringtone).setMessage(context.getString(R.string.write_setting_text));
                alertDialogBuilder.setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        }
        return retVal;
    }

    /**
     * Replaces whatever is in the banner container with the given fragment.
     */
    private void showFragmentFBBanner(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.myContainer_fbBanner, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplication();
        // Ad configuration is fetched only when online; later reads of AppDataLoaded.prefs_Ad fall
        // back to the empty defaults given at each call.
        if (exitpage_Utils.checkInternet(context)) {
            AppDataLoaded.getAdData("https://ads-config.example/android/api/packageName", this);
        }
        setContentView(R.layout.activity_app_main);

        // Start on the full-list tab with nothing selected.
        selectedTabItemId = 0;
        selectedItemIndex = -1;

        showFragmentFBBanner(new BannerFragment());
        checkSystemWritePermission(this);
        OneSignal.startInit(this)

                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();


        // Each interstitial takes its unit id from the stored ad prefs, empty if absent; all of
        // them must exist before buildPageUI, which attaches their listeners.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(
                AppDataLoaded.prefs_Ad.getString("admob_intrestial", ""));
        requestNewInterstitial();

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(
                AppDataLoaded.prefs_Ad.getString("admob_intrestial", ""));
        requestNewInterstitial1();

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId(
                AppDataLoaded.prefs_Ad.getString("admob_intrestial", ""));

        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId(
                AppDataLoaded.prefs_Ad.getString("admob_intrestial", ""));
        requestNewInterstitial3();

        mInterstitialAd4 = new InterstitialAd(this);
        mInterstitialAd4.setAdUnitId(
                AppDataLoaded.prefs_Ad.getString("admob_intrestial", ""));

        setupWindowAnimations();

        // buildPageUI must run before initVar, which writes to the text views it looks up, and
        // before loadItemsList, which fills the adapter it creates.
        buildPageUI();

        initVar();
        loadItemsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the favorites tab is rebuilt on return, and it filters the list currently held.
        if (selectedTabItemId == 1) {
            loadFavItemsList();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the player here means audio does not continue after leaving this screen, and
        // the selected row resets to stopped.
        stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here and not in onPause, so a countdown keeps running while the
        // screen is in the background.
        stopTimer();
        stop();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("WrongConstant")
    private void setupWindowAnimations() {
        // Re-enter transition is executed when returning to this activity
        Slide slideTransition = new Slide();
        // The same left-edge slide is used for leaving this screen and for coming back to it.
        slideTransition.setSlideEdge(Gravity.LEFT);
        slideTransition.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        getWindow().setReenterTransition(slideTransition);
        getWindow().setExitTransition(slideTransition);
    }

    /**
     * Builds an ad request marked with the given test device id and loads it into mInterstitialAd;
     * the three methods below do the same for their own instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
    }


    private void requestNewInterstitial1() {
        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adRequest = builder.build();
        mInterstitialAd1.loadAd(adRequest);
    }

    /**
     * Reloads mInterstitialAd4; OtherAppsAdListener calls it after that ad closes.
     */
    private void requestNewInterstitial4() {
        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adRequest = builder.build();
        mInterstitialAd4.loadAd(adRequest);
    }

    /**
     * Reloads mInterstitialAd3; showAboutPage calls it when opening the About screen.
     */
    private void requestNewInterstitial3() {
        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adRequest = builder.build();
        mInterstitialAd3.loadAd(adRequest);
    }

    /**
     * Clears the name labels so nothing shows until an item plays.
     */
    private void initVar() {
        tvName.setText("");
        tvName2.setText("");
    }

    private void buildPageUI() {
        tvName = findViewById(R.id.tvName);
        tvName2 = findViewById(R.id.tvName2);
        tvCountdown = findViewById(R.id.tvCountdown);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        rtProgressBar = findViewById(R.id.seekBar);
        // Registering this activity lets onStartTrackingTouch and onStopTrackingTouch pause the
        // updates and seek the player.
        rtProgressBar.setOnSeekBarChangeListener(this); // Important

        // The first option is the full-list tab and starts selected to match selectedTabItemId 0.
        Button btnAll = findViewById(R.id.btnOption1);
        btnAll.setSelected(true);

        btnFav = findViewById(R.id.btnFav);
        btnOption1 = findViewById(R.id.btnOption1);
        btnOption2 = findViewById(R.id.btnOption2);
        btnOption3 = findViewById(R.id.btnOption3);

        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);
        setClick(R.id.btnShare);
        setClick(R.id.btnPrev);
        setClick(R.id.btnPlayPause);
        setClick(R.id.btnNext);
        setClick(R.id.btnFav);
        setClick(R.id.btnTimer);

        // arrItems is shared with the adapter; later code clears and refills it in place and
        // notifies the adapter instead of replacing it.
        arrItems = new ArrayList<>();
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.addItemDecoration(new RVDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, 4));
        mAdapter = new RTItemAdapter(this, arrItems);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.setAdapter(mAdapter);

        // Pairs each ad with the action that runs after it closes: mInterstitialAd opens About,
        // mInterstitialAd4 opens the store, mInterstitialAd3 switches to favorites, and
        // mInterstitialAd1 switches back to the full list.
        mInterstitialAd.setAdListener(new AboutAdListener());
        mInterstitialAd4.setAdListener(new OtherAppsAdListener());
        mInterstitialAd3.setAdListener(new FavoritesAdListener());
        mInterstitialAd1.setAdListener(new ItemsAdListener());
    }

    /**
     * Stopping before clearing selectedItemIndex lets updateUI still reset the old row; in the
     * other order that row would keep its playing flag. Without permission the check is repeated
     * with true, and loading then happens in onRequestPermissionsResult once both storage
     * permissions are granted.
     */
    private void loadItemsList() {
        stop();
        selectedItemIndex = -1;
        selectedTabItemId = 0;
        if (AppSongs.checkAndRequestPermissions(this, false)) {
            loadData();
        } else {
            AppSongs.checkAndRequestPermissions(this, true);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOption1:
                btnOption2.setSelected(false);
                v.setSelected(true);
                // Reload only when coming from the other tab.
                if (selectedTabItemId != 0) {
                    loadItemsList();
                }

                break;
            case R.id.btnOption2:
                // With an ad ready, the tab switch is deferred to FavoritesAdListener.onAdClosed;
                // otherwise it happens at once.
                if (mInterstitialAd3.isLoaded()) {
                    mInterstitialAd3.show();
                } else {
                    // Reloading the full list first resets selectedTabItemId to 0, so the check
                    // below passes and the favorites filter starts from the freshly loaded list.
                    loadItemsList();

                    btnOption1.setSelected(false);
                    v.setSelected(true);
                    if (selectedTabItemId != 1) {
                        loadFavItemsList();
                    }

                }
                break;
            case R.id.btnOption3:
                // About opens directly only when no ad is ready; otherwise AboutAdListener opens
                // it when the ad closes.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    showAboutPage();
                }
                break;
            case R.id.btnPlayPause:
                handlePlayPause();
                break;
            case R.id.btnPrev:
                handleNextPrev(false);
                break;
            case R.id.btnNext:
                handleNextPrev(true);
                break;
            case R.id.btnShare:
                handleShare();
                break;
            case R.id.btnFav:
                handleFavAction();
                break;
            case R.id.btnOption4:
                showOtherApps();
                break;
            case R.id.btnTimer:
                handleTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the timer picker is open, back only closes it, and super is not called for this
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && timerPickerView != null
                && timerPickerView.isShowing()) {
            timerPickerView.dismiss();
            timerPickerView = null;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tapping the selected row toggles play and pause; tapping another row clears the old row's
     * playing flag, selects the new index and starts it. Example: item 2 is playing and item 5 is
     * tapped, so item 2's flag goes off, the index becomes 5 and play(item 5) runs.
     */
    public void onItemClicked(int position) {
        if (mediaRTPlayer != null && selectedItemIndex == position
                && arrItems.size() > selectedItemIndex) {
            handlePlayPause();
        } else {
            if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
                SongsItem cItem = arrItems.get(selectedItemIndex);
                cItem.isPlayingState = false;
            }
            // An out-of-range position leaves the selection unchanged.
            if (arrItems.size() > position) {
                selectedItemIndex = position;

                SongsItem nItem = arrItems.get(selectedItemIndex);
                play(nItem);
            }
        }
    }

    private void showRTDtlsPage() {
        Intent intent = new Intent(this, RTDtlsActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a fresh mInterstitialAd3 before leaving, so the favorites ad can be loaded by the
     * time the user returns.
     */
    private void showAboutPage() {
        requestNewInterstitial3();
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void showOtherApps() {
        AppSongs.openPlayStore(this, getString(R.string.store_link));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Both storage permissions default to granted, so a result that lists only one of them
            // is judged on that one alone; an empty result, as from a cancelled request, loads
            // nothing.
            case 45: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    // Results are paired with permissions by index.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        loadData();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Replaces the list contents with the songs from AppSongs and hands the same list to the
     * adapter.
     */
    private void loadData() {
        arrItems.clear();
        ArrayList<SongsItem> songsList = AppSongs.getInstance().getRingToneList(this.getApplicationContext());
        arrItems.addAll(songsList);
        mAdapter.updateData(arrItems);
    }

    /**
     * Moves one step without wrapping. Example: with 3 items at index 2, next fails because 3 < 3
     * is false, so nothing happens; at index -1, next plays item 0; prev at index 0 does nothing.
     */
    private void handleNextPrev(boolean isNext) {
        int totalData = arrItems.size();
        if (isNext) {
            if (selectedItemIndex + 1 < totalData) {
                onItemClicked(selectedItemIndex + 1);
            }
        } else {
            if (selectedItemIndex > 0) {
                onItemClicked(selectedItemIndex - 1);
            }
        }
    }

    /**
     * Each call releases the old player before building a new one, so at most one MediaPlayer
     * exists at a time. prepare() is synchronous. If any step throws, the half-set-up player is
     * released, playingState stays 0 from stop() and the UI shows the stopped state.
     */
    private void play(SongsItem data) {
        try {
            stop();
            Uri uri = data.getUriBy(getCurrentContext());
            mediaRTPlayer = new MediaPlayer();
            mediaRTPlayer.setOnCompletionListener(this);
            mediaRTPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaRTPlayer.setDataSource(getApplicationContext(), uri);
            mediaRTPlayer.prepare();
            mediaRTPlayer.start();
            playingState = 1;
            data.progressValue = 0;
            // Starts the periodic progress updates; updateUI below restarts them again in the
            // playing case.
            updateProgressBar();
        } catch (Exception e) {
            if (mediaRTPlayer != null) {
                mediaRTPlayer.release();
                mediaRTPlayer = null;
            }
        }
        updateUI();
    }

    /**
     * With no player yet, play/pause starts the first item, which does nothing on an empty list;
     * otherwise it toggles between playing (1) and paused (2).
     */
    private void handlePlayPause() {
        if (mediaRTPlayer == null) {
            onItemClicked(0);
            return;
        }
        if (mediaRTPlayer.isPlaying()) {
            if (mediaRTPlayer != null) {
                mediaRTPlayer.pause();
                playingState = 2;
            }
        } else {
            if (mediaRTPlayer != null) {
                mediaRTPlayer.start();
                playingState = 1;
            }
        }
        updateUI();
    }

    /**
     * Acts only while audio is playing, so a call while paused or stopped changes nothing, not
     * even the UI.
     */
    public void pause() {
        if (mediaRTPlayer != null && mediaRTPlayer.isPlaying()) {
            if (mediaRTPlayer != null) {
                mediaRTPlayer.pause();
                playingState = 2;
            }
            updateUI();
        }
    }

    /**
     * With no player, only the state and the UI are reset. Nulling the field after release is what
     * other methods test to mean that no track is loaded.
     */
    private void stop() {
        if (mediaRTPlayer != null) {
            mediaRTPlayer.stop();
            mediaRTPlayer.release();
            mediaRTPlayer = null;
        }
        playingState = 0;
        updateUI();
    }

    /**
     * Removing before posting keeps a single pending update; the first refresh comes after 100 ms,
     * and UpdateProgressTask then repeats every second.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops updates while dragging, so the task does not move the thumb under the user's
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaRTPlayer != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            // Converts the seek bar position into a player position with AppSongs.progressToTimer
            // against the track length, seeks there, and resumes updates.
            int totalDuration = mediaRTPlayer.getDuration();
            int currentPosition = AppSongs.progressToTimer(seekBar.getProgress(), totalDuration);
            mediaRTPlayer.seekTo(currentPosition);
            updateProgressBar();
        }
    }

    /**
     * The new position is applied on touch release, not on every change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * When a track ends, the next one starts automatically. handleNextPrev does not wrap, so after
     * the last item playback is stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // finishedIndex records where playback was; if handleNextPrev did not move it, there is no
        // next item. Example: with 5 items, index 4 ends, 5 < 5 fails, the index stays 4 and
        // stop() runs.
        if (mediaRTPlayer != null) {
            int finishedIndex = selectedItemIndex;
            handleNextPrev(true);
            if (selectedItemIndex == finishedIndex) {
                stop();
            }
        }
    }

    /**
     * Applies playingState to the selected row and the controls. With no valid selection nothing
     * changes, so callers that reset selectedItemIndex must call stop() first.
     */
    private void updateUI() {
        if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
            SongsItem cItem = arrItems.get(selectedItemIndex);
            switch (playingState) {
                // Stopped: labels are cleared and the row's flag and progress are reset.
                case 0:
                    tvName.setText("");
                    tvName2.setText("");
                    cItem.isPlayingState = false;
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.play_btn);
                    rtProgressBar.setProgress(0);
                    cItem.progressValue = 0;
                    break;
                // Playing: names are shown, the favourite button is synced from storage, and
                // progress updates restart.
                case 1:
                    tvName.setText(cItem.getName());
                    tvName2.setText(cItem.getName());

                    cItem.isPlayingState = true;
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.pause_btn);
                    if (AppSongs.isFavItem(getCurrentContext(), cItem.getFileName())) {
                        btnFav.setSelected(true);
                    } else {
                        btnFav.setSelected(false);
                    }
                    updateProgressBar();
                    break;
                // Paused: names stay, the button shows play, and the progress is left where it
                // was.
                case 2:
                    tvName.setText(cItem.getName());
                    tvName2.setText(cItem.getName());

                    cItem.isPlayingState = false;
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.play_btn);

                    break;
            }
        }
    }

    /**
     * Sends a fixed text through the system chooser.
     */
    private void handleShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Ringtone App.");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Choose"));
    }

    /**
     * The button state is read back from storage after saving, so it shows whatever saveFavItem
     * stored instead of assuming a toggle.
     */
    private void handleFavAction() {
        if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
            SongsItem cItem = arrItems.get(selectedItemIndex);
            AppSongs.saveFavItem(getCurrentContext(), cItem.getFileName());
            if (AppSongs.isFavItem(getCurrentContext(), cItem.getFileName())) {
                btnFav.setSelected(true);
            } else {
                btnFav.setSelected(false);
            }
        }
    }

    /**
     * Filters the list already held, so favorites come only from songs currently in arrItems.
     * Matches are gathered in a separate list before arrItems is cleared, because arrItems is the
     * loop source.
     */
    private void loadFavItemsList() {
        stop();
        selectedItemIndex = -1;
        selectedTabItemId = 1;

        ArrayList<SongsItem> result = new ArrayList<>();
        ArrayList<String> favList = AppSongs.getFavItemList(getCurrentContext());
        for (SongsItem item : arrItems) {
            if (favList.contains(item.getFileName())) {
                result.add(item);
            }
        }
        arrItems.clear();
        arrItems.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any open picker is closed before a new one is built, so only one exists at a time.
     */
    private void handleTimer() {
        if (timerPickerView != null) {
            timerPickerView.dismiss();
            timerPickerView = null;
        }

        timerPickerView = new MyOptionsPickerView<>(getCurrentContext());
        timerPickerView.setPicker(AppSongs.getTimerIntervalList());
        timerPickerView.setTitle("Timer");
        timerPickerView.setCyclic(false);
        timerPickerView.setSelectOptions(0);
        timerPickerView.setOnoptionsSelectListener(new TimerOptionsSelectListener());
        timerPickerView.show();
    }

    /**
     * Turns the chosen row into a tick count and restarts the countdown; clearing timerPickerView
     * marks the picker as closed.
     */
    class TimerOptionsSelectListener implements MyOptionsPickerView.OnOptionsSelectListener {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            timerCounter = AppSongs.getTimerValueBy(options1);
            timerPickerView = null;

            startTimer();

        }
    }

    /**
     * Any running timer is cancelled first. The first tick fires at once and then every 1000 ms on
     * the Timer's own thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new AppTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Cancelling the Timer also discards its scheduled task, so timerTask needs no separate
     * cancel.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Timer threads cannot touch views, so each tick moves to the UI thread.
     */
    private class AppTimerTask extends TimerTask {
        @Override
        public void run() {
            getCurrentContext().runOnUiThread(new CountdownRunnable());
        }

        class CountdownRunnable implements Runnable {

            @Override
            public void run() {
                updateNextPlayItemTime();
            }
        }
    }

    /**
     * Example: with timerCounter at 3, the first three ticks show 2, 1 and 0, the first of them at
     * once; the fourth drops it to -1, which is set back to 0, ends the timer and stops playback.
     */
    private void updateNextPlayItemTime() {
        timerCounter--;
        if (timerCounter < 0) {
            timerCounter = 0;
            stopTimer();
            stop();
        }

        tvCountdown.setText(AppSongs.getDurationBreakdown(timerCounter));
    }

    /**
     * Pushes the playing track's progress to the seek bar and the selected row, and reposts itself
     * every second only while playing; once paused or stopped it ends, and updateUI's playing case
     * restarts it.
     */
    class UpdateProgressTask implements Runnable {
        @Override
        public void run() {
            if (mediaRTPlayer != null && mediaRTPlayer.isPlaying()) {
                int totalDuration = mediaRTPlayer.getDuration();
                int currentDuration = mediaRTPlayer.getCurrentPosition();

                // Updating progress bar
                int progress = AppSongs.getProgressPercentage(currentDuration, totalDuration);
                rtProgressBar.setProgress(progress);
                mAdapter.updateProgressVal(selectedItemIndex, progress);

                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Exit dialog: cancel just closes it, while the other button sends the task to the background
     * instead of finishing the activity and then closes the dialog.
     */
    public void showDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancel = dialog.findViewById(R.id.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button watch = dialog.findViewById(R.id.watch);
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    moveTaskToBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Offline always shows the in-app dialog; online, an exit_page value of "0" also shows it,
        // and any other value, including a missing one, opens ExitActivity.
        ExitActivity.splash_or_not = 1;
        Context context = getApplication();
        if (exitpage_Utils.checkInternet(context)) {
            String prefs_exit_page = AppDataLoaded.prefs_Ad.getString("exit_page", "");
            if (prefs_exit_page.equals("0")) {
                showDialog(this);
            } else {
                Intent i = new Intent(this, ExitActivity.class);
                startActivity(i);
            }

        } else
            showDialog(this);
    }

    /**
     * After this ad closes, a new one is requested, and the full-list tab is selected and reloaded
     * if it is not already shown.
     */
    class ItemsAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            requestNewInterstitial1();
            btnOption2.setSelected(false);
            btnOption1.setSelected(true);
            if (selectedTabItemId != 0) {
                loadItemsList();
            }
        }
    }

    /**
     * Completes the favorites switch deferred by btnOption2, filtering the list currently held.
     */
    class FavoritesAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            btnOption1.setSelected(false);
            btnOption2.setSelected(true);
            if (selectedTabItemId != 1) {
                loadFavItemsList();
            }
        }
    }

    /**
     * Requests a fresh ad for next time, then opens the store.
     */
    class OtherAppsAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            requestNewInterstitial4();
            showOtherApps();
        }
    }

    /**
     * Requests a fresh ad for next time, then opens About.
     */
    class AboutAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            requestNewInterstitial();
            showAboutPage();
        }
    }
}
