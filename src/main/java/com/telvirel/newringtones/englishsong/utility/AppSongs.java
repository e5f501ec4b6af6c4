/*
 * Collects static helpers for a ringtone app together with one instance-level cache of the bundled
 * song list. Most settings helpers create a fresh AppSharedPref for every call and read or write a
 * single key, so values are shared through preferences rather than through fields.
 * getRingToneList, reached through getInstance, builds SongsItem entries from raw resources,
 * caches them in arrSongsList and starts a background thread that fills each item's duration
 * through readAudioDuration. The duration, percentage and timer helpers are plain arithmetic,
 * while the file, dialog and permission helpers wrap Android and Java I/O calls, several of them
 * dropping lookup or I/O failures silently.
 */
package com.telvirel.newringtones.englishsong.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telvirel.newringtones.englishsong.R;
import com.telvirel.newringtones.englishsong.items;
import com.telvirel.newringtones.englishsong.model.SongsItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppSongs {
    public  static  boolean DEBUG = true;
    private static AppSongs instance;

    /**
     * Creates the instance lazily on first call; because arrSongsList lives on this instance, the
     * cached song list is reused only while callers go through this same object.
     */
    public static AppSongs getInstance(){
        if(instance == null){
            instance = new AppSongs();
        }
        return instance;
    }
    private AppSongs(){}


    @SuppressLint("WrongConstant")
    public static void showToastMsg(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cache for getRingToneList: null until the first call, then filled once with the bundled
     * songs and handed back on later calls.
     */
    private ArrayList<SongsItem> arrSongsList;
    @SuppressLint("NewApi")
    public  static void showMessageDialog(Activity activity,String strTitle,String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(strTitle);
        builder.setMessage(msg)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });
        builder.show();
    }



    /**
     * The confirm button records the "valide" flag in the MyPref preferences and then opens the
     * app's store page built from R.string.app_link; the cancel button only closes the dialog.
     */
    public  static void showSuccessMessages(final Activity mContext, String strTitle, String msg) {
        new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)

                .setTitleText(strTitle)
                .setContentText(msg)
                .setConfirmButton("ok", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent i = new Intent(Intent.ACTION_VIEW);

                        SharedPreferences.Editor editor= mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        i.setData(Uri.parse("market://details?id=" + mContext.getString(R.string.app_link)));
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getString(R.string.app_link)));
                        // commit writes synchronously before startActivity runs, so the flag is
                        // already stored even if no activity can handle the intent.
                        editor.putBoolean("valide",true);
                        editor.commit();
                        mContext.startActivity(i);
                    }
                })
                .setCancelButton("cancel", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }
    /**
     * This and showErrorMessage differ only in the dialog type, SUCCESS_TYPE or ERROR_TYPE, and
     * both return without waiting for the user.
     */
    public  static void showSuccessMessage(Activity mContext, String strTitle, String msg){
        new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(strTitle)
                .setContentText(msg)
                .show();
    }
    public  static void showErrorMessage(Activity mContext, String strTitle, String msg){
        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(strTitle)
                .setContentText(msg)
                .show();
    }


    @SuppressLint("WrongConstant")
    public static void hideKeyboardWindow(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the method returns without
        // touching the keyboard.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 3725 seconds gives hrs 1, mints 2, secs 5, so "01:02:05". Hours wrap at 24, so 90000 gives
     * "01:00:00" with the day dropped.
     */
    public static String getDurationBreakdown(long seconds)
    {
        if(seconds < 0)
        {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long mints = (TimeUnit.SECONDS.toMinutes(seconds)) % 60;
        long secs = (TimeUnit.SECONDS.toSeconds(seconds)) % 60;
        long hrs = (TimeUnit.SECONDS.toHours(seconds)) % 24;

        // Under one hour the hours field is left out, so 125 seconds gives "02:05" rather than
        // "00:02:05".
        if(hrs > 0)
        {
            return String.format("%02d:%02d:%02d", hrs, mints, secs);
        }
        else
        {
            return String.format("%02d:%02d", mints, secs);
        }
    }

    /**
     * Same split as getDurationBreakdown but in words and without zero padding: 3725 gives "1
     * hours 2 mins 5 secs" and 65 gives "1 mins 5 secs". Hours wrap at 24 here too.
     */
    public static String getDurationBreakdownInText(long seconds){
        if(seconds < 0)
        {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
        long mints = (TimeUnit.SECONDS.toMinutes(seconds)) % 60;
        long secs = (TimeUnit.SECONDS.toSeconds(seconds)) % 60;
        long hrs = (TimeUnit.SECONDS.toHours(seconds)) % 24;
        if(hrs > 0)
        {
            return String.format("%d hours %d mins %d secs", hrs, mints, secs);
        }
        else
        {
            return String.format("%d mins %d secs", mints, secs);
        }

    }

    private static final String  LANG_KEY             = "LANG_KEY";
    public static String getSavedLanguageOption(Context context) {
        String  strValue = new AppSharedPref(context).getValue_string(LANG_KEY);
        // An empty stored value is reported as null, so callers test for null to mean no language
        // has been chosen.
        if(strValue.length() <= 0){
            return   null;
        }
        return strValue;
    }
    public static void saveLanguageOption(Context context,String propValue) {
        new AppSharedPref(context).setValue_string(LANG_KEY,propValue);
    }
    private static final String SOUND_INDEX_KEY = "SOUND_INDEX_KEY";
    public static void saveSoundItemIndex(Context context,int index) {
        new AppSharedPref(context).setValue_int(SOUND_INDEX_KEY,index);
    }
    public static int getSoundItemIndex(Context context) {
        return new AppSharedPref(context).getValue_int(SOUND_INDEX_KEY);
    }
    /**
     * The argument is parsed as a complete URI and passed to ACTION_VIEW unchanged; if no app can
     * handle it the exception is dropped and nothing happens.
     */
    public static void openPlayStore(Context mContext,String packageName) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {

        }
    }


    /**
     * Same pattern as openPlayStore: when no app handles the URL the call does nothing.
     */
    public static  void openWebLink(Context context,String urlString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
    public static  void composeMailBy(Context context, String emailAddr, int Chooserid) {
        try {
            String[] TO = {emailAddr};
            // Plain-text ACTION_SEND with the single address in EXTRA_EMAIL, shown through a
            // chooser titled "Send mail" so the user picks the mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            context.startActivity(Intent.createChooser(emailIntent,
                    "Send mail"));
        } catch (ActivityNotFoundException e) {

        }
    }




    private static final String SAVE_TIMER_START_TIME                   = "SAVE_TIMER_START_TIME";
    /**
     * The start time is kept twice, as this string and as milliseconds under
     * SAVE_TIMER_START_TIME_IN_MILLIS; each setter writes only its own key.
     */
    public static void saveTimerStartTime(Context context,String timerStartTime) {
        new AppSharedPref(context).setValue_string(SAVE_TIMER_START_TIME, timerStartTime);
    }
    public static String getTimerStartTime(Context context) {
        return new AppSharedPref(context).getValue_string(SAVE_TIMER_START_TIME);
    }
  private static final String IS_FIRST_TIME_LAUNCH ="IS_FIRST_TIME_LAUNCH";
    public static void setFirstTimeLaunch(Context context,boolean isFirsttime) {
        new AppSharedPref(context).setValue_bool(IS_FIRST_TIME_LAUNCH, isFirsttime);
    }
    public static boolean isFirstTimeLaunch(Context context) {
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first launch until setFirstTimeLaunch(false) is called.
        return new AppSharedPref(context).getValue_bool(IS_FIRST_TIME_LAUNCH, true);
    }





    private static final String RATE_APP_INDEX_KEY               = "RATE_APP_INDEX_KEY";
    /**
     * Counter-based prompt throttle stored under RATE_APP_INDEX_KEY. Otherwise each call
     * increments the stored count; if it starts at 0, calls 1 to 10 return false and store 1 to
     * 10, the 11th sees 10, returns true and stores 1, and from then on every tenth call returns
     * true.
     */
    public static boolean isRateAppOption(Context context) {
        AppSharedPref appSharedPref = new AppSharedPref(context);
        int index  = appSharedPref.getValue_int(RATE_APP_INDEX_KEY);
        // 99 is the value set by setRateAppOptionDone and turns the prompt off for good; it is
        // checked before the >= 10 test, and counting alone never reaches it because the count
        // resets at 10.
        if(index == 99){
            return false;
        }else {
            boolean bool = false ;
            if(index >= 10){
                index = 0 ;
                bool  = true ;
            }
            index++;
            appSharedPref.setValue_int(RATE_APP_INDEX_KEY, index);
            return  bool;
        }
    }
    public static void setRateAppOptionDone(Context context) {
        new AppSharedPref(context).setValue_int(RATE_APP_INDEX_KEY, 99);
    }

    private static final String SAVE_TIMER_START_TIME_IN_MILLIS             = "SAVE_TIMER_START_TIME_IN_MILLIS";
    public static void saveTimerStartTimeInMillis(Context context,long startTimeInMill) {
        new AppSharedPref(context).setValue_long(SAVE_TIMER_START_TIME_IN_MILLIS, startTimeInMill);
    }
    public static long getTimerStartTimeInMillis(Context context) {
        // Returns 0 when no start time has been saved.
        return new AppSharedPref(context).getValue_long(SAVE_TIMER_START_TIME_IN_MILLIS, 0l);
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory and returns a file
     * URI, or null when writing fails. The name uses SystemClock.uptimeMillis so calls at
     * different moments write separate files. PNG is lossless, so the quality value 70 has no
     * effect.
     */
    public static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + SystemClock.uptimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public static Spanned getHtmlTxt(String txt) {
        return Html.fromHtml(txt);
    }

    /**
     * Joins without spaces or escaping, so ["a","b"] gives "a,b" and an empty list gives "".
     */
    public static String getCommaSepStr(ArrayList<String> arrValues) {
        return TextUtils.join(",", arrValues);
    }

    /**
     * Logs at warning level under the tag "msg", the same tag getRingToneList uses for its count.
     */
    public static void writeConsoleLog(String msg) {
         Log.w("msg", msg);
    }

    public static void createDirectory(String Dir_Path) {
        File f = new File(Dir_Path);
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }
    }

    /**
     * Directories go through the recursive delete and plain files through a single File.delete;
     * either way true means the target was removed.
     */
    public static  boolean removeFile(String iDirPath){
        File file  = new File(iDirPath);
        if (file.isDirectory()) {
            return deleteNoneEmptyDir(file);
        }else {
            return file.delete();
        }
    }
    /**
     * Deletes depth first: every child is removed before the directory itself, because File.delete
     * fails on a non-empty directory. The first child that cannot be deleted stops the walk and
     * returns false, leaving the rest in place. A plain file skips the loop and is deleted
     * directly.
     */
    public static boolean deleteNoneEmptyDir(File deleteTarget) {
        if (deleteTarget.isDirectory()) {
            String[] children = deleteTarget.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteNoneEmptyDir(new File(deleteTarget, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return deleteTarget.delete();
    }
    public static boolean removeDirectory(String iDirPath){
        File deleteTarget = new File(iDirPath);
        return deleteNoneEmptyDir(deleteTarget);
    }
    public static boolean isFileOrDirExist(String iDirPath){
        File file = new File(iDirPath);
        if (file.exists()) {
            return  true;
        }
        return false;
    }
    /**
     * Rebuilds the text line by line and appends '\n' after every line, so a file holding "a\nb"
     * comes back as "a\nb\n" and "\r\n" endings become "\n". An IOException returns whatever was
     * read before it, which is "" for a missing file.
     */
    public static String readTextFile(String filePath){
        File file = new File(filePath);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {

        }
        return text.toString() ;
    }

    /**
     * Before KitKat it always returns false.
     */
    public static boolean isCompassSensorSupported(Context context){
        boolean found = false;
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                found = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        }catch (Exception e){found = false; }
        return found;
    }

    public static String getResStringBy(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    /**
     * Otherwise it pairs 50 title string resources with 50 raw audio resources, stores each song's
     * raw entry name as its file name with duration "0", and starts calculateRTDuration. The list
     * is returned at once, so durations read "0" until the background thread reaches each item.
     */
    public ArrayList<SongsItem> getRingToneList(final Context context) {
        // An empty list is not treated as cached, so a cleared list is rebuilt on the next call.
        if(arrSongsList != null && arrSongsList.size() > 0){
            return arrSongsList;
        }
        if(arrSongsList == null){
            arrSongsList = new ArrayList<>();
        }
        final ArrayList<SongsItem> dummyList = new ArrayList<>();
        final ArrayList<items> itemList = new ArrayList<items>();
        itemList.add(new items(R.string.ring1,R.raw.ringtone_1));
        itemList.add(new items(R.string.ring2,R.raw.ringtone_2));
        itemList.add(new items(R.string.ring3,R.raw.ringtone_3));
        itemList.add(new items(R.string.ring4,R.raw.ringtone_4));
        itemList.add(new items(R.string.ring5,R.raw.ringtone_5));
        itemList.add(new items(R.string.ring6,R.raw.ringtone_6));
        itemList.add(new items(R.string.ring7,R.raw.ringtone_7));
        itemList.add(new items(R.string.ring8,R.raw.ringtone_8));
        itemList.add(new items(R.string.ring9,R.raw.ringtone_9));
        itemList.add(new items(R.string.ring10,R.raw.ringtone_10));
        itemList.add(new items(R.string.ring11,R.raw.ringtone_11));
        itemList.add(new items(R.string.ring12,R.raw.ringtone_12));
        itemList.add(new items(R.string.ring13,R.raw.ringtone_13));
        itemList.add(new items(R.string.ring14,R.raw.ringtone_14));
        itemList.add(new items(R.string.ring15,R.raw.ringtone_15));
        itemList.add(new items(R.string.ring16,R.raw.ringtone_16));
        itemList.add(new items(R.string.ring17,R.raw.ringtone_17));
        itemList.add(new items(R.string.ring18,R.raw.ringtone_18));
        itemList.add(new items(R.string.ring19,R.raw.ringtone_19));
        itemList.add(new items(R.string.ring20,R.raw.ringtone_20));
        itemList.add(new items(R.string.ring21,R.raw.ringtone_21));
        itemList.add(new items(R.string.ring22,R.raw.ringtone_22));
        itemList.add(new items(R.string.ring23,R.raw.ringtone_23));
        itemList.add(new items(R.string.ring24,R.raw.ringtone_24));
        itemList.add(new items(R.string.ring25,R.raw.ringtone_25));
        itemList.add(new items(R.string.ring26,R.raw.ringtone_26));
        itemList.add(new items(R.string.ring27,R.raw.ringtone_27));
        itemList.add(new items(R.string.ring28,R.raw.ringtone_28));
        itemList.add(new items(R.string.ring29,R.raw.ringtone_29));
        itemList.add(new items(R.string.ring30,R.raw.ringtone_30));
        itemList.add(new items(R.string.ring31,R.raw.ringtone_31));
        itemList.add(new items(R.string.ring32,R.raw.ringtone_32));
        itemList.add(new items(R.string.ring33,R.raw.ringtone_33));
        itemList.add(new items(R.string.ring34,R.raw.ringtone_34));
        itemList.add(new items(R.string.ring35,R.raw.ringtone_35));
        itemList.add(new items(R.string.ring36,R.raw.ringtone_36));
        itemList.add(new items(R.string.ring37,R.raw.ringtone_37));
        itemList.add(new items(R.string.ring38,R.raw.ringtone_38));
        itemList.add(new items(R.string.ring39,R.raw.ringtone_39));
        itemList.add(new items(R.string.ring40,R.raw.ringtone_40));
        itemList.add(new items(R.string.ring41,R.raw.ringtone_41));
        itemList.add(new items(R.string.ring42,R.raw.ringtone_42));
        itemList.add(new items(R.string.ring43,R.raw.ringtone_43));
        itemList.add(new items(R.string.ring44,R.raw.ringtone_44));
        itemList.add(new items(R.string.ring45,R.raw.ringtone_45));
        itemList.add(new items(R.string.ring46,R.raw.ringtone_46));
        itemList.add(new items(R.string.ring47,R.raw.ringtone_47));
        itemList.add(new items(R.string.ring48,R.raw.ringtone_48));
        itemList.add(new items(R.string.ring49,R.raw.ringtone_49));
        itemList.add(new items(R.string.ring50,R.raw.ringtone_50));

        for(int i =0 ;i<itemList.size();i++){
            // getResourceName returns "package:type/entry", so the part after "/" is the entry
            // name, for example "ringtone_1"; readAudioDuration later rebuilds a raw URI from that
            // name.
            String resourceEntryName = context.getResources().getResourceName(itemList.get(i).getFileraw()).split("/")[1];
            dummyList.add(new SongsItem(context.getString(itemList.get(i).getTextname()),"0",resourceEntryName));
        }
        // addAll fills the existing list object, so a reference handed out earlier while it was
        // empty sees the new items.
        arrSongsList.addAll(dummyList);
        Log.w("msg", "Total items count "+arrSongsList.size());
        calculateRTDuration(context,arrSongsList);
        return arrSongsList;
    }

    /**
     * Builds an android.resource URI from the package name and raw entry name, such as
     * ".../raw/ringtone_1", and returns the duration metadata as a string of milliseconds, or null
     * when the file carries none. A failure in release is ignored.
     */
    public static String readAudioDuration(Context context, String resId) {
        Uri uri = Uri.parse("android.resource://" + getPackageName(context) + "/raw/" + resId);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, uri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (IOException e) { }
        return time;
    }
    /**
     * Runs on one new thread per call and writes each item's mDuration in list order; the size is
     * read once at the start, so items added afterwards are not covered.
     */
    private void calculateRTDuration(final Context context,final ArrayList<SongsItem>songs){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = songs.size();
                for(int i =0 ;i<size;i++){
                    SongsItem item = songs.get(i);
                    item.mDuration = readAudioDuration(context,item.getFileName());
                }
            }
        }).start();
    }

    public  static  Uri getAlbumArtUri(long albumId) {
        final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
    }

    /**
     * Splits seconds into hours, minutes and remaining seconds: 3725 gives 1, 2 and 5. The short
     * format resource is chosen when hours is 0 and the long one otherwise; all three values are
     * passed either way.
     */
    public  static final String makeShortTimeString(final Context context, long secs) {
        long hours, mins;
        hours = secs / 3600;
        secs  %= 3600;
        mins  = secs / 60;
        secs  %= 60;
        final String durationformat = context.getResources().getString( hours == 0 ?
                R.string.durationformatshort : R.string.durationformatlong);
        String str = String.format(durationformat, hours, mins, secs);
        return str != null ? str : "0.0";
    }



    /**
     * With COMPLEX_UNIT_PX the value comes back unchanged, so 12 returns 12; the display metrics
     * do not change the result.
     */
    public static int getDimensionInPixel(Context context, int pxValue){
       return   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                pxValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when both storage permissions are already granted. When requestIfMissing is
     * false the method only checks and never prompts. 45 is the request code that will reach
     * onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermissions(Activity activity, boolean requestIfMissing) {
        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            if (requestIfMissing) {
                // Only the missing permissions are requested, so if read is granted and write is
                // not, the prompt asks for write alone.
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 45);
            }
            return false;
        }
        return true;
    }
    /**
     * Prompts straight away when READ_CONTACTS is missing and returns false; any grant arrives
     * later in onRequestPermissionsResult with request code 47.
     */
    public static boolean checkAndRequestContactsPermissions(Activity activity) {
        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                    47);
            return false;
        }
        return true;
    }

    /**
     * Truncates both times to whole seconds first, so 30500 ms of 120000 ms gives 30 of 120, which
     * is 25. A total under 1000 ms makes the divisor 0: the double division then gives NaN when
     * current is also under a second, returning 0, or Infinity, returning Integer.MAX_VALUE.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
        // return percentage
        return percentage.intValue();
    }
    /**
     * Inverse of getProgressPercentage at second resolution: progress 25 with a total of 120000 ms
     * gives 120 s, then 30 s, returned as 30000 ms. The result is always a whole number of seconds
     * expressed in milliseconds.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }



    public static String getPackageName(Context context) {
        return context.getPackageName();
    }



    public static ArrayList<String> getFavItemList(Context context) {
        return new AppSharedPref(context).getValue_list("FAV_LIST");
    }

    /**
     * Toggles membership: a name already in FAV_LIST is removed, otherwise it is appended, and the
     * whole list is written back. Because of the contains check, a name added through here appears
     * at most once.
     */
    public static void saveFavItem(Context context, String name) {
        ArrayList<String> favList = new AppSharedPref(context).getValue_list("FAV_LIST");
        if(favList.contains(name)){
            favList.remove(name);
        }else {
            favList.add(name);
        }
        new AppSharedPref(context).setValue_list("FAV_LIST",favList);
    }

    public static  boolean isFavItem(Context context, String name) {
         if(new AppSharedPref(context).getValue_list("FAV_LIST").contains(name)){
             return true;
         }
        return false;
    }

    /**
     * The position of each label is the index getTimerValueBy converts to seconds, so the two must
     * change together.
     */
    public static ArrayList<String> getTimerIntervalList() {
         ArrayList<String>  listItem = new ArrayList<>();
        listItem.add("2 mins");
        listItem.add("10 mins");
        listItem.add("15 mins");
        listItem.add("20 mins");
        listItem.add("30 mins");
        listItem.add("45 mins");
        listItem.add("1 hour");
        listItem.add("2 hours");
        listItem.add("3 hours");
        listItem.add("4 hours");
        listItem.add("5 hours");
        return listItem;
    }

    /**
     * Copies in 1 MiB chunks until read returns -1; neither stream is flushed or closed here, so
     * the caller owns both, and any IOException propagates.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Maps an index from getTimerIntervalList to seconds, for example index 4 gives 1800. Index 11
     * and any other unlisted index, negatives included, give 10 seconds.
     */
    public static int getTimerValueBy(int index) {
        int time ;
        switch (index){
            case 0: //2 mins
                time = 120;
                break;
            case 1: //10 mins
                time = 600;
                break;
            case 2: //15 mins
                time = 900;
                break;
            case 3://20 mins
                time = 1200;
                break;
            case 4:// 30 mins
                time = 1800;
                break;
            case 5:// 45 mins
                time = 2700;
                break;
            case 6:// 1 hour
                time = 3600;
                break;
            case 7:// 2 hours
                time = 7200;
                break;
            case 8:// 3 hours
                time = 10800;
                break;
            case 9:// 4 hours
                time = 14400;
                break;
            case 10:// 5 hours
                time = 18000;
                break;
            case 11:
            default:
                time = 10;
                break;

        }
        return time;
    }

}
