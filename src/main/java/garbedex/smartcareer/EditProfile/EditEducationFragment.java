/*
 * Edits the applicant's list of educations: it fetches lookup lists of education levels, years and
 * countries, then fetches the saved educations and shows them in a list. The user builds a new
 * entry from pickers and typed fields and appends it to that list, and save posts the whole list
 * back. Control runs from onCreateView to init to getLookUp and, only when the lookups succeed, to
 * getEducations, so the entry adapter exists only after both replies. The picked education level
 * and country live in static ids, written by the inline dropdowns and by onActivityResult and read
 * when an entry is added. Once an entry is added the save button is shown, and while it is visible
 * back opens a save-or-discard dialog whose answer returns through onActivityResult with request
 * code 92.
 */
package garbedex.smartcareer.EditProfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.applicant.EducationSaveDataAdapter;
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
import garbedex.smartcareer.model.EditEducationSaveModel;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.SaveApplicantCompetencies_model;
import garbedex.smartcareer.utill.Constance;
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
 * One click listener serves every clickable row and button here, and onClick dispatches on the
 * view id.
 */
public class EditEducationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Gap handed to VerticalSpaceItemDecoration between rows of the saved-education list.
     */
    private static final int VERTICAL_ITEM_SPACE = 48;
    View view;
    EducationSaveDataAdapter adapter;
    DropDownListAdapter adapterCountry;
    Bundle bundle;
    Dialog_spinner dialog_spinner;
    Dialog_SaveOrDelete dialog_saveOrDelete;
    ConstraintLayout activitylayout;
    /**
     * Zero means nothing picked. Being static, these are shared by every instance of the fragment;
     * the inline dropdowns and onActivityResult write them, and the add button reads them and then
     * resets them to zero.
     */
    public static int EduLevelID, CountryID;
    /**
     * Raw text of the picked year, stored by both year pickers; the add button parses the year
     * from the label instead.
     */
    String GraduationYear;
    /**
     * Entry under construction; the inline dropdowns set degree and country on it, and the add
     * button replaces it with a fresh instance built from the static ids before appending, so each
     * list element is a separate object.
     */
    EditEducationSaveModel saveModel;
    InputMethodManager imm;
    /**
     * Kept current by the global layout listener in init and read by the back-key handlers of the
     * three text fields, which close the keyboard first when it counts as open.
     */
    boolean keyboardOpen = false;

    private RecyclerView countryRecyclerView;
    private RecyclerView graduationYearRecyclerView;
    private RecyclerView dataRecyclerView;

    private CustomEdt majorEdt;
    private CustomEdt gradeEdt;
    private CustomEdt instituteNameEdt;

    private RelativeLayout gradeLevel;
    private RelativeLayout majorSpinner;
    private RelativeLayout graduationYearRecyclerViewRl;
    private RelativeLayout graduationYearRl;
    private RelativeLayout countryRecyclerViewRl;
    private RelativeLayout countrySpinner;
    private RelativeLayout relativeLayout23;
    private RelativeLayout educationLevelSpinner;
    /**
     * Static so the static showSave can reach it; each init overwrites it with the button of the
     * newest view. Its visibility decides what back does.
     */
    public static RelativeLayout btn_save_education;
    public static RelativeLayout graduationYearSpinner;
    private RelativeLayout educationLevelSpinnerRecyclerViewRl;

    private ImageView icArrowGraduationYear;
    private ImageView icArrowCompetenciesLevel;
    private ImageView btnAddEducation;
    private ImageView icArrowCountry;
    private ImageView icArrow21;
    private ImageView icArrow22;

    private EditText countrySearchEdt;

    /**
     * Static like the ids; each init points it at the newest view's label.
     */
    public static TextView educationTv;
    private TextView graduationYearTv;
    public static TextView countryTv;

    /**
     * Starts empty and is replaced by the list getEducations parses, which the entry adapter
     * wraps; added entries are appended to it and makeJson serializes all of it.
     */
    private List<EditEducationSaveModel> educationSaveList;
    // The lookup lists are empty until the lookups arrive, so a picker opened before then (or after
    // they failed) shows no rows instead of failing on a null list.
    private List<LookUp_model> lstCountries = new ArrayList<>();
    /**
     * Subset of lstCountries shown by the inline country dropdown. filterCountry rebuilds it in
     * place rather than assigning a new list, because adapterCountry keeps a reference to this
     * same object.
     */
    private List<LookUp_model> lstCountriesFilter = new ArrayList<>();
    /**
     * getLookUp appends a student entry with value -1 after the server years.
     */
    private List<LookUp_model> lstYears = new ArrayList<>();
    private RecyclerView educationLevelRecyclerView;
    private List<LookUp_model> lstEducationLevel = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_education, container, false);
        // Each new view starts with an empty entry and an empty list until getEducations replaces
        // the list.
        saveModel = new EditEducationSaveModel();
        educationSaveList = new ArrayList<>();
        // The ids are static: a new screen starts with nothing picked, as its labels show.
        EduLevelID = 0;
        CountryID = 0;
        init(view);
        return view;
    }


    /**
     * Binds the views, sets up the lists, listeners and back handling, and starts the lookup
     * request. It relies on the view field and the activity, so it runs from onCreateView after
     * inflation.
     */
    void init(View v) {
        // Used by the row taps in onClick to show the keyboard for a field.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        educationLevelSpinner = v.findViewById(R.id.educationLevelSpinner);
        educationTv = v.findViewById(R.id.educationTv);
        icArrow21 = v.findViewById(R.id.ic_arrow21);
        educationLevelSpinnerRecyclerViewRl = v.findViewById(R.id.educationLevelSpinnerRecyclerViewRl);
        educationLevelRecyclerView = v.findViewById(R.id.educationLevelRecyclerView);
        graduationYearRl = v.findViewById(R.id.graduationYearRl);
        graduationYearSpinner = v.findViewById(R.id.graduationYearSpinner);
        graduationYearTv = v.findViewById(R.id.graduationYearTv);
        icArrowGraduationYear = v.findViewById(R.id.ic_arrowGraduationYear);
        graduationYearRecyclerViewRl = v.findViewById(R.id.graduationYearRecyclerViewRl);
        graduationYearRecyclerView = v.findViewById(R.id.graduationYearRecyclerView);
        majorSpinner = v.findViewById(R.id.majorSpinner);
        majorEdt = v.findViewById(R.id.majorEdt);
        icArrow22 = v.findViewById(R.id.ic_arrow22);
        relativeLayout23 = v.findViewById(R.id.relativeLayout23);
        instituteNameEdt = v.findViewById(R.id.institute_nameEdt);
        countrySpinner = v.findViewById(R.id.countrySpinner);
        countryTv = v.findViewById(R.id.countryTv);
        icArrowCountry = v.findViewById(R.id.ic_arrowCountry);
        countryRecyclerViewRl = v.findViewById(R.id.countryRecyclerViewRl);
        countrySearchEdt = v.findViewById(R.id.countrySearchEdt);
        countryRecyclerView = v.findViewById(R.id.countryRecyclerView);
        gradeLevel = v.findViewById(R.id.gradeLevel);
        gradeEdt = v.findViewById(R.id.gradeEdt);
        icArrowCompetenciesLevel = v.findViewById(R.id.ic_arrowCompetenciesLevel);
        btnAddEducation = v.findViewById(R.id.btn_add_education);
        dataRecyclerView = v.findViewById(R.id.dataRecyclerView);
        activitylayout = v.findViewById(R.id.activitylayout);

        // One dialog instance serves every back path, which is what the isAdded checks rely on.
        dialog_saveOrDelete = new Dialog_SaveOrDelete();

        btn_save_education = v.findViewById(R.id.btn_save_education);

        // A LayoutManager can be attached to only one RecyclerView, so each list gets its own.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        educationLevelRecyclerView.setLayoutManager(llm);
        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        countryRecyclerView.setLayoutManager(llm1);
        LinearLayoutManager llm2 = new LinearLayoutManager(getActivity());
        graduationYearRecyclerView.setLayoutManager(llm2);

        LinearLayoutManager dataRecyclerViewllm3 = new LinearLayoutManager(getActivity());
        dataRecyclerView.setLayoutManager(dataRecyclerViewllm3);

        dataRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        // The three picker rows, the three text-field rows, add and save all route to onClick.
        educationLevelSpinner.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        graduationYearSpinner.setOnClickListener(this);
        btnAddEducation.setOnClickListener(this);
        btn_save_education.setOnClickListener(this);
        majorSpinner.setOnClickListener(this);
        relativeLayout23.setOnClickListener(this);
        gradeLevel.setOnClickListener(this);

        // Treat the keyboard as open when the visible frame is noticeably shorter than the root view
        activitylayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activitylayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = activitylayout.getRootView().getHeight();
            int keypadHeight = screenHeight - (r.bottom - r.top);
            // Example: with a root height of 2000 and a visible frame of 1200, keypadHeight is 800
            // and the keyboard counts as open; a frame of 1950 leaves 50, below the threshold of
            // 100, so it counts as closed.
            if (keypadHeight > 100) {
                keyboardOpen = true;
            } else {
                keyboardOpen = false;
            }

        });

        // Back while the major field has focus: with the keyboard up it only hides the keyboard
        // and marks it closed; with it down and unsaved entries pending it opens the
        // save-or-discard dialog tagged "editPage". With the save button hidden it does nothing
        // here.
        majorEdt.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (keyboardOpen) {
                    Log.e("KeyOpen", "open");
                    hideKeyboard();
                    keyboardOpen = false;
                } else {
                    if (btn_save_education.getVisibility() == View.VISIBLE) {
                        // isAdded keeps the single shared dialog from being shown a second time
                        // when back is pressed again while it is up.
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag","editPage");
                            dialog_saveOrDelete.setArguments(b);
                            // Request code 92 routes the dialog's answer back to onActivityResult
                            // on this fragment.
                            dialog_saveOrDelete.setTargetFragment(EditEducationFragment.this, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }

            }
            return;
        });
        // Same back handling as the major field, for the institute name field.
        instituteNameEdt.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (keyboardOpen) {
                    Log.e("KeyOpen", "open");
                    hideKeyboard();
                    keyboardOpen = false;
                } else {
                    if (btn_save_education.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag","editPage");
                            dialog_saveOrDelete.setArguments(b);
                            dialog_saveOrDelete.setTargetFragment(EditEducationFragment.this, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }

            }
            return;
        });
        // Same back handling as the major field, for the grade field.
        gradeEdt.setKeyImeChangeListener((keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (keyboardOpen) {
                    Log.e("KeyOpen", "open");
                    hideKeyboard();
                    keyboardOpen = false;
                } else {
                    if (btn_save_education.getVisibility() == View.VISIBLE) {
                        if (!dialog_saveOrDelete.isAdded()) {
                            Bundle b = new Bundle();
                            b.putString("tag","editPage");
                            dialog_saveOrDelete.setArguments(b);
                            dialog_saveOrDelete.setTargetFragment(EditEducationFragment.this, 92);
                            dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                        }
                    }
                }

            }
            return;
        });

        // The root view has to be focusable and hold focus to receive key events through its
        // OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v1, keyCode, event) -> {
            // Back is handled on its key up only, so one press acts once, and is then consumed.
            // With unsaved entries it opens the dialog; otherwise it pops this fragment off the
            // back stack.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (btn_save_education.getVisibility() == View.VISIBLE) {
                    if (!dialog_saveOrDelete.isAdded()) {
                        Bundle b = new Bundle();
                        // This path passes the tag "editPage3", unlike the "editPage" used by the
                        // text-field handlers.
                        b.putString("tag","editPage3");

                        dialog_saveOrDelete.setArguments(b);
                        dialog_saveOrDelete.setTargetFragment(EditEducationFragment.this, 92);
                        dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                    }
                    return true;
                } else {
                    // With no unsaved additions, back leaves the screen directly.
                    getFragmentManager().popBackStack();
                }
                return true;
            }
            return false;
        });

        // Starts the request chain; getEducations runs from this request's success callback.
        getLookUp();
    }

    /**
     * Called after each add; it reaches the button through the static field, so it acts on the
     * most recently created view.
     */
    public static void showSave(){
        btn_save_education.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the lookups. The reply is a JSON array whose element 0 is the acknowledgement and
     * element 1 an object holding the arrays lstEducationLevel, lstYears and lstCountries. On
     * success it fills the three lists, builds the inline dropdown adapters and then calls
     * getEducations; on a failed acknowledgement or an error it shows a dialog instead, so the
     * saved entries are not loaded.
     */
    void getLookUp() {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            ai.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Retrofit gives a null body for an unsuccessful HTTP status; the
                                // exception that follows lands in the catch below and shows the
                                // connection-error dialog.
                                String data = response.body().string();
                                JSONArray obj = new JSONArray(data);
                                org.json.JSONObject tempObj = obj.getJSONObject(0);
                                Gson gson = new Gson();
                                // Element 0 decides success before element 1 is read.
                                ACK GsonACK = gson.fromJson(tempObj.toString(), ACK.class);
                                print_info(data);
                                if (GsonACK.isSuccess()) {
                                    Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                                    }.getType();
                                    lstEducationLevel = new Gson().fromJson(obj.getJSONObject(1)
                                            .getJSONArray("lstEducationLevel").toString(), listType);
                                    lstYears = new Gson().fromJson(obj.getJSONObject(1)
                                            .getJSONArray("lstYears").toString(), listType);
                                    // The student entry has value -1 and sits after the server
                                    // years; when its label is chosen, the add button saves -1 as
                                    // the graduation year.
                                    lstYears.add(new LookUp_model(-1, getActivity().getResources().getString(R.string.student)));
                                    lstCountries = new Gson().fromJson(obj.getJSONObject(1)
                                            .getJSONArray("lstCountries").toString(), listType);
                                    // Seeds the filter list with every country so the inline
                                    // dropdown starts unfiltered.
                                    lstCountriesFilter.addAll(lstCountries);

                                    // Picking a row sets the static level id, shows the label,
                                    // collapses the dropdown and turns its arrow back to zero
                                    // rotation.
                                    DropDownListAdapter educationLevelAdapter = new DropDownListAdapter(getActivity(), lstEducationLevel, position -> {
                                        EduLevelID = lstEducationLevel.get(position).getValue();
                                        // Strips line breaks so the label stays on one line, e.g.
                                        // "Bachelor\r\n" becomes "Bachelor".
                                        String educationLevelText = lstEducationLevel.get(position).getText().replace("\n", "").replace("\r", "");
                                        saveModel.setDegreeID(EduLevelID);

                                        educationTv.setText(educationLevelText);
                                        educationLevelSpinnerRecyclerViewRl.setVisibility(View.GONE);
                                        icArrow21.setRotation(0);
                                    });
                                    educationLevelRecyclerView.setAdapter(educationLevelAdapter);

                                    // Positions here index the filtered list, so the id is read
                                    // from lstCountriesFilter: after a filter that leaves a single
                                    // row, position 0 is that country, not the first entry of
                                    // lstCountries.
                                    adapterCountry = new DropDownListAdapter(getActivity(), lstCountriesFilter, position -> {
                                        CountryID = lstCountriesFilter.get(position).getValue();
                                        String selectCountryText = lstCountriesFilter.get(position).getText().replace("\n", "").replace("\r", "");
                                        saveModel.setCountryID(lstCountriesFilter.get(position).getValue());
                                        countryTv.setText(selectCountryText);
                                        countryRecyclerViewRl.setVisibility(View.GONE);
                                        icArrowCountry.setRotation(0);
                                        hideKeyboard();
                                    });
                                    countryRecyclerView.setAdapter(adapterCountry);

                                    DropDownListAdapter gradAdapter = new DropDownListAdapter(getActivity(), lstYears, position -> {
                                        // GraduationYear keeps the raw text while the label gets
                                        // the stripped copy.
                                        GraduationYear = lstYears.get(position).getText();
                                        String graduationYearText = lstYears.get(position).getText().replace("\n", "").replace("\r", "");
                                        graduationYearTv.setText(graduationYearText);
                                        graduationYearRecyclerViewRl.setVisibility(View.GONE);
                                    });
                                    graduationYearRecyclerView.setAdapter(gradAdapter);
                                    // Runs only here, after the lookup lists are assigned, because
                                    // the entry adapter is handed lstEducationLevel and
                                    // lstCountries.
                                    getEducations();
                                } else {
                                    showDialog(GsonACK.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The activity is null once the fragment is detached, so the
                                // dialog is skipped if the user has already left.
                                if (getActivity() != null)
                                    showDialog(getActivity().getResources().getString(R.string.connectionError));
                            } finally {
                                // Runs on every path through onResponse, success or not.
                                showProgressBar(false, view);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure leaves the lookup lists empty, so the pickers open
                            // with no rows, and since getEducations never runs the add button
                            // stays inactive.
                            showProgressBar(false, view);
                            if (getActivity() != null)
                                showDialog(getActivity().getResources().getString(R.string.connectionError));
                        }
                    });

        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds lstCountriesFilter from lstCountries by case-insensitive substring match, keeping
     * the original order: "an" keeps every name containing "an" in any case, and an empty string
     * restores the full list. adapterCountry must already exist, which it does only after
     * getLookUp succeeds, and a null text throws.
     */
    public void filterCountry(String text) throws Exception {
        // Cleared first so repeated calls don't pile up matches from earlier filters.
        lstCountriesFilter.clear();
        String userInput = text.toLowerCase();
        if (userInput.isEmpty()) {
            lstCountriesFilter.addAll(lstCountries);
        } else {
            for (int i = 0; i < lstCountries.size(); i++) {
                String countryName = lstCountries.get(i).getText().toLowerCase();
                if (countryName.contains(userInput)) {
                    lstCountriesFilter.add(lstCountries.get(i));
                }
            }
        }
        adapterCountry.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Each picker case opens Dialog_spinner with the list under "array" and a title, and the
        // pick comes back through onActivityResult under the request code set here.
        switch (v.getId()) {
            case R.id.educationLevelSpinner:
                bundle = new Bundle();
                // The cast holds because the lists are built as ArrayList, either at declaration
                // or by Gson with an ArrayList type token. Before the lookups arrive the dialog
                // gets an empty list.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstEducationLevel);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_educationLevel));

                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.EDUCATION_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "dialog");
                break;

            case R.id.graduationYearSpinner:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstYears);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_graduationYear));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.YEARS_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "dialog");
                break;

            case R.id.countrySpinner:
                bundle = new Bundle();
                // The dialog gets the full country list, not the inline filter subset, together
                // with the "search" flag.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCountries);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_country));
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.COUNTRY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "dialog");

                break;

            case R.id.btn_add_education:
                // Zero means "not selected" for both ids. They are static; onCreateView and each add
                // reset them, so a new screen or entry needs a fresh selection. Without the adapter
                // the saved educations have not loaded (or failed to), and an entry added now would
                // be dropped by the load or replace them on save.
                if ((EduLevelID != 0) && (CountryID != 0) && adapter != null) {
                    // A new instance per entry, so the one just appended is not changed by the
                    // next add.
                    saveModel = new EditEducationSaveModel();
                    saveModel.setCountryID(CountryID);
                    saveModel.setDegreeID(EduLevelID);
                    try {
                        // The grade is parsed as a double, e.g. "3.5" gives 3.5; an empty or
                        // non-numeric field throws NumberFormatException and is saved as 0.
                        saveModel.setGrade(Double.parseDouble(getTextFromEdt(gradeEdt)));
                    } catch (NumberFormatException e) {
                        saveModel.setGrade(0);
                    }
                    // The student choice is recognised by its label matching the string resource,
                    // since the year is read from the label and not from GraduationYear.
                    if (graduationYearTv.getText().toString().equals(getResources().getString(R.string.student))){
                        saveModel.setGraduationYear(-1);
                    }else {
                        // Every other choice is a numeric year, so the label text itself is parsed
                        // as the year. With no year chosen the label is the placeholder, saved as 0
                        // like an empty grade.
                        try {
                            saveModel.setGraduationYear(Integer.parseInt(graduationYearTv.getText().toString()));
                        } catch (NumberFormatException e) {
                            saveModel.setGraduationYear(0);
                        }
                    }
                    saveModel.setInstitution(getTextFromEdt(instituteNameEdt));
                    saveModel.setMajor(getTextFromEdt(majorEdt));
                    // Appending to the list the adapter wraps makes the entry part of what save
                    // sends.
                    educationSaveList.add(saveModel);

                    // Reset so the next add requires picking both again.
                    EduLevelID = 0;
                    CountryID = 0;
                    // The adapter is only created in getEducations, which runs after the lookups
                    // load; the check above waits for it. The list it wraps is the same one
                    // appended to above, so notifying it is enough to show the new row.
                    adapter.notifyDataSetChanged();
                    //Clear Data
                    educationTv.setText(getActivity().getResources().getString(R.string.educationLevelLabel));
                    // Restoring the placeholder matters beyond looks: the next add parses this
                    // label, and the placeholder yields 0 unless a year is picked.
                    graduationYearTv.setText(getActivity().getResources().getString(R.string.graduationYearLabel));
                    countryTv.setText(getActivity().getResources().getString(R.string.countryLabel));
                    instituteNameEdt.setHint(getActivity().getResources().getString(R.string.instituteNameLabel));
                    instituteNameEdt.setText("");
                    gradeEdt.setHint(getActivity().getResources().getString(R.string.gradeLabel));
                    gradeEdt.setText("");
                    majorEdt.setHint(getActivity().getResources().getString(R.string.majorLabel));
                    majorEdt.setText("");

                    // From now on back asks whether to save instead of leaving.
                    showSave();
                }
                break;

            case R.id.btn_save_education:
                // Sends the whole list, loaded entries and added ones together.
                makeJson();

                break;

            case R.id.majorSpinner:
                // Tapping a text row focuses its field and requests the soft keyboard for it.
                majorEdt.requestFocus();
                imm.showSoftInput(majorEdt, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.relativeLayout23:
                instituteNameEdt.requestFocus();
                imm.showSoftInput(instituteNameEdt, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.gradeLevel:
                gradeEdt.requestFocus();
                imm.showSoftInput(gradeEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }

    /**
     * Dispatch on request code: the three picker codes store the picked id or text and show the
     * picked label, and 92 is the save-or-discard dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == Constance.EDUCATION_LEVEL_RQUEST_SPINNER) {
            EduLevelID = UtilClass.getValueFromIntent(intent);
            educationTv.setText(UtilClass.getTextFromIntent(intent));
        }
        if (requestCode == Constance.COUNTRY_RQUEST_SPINNER) {
            CountryID = UtilClass.getValueFromIntent(intent);
            countryTv.setText(UtilClass.getTextFromIntent(intent));
        }
        if (requestCode == Constance.YEARS_RQUEST_SPINNER) {
            GraduationYear = UtilClass.getTextFromIntent(intent);
            graduationYearTv.setText(UtilClass.getTextFromIntent(intent));
        }
        // A "value" extra of 5 leaves without saving and any other value keeps the screen open;
        // with no "value" extra at all it clicks save, which runs makeJson through onClick.
        if(requestCode==92){
            if (intent.hasExtra("value")){
                if (UtilClass.getValueFromIntent(intent)==5){
                    getFragmentManager().popBackStack();
                }
            }else {
                btn_save_education.performClick();
            }
        }
    }

    /**
     * Builds the request model: the list becomes a Gson tree, then a JSON string stored in the
     * model's list field beside the access token, so the entries travel as a string inside the
     * outer JSON that saveEducation writes. An empty list gives "[]".
     */
    void makeJson() {
        //make Json
        JsonElement JsonEle = new Gson().toJsonTree(educationSaveList, new TypeToken<List<EditCompetencieSaveModel>>() {
        }.getType());
        SaveApplicantCompetencies_model model = new SaveApplicantCompetencies_model();
        model.setAccessToken(Constance.AccessToken);

        // toJsonTree of a list yields a JSON array, so getAsJsonArray holds here.
        JsonArray jsonArray = JsonEle.getAsJsonArray();
        model.setLstData(jsonArray.toString());
        saveEducation(model);
    }

    /**
     * Loads the saved entries. Here element 1 of the reply is itself the array of entries, not an
     * object as in the lookups. Success replaces educationSaveList and creates the adapter, which
     * lets the add button work; failure leaves both as they were.
     */
    void getEducations() {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("AccessToken", Constance.AccessToken);
            ai.getRequest("api/Applicant/GetApplicantEducation", map)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A missing body leaves data null, so parsing fails and the catch
                                // only logs: no dialog appears and the add button stays inactive.
                                String data = null;
                                if (response.body() != null)
                                    data = response.body().string();
                                JSONArray obj = new JSONArray(data);
                                print_info(data);
                                org.json.JSONObject tempObj = obj.getJSONObject(0);
                                Gson gson = new Gson();
                                ACK GsonACK = gson.fromJson(tempObj.toString(), ACK.class);
                                if (GsonACK.isSuccess()) {

                                    Type listType = new TypeToken<ArrayList<EditEducationSaveModel>>() {
                                    }.getType();
                                    // Reassigning the field means later adds append to the list
                                    // this adapter holds.
                                    educationSaveList = new Gson().fromJson(obj.getJSONArray(1).toString(), listType);
                                    adapter = new EducationSaveDataAdapter(getActivity(), getActivity(), educationSaveList, lstEducationLevel, lstCountries);
                                    dataRecyclerView.setAdapter(adapter);

                                } else {
                                    showDialog(GsonACK.getMessage());
                                }
                            } catch (Exception e) {
                                print_error("" + e);
                            } finally {
                                showProgressBar(false, view);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure hides the progress bar and shows a
                            // connection-error dialog, unless the user has left the screen. The
                            // list stays empty.
                            showProgressBar(false, view);
                            if (getActivity() != null)
                                showDialog(getActivity().getResources().getString(R.string.connectionError));
                        }
                    });

        } catch (Exception e) {
            // Catches anything thrown while building or queueing the call; it is only logged.
            print_error("" + e);
        }
    }

    /**
     * Posts the model as a UTF-8 JSON body. On a successful acknowledgement it shows a success
     * dialog, calls MyProfileFragment.getProfile and pops the activity's back stack; a failed
     * acknowledgement shows the server message and a network failure the connection-error dialog.
     */
    void saveEducation(SaveApplicantCompetencies_model model) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        String jsonDate = new Gson().toJson(model);
        try {
            ai.request("api/Applicant/SaveApplicantEducation", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonDate))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Same body handling as the lookups, but errors here are only
                                // logged, with no dialog.
                                String data = response.body().string();
                                JSONArray obj = new JSONArray(data);
                                print_info(data);
                                org.json.JSONObject tempObj = obj.getJSONObject(0);
                                Gson gson = new Gson();
                                ACK GsonACK = gson.fromJson(tempObj.toString(), ACK.class);
                                if (GsonACK.isSuccess()) {
                                    showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1, getActivity().getResources().getString(R.string.success));
                                    MyProfileFragment.getProfile();
                                    MyProfileFragment.getProfile();
                                    if (getActivity().getSupportFragmentManager() != null) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                } else {
                                    showDialog(GsonACK.getMessage());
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
}
