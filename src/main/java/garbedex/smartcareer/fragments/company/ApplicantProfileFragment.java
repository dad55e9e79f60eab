/*
 * Shows a company user the full profile of one applicant, chosen by the "ID" fragment argument.
 * onCreate stores that id in a static field, onCreateView inflates the layout, logs an analytics
 * event, resets some shared Constance values and calls init, which binds the views and then starts
 * getProfile. getProfile is static and asynchronous: its callback parses a two-element JSON array
 * and fills text views, the video area and four RecyclerViews through static fields. Tapping a
 * section header expands or collapses its panel in onClick, and changeColor then restyles that
 * header from the new angle of its arrow.
 */
package garbedex.smartcareer.fragments.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.adapter.applicant.CompetenceAdapter;
import garbedex.smartcareer.adapter.applicant.EducationAdapter;
import garbedex.smartcareer.adapter.applicant.LanguageAdapter;
import garbedex.smartcareer.adapter.applicant.WorkExperienceAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.ApplicantProfile_model;
import garbedex.smartcareer.play_record_video.PlayStreamVideoPersonalVideo;
import garbedex.smartcareer.play_record_video.RecordProfileActivity;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.DividerItemDecoration;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so every registered view is routed to onClick and told apart by
 * view id.
 */
public class ApplicantProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; init searches it for every child view.
     */
    View view;

    /**
     * The view fields are static because the static getProfile callback reaches views only through
     * them; each init call rebinds them, so they point at the most recently created layout.
     */
    private static TextView nameTv;

    private LinearLayout personalInfoLin;
    private RelativeLayout personalinfoRl;

    private static TextView pNameTv, p_cityTv, pBodTv, pMartialStatusTv, pcGenderTv, pCitizenshipTv, pCounteryTv, pCityTv, pMobileTv;
    private static TextView txv_email;

    //competancy
    private LinearLayout competancyLin;
    private RelativeLayout competenciesRl;
    /**
     * Each of the four RecyclerViews gets its own layout manager, because a LayoutManager can be
     * attached to only one RecyclerView at a time.
     */
    public static RecyclerView.LayoutManager mLayoutManager;

    //education
    private LinearLayout educatioLin;
    private RelativeLayout educationRl;
    public static RecyclerView.LayoutManager mLayoutManager1;

    //work expiernce
    private LinearLayout workExperianceLin;
    private RelativeLayout workExperianceRl;
    public static RecyclerView.LayoutManager mLayoutManager3;

    //languages
    static Activity activity;
    private LinearLayout languagesLin;
    private RelativeLayout languagesRl;
    public static RecyclerView.LayoutManager mLayoutManager2;
    /**
     * Static, so the value set by the latest onCreate is what getProfile sends; with no arguments
     * it keeps its previous value, which is 0 for a static int before any assignment.
     */
    public static int USER_ID;

    //lists
    static List<ApplicantProfile_model.LstLanguagesBean> languageList;
    /**
     * Replaced wholesale by each successful response and handed straight to the adapters.
     */
    static List<ApplicantProfile_model.LstCompetenciesBean> competencyList;
    static List<ApplicantProfile_model.LstWorkExperienceBean> workExperienceList;
    static List<ApplicantProfile_model.LstEducationsBean> educationList;



    /**
     * Static so the response callback can attach fresh adapters to them.
     */
    private static RecyclerView competancyRecyclerView, educationRecyclerView, workExperienceRecyclerView, languagesRecyclerView;
    private ImageView btnEdit_language;
    private static Button button_Show_cv;
    /**
     * Exactly one of noVideo and videoThumbnail is made visible by the response, depending on
     * whether a personal video id is present.
     */
    private static RelativeLayout noVideo;
    public static RelativeLayout videoThumbnail;
    public static ImageView img_videoThumbnail;
    /**
     * Section titles; onClick passes textView12 to textView16 to changeColor together with the
     * matching arrow and icon.
     */
    private static TextView textView12, textView13, textView14, textView15, textView16;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static LinearLayout linearLayoutLang;
    private RelativeLayout rlVideo;

    private static LinearLayout linearLayoutComp;
    /**
     * Arrows encode the panel state: rotation 0 means collapsed and 180 means expanded, and
     * changeColor reads that angle.
     */
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    /**
     * Header icons tinted together with their arrows by changeColor.
     */
    private ImageView imageView6;
    private ImageView imageView8;
    private ImageView imageView10;
    private ImageView imageView12;
    private ImageView imageView14;
    Button button_deactive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate, before any view exists; getInt returns 0 when the bundle
        // has no "ID" key.
        if (getArguments() != null) {
            USER_ID = getArguments().getInt("ID");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_applicant_profile, container, false);
        // The main activity background is switched on with each view and back off in
        // onDestroyView, so the two calls must stay paired.
        CompanyMainActivity.ChangeBG(true);

        // Records a select-content analytics event through the shared application instance rather
        // than the unused local field.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "My Profile Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Clears shared temporary values before this profile loads, so a stale id, logo or reload
        // flag from another screen is not carried over.
        Constance.TEMPRORY_ID = 0;
        Constance.TEMPRORY_COMPANY_LOGO = "";
        Constance.RELOADED = false;

        // init must run after inflation because it looks up every view inside the new layout.
        init(view);
        return view;
    }

    /**
     * Binds views, sets up the lists and listeners, then requests the profile; the request comes
     * last so that all static view fields are assigned before the callback can use them.
     */
    void init(View view) {

        nameTv = view.findViewById(R.id.nameTv);

        personalInfoLin = view.findViewById(R.id.personalInfoLin);
        personalinfoRl = view.findViewById(R.id.personalinfoRl);

        pNameTv = view.findViewById(R.id.p_nameTv);
        txv_email = view.findViewById(R.id.txv_email);
        p_cityTv = view.findViewById(R.id.p_cityTv);
        button_Show_cv = view.findViewById(R.id.button_Show_cv);
        pBodTv = view.findViewById(R.id.p_bodTv);
        pMartialStatusTv = view.findViewById(R.id.p_martialStatusTv);
        pcGenderTv = view.findViewById(R.id.pc_genderTv);
        pCitizenshipTv = view.findViewById(R.id.p_citizenshipTv);
        pCounteryTv = view.findViewById(R.id.p_counteryTv);
        pCityTv = view.findViewById(R.id.p_cityTv);
        pMobileTv = view.findViewById(R.id.p_mobileTv);

        competancyLin = view.findViewById(R.id.competancyLin);
        competenciesRl = view.findViewById(R.id.competenciesRl);

        educatioLin = view.findViewById(R.id.educatioLin);
        educationRl = view.findViewById(R.id.educationRl);
        pCityTv = view.findViewById(R.id.p_cityTv);
        pMobileTv = view.findViewById(R.id.p_mobileTv);

        workExperianceLin = view.findViewById(R.id.workExperianceLin);
        workExperianceRl = view.findViewById(R.id.workExperianceRl);

        languagesLin = view.findViewById(R.id.languagesLin);
        languagesRl = view.findViewById(R.id.languagesRl);

        languagesRecyclerView = view.findViewById(R.id.languagesRecyclerView);
        competancyRecyclerView = view.findViewById(R.id.competancyRecyclerView);
        educationRecyclerView = view.findViewById(R.id.educationRecyclerView);
        workExperienceRecyclerView = view.findViewById(R.id.workExperienceRecyclerView);
        btnEdit_language = view.findViewById(R.id.btnEdit_language);
        noVideo = view.findViewById(R.id.noVideo);
        videoThumbnail = view.findViewById(R.id.videoThumbnail);
        img_videoThumbnail = view.findViewById(R.id.img_videoThumbnail);
        textView12 = view.findViewById(R.id.textView12);
        textView13 = view.findViewById(R.id.textView13);
        textView14 = view.findViewById(R.id.textView14);
        textView15 = view.findViewById(R.id.textView15);
        textView16 = view.findViewById(R.id.textView16);
        imageView6 = view.findViewById(R.id.imageView6);
        imageView8 = view.findViewById(R.id.imageView8);
        imageView10 = view.findViewById(R.id.imageView10);
        imageView12 = view.findViewById(R.id.imageView12);
        imageView14 = view.findViewById(R.id.imageView14);

        linearLayoutLang = view.findViewById(R.id.linearLayoutLang);
        linearLayoutComp = view.findViewById(R.id.linearLayoutComp);

        rlVideo = view.findViewById(R.id.rlVideo);
        // The video row is hidden at start, and nothing in this class shows it again.
        rlVideo.setVisibility(View.GONE);

        // Kept in a static field so the static callback can give a Context to the adapters and to
        // the image loader.
        activity = getActivity();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager3 = new LinearLayoutManager(getActivity());
        competancyRecyclerView.setLayoutManager(mLayoutManager);
        educationRecyclerView.setLayoutManager(mLayoutManager1);
        languagesRecyclerView.setLayoutManager(mLayoutManager2);
        workExperienceRecyclerView.setLayoutManager(mLayoutManager3);

        // Only the work experience and education lists get divider lines between rows.
        workExperienceRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
        educationRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));

        button_deactive = view.findViewById(R.id.button_deactive);

        arrow1 = view.findViewById(R.id.arrow1);
        arrow2 = view.findViewById(R.id.arrow2);
        arrow3 = view.findViewById(R.id.arrow3);
        arrow4 = view.findViewById(R.id.arrow4);
        arrow5 = view.findViewById(R.id.arrow5);

        // The five section headers, the language edit icon, both video views and the deactivate
        // button all report to onClick.
        personalInfoLin.setOnClickListener(this);
        competancyLin.setOnClickListener(this);
        workExperianceLin.setOnClickListener(this);
        educatioLin.setOnClickListener(this);
        languagesLin.setOnClickListener(this);
        btnEdit_language.setOnClickListener(this);
        noVideo.setOnClickListener(this);
        videoThumbnail.setOnClickListener(this);
        button_deactive.setOnClickListener(this);

        getProfile();

    }

    /**
     * Builds a parameter map and queues the call without blocking; Retrofit on Android runs
     * callbacks on the main thread by default, which is what lets onResponse set views directly.
     */
    public static void getProfile() {

        final ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<>();
            // The int id is turned into text by concatenation, for example 42 becomes "42".
            map.put("UserID", "" + USER_ID);
            map.put("isArabic", Constance.IS_ARABIC);

            // The response is taken as a raw body so that the two-part array can be split by hand
            // instead of mapped to a single type.
            ai.getRequest("api/Company/GetApplicantFullProfile", map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // A response without a body leaves s null, so building the JSONArray
                        // throws and the catch below only logs it.
                        String s = null;
                        if (response.body() != null) {
                            s = response.body().string();
                        }


                        // element 0 is the acknowledgement, element 1 the profile
                        JSONArray array = new JSONArray(s);
                        Gson gson1 = new Gson();
                        // Element 0 is read as an ACK; when it reports failure nothing is updated
                        // and the views keep what they showed before.
                        final ACK ack = gson1.fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess() == true) {


                            Gson gson = new Gson();
                            // Element 1 holds the profile; its main info supplies the personal
                            // fields and its lists feed the four adapters.
                            final ApplicantProfile_model applicantProfile = gson.fromJson(array.getJSONObject(1).toString(), ApplicantProfile_model.class);


                            pNameTv.setText(applicantProfile.getMainInfo().getApplicantName());
                            txv_email.setText(applicantProfile.getMainInfo().getEmail());
                            p_cityTv.setText(applicantProfile.getMainInfo().getCity());
                            nameTv.setText(applicantProfile.getMainInfo().getApplicantName());
                            pBodTv.setText(applicantProfile.getMainInfo().getDOB());
                            pMartialStatusTv.setText(applicantProfile.getMainInfo().getMartialStatus());
                            pcGenderTv.setText(applicantProfile.getMainInfo().getGender());
                            // The CV button appears only when the CV value is non-null, and an
                            // empty string still counts as present.
                            if (applicantProfile.getMainInfo().getCVFile() != null) {
                                button_Show_cv.setVisibility(View.VISIBLE);
                                button_Show_cv.setBackgroundResource(R.drawable.btn_white_blue_strock);
                                button_Show_cv.setTextColor(Color.parseColor("#5DC3F0"));
                                button_Show_cv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        String url = applicantProfile.getMainInfo().getCVFile();
                                        // Line breaks are removed before the value is parsed as a
                                        // Uri, since they would be kept in the link.
                                        url = url.replace("\n", "");

                                        // The CV value is used as a format pattern with one string
                                        // argument; its '%' signs are doubled so an encoded
                                        // character such as %20 stays as it is.
                                        String finalUrl = String.format(Locale.ENGLISH, url.replace("%", "%%"), "PDF_URL_HERE");

                                        // ACTION_VIEW leaves it to the system to pick an app that
                                        // can open the link, typically a browser or PDF viewer.
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(finalUrl));
                                        view.getContext().startActivity(i);
                                    }
                                });
                            }

                            // Nationality, country and city are set only when non-empty, with CR
                            // and LF removed; when empty the text view keeps its earlier text.
                            if (!TextUtils.isEmpty(applicantProfile.getMainInfo().getNationality())) {
                                pCitizenshipTv.setText(applicantProfile.getMainInfo().getNationality().replace("\n", "")
                                        .replace("\r", ""));
                            }


                            if (!TextUtils.isEmpty(applicantProfile.getMainInfo().getPersonalVideo())) {
                                videoThumbnail.setVisibility(View.VISIBLE);
                                // The video id is kept in Constance so a later tap on the
                                // thumbnail can hand it to the player; the thumbnail image is
                                // loaded from the same id.
                                Constance.ApplicantPersonalVideo = applicantProfile.getMainInfo().getPersonalVideo();
                                UtilClass.loadImageCo(applicantProfile.getMainInfo().getPersonalVideo(), "PersonalInfo", activity, img_videoThumbnail);
                                noVideo.setVisibility(View.GONE);
                            } else {
                                noVideo.setVisibility(View.VISIBLE);
                                videoThumbnail.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(applicantProfile.getMainInfo().getCountry())) {
                                pCounteryTv.setText(applicantProfile.getMainInfo().getCountry().replace("\n", "")
                                        .replace("\r", ""));
                            }
                            if (!TextUtils.isEmpty(applicantProfile.getMainInfo().getCity())) {
                                pCityTv.setText(applicantProfile.getMainInfo().getCity().replace("\n", "")
                                        .replace("\r", ""));
                            }
                            pMobileTv.setText(applicantProfile.getMainInfo().getMobile());


                            competencyList = applicantProfile.getLstCompetencies();

                            educationList = applicantProfile.getLstEducations();
                            languageList = applicantProfile.getLstLanguages();
                            // The applicant photo is shown through a static method of the hosting
                            // activity rather than in a view of this fragment.
                            CompanyMainActivity.loadImage(applicantProfile.getMainInfo().getApplicantImage(), "ProfilePicture");

                            // Languages and competencies hide their whole block when the list is
                            // empty; education and work experience have no such check and show an
                            // empty list.
                            if (languageList.size() == 0) {
                                linearLayoutLang.setVisibility(View.GONE);
                            } else {
                                linearLayoutLang.setVisibility(View.VISIBLE);
                            }
                            if (competencyList.size() == 0) {
                                linearLayoutComp.setVisibility(View.GONE);
                            } else {
                                linearLayoutComp.setVisibility(View.VISIBLE);
                            }

                            workExperienceList = applicantProfile.getLstWorkExperience();

                            // New adapters are built on every response, so a reload replaces the
                            // rows instead of adding to them.
                            CompetenceAdapter competenceAdapter = new CompetenceAdapter(activity, activity, competencyList);
                            competancyRecyclerView.setAdapter(competenceAdapter);

                            EducationAdapter educationAdapter = new EducationAdapter(activity, educationList);
                            educationRecyclerView.setAdapter(educationAdapter);

                            WorkExperienceAdapter workExperienceAdapter = new WorkExperienceAdapter(activity, workExperienceList);
                            workExperienceRecyclerView.setAdapter(workExperienceAdapter);

                            LanguageAdapter languageAdapter = new LanguageAdapter(activity, languageList);
                            languagesRecyclerView.setAdapter(languageAdapter);
                        }

                    } catch (Exception exp) {
                        // Any parsing or binding error is only logged, and views filled before the
                        // error keep their new values.
                        Log.e("ERROR-GET_PROFILE", "" + exp);
                    }
                }

                // A network failure changes nothing on screen.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {


                }
            });
        } catch (Exception exp) {


        }

    }

    /**
     * Each header toggles its panel, sets its arrow to 0 or 180 and then calls changeColor, which
     * must come after the rotation because it reads the new angle.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Example: with the competency panel collapsed, a tap shows it, turns arrow2 to 180,
            // and changeColor paints the header white on the clicked background.
            case R.id.competancyLin:
                if (competenciesRl.getVisibility() == View.VISIBLE) {
                    competenciesRl.setVisibility(View.GONE);
                    arrow2.setRotation(0);
                } else {
                    competenciesRl.setVisibility(View.VISIBLE);
                    arrow2.setRotation(180);
                }
                changeColor(arrow2, textView13, imageView8, competancyLin);
                break;


            case R.id.educatioLin:
                if (educationRl.getVisibility() == View.VISIBLE) {
                    educationRl.setVisibility(View.GONE);
                    arrow3.setRotation(0);
                } else {
                    educationRl.setVisibility(View.VISIBLE);
                    arrow3.setRotation(180);
                }
                changeColor(arrow3, textView14, imageView10, educatioLin);
                break;


            case R.id.languagesLin:
                if (languagesRl.getVisibility() == View.VISIBLE) {
                    languagesRl.setVisibility(View.GONE);
                    arrow5.setRotation(0);
                } else {
                    languagesRl.setVisibility(View.VISIBLE);
                    arrow5.setRotation(180);
                }
                changeColor(arrow5, textView16, imageView14, languagesLin);
                break;


            // An applicant with no video is sent to the recorder, started with request code 1000.
            case R.id.noVideo:
                Intent recodeIntent = new Intent(getActivity(), RecordProfileActivity.class);
                startActivityForResult(recodeIntent, 1000);
                break;

            case R.id.personalInfoLin:
                if (personalinfoRl.getVisibility() == View.VISIBLE) {
                    personalinfoRl.setVisibility(View.GONE);
                    arrow1.setRotation(0);
                } else {
                    personalinfoRl.setVisibility(View.VISIBLE);
                    arrow1.setRotation(180);
                }
                changeColor(arrow1, textView12, imageView6, personalInfoLin);

                break;

            // The player receives the video id saved by getProfile, a localized title and "from"
            // set to "view".
            case R.id.videoThumbnail:
                Intent intent = new Intent(getActivity(), PlayStreamVideoPersonalVideo.class);
                intent.putExtra("fileID", Constance.ApplicantPersonalVideo);
                intent.putExtra("title", getActivity().getResources().getString(R.string.personalVideo));
                intent.putExtra("from", "view");
                startActivity(intent);
                break;
            // The branch below sets the final angle, so the result depends only on whether the
            // panel was visible.
            case R.id.workExperianceLin:
                arrow4.setRotation(180);
                if (workExperianceRl.getVisibility() == View.VISIBLE) {
                    workExperianceRl.setVisibility(View.GONE);
                    arrow4.setRotation(0);
                } else {
                    workExperianceRl.setVisibility(View.VISIBLE);
                    arrow4.setRotation(180);
                }
                changeColor(arrow4, textView15, imageView12, workExperianceLin);
                break;

        }

    }

    /**
     * Styles a section header from its arrow: rotation 0 (collapsed) gives a black title, blue
     * arrow and icon on the before-clicked background, and any other angle gives white on the
     * after-clicked background.
     */
    void changeColor(ImageView arrow, TextView textView, ImageView imageView, LinearLayout linearLayout) {


        // An exact float compare is enough here because onClick only ever sets the rotation to 0
        // or 180.
        if (arrow.getRotation() == 0) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.black));
            arrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.bluePrimaryColor));
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.bluePrimaryColor));
            linearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.header_blue_before_clicked));
        } else {
            textView.setTextColor(getActivity().getResources().getColor(R.color.white));
            arrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            linearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.header_blue_after_clicked));
        }

    }

    @Override
    public void onDestroyView() {
        // Turns the main activity background back off, pairing the call made in onCreateView,
        // before the view is torn down.
        CompanyMainActivity.ChangeBG(false);
        super.onDestroyView();

    }
}
