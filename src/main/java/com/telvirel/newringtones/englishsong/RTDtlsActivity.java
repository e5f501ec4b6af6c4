/*
 * Detail screen for one SongsItem passed in the intent extra "item": it plays the song with a
 * circular progress bar, shares it, marks it as a favourite, and installs it as ringtone, SMS
 * notification, alarm or a contact's ringtone. Playback state lives in rtPlayer and playState (0
 * stopped, 1 playing, 2 paused or finished), and updateUI maps that state to the play/pause icon.
 * UpdateTimeTask polls the player every 100 ms through mHandler while it plays. Tone setup copies
 * the raw resource to external storage, registers the copy in MediaStore and points the system
 * default or the chosen contact at that row. The contact path runs in order: permission check,
 * contact picker, onActivityResult, then assignRingToneToContact.
 */
package com.telvirel.newringtones.englishsong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvirel.newringtones.englishsong.model.SongsItem;
import com.telvirel.newringtones.englishsong.utility.AppSongs;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.yojana.adsFragments.BannerFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTDtlsActivity extends ParentActivity implements MediaPlayer.OnCompletionListener {
    /**
     * Poll interval in milliseconds, also the first delay after updateProgressBar.
     */
    private static final int DELAY = 100;
    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    public final int PICK_CONTACT_REQUEST_CODE = 2115;
    private MediaPlayer rtPlayer;
    private int playState;
    private CircleProgressbar btnRTProgress;
    private ImageView buttonPlayPause;
    private Handler mHandler = new Handler();
    private ImageButton btnFav;
    /**
     * A single instance, so removeCallbacks can cancel a pending poll before another one is
     * posted.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    private SongsItem songsItem;
    /**
     * The four option buttons, filled and animated in order by setupButtonLayout.
     */
    private final List<View> viewsToAnimates = new ArrayList<View>();
    /**
     * Shared by the three confirmation dialogs; each show method replaces it, and the button
     * listeners dismiss whatever it holds at click time.
     */
    private Dialog dialog;
    private String setdefault;
    private boolean interstitialCanceled = false;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    //    Ads
    private void showFragmentFBBanner(Fragment fragment) {
        // Puts the banner fragment in the bannerid1 container, replacing any fragment already
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.bannerid1, fragment).commit();
    }
    //Ads End

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rt_details);

//        Ads
        showFragmentFBBanner(new BannerFragment());
