/*
 * Lets a user request a password reset by email. onCreate logs an analytics event, binds views in
 * init, then reads the boolean extra "isCompany" (false when absent) to color the status bar and
 * overlay blue for companies or orange otherwise. The reset button validates the email, shows the
 * progress view and calls connect, which sends the address asynchronously and reports the server's
 * answer in a dialog; both callbacks hide the progress view again. The language item toggles the
 * stored language and recreates the screen in the new locale.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Locale;

import garbedex.smartcareer.R;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEdt;
    private RelativeLayout btn_reset,progressBarView;
    private LinearLayout langLin, logoutLin,settingLin;
    private ImageView btn_menu;
    private CardView menuCard;
    private LinearLayout menuCardFrame;
    private boolean isCompany=false;
    private View overViewColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "forgot Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // init must run first because it looks up overViewColor, which the theming below paints.
        init();
        isCompany=getIntent().getBooleanExtra("isCompany",false);
        if (isCompany){
            UtilClass.darkenStatusBar(this,R.color.bluePrimaryColor);
            overViewColor.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bluePrimaryColorWithTransparent));
        }
        else {
            UtilClass.darkenStatusBar(this,R.color.orangePrimaryColor);
            overViewColor.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.orangePrimaryColorWithTransparent));
        }
    }


    /**
     * Sends the email to the "InnerAPI/RequestRestPassword" endpoint through the web service
     * client and returns at once, so the result arrives only in the callback. Only the first
     * element of the JSON array reply is read, mapped onto ACK.
     */
    void connect() {

        ApiInterface apiInterface;
        apiInterface = ServiceGenerator.createServiceWeb(ApiInterface.class);
        try {
            final Call<ResponseBody> call = apiInterface.getRequestReset("InnerAPI/RequestRestPassword", getTextFromEdt(emailEdt));
            Log.e("test", "InnerAPI/RequestRestPassword" + getTextFromEdt(emailEdt));

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Any problem in this block lands in the catch: a null body, a reply that
                        // is not a JSON array, or an empty array such as "[]", where
                        // getJSONObject(0) throws. All of these end in the connection-error
                        // dialog.
                        String output = response.body().string();
                        JSONArray jsonArray = new JSONArray(output);
                        print_info(output);

                        ACK response_login = (new Gson().fromJson(
                                jsonArray.getJSONObject(0).toString(), ACK.class)
                        );
                        // On success a fixed check-your-email string is shown; otherwise the
                        // server's own message is shown as it came.
                        if (response_login.isSuccess()) {
                            showDialog(getApplicationContext().getResources().getString(R.string.checkEmail));

                        } else {
                            showDialog(response_login.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                        e.getStackTrace();
                        showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failure: there is no body to inspect, so only the
                    // generic connection-error dialog appears.
                    showProgressBar(false);
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));

                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }


    void init() {
        emailEdt = findViewById(R.id.emailEdt);
        btn_reset = findViewById(R.id.btn_reset);
        progressBarView = findViewById(R.id.progressBarView);
        overViewColor=findViewById(R.id.overViewColor);

        btn_reset.setOnClickListener(this);
        langLin = findViewById(R.id.langLinOr);
        settingLin = findViewById(R.id.settingLinOr);
        logoutLin = findViewById(R.id.logoutLinOr);
        // The shared menu layout carries a logout item, which is hidden on this screen.
        logoutLin.setVisibility(View.GONE);
        langLin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Checks run in order and stop at the first failure: an empty field gets fill_email,
            // and a non-empty but malformed address gets invalidEmail. The error is set on the
            // field itself and the field is focused. Only a valid address hides the keyboard,
            // shows the progress view and starts the request.
            case R.id.btn_reset:

                if (isEmpty(emailEdt)) {
                    emailEdt.setError(getString(R.string.fill_email));
                    focusView(emailEdt);

                } else if (!UtilClass.isValidEmail(getTextFromEdt(emailEdt))) {
                    emailEdt.setError(getString(R.string.invalidEmail));
                    focusView(emailEdt);

                } else {
                    hideKeyboard();
                    showProgressBar(true);
                    connect();
                }
                break;
            case R.id.langLinOr:
                ChangeLang();
                break;
        }
    }

    //change language
    private void ChangeLang() {
        if (MyApplication.preferances.getLanguage().equals("true")) {
            MyApplication.preferances.setLanguage(false);

        } else {
            MyApplication.preferances.setLanguage(true);
        }
        relaunch(this);
    }

    @SuppressWarnings("deprecation")
    public void relaunch(Activity c) {
        // Copies the stored string into Constance.IS_ARABIC and maps "true" to the Arabic locale,
        // anything else to English. It then updates the resource configuration and recreates this
        // activity so every string reloads.
        Constance.IS_ARABIC = MyApplication.preferances.getLanguage();
        Locale locale;
        if (MyApplication.preferances.getLanguage().equals("true"))
            locale = new Locale("ar");
        else
            locale = new Locale("en");
        Resources resources = c.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
        recreate();
    }

}
