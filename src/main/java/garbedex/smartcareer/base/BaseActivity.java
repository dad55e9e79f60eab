/*
 * Supplies activities with shared UI helpers: toast and snackbar messages, showing and hiding the
 * keyboard, reading EditText values, progress overlays found by fixed ids in the current layout,
 * and an error dialog. It also provides logging that sends errors to Crashlytics. Subclasses call
 * these helpers directly, and the class keeps no state of its own.
 */
package garbedex.smartcareer.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;

import garbedex.smartcareer.R;
import garbedex.smartcareer.dialogs.Dialog_error;

public class BaseActivity extends AppCompatActivity {


    public void showMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void snackBar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, a new detached view stands in, so the call still has a view to
        // take a window token from.
        if (view == null)
            view = new View(getApplicationContext());
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public void print_error(String s) {
        Log.e("GARBEDEX_ERROR", s);
        // Errors are also written to the Crashlytics log, which is attached to crash reports.
        Crashlytics.log(s);
    }

    public void print_info(String s) {
        // Logged at error level under its own tag, and not sent to Crashlytics.
        Log.e("GARBEDEX_INFO", s);
    }


    public boolean isEmpty(EditText editText) {
        // The text is trimmed first, so whitespace-only input counts as empty.
        return editText.getText().toString().trim().length() <= 0;
    }

    public String getTextFromEdt(EditText editText) {
        return editText.getText().toString();
    }

    public void showProgressBar(boolean isShown) {
        // Any exception, such as the current layout lacking progressBarView, is logged rather than
        // thrown.
        try {

            View progressBar = findViewById(R.id.progressBarView);
            if (isShown) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            print_error(e + "");
        }
    }

    public void showProgressBarPercentage(boolean isShown) {
        // There is no guard here, so the current layout must contain progressBarViewPercantage.
        View progressBar = findViewById(R.id.progressBarViewPercantage);
        if (isShown) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showDialog(String msg) {
        // The message reaches the dialog through its arguments under the key "msg"; the fragment
        // tag is "dialog".
        Dialog_error dialog_error = new Dialog_error();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        dialog_error.setArguments(bundle);
        dialog_error.show(getSupportFragmentManager(), "dialog");
    }

    public  void focusView(View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
    }

}
