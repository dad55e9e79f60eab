/*
 * Runs a four-step wizard that finishes an applicant's sign-up. The steps are personal info with a
 * profile picture and optional CV, then education, then work experience, then a recorded video.
 * init binds the views and starts getLookUp, which fills the choice lists and builds the inline
 * drop-down adapters. onClick dispatches taps, and btn_save sends the current step's data. A
 * successful server reply advances the shared pos counter and redraws the indicator through
 * showSetpView0. Values picked in Dialog_spinner_forActivity come back through onBackREsult,
 * routed by CODE_RESULT. After the video upload succeeds, the success panel's OK button logs in
 * again with the stored credentials and opens the main screen.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsez.android.lib.filechooser.ChooserDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.adapter.lookup.DropDownListAdapter;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ProgressRequestBody;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.DialogChoosePickup;
import garbedex.smartcareer.dialogs.Dialog_spinner_forActivity;
import garbedex.smartcareer.interfaces.DialogCallBack;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.CompleteSignUp_education_model;
import garbedex.smartcareer.model.CompleteSignUp_workExperience_model;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.play_record_video.PreviewVideo_Activity;
import garbedex.smartcareer.play_record_video.RecordActivity;
import garbedex.smartcareer.utill.CheckPermission;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.ImageFilePath;
import garbedex.smartcareer.utill.ImageUtils;
import garbedex.smartcareer.utill.MyApplication;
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
 * Implements four callback contracts. onClick handles taps. onComplete and onError receive the
 * photo-source choice from DialogChoosePickup. onProgressUpdate and onFinish drive the upload bar
 * during the video upload. onBackREsult receives the value picked in the spinner dialog.
 */
public class CompleteSignUpActivity extends BaseActivity implements View.OnClickListener, DialogCallBack, ProgressRequestBody.UploadCallbacks, Dialog_spinner_forActivity.BackResult {
    private HorizontalStepView setpview;
    private List<StepBean> stepsBeanList;
    /**
     * Index of the visible step, from 0 to 3. It changes only after a successful server reply for
     * that step, through the skip button at steps 1 and 2, or by the empty-form shortcuts in the
     * save handler. onBackPressed resets it to 0. The save and skip handlers and the layout
     * listener all branch on it, so it must stay in step with the panel showSetpView0 last made
     * visible.
     */
    private int pos = 0;
    private RelativeLayout stepOne, stepTwo, stepThree, stepFour, mostRecentRl, companyRl,
            btn_ok, fromRecyclerViewRl, toRecyclerViewRl, toRl,
            countryRecyclerViewRl, fromRl, maritalStatusSpinnerRecyclerViewRl, cizinshipSpinnerRecyclerViewRl, citizenShipSpinner, maritalStatusSpinner, fromSpinner, toSpinner,
            genderSpinnerRecyclerViewRl, successRl, genderSpinner, cvSpinner, educationLevelSpinnerRecyclerViewRl, educationLevelSpinner, countrySpinner, majorSpinner, careerLevelSpinner, careerLevelRl,
            relativeLayout23, industryRl, btn_skip;
    public static String searchText = "";
    private CircleImageView profilePic;
    /**
     * These stay null until getLookUp's response succeeds. They are parsed with an ArrayList type
     * token, so each is an ArrayList at runtime, which is what lets onClick cast them for
     * putParcelableArrayList.
     */
    private List<LookUp_model> lstLanguagesLevel, lstLanguages, lstCareerLevel, lstJobType, lstJobRole, lstYears, lstYearsTo, lstCompetencies, lstCompetenciesLevels, lstEducationLevel,
            lstCountries, lstGender, lstNationalities, lstMaritalStatus;
    /**
     * Backing lists for the searchable nationality and country drop-downs. filter and
     * filterCountry clear and refill these same objects instead of assigning new ones, then notify
     * the adapter that was built from them. Replacing either list object would detach the search
     * from what is shown.
     */
    private List<LookUp_model> lstNationalitiesFilter = new ArrayList<>();
    private List<LookUp_model> lstCountriesFilter = new ArrayList<>();
    private TextView countryTv, maritalStatusTv, educationTv, cizinshipTv, genderTv, fromTv, toTv, careerLevelTv, cvtxv;
    private ImageView imageView2, addPicBtn, icArrow11, icArrow12, icArrow13, icArrow21, icArrow22, icArrow23, icArrow31, icArrow32, btnAddVideo, icArrow34, playBtn, thumbImage;
    private EditText majorEdt, instituteNameEdt, citizenShipSearchEdt, countrySearchEdt, companyEdt, mostRecentEdt, industryEdt;
    private LinearLayout dateLin;
    private TextInputLayout fromEdt, toEdt;
    private RelativeLayout btnSave, thumbImageRl;
    private RecyclerView genderRecyclerView, cizinshipRecyclerView, maritalStatusRecyclerView, educationLevelRecyclerView, countryRecyclerView, fromRecyclerView, toRecyclerView, careerRecyclerView;
    DropDownListAdapter adapterNat, adapterCountry;
    ConstraintLayout activitylayout;
    /**
     * Request code passed with PERMISSIONS_STORAGE by verifyStoragePermissions.
     * onRequestPermissionsResult matches it to reopen the CV chooser once access is granted.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};  // MANFEST PERMISSIONS
    /**
     * Request code that the CV chooser's callback passes straight into onActivityResult. No
     * activity is started with it, so no real activity result ever carries it.
     */
    static final int SELECT_PICTURE = 200;
    private TextView textView3, textView4;

    /**
     * The ID fields start at -1, which means nothing is chosen yet. The personal-info save turns
     * -1 into an empty string, and the education save treats CountryID and DegreeID at -1 as
     * blank. CODE_RESULT records which spinner dialog was opened last, so that onBackREsult writes
     * the returned value into the matching field.
     */
    int GenderID = -1, NationalityID = -1, MaritalStatusID = -1, DegreeID = -1, CountryID = -1, CODE_RESULT;
    /**
     * Hold the picked text rather than an ID. The work-experience save reads fromTv and toTv
     * instead, so these fields only mirror what those views show.
     */
    String CareerLevel, FromYear, ToYear;
    CheckPermission checkPermission;

