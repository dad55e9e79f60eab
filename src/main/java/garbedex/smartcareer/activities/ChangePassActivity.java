/*
 * Password-change screen themed blue for companies or orange for applicants, chosen by the
 * "isCompany" extra. On a button click it checks the typed current password against the password
 * in the saved user data, and then whether the new password and its confirmation match. It shows a
 * message when either check fails.
 */
package garbedex.smartcareer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import garbedex.smartcareer.R;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.UtilClass;

public class ChangePassActivity extends BaseActivity {

    private View overViewColor;
    private boolean isCompany = false;
    private EditText currentPassEdt, newPassEdt, confirmPassEdt;
    private RelativeLayout btnSignIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        // Defaults to the applicant (orange) theme when the extra is absent.
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        overViewColor = findViewById(R.id.overViewColor);

        // Both the status bar and the overlay view take the chosen color; the overlay uses the
        // transparent variant.
        if (isCompany) {
            UtilClass.darkenStatusBar(this, R.color.bluePrimaryColor);
            overViewColor.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bluePrimaryColorWithTransparent));
        } else {
            UtilClass.darkenStatusBar(this, R.color.orangePrimaryColor);
            overViewColor.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.orangePrimaryColorWithTransparent));
        }
        init();


    }

    void init() {
        overViewColor = findViewById(R.id.overViewColor);
        currentPassEdt = findViewById(R.id.currentPassEdt);
        newPassEdt = findViewById(R.id.newPassEdt);
        confirmPassEdt = findViewById(R.id.confirmPassEdt);

        btnSignIn = findViewById(R.id.btn_signIn);
        btnSignIn.setOnClickListener(view -> {

            // String.equals makes this an exact, case-sensitive comparison against the password
            // held in the saved login data from MyApplication.preferances.
            if (getTextFromEdt(currentPassEdt).equals(MyApplication.preferances.getUserData().getPassword())) {

                // Reached only when the current password matched; differing new and confirmation
                // entries show the pass_not_match message.
                if (!getTextFromEdt(newPassEdt).equals(getTextFromEdt(confirmPassEdt))) {
                    showMsg(getApplicationContext().getResources().getString(R.string.pass_not_match));
                }

            } else {
                showMsg(getApplicationContext().getResources().getString(R.string.passWrong));
            }
        });
    }


}
