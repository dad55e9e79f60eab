/*
 * Lets an applicant edit personal details (names, mobile, birth date, gender, citizenship, marital
 * status, country, city), attach a CV file and save them to the server. When the view is created
 * it binds the views and starts a chain of asynchronous requests: application lookups, then the
 * stored profile, then the cities of the profile's country. The profile and city responses fill
 * the labels by matching IDs against the lookup lists. Picker dialogs, the file chooser and the
 * save-or-discard dialog report back through onActivityResult, which writes the chosen IDs into
 * the loaded profile model. Edits reveal a static save button whose visibility the back handling
 * reads as unsaved changes, and saving posts the model as JSON, then uploads the chosen file and
 * pops the screen.
 */
package garbedex.smartcareer.EditProfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsez.android.lib.filechooser.ChooserDialog;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.lookup.DropDownListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CustomEdt;
import garbedex.smartcareer.dialogs.Dialog_SaveOrDelete;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.SaveApplicantProfileInfo;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.LinearLayoutThatDetectsSoftKeyboard;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the tappable rows and as the soft-keyboard listener of the root
 * layout, so onClick and onSoftKeyboardShown below receive both kinds of event.
 */
public class EdtPersonalInfoFragment extends BaseFragment implements View.OnClickListener,
        LinearLayoutThatDetectsSoftKeyboard.Listener {
    View view;
    InputMethodManager imm;
    private CustomEdt editfName;
    private CustomEdt editlName;
    private CustomEdt editMobile;
    /**
     * Static, so it is shared by all instances; onSoftKeyboardShown sets it and the delayed back
     * handlers of the three text fields read it.
     */
    static boolean keyboardOpen;
    private TextView editDOB;

    private RelativeLayout editFNameRl;
    private RelativeLayout editLNameRl;
    private RelativeLayout editMobileRl;
    private RelativeLayout btn_dob;

    private RelativeLayout maritalStatusSpinner;
    private TextView maritalStatusTv;
    private RelativeLayout maritalStatusRecyclerViewRl;
    private RecyclerView maritalStatusRecyclerView;

    private RelativeLayout genderSpinner;
    private TextView genderTv;
    private RelativeLayout genderRecyclerViewRl;
    private RecyclerView genderRecyclerView;

    private RelativeLayout citizenShipSpinner;
    private TextView citizenShipTv;
    private RelativeLayout citizenshipRecyclerViewRl;
    private RecyclerView cizinshipRecyclerView;
    private EditText citizenShipSearchEdt;

    private RelativeLayout countrySpinner;
    private TextView countryTv;
    private RelativeLayout countryRecyclerViewRl;
    private RecyclerView countryRecyclerView;
    private EditText countrySearchEdt;

    private RelativeLayout citySpinner;
    private TextView cityTv;
    private RelativeLayout cityRecyclerViewRl;
    private RecyclerView cityRecyclerView;
    private EditText citySearchEdt;

    private RelativeLayout cvSpinner;
    private TextView cvtxv;

    private ImageView icArrowGender;
    private ImageView icArrowCitizen;
    private ImageView icArrowCountry;
    private ImageView icArrowCity;
    private ImageView icArrowMaritalStatus;

    String uploadImageTextView_value;

    /**
     * Static and reassigned in init, so it refers to the button of the most recently created view,
     * and showSave can be called without an instance. Its visibility doubles as the
     * unsaved-changes flag read by the back handlers.
     */
    public static RelativeLayout btnSavePersonalInfo;
    /**
     * Only ever shows the button; nothing in this class hides it again, so once it is shown, every
     * back press goes to the save-or-discard dialog until the screen is left.
     */
    public static void showSave(){
        btnSavePersonalInfo.setVisibility(View.VISIBLE);
    }

    // The lookup lists are empty until the lookups arrive, so a picker opened before then (or after
    // they failed) shows no rows instead of failing on a null list.
    private List<LookUp_model> lstNationalities = new ArrayList<>();
    private List<LookUp_model> lstGender = new ArrayList<>();

    /**
     * The filter copies receive every nationality or country once the lookups arrive and are
     * rebuilt by filter and filterCountry.
     */
    private List<LookUp_model> lstNationalitiesFilter = new ArrayList<>();

    private List<LookUp_model> lstCountries = new ArrayList<>();
    private List<LookUp_model> lstCountriesFilter = new ArrayList<>();

    private List<LookUp_model> lstCity = new ArrayList<>();
    private List<LookUp_model> lstCityFilter = new ArrayList<>();

    private List<LookUp_model> lstMaritalStatus = new ArrayList<>();

    /**
     * One dialog instance is reused by every back handler; the isAdded check before each show
     * keeps it from being shown twice.
     */
    Dialog_SaveOrDelete dialog_saveOrDelete;
    boolean isKeyboardVisible = false;
    LinearLayoutThatDetectsSoftKeyboard activitylayout;
    /**
     * Holds this instance so lambdas and anonymous listeners can pass it as the target fragment of
     * the dialogs.
     */
    EdtPersonalInfoFragment fragment;

    /**
     * Last path picked in the file chooser, null until a file is chosen; it also serves as the
     * chooser's start location.
     */
    private String _path;
    /**
     * Request code used when the file chooser result is routed through onActivityResult; it is
     * exempt from the missing-model guard there.
     */
    static final int SELECT_PICTURE = 200;


    /**
     * Null until GetApplicantProfileInfo succeeds. The save click and the picker results are
     * guarded against that state, and save sends this same object back after copying the field
     * texts into it.
     */
    SaveApplicantProfileInfo profileInfo_model;
    /**
     * Country whose cities getCity requests; set from the loaded profile or from the country
     * picker.
     */
    int CountryID;
    DropDownListAdapter adapterCountry;
    DropDownListAdapter adapterCity;
    DropDownListAdapter adapterNat;
    /**
     * File to upload and, in Filepath, its absolute path; both keep their defaults (null and
     * empty) until a file is chosen.
     */
    File CVFile = null;

    String Cv_name;
    private SharedPreferences CVPreferences;
    String CVName;

    /**
     * Rebuilt on each picker click, and a new Dialog_spinner is created each time, so arguments
     * are always set on a dialog that has not been shown yet.
     */
    Bundle bundle;
    Dialog_spinner dialog_spinner;

    String typeImage = "image";
    String typeFile = "file";
    String Filepath = "";

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        CVPreferences = getActivity().getSharedPreferences("CVName", Context.MODE_PRIVATE);
    }
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Prompts only when both storage permissions are missing; if either one is granted it goes
     * straight to the chooser. Requesting through the fragment sends the answer to this fragment's
     * onRequestPermissionsResult.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission1 != PackageManager.PERMISSION_GRANTED && permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            requestPermissions(
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            showImageChooserDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personal_info_edit_view, container, false);

        // init binds views from the inflated layout and starts the lookup request, so the inflate
        // above must come first.
        init(view);
        Fabric.with(getActivity(), new Crashlytics());

        return view;
    }
    final static int CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * Binds the views, wires click and key listeners, and finally calls getLookUp; the request
     * comes last because its callbacks write into the views bound here.
     */
    void init(View view) {
        fragment = this;
        LinearLayoutThatDetectsSoftKeyboard layout = view.findViewById(R.id
                .activitylayout);
        // Makes onSoftKeyboardShown receive keyboard show and hide changes, which keep
        // keyboardOpen current.
        layout.setListener(this);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        activitylayout = view.findViewById(R.id.activitylayout);

        editfName = view.findViewById(R.id.editfName);
        editlName = view.findViewById(R.id.editlName);
        editDOB = view.findViewById(R.id.editDOB);
        editFNameRl = view.findViewById(R.id.editFNameRl);

        maritalStatusSpinner = view.findViewById(R.id.marital_statusSpinner);
        maritalStatusTv = view.findViewById(R.id.marital_statusTv);
        icArrowMaritalStatus = view.findViewById(R.id.ic_arrow_marital_status);
        maritalStatusRecyclerViewRl = view.findViewById(R.id.marital_statusRecyclerViewRl);
        maritalStatusRecyclerView = view.findViewById(R.id.marital_statusRecyclerView);

        genderSpinner = view.findViewById(R.id.genderSpinner);
        genderTv = view.findViewById(R.id.genderTv);
        icArrowGender = view.findViewById(R.id.ic_arrow_gender);
        genderRecyclerViewRl = view.findViewById(R.id.genderRecyclerViewRl);
        genderRecyclerView = view.findViewById(R.id.genderRecyclerView);

        citizenShipSpinner = view.findViewById(R.id.citizenShipSpinner);
        citizenShipTv = view.findViewById(R.id.citizenShipTv);
        icArrowCitizen = view.findViewById(R.id.ic_arrow_citizen);
        citizenshipRecyclerViewRl = view.findViewById(R.id.citizenshipRecyclerViewRl);
        citizenShipSearchEdt = view.findViewById(R.id.citizenShipSearchEdt);
        cizinshipRecyclerView = view.findViewById(R.id.cizinshipRecyclerView);

        countrySpinner = view.findViewById(R.id.countrySpinner);
        countryTv = view.findViewById(R.id.countryTv);
        icArrowCountry = view.findViewById(R.id.ic_arrow_country);
        countryRecyclerViewRl = view.findViewById(R.id.countryRecyclerViewRl);
        countrySearchEdt = view.findViewById(R.id.countrySearchEdt);
        countryRecyclerView = view.findViewById(R.id.countryRecyclerView);

        citySpinner = view.findViewById(R.id.citySpinner);
        cvSpinner = view.findViewById(R.id.cvSpinner);
        cityTv = view.findViewById(R.id.cityTv);
        icArrowCity = view.findViewById(R.id.ic_arrow_city);
        cityRecyclerViewRl = view.findViewById(R.id.cityRecyclerViewRl);
        citySearchEdt = view.findViewById(R.id.citySearchEdt);
        cityRecyclerView = view.findViewById(R.id.cityRecyclerView);

        editMobile = view.findViewById(R.id.editMobile);
        btnSavePersonalInfo = view.findViewById(R.id.btn_save_personalInfo);
        btn_dob = view.findViewById(R.id.btn_dob);
        editLNameRl = view.findViewById(R.id.editLNameRl);
        editMobileRl = view.findViewById(R.id.editMobileRl);

        cvtxv = view.findViewById(R.id.cvtxv);

        dialog_saveOrDelete = new Dialog_SaveOrDelete();

        // Each RecyclerView gets its own LayoutManager, since one instance cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager LManager = new LinearLayoutManager(getActivity());
        genderRecyclerView.setLayoutManager(LManager);

        LinearLayoutManager LManager3 = new LinearLayoutManager(getActivity());
        cizinshipRecyclerView.setLayoutManager(LManager3);

        LinearLayoutManager LManager2 = new LinearLayoutManager(getActivity());
        maritalStatusRecyclerView.setLayoutManager(LManager2);

        LinearLayoutManager LManager4 = new LinearLayoutManager(getActivity());
        countryRecyclerView.setLayoutManager(LManager4);

        LinearLayoutManager LManager5 = new LinearLayoutManager(getActivity());
        cityRecyclerView.setLayoutManager(LManager5);

        icArrowCitizen = view.findViewById(R.id.ic_arrow_citizen);
        citizenShipTv = view.findViewById(R.id.citizenShipTv);

        maritalStatusTv = view.findViewById(R.id.marital_statusTv);
        icArrowMaritalStatus = view.findViewById(R.id.ic_arrow_marital_status);

        icArrowCountry = view.findViewById(R.id.ic_arrow_country);
        icArrowCity = view.findViewById(R.id.ic_arrow_city);

        genderSpinner.setOnClickListener(this);
        citizenShipSpinner.setOnClickListener(this);
        maritalStatusSpinner.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        citySpinner.setOnClickListener(this);
        cvSpinner.setOnClickListener(this);

        btnSavePersonalInfo.setOnClickListener(this);
        btn_dob.setOnClickListener(this);
        editDOB.setOnClickListener(this);
        editFNameRl.setOnClickListener(this);
        editLNameRl.setOnClickListener(this);
        editMobileRl.setOnClickListener(this);

        activitylayout.getViewTreeObserver().addOnGlobalLayoutListener(

                () -> {

                });

        // The stored cvUrl, empty by default, is what decides whether the CV label shows the
        // update text.
        String cvUrl = CVPreferences.getString("cvUrl", "");
        if(cvUrl != ""){
            String cv = cvUrl.substring(cvUrl.lastIndexOf('/') + 1, cvUrl.length());
            cvtxv.setText(getActivity().getResources().getString(R.string.updatepleaseAddCv));
        }

        // Back key while this field holds the IME: the decision runs 300 ms later and reads
        // keyboardOpen at that time. An open keyboard is closed, an unchanged screen is left, and
        // a screen with the save button visible asks save-or-discard.
        editfName.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                new Handler().postDelayed(() -> {
                    print_error("EDT = COMPANY");
                    if (keyboardOpen)
                        hideKeyboard();
                    else if (!keyboardOpen && btnSavePersonalInfo.getVisibility() != View.VISIBLE) {
                        // No keyboard and no pending changes, so the screen is left by popping the
                        // back stack.
                        getFragmentManager().popBackStack();
                    } else if (btnSavePersonalInfo.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag", "editPage");
                            dialog_saveOrDelete.setArguments(b);
                            // Target fragment with request code 92 routes the dialog's answer to
                            // onActivityResult.
                            dialog_saveOrDelete.setTargetFragment(fragment, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }, 300);
            }

        });

        // Same delayed back handling as the first name field.
        editlName.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                new Handler().postDelayed(() -> {
                    print_error("EDT = COMPANY");
                    if (keyboardOpen)
                        hideKeyboard();
                    else if (!keyboardOpen && btnSavePersonalInfo.getVisibility() != View.VISIBLE) {
                        getFragmentManager().popBackStack();
                    } else if (btnSavePersonalInfo.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag", "editPage");
                            dialog_saveOrDelete.setArguments(b);
                            dialog_saveOrDelete.setTargetFragment(fragment, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }, 300);
            }
        });

        // Same delayed back handling for the mobile field.
        editMobile.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                new Handler().postDelayed(() -> {
                    print_error("EDT = COMPANY");
                    if (keyboardOpen)
                        hideKeyboard();
                    else if (!keyboardOpen && btnSavePersonalInfo.getVisibility() != View.VISIBLE) {
                        getFragmentManager().popBackStack();
                    } else if (btnSavePersonalInfo.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag", "editPage");
                            dialog_saveOrDelete.setArguments(b);
                            dialog_saveOrDelete.setTargetFragment(fragment, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }, 300);
            }

        });


        getLookUp();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing) {
            keyboardOpen = true;
            print_info("TRUE");
        } else {
            keyboardOpen = false;
            print_info("FALSE");
        }
    }

    @Override
    public void onResume() {

        // The root view must be focusable and focused to receive key events through the
        // OnKeyListener set below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of back acts, so one press triggers once; returning true consumes it
            // so the activity does not pop as well. Every other event, including back's key-down,
            // just hides the keyboard and is passed on by returning false.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (btnSavePersonalInfo.getVisibility() == View.VISIBLE) {
                    if (!dialog_saveOrDelete.isAdded()) {
                        Bundle b = new Bundle();
                        b.putString("tag", "editPage");
                        dialog_saveOrDelete.setArguments(b);
                        dialog_saveOrDelete.setTargetFragment(this, 92);
                        dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                    }
                    return true;
                } else {
                    getFragmentManager().popBackStack();
                    return true;
                }
            } else
                hideKeyboard();
            return false;
        });
        super.onResume();
    }

    /**
     * The response is a JSON array: index 0 holds the ACK, and index 1 holds an object with the
     * named lookup lists. getProfileInfo is chained here because it matches profile IDs against
     * these lists. If this request fails, the profile is never requested and an error is shown.
     */
    void getLookUp() {
        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        try {

            api.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // body() is null on an HTTP error code; the NullPointerException then
                        // lands in the catch, which shows the connection error.
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);
                        // Element 0 is parsed as the ACK before anything else; a body that is not
                        // a JSON array throws here and reaches the same catch.
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);

                        print_info(res);
                        if (ack.isSuccess()) {

                            // The TypeToken captures ArrayList<LookUp_model>, so Gson builds
                            // ArrayLists, which the picker clicks later cast to ArrayList.
                            Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            lstGender = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstGender").toString(), listType);
                            lstNationalities = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstNationalities").toString(), listType);
                            // The filter copies get the full lists appended; cities are not part
                            // of this response and are fetched per country by getCity.
                            lstNationalitiesFilter.addAll(lstNationalities);
                            lstMaritalStatus = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstMaritalStatus").toString(), listType);
                            lstCountries = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstCountries").toString(), listType);
                            lstCountriesFilter.addAll(lstCountries);


                            getProfileInfo();
                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    } finally {
                        // finally hides the progress bar on success, ACK failure and parse errors
                        // alike.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });


        } catch (Exception e) {
        }

    }

    /**
     * Loads the stored profile into the fields and labels. It must run after the lookups arrive,
     * since the country, gender, marital status and citizenship labels are found by matching IDs
     * against those lists; with empty lists those labels stay blank.
     */
    void getProfileInfo() {

        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        try {

            Map<String, String> data = new HashMap<>();
            data.put("AccessToken", Constance.AccessToken);


            api.getRequest("api/Applicant/GetApplicantProfileInfo", data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = null;

                        try {
                            if (response.body() != null)
                                res = response.body().string();
                            // A missing body leaves res null, so the JSONArray constructor throws.
                            // The outer catch logs the error, and finally still hides the progress
                            // bar.
                            JSONArray array = new JSONArray(res);

                            print_info(res);
                            ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);

                            if (ack.isSuccess()) {

                                // Element 1 is the profile object, mapped onto
                                // SaveApplicantProfileInfo, the same type save posts back.
                                profileInfo_model = new Gson().fromJson(array.getJSONObject(1).toString(), SaveApplicantProfileInfo.class);

                                editfName.setText(profileInfo_model.getFirstName());
                                editlName.setText(profileInfo_model.getLastName());
                                editMobile.setText(profileInfo_model.getMobile());

                                // The server sends DOB as yyyy-MM-dd'T'HH:mm:ss. It is shown as
                                // M/d/yyyy, as the date picker writes it, since the shown text is
                                // what save sends. A value that does not parse leaves the field
                                // empty.
                                String dateStr = profileInfo_model.getDOB();
                                if (!TextUtils.isEmpty(dateStr)) {
                                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    Date dateObj = null;
                                    try {
                                        dateObj = curFormater.parse(dateStr);
                                        SimpleDateFormat postFormater = new SimpleDateFormat("M/d/yyyy");
                                        String newDateStr = postFormater.format(dateObj);
                                        editDOB.setText(newDateStr);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Linear scan by ID; if an ID repeats in the list, the last match
                                // sets the label. The three loops below work the same way.
                                for (LookUp_model lookUpModel : lstCountries) {
                                    if (lookUpModel.getValue() == profileInfo_model.getCountryID()) {
                                        countryTv.setText(UtilClass.removeLine(lookUpModel.getText()));
                                    }
                                }

                                for (LookUp_model lookUpModel : lstGender) {
                                    if (lookUpModel.getValue() == profileInfo_model.getGenderID()) {
                                        genderTv.setText(UtilClass.removeLine(lookUpModel.getText()));
                                    }
                                }

                                for (LookUp_model lookUpModel : lstMaritalStatus) {
                                    if (lookUpModel.getValue() == profileInfo_model.getMartialStatusID()) {
                                        maritalStatusTv.setText(UtilClass.removeLine(lookUpModel.getText()));
                                    }
                                }

                                for (LookUp_model lookUpModel : lstNationalities) {
                                    if (lookUpModel.getValue() == profileInfo_model.getNationalityID()) {
                                        citizenShipTv.setText(UtilClass.removeLine(lookUpModel.getText()));
                                    }
                                }


                                // A country ID of 0 or less means none is set, so no city request
                                // is made and the city picker keeps showing the chooseCountry
                                // message because lstCity stays empty.
                                if (profileInfo_model.getCountryID() > 0) {
                                    CountryID = profileInfo_model.getCountryID();
                                    getCity();
                                }

                                // The watchers are added after the setText calls above, so filling
                                // the fields from the server does not reveal the save button; only
                                // later typing does.
                                editfName.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        showSave();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                editlName.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        showSave();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                editMobile.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        showSave();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                            } else {
                                showDialog(ack.getMessage());
                            }
                        } catch (Exception e) {
                            // An ACK failure shows its message; parse or view errors are only
                            // logged.
                            print_error("" + e);
                        }

                    } finally {
                        showProgressBar(false, view);

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));

                }
            });


        } catch (Exception e) {
            print_error("" + e);
        }

    }

    /**
     * Requests the cities of CountryID and replaces lstCity with them. Unlike the lookups, element
     * 1 of this response is the city array itself. The adapter built here goes to
     * cityRecyclerView, while the city row click opens Dialog_spinner over lstCity.
     */
    void getCity() {

        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        try {

            Map data = new HashMap<>();
            data.put("CountryID", "" + CountryID);
            data.put("isArabic", Constance.IS_ARABIC);


            api.getRequest("api/General/GetCities", data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = null;

                        try {
                            if (response.body() != null)
                                res = response.body().string();
                            JSONArray array = new JSONArray(res);

                            print_info(res);
                            ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);

                            if (ack.isSuccess()) {
                                Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                                }.getType();
                                lstCity = new Gson().fromJson(array.getJSONArray(1).toString(), listType);

                                // Row click: strips CR and LF from the name, stores the city ID in
                                // the model, writes the label and collapses the inline list.
                                DropDownListAdapter adapter = new DropDownListAdapter(getActivity(), lstCity, position -> {

                                    String city = lstCity.get(position).getText().replace("\n", "").replace("\r", "");
                                    profileInfo_model.setCityID(lstCity.get(position).getValue());
                                    cityTv.setText(city);
                                    cityRecyclerViewRl.setVisibility(View.GONE);
                                    icArrowCity.setRotation(0);
                                    hideKeyboard();

                                });

                                cityRecyclerView.setAdapter(adapter);

                                // After a country change the city ID has just been reset to -1, so
                                // this block is skipped and the label stays empty. The callback
                                // cannot run before onActivityResult returns, because Retrofit
                                // delivers it on the main thread.
                                if (profileInfo_model.getCityID() > 0) {

                                    for (LookUp_model lookUpModel : lstCity) {
                                        if (lookUpModel.getValue() == profileInfo_model.getCityID()) {
                                            cityTv.setText(lookUpModel.getText());
                                        }
                                    }
                                }


                            } else {
                                showDialog(ack.getMessage());
                            }
                        } catch (Exception e) {
                            print_error("" + e);
                        }

                    } finally {
                        showProgressBar(false, view);

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));

                }
            });


        } catch (Exception e) {
            print_error("" + e);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Copies the current field texts into the loaded model before sending. The DOB text is
            // sent as displayed: M/d/yyyy both after loading and after picking a date. Without the
            // loaded model (its load failed) there is nothing to save into.
            case R.id.btn_save_personalInfo:
                if (profileInfo_model == null) break;
                profileInfo_model.setFirstName(getTextFromEdt(editfName));
                profileInfo_model.setLastName(getTextFromEdt(editlName));
                profileInfo_model.setMobile(getTextFromEdt(editMobile));
                // The access token is put into the model on each save, since the save request
                // carries it in the JSON body.
                profileInfo_model.setAccessToken(Constance.AccessToken);
                profileInfo_model.setDOB(editDOB.getText().toString());
                // The CV field gets whatever text the CV label shows.
                profileInfo_model.setCVFile(cvtxv.getText().toString());


                sendToProfileInfo(profileInfo_model);
                break;

            case R.id.editFNameRl:
                editfName.requestFocus();
                imm.showSoftInput(editfName, InputMethodManager.SHOW_IMPLICIT);
                break;

            // Asks for storage access or opens the chooser directly, and shows the save button at
            // once, before any file is picked.
            case R.id.cvSpinner:

                verifyStoragePermissions(getActivity());
                showSave();
                break;

            case R.id.editLNameRl:
                editlName.requestFocus();
                imm.showSoftInput(editlName, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.editMobileRl:
                editMobile.requestFocus();
                imm.showSoftInput(editMobile, InputMethodManager.SHOW_IMPLICIT);
                break;
            // The button row and the date text open the same picker.
            case R.id.btn_dob:
                showDatePickerDialog(view);
                break;
            case R.id.editDOB:
                showDatePickerDialog(view);
                break;

            // The cast holds because lstGender is an ArrayList both initially and after Gson fills
            // it with the ArrayList TypeToken. The choice returns to onActivityResult with
            // GENDER_RQUEST_SPINNER; the other pickers follow the same pattern with their own
            // request codes.
            case R.id.genderSpinner:

                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstGender);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_gender));

                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(fragment, Constance.GENDER_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.citizenShipSpinner:

                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstNationalities);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_citizenship));
                // Sets the search flag, which the gender and marital status pickers leave out.
                bundle.putBoolean("search", true);

                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(fragment, Constance.CITIZENSHIP_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.marital_statusSpinner:

                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstMaritalStatus);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_maritalStatus));

                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(fragment, Constance.MARITIAL_STATUS_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");

                break;
            case R.id.countrySpinner:

                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCountries);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_country));
                bundle.putBoolean("search", true);

                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(fragment, Constance.COUNTRY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.citySpinner:

                // An empty lstCity means no country's cities have loaded yet, so the user is shown
                // the chooseCountry message instead of an empty picker.
                if (lstCity.size() > 0) {
                    bundle = new Bundle();
                    bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCity);
                    bundle.putString("title", getActivity().getResources().getString(R.string.select_city));
                    bundle.putBoolean("search", true);

                    dialog_spinner = new Dialog_spinner();
                    dialog_spinner.setArguments(bundle);
                    dialog_spinner.setTargetFragment(fragment, Constance.CITY_RQUEST_SPINNER);
                    dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                } else {
                    showMsg(getActivity().getResources().getString(R.string.chooseCountry));
                }

                break;

        }
    }

    /**
     * Rebuilds lstNationalitiesFilter from lstNationalities by case-insensitive substring match,
     * and empty text restores the full list. For example, "eg" keeps an entry whose text is
     * "Norwegian" because both sides are lowercased before contains.
     */
    public void filter(String text) throws Exception {


        lstNationalitiesFilter.clear();
        text = text.toLowerCase();
        if (text.isEmpty()) {
            lstNationalitiesFilter.addAll(lstNationalities);
        } else {
            for (int i = 0; i < lstNationalities.size(); i++) {
                if (lstNationalities.get(i).getText().toLowerCase().contains(text)) {
                    lstNationalitiesFilter.add(lstNationalities.get(i));
                }
            }
        }
        adapterNat.notifyDataSetChanged();
    }

    /**
     * Same matching for countries, from lstCountries into lstCountriesFilter.
     */
    public void filterCountry(String text) throws Exception {


        lstCountriesFilter.clear();
        text = text.toLowerCase();
        if (text.isEmpty()) {
            lstCountriesFilter.addAll(lstCountries);
        } else {
            for (int i = 0; i < lstCountries.size(); i++) {
                if (lstCountries.get(i).getText().toLowerCase().contains(text)) {
                    lstCountriesFilter.add(lstCountries.get(i));
                }
            }
        }
        adapterCountry.notifyDataSetChanged();
    }

    /**
     * Posts the whole model as a JSON body with Gson's field names. On success it shows the
     * success dialog, uploads the chosen CV file and pops this screen; the upload is asynchronous,
     * so its callback can run after the pop.
     */
    void sendToProfileInfo(SaveApplicantProfileInfo info) {

        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        Gson gson = new Gson();
        String json = gson.toJson(info);
        try {
            api.request("api/Applicant/SaveApplicantProfileInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // On an HTTP error body() is null; the catch only logs it, and finally
                        // still hides the progress bar.
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);

                        print_info(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {

                            showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1, getActivity().getResources().getString(R.string.success));
                            profileInfo_model.setCVFile(cvtxv.getText().toString());
                            // The upload part comes from the CVFile field set in onActivityResult
                            // when a file was chosen.
                            sendToServerCVAttachment(Filepath);
                            if (getActivity().getSupportFragmentManager() != null)
                                getActivity().getSupportFragmentManager().popBackStack();


                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));

                    showProgressBar(false, view);

                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }


    /**
     * Opens at January 1, 1990 (month index 0) rather than today; the selectable range runs from
     * 60 years before now up to now.
     */
    public void showDatePickerDialog(View view) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dp = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, (view1, year1, month1, dayOfMonth) -> {
            // DatePicker months are zero-based, hence + 1; the int addition happens first because
            // the expression is evaluated left to right. Picking March 5, 1990 gives month1 = 2
            // and the text "3/5/1990", the same M/d/yyyy form getProfileInfo writes.
            editDOB.setText(month1 + 1 + "/" + dayOfMonth + "/" + year1);
            showSave();
        }, 1990, 0, 1);
        // The same Calendar is moved back 60 years for the minimum and forward 60 again, back to
        // now, for the maximum.
        c.add(Calendar.YEAR, -60);
        dp.getDatePicker().setMinDate(c.getTimeInMillis());
        c.add(Calendar.YEAR, 60);
        dp.getDatePicker().setMaxDate(c.getTimeInMillis());
        // clear the dialog title on devices above API 21
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            dp.setTitle("");
        }

        dp.show();
    }

    /**
     * Handles results from the picker dialogs, the file chooser and the save-or-discard dialog by
     * checking the request code against each case in turn. The UtilClass helpers read the chosen
     * value and text from the returned Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Each lookup result writes the chosen ID into the model and the text into its label, then
        // shows the save button. Without the loaded model (its load failed) they are ignored.
        if (profileInfo_model == null && requestCode != SELECT_PICTURE && requestCode != 92)
            return;
        if (requestCode == Constance.GENDER_RQUEST_SPINNER) {

            // Stores the chosen ID, shows its text and reveals save; the picker branches below
            // follow the same pattern.
            profileInfo_model.setGenderID(UtilClass.getValueFromIntent(data));
            genderTv.setText(UtilClass.getTextFromIntent(data));
            showSave();
        }
        if (requestCode == Constance.CITIZENSHIP_RQUEST_SPINNER) {

            profileInfo_model.setNationalityID(UtilClass.getValueFromIntent(data));
            citizenShipTv.setText(UtilClass.getTextFromIntent(data));
            showSave();
        }
        if (requestCode == Constance.MARITIAL_STATUS_RQUEST_SPINNER) {

            profileInfo_model.setMartialStatusID(UtilClass.getValueFromIntent(data));
            maritalStatusTv.setText(UtilClass.getTextFromIntent(data));
            showSave();
        }
        if (requestCode == Constance.CITY_RQUEST_SPINNER) {

            profileInfo_model.setCityID(UtilClass.getValueFromIntent(data));
            cityTv.setText(UtilClass.getTextFromIntent(data));
            showSave();
        }
        if (requestCode == Constance.COUNTRY_RQUEST_SPINNER) {

            // Changing country fetches its cities and clears the current city: ID -1 and an empty
            // label with the select-city hint. getCity is only enqueued here, so the reset below
            // runs before its response is handled.
            profileInfo_model.setCountryID(UtilClass.getValueFromIntent(data));
            CountryID = UtilClass.getValueFromIntent(data);
            getCity();
            profileInfo_model.setCityID(-1);
            cityTv.setText("");
            cityTv.setHint(getActivity().getResources().getString(R.string.select_city));
            countryTv.setText(UtilClass.getTextFromIntent(data));
            hideKeyboard();
            showSave();
        }

        // Reads _path, which onChoosePath sets just before calling this, and not the intent; the
        // path goes through a file Uri and back to a file path via getPathFromURI.
        if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri;

            File photo = new File(_path);
            selectedImageUri = Uri.fromFile(photo);
            CVFile = new File(UtilClass.getPathFromURI(getActivity(), selectedImageUri));
            Filepath = CVFile.getAbsolutePath();
        }

        // result of the save-or-discard dialog
        if (requestCode == 92) {
            // An answer carrying value 5 discards and leaves; an answer with no value saves by
            // clicking the save button, which runs the same code as a tap; other values do
            // nothing.
            if (data.hasExtra("value")) {
                if (UtilClass.getValueFromIntent(data) == 5) {
                    getFragmentManager().popBackStack();
                }
            } else {
                btnSavePersonalInfo.performClick();
            }
        }
    }

    /**
     * Asks the user to add a CV with two buttons: the library button opens a file chooser filtered
     * by the UtilClass.ext regex, and cancel dismisses. The chosen path is routed through
     * onActivityResult, so the selected file is handled in one place.
     */
    public void showImageChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(R.string.pleaseAddCv);

        builder.setNegativeButton(R.string.library, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                FragmentActivity activity = getActivity();


                new ChooserDialog()
                        .with(activity)
                        .withFilterRegex(false, false, UtilClass.ext)
                        .withStartFile(_path)
                        .withResources(R.string.title_choose, R.string.title_choose, R.string.dialog_cancel)
                        .withChosenListener(new ChooserDialog.Result() {
                            @Override
                            public void onChoosePath(String path, File pathFile) {
                                Log.i("path", path);
                                _path = path;

                                Intent intent = new Intent();
                                intent.putExtra("uri", "file://" + _path);
                                // Calls onActivityResult directly with SELECT_PICTURE and
                                // RESULT_OK, which passes the missing-model guard there.
                                onActivityResult(SELECT_PICTURE, Activity.RESULT_OK, intent);
                            }
                        })
                        .build()
                        .show();
            }
        });
        builder.setNeutralButton(R.string.cancle, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        UtilClass.DialogSettings(builder.show(), getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only the first result is checked, which is the read permission given the order of
        // PERMISSIONS_STORAGE. If it is denied, nothing happens and the user must tap the CV row
        // again.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooserDialog();
            }

        }
    }

    /**
     * Uploads CVFile as a multipart part named file1 with a PDF media type, together with the
     * access token. On success it stores the CV label text in the model and asks MyProfileFragment
     * to reload the profile; failures are only logged or shown, and this request does not touch
     * the progress bar.
     */
    void sendToServerCVAttachment(String path) {
        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        MultipartBody.Part body;

        try {

            // When no file was chosen CVFile is null, and the part passed on is null.
            body = CVFile != null ? MultipartBody.Part.createFormData(
                    "file1", CVFile.getName(), RequestBody.create(MediaType.parse("application/pdf"), CVFile)) : null;

            api.CVRequest("api/Applicant/ApplicantUpdateCV", body, RequestBody.create(MediaType.parse("application/pdf"), Constance.AccessToken)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // body() is null on an HTTP error, which makes this throw; the outer catch
                        // only logs it.
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);

                        print_info(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {
                            try {


                                profileInfo_model.setCVFile(cvtxv.getText().toString());
                                // Static call, so it needs no reference to the profile screen.
                                MyProfileFragment.getProfile();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The screen has usually been popped by now (after the profile was saved).
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }
}
