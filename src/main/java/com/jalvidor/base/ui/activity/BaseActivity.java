/*
 * Base of the app's screens: keeps the activity and AppRuntime at hand, passes the start intent to
 * onResolveIntent, and gives a shared progress dialog and keyboard hiding.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvidor.base.R;
import com.jalvidor.base.base.AppRuntime;

public class BaseActivity extends Activity {

    protected Activity mActivity;
    protected AppRuntime mAppRuntime;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Throws ClassCastException unless the manifest names AppRuntime as the application.
        mAppRuntime = (AppRuntime) getApplication();
        // Runs inside super.onCreate, so a subclass's override sees the intent before the
        // subclass's own code that follows that call.
        onResolveIntent(getIntent());
    }

    /** Reads the intent before the subclass's onCreate goes on. */
    protected void onResolveIntent(Intent intent) {
    }

    public void closeInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showProgress() {
        // Built on first use and reused; it is not cancelable, so only dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