    private Thread thread1;
    private Handler handler;
    ProgressBar progressBarPercantage;
    /**
     * Content Uri returned by RecordActivity. Null means no video yet, and the save and skip
     * handlers at step 3 check for that. Any canceled activity result sets it back to null.
     */
    private Uri videoPath;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_sign_up);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Complete sign up view");
        // Logs a content-view event through the application-wide analytics instance, not through
        // this class's own mFirebaseAnalytics field.
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Created before init so that the camera, gallery and microphone checks in onClick and
        // onRequestPermissionsResult have an instance to call.
        checkPermission = new CheckPermission(this);

        init();
    }


    void init() {
        // Stored in the field before any listener is attached, because the focus cases in onClick
        // call showSoftInput on it directly.
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        setpview = findViewById(R.id.step_view0);
        stepsBeanList = new ArrayList<>();
        stepOne = findViewById(R.id.stepOne);
        activitylayout = findViewById(R.id.activitylayout);

        profilePic = findViewById(R.id.profilePic);
        addPicBtn = findViewById(R.id.addPicBtn);
        genderSpinner = findViewById(R.id.genderSpinner);
        cvSpinner = findViewById(R.id.cvSpinner);
        genderTv = findViewById(R.id.genderTv);
        cvtxv = findViewById(R.id.cvtxv);
        icArrow11 = findViewById(R.id.ic_arrow11);
        citizenShipSpinner = findViewById(R.id.citizenShipSpinner);
        cizinshipTv = findViewById(R.id.cizinshipTv);
        icArrow12 = findViewById(R.id.ic_arrow_12);

        maritalStatusSpinner = findViewById(R.id.marital_statusSpinner);
        maritalStatusTv = findViewById(R.id.marital_statusTv);
        icArrow13 = findViewById(R.id.ic_arrow_13);

        stepTwo = findViewById(R.id.stepTwo);
        educationLevelSpinner = findViewById(R.id.educationLevelSpinner);
        educationTv = findViewById(R.id.educationTv);
        icArrow21 = findViewById(R.id.ic_arrow21);
        majorEdt = findViewById(R.id.majorEdt);
        icArrow22 = findViewById(R.id.ic_arrow22);
        relativeLayout23 = findViewById(R.id.relativeLayout23);
        instituteNameEdt = findViewById(R.id.institute_nameEdt);
        countrySpinner = findViewById(R.id.countrySpinner);
        countryTv = findViewById(R.id.countryTv);
        icArrow23 = findViewById(R.id.ic_arrow23);

        stepThree = findViewById(R.id.stepThree);
        mostRecentRl = findViewById(R.id.mostRecentRl);
        mostRecentEdt = findViewById(R.id.mostRecentEdt);
        companyRl = findViewById(R.id.companyRl);
        companyEdt = findViewById(R.id.companyEdt);
        industryRl = findViewById(R.id.industryRl);
        industryEdt = findViewById(R.id.industryEdt);

        dateLin = findViewById(R.id.dateLin);
        fromEdt = findViewById(R.id.fromEdt);
        toEdt = findViewById(R.id.toEdt);
        stepFour = findViewById(R.id.stepFour);

        textView4 = findViewById(R.id.textView4);
        textView3 = findViewById(R.id.textView3);

        btnAddVideo = findViewById(R.id.btn_addVideo);
        btnSave = findViewById(R.id.btn_save);
        btn_skip = findViewById(R.id.btn_skip);

        fromRl = findViewById(R.id.fromRl);
        toRl = findViewById(R.id.toRl);
        successRl = findViewById(R.id.successRl);
        btn_ok = findViewById(R.id.btn_ok);
        fromSpinner = findViewById(R.id.fromSpinner);
        fromTv = findViewById(R.id.fromTv);

        icArrow31 = findViewById(R.id.ic_arrow31);
        fromRecyclerViewRl = findViewById(R.id.fromRecyclerViewRl);
        fromRecyclerView = findViewById(R.id.fromRecyclerView);
        toSpinner = findViewById(R.id.toSpinner);
        toTv = findViewById(R.id.toTv);
        icArrow32 = findViewById(R.id.ic_arrow32);
        toRecyclerViewRl = findViewById(R.id.toRecyclerViewRl);
        toRecyclerView = findViewById(R.id.toRecyclerView);

        progressBarPercantage = findViewById(R.id.progressBarPercantage);
        thumbImage = findViewById(R.id.thumbImage);
        playBtn = findViewById(R.id.playBtn);
        thumbImageRl = findViewById(R.id.thumbImageRl);
        majorSpinner = findViewById(R.id.majorSpinner);
        citizenShipSearchEdt = findViewById(R.id.citizenShipSearchEdt);
        countrySearchEdt = findViewById(R.id.countrySearchEdt);
        imageView2 = findViewById(R.id.imageView2);

        // Filters on every keystroke. Before the lookup response arrives, lstNationalities and
        // adapterNat are still null, so filter throws. The catch logs that and keeps typing
        // working.
        citizenShipSearchEdt.addTextChangedListener(new TextWatcher() { // get text from edit text on data change to filter RecyclerView
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String query = charSequence.toString();
                try {
                    filter(query.toLowerCase());
                } catch (Exception e) {
                    Log.e("ERROE onEditorChangeLis", "" + e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same pattern for the country search box, except that the citizenship box's Done-key
        // handler below is not attached here.
        countrySearchEdt.addTextChangedListener(new TextWatcher() { // get text from edit text on data change to filter RecyclerView
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String query = charSequence.toString();
                try {
                    filterCountry(query.toLowerCase());
                } catch (Exception e) {
                    Log.e("ERROE onEditorChangeLis", "" + e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Handles only the Done action: it hides the keyboard and returns true to consume it.
        // Returning false for any other action leaves it to the default editor handling.
        citizenShipSearchEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true;
            }
            return false;
        });
        hideKeyboard();

        careerLevelSpinner = findViewById(R.id.careerLevelSpinner);
        careerLevelTv = findViewById(R.id.careerLevelTv);
        icArrow34 = findViewById(R.id.ic_arrow34);
        careerLevelRl = findViewById(R.id.careerLevelRl);
        careerRecyclerView = findViewById(R.id.careerRecyclerView);

        genderSpinnerRecyclerViewRl = findViewById(R.id.genderSpinnerRecyclerViewRl);
        genderRecyclerView = findViewById(R.id.genderRecyclerView);

        cizinshipSpinnerRecyclerViewRl = findViewById(R.id.cizinshipSpinnerRecyclerViewRl);
        cizinshipRecyclerView = findViewById(R.id.cizinshipRecyclerView);

        maritalStatusSpinnerRecyclerViewRl = findViewById(R.id.marital_statusSpinnerRecyclerViewRl);
        maritalStatusRecyclerView = findViewById(R.id.marital_statusRecyclerView);

        educationLevelSpinnerRecyclerViewRl = findViewById(R.id.educationLevelSpinnerRecyclerViewRl);
        educationLevelRecyclerView = findViewById(R.id.educationLevelRecyclerView);

        countryRecyclerViewRl = findViewById(R.id.countryRecyclerViewRl);
        countryRecyclerView = findViewById(R.id.countryRecyclerView);

        // Each RecyclerView gets its own LinearLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        genderRecyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        cizinshipRecyclerView.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext());
        maritalStatusRecyclerView.setLayoutManager(layoutManager3);

        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext());
        educationLevelRecyclerView.setLayoutManager(layoutManager4);

        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getApplicationContext());
        countryRecyclerView.setLayoutManager(layoutManager5);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getApplicationContext());
        fromRecyclerView.setLayoutManager(layoutManager6);

        LinearLayoutManager layoutManager7 = new LinearLayoutManager(getApplicationContext());
        toRecyclerView.setLayoutManager(layoutManager7);

        LinearLayoutManager layoutManager8 = new LinearLayoutManager(getApplicationContext());
        careerRecyclerView.setLayoutManager(layoutManager8);

        cizinshipRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() { // to allow scroll for RecyclerView which is inside inside Scroll View
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                // Only a move gesture asks the parent to stop intercepting, so a drag scrolls the
                // list and not the outer container. Returning false means the RecyclerView keeps
                // handling the event, so taps on items still work.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        citizenShipSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Draws the indicator for step 0, shows the first panel and hides the skip button before
        // any click listener is attached.
        showSetpView0(pos);

        btnSave.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
        profilePic.setOnClickListener(this);
        btnAddVideo.setOnClickListener(this);
        fromSpinner.setOnClickListener(this);
        toSpinner.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        genderSpinner.setOnClickListener(this);
        cvSpinner.setOnClickListener(this);
        citizenShipSpinner.setOnClickListener(this);
        maritalStatusSpinner.setOnClickListener(this);
        educationLevelSpinner.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        careerLevelSpinner.setOnClickListener(this);
        majorSpinner.setOnClickListener(this);
        relativeLayout23.setOnClickListener(this);
        mostRecentRl.setOnClickListener(this);
        companyRl.setOnClickListener(this);
        showProgressBar(true);
        // toTv starts out with the "present" string. The step-2 save reads that exact text as "no
        // end year": it counts as an empty field in the skip check and is sent as ToYear "-1".
        toTv.setText(getApplicationContext().getResources().getString(R.string.present));
        // The progress bar shown just above stays up until the lookup callback's finally block
        // or, on a network failure, its onFailure hides it.
        getLookUp();

        // hide the image and skip button while the layout is wider than tall (keyboard shown)
        activitylayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // This listener runs after every layout pass, so the visibility it sets
                    // follows each resize, such as the keyboard opening or closing.
                    final int height = activitylayout.getHeight();
                    final int width = activitylayout.getWidth();

                    // Treats a layout wider than tall as the soft keyboard being up, and hides the
                    // image and skip button while it is. For example, 1080 wide by 900 tall gives
                    // 1.2 > 1, so both are hidden. The * 1.0 stops integer division.
                    if (width * 1.0 / height > 1) {
                        Log.e("keyboarddddvisible", "no");
                        imageView2.setVisibility(View.GONE);
                        btn_skip.setVisibility(View.GONE);

                    } else {
                        Log.e("keyboarddddvisible", "yes");
                        imageView2.setVisibility(View.VISIBLE);
                        // While the layout is not wider than tall, skip is offered only at steps 1
                        // and 2. This matches what showSetpView0 sets, so a layout pass does not
                        // undo it.
                        btn_skip.setVisibility(pos == 1 || pos == 2 ? View.VISIBLE : View.GONE);

                    }
                });
    }

    /**
     * Opens the keyboard only if the view actually took focus. If requestFocus returns false, for
     * example because the view cannot be focused, nothing is shown.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Rebuilds the four indicator states for step i: 1 for each earlier step, 0 for step i and -1
     * for each later step. For example, i = 2 gives 1, 1, 0, -1. It also hides the panel of step
     * i-1 and shows step i's, so it only fits a move forward by exactly one. An i outside 0 to 3
     * changes neither the list nor the panels, but the styling is still applied again.
     */
    private void showSetpView0(int i) {
        switch (i) {
            case 0:
                stepsBeanList.clear();
                StepBean stepBean0 = new StepBean("", 0);
                StepBean stepBean1 = new StepBean("", -1);
                StepBean stepBean2 = new StepBean("", -1);
                StepBean stepBean3 = new StepBean("", -1);
                stepsBeanList.add(stepBean0);
                stepsBeanList.add(stepBean1);
                stepsBeanList.add(stepBean2);
                stepsBeanList.add(stepBean3);
                // Step 0 cannot be skipped, so the skip button is hidden there.
                btn_skip.setVisibility(View.GONE);

                stepOne.setVisibility(View.VISIBLE);
                break;

            case 1:
                stepsBeanList.clear();
                StepBean stepBean01 = new StepBean("", 1);
                StepBean stepBean11 = new StepBean("", 0);
                StepBean stepBean21 = new StepBean("", -1);
                StepBean stepBean31 = new StepBean("", -1);
                stepsBeanList.add(stepBean01);
                stepsBeanList.add(stepBean11);
                stepsBeanList.add(stepBean21);
                stepsBeanList.add(stepBean31);
                stepOne.setVisibility(View.GONE);
                stepTwo.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.VISIBLE);


                break;

            case 2:
                stepsBeanList.clear();
                StepBean stepBean02 = new StepBean("", 1);
                StepBean stepBean12 = new StepBean("", 1);
                StepBean stepBean22 = new StepBean("", 0);
                StepBean stepBean32 = new StepBean("", -1);
                stepsBeanList.add(stepBean02);
                stepsBeanList.add(stepBean12);
                stepsBeanList.add(stepBean22);
                stepsBeanList.add(stepBean32);
                stepTwo.setVisibility(View.GONE);
                stepThree.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.VISIBLE);


                break;

            case 3:
                stepsBeanList.clear();
                StepBean stepBean03 = new StepBean("", 1);
                StepBean stepBean13 = new StepBean("", 1);
                StepBean stepBean23 = new StepBean("", 1);
                StepBean stepBean33 = new StepBean("", 0);
                stepsBeanList.add(stepBean03);
                stepsBeanList.add(stepBean13);
                stepsBeanList.add(stepBean23);
                stepsBeanList.add(stepBean33);
                stepThree.setVisibility(View.GONE);
                stepFour.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.GONE);


                break;
        }
        // Hands the rebuilt list to the step view and sets the colors and icons again on every
        // call. Callers follow it with invalidate so the redraw happens right away.
        setpview.setStepViewTexts(stepsBeanList)
                .setTextSize(2)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_completed))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_circle_empty))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_icon));
    }

    /**
     * bundle and dialog_spinner are overwritten each time a spinner dialog opens. Only the most
     * recently shown dialog is referenced here.
     */
    Bundle bundle;
    Dialog_spinner_forActivity dialog_spinner;
    /**
     * Request codes for the permission chains. onRequestPermissionsResult matches on them to
     * resume the right flow after the user answers.
     */
    private final int MY_PERMISSIONS_REQUEST_USE_CAMERA = 175;
    private final int MY_PERMISSIONS_REQUEST_USE_GALLERY = 100;
    private final int MY_PERMISSIONS_REQUEST_USE_MIC = 102;
    InputMethodManager imm;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on a row container focuses that row's EditText and opens the keyboard, so the
            // whole row acts as the input field.
            case R.id.relativeLayout23:
                instituteNameEdt.requestFocus();
                imm.showSoftInput(instituteNameEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.majorSpinner:
                majorEdt.requestFocus();
                imm.showSoftInput(majorEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.companyRl:
                companyEdt.requestFocus();
                imm.showSoftInput(companyEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.mostRecentRl:
                mostRecentEdt.requestFocus();
                imm.showSoftInput(mostRecentEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.btn_addVideo:
                // Recording needs both camera and microphone. Both are requested with the recorder's
                // code, so onRequestPermissionsResult resumes this chain, not the picture's.
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkMicPermission()) {
                        startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_USE_MIC);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_MIC);
                }
                break;
            case R.id.citizenShipSpinner:
                // Each spinner case passes its list under "array" and its title under "title". It
                // sets CODE_RESULT before show(), so that onBackREsult can tell which field the
                // picked value belongs to. Only the citizenship and country dialogs pass "search"
                // as true.
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstNationalities);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_citizenship));
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                CODE_RESULT = Constance.CITIZENSHIP_RQUEST_SPINNER;
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.btn_save:
                if (pos == 0) {
                    // Step 0 needs a profile picture. Without one, the picker flow opens through a
                    // simulated tap on profilePic and a message is shown. No request is sent.
                    if (imageFile == null) {
                        profilePic.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddImage));
                    } else {
                        // Each unset ID of -1 goes out as an empty string. Others go out as their
                        // decimal text: GenderID 3 becomes "3", and GenderID -1 becomes "".
                        String gendrID = GenderID + "";
                        String natID = NationalityID + "";
                        String maritalStatusID = MaritalStatusID + "";
                        sendToServerPersonalInfo((GenderID == -1) ? "" : gendrID, (NationalityID == -1) ? "" : natID, (MaritalStatusID == -1) ? "" : maritalStatusID);
                    }
                } else if (pos == 1) {
                    // All four education inputs blank skips the request and moves straight to step
                    // 2. getLookUp presets CountryID when it finds its matching country, and that
                    // leaves CountryID above -1. So this shortcut applies only when no preset took
                    // place; otherwise the education form is sent.
                    if (CountryID == -1 && DegreeID == -1 && getTextFromEdt(instituteNameEdt).equals("") && getTextFromEdt(majorEdt).equals("")) {
                        pos++;
                        showSetpView0(pos);
                        setpview.invalidate();
                    } else {
                        // Builds the education payload with the access token held in Constance.
                        // The step advances only inside sendToServerEducation's success callback.
                        CompleteSignUp_education_model educationModle = new CompleteSignUp_education_model();
                        educationModle.setAccessToken(Constance.AccessToken);
                        educationModle.setCountryID(CountryID);
                        educationModle.setDegreeID(DegreeID);
                        educationModle.setInstituteName(getTextFromEdt(instituteNameEdt));
                        educationModle.setMajor(getTextFromEdt(majorEdt));
                        sendToServerEducation(educationModle);
                    }
                } else if (pos == 2) {
                    // Compares the displayed text, not FromYear or ToYear. toTv starts as the
                    // "present" string, so that text counts as left empty.
                    if (getTextFromEdt(companyEdt).equals("") && getTextFromEdt(mostRecentEdt).equals("") && fromTv.getText().equals("") && toTv.getText().toString().equals(getApplicationContext().getResources().getString(R.string.present))) {
                        pos++;
                        showSetpView0(pos);
                        setpview.invalidate();
                    } else {
                        CompleteSignUp_workExperience_model workExperienceModel = new CompleteSignUp_workExperience_model();
                        workExperienceModel.setAccessToken(Constance.AccessToken);
                        workExperienceModel.setCompanyName(getTextFromEdt(companyEdt));
                        // The country is always sent as "-1" here. The end year is "-1" while toTv
                        // still shows the "present" text; otherwise it is the shown year.
                        workExperienceModel.setCountryID("-1");
                        workExperienceModel.setJobTitle(getTextFromEdt(mostRecentEdt));
                        workExperienceModel.setFromYear(fromTv.getText().toString());
                        if (toTv.getText().toString().equals(getApplicationContext().getResources().getString(R.string.present))) {
                            workExperienceModel.setToYear("-1");
                        } else {
                            workExperienceModel.setToYear(toTv.getText().toString());
                        }
                        sendToServerWorkExperience(workExperienceModel);
                    }
                } else if (pos == 3) {
                    // Step 3 needs a recorded video. Without one, the add-video button is tapped
                    // on the user's behalf and a message is shown.
                    if (videoPath == null) {
                        try {
                            btnAddVideo.performClick();
                            showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddVideo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the percentage bar before the upload begins, because
                        // ProgressRequestBody reports to it while the body is written. The finally
                        // block and onFailure in sendToServerVideo hide it again.
                        showProgressBarPercentage(true);
                        sendToServerVideo();
                    }
                }
                break;

            case R.id.btn_skip:

                // At step 3, skip with no video behaves like save with no video and returns. With
                // a video, it runs the save, whose upload shows the success panel when it succeeds.
                if (pos == 3) {
                    if (videoPath == null) {
                        btnAddVideo.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddVideo));
                        return;
                    } else {
                        btnSave.performClick();
                        return;
                    }
                }
                // At step 0, skip still needs an image. With one, it submits the personal info
                // through save, and the step advances when the upload succeeds.
                if (pos == 0) {
                    if (imageFile == null) {
                        profilePic.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddImage));
                        return;
                    } else {
                        btnSave.performClick();
                        return;
                    }
                }

                // Reached only at steps 1 and 2, since steps 0 and 3 return above. It advances
                // without sending anything, so the data typed on the skipped step is not saved.
                pos++;
                if (pos == 4) {
                    successRl.setVisibility(View.VISIBLE);
                } else {
                    showSetpView0(pos);
                    setpview.invalidate();
                }
                break;
            case R.id.countrySpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstCountries);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_country));
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner_forActivity();
                CODE_RESULT = Constance.COUNTRY_RQUEST_SPINNER;
                dialog_spinner.setArguments(bundle);
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.careerLevelSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstCareerLevel);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_career));
                CODE_RESULT = Constance.CAREER_LEVEL_RQUEST_SPINNER;
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.btn_ok:
                // Logs in again with the Login_model kept in preferences. Its success path opens
                // ApplicantMainActivity and finishes this activity.
                connect(MyApplication.preferances.getUserData());

                break;
            case R.id.educationLevelSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstEducationLevel);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_educationLevel));
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                CODE_RESULT = Constance.EDUCATION_LEVEL_RQUEST_SPINNER;
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.genderSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstGender);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_gender));
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                CODE_RESULT = Constance.GENDER_RQUEST_SPINNER;
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");

                break;
            case R.id.fromSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstYears);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_from));
                dialog_spinner = new Dialog_spinner_forActivity();
                CODE_RESULT = Constance.FROM_YEARS_RQUEST_SPINNER;
                dialog_spinner.setArguments(bundle);
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.toSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstYearsTo);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_to));
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                CODE_RESULT = Constance.TO_YEARS_RQUEST_SPINNER;
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.marital_statusSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<LookUp_model>) lstMaritalStatus);
                bundle.putString("title", getApplicationContext().getResources().getString(R.string.select_maritalStatus));
                dialog_spinner = new Dialog_spinner_forActivity();
                dialog_spinner.setArguments(bundle);
                CODE_RESULT = Constance.MARITIAL_STATUS_RQUEST_SPINNER;
                dialog_spinner.show(getSupportFragmentManager(), "spinnerDialog");
                break;
            case R.id.cvSpinner:
                // Opening the CV picker goes through the storage permission check first. The
                // chooser appears either right away or after the permission is granted.
                verifyStoragePermissions(this);
                break;
            case R.id.profilePic:
                // Camera permission is checked first, then gallery. Whichever is missing is
                // requested under its own code, so that onRequestPermissionsResult reruns this
                // same chain. With both granted, DialogChoosePickup opens and reports the user's
                // pick through onComplete.
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkGalleryPermission()) {
                        DialogChoosePickup dialog = new DialogChoosePickup();
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_USE_GALLERY);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_USE_CAMERA);
                }
                break;

        }
    }

    //connect to server
    void connect(Login_model _model) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        String jsonS = new Gson().toJson(_model);
        try {
            Call<ResponseBody> request = ai.request("api/Account/Login", RequestBody.create((MediaType.parse("application/json; charset=utf-8")), jsonS));
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);

                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {
                            MyApplication.preferances.setUserData(_model);
                            Constance.AccessToken = jarr.getJSONObject(1).getString("AccessToken");
                            Constance.ApplicantImage = jarr.getJSONObject(1).getString("ApplicantImage");
                            Constance.NotificationsCount = jarr.getJSONObject(1).getInt("NotificationsCount");
                            Constance.NEW_IMAGE = true;
                            startActivity(new Intent(getApplicationContext(), ApplicantMainActivity.class));
                            finish();
                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false);
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }

    @Override
    public void onBackPressed() {
        if (genderSpinnerRecyclerViewRl.getVisibility() == View.VISIBLE || cizinshipSpinnerRecyclerViewRl.getVisibility() == View.VISIBLE || maritalStatusSpinnerRecyclerViewRl.getVisibility() == View.VISIBLE ||
                educationLevelSpinnerRecyclerViewRl.getVisibility() == View.VISIBLE || countryRecyclerViewRl.getVisibility() == View.VISIBLE || careerLevelRl.getVisibility() == View.VISIBLE || fromRecyclerViewRl.getVisibility() == View.VISIBLE || toRecyclerViewRl.getVisibility() == View.VISIBLE) {
            genderSpinnerRecyclerViewRl.setVisibility(View.GONE);
            cizinshipSpinnerRecyclerViewRl.setVisibility(View.GONE);
            maritalStatusSpinnerRecyclerViewRl.setVisibility(View.GONE);
            educationLevelSpinnerRecyclerViewRl.setVisibility(View.GONE);
            countryRecyclerViewRl.setVisibility(View.GONE);
            careerLevelRl.setVisibility(View.GONE);
            fromRecyclerViewRl.setVisibility(View.GONE);
            toRecyclerViewRl.setVisibility(View.GONE);
        } else {
            setpview.removeAllViews();
            pos = 0;
            startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
            finish();
            super.onBackPressed();
        }
    }

    //photo

    public void choosePhotoFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * If camera permission is missing, it asks under code 1400 and does not open the camera.
     * Otherwise it inserts an empty MediaStore image entry titled with the current millisecond
     * time and asks the camera app to write into it through EXTRA_OUTPUT. picUri keeps that entry
     * so onActivityResult can read the photo or delete the entry.
     */
    private void takePhotoFromCamera() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1400);
        } else {
            String fileName = System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, CAMERA);
        }
    }

    private static final int GALLERY = 2;
    private static final int CAMERA = 1;
    Uri picUri;
    /**
     * imageFile is the profile picture to upload. It must be non-null before step 0 can be saved.
     * CVFile is the optional document sent as "file2" with the personal info.
     */
    File imageFile = null, CVFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 1002 is the preview screen. Leaving it canceled sends the user straight back to the
        // recorder for a new take.
        if (requestCode == 1002 && resultCode == Activity.RESULT_CANCELED) {
            startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
        }
        // A successful recording stores its Uri and sets the button's tag to 1. It then replaces
        // the button's click listener: tag 0 records again, and tag 1 opens the preview under code
        // 1002.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            videoPath = null;
            videoPath = intent.getData();
            btnAddVideo.setTag(1);
            btnAddVideo.setOnClickListener(v -> {
                if (btnAddVideo.getTag().equals(0)) {
                    startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);

                } else {
                    Intent videoActivityIntent = new Intent(getApplicationContext(), PreviewVideo_Activity.class);
                    videoActivityIntent.setData(videoPath);
                    videoActivityIntent.putExtra("class", 1);
                    startActivityForResult(videoActivityIntent, 1002);
                }

            });

            Bitmap thumbnail = null;
            try {
                // The thumbnail needs a file path, so the content Uri is first resolved through
                // ImageFilePath. The catch takes Throwable, so a path or decode failure leaves the
                // thumbnail hidden and does not crash.
                thumbnail = ThumbnailUtils.createVideoThumbnail(ImageFilePath.getPath(getApplicationContext(), videoPath),
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                // The tag was set to 1 just above, so the thumbnail is shown and the thumbnail
                // area also opens the preview when tapped.
                if (btnAddVideo.getTag().equals(1)) {
                    thumbImage.setImageBitmap(thumbnail);
                    thumbImageRl.setVisibility(View.VISIBLE);
                    thumbImage.invalidate();
                    thumbImageRl.setOnClickListener(v -> {
                        Intent videoActivityIntent = new Intent(getApplicationContext(), PreviewVideo_Activity.class);
                        videoActivityIntent.setData(videoPath);
                        videoActivityIntent.putExtra("class", 1);
                        startActivityForResult(videoActivityIntent, 1002);
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Any cancel resets the video state: videoPath becomes null, the tag becomes 0 and the
        // add-video icon comes back. The step-3 save then asks for a video again.
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("res", "Here");
            videoPath = null;
            btnAddVideo.setTag(0);
            btnAddVideo.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_add));
        }

        if (requestCode == GALLERY) {
            // A null intent means nothing was picked. Otherwise the image is compressed into
            // profilePic and its real file path becomes imageFile. A failure shows a short toast
            // and leaves imageFile as it was.
            if (intent != null) {
                Uri contentURI = intent.getData();
                try {
                    ImageUtils.compressInputImage(intent, this, profilePic);
                    imageFile = new File(UtilClass.getRealPathFromURI(intent.getData(), this));
                    print_info(imageFile.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA && resultCode != RESULT_OK) {
            if (picUri != null) getContentResolver().delete(picUri, null, null); // no photo taken: drop the empty entry
        } else if (requestCode == CAMERA) {
            try {
                imageFile = new File(UtilClass.getRealPathFromURI(picUri, this));
                print_info("Image Path : " + imageFile.getPath());
                Bitmap bmp = UtilClass.decodeUri(picUri, this);
                profilePic.setImageBitmap(bmp);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    print_error("" + e1);
                }
            }
        }
        if (requestCode == 8) {
            // A result under code 8 has its text extracted by UtilClass and shown as a message.
            String text = UtilClass.getTextFromIntent(intent);
            showMsg(text);
        }
        if (requestCode == SELECT_PICTURE) {

            // _path was set by the chooser just before this call. It is wrapped as a file Uri,
            // resolved back to a path, and its file name is shown in cvtxv. The "uri" extra on the
            // intent is not read here.
            if (resultCode == RESULT_OK) {

                Uri selectedImage = Uri.fromFile(new File(_path));
                if (selectedImage != null) {
                    CVFile = new File(UtilClass.getPathFromURI(getApplicationContext(), selectedImage));
                    Filepath = CVFile.getAbsolutePath();
                    if (Filepath != null) cvtxv.setText(CVFile.getName());
                }
            }

        }

    }

    /**
     * Fetches every lookup list in the user's language. Element 0 of the response is the ACK, and
     * element 1 holds the named arrays. On success the lists are parsed, the default nationality
     * and country are preselected, and the inline adapters are built. The finally block hides the
     * progress bar that init showed.
     */
    void getLookUp() {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            Call<ResponseBody> request = ai.getRequest("api/General/GetApplicationLookups", MyApplication.preferances.getLanguage());
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        print_info(text);
                        if (ack.isSuccess()) {

                            Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            lstGender = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstGender").toString(), listType);
                            lstNationalities = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstNationalities").toString(), listType);
                            // Seeds the filter list with every nationality, so the search box
                            // starts from the full set.
                            lstNationalitiesFilter.addAll(lstNationalities);
                            lstMaritalStatus = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstMaritalStatus").toString(), listType);

                            lstCountries = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstCountries").toString(), listType);
                            lstCountriesFilter.addAll(lstCountries);
                            lstEducationLevel = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstEducationLevel").toString(), listType);
                            lstCompetencies = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstCompetencies").toString(), listType);
                            lstCompetenciesLevels = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstCompetenciesLevels").toString(), listType);
                            lstYears = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstYears").toString(), listType);
                            // The years array is parsed a second time into a separate list.
                            // Appending the "present" entry with value -1 therefore changes
                            // lstYearsTo only, not lstYears.
                            lstYearsTo = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstYears").toString(), listType);
                            lstYearsTo.add(new LookUp_model(-1, getApplicationContext().getResources().getString(R.string.present)));
                            lstJobRole = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstJobRole").toString(), listType);
                            lstJobType = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstJobType").toString(), listType);
                            lstCareerLevel = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstCareerLevel").toString(), listType);
                            lstLanguages = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstLanguages").toString(), listType);
                            lstLanguagesLevel = gson.fromJson(jarr.getJSONObject(1).getJSONArray("lstLanguagesLevel").toString(), listType);

                            // preselect the default nationality and country
                            if (lstNationalities != null && lstNationalitiesFilter.size() != 0) {
                                for (LookUp_model modle : lstNationalities) {
                                    if (modle.getValue() == 112845) {
                                        cizinshipTv.setText(modle.getText());
                                        NationalityID = modle.getValue();
                                        break;
                                    }
                                }
                            }
                            if (lstCountries != null && lstCountries.size() != 0) {
                                for (LookUp_model modle : lstCountries) {
                                    if (modle.getValue() == 1096) {
                                        countryTv.setText(modle.getText());
                                        CountryID = modle.getValue();
                                        break;
                                    }
                                }
                            }

                            // Each inline adapter's tap handler stores the ID or text, strips
                            // carriage returns and line feeds from the label (so "Male\r\n" shows
                            // as "Male"), closes its panel and turns the arrow back to 0 degrees.
                            DropDownListAdapter adapter = new DropDownListAdapter(CompleteSignUpActivity.this, lstGender, position -> {
                                GenderID = lstGender.get(position).getValue();
                                String itemText = lstGender.get(position).getText().replace("\n", "").replace("\r", "");
                                genderTv.setText(itemText);
                                icArrow11.setRotation(0f);
                                genderSpinnerRecyclerViewRl.setVisibility(View.GONE);

                            });
                            genderRecyclerView.setAdapter(adapter);

                            // Built on the filtered list, so a tapped position indexes the current
                            // matches. After a search, position 0 is the first match, not the
                            // first nationality.
                            adapterNat = new DropDownListAdapter(CompleteSignUpActivity.this, lstNationalitiesFilter, position -> {
                                hideKeyboard();
                                citizenShipSearchEdt.clearFocus();
                                NationalityID = lstNationalitiesFilter.get(position).getValue();
                                String itemText = lstNationalitiesFilter.get(position).getText().replace("\n", "").replace("\r", "");
                                cizinshipTv.setText(itemText);
                                cizinshipSpinnerRecyclerViewRl.setVisibility(View.GONE);
                                icArrow12.setRotation(0f);
                            });
                            cizinshipRecyclerView.setAdapter(adapterNat);
                            adapterNat.notifyDataSetChanged();

                            DropDownListAdapter adapterMaritalStatus = new DropDownListAdapter(CompleteSignUpActivity.this, lstMaritalStatus, position -> {
                                MaritalStatusID = lstMaritalStatus.get(position).getValue();
                                String itemText = lstMaritalStatus.get(position).getText().replace("\n", "").replace("\r", "");
                                maritalStatusTv.setText(itemText);
                                maritalStatusSpinnerRecyclerViewRl.setVisibility(View.GONE);
                                icArrow13.setRotation(0f);
                            });
                            maritalStatusRecyclerView.setAdapter(adapterMaritalStatus);

                            DropDownListAdapter adapterDegree = new DropDownListAdapter(CompleteSignUpActivity.this, lstEducationLevel, position -> {
                                DegreeID = lstEducationLevel.get(position).getValue();
                                String itemText = lstEducationLevel.get(position).getText().replace("\n", "").replace("\r", "");
                                educationTv.setText(itemText);
                                educationLevelSpinnerRecyclerViewRl.setVisibility(View.GONE);
                                icArrow21.setRotation(0f);

                            });
                            educationLevelRecyclerView.setAdapter(adapterDegree);

                            // Like the nationality adapter, this indexes lstCountriesFilter, so it
                            // always reads the entry the user saw at that position after
                            // filtering.
                            adapterCountry = new DropDownListAdapter(CompleteSignUpActivity.this, lstCountriesFilter, position -> {
                                CountryID = lstCountriesFilter.get(position).getValue();
                                String itemText = lstCountriesFilter.get(position).getText().replace("\n", "").replace("\r", "");
                                countryTv.setText(itemText);
                                countryRecyclerViewRl.setVisibility(View.GONE);
                                icArrow23.setRotation(0f);
                                hideKeyboard();
                            });
                            countryRecyclerView.setAdapter(adapterCountry);

                            DropDownListAdapter adapterYear = new DropDownListAdapter(CompleteSignUpActivity.this, lstYears, position -> {
                                FromYear = lstYears.get(position).getText();
                                String itemText = lstYears.get(position).getText().replace("\n", "").replace("\r", "");
                                fromTv.setText(itemText);
                                fromRecyclerViewRl.setVisibility(View.GONE);
                            });
                            fromRecyclerView.setAdapter(adapterYear);

                            // Sets ToYear and toTv from the tapped entry of lstYears, the same
                            // list the from-year drop-down uses.
                            DropDownListAdapter adapterYearTo = new DropDownListAdapter(CompleteSignUpActivity.this, lstYears, position -> {
                                ToYear = lstYears.get(position).getText();
                                String itemText = lstYears.get(position).getText().replace("\n", "").replace("\r", "");
                                toTv.setText(itemText);
                                toRecyclerViewRl.setVisibility(View.GONE);
                            });
                            toRecyclerView.setAdapter(adapterYearTo);

                            DropDownListAdapter adapterCareerLevel = new DropDownListAdapter(CompleteSignUpActivity.this, lstCareerLevel, position -> {
                                CareerLevel = lstCareerLevel.get(position).getText();
                                String itemText = lstCareerLevel.get(position).getText().replace("\n", "").replace("\r", "");
                                careerLevelTv.setText(itemText);
                                careerLevelRl.setVisibility(View.GONE);
                            });
                            careerRecyclerView.setAdapter(adapterCareerLevel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        showProgressBar(false);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false);
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends step 0 as a multipart request. The image goes as "file1", the optional CV as "file2"
     * typed application/pdf, and gender, nationality, marital status and access token as
     * plain-text parts. A null part is passed when its file is absent. On success,
     * ConvertImageToBase64 stores the picture and advances the step. The finally block hides the
     * progress bar before that task has finished.
     */
    void sendToServerPersonalInfo(String gender, String Nationality, String maritalStatus) {

        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        showProgressBar(true);
        try {
            MultipartBody.Part body = null, cv = null;
            if (imageFile != null) {
                body = MultipartBody.Part.createFormData("file1", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
            }

            if (CVFile != null) {

                cv = MultipartBody.Part.createFormData("file2", CVFile.getName(), RequestBody.create(MediaType.parse("application/pdf"), CVFile));
            }
            Call<ResponseBody> request = ai.personalInfoRequest2("api/Account/ApplicantSignupPersonalInformation",
                    body,
                    RequestBody.create(MediaType.parse("text/plain"), gender),
                    RequestBody.create(MediaType.parse("text/plain"), Nationality),
                    RequestBody.create(MediaType.parse("text/plain"), maritalStatus),
                    RequestBody.create(MediaType.parse("text/plain"), Constance.AccessToken),
                    cv
            );
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);
                        print_info(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) { // check success code
                            new ConvertImageToBase64().execute();  // convert image to base64 and save it
                        } else {
                            showDialog(ack.getMessage());
                            showProgressBar(false);
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBar(false);
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }


    }

    /**
     * Posts the education model as JSON. The step advances only when element 0 of the response
     * reports success. Otherwise the server's message is shown and pos is unchanged.
     */
    void sendToServerEducation(CompleteSignUp_education_model completeSignUpEducationModel) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        showProgressBar(true);
        Gson gson1 = new Gson();
        String json = gson1.toJson(completeSignUpEducationModel);
        try {
            Call<ResponseBody> request = ai.request("api/Account/ApplicantSignupEducation", RequestBody.create((MediaType.parse("application/json; charset=utf-8")), json));
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);
                        print_info(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            pos++;
                            showSetpView0(pos);
                            setpview.invalidate();
                            showProgressBar(false);
                        } else {
                            showDialog(ack.getMessage());
                            showProgressBar(false);
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBar(false);
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }

    /**
     * Same flow as the education request, for the work-experience model, with the JSON body sent
     * as text/plain.
     */
    void sendToServerWorkExperience(CompleteSignUp_workExperience_model workExperienceModel) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        showProgressBar(true);
        Gson gson1 = new Gson();
        String json = gson1.toJson(workExperienceModel);
        try {
            Call<ResponseBody> request = ai.request("api/Account/ApplicantSignupWorkExperience", RequestBody.create((MediaType.parse("text/plain")), json));
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);
                        print_info(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            pos++;
                            showSetpView0(pos);
                            setpview.invalidate();
                            showProgressBar(false);
                        } else {
                            showDialog(ack.getMessage());
                            showProgressBar(false);
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBar(false);
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }

    /**
     * Uploads the file at videoPath's path as the "video" part. ProgressRequestBody reports its
     * progress back to this activity through onProgressUpdate and onFinish. On success, the
     * success panel is shown and ChooseActivity.FinishAct is called; an exception from that call
     * is only printed.
     */
    void sendToServerVideo() {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            String path = videoPath.getPath();
            assert path != null;
            File file = new File(path);
            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", file.getName(), fileBody);
            Call<ResponseBody> request = ai.videoRequest("api/Applicant/ApplicantUpdatePersonalVideo",
                    videoPart,
                    RequestBody.create((MediaType.parse("text/plain")), Constance.AccessToken));


            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = (response.body().string());
                        JSONArray jarr = new JSONArray(text);
                        print_info(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            successRl.setVisibility(View.VISIBLE);
                            try {
                                ChooseActivity.FinishAct();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBarPercentage(false);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBarPercentage(false);
                }
            });

        } catch (Exception e) {
            print_error("" + e);
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // The percentage goes straight to the bar, so values are expected in the bar's range, by
        // default 0 to 100.
        progressBarPercantage.setProgress(percentage);
    }

    @Override
    public void onFinish() {
        // Pins the bar to full once the body is written, whatever the last reported percentage
        // was.
        progressBarPercantage.setProgress(100);
    }

    @Override
    public void onComplete(int type) {
        // Type 1 from DialogChoosePickup means the camera. Any other value opens the gallery.
        if (type == 1)
            takePhotoFromCamera();
        else
            choosePhotoFromGallery();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each chain goes on only if the first requested permission was granted; a denial is not
        // asked again. Code 1 comes from verifyStoragePermissions, for the CV chooser.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {  //  storage, for the CV chooser

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooserDialog();
            }

        } else if (requestCode == MY_PERMISSIONS_REQUEST_USE_GALLERY) {
            if (checkPermission.checkCameraPermission()) {
                if (checkPermission.checkGalleryPermission()) {
                    DialogChoosePickup dialog = new DialogChoosePickup();
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_USE_GALLERY);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_USE_CAMERA);
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_USE_MIC) {
            if (checkPermission.checkCameraPermission()) {
                if (checkPermission.checkMicPermission()) {
                    startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_USE_MIC);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_MIC);
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_USE_CAMERA) {
            if (checkPermission.checkCameraPermission()) {
                if (checkPermission.checkGalleryPermission()) {
                    DialogChoosePickup dialog = new DialogChoosePickup();
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_USE_GALLERY);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_USE_CAMERA);
            }
        }

    }

    /**
     * Matches case-insensitively by substring. The watcher passes the query already lower-cased,
     * and each entry's text is lower-cased before the comparison. Typing "an" keeps every
     * nationality whose text contains "an". An empty query restores the full list. If the lookup
     * has not arrived yet, it throws a NullPointerException, which the watcher catches.
     */
    public void filter(String text) throws Exception {
        lstNationalitiesFilter.clear();
        text.toLowerCase();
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
     * The country version of filter, with the same matching and the same empty-query restore,
     * applied to lstCountries and adapterCountry.
     */
    public void filterCountry(String text) throws Exception {
        lstCountriesFilter.clear();
        text.toLowerCase();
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

    @Override
    public void onBackREsult(int position, String text) {
        // CODE_RESULT was set when the dialog was opened, so it tells which field this value
        // belongs to. For ID fields, the int from the dialog is stored as the ID as it is. The
        // year and career cases keep the text.
        switch (CODE_RESULT) {
            case Constance.FROM_YEARS_RQUEST_SPINNER:
                FromYear = text;
                fromTv.setText(text);
                break;
            case Constance.TO_YEARS_RQUEST_SPINNER:
                ToYear = text;
                toTv.setText(text);
                break;
            case Constance.MARITIAL_STATUS_RQUEST_SPINNER: // marital Status
                MaritalStatusID = position;
                maritalStatusTv.setText(text);
                break;
            case Constance.COUNTRY_RQUEST_SPINNER:// Country
                CountryID = position;
                countryTv.setText(text);
                break;
            case Constance.CITIZENSHIP_RQUEST_SPINNER://Nationality
                NationalityID = position;
                cizinshipTv.setText(text);
                break;

            case Constance.EDUCATION_LEVEL_RQUEST_SPINNER://Degree
                DegreeID = position;
                educationTv.setText(text);
                break;
            case Constance.GENDER_RQUEST_SPINNER: //gender
                genderTv.setText(text);
                GenderID = position;
                break;
            case Constance.CAREER_LEVEL_RQUEST_SPINNER: //career
                CareerLevel = text;
                careerLevelTv.setText(text);
                break;
        }
    }

    /**
     * Last path picked in the CV chooser. It is read by onActivityResult's SELECT_PICTURE branch
     * and is the chooser's start location on the next opening. It is null until the first pick.
     */
    private String _path;
    String Filepath = "";

    /**
     * Prompts for storage permissions when neither read nor write is granted,
     * otherwise shows the CV chooser.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            showImageChooserDialog();
        }
    }

    /**
     * Asks for a CV with two buttons. "Library" opens a file chooser limited by UtilClass.ext.
     * "Cancel" only dismisses the dialog. A chosen path is saved to _path and passed synchronously
     * into onActivityResult under SELECT_PICTURE, which turns it into CVFile.
     */
    public void showImageChooserDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(R.string.pleaseAddCv);
        builder.setNegativeButton(R.string.library, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                new ChooserDialog().with(CompleteSignUpActivity.this)
                        .withFilterRegex(false, false, UtilClass.ext)
                        .withStartFile(_path)
                        .withResources(R.string.title_choose, R.string.title_choose, R.string.dialog_cancel)
                        .withChosenListener(new ChooserDialog.Result() {
                            @Override
                            public void onChoosePath(String path, File pathFile) {
                                Log.i("path", path);
                                _path = path;
                                Intent intent1 = new Intent();
                                intent1.putExtra("uri", "file://" + _path);
                                onActivityResult(SELECT_PICTURE, RESULT_OK, intent1);
                            }
                        })
                        .build()
                        .show();
            }
        });
        builder.setNeutralButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialogg = builder.show();
        UtilClass.DialogSettings(dialogg, this);
    }

    /**
     * Uploads a single file as "file2" with the access token to the CV update endpoint. Only a
     * failure reaches the user, as the server's message or a connection error. No progress bar is
     * shown or hidden.
     */
    void sendToServerCVAttachment(String path) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);

        try {
            assert path != null;
            File file = new File(path);

            MultipartBody.Part body = MultipartBody.Part.createFormData("file2", file.getName(), RequestBody.create(MediaType.parse("application/pdf"), file));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/pdf"), Constance.AccessToken);
            Call<ResponseBody> request = ai.CVRequest
                    ("api/Applicant/ApplicantUpdateCV",
                            body, requestBody);

            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String text = response.body().string();
                        JSONArray jarr = new JSONArray(text);
                        print_info(text);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jarr.getJSONObject(0).toString(), ACK.class);
                        if (!ack.isSuccess()) {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }

    /**
     * Saves the profile picture locally after the personal-info upload succeeds. doInBackground
     * reads the bitmap from profilePic's drawable. onPostExecute, on the main thread, encodes it
     * as Base64 into preferences, then advances to step 1 and hides the progress bar.
     */
    public class ConvertImageToBase64 extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected Void doInBackground(Void... voids) { // convert
            BitmapDrawable drawable = (BitmapDrawable) profilePic.getDrawable();
            bitmap = drawable.getBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MyApplication.preferances.setPersonalImage(ImageUtils.encodeTobase64(bitmap));
            pos++;
            showSetpView0(pos);
            setpview.invalidate();
            showProgressBar(false);
        }
    }
}
