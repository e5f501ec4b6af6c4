/*
 * Base activity that gives subclasses shared helpers: typed view lookup, click wiring, a progress
 * dialog, keyboard handling and message dialogs. Every view registered through setClick reports to
 * this activity's onClick, which subclasses override and switch on the view id. The progress
 * dialog is created in onCreate, so a subclass must call super.onCreate before it uses the
 * progress helpers. Message dialogs are posted to the UI thread, so background code may call them.
 */
package com.telvirel.newringtones.englishsong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.telvirel.newringtones.englishsong.utility.AppSongs;

public class ParentActivity  extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Non-cancelable, so the back key does not close it; only dismissProgressUI does.
     */
    private ProgressDialog progressPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressPopup = new ProgressDialog(this);
        progressPopup.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    //-------------------
    // common methods
    //-------------------

    public<T extends View> T _findViewById(int viewId) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(viewId);
    }

    public void setVisibilityBy(int viewId, int viewVisiblilty){
        View v = _findViewById(viewId);
        v.setVisibility(viewVisiblilty);
    }



    public View setClick(int viewId) {
        View v = _findViewById(viewId);
        // Returning the view lets callers keep a reference while wiring the click in one step.
        v.setOnClickListener(this);
        return v;
    }

    public void closeActivity() {
        // The keyboard is hidden first, while this activity's window is still the current one.
        dismissKeyboard();
        onBackPressed();
    }



    public void showProgressUI(String msg) {
        // Null until onCreate has run; the check turns earlier calls into no-ops.
        if (progressPopup != null) {
            progressPopup.setMessage(msg);
            progressPopup.show();
        }
    }

    public void dismissProgressUI() {
        if (progressPopup != null)
            progressPopup.dismiss();
    }

    public String getResStringBy(int strResId) {
        return getResources().getString(strResId);
    }

    public void requestFocus(View viewReqFocus) {
        if(viewReqFocus.requestFocus()) {
            // The soft keyboard is forced visible only when the view actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void dismissKeyboard() {
        AppSongs.hideKeyboardWindow(ParentActivity.this);
    }

    public  void showSuccessMessage(String titleStr, String msg){
        // Posting to the UI thread lets any thread call this; the success and error variants call
        // the same dialog helper.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSongs.showMessageDialog(ParentActivity.this, titleStr, msg);
            }
        });
    }

    public  void showErrorMessage(String titleStr, String msg){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSongs.showMessageDialog(ParentActivity.this, titleStr, msg);
            }
        });
    }


    public Activity getCurrentContext(){
        return ParentActivity.this;
    }

}
