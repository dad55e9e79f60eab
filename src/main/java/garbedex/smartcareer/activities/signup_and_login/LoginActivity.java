/*
 * Signs a user in with email and password and sends them to the applicant or company home screen.
 * onClick validates input, builds a Login_model and passes it to connect, which posts it as JSON
 * and reads a two-element JSON array reply. On success the credentials are saved, the token, image
 * and notification count go into static Constance fields, and the IsApplicant flag picks the next
 * activity before this one finishes. A menu card toggled from the header closes on outside
 * touches, and its language item switches between Arabic and English by recreating the screen.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Locale;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.Preferances;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdt, passEdt;
    private RelativeLayout btnSignUp, btnSignIn, progressBarView;
    private LinearLayout btn_signUpLin, btn_forgotPass;
    private LinearLayout langLin, logoutLin, settingLin;
    private ImageView btn_menu;
    private CardView menuCard;
    private LinearLayout menuCardFrame;
    /**
     * Fetched in onCreate before init, which uses it to show the keyboard; calling init earlier
     * would hit a null reference.
     */
    InputMethodManager imm;
    private Preferances preferances;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Bounds come from the frame's on-screen origin plus its size, in raw pixels, with edges
     * counted as inside. Example: origin (0, 150) and size 500×300 give right 500 and bottom 450,
     * so a touch at (250, 460) is outside.
     */
    public boolean isWithinMenuCardFrame(float x, float y) {
        int[] l = new int[2];
        menuCardFrame.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int right = left + menuCardFrame.getWidth();
        int bottom = top + menuCardFrame.getHeight();

        // whether the screen coordinate lies inside the menu card frame
        return !(x < left || x > right || y < top || y > bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the menu is open, an outside touch only closes it: returning true keeps that event
        // from reaching the fields and buttons beneath. Touches inside, or any touch with the menu
        // closed, are dispatched normally.
        if (menuCard.getVisibility() == View.VISIBLE) {
            if (!isWithinMenuCardFrame(event.getRawX(), event.getRawY())) {
                menuCard.setVisibility(View.GONE);
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activiy);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Login Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        // Created before init and kept for connect, which saves the user data through it after a
        // successful login.
        preferances = new Preferances(getApplicationContext());

        init();

    }

    /**
     * Serializes the model with Gson and posts it to "api/Account/Login" as a UTF-8 JSON body. The
     * call is asynchronous, so this returns at once and the progress view shown by onClick stays
     * up until a callback hides it.
     */
    void connect(final Login_model _model) {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        final String json = new Gson().toJson(_model);
        try {
            Call<ResponseBody> call = apiInterface.request("api/Account/Login", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The reply is read as a JSON array: element 0 maps onto ACK and element 1
                        // carries the session fields read below.
                        String output = response.body().string();
                        JSONArray jsonArray = new JSONArray(output);

                        ACK response_login = (new Gson().fromJson(
                                jsonArray.getJSONObject(0).toString(), ACK.class)
                        );
                        if (response_login.isSuccess()) {
                            // The credentials are saved before element 1 is read. If element 1 is
                            // missing or lacks a key, the throw comes after the save, the catch
                            // shows a message and the screen stays.
                            preferances.setUserData(_model);

                            // These static values are set before the next activity starts.
                            // Example: IsApplicant true opens ApplicantMainActivity and false
                            // opens CompanyMainActivity; either way this screen finishes, so back
                            // does not return to it.
                            Constance.AccessToken = jsonArray.getJSONObject(1).getString("AccessToken");
                            Constance.ApplicantImage = jsonArray.getJSONObject(1).getString("ApplicantImage");
                            Constance.NotificationsCount = jsonArray.getJSONObject(1).getInt("NotificationsCount");

                            if (jsonArray.getJSONObject(1).getBoolean("IsApplicant")) {
                                startActivity(new Intent(getApplicationContext(), ApplicantMainActivity.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), CompanyMainActivity.class));
                            }
                            finish();


                        } else {
                            // On failure the server message is shown twice, once through showMsg
                            // and once in a dialog.
                            showMsg(response_login.getMessage());
                            showDialog(response_login.getMessage());
                        }
                    } catch (Exception e) {
                        // Parsing errors, a null body or missing keys all end here, and the
                        // message appends the exception text to the connection-error string.
                        showMsg(getApplicationContext().getResources().getString(R.string.connectionError) + " E :" + e);
                        print_error("" + e);
                    } finally {
                        // Runs on every response path, so the progress view is hidden once any
                        // reply arrives.
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures have no body, so only the generic connection-error dialog
                    // is shown.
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
        passEdt = findViewById(R.id.passEdt);
        btnSignUp = findViewById(R.id.btn_signUp);
        btnSignIn = findViewById(R.id.btn_signIn);
        progressBarView = findViewById(R.id.progressBarView);
        btn_signUpLin = findViewById(R.id.btn_signUpLin);
        btn_forgotPass = findViewById(R.id.btn_forgotPass);
        btn_menu = findViewById(R.id.btn_menu);
        menuCard = findViewById(R.id.menuCardOr);

        btn_menu.setOnClickListener(this);
        menuCardFrame = findViewById(R.id.menuCardFrameOr);
        langLin = findViewById(R.id.langLinOr);
        settingLin = findViewById(R.id.settingLinOr);
        logoutLin = findViewById(R.id.logoutLinOr);
        logoutLin.setVisibility(View.GONE);
        langLin.setOnClickListener(this);


        settingLin.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        btn_signUpLin.setOnClickListener(this);
        btn_forgotPass.setOnClickListener(this);
        // Focus goes to the email field, and SHOW_IMPLICIT asks the input method to show the
        // keyboard.
        emailEdt.requestFocus();
        imm.showSoftInput(emailEdt, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Going to sign-up finishes login, while forgot-password below leaves it on the back
            // stack for the back button.
            case R.id.btn_signUpLin:
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
                finish();
                break;
            case R.id.btn_forgotPass:
                startActivity(new Intent(getApplicationContext(), ForgetActivity.class));

                break;
            case R.id.btn_signIn:

                // Checks stop at the first failure, in this order: empty email, empty password,
                // malformed email. Each shows a short message and focuses the field. Example: with
                // both fields empty, only fill_email is shown and the email field gets focus.
                if (isEmpty(emailEdt)) {
                    showMsg(getString(R.string.fill_email));
                    focusView(emailEdt);
                } else if (isEmpty(passEdt)) {
                    showMsg(getString(R.string.fill_pass));
                    focusView(passEdt);
                } else if (!UtilClass.isValidEmail(getTextFromEdt(emailEdt))) {
                    showMsg(getString(R.string.invalidEmail));
                    focusView(emailEdt);
                } else {
                    hideKeyboard();
                    showProgressBar(true);
                    // The model takes the email text as the user name plus the password text, and
                    // is final so the callback can save it.
                    final Login_model login_model = new Login_model();
                    login_model.setUserName(getTextFromEdt(emailEdt));
                    login_model.setPassword(getTextFromEdt(passEdt));

                    connect(login_model);
                }
                break;

            case R.id.langLinOr:
                ChangeLang();
                break;

            case R.id.btn_menu:
                if (menuCard.getVisibility() == View.VISIBLE) {
                    menuCard.setVisibility(View.GONE);
                } else {
                    menuCard.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Flips the stored language: "true" becomes false and anything else becomes true, then
     * relaunch applies it.
     */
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
        // Mirrors the stored string into Constance.IS_ARABIC and picks Arabic for "true", English
        // otherwise. It writes that locale into the resource configuration and recreates this
        // activity so its views reload with the new strings.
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
