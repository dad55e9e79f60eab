/*
 * Lets the user review, add to and save the work-experience entries on their profile, with each
 * entry's country, job role, job type, career level and years picked from server lookup lists. On
 * startup the lookups are fetched first; only when they succeed are the saved entries fetched, and
 * these fill the list shown in dataRecyclerView. Each picker row opens Dialog_spinner, and the
 * pick comes back through onActivityResult into the id fields and labels. The add button turns
 * those ids and the two text fields into a new list entry and shows the save button. The save
 * button sends the whole list to the server. While the save button is visible, the back key asks
 * whether to save or discard instead of leaving the screen.
 */
package garbedex.smartcareer.EditProfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.applicant.WorkExpSaveDataAdapter;
import garbedex.smartcareer.adapter.lookup.DropDownListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CustomEdt;
import garbedex.smartcareer.dialogs.Dialog_SaveOrDelete;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.EditCompetencieSaveModel;
import garbedex.smartcareer.model.EditWorkExpSaveModel;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.SaveApplicantCompetencies_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.LinearLayoutThatDetectsSoftKeyboard;
import garbedex.smartcareer.utill.UtilClass;
import garbedex.smartcareer.utill.VerticalSpaceItemDecoration;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the soft-keyboard listener so that the layout can report keyboard changes into
 * keyboardOpen. The back handlers read that flag.
 */
public class EditWorkExperienceFragment extends BaseFragment implements View.OnClickListener, LinearLayoutThatDetectsSoftKeyboard.Listener {
    /**
     * Root of the inflated layout. The network callbacks pass it to showProgressBar.
     */
    View view;

    private ImageView imageView7;
    private TextView textView13;
    private ImageView arrow2;
    private RelativeLayout relativeLayout23;
    private TextView graduationYearTv;
    private ImageView icArrowGraduationYear;
    private RelativeLayout fromRecyclerViewRl;
    private RelativeLayout graduationYearSpinner;
    private RecyclerView fromYearRecyclerView;
    private RelativeLayout graduationYearRecyclerViewRl;
    private RelativeLayout graduationYearRl;
    private RelativeLayout jobTypeSpinner;
    private RecyclerView jobTypeRecyclerView;
    private EditText instituteNameEdt;
    private TextView jobTypeTv;
    private ImageView icArrowJobType;
    private RelativeLayout countryRecyclerViewRl;
    private RecyclerView countryRecyclerView;
    private RelativeLayout jobTypeSpinnerRecyclerViewRl;
    private EditText countrySearchEdt;
    private RelativeLayout careerLevelSpinnerRecyclerViewRl;
    private RecyclerView careerLevelRecyclerView;
    private RelativeLayout careerLevelSpinner;
    private TextView careerLevelTv;
    private ImageView icArrowCareerLevel;
    private RelativeLayout jobRoleSpinner;
    private TextView jobRoleTv;
    private ImageView icArrowJobRole;
    private RelativeLayout jobRoleSpinnerRecyclerViewRl;
    private RecyclerView jobRoleRecyclerView;
    private RelativeLayout countrySpinner;
    private TextView countryTv;
    private ImageView icArrowCountry;


    private RelativeLayout fromYearRl;
    private RelativeLayout fromYearSpinner;
    private TextView fromYearTv;
    private ImageView icArrowFrom;

    private RelativeLayout toRecyclerViewRl;
    private RecyclerView toYearRecyclerView;
    private RelativeLayout toYearRl;
    private RelativeLayout toYearSpinner;
    private TextView toYearTv;
    private ImageView icArrowTo;

    private ImageView btnAddWork;
    private ImageView icArrow22;
    private RecyclerView dataRecyclerView;
    private CustomEdt jobTitleEdt;
    private CustomEdt companyEdt;
    /**
     * Static, so it holds the button from whichever instance last ran init. Its visibility also
     * serves as the unsaved-changes flag: showSave makes it visible, and all three back handlers
     * check it.
     */
    public static RelativeLayout btnSaveWork;

