/*
 * Gives fragments the same kind of helpers as the activity base, plus navigation: each open method
 * adds or replaces a fragment in a fixed container id and pushes the transaction on the back stack
 * under its tag. The dialog helpers build a Dialog_error whose arguments carry the message, an
 * optional image and title, and an isCompany flag, and they show nothing while the fragment has no
 * activity. The logging helpers are static, so code without a fragment instance can call them.
 */
package garbedex.smartcareer.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;

import garbedex.smartcareer.R;
import garbedex.smartcareer.dialogs.Dialog_error;

public class BaseFragment extends Fragment {


    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public void logMsg(String msg) {
        Log.e("CAZADOR", msg);
    }

    public void snackBar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }


    public void openFragment(Fragment fragmentClass, String tag) {
        // This is the manager that holds this fragment, so the new fragment goes into the frameLay
        // container of the same host.
        FragmentManager fm = getFragmentManager();

        // add keeps the current fragment underneath, and pressing back pops the new one off.
        FragmentTransaction ft = fm.beginTransaction().add(R.id.frameLay, fragmentClass, tag);
        // The tag doubles as the back-stack entry name, so popBackStack can return to it by that
        // name.
        ft.addToBackStack(tag);
        ft.commit();
    }

    public void openFragmentWithBundle(Fragment fragmentClass, String tag, Bundle args) {
        FragmentManager fm = getFragmentManager();
        // Arguments are set before the transaction, so they are in place when the new fragment is
        // created.
        fragmentClass.setArguments(args);
        // replace removes whatever fragment is in frameLay before adding this one, unlike
        // openFragment and openFragmentWithBundleAdd, which stack on top.
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.frameLay, fragmentClass, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }


    public void openFragmentWithBundleAdd(Fragment fragmentClass, String tag, Bundle args) {
        FragmentManager fm = getFragmentManager();
        fragmentClass.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction().add(R.id.frameLay, fragmentClass, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public void openFragmentEdit(Fragment fragmentClass, String tag) {
        FragmentManager fm = getFragmentManager();

        // Same as openFragment but targets the frameLayTwo container.
        FragmentTransaction ft = fm.beginTransaction().add(R.id.frameLayTwo, fragmentClass, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }


    public String getTextFromEdt(EditText edt) {
        return edt.getText().toString();
    }


    public void hideKeyboard() {
        // The keyboard is only hidden when a view has focus, and getActivity must be non-null
        // here.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void showDialog(String msg) {

        // Nothing is shown when the fragment is not attached to an activity.
        if(getActivity()!=null) {
            Dialog_error dialog_error = new Dialog_error();
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            dialog_error.setArguments(bundle);
            dialog_error.show(getFragmentManager(), "dialog");
        }
    }

    public void showDialog(String msg,boolean isCompany) {

        if(getActivity()!=null) {
            Dialog_error dialog_error = new Dialog_error();
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            // Same dialog as above, with isCompany added to its arguments.
            bundle.putBoolean("isCompany",isCompany);
            dialog_error.setArguments(bundle);
            dialog_error.show(getFragmentManager(), "dialog");
        }
    }


    public void showDialogSucess(String msg, int image, String title) {

        if(getActivity()!=null) {
            Dialog_error dialog_error = new Dialog_error();
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            // An image resource id and a title travel in the same arguments as the message.
            bundle.putInt("image", image);
            bundle.putString("title", title);
            dialog_error.setArguments(bundle);
            dialog_error.show(getFragmentManager(), "dialog");
        }
    }
    public void showDialogSucess(String msg, int image, String title,boolean isCompany) {

        if(getActivity()!=null) {
            Dialog_error dialog_error = new Dialog_error();
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putInt("image", image);
            bundle.putString("title", title);
            bundle.putBoolean("isCompany",isCompany);
            dialog_error.setArguments(bundle);
            dialog_error.show(getFragmentManager(), "dialog");
        }
    }





    public void showProgressBar(boolean isShown,View v) {
        try {
            // Searches the given root view, normally this fragment's own layout, because Fragment
            // has no findViewById of its own.
            View progressBar = v.findViewById(R.id.progressBarView);
            if (isShown) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception, such as a null root or a missing progressBarView, is logged rather
            // than thrown.
            print_error(e + "");
        }
    }

    /**
     * Errors go to both logcat and the Crashlytics log.
     */
    public  static void print_error(String s) {
        Log.e("GARBEDEX_ERROR", s);
        Crashlytics.log(s);
    }
    public  static void print_info(String s) {
        // Info messages are logged at error level under their own tag, and only to logcat.
        Log.e("GARBEDEX_INFO", s);
    }

}