//        Ads end

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a serializable SongsItem under "item"; buildPageUI reads
        // it right away.
        songsItem = (SongsItem) bundle.getSerializable("item");
        buildPageUI();
        setupButtonLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the player here leaves rtPlayer null, so after returning to the screen the
        // next tap starts playback from the beginning.
        stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop accepts a null player, so running it again after onPause only resets playState.
        stop();
    }


    private void buildPageUI() {

        TextView tvTime = _findViewById(R.id.tvTime);
        TextView tvName = _findViewById(R.id.tvName);
        tvName.setText(songsItem.getName());
        // The stored duration in seconds is turned into a short display string by the helper.
        String durationTimeStr = AppSongs.makeShortTimeString(getApplicationContext(), songsItem.getDurationInSec());
        tvTime.setText(durationTimeStr);
        btnFav = findViewById(R.id.btnFav);
        // Initial favourite state comes from stored favourites keyed by the item's file name.
        if (AppSongs.isFavItem(getCurrentContext(), songsItem.getFileName())) {
            btnFav.setSelected(true);

        } else
            btnFav.setSelected(false);

        buttonPlayPause = _findViewById(R.id.btnPlayPause);
        btnRTProgress = _findViewById(R.id.btnAudioProgress);
        // Each registered button is dispatched by id in onClick below.
        setClick(R.id.btnPlayPause);
        setClick(R.id.btnBack);
        setClick(R.id.btnShare);
        setClick(R.id.btnFav);
        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);
    }

    @Override
    public void onClick(View v) {
        // Options 1, 3 and 4 first ask for confirmation in a dialog; option 2 goes straight to the
        // contacts permission check.
        switch (v.getId()) {
            case R.id.btnShare:
                handleShareRT();
                break;
            case R.id.btnPlayPause:
                handlePlayPause();
                break;
            case R.id.btnBack:
                closeActivity();
                break;
            case R.id.btnFav:
                handleFavAction();
                //make this favorite
                break;
            case R.id.btnOption1:
                showDialogring(this);
                break;
            case R.id.btnOption2:
                handleToneSetup(2);
                break;
            case R.id.btnOption3:
                showDialogsms(this);
                break;
            case R.id.btnOption4:
                showDialogalarm(this);
                break;
        }
    }

    public void showDialogring(final Activity activity) {
        dialog = new Dialog(activity);
        // Non-cancelable: only the cancel or confirm button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ringtoneset);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button watch = dialog.findViewById(R.id.watch);

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exceptions from tone setup are logged so the dialog still closes afterwards.
                try {
                    handleToneSetup(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDialogsms(final Activity activity) {
        // Same structure as showDialogring, with the SMS layout and tone type 3.
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.smsset);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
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
                    handleToneSetup(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void showDialogalarm(final Activity activity) {
        // Same structure as showDialogring, with the alarm layout and tone type 4.
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alarmset);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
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
                    handleToneSetup(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setupButtonLayout() {
        View btn1 = findViewById(R.id.btnOption1);
        View btn2 = findViewById(R.id.btnOption2);
        View btn3 = findViewById(R.id.btnOption3);
        View btn4 = findViewById(R.id.btnOption4);

        viewsToAnimates.add(btn1);
        viewsToAnimates.add(btn2);
        viewsToAnimates.add(btn3);
        viewsToAnimates.add(btn4);
        // The delay starts at 230 ms and grows by 100 ms before each button, so the four buttons
        // pop in at 330, 430, 530 and 630 ms.
        long delay = 130 + 100;
        for (int i = 0; i < viewsToAnimates.size(); i++) {
            final View view = viewsToAnimates.get(i);
            // Scaled to zero first so the animation grows each button from nothing to full size.
            view.setScaleX(0.0f);
            view.setScaleY(0.0f);
            delay += 100;
            view.animate().setStartDelay(delay).scaleX(1.0f).scaleY(1.0f);
        }
    }

    public void pickContactItem() {
        // The picked contact's URI comes back in onActivityResult under PICK_CONTACT_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and other request codes are ignored.
        if(requestCode == PICK_CONTACT_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            assignRingToneToContact(contactData);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 47: {
                // Only request code 47 is handled. READ_CONTACTS is seeded as granted, so it
                // counts as granted unless the returned arrays report otherwise; an empty
                // grantResults leaves the picker closed.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the contacts permission
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Results are paired with permissions by index, overwriting the seeded value.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check the contacts permission
                    if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        pickContactItem();
                    }
                }
            }
        }
    }

    private void play(SongsItem item) {

        try {
            // Any earlier player is released and playState reset to 0 before a new player is
            // built.
            stop();
            Uri uri = item.getUriBy(getCurrentContext());
            rtPlayer = new MediaPlayer();
            rtPlayer.setOnCompletionListener(this);
            rtPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            rtPlayer.setDataSource(getApplicationContext(), uri);
            // prepare runs synchronously, so start can follow immediately.
            rtPlayer.prepare();
            rtPlayer.start();
            playState = 1;

            // Updating progress bar
            updateProgressBar();



        } catch (Exception e) {
            // Releasing the half-built player leaves rtPlayer null, so the next tap goes through
            // play again.
            if (rtPlayer != null) {
                rtPlayer.release();
                rtPlayer = null;
            }
        }

        // If setup throws, the player is released and playState stays 0 from stop(), so the
        // button shows play again.
        updateUI();
    }

    private void handlePlayPause() {
        // No player means it was never started, was stopped in onPause, or failed to load; each
        // case builds a fresh one.
        if (rtPlayer == null) {
            play(songsItem);
        } else {
            // After onCompletion the player stays allocated but not playing, so the next tap takes
            // the start branch and reuses it.
            if (rtPlayer.isPlaying()) {
                if (rtPlayer != null) {
                    rtPlayer.pause();
                    playState = 2;
                }
            } else {
                if (rtPlayer != null) {
                    rtPlayer.start();
                    playState = 1;

                }
            }
            updateUI();
            // Restarts polling after a resume; after a pause the poll ends by itself because
            // isPlaying is false.
            updateProgressBar();
        }
    }

    private void stop() {
        if (rtPlayer != null) {
            rtPlayer.stop();
            rtPlayer.release();
            // Clearing the field makes handlePlayPause build a new player and ends the progress
            // poll at its next run.
            rtPlayer = null;
        }
        playState = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 2 shows the play icon but keeps the player for reuse; the bar is reset to empty.
        playState = 2;
        btnRTProgress.setProgress(0);
        updateUI();

    }

    private void updateUI() {
        switch (playState) {
            case 0:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
            case 1:
                buttonPlayPause.setImageResource(R.drawable.pause_ic_big);
                break;
            case 2:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
        }
    }

    class UpdateTimeTask implements Runnable {
        public void run() {

            // The task reposts itself only while playing, so pause, completion or release ends the
            // chain without an explicit cancel.
            if (rtPlayer != null && rtPlayer.isPlaying()) {
                // Position and duration are both in milliseconds from MediaPlayer; the helper
                // turns them into the bar's progress value.
                btnRTProgress.setProgress(AppSongs.getProgressPercentage(rtPlayer.getCurrentPosition(), rtPlayer.getDuration()));
                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, DELAY);
            }
        }
    }


    public void updateProgressBar() {

        // Removing first keeps a single poll chain even when this is called repeatedly.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, DELAY);
    }


    private void handleShareRT() {
        // Raw resources have no file path, so the song is copied out first and then exposed
        // through the app's FileProvider authority, the package name plus ".fileprovider".
        int resID = songsItem.getSongResID(getCurrentContext());
        String fileDestination = songsItem.getFileNameWithExt();
        String copyFilePath = copyFileToExternalStorage(resID, fileDestination);
        // Null means the copy failed, and nothing is shared.
        if (copyFilePath == null) return;
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(copyFilePath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app gets read access to the content URI through this flag.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        RTDtlsActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Via..."));
    }

    private String copyFileToExternalStorage(int resourceId, String resourceName) {
        // Destination is a flat file in external storage's Android/data folder named by the item's
        // file name with extension; an existing file of that name is overwritten.
        String pathSD = Environment.getExternalStorageDirectory() + "/Android/data/" + resourceName;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = getResources().openRawResource(resourceId);
            outputStream = new FileOutputStream(pathSD);
            byte[] buff = new byte[1024];
            int len;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Either failure returns null, which handleShareRT treats as nothing to share.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pathSD;
    }

    private void handleFavAction() {
        // The button's selected state is flipped locally after saving, not read back from storage.
        AppSongs.saveFavItem(getCurrentContext(), songsItem.getFileName());
        btnFav.setSelected(!btnFav.isSelected());
    }

    private void handleToneSetup(final int toneType) {
        // 1 ringtone, 3 SMS notification, 4 alarm, each via setAsDefaultRingtoneOrNotif; 2 contact
        // ringtone via the contact picker.
        switch (toneType) {
            case 1:
            case 3:
            case 4:

                try {
                    // A tone that could not be set gets no success toast.
                    if (!setAsDefaultRingtoneOrNotif(toneType)) break;
                    if (toneType == 1){
                        Toast.makeText(getApplicationContext(), "Ringtone Set Successful", Toast.LENGTH_LONG).show();
                    }else if (toneType == 3){
                        Toast.makeText(getApplicationContext(), "SMS Ringtone Set Successful", Toast.LENGTH_LONG).show();
                    }else if (toneType == 4){
                        Toast.makeText(getApplicationContext(), "Alarm Ringtone Set Successful", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // When this returns false the picker opens later, from
                    // onRequestPermissionsResult, if READ_CONTACTS is granted there.
                    if (AppSongs.checkAndRequestContactsPermissions(getCurrentContext()))
                        pickContactItem();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private boolean setAsDefaultRingtoneOrNotif(int toneType) {
        // Becomes true only after the default tone URI has been set; every failure on the way is
        // logged and leaves it false.
        boolean isSet = false;
        try {

            String notifMsgStr = getResStringBy(R.string.change_rt_msg);
            // These defaults apply to a type outside the switch: SMSNOTIF folder, ringtone type,
            // all flags false. handleToneSetup passes only 1, 3 or 4.
            String pathName = "/SMSNOTIF";
            boolean isToSetDefault = false;
            boolean isToSetNotif = false;
            boolean isToSetAlarm = false;
            int toneTypeFinal = RingtoneManager.TYPE_RINGTONE;
            switch (toneType) {
                case 1:
                    pathName = "/Ringtone";
                    notifMsgStr = getResStringBy(R.string.change_rt_msg);
                    isToSetNotif = false;
                    isToSetAlarm = false;
                    isToSetDefault = true;
                    toneTypeFinal = RingtoneManager.TYPE_RINGTONE;
                    break;
                case 4:
                    // set for alarm tone
                    pathName = "/Alarm";
                    notifMsgStr = getResStringBy(R.string.change_alarm_msg);
                    isToSetNotif = false;
                    isToSetAlarm = true;
                    isToSetDefault = false;
                    toneTypeFinal = RingtoneManager.TYPE_ALARM;
                    break;

                case 3:
                    // set for notification
                    pathName = "/SMSNOTIF";
                    notifMsgStr = getResStringBy(R.string.change_notification_msg);
                    isToSetNotif = true;
                    isToSetAlarm = false;
                    isToSetDefault = false;
                    toneTypeFinal = RingtoneManager.TYPE_NOTIFICATION;
                    break;
            }
            // Each tone type gets its own folder, e.g. type 4 writes to external storage/package
            // name/Alarm/file name with extension.
            final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getCurrentContext().getPackageName() + pathName);
            // If the folders cannot be created, the FileOutputStream below throws and the tone is
            // not set.
            dir.mkdirs();
            try {
                File k = new File(dir, songsItem.getFileNameWithExt());

                FileOutputStream outputStream = new FileOutputStream(k);
                try {
                    InputStream inputStream = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                    AppSongs.copyFile(inputStream, outputStream);

                    inputStream.close();

                    // The copy is complete and closed before MediaStore indexes it.
                    outputStream.flush();
                    outputStream.close();

                    ContentValues content = new ContentValues();

                    content.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                    content.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    content.put(MediaStore.Audio.Media.ARTIST, "");
                    // Only the flag for the chosen type is true, so the new row is listed only
                    // under that category.
                    content.put(MediaStore.Audio.Media.IS_RINGTONE, isToSetDefault);
                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, isToSetNotif);
                    content.put(MediaStore.Audio.Media.IS_ALARM, isToSetAlarm);
                    content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                    // drop any earlier entry for this file before inserting it again
                    getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });

                    Uri ringUri = getContentResolver().insert(newUri, content);
                    // The system default for the chosen type now points at the newly inserted row,
                    // not at the file path.
                    RingtoneManager.setActualDefaultRingtoneUri(getCurrentContext(),
                            toneTypeFinal, ringUri);
                    isSet = true;

                } catch (Exception rt) {
                    rt.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
            // The confirmation dialog shows only when the "valide" preference is true, whether or
            // not the tone was set; the toast in handleToneSetup depends on the return value
            // instead.
            boolean valide = sharedPreferences.getBoolean("valide", false);

            if (valide == true) {
                AppSongs.showSuccessMessage(RTDtlsActivity.this, "", notifMsgStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSet;
    }

    private void assignRingToneToContact(Uri contactData) {
        String name = "";
        String lastPathSegment = contactData.getLastPathSegment();
        // All contact ringtones share one RingtoneContact folder, so assigning the same song again
        // overwrites the same file.
        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getCurrentContext().getPackageName() + "/RingtoneContact");
        dir.mkdirs();
        try {
            File k = new File(dir, songsItem.getFileNameWithExt());

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, getResStringBy(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri uri = null;
            // The audio table is chosen from the file's path, and the same URI is used for the
            // delete and insert below.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

            FileOutputStream outputStream = new FileOutputStream(k);

            try {
                InputStream inputStream = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                AppSongs.copyFile(inputStream, outputStream);

                inputStream.close();

                outputStream.flush();
                outputStream.close();
                // The MediaStore row is created once the file is in place, so it has its size.
                values.put(MediaStore.MediaColumns.SIZE, k.length());
                // Removing any row for this path first keeps a single MediaStore entry per file.
                getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
                uri = getContentResolver().insert(newUri, values);
                // Create the URI to the contact.

                Cursor c = managedQuery(contactData, new String[] {
                        ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER }, null, null, null);
                // The picked contact's id and name are read; an empty cursor leaves the ringtone
                // row in place but updates no contact.
                if (c.moveToFirst()) {
                    name = c.getString(c
                            .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            contactId);

                    ContentValues values2 = new ContentValues();
                    values2.put(ContactsContract.Data.RAW_CONTACT_ID, lastPathSegment);
                    // The contact is pointed at the MediaStore row's URI, not at the file path.
                    values2.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                    getContentResolver().update(contactUri, values2, null, null);
                }
            } catch (Exception rt) {
                rt.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is built in every case; name stays empty when the copy, insert or query
        // failed before the name was read.
        String msg = String.format(getResStringBy(R.string.assign_rt_msg), name);
        AppSongs.showSuccessMessage(RTDtlsActivity.this, "", msg);
    }

}