    // Empty until the lookups arrive, so a picker opened before then (or after they failed) shows
    // no rows instead of failing on a null list.
    private List<LookUp_model> lstYears = new ArrayList<>(), lstYearsTo = new ArrayList<>(), lstCountries = new ArrayList<>(), lstCountriesFilter = new ArrayList<>(), lstJobRole = new ArrayList<>(), lstJobType = new ArrayList<>(), lstCareerLevel = new ArrayList<>();
    private EditText majorEdt;

    private RelativeLayout jobTitleRl;
    private RelativeLayout companySpinner;
    private RelativeLayout majorSpinner;

    /**
     * Ids of the current picks. Java sets the first five to 0 and only To starts at -1, the same
     * id as the "present" entry added to lstYearsTo. The add button reads 0 in CountryID or
     * JobRoleID as "not picked".
     */
    int CountryID, JobTypeID, JobRoleID, CareerLevelID, From, To = -1;


    WorkExpSaveDataAdapter adapter;
    /**
     * After getWorkExp this is the very list the adapter shows, so an add that appends here and
     * then notifies the adapter makes the new row appear.
     */
    private List<EditWorkExpSaveModel> workExpSaveList;
    /**
     * Receives the ids picked in onActivityResult. The add button builds its entry from the id
     * fields rather than from this object.
     */
    EditWorkExpSaveModel saveModel;
    DropDownListAdapter adapterCountry;
    InputMethodManager imm;
    LinearLayoutThatDetectsSoftKeyboard activitylayout;

    /**
     * Created once in init and reused by every back handler. The isAdded check keeps a second back
     * press from showing it twice.
     */
    Dialog_SaveOrDelete dialog_saveOrDelete;
    /**
     * Static, so every instance shares it. It is written by onSoftKeyboardShown,
     * onConfigurationChanged and the root-view layout listener, and read by the delayed back
     * handlers on the two text fields.
     */
    static boolean keyboardOpen = false;
    private static final int VERTICAL_ITEM_SPACE = 48;
    /**
     * Reused for each picker; every click replaces it with a fresh Bundle before filling it.
     */
    Bundle bundle;
    Dialog_spinner dialog_spinner;
    String GraduationYear;
    /**
     * Static reference to the last instance that ran init. The text-field back handlers use it as
     * the dialog's target fragment.
     */
    static EditWorkExperienceFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The models are created before init because init starts the lookup load and wires the
        // pickers, and picker results write into saveModel.
        view = inflater.inflate(R.layout.fragment_edit_work_exp, container, false);
        // Sets up crash reporting on every view creation.
        Fabric.with(getActivity(), new Crashlytics());
        saveModel = new EditWorkExpSaveModel();
        workExpSaveList = new ArrayList<>();
        init(view);

