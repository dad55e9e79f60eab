/*
 * Runs the sign-up screen: it collects six form fields, checks them, and posts a JSON sign-up
 * request whose reply is a JSON array holding an ACK object and an access token. On success it
 * saves the credentials, stores the token, opens CompleteSignUpActivity and closes itself. On
 * start it fetches application lookups, keeps the country list in a static field, and only after
 * that asks for location permission and starts the location service. The static fields
 * lstCountries, lstCity, CountryID, CityID and s_city are shared by the static lookup methods, and
 * a nonzero CountryID or CityID is attached to the sign-up request. A pop-up menu card offers a
 * language toggle that rebuilds the screen in the other locale.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_info_for_permission;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.SignUp_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.KeyboardHeightProvider;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.MyServiceLocation;
import garbedex.smartcareer.utill.Preferances;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own button clicks, the result of the permission info dialog, and keyboard height
 * callbacks.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, Dialog_info_for_permission.BackResult, KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Form inputs, read when the sign-up button is pressed.
     */
    private EditText fNameEdt, lNameEdt, emailEdt, mobileEdt, passEdt, confirmPassEdt;
    ScrollView scroll;
    private RelativeLayout btnSignUp;
    private RelativeLayout progressBarView;
    /**
     * Trimmed-or-raw copies of the field text, taken only after every field is non-empty and the
     * email is valid.
     */
    private String _fName, _lName, _email, _pass, _confirm, _mobile;
    /**
     * Tappable rows around each field; tapping one focuses its field and opens the soft keyboard.
     */
    private RelativeLayout fNameKeyRl, lNameKeyRl, emailKeyRl, mobileKeyRl, passKeyRl, confirmPassKeyRl;
    private Preferances preferances;
    /**
     * Filled by getLookUp's success callback; it stays null until then, and findIdByNameCountry
     * reads it.
     */
    public static List<LookUp_model> lstCountries;
    /**
     * Filled by getCity for the current CountryID.
     */
    public static List<LookUp_model> lstCity;
    /**
     * 0 means no country has been resolved; the sign-up request includes the id only when it is
     * nonzero.
     */
    public static int CountryID;
    public static int CityID;
    /**
     * City name that the getCity callback matches against lstCity once the city list arrives.
     */
    public static String s_city;
    private LinearLayout menuCardFrame;
    ImageView imageView2;
    public static String s_country;
    InputMethodManager imm;
    /**
     * Both location permissions are requested together, but only the first (fine location) is
     * checked for grant or rationale.
     */
    private String permission[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Request code that onRequestPermissionsResult matches to recognise this request.
     */
    final int REQUEST_PERMISSION_CODE = 1;
    String locationProvider = LocationManager.NETWORK_PROVIDER;
    ConstraintLayout activitylayout;
    private CardView menuCard;
    private ImageView btn_menu;
    private LinearLayout langLin;
    private LinearLayout settingLin;
    private LinearLayout logoutLin;

    private float initialY;
    private KeyboardHeightProvider keyboardHeightProvider;
    public static double lat, lng;

    private ViewGroup relativeView;


    /**
     * Compares raw screen coordinates with the frame's on-screen rectangle, and edges count as
     * inside. Example: a frame at (100,200) sized 300x150 covers x 100..400 and y 200..350, so
     * (400,350) is inside and (401,350) is outside.
     */
    public boolean isWithinMenuCardFrame(float rawX, float rawY) {
        int[] location = new int[2];
        menuCardFrame.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];
        int width = menuCardFrame.getWidth();
        int height = menuCardFrame.getHeight();

        return !(rawX < viewX || rawX > viewX + width || rawY < viewY || rawY > viewY + height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the visible menu card hides it and consumes the event
        if (menuCard.getVisibility() == View.VISIBLE) {
            if (!isWithinMenuCardFrame(ev.getRawX(), ev.getRawY())) {
                menuCard.setVisibility(View.GONE);
                return true;
            }
        }
        // Touches inside the card, and all touches while it is hidden, go through normal dispatch,
        // so menu rows still get their clicks.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        relativeView = findViewById(R.id.viewGroupss);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        preferances = new Preferances(getApplicationContext());


        // log the screen to firebase analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sign up Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // init runs last because it uses imm and the layout inflated above.
        init();
    }


    /**
     * Binds every view, focuses the first-name field, wires the listeners, and starts the
     * asynchronous lookup fetch.
     */
    void init() {
        fNameEdt = findViewById(R.id.fNameEdt);
        fNameEdt.requestFocus();
        imm.showSoftInput(fNameEdt, InputMethodManager.SHOW_IMPLICIT);
        lNameEdt = findViewById(R.id.lNameEdt);
        emailEdt = findViewById(R.id.emailEdt);
        mobileEdt = findViewById(R.id.mobileEdt);
        passEdt = findViewById(R.id.passEdt);
        confirmPassEdt = findViewById(R.id.confirmPassEdt);
        btnSignUp = findViewById(R.id.btn_signUp);
        progressBarView = findViewById(R.id.progressBarView);
        scroll = findViewById(R.id.scroll);

        imageView2 = findViewById(R.id.imageView2);

        activitylayout = findViewById(R.id.activitylayout);

        fNameKeyRl = findViewById(R.id.fName_keyRl);
        lNameKeyRl = findViewById(R.id.lName_keyRl);
        emailKeyRl = findViewById(R.id.email_keyRl);
        mobileKeyRl = findViewById(R.id.mobile_keyRl);
        passKeyRl = findViewById(R.id.pass_keyRl);
        confirmPassKeyRl = findViewById(R.id.confirmPass_keyRl);

        btn_menu = findViewById(R.id.btn_menu);
        menuCard = findViewById(R.id.menuCardOr);
        btn_menu.setOnClickListener(this);

        menuCardFrame = findViewById(R.id.menuCardFrameOr);
        langLin = findViewById(R.id.langLinOr);
        settingLin = findViewById(R.id.settingLinOr);
        logoutLin = findViewById(R.id.logoutLinOr);
        // The logout row is hidden on this screen and gets no click listener.
        logoutLin.setVisibility(View.GONE);

        langLin.setOnClickListener(this);


        settingLin.setOnClickListener(this);


        // Each key row forwards a tap to its own field; the six listeners differ only in the field
        // they target.
        fNameKeyRl.setOnClickListener(v -> {
            fNameEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(fNameEdt, InputMethodManager.SHOW_IMPLICIT);
        });

        lNameKeyRl.setOnClickListener(v -> {
            lNameEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(lNameEdt, InputMethodManager.SHOW_IMPLICIT);
        });
        emailKeyRl.setOnClickListener(v -> {
            emailEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(emailEdt, InputMethodManager.SHOW_IMPLICIT);
        });


        mobileKeyRl.setOnClickListener(v -> {
            mobileEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mobileEdt, InputMethodManager.SHOW_IMPLICIT);
        });
        passKeyRl.setOnClickListener(v -> {
            passEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(passEdt, InputMethodManager.SHOW_IMPLICIT);
        });
        confirmPassKeyRl.setOnClickListener(v -> {
            confirmPassEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(confirmPassEdt, InputMethodManager.SHOW_IMPLICIT);
        });

        btnSignUp.setOnClickListener(this);
        // Asynchronous; the location permission request happens only inside its success callback.
        getLookUp();


        // Runs on every layout pass. A width-to-height ratio above 1 hides imageView2, e.g.
        // 1080x700 gives 1.54 and hides it, while 1080x1920 gives 0.56 and shows it. A zero height
        // gives Infinity and hides it, and 0x0 gives NaN, which fails the comparison and shows it.
        activitylayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int height = activitylayout.getHeight();
            int width = activitylayout.getWidth();
            if (width * 1.0 / height > 1) {
                Log.e("keyboarddddvisible", "no");
                imageView2.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            } else {
                Log.e("keyboarddddvisible", "yes");
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Above API 21 it checks fine location. If it is granted, the location service starts. If a
     * rationale is due, the info dialog is shown and its answer returns through onBackREsult.
     * Otherwise the system prompt is shown. On API 21 and below it starts the service directly,
     * because permissions there are granted at install time.
     */
    void requestPermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {

                    Dialog_info_for_permission dialog_info_for_permission = new Dialog_info_for_permission();
                    dialog_info_for_permission.show(getSupportFragmentManager(), "spinnerDialog");

                } else {
                    ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION_CODE);

                }
            } else {

                // A failure to start the service is only logged, and sign-up carries on without
                // location.
                try {
                    Intent intent = new Intent(SignUpActivity.this, MyServiceLocation.class);
                    startService(intent);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e);
                }

            }
        } else {
            try {
                Intent intent = new Intent(SignUpActivity.this, MyServiceLocation.class);
                startService(intent);
            } catch (Exception e) {
                Log.e("ERROR", "" + e);
            }

        }

    }

    /**
     * Re-checks the permission rather than reading grantResults; a grant starts the location
     * service, and a denial only shows the info dialog again when a rationale is due.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                        // A denial is not asked again here: without a rationale to show, the user
                        // chose not to be asked, and the system would deny the request at once.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {

                            Dialog_info_for_permission dialog_info_for_permission = new Dialog_info_for_permission();
                            dialog_info_for_permission.show(getSupportFragmentManager(), "spinnerDialog");

                        }
                    } else {
                        startService(new Intent(SignUpActivity.this, MyServiceLocation.class));
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog titled and worded with the provider name; Settings opens the system location
     * source settings and Cancel just dismisses it.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(provider + " SETTINGS");

        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    void fillDataTest() {

        SignUp_model data = new SignUp_model();
        data.setFirstName("Test");
        data.setLastName("Test");
        data.setMobile("078787878");
        data.setEmail("test@test" + System.currentTimeMillis() + ".com");
        data.setPassword("P@ssw0rd");

        emailEdt.setText(data.getEmail());
        passEdt.setText(data.getPassword());

        showProgressBar(true);
        sendToServer(data);

    }

    /**
     * Routes clicks by view id; ids with no case here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The menu button toggles the card, and dispatchTouchEvent also hides it on any
            // outside touch.
            case R.id.btn_menu:
                if (menuCard.getVisibility() == View.VISIBLE) {
                    menuCard.setVisibility(View.GONE);
                } else {
                    menuCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.langLinOr:
                ChangeLang();
                break;

            // Checks run in a fixed order, and the first failure shows its message and stops: all
            // six fields non-empty, then a valid email, then matching passwords, then password
            // complexity. Example: a bad email with mismatched passwords reports only the invalid
            // email.
            case R.id.btn_signUp:
                hideKeyboard();
                if (!isEmpty(fNameEdt) && !isEmpty(lNameEdt) && !isEmpty(emailEdt) && !isEmpty(mobileEdt) && !isEmpty(passEdt) && !isEmpty(confirmPassEdt)) {

                    if (UtilClass.isValidEmail(getTextFromEdt(emailEdt)) == true) {

                        _fName = getTextFromEdt(fNameEdt);
                        _lName = getTextFromEdt(lNameEdt);
                        _mobile = getTextFromEdt(mobileEdt);
                        _pass = getTextFromEdt(passEdt);
                        _confirm = getTextFromEdt(confirmPassEdt);
                        _email = getTextFromEdt(emailEdt);

                        // An exact, case-sensitive match; complexity is checked only after this,
                        // so a mismatched weak pair reports the mismatch.
                        if (_pass.equals(_confirm)) {
                            if (UtilClass.isValidPassword(_pass)) {

                                SignUp_model data = new SignUp_model();
                                data.setFirstName(_fName);
                                data.setLastName(_lName);
                                data.setMobile(_mobile);
                                data.setEmail(_email);
                                data.setPassword(_pass);
                                // Country and city are left unset on the model unless a lookup has
                                // resolved them to a nonzero id.
                                if (CountryID != 0) {
                                    data.setCountry(CountryID);
                                }
                                if (CityID != 0) {
                                    data.setCity(CityID);
                                }

                                // The progress view stays up until the request callback hides it
                                // in either branch.
                                showProgressBar(true);
                                sendToServer(data);
                            } else {
                                showMsg(getApplicationContext().getResources().getString(R.string.password_complexity));
                            }
                        } else {
                            showMsg(getApplicationContext().getResources().getString(R.string.pass_not_match));
                        }
                    } else {
                        showMsg(getApplicationContext().getResources().getString(R.string.invalidEmail));
                        emailEdt.requestFocus();
                        imm.showSoftInput(emailEdt, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {

                    // Focus moves to the first empty field in form order, so the user fixes fields
                    // top to bottom.
                    showMsg(getApplicationContext().getResources().getString(R.string.pleaseFillMising));

                    if (isEmpty(fNameEdt)) {
                        fNameEdt.requestFocus();
                        imm.showSoftInput(fNameEdt, InputMethodManager.SHOW_IMPLICIT);

                    } else if (isEmpty(lNameEdt)) {
                        lNameEdt.requestFocus();
                        imm.showSoftInput(lNameEdt, InputMethodManager.SHOW_IMPLICIT);

                    } else if (isEmpty(emailEdt)) {
                        emailEdt.requestFocus();
                        imm.showSoftInput(emailEdt, InputMethodManager.SHOW_IMPLICIT);

                    } else if (isEmpty(mobileEdt)) {
                        mobileEdt.requestFocus();
                        imm.showSoftInput(mobileEdt, InputMethodManager.SHOW_IMPLICIT);

                    } else if (isEmpty(passEdt)) {
                        passEdt.requestFocus();
                        imm.showSoftInput(passEdt, InputMethodManager.SHOW_IMPLICIT);

                    } else if (isEmpty(confirmPassEdt)) {
                        confirmPassEdt.requestFocus();
                        imm.showSoftInput(confirmPassEdt, InputMethodManager.SHOW_IMPLICIT);
                    }

                }

                break;
        }
    }


    /**
     * Serializes the model with Gson and posts it as a UTF-8 JSON body to the sign-up path through
     * the generic request method, without blocking. Retrofit delivers the callbacks on the main
     * thread, so they can touch views directly.
     */
    void sendToServer(SignUp_model model) {

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        Gson gson = new Gson();
        String json = gson.toJson(model);


        String api = "api/Account/Signup";


        try {
            Call<ResponseBody> call = apiService.request(api, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Retrofit leaves body() null for non-success HTTP codes; the resulting
                        // exception is caught below, logged, and the progress view is still
                        // hidden.
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);
                        // Element 0 of the reply array is the ACK status object.
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {

                            // The saved credentials are read again from the email and password
                            // fields at reply time, not from the sent model.
                            Login_model data = new Login_model();
                            data.setUserName(getTextFromEdt(emailEdt));
                            data.setPassword(getTextFromEdt(passEdt));
                            preferances.setUserData(data);
                            // Element 1 of the reply array is the access token, kept in the static
                            // Constance.AccessToken.
                            Constance.AccessToken = array.getString(1);
                            startActivity(new Intent(getApplicationContext(), CompleteSignUpActivity.class));
                            ChooseActivity.FinishAct();
                            finish();


                        } else {
                            // On a rejected sign-up the server's own message is shown, and the
                            // user stays on the form.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        // Runs after success, server rejection and parse errors alike, so the
                        // progress view never stays stuck.
                        showProgressBar(false);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures such as no connection show a generic connection error
                    // instead of a server message.
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBar(false);

                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }

    }

    /**
     * Answer from the permission info dialog: retry asks the system again, and anything else
     * leaves the permission unrequested and the location service not started.
     */
    @Override
    public void onBackREsult(boolean isRetry) {
        if (isRetry) {

            ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION_CODE);

        }

    }


    /**
     * Case-insensitive linear scan with no early exit, so if names repeat the last match wins.
     * CountryID is not reset first, so a name with no match keeps any earlier id and still
     * triggers getCity when that id is nonzero. Example: "jordan" matches a "Jordan" entry and
     * sets CountryID to its value.
     */
    public static int findIdByNameCountry(String name) {


        for (int i = 0; i < lstCountries.size(); i++) {

            if (lstCountries.get(i).getText().equalsIgnoreCase(name)) {
                Log.e("country_id", "" + lstCountries.get(i).getValue());
                CountryID = lstCountries.get(i).getValue();
                Log.e("Country ID  =  ", "" + CountryID);
            }
        }

        if (CountryID != 0) {
            getCity();
        }

        return CountryID;
    }


    /**
     * Strips all whitespace from both names and compares them case-insensitively, so "New York"
     * matches "newyork". The first match sets CityID and returns its id as text, and no match
     * returns "" with CityID unchanged.
     */
    public static String findIdByNameCity(String name) {
        Log.e("name", name);

        for (int i = 0; i < lstCity.size(); i++) {
            if (lstCity.get(i).getText().replaceAll("\\s+", "").equalsIgnoreCase(name.replaceAll("\\s+", ""))) {
                Log.e("city_id", "" + lstCity.get(i).getValue());
                CityID = lstCity.get(i).getValue();
                Log.e("City ID = ", "" + CityID);
                return "" + lstCity.get(i).getValue();
            }
        }


        return "";
    }


    /**
     * Fetches the lookups in the current language. On success it reads the country list from the
     * "lstCountries" array inside element 1, then asks for location permission. A failed call or a
     * rejected ACK does nothing further.
     */
    void getLookUp() {

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        try {
            Call<ResponseBody> call = apiService.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {


                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);


                        // Logs the raw reply whatever the ACK status.
                        print_info(res);
                        if (ack.isSuccess()) {

                            Type type = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();

                            lstCountries = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstCountries").toString(), type);

                            requestPermission();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the progress view even though this call never showed it.
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }


    }


    /**
     * Static, so it runs without an instance, and it uses the shared CountryID and the language
     * flag as query options. On success it replaces lstCity with element 1 of the reply, which
     * here is a plain array, then matches s_city against it. Errors and failures are ignored.
     */
    public static void getCity() {

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        try {

            Map<String, String> options = new HashMap<>();
            options.put("CountryID", "" + CountryID);
            options.put("isArabic", Constance.IS_ARABIC);

            Call<ResponseBody> call = apiService.getRequest("api/General/GetCities", options);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // A null body makes the JSONArray constructor throw, and the empty catch
                        // below swallows it.
                        String res = response.body() != null ? response.body().string() : null;
                        JSONArray array = new JSONArray(res);


                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);


                        if (ack.isSuccess()) {

                            Type type = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            lstCity = new Gson().fromJson(array.getJSONArray(1).toString(), type);

                            findIdByNameCity(s_city);
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }


    }

    public SignUpActivity() {
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

    }

    @Override
    public void onBackPressed() {
        // The base class finishes this screen first; the chooser is then started so back returns
        // to it.
        super.onBackPressed();
        startActivity(new Intent(SignUpActivity.this, ChooseActivity.class));
    }

    /**
     * The language preference is stored as text, and only "true" counts as Arabic, so any other
     * value flips to Arabic.
     */
    private void ChangeLang(){
        if (MyApplication.preferances.getLanguage().equals("true")) {
            MyApplication.preferances.setLanguage(false);
        } else {
            MyApplication.preferances.setLanguage(true);
        }
        relaunch(this);

    }

    /**
     * Copies the language flag into Constance.IS_ARABIC, which the lookup calls send as their
     * language parameter. It switches the resources to "ar" when the flag is "true" and to "en"
     * otherwise, then recreates this activity, not the one passed in. The rebuilt screen runs
     * onCreate again and so fetches the lookups in the new language.
     */
    public void relaunch(Activity activity) {

        Constance.IS_ARABIC = MyApplication.preferances.getLanguage();

        Locale locale;
        if (MyApplication.preferances.getLanguage().equals("true")) {
            locale = new Locale("ar");
        } else {
            locale = new Locale("en");
        }

        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);

        recreate();
    }
}
