/*
 * Builds the company screen for creating or editing a job post. init binds the form and fetches
 * the lookup lists, and only after they arrive does the flow branch: a PostID above zero loads an
 * existing post, otherwise defaults are filled in. Dropdown rows open Dialog_spinner dialogs whose
 * picks come back through onActivityResult, setting both a label and an ID field, while date rows
 * use DatePickerDialog. Save runs Validator, checks the description and question list, copies
 * labels, IDs and text into SavePost_model and posts it as JSON. A post that already has
 * applicants is locked through stopEdit and the shared static canEdit flag.
 */
package garbedex.smartcareer.fragments.company;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.company.QuestionSaveDataAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CustomEdt;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.Validator;
import garbedex.smartcareer.model.ValidatorText;
import garbedex.smartcareer.model.company.EditQuestionSaveModel;
import garbedex.smartcareer.model.company.GetEditJobPost_model;
import garbedex.smartcareer.model.company.SavePost_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.TextValidator;
import garbedex.smartcareer.utill.UtilClass;
import garbedex.smartcareer.utill.test.MessageEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click itself through one onClick switch keyed on view ID; init registers this
 * fragment as listener on each row, wrapper and button.
 */
public class AddPostFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Label rows checked by Validator; each pairs a label with the underline view painted red when
     * the label is empty and gray again once a pick or date fills it.
     */
    List<ValidatorText> textList;
    /**
     * Edit fields checked by Validator, in this order: reference code, job title, years of
     * experience; the order decides which empty field ends up with focus.
     */
    List<Validator> edtList;

    private ImageView btnSave, addBtn, icArrowCountry, icArrowCity, icArrowEducation, icArrowJobRole, icArrowCareerLevel, icArrowTo, icArrowFrom, icArrowJobType, icArrowIndustry;
    private TextView titleTv, countryTv, cityTv, educationTv, jobRoleTv, careerLevelTv, fromTv, toTv, jobTypeTv, industryTv;
    private RelativeLayout refCodeRl, countryRl, cityRl, educationRl, jobRoleRl, careerLevelRl, fromRl, toRl, btnSavePost, jobTypeRl, questionEdtLin, industryRl, educationDDLRl, industryDDLRl, countryDDLRl, cityDDLRl, jobRoleDDLRl, validFromDDLRl;
    private LinearLayout yearsOfExpEdtLin, careerLevelDDLRl, validToDDLRl, jobTypeDDLRl, RefCodeEdtLin, jobTitleEdtLin;
    private View refCodeView, countryView, cityView, educationView, jobRoleView, careerLevelView, fromView, toView, jobTypeView, jobTitleView, yearsOfExpView, industryView;
    private RecyclerView questionRecyclerView;
    QuestionSaveDataAdapter adapter;
    /**
     * Lookup lists filled by getLookUp, and the city list by getCity; the ones without an
     * initialiser stay null until the lookup call succeeds, while lstCity starts as an empty list
     * so the city dialog has something to show before cities arrive.
     */
    private List<LookUp_model> lstCountries, lstEducationLevel, lstJobRole, lstCity = new ArrayList<>(), lstJobType, lstCareerLevel, lstCountriesFilter = new ArrayList<>(), lstYears, lstIndustries, lstCityFilter = new ArrayList<>();
    /**
     * Questions shown by the adapter; init hands this same list object to the adapter, so the code
     * adds to it in place and calls notifyDataSetChanged rather than replacing it.
     */
    private List<EditQuestionSaveModel> lstQuestion;
    InputMethodManager imm;
    Dialog_spinner dialog_spinner;
    /**
     * CountryID is the country sent to GetCities and CityID the city whose name getCity looks up
     * when editing; they are kept apart from COUNTRY_ID and CITY_ID, which are what the save
     * request carries.
     */
    int CountryID = 0;
    int CityID = 0;
    private CustomEdt questionEdt, refCodeEdt, descEdt, jobTitleEdt, yearsOfExpEdt;
    Bundle bundle;
    /**
     * Shows the number the next question will take: with two questions in the list it reads "#3".
     */
    public static TextView questionNumLabel;
    /**
     * IDs sent by save, set from a loaded post, from GetDefualt or from dialog picks; each stays
     * zero until one of those sets it.
     */
    int EDUCATION_ID, COUNTRY_ID, CITY_ID, JOB_TYPE_ID, JOB_ROLE_ID, CAREER_LEVEL_ID, INDUSTRY_ID;

    /**
     * Zero means a new post; a positive value comes from the "PostID" argument, switches the
     * screen into edit mode, picks the update message after saving and is sent back with the save.
     */
    int PostID = 0;
    int pos = 0;
    GetEditJobPost_model model;

    /**
     * Static, shared across instances. getPostDetails sets it on every load, and GetDefualt sets it
     * back for a new post.
     */
    public static boolean canEdit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PostID is read here, before the view exists, because the lookup callback started from
        // init decides between edit and new mode from it; with no argument it stays 0.
        if (getArguments() != null && getArguments().containsKey("PostID")) {
            PostID = getArguments().getInt("PostID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout goes to init, which wires the views and starts the first network
        // call.
        view = inflater.inflate(R.layout.fragment_add_post, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        btnSavePost = view.findViewById(R.id.btn_save_post);
        btnSave = view.findViewById(R.id.btn_save);
        refCodeRl = view.findViewById(R.id.refCodeRl);
        refCodeEdt = view.findViewById(R.id.refCodeEdt);
        jobTitleEdt = view.findViewById(R.id.jobTitleEdt);
        educationRl = view.findViewById(R.id.educationRl);
        educationTv = view.findViewById(R.id.educationTv);
        icArrowEducation = view.findViewById(R.id.ic_arrowEducation);
        yearsOfExpEdt = view.findViewById(R.id.yearsOfExpEdt);
        industryRl = view.findViewById(R.id.industryRl);
        industryTv = view.findViewById(R.id.industryTv);
        icArrowIndustry = view.findViewById(R.id.ic_arrowIndustry);

        countryRl = view.findViewById(R.id.countryRl);
        countryTv = view.findViewById(R.id.countryTv);
        icArrowCountry = view.findViewById(R.id.ic_arrowCountry);

        cityRl = view.findViewById(R.id.cityRl);
        cityTv = view.findViewById(R.id.cityTv);
        icArrowCity = view.findViewById(R.id.ic_arrowCity);

        jobRoleRl = view.findViewById(R.id.jobRoleRl);
        jobRoleTv = view.findViewById(R.id.jobRoleTv);
        icArrowJobRole = view.findViewById(R.id.ic_arrowJobRole);

        careerLevelRl = view.findViewById(R.id.careerLevelRl);
        careerLevelTv = view.findViewById(R.id.careerLevelTv);
        icArrowCareerLevel = view.findViewById(R.id.ic_arrowCareerLevel);

        jobTypeRl = view.findViewById(R.id.jobTypeRl);
        jobTypeTv = view.findViewById(R.id.jobTypeTv);
        icArrowJobType = view.findViewById(R.id.ic_arrowJobType);

        fromRl = view.findViewById(R.id.fromRl);
        fromTv = view.findViewById(R.id.fromTv);
        icArrowFrom = view.findViewById(R.id.ic_arrowFrom);

        toRl = view.findViewById(R.id.toRl);
        toTv = view.findViewById(R.id.toTv);
        icArrowTo = view.findViewById(R.id.ic_arrowTo);


        questionNumLabel = view.findViewById(R.id.questionNumLabel);
        questionEdt = view.findViewById(R.id.questionEdt);
        addBtn = view.findViewById(R.id.addBtn);
        descEdt = view.findViewById(R.id.descEdt);
        questionRecyclerView = view.findViewById(R.id.questionRecyclerView);
        titleTv = view.findViewById(R.id.titleTv);
        refCodeView = view.findViewById(R.id.refCodeView);
        jobTitleView = view.findViewById(R.id.jobTitleView);
        yearsOfExpView = view.findViewById(R.id.yearsOfExpView);
        educationView = view.findViewById(R.id.educationView);
        industryView = view.findViewById(R.id.industryView);
        countryView = view.findViewById(R.id.countryView);
        cityView = view.findViewById(R.id.cityView);
        jobRoleView = view.findViewById(R.id.jobRoleView);
        careerLevelView = view.findViewById(R.id.careerLevelView);
        jobTypeView = view.findViewById(R.id.jobTypeView);
        fromView = view.findViewById(R.id.fromView);
        toView = view.findViewById(R.id.toView);

        RefCodeEdtLin = view.findViewById(R.id.RefCodeEdt_lin);
        jobTitleEdtLin = view.findViewById(R.id.jobTitleEdt_lin);
        yearsOfExpEdtLin = view.findViewById(R.id.yearsOfExpEdt_lin);
        questionEdtLin = view.findViewById(R.id.questionEdt_lin);
        educationDDLRl = view.findViewById(R.id.educationDDL_rl);
        industryDDLRl = view.findViewById(R.id.industryDDL_rl);
        countryDDLRl = view.findViewById(R.id.countryDDL_rl);
        cityDDLRl = view.findViewById(R.id.cityDDL_rl);
        jobRoleDDLRl = view.findViewById(R.id.jobRoleDDL_rl);
        careerLevelDDLRl = view.findViewById(R.id.careerLevelDDL_rl);
        jobTypeDDLRl = view.findViewById(R.id.jobTypeDDL_rl);
        validFromDDLRl = view.findViewById(R.id.validFromDDL_rl);
        validToDDLRl = view.findViewById(R.id.validToDDL_rl);

        // The question list is laid out vertically by a LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        questionRecyclerView.setLayoutManager(layoutManager);
        educationRl.setOnClickListener(this);
        industryRl.setOnClickListener(this);
        countryRl.setOnClickListener(this);
        cityRl.setOnClickListener(this);
        jobRoleRl.setOnClickListener(this);
        jobTypeRl.setOnClickListener(this);
        fromRl.setOnClickListener(this);
        toRl.setOnClickListener(this);
        careerLevelRl.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // The outer DDL and _lin wrappers get the same listener, so a tap anywhere on a row
        // reaches onClick, which forwards it to the inner row or focuses the field inside.
        educationDDLRl.setOnClickListener(this);
        industryDDLRl.setOnClickListener(this);
        countryDDLRl.setOnClickListener(this);
        cityDDLRl.setOnClickListener(this);
        jobRoleDDLRl.setOnClickListener(this);
        careerLevelDDLRl.setOnClickListener(this);
        jobTypeDDLRl.setOnClickListener(this);
        validFromDDLRl.setOnClickListener(this);
        validToDDLRl.setOnClickListener(this);
        RefCodeEdtLin.setOnClickListener(this);
        jobTitleEdtLin.setOnClickListener(this);
        yearsOfExpEdtLin.setOnClickListener(this);
        questionEdtLin.setOnClickListener(this);
        // The adapter starts on an empty list; getPostDetails and the add button fill it later.
        lstQuestion = new ArrayList<>();
        adapter = new QuestionSaveDataAdapter(getActivity(), getActivity(), lstQuestion);
        questionRecyclerView.setAdapter(adapter);
        // Each ValidatorText and Validator pairs the field with its underline view, which
        // Validator paints red when the field is empty.
        textList = new ArrayList<>();
        textList.add(new ValidatorText(educationTv, educationView));
        textList.add(new ValidatorText(industryTv, industryView));
        textList.add(new ValidatorText(countryTv, countryView));
        textList.add(new ValidatorText(cityTv, cityView));
        textList.add(new ValidatorText(jobRoleTv, jobRoleView));
        textList.add(new ValidatorText(jobTypeTv, jobTypeView));
        textList.add(new ValidatorText(careerLevelTv, careerLevelView));
        textList.add(new ValidatorText(fromTv, fromView));
        textList.add(new ValidatorText(toTv, toView));

        edtList = new ArrayList<>();
        edtList.add(new Validator(refCodeEdt, refCodeView));
        edtList.add(new Validator(jobTitleEdt, jobTitleView));
        edtList.add(new Validator(yearsOfExpEdt, yearsOfExpView));


        // Each watcher only turns the underline gray again once the text is non-empty; clearing a
        // field does not turn it red, only Validator does that.
        refCodeEdt.addTextChangedListener(new TextValidator(refCodeEdt) {
            @Override
            public void validate(CustomEdt editText, String text) {
                if (!text.equals("")) {
                    refCodeView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                }
            }
        });
        jobTitleEdt.addTextChangedListener(new TextValidator(jobTitleEdt) {
            @Override
            public void validate(CustomEdt editText, String text) {
                if (!text.equals("")) {
                    jobTitleView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                }
            }
        });
        yearsOfExpEdt.addTextChangedListener(new TextValidator(yearsOfExpEdt) {
            @Override
            public void validate(CustomEdt editText, String text) {
                if (!text.equals("")) {
                    yearsOfExpView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                }

            }
        });

        // The lookup request starts last, after all views, lists and listeners exist, since its
        // callback writes to labels and may call getPostDetails or GetDefualt.
        getLookUp();
    }

    /**
     * Fetches all lookup lists in one call. The response is a JSON array whose element 0 is an ACK
     * carrying the success flag and whose element 1 is an object with one named array per list.
     * Each array is parsed by Gson into a list of LookUp_model using the same ArrayList type
     * token.
     */
    void getLookUp() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {

            apiInterface.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONArray jsonArray = new JSONArray(jsonData);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        print_info(jsonData);
                        // On a failed ACK nothing is parsed, the lists keep their old values and
                        // neither the edit path nor the default path runs.
                        if (ack.isSuccess()) {
                            Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            // All seven lists come from the same element 1 object; a missing key
                            // makes getJSONArray throw JSONException, which skips the lists after
                            // it and the branch below.
                            lstEducationLevel = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstEducationLevel").toString(), listType);
                            lstCountries = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstCountries").toString(), listType);
                            lstJobRole = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstJobRole").toString(), listType);
                            lstJobType = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstJobType").toString(), listType);
                            lstCareerLevel = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstCareerLevel").toString(), listType);
                            lstYears = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstYears").toString(), listType);
                            lstIndustries = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstIndustries").toString(), listType);
                            // The branch sits after the lists are set because getPostDetails
                            // resolves label names through getNameFromList against these lists.
                            if(PostID > 0 ){
                                titleTv.setText(getActivity().getResources().getString(R.string.editAPost));
                                getPostDetails();
                            }else{
                                GetDefualt();
                            }
                            // Focus goes to the reference code field and the keyboard is offered
                            // once the form has its values.
                            refCodeEdt.requestFocus();
                            imm.showSoftInput(refCodeEdt, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception e) {
                        // Any parse error is only printed, which leaves the form without lookups
                        // or loaded values.
                        e.printStackTrace();
                    } finally {
                        // Hiding the indicator in finally covers both a successful parse and a
                        // thrown exception.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // getActivity is checked because the callback may arrive after the fragment is
                    // detached.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {


        }

    }
    /**
     * Loads the post with AccessToken and PostID as request parameters. Element 1 of the response
     * array maps to GetEditJobPost_model, whose values are copied into the ID fields, edit fields,
     * date labels, lookup labels and question list, after which the city list is requested and the
     * lock state set.
     */
    void getPostDetails() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {

            // Parameters are strings, so PostID is turned into text by concatenation.
            Map<String, String> params = new HashMap();
            params.put("AccessToken", Constance.AccessToken);
            params.put("PostID",PostID+"");
            apiInterface.getRequest("api/Company/GetEditJobPost", params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONArray jsonArray = new JSONArray(jsonData);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        print_info(jsonData);
                        if (ack.isSuccess()) {
                            GetEditJobPost_model model = new Gson().fromJson(jsonArray.getJSONObject(1).toString(), GetEditJobPost_model.class);

                            // IDs are copied first so that saving without any new picks sends the
                            // stored values; education is kept only as its label text, which is
                            // what save sends.
                            CAREER_LEVEL_ID = model.getCareerLevelID();
                            JOB_ROLE_ID = model.getJobRoleID();
                            JOB_TYPE_ID = model.getJobTypeID();
                            INDUSTRY_ID = model.getJobIndustryID();
                            COUNTRY_ID = model.getCountryID();
                            CITY_ID = model.getCityID();


                            refCodeEdt.setText(model.getRefCode());
                            jobTitleEdt.setText(model.getTitle());
                            yearsOfExpEdt.setText(model.getExperienceYears());
                            descEdt.setText(model.getDescription());
                            // The start date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and
                            // written back as yyyy-MM-dd, dropping the time. parse(String) need
                            // not consume the whole text, so anything after the seconds is
                            // ignored. On a parse failure the label keeps whatever it had.
                            String from = model.getStartDate();
                            if(!TextUtils.isEmpty(from)){
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                try{
                                    Date date = simpleDateFormat.parse(from);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String new_format = dateFormat.format(date);
                                    fromTv.setText(new_format);
                                }catch (ParseException e){
                                    e.printStackTrace();
                                }
                            }
                            // The end date goes through the same conversion into the end label.
                            String to = model.getEndDate();
                            if(!TextUtils.isEmpty(to)){
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                try{
                                    Date date = simpleDateFormat.parse(to);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String new_format = dateFormat.format(date);
                                    toTv.setText(new_format);
                                }catch (ParseException e){
                                    e.printStackTrace();
                                }
                            }

                            educationTv.setText(model.getEducation());
                            // Each name is found by ID in its lookup list; an ID missing from the
                            // list gives an empty label, which Validator then flags on save.
                            countryTv.setText(getNameFromList(lstCountries,model.getCountryID()));
                            industryTv.setText(getNameFromList(lstIndustries,model.getJobIndustryID()));
                            jobRoleTv.setText(getNameFromList(lstJobRole,model.getJobRoleID()));
                            jobTypeTv.setText(getNameFromList(lstJobType,model.getJobTypeID()));
                            careerLevelTv.setText(getNameFromList(lstCareerLevel,model.getCareerLevelID()));


                            // Loaded questions are appended to the list the adapter already holds
                            // rather than replacing it.
                            lstQuestion.addAll(model.getLstQuestions());
                            if (lstQuestion.size() > 0) {
                                // With three loaded questions the label becomes "#4"; with none it
                                // keeps its layout text.
                                questionNumLabel.setText("#" + (lstQuestion.size() + 1));
                                adapter.notifyDataSetChanged();
                            }
                            // The city label cannot be resolved yet because lstCity is not loaded;
                            // getCity uses CountryID for the request and CityID to fill the label
                            // once cities arrive.
                            CountryID = model.getCountryID();
                            CityID = model.getCityID();
                            getCity();
                            // TO LOCK EDITING
                            if(model.getTotalApplicants() > 0){
                                // Any applicant on the post makes the form read-only; otherwise
                                // canEdit is set back to true for this load.
                                canEdit = false;
                                stopEdit();
                            }else{
                                canEdit = true;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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


        }

    }

    /**
     * Disables the edit fields, dropdown rows, their wrappers and the add-question button, so the
     * loaded values can be viewed but not changed.
     */
    void stopEdit()
    {
        refCodeEdt.setEnabled(false);
        jobTitleEdt.setEnabled(false);
        industryRl.setEnabled(false);
        jobRoleRl.setEnabled(false);
        jobTypeRl.setEnabled(false);
        countryRl.setEnabled(false);
        cityRl.setEnabled(false);
        educationRl.setEnabled(false);
        careerLevelRl.setEnabled(false);
        fromRl.setEnabled(false);
        descEdt.setEnabled(false);
        questionEdt.setEnabled(false);
        addBtn.setEnabled(false);
        educationDDLRl.setEnabled(false);
        industryDDLRl.setEnabled(false);
        countryDDLRl.setEnabled(false);
        cityDDLRl.setEnabled(false);
        jobRoleDDLRl.setEnabled(false);
        careerLevelDDLRl.setEnabled(false);
        jobTypeDDLRl.setEnabled(false);
        validFromDDLRl.setEnabled(false);
        validToDDLRl.setEnabled(false);
        RefCodeEdtLin.setEnabled(false);
        jobTitleEdtLin.setEnabled(false);
        yearsOfExpEdtLin.setEnabled(false);
        questionEdtLin.setEnabled(false);
        yearsOfExpEdt.setEnabled(false);

    }

    /**
     * Fills a new post: the start label gets today, the end label one month later, and country,
     * job type and career level get fixed IDs with labels from string resources. Years of
     * experience is set to "0", then the cities for that country are requested. Education,
     * industry, city and job role stay empty, so Validator flags them until they are picked.
     */
    void GetDefualt() {
        getCurrentTimeUsingCalendarFrom();
        getCurrentTimeUsingCalendarTo();
        COUNTRY_ID = 1096;
        JOB_TYPE_ID = 113199;
        CAREER_LEVEL_ID = 113194;
        canEdit = true;
        countryTv.setText(getActivity().getResources().getString(R.string.jordan));
        jobTypeTv.setText(getActivity().getResources().getString(R.string.fullType));
        careerLevelTv.setText(getActivity().getResources().getString(R.string.recentGraduate));
        yearsOfExpEdt.setText("0");
        // CountryID must equal COUNTRY_ID before getCity, which reads CountryID; since PostID is
        // 0, getCity leaves the city label empty.
        CountryID = COUNTRY_ID;
        getCity();

    }

    /**
     * Formats today as yyyy-MM-dd in the device time zone for the start label.
     */
    void getCurrentTimeUsingCalendarFrom() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String localTime = date.format(currentLocalTime);
        System.out.println("Current time of the day using Calendar - 24 hour format: " + localTime);
        fromTv.setText(localTime);
    }

    /**
     * Calendar.add moves one month ahead and clamps the day when the next month is shorter, so a
     * 31st becomes the last day of a 30-day month.
     */
    void getCurrentTimeUsingCalendarTo() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String localTime = date.format(currentLocalTime);
        toTv.setText(localTime);
    }

    /**
     * Dispatches every click by view ID. Dropdown rows put their list under "array" along with a
     * title and isCompany in a Bundle, then show Dialog_spinner with this fragment as target and a
     * request code; the pick returns through onActivityResult under that same code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.educationRl:
                bundle = new Bundle();
                // The cast holds because Gson builds these lists as ArrayList, the type named in
                // the token used in getLookUp.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstEducationLevel);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_educationLevel));
                bundle.putBoolean("isCompany", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.EDUCATION_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;

            case R.id.countryRl:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCountries);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_country));
                bundle.putBoolean("isCompany", true);
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.COUNTRY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.cityRl:
                bundle = new Bundle();
                // lstCity holds the cities of the last country getCity loaded; before the first
                // load it is the empty list set on the field.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCity);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_city));
                bundle.putBoolean("isCompany", true);
                bundle.putBoolean("search", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.CITY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.jobRoleRl:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstJobRole);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_jobRole));
                bundle.putBoolean("isCompany", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.JOB_ROLE_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.industryRl:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstIndustries);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_industry));
                bundle.putBoolean("isCompany", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.INDUSTRY_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.jobTypeRl:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstJobType);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_jobType));
                bundle.putBoolean("isCompany", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.JOB_TYPE_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.fromRl:
                // Date rows open a DatePickerDialog instead of Dialog_spinner.
                showDatePickerDialogFrom(view);
                break;
            case R.id.toRl:
                showDatePickerDialogTo(view);
                break;
            case R.id.careerLevelRl:
                bundle = new Bundle();
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstCareerLevel);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_career));
                bundle.putBoolean("isCompany", true);
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.CAREER_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "spinnerDialog");
                break;
            case R.id.addBtn:
                // Empty question text is ignored; otherwise the question is appended, the field
                // cleared and the label advanced, so after the first question it reads "#2".
                if (!getTextFromEdt(questionEdt).equals("")) {
                    lstQuestion.add(new EditQuestionSaveModel(getTextFromEdt(questionEdt)));
                    adapter.notifyDataSetChanged();

                    questionEdt.setText("");
                    questionNumLabel.setText("#" + (lstQuestion.size() + 1));
                }
                break;
            case R.id.btn_save:
                // Save checks run in order: Validator on all required fields and labels, then a
                // non-empty description, then at least one question. The first failure stops with
                // focus or a toast, and only passing all three builds the request.
                if (Validator()) {
                    if (!descEdt.getText().toString().equals("")) {
                        if (lstQuestion.size() > 0) {
                            SavePost_model model = new SavePost_model();
                            // Dates are sent as the text currently shown in the start and end
                            // labels.
                            model.setStartDate(fromTv.getText().toString());
                            model.setEndDate(toTv.getText().toString());
                            model.setAccessToken(Constance.AccessToken);
                            model.setCareerLevelID(CAREER_LEVEL_ID);
                            model.setCityID(CITY_ID);
                            model.setCountryID(COUNTRY_ID);
                            model.setDescription(getTextFromEdt(descEdt));
                            // Education is sent as its label text rather than as an ID.
                            model.setEducation(educationTv.getText().toString());
                            model.setJobIndustryID(INDUSTRY_ID);
                            model.setExperienceYears(getTextFromEdt(yearsOfExpEdt));
                            model.setJobRoleID(JOB_ROLE_ID);
                            model.setJobTypeID(JOB_TYPE_ID);
                            // The questions are serialised to a JSON array string and stored in a
                            // string field, so the outer JSON carries them as an escaped string
                            // rather than a nested array.
                            model.setLstQuestions(new Gson().toJsonTree(lstQuestion, new TypeToken<List<EditQuestionSaveModel>>() {
                            }.getType()).getAsJsonArray().toString());
                            // PostID 0 creates a new post; a positive ID updates the loaded one.
                            model.setPostID(PostID);
                            model.setRefCode(getTextFromEdt(refCodeEdt));
                            model.setTitle(getTextFromEdt(jobTitleEdt));
                            savePost(model);
                        } else {
                            questionEdt.requestFocus();
                            imm.showSoftInput(questionEdt, InputMethodManager.SHOW_IMPLICIT);

                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pleaseAddQuestion), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        descEdt.requestFocus();
                        imm.showSoftInput(descEdt, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pleaseFillMising), Toast.LENGTH_LONG).show();
                }
                break;
            // Wrapper clicks forward to the inner row with performClick, so both run the same
            // branch above.
            case R.id.educationDDL_rl:
                educationRl.performClick();
                break;
            case R.id.industryDDL_rl:
                industryRl.performClick();
                break;
            case R.id.countryDDL_rl:
                countryRl.performClick();
                break;
            case R.id.cityDDL_rl:
                cityRl.performClick();
                break;
            case R.id.jobRoleDDL_rl:
                jobRoleRl.performClick();
                break;
            case R.id.careerLevelDDL_rl:
                careerLevelRl.performClick();
                break;
            case R.id.jobTypeDDL_rl:
                jobTypeRl.performClick();
                break;
            case R.id.validFromDDL_rl:
                fromRl.performClick();
                break;
            case R.id.validToDDL_rl:
                toRl.performClick();
                break;
            // A tap on a field wrapper focuses the field inside it and offers the keyboard.
            case R.id.RefCodeEdt_lin:
                refCodeEdt.requestFocus();
                imm.showSoftInput(refCodeEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.jobTitleEdt_lin:
                jobTitleEdt.requestFocus();
                imm.showSoftInput(jobTitleEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.yearsOfExpEdt_lin:
                yearsOfExpEdt.requestFocus();
                imm.showSoftInput(yearsOfExpEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.questionEdt_lin:
                questionEdt.requestFocus();
                imm.showSoftInput(questionEdt, InputMethodManager.SHOW_IMPLICIT);
                break;

        }
    }

    /**
     * Requests the cities of CountryID along with the language flag. Unlike getLookUp, element 1
     * of this response is itself the array of cities. On success lstCity is replaced, and in edit
     * mode the city label is set from CityID; a CityID not found gives an empty label.
     */
    void getCity() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> params = new HashMap();
            params.put("CountryID", CountryID + "");
            params.put("isArabic", Constance.IS_ARABIC);

            apiInterface.getRequest("api/General/GetCities", params)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String jsonData = null;
                                if (response.body() != null) {
                                    jsonData = response.body().string();
                                }
                                JSONArray jsonArray = new JSONArray(jsonData);
                                print_info(jsonData);
                                ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                                if (ack.isSuccess()) {
                                    Type listType = new TypeToken<ArrayList<LookUp_model>>() {
                                    }.getType();
                                    // The list object is replaced rather than filled, which works
                                    // because the city dialog reads lstCity when clicked and so
                                    // receives the new list.
                                    lstCity = new Gson().fromJson(jsonArray.getJSONArray(1).toString(), listType);
                                    if(PostID > 0)
                                    {
                                        cityTv.setText(getNameFromList(lstCity,CityID));
                                    }

                                } else {
                                    showDialog(ack.getMessage());
                                }

                            } catch (Exception e) {
                                // Parse errors are logged through print_error, and lstCity then
                                // keeps its previous contents.
                                print_error(e + "");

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
            print_error(e + "");
        }
    }

    /**
     * Posts the model as a UTF-8 JSON body to SaveJobPost. Element 0 of the response array is the
     * ACK. Success shows an update or an added message, chosen by PostID, then posts a "changed"
     * MessageEvent and pops the back stack; failure shows the ACK message.
     */
    void savePost(SavePost_model model) {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        String json = new Gson().toJson(model);
        print_info(json);
        try {
            apiInterface.request("api/Company/SaveJobPost", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String jsonData = response.body().string();
                                JSONArray jsonArray = new JSONArray(jsonData);
                                print_info(jsonData);
                                ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                                if (ack.isSuccess()) {
                                    if(PostID > 0){
                                        showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1, getActivity().getResources().getString(R.string.success), true);

                                    }else{
                                        showDialogSucess(getActivity().getResources().getString(R.string.jobAddedSuccess), 1, getActivity().getResources().getString(R.string.success), true);
                                    }
                                    // The "changed" MessageEvent goes out on the default EventBus
                                    // before the fragment is popped.
                                    EventBus.getDefault().post(new MessageEvent("changed"));
                                    if (getActivity().getSupportFragmentManager() != null) {
                                        // popBackStack removes the top back-stack entry of the
                                        // activity's support fragment manager.
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                } else {
                                    showDialog(ack.getMessage());
                                }

                            } catch (Exception e) {
                                print_error(e + "");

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
            print_error(e + "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, matching the unregister there, so no events
        // reach a stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }


    /**
     * Shows a picker for the start date, limited to today through two years from now. The listener
     * builds month/day/year text from the zero-based month, so month 2 and day 5 give "3/5/"
     * followed by the year, and it turns the underline gray.
     */
    public void showDatePickerDialogFrom(View v) {
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = (month + 1) + "/" + dayOfMonth + "/" + year;
                fromTv.setText(date);
                fromView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            }
        }, 1990, 0, 1);

        calendar.add(Calendar.YEAR, 0);
        // Min and max are read from the same Calendar after each add, so the minimum is now and
        // the maximum is now plus two years.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        // The dialog title is cleared on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setTitle("");
        }
        datePickerDialog.show();
    }

    /**
     * Shows a picker for the end date, built the same way as the start picker but writing to the
     * end label and its underline.
     */
    public void showDatePickerDialogTo(View v) {
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = (month + 1) + "/" + dayOfMonth + "/" + year;
                toTv.setText(date);
                toView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            }
        }, 1990, 0, 1);

        // Adding the month first shifts both limits, so the range runs from one month ahead to two
        // years after that.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.YEAR, 0);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setTitle("");
        }
        datePickerDialog.show();
    }

    /**
     * Each branch matches one request code and copies the picked text into its label, paints the
     * underline gray and stores the picked value in the matching ID field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constance.EDUCATION_LEVEL_RQUEST_SPINNER) {
            educationTv.setText(UtilClass.getTextFromIntent(data));
            educationView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            EDUCATION_ID = UtilClass.getValueFromIntent(data);
        }
        if (requestCode == Constance.INDUSTRY_RQUEST_SPINNER) {
            industryTv.setText(UtilClass.getTextFromIntent(data));
            industryView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            INDUSTRY_ID = UtilClass.getValueFromIntent(data);
        }
        // A country pick reloads the city list only when the picked value is above zero. Another
        // country clears the city label and CITY_ID, so a city of the old country is not saved.
        if (requestCode == Constance.COUNTRY_RQUEST_SPINNER) {
            CountryID = UtilClass.getValueFromIntent(data);
            // A value of zero or less skips the city request, and the old city list stays.
            if (CountryID > 0) {
                getCity();
            }
            if (CountryID != COUNTRY_ID) {
                cityTv.setText("");
                CITY_ID = 0;
                CityID = 0;
            }
            countryTv.setText(UtilClass.getTextFromIntent(data));
            countryView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            // COUNTRY_ID is updated last so the check above compares the new pick with the
            // previous country: picking the same country again keeps the city, while another one
            // clears it.
            COUNTRY_ID = UtilClass.getValueFromIntent(data);

        }
        if (requestCode == Constance.CITY_RQUEST_SPINNER) {

            cityTv.setText(UtilClass.getTextFromIntent(data));
            cityView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            CITY_ID = UtilClass.getValueFromIntent(data);
        }
        if (requestCode == Constance.JOB_ROLE_RQUEST_SPINNER) {
            jobRoleTv.setText(UtilClass.getTextFromIntent(data));
            jobRoleView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            JOB_ROLE_ID = UtilClass.getValueFromIntent(data);
        }
        if (requestCode == Constance.JOB_TYPE_RQUEST_SPINNER) {
            jobTypeTv.setText(UtilClass.getTextFromIntent(data));
            jobTypeView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            JOB_TYPE_ID = UtilClass.getValueFromIntent(data);

        }
        // Codes 14 and 15 set the start and end labels from the intent text and mark them filled.
        if (requestCode == 14) {
            fromView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            fromTv.setText(UtilClass.getTextFromIntent(data));
        }
        if (requestCode == 15) {
            toView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            toTv.setText(UtilClass.getTextFromIntent(data));
        }
        if (requestCode == Constance.CAREER_LEVEL_RQUEST_SPINNER) {
            careerLevelTv.setText(UtilClass.getTextFromIntent(data));
            careerLevelView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            CAREER_LEVEL_ID = UtilClass.getValueFromIntent(data);

        }

    }

    /**
     * Linear search for the first item whose value equals id, returning its text; an empty string
     * comes back when nothing matches or the list is empty. For id 5 in a list whose second item
     * has value 5, the second item's text is returned.
     */
    public String getNameFromList(List<LookUp_model> lst, int id) {
        for (int i = 0; i < lst.size(); i++) {
            if (id == lst.get(i).getValue()) {
                return lst.get(i).getText();
            }
        }
        return "";
    }

    /**
     * Checks edit fields first, then labels. Every empty one gets a red underline and no check
     * stops the loop, so all missing fields show at once. Focus ends on the first empty edit
     * field: with the reference code filled but title and years empty, both turn red and focus
     * goes to the title.
     */
    boolean Validator() {
        boolean isEmpty = false;
        boolean hasEmptyEdt = false;
        for (int i = 0; i < edtList.size(); i++) {
            if (edtList.get(i).getEdt().getText().toString().equals("")) {
                // An empty reference code takes focus straight away; the later loop settles focus
                // on the first empty field in either case.
                if (i == 0) {
                    edtList.get(i).getEdt().requestFocus();
                    imm.showSoftInput(edtList.get(i).getEdt(), InputMethodManager.SHOW_IMPLICIT);
                }
                edtList.get(i).getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                pos = i;
                isEmpty = true;
                hasEmptyEdt = true;
            }
        }

        // Labels are only marked red and get no focus, since they are filled through dialogs.
        for (int i = 0; i < textList.size(); i++) {
            if (textList.get(i).getTxt().getText().toString().equals("")) {
                textList.get(i).getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                pos = i;
                isEmpty = true;
            }
        }

        if (hasEmptyEdt) {// put the cursor only in the first empty field; the others just get a red line
            for (int i = 0; i < edtList.size(); i++) {
                if (edtList.get(i).getEdt().getText().toString().equals("")) {
                    edtList.get(i).getEdt().requestFocus();
                    imm.showSoftInput(edtList.get(i).getEdt(), InputMethodManager.SHOW_IMPLICIT);
                    break;
                }
            }
        }
        // Either loop can set isEmpty, so an empty label alone is enough to fail validation.
        return !isEmpty;
    }


}