        return view;

    }

    void init(View view) {
        // Records this instance in the static field before any listener that uses it is attached.
        fragment = this;
        LinearLayoutThatDetectsSoftKeyboard mainLayout =
                view.findViewById(R.id.activitylayout);
        // Routes keyboard show and hide events from this layout to onSoftKeyboardShown.
        mainLayout.setListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


        imageView7 = view.findViewById(R.id.imageView7);
        textView13 = view.findViewById(R.id.textView13);
        arrow2 = view.findViewById(R.id.arrow2);

        companySpinner = view.findViewById(R.id.companySpinner);
        companyEdt = view.findViewById(R.id.companyEdt);

        jobTitleRl = view.findViewById(R.id.jobTitleRl);
        jobTitleEdt = view.findViewById(R.id.job_TitleEdt);

        careerLevelSpinner = view.findViewById(R.id.careerLevelSpinner);
        careerLevelTv = view.findViewById(R.id.careerLevelTv);
        icArrowCareerLevel = view.findViewById(R.id.ic_arrowCareerLevel);
        careerLevelSpinnerRecyclerViewRl = view.findViewById(R.id.careerLevelSpinnerRecyclerViewRl);
        careerLevelRecyclerView = view.findViewById(R.id.careerLevelRecyclerView);

        jobRoleSpinner = view.findViewById(R.id.jobRoleSpinner);
        jobRoleTv = view.findViewById(R.id.jobRoleTv);
        icArrowJobRole = view.findViewById(R.id.ic_arrowJobRole);
        jobRoleSpinnerRecyclerViewRl = view.findViewById(R.id.jobRoleSpinnerRecyclerViewRl);
        jobRoleRecyclerView = view.findViewById(R.id.jobRoleRecyclerView);

        graduationYearRl = view.findViewById(R.id.graduationYearRl);
        graduationYearSpinner = view.findViewById(R.id.graduationYearSpinner);
        graduationYearTv = view.findViewById(R.id.graduationYearTv);
        icArrowGraduationYear = view.findViewById(R.id.ic_arrowGraduationYear);
        graduationYearRecyclerViewRl = view.findViewById(R.id.graduationYearRecyclerViewRl);
        majorSpinner = view.findViewById(R.id.majorSpinner);
        majorEdt = view.findViewById(R.id.majorEdt);
        icArrow22 = view.findViewById(R.id.ic_arrow22);
        relativeLayout23 = view.findViewById(R.id.relativeLayout23);
        instituteNameEdt = view.findViewById(R.id.institute_nameEdt);

        countrySpinner = view.findViewById(R.id.countrySpinner);
        countryTv = view.findViewById(R.id.countryTv);
        icArrowCountry = view.findViewById(R.id.ic_arrowCountry);
        countryRecyclerViewRl = view.findViewById(R.id.countryRecyclerViewRl);
        countrySearchEdt = view.findViewById(R.id.countrySearchEdt);
        countryRecyclerView = view.findViewById(R.id.countryRecyclerView);

        jobTypeSpinner = view.findViewById(R.id.jobTypeSpinner);
        jobTypeTv = view.findViewById(R.id.jobTypeTv);
        icArrowJobType = view.findViewById(R.id.ic_arrowJobType);
        jobTypeSpinnerRecyclerViewRl = view.findViewById(R.id.jobTypeSpinnerRecyclerViewRl);
        jobTypeRecyclerView = view.findViewById(R.id.jobTypeRecyclerView);

        fromYearRl = view.findViewById(R.id.fromYearRl);
        fromYearSpinner = view.findViewById(R.id.fromYearSpinner);
        fromYearTv = view.findViewById(R.id.fromYearTv);
        icArrowFrom = view.findViewById(R.id.ic_arrowFrom);
        fromRecyclerViewRl = view.findViewById(R.id.fromRecyclerViewRl);
        fromYearRecyclerView = view.findViewById(R.id.fromYearRecyclerView);

        toYearRl = view.findViewById(R.id.toYearRl);
        toYearSpinner = view.findViewById(R.id.toYearSpinner);
        toYearTv = view.findViewById(R.id.toYearTv);
        icArrowTo = view.findViewById(R.id.ic_arrowTo);
        toRecyclerViewRl = view.findViewById(R.id.toRecyclerViewRl);
        toYearRecyclerView = view.findViewById(R.id.toYearRecyclerView);

        btnAddWork = view.findViewById(R.id.btn_add_work);
        dataRecyclerView = view.findViewById(R.id.dataRecyclerView);
        btnSaveWork = view.findViewById(R.id.btn_save_education);


        activitylayout = view.findViewById(R.id.activitylayout);

        dialog_saveOrDelete = new Dialog_SaveOrDelete();

        // Each change to the country search text re-filters lstCountriesFilter. Any exception from
        // the filter is logged here, so typing never crashes the screen.
        countrySearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                try {
                    filterCountry(text.toLowerCase());
                } catch (Exception e) {
                    Log.e("ERROE onEditorChangeLis", "" + e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, because RecyclerView refuses a
        // layout manager that is already attached to another one.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        careerLevelRecyclerView.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        countryRecyclerView.setLayoutManager(mLayoutManager1);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        jobRoleRecyclerView.setLayoutManager(mLayoutManager2);


        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        jobTypeRecyclerView.setLayoutManager(mLayoutManager3);

        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getActivity());
        fromYearRecyclerView.setLayoutManager(mLayoutManager4);


        LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(getActivity());
        toYearRecyclerView.setLayoutManager(mLayoutManager5);

        LinearLayoutManager mLayoutManager6 = new LinearLayoutManager(getActivity());
        dataRecyclerView.setLayoutManager(mLayoutManager6);

        dataRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        jobTypeSpinner.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        jobRoleSpinner.setOnClickListener(this);
        careerLevelSpinner.setOnClickListener(this);
        fromYearSpinner.setOnClickListener(this);
        toYearSpinner.setOnClickListener(this);
        btnAddWork.setOnClickListener(this);
        btnSaveWork.setOnClickListener(this);
        companySpinner.setOnClickListener(this);
        jobTitleRl.setOnClickListener(this);

        // Starts the load chain: lookups first, then the saved entries, inside the lookup
        // callback.
        getLookUp();

        // The root view is made focusable and given focus so that its OnKeyListener receives the
        // hardware back key.
        view.getRootView().setFocusableInTouchMode(true);
        view.getRootView().requestFocus();
        view.getRootView().setOnKeyListener((v, keyCode, event) -> {
            // BACK is handled on its key up only, so one press acts once.
            // With unsaved changes (save button visible) the press is consumed and the
            // save-or-discard dialog is shown instead of leaving.
            if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (btnSaveWork.getVisibility() == View.VISIBLE) {
                    if (!dialog_saveOrDelete.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "editPage4");
                        dialog_saveOrDelete.setArguments(bundle);
                        dialog_saveOrDelete.setTargetFragment(this, 92);
                        dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                    }
                    return true;
                } else {
                    getFragmentManager().popBackStack();
                    return true;
                }
            }

            return false;

        });

        activitylayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
        });

        // Back arrives through the field's own IME listener while it has focus. The decision is
        // made 300 ms later and reads keyboardOpen at that moment: an open keyboard is closed;
        // with no unsaved changes the screen is popped; otherwise the save-or-discard dialog
        // opens, tagged "editPage" here where the root handler uses "editPage4".
        companyEdt.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

                new Handler().postDelayed(() -> {
                    print_error("EDT = COMPANY");
                    if (keyboardOpen) {
                        hideKeyboard();
                    } else if (!keyboardOpen && btnSaveWork.getVisibility() != View.VISIBLE) {
                        getFragmentManager().popBackStack();
                    } else if (btnSaveWork.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "editPage");
                            dialog_saveOrDelete.setArguments(bundle);
                            dialog_saveOrDelete.setTargetFragment(fragment, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }, 300);
            }
        });
        // Same delayed back handling as for the company field, applied to the job-title field.
        jobTitleEdt.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

                new Handler().postDelayed(() -> {
                    print_error("EDT = TITLE");
                    if (keyboardOpen) {
                        hideKeyboard();
                    } else if (!keyboardOpen && btnSaveWork.getVisibility() != View.VISIBLE) {
                        getFragmentManager().popBackStack();
                    } else if (btnSaveWork.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "editPage");
                            dialog_saveOrDelete.setArguments(bundle);
                            dialog_saveOrDelete.setTargetFragment(fragment, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Static, so it can run without an instance, but it acts on the button that the latest init
     * stored.
     */
    public static void showSave() {
        btnSaveWork.setVisibility(View.VISIBLE);
    }

    /**
     * Scales by the screen density with TypedValue. For example, 24 dp on a screen with density
     * 2.0 gives 48 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Fetches every lookup list in one GET call. The reply is a JSON array: element 0 is the ACK
     * status and element 1 an object holding the named lists. Only on success does it go on to
     * getWorkExp, so the saved entries are never requested without lookups.
     */
    void getLookUp() {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

        try {
            // Sends Constance.IS_ARABIC along with the request. The lists come back already in the
            // form this screen displays.
            Call<ResponseBody> call = apiInterface.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body throws here; the catch below then shows the connection
                        // error, and the finally still hides the progress bar.
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);
                        print_info(res);

                        if (ack.isSuccess()) {
                            Type type = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            lstYears = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstYears").toString(), type);
                            // The same JSON is parsed a second time so that lstYearsTo is its own
                            // list. Adding "present" to it below leaves lstYears, used by the From
                            // picker, unchanged.
                            lstYearsTo = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstYears").toString(), type);
                            // "present" goes at the end of the To choices with id -1, the starting
                            // value of To.
                            lstYearsTo.add(new LookUp_model(-1, getActivity().getResources().getString(R.string.present)));
                            lstCountries = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstCountries").toString(), type);
                            // The filtered country list starts as a full copy of the countries.
                            lstCountriesFilter.addAll(lstCountries);
                            lstJobRole = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstJobRole").toString(), type);
                            lstJobType = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstJobType").toString(), type);
                            lstCareerLevel = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstCareerLevel").toString(), type);

                            // Chained here so the adapter built in getWorkExp receives filled
                            // lookup lists.
                            getWorkExp();
                        } else {
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // getActivity is checked because the reply can arrive after the fragment
                        // has been detached.
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    } finally {
                        showProgressBar(false, view);
                    }

                }

                // A failed lookup call hides the progress bar and shows a connection error; the
                // lists stay empty.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Rebuilds lstCountriesFilter from lstCountries, keeping each country whose lower-cased text
     * contains the lower-cased input. Example: input "ger" keeps "Germany" and "Algeria". Empty
     * input keeps every country, in the original order.
     */
    public void filterCountry(String text) throws Exception {
        lstCountriesFilter.clear();
        String userInput = text.toLowerCase();
        if (text.isEmpty()) {
            lstCountriesFilter.addAll(lstCountries);

        } else {
            for (int i = 0; i < lstCountries.size(); i++) {
                if (lstCountries.get(i).getText().toLowerCase().contains(userInput)) {
                    lstCountriesFilter.add(lstCountries.get(i));
                }
            }

        }
        adapterCountry.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {

        // Each picker case passes its list, a title and its own request code to Dialog_spinner.
        // The request code routes the pick back to the matching branch of onActivityResult.
        switch (view.getId()) {
            case R.id.careerLevelSpinner:
                bundle = new Bundle();
                // The cast requires the lookup list to be an ArrayList of Parcelable models. If
                // lookups have not loaded yet, an empty list is passed.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCareerLevel);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_career));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.CAREER_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.jobRoleSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstJobRole);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_jobRole));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.JOB_ROLE_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.jobTypeSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstJobType);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_jobType));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.JOB_TYPE_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.fromYearSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstYears);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_from));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.FROM_YEARS_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.toYearSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstYearsTo);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_to));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.TO_YEARS_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.countrySpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCountries);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_country));
                // Only the country picker asks the dialog for a search box.
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.COUNTRY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.btn_add_work:
                // Without the adapter the saved entries have not loaded (or failed to), and an
                // entry added now would be dropped by the load or replace them on save.
                if (adapter == null) break;
                // Country and job role are the only required picks. Job type, career level and the
                // years may still be 0 (To -1) when the entry is added.
                if (JobRoleID != 0 && CountryID != 0) {
                    // The values added are taken from the id fields here. onActivityResult also
                    // writes into saveModel, so a fresh one is made after the add and later picks
                    // do not change the entry already in workExpSaveList.
                    saveModel = new EditWorkExpSaveModel();
                    saveModel.setWorkExperience_CountryID(CountryID);
                    saveModel.setWorkExperience_JobTypeID(JobTypeID);
                    saveModel.setWorkExperience_JobRoleID(JobRoleID);
                    saveModel.setWorkExperience_CareerLevelID(CareerLevelID);
                    saveModel.setWorkExperience_Company(getTextFromEdt(companyEdt));
                    // From stays 0 if no start year was picked. To stays -1 ("present") if no end
                    // year was picked.
                    saveModel.setWorkExperience_FromYear(From);
                    saveModel.setWorkExperience_ToYear(To);
                    saveModel.setWorkExperience_Title(getTextFromEdt(jobTitleEdt));

                    workExpSaveList.add(saveModel);
                    saveModel = new EditWorkExpSaveModel();
                    // adapter is created only in getWorkExp after both lookups and the saved list
                    // have loaded; the check above waits for it.
                    adapter.notifyDataSetChanged();
                    // These fields go back to their starting values: 0, and -1 ("present") for To.
                    JobTypeID = 0;
                    CareerLevelID = 0;
                    JobRoleID = 0;
                    From = 0;
                    To = -1;
                    CountryID = 0;
                    companyEdt.setText("");
                    careerLevelTv.setText(getActivity().getResources().getString(R.string.careerLevelLabel));
                    jobRoleTv.setText(getActivity().getResources().getString(R.string.jobRoleLabel));
                    countryTv.setText(getActivity().getResources().getString(R.string.countryLabel));
                    jobTypeTv.setText(getActivity().getResources().getString(R.string.jobTypeLabel));
                    fromYearTv.setText(getActivity().getResources().getString(R.string.from));
                    toYearTv.setText(getActivity().getResources().getString(R.string.to));
                    jobTitleEdt.setText("");
                    showSave();
                } else {

                    showMsg(getActivity().getResources().getString(R.string.pleaseFillMising));
                }
                break;
            case R.id.btn_save_education:
                // Sends the whole list, including entries loaded from the server, not just the
                // newly added ones.
                makeJson();
                break;
            case R.id.companySpinner:
                // The row itself is the click target, so a tap anywhere on the row moves focus
                // into its text field.
                companyEdt.requestFocus();
                // Tapping the row focuses the inner field and asks for the keyboard.
                imm.showSoftInput(companyEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.jobTitleRl:
                jobTitleEdt.requestFocus();
                imm.showSoftInput(jobTitleEdt, InputMethodManager.SHOW_IMPLICIT);
                break;

        }

    }

    /**
     * Turns workExpSaveList into a JSON array. The array is stored as a string in lstData, next to
     * the access token, rather than as nested objects, and the wrapper is then passed to
     * saveWorkExp.
     */
    void makeJson() {
        JsonElement dataList_Elm = new Gson().toJsonTree(workExpSaveList, new TypeToken<List<EditCompetencieSaveModel>>() {
        }.getType());

        SaveApplicantCompetencies_model saveApplicantCompetencies_model = new SaveApplicantCompetencies_model();
        saveApplicantCompetencies_model.setAccessToken(Constance.AccessToken);
        saveApplicantCompetencies_model.setLstData(dataList_Elm.getAsJsonArray().toString());

        print_info(saveApplicantCompetencies_model.toString());

        saveWorkExp(saveApplicantCompetencies_model);
    }

    /**
     * Each pick returns its id and display text in the result Intent. The branches are independent
     * ifs keyed on the request code. The From and To branches set only the fields and labels,
     * while the others also write into saveModel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == Constance.CAREER_LEVEL_RQUEST_SPINNER) {
            CareerLevelID = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            saveModel.setWorkExperience_CareerLevelID(CareerLevelID);
            careerLevelTv.setText(name);
        }

        if (requestCode == Constance.JOB_ROLE_RQUEST_SPINNER) {
            JobRoleID = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            saveModel.setWorkExperience_JobRoleID(JobRoleID);
            jobRoleTv.setText(name);
        }

        if (requestCode == Constance.JOB_TYPE_RQUEST_SPINNER) {
            JobTypeID = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            saveModel.setWorkExperience_JobTypeID(JobTypeID);
            jobTypeTv.setText(name);
        }
        if (requestCode == Constance.FROM_YEARS_RQUEST_SPINNER) {
            From = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            // If no end year has been chosen yet, To is still -1, which shows "present". This
            // mirrors the -1 id of the "present" entry in lstYearsTo.
            if (To == -1) {
                toYearTv.setText(getActivity().getResources().getString(R.string.present));
            }
            fromYearTv.setText(name);
        }
        if (requestCode == Constance.TO_YEARS_RQUEST_SPINNER) {
            To = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            toYearTv.setText(name);
        }


        if (requestCode == Constance.COUNTRY_RQUEST_SPINNER) {
            CountryID = UtilClass.getValueFromIntent(data);
            String name = UtilClass.getTextFromIntent(data);
            saveModel.setWorkExperience_CountryID(CountryID);
            countryTv.setText(name);
        }

        // 92 is the request code that the back handlers give the save-or-discard dialog. A result
        // carrying "value" equal to 5 leaves the screen, and any other value does nothing. A
        // result without "value" triggers the save button's click, which runs makeJson.
        if (requestCode == 92) {
            if (data.hasExtra("value")) {
                int value = UtilClass.getValueFromIntent(data);
                if (value == 5) {
                    getFragmentManager().popBackStack();
                }
            } else {
                btnSaveWork.performClick();
            }

        }


    }


    /**
     * Loads the saved entries with the access token. Unlike the lookup reply, element 1 here is
     * itself the array of entries. On success the list is replaced wholesale and a new adapter is
     * attached.
     */
    void getWorkExp() {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

        try {
            Map<String, String> map = new HashMap<>();
            map.put("AccessToken", Constance.AccessToken);

            Call<ResponseBody> call = apiInterface.getRequest("api/Applicant/GetApplicantWorkExperience", map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = null;
                        if (response.body() != null) {
                            res = response.body().string();
                        }
                        // If the body is null, res stays null and the JSONArray constructor
                        // throws. That is caught below, and the progress bar is still hidden.
                        JSONArray array = new JSONArray(res);
                        print_info(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            Type type = new TypeToken<ArrayList<EditWorkExpSaveModel>>() {
                            }.getType();
                            // Replaces the list object, so any later add must go through this new
                            // list, the one the adapter holds.
                            workExpSaveList = new Gson().fromJson(array.getJSONArray(1).toString(), type);
                            // The adapter receives the lookup lists along with the entries, which
                            // is why this call waits for getLookUp to succeed.
                            adapter = new WorkExpSaveDataAdapter(getActivity(), getActivity(), workExpSaveList, lstJobRole, lstYears, lstJobType, lstCareerLevel, lstCountries);
                            dataRecyclerView.setAdapter(adapter);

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
     * POSTs the wrapper as a JSON body. On success it shows a success dialog, asks
     * MyProfileFragment to reload the profile and pops this screen. On failure only an error is
     * shown, and the list and save button stay as they were.
     */
    void saveWorkExp(SaveApplicantCompetencies_model saveApplicantCompetencies_model) {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        String s = new Gson().toJson(saveApplicantCompetencies_model);


        print_info(s);


        try {
            // The wrapper is serialized again as a whole, so lstData travels as a JSON string
            // field inside the body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

            Call<ResponseBody> call = apiInterface.request("api/Applicant/SaveApplicantWorkExperience", body);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = response.body().string();
                        JSONArray array = new JSONArray(res);
                        print_info(res);
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1, getActivity().getResources().getString(R.string.success));
                            // The profile is reloaded before this screen is popped, so the entries
                            // just saved show there.
                            MyProfileFragment.getProfile();
                            if (getActivity().getSupportFragmentManager() != null) {
                                getActivity().getSupportFragmentManager().popBackStack();

                            }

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
     * Called through the layout listener set in init; keeps keyboardOpen in step with the soft
     * keyboard.
     */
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

    /**
     * A hardware keyboard also counts as open. Other values of hardKeyboardHidden leave
     * keyboardOpen unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

            keyboardOpen = true;
            print_error("KEYBOARD = " + keyboardOpen);
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            keyboardOpen = false;
            print_error("KEYBOARD = " + keyboardOpen);

        }


    }

    /**
     * Adds a layout listener that judges the keyboard from the height gap between the root view
     * and the layout, showing a toast on each change.
     */
    public void setListenerToRootView() {
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        activitylayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // A gap over 100 px counts as keyboard up. For example, a root view 1920
                        // px tall and a layout 1100 px tall give 820 px, which counts as up, while
                        // a gap of 60 px counts as down. The toast for "down" shows only when
                        // keyboardOpen was true, so repeated layouts with the keyboard down stay
                        // silent.
                        int heightDiff = activitylayout.getRootView().getHeight() - activitylayout.getHeight();
                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            Toast.makeText(getActivity(), "Gotcha!!! softKeyboardup", Toast.LENGTH_SHORT).show();
                            if (!keyboardOpen) {
                                keyboardOpen = true;
                            }
                        } else if (keyboardOpen) {

                            Toast.makeText(getActivity(), "softkeyborad Down!!!", Toast.LENGTH_SHORT).show();
                            keyboardOpen = false;
                        }
                    }
                });
    }


}
