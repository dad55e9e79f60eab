/*
 * Launch screen that applies the saved language, records a post id from an incoming app link, and
 * logs an analytics event. After a 4-second delay it opens the chooser screen, or, for a logged-in
 * user, repeats the login against the server with the stored credentials. A successful login
 * stores the token, image and notification count in Constance and opens the applicant or company
 * main screen. A rejected login clears saved data and returns to the chooser. The running flag,
 * true between onStart and onStop, keeps error dialogs from showing while the screen is not
 * visible.
 */
package garbedex.smartcareer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.Preferances;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash_Screen extends BaseActivity {

    /**
     * Static reference to the latest instance, so FinishAct can close this screen from elsewhere.
     */
    public static Activity activity;
    Preferances preferances;
    boolean running = false;
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());


        preferances = new Preferances(getApplicationContext());
        Constance.IS_ARABIC = preferances.getLanguage();


        // The language preference is a string; "true" selects Arabic, and anything else selects
        // English.
        if (preferances.getLanguage().equals("true")) {
             locale = new Locale("ar");
        } else {
             locale = new Locale("en");
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updating the configuration before setContentView makes the layout inflate with the
        // chosen locale's resources.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_splash__screen);

        Intent appLinkIntent = getIntent();
        if (appLinkIntent != null) {
            String appLinkAction = appLinkIntent.getAction();
            Uri appLinkData = appLinkIntent.getData();
            if (appLinkData != null) {
                if (appLinkAction != null)
                    print_info(appLinkAction);

                print_info("" + appLinkData);
                String link = appLinkData.toString();

                // the post id is the last path segment of the app link
                try {
                    // For a link ending in /123 this sets POST_ID to 123; a non-numeric or empty
                    // last segment throws and resets it to 0.
                    Constance.POST_ID = Integer.parseInt("" + link.substring(link.lastIndexOf('/') + 1));
                } catch (NumberFormatException e) {
                    Log.e("ERROR", "" + e);
                    Constance.POST_ID = 0;
                }

            }
        }
        activity = this;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash_screen_Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The 4000 ms delay keeps the splash visible; because it is posted on every onResume,
        // returning to this screen schedules it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preferances.getIsLoggedin()) {
                    // Logged-in users are logged in again with the stored model so that a fresh
                    // AccessToken is obtained.
                    connect(preferances.getUserData());

                } else {
                    startActivity(new Intent(getApplicationContext(), ChooseActivity.class));
                    finish();
                }

                Intent appLinkIntent = getIntent();
                String appLinkAction = appLinkIntent.getAction();
                Uri appLinkData = appLinkIntent.getData();
                if (appLinkData != null) {
                    print_info("" + appLinkData.getPath());

                }
            }
        }, 4000);
    }


    void connect(Login_model model) {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // Gson serializes the stored model as the JSON body of the login request.
        String json = new Gson().toJson(model);
        try {
            Call<ResponseBody> call = apiInterface.request("api/Account/Login",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String result = response.body().string();
                        // The server replies with a JSON array: element 0 is the ACK status and
                        // element 1 holds the user details read below.
                        JSONArray jsonArray = new JSONArray(result);

                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            Constance.AccessToken = jsonArray.getJSONObject(1).getString("AccessToken");
                            Constance.ApplicantImage=jsonArray.getJSONObject(1).getString("ApplicantImage");
                            Constance.NotificationsCount=jsonArray.getJSONObject(1).getInt("NotificationsCount");

                            // IsApplicant picks between the two main screens, and finish then
                            // removes the splash from the back stack.
                            if (jsonArray.getJSONObject(1).getBoolean("IsApplicant"))
                                startActivity(new Intent(getApplicationContext(), ApplicantMainActivity.class));
                            else
                                startActivity(new Intent(getApplicationContext(), CompanyMainActivity.class));
                            finish();

                        } else {
                            // Clearing the saved data means the next launch goes straight to the
                            // chooser.
                            preferances.removeData();
                            startActivity(new Intent(Splash_Screen.this, ChooseActivity.class));
                            showMsg(ack.getMessage());
                        }
                    } catch (Exception e) {
                        // Parsing failures, such as a null body or an array shorter than two
                        // elements, land here; the dialog appears only while the screen is
                        // started.
                        print_error("" + e);
                        if (running)
                            showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    } finally {
                        // The finally block hides the progress bar on every path through
                        // onResponse.
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false);

                    if (running)
                        showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueueing the request.
            print_error("" + e);
        }
    }

    @Override
    public void onStart() {
        // Setting running before super.onStart brackets the visible lifetime, so callbacks that
        // arrive after onStop skip the dialog.
        running = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        running = false;
        super.onStop();
    }

    public static void FinishAct() {
        // Finishes whichever instance last ran onCreate.
        activity.finish();
    }

}
