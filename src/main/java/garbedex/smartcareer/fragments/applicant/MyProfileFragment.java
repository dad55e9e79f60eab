/*
 * Shows the signed-in applicant's profile as five collapsible sections: personal info,
 * competencies, education, work experience and languages. onCreate opens the "CVName" preferences.
 * onCreateView resets a few shared Constance values and calls init, which binds the views and then
 * calls getProfile. getProfile fetches the profile over Retrofit and fills the views and lists
 * through static fields in its callback. Clicks on a section header toggle that section and
 * recolor its header through changeColor. Clicks on an edit icon open an editor fragment, and the
 * video area either records a new video or plays the stored one.
 */
package garbedex.smartcareer.fragments.applicant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import garbedex.smartcareer.EditProfile.EditCompetanciesFragment;
import garbedex.smartcareer.EditProfile.EditEducationFragment;
import garbedex.smartcareer.EditProfile.EditLanguageFragment;
import garbedex.smartcareer.EditProfile.EditWorkExperienceFragment;
import garbedex.smartcareer.EditProfile.EdtPersonalInfoFragment;
import garbedex.smartcareer.R;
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
 * A single onClick handles every clickable view registered in init, dispatching on the view id.
 */
public class MyProfileFragment extends BaseFragment implements View.OnClickListener {
    View view;
     /**
      * Views, lists and the Activity that getProfile touches are static because getProfile is
      * static and has no instance to reach them through. Each is reassigned whenever init runs
      * again.
      */
     private static RecyclerView competancyRecyclerView;
    public static RecyclerView.LayoutManager mLayoutManager;
    private static RecyclerView educationRecyclerView;
    public static RecyclerView.LayoutManager mLayoutManager1;
    public static RecyclerView.LayoutManager mLayoutManager2;
    public static RecyclerView.LayoutManager mLayoutManager3;
    private static RecyclerView languagesRecyclerView;
    private static RecyclerView workExperienceRecyclerView;
    /**
     * arrowN and imageView6/8/10/12/14 pair up with textView12 to textView16 as the arrow, icon
     * and title of each of the five section headers, in the order personal, competencies,
     * education, work experience, languages.
     */
    private ImageView arrow1, arrow2, arrow3, arrow4, arrow5, imageView6, imageView8, imageView10, imageView12, imageView14;
    private TextView textView12, textView13, textView14, textView15, textView16;
    private LinearLayout personalInfoLin, competancyLin, educatioLin, languagesLin, workExperianceLin;
    private RelativeLayout personalinfoRl, workExperianceRl, competenciesRl, educationRl, languagesRl;
    private static TextView nameTv, pNameTv, pBodTv, pMartialStatusTv, pcGenderTv, pCitizenshipTv, pCounteryTv, pCityTv, txv_email, txv_cv;
    private static Button button_Show_cv;
    /**
     * Set in onCreate, which runs before onCreateView, so it is ready by the time a getProfile
     * response writes the CV path into it.
     */
    private static SharedPreferences CVPreferences;
    private static TextView pMobileTv;
    static Activity activity;

    /**
     * Replaced on every successful getProfile response and handed straight to the matching
     * adapter.
     */
    static List<ApplicantProfile_model.LstCompetenciesBean> competencyList;
    static List<ApplicantProfile_model.LstEducationsBean> educationList;
    static List<ApplicantProfile_model.LstLanguagesBean> languageList;
    static List<ApplicantProfile_model.LstWorkExperienceBean> workExperienceList;
    private ImageView btnEdit_personalInfo, btnEdit_competancies, btnEdit_workExp, btnEdit_education, btnEdit_language;
    /**
     * noVideo and videoThumbnail are the two alternative video areas. After a successful response,
     * exactly one of them is visible.
     */
    private static RelativeLayout noVideo;
    public static RelativeLayout videoThumbnail;
    public static ImageView img_videoThumbnail;
    private static LinearLayout linearLayoutLang;
    private static LinearLayout linearLayoutComp;
    private FirebaseAnalytics mFirebaseAnalytics;

    public MyProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "CVName" preferences file receives the applicant's CV path under the key "cvUrl" in
        // getProfile.
        CVPreferences = getActivity().getSharedPreferences("CVName", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Logs a SELECT_CONTENT analytics event through the shared instance in MyApplication each
        // time the view is built. The mFirebaseAnalytics field of this class is never used here.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "My Profile Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

         // Resets three values held in Constance every time this view is created. Later readers
         // see 0, an empty string and false until something else sets them.
         Constance.TEMPRORY_ID = 0;
        Constance.TEMPRORY_COMPANY_LOGO = "";
        Constance.RELOADED = false;
        init(view);
        return view;
    }
/**
 * Binds every view, gives each RecyclerView its own vertical LinearLayoutManager, and registers
 * this fragment as the click listener. getProfile is called last, so all static views and the
 * activity reference are assigned before the response can arrive.
 */
void init(View view){
    nameTv = view.findViewById(R.id.nameTv);
    personalInfoLin = view.findViewById(R.id.personalInfoLin);
    personalinfoRl = view.findViewById(R.id.personalinfoRl);
    pNameTv = view.findViewById(R.id.p_nameTv);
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
    txv_email = view.findViewById(R.id.txv_email);
    button_Show_cv = view.findViewById(R.id.button_Show_cv);
    txv_cv = view.findViewById(R.id.txv_cv);
    pMobileTv = view.findViewById(R.id.p_mobileTv);

    workExperianceLin = view.findViewById(R.id.workExperianceLin);
    workExperianceRl = view.findViewById(R.id.workExperianceRl);
    languagesLin = view.findViewById(R.id.languagesLin);
    languagesRl = view.findViewById(R.id.languagesRl);

    languagesRecyclerView = view.findViewById(R.id.languagesRecyclerView);
    competancyRecyclerView = view.findViewById(R.id.competancyRecyclerView);
    educationRecyclerView = view.findViewById(R.id.educationRecyclerView);
    workExperienceRecyclerView = view.findViewById(R.id.workExperienceRecyclerView);

    btnEdit_personalInfo = view.findViewById(R.id.btnEdit_profileInfo);
    btnEdit_competancies = view.findViewById(R.id.btnEdit_competencies);
    btnEdit_education = view.findViewById(R.id.btnEdit_education);
    btnEdit_workExp = view.findViewById(R.id.btnEdit_workExp);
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
    linearLayoutLang=view.findViewById(R.id.linearLayoutLang);
    linearLayoutComp=view.findViewById(R.id.linearLayoutComp);
    // Kept statically so the response callback has a Context for image loading and for the
    // adapters.
    activity = getActivity();

    mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager1 = new LinearLayoutManager(getActivity());
    mLayoutManager2 = new LinearLayoutManager(getActivity());
    mLayoutManager3 = new LinearLayoutManager(getActivity());

    // A LayoutManager can serve only one RecyclerView, so four separate instances are created
    // above.
    competancyRecyclerView.setLayoutManager(mLayoutManager);
    educationRecyclerView.setLayoutManager(mLayoutManager1);
    languagesRecyclerView.setLayoutManager(mLayoutManager2);
    workExperienceRecyclerView.setLayoutManager(mLayoutManager3);
    // Only work experience and education rows get the line divider. Competencies and languages
    // have none.
    workExperienceRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
    educationRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));

    arrow1 = view.findViewById(R.id.arrow1);
    arrow2 = view.findViewById(R.id.arrow2);
    arrow3 = view.findViewById(R.id.arrow3);
    arrow4 = view.findViewById(R.id.arrow4);
    arrow5 = view.findViewById(R.id.arrow5);

    // The five header rows toggle their sections. The five edit icons open editors. The two video
    // areas record or play a video.
    personalInfoLin.setOnClickListener(this);
    competancyLin.setOnClickListener(this);
    workExperianceLin.setOnClickListener(this);
    educatioLin.setOnClickListener(this);
    languagesLin.setOnClickListener(this);
    btnEdit_personalInfo.setOnClickListener(this);
    btnEdit_competancies.setOnClickListener(this);
    btnEdit_education.setOnClickListener(this);
    btnEdit_workExp.setOnClickListener(this);
    btnEdit_language.setOnClickListener(this);
    noVideo.setOnClickListener(this);
    videoThumbnail.setOnClickListener(this);

    // All five edit icons are forced visible regardless of their layout default.
    btnEdit_personalInfo.setVisibility(View.VISIBLE);
    btnEdit_competancies.setVisibility(View.VISIBLE);
    btnEdit_education.setVisibility(View.VISIBLE);
    btnEdit_workExp.setVisibility(View.VISIBLE);
    btnEdit_language.setVisibility(View.VISIBLE);

    getProfile();
}
    @Override
    public void onClick(View view) {
        // For each header, a visible body is hidden and its arrow set to 0 degrees, and a hidden
        // body is shown with the arrow at 180. changeColor runs after the rotation is set because
        // it reads the new angle.
        switch (view.getId()) {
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

            case R.id.workExperianceLin:

                // The 180 set here is overwritten by the if/else below, so the final angle still
                // follows the section's new visibility.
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
            // Opens the personal-info editor with tag "editPage" whatever txv_cv currently shows.
            case R.id.btnEdit_profileInfo:
                if (!txv_cv.getText().toString().isEmpty()) {
                    openFragmentEdit(new EdtPersonalInfoFragment(), "editPage");
                } else {
                    openFragmentEdit(new EdtPersonalInfoFragment(), "editPage");
                }
                break;
            // Each editor is opened through BaseFragment's openFragmentEdit with its own tag, from
            // editPage2 to editPage5.
            case R.id.btnEdit_competencies:
                openFragmentEdit(new EditCompetanciesFragment(), "editPage2");
                break;
            case R.id.btnEdit_education:
                openFragmentEdit(new EditEducationFragment(), "editPage3");
                break;
            case R.id.btnEdit_workExp:
                openFragmentEdit(new EditWorkExperienceFragment(), "editPage4");
                break;
            case R.id.btnEdit_language:
                openFragmentEdit(new EditLanguageFragment(), "editPage5");
                break;
            case R.id.noVideo:
                // Starts recording with request code 1000. noVideo is only visible when the
                // profile has no personal video.
                startActivityForResult(new Intent(getActivity(), RecordProfileActivity.class), 1000);
                break;
            case R.id.videoThumbnail:
                // Plays the video path that getProfile stored in Constance.ApplicantPersonalVideo.
                // This area is shown only after that value has been set.
                Intent intent = new Intent(getActivity(), PlayStreamVideoPersonalVideo.class);
                intent.putExtra("fileID", Constance.ApplicantPersonalVideo);
                intent.putExtra("title", getActivity().getResources().getString(R.string.personalVideo));
                startActivity(intent);
                break;

        }
    }


    /**
     * Requests the applicant profile, authenticated by Constance.AccessToken, with the language
     * flag Constance.IS_ARABIC. The result is applied to the static views once the asynchronous
     * response arrives. It relies on init having assigned those views first; otherwise the
     * resulting exception is caught and logged in the callback.
     */
    public static void getProfile() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("AccessToken", Constance.AccessToken);
            parmas.put("isArabic", Constance.IS_ARABIC);
            // A GET-style request through the shared ApiInterface, with the two values passed as a
            // parameter map.
            Call<ResponseBody> call = apiService.getRequest("api/Applicant/ApplicantProfile", parmas);
            // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse
            // on the main thread, so the views can be updated directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // With a null body, json stays null and building the JSONArray throws. The
                        // catch below then logs it and the screen keeps its previous content.
                        String json = null;
                        if (response.body() != null)
                            json = response.body().string();
                        JSONArray array = new JSONArray(json);

                        // The response is expected to be a JSON array: element 0 is the ACK status
                        // and element 1 is the profile. A failed ACK leaves every view untouched.
                        ACK ack = new Gson().fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            final ApplicantProfile_model applicant = new Gson().fromJson(array.getJSONObject(1).toString(), ApplicantProfile_model.class);
                            pNameTv.setText(applicant.getMainInfo().getApplicantName());
                            nameTv.setText(applicant.getMainInfo().getApplicantName());
                            pBodTv.setText(applicant.getMainInfo().getDOB());
                            pMartialStatusTv.setText(applicant.getMainInfo().getMartialStatus());
                            pcGenderTv.setText(applicant.getMainInfo().getGender());

                            // Null or empty nationality, country, city and email are skipped, so
                            // those views keep whatever text they had. Otherwise CR and LF are
                            // stripped; for example, "Cairo\r\n" becomes "Cairo".
                            if (!TextUtils.isEmpty(applicant.getMainInfo().getNationality()))
                                pCitizenshipTv.setText(applicant.getMainInfo().getNationality().replace("\n", "").replace("\r", ""));

                            // When a video path exists, it is stored for playback and its
                            // thumbnail is loaded into img_videoThumbnail. When it does not, the
                            // record prompt is shown instead.
                            if (!TextUtils.isEmpty(applicant.getMainInfo().getPersonalVideo())) {
                                videoThumbnail.setVisibility(View.VISIBLE);
                                Constance.ApplicantPersonalVideo = applicant.getMainInfo().getPersonalVideo();
                                UtilClass.loadImage(applicant.getMainInfo().getPersonalVideo(), "PersonalInfo", activity, img_videoThumbnail);
                                noVideo.setVisibility(View.GONE);
                            } else {
                                noVideo.setVisibility(View.VISIBLE);
                                videoThumbnail.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(applicant.getMainInfo().getCountry()))
                                pCounteryTv.setText(applicant.getMainInfo().getCountry().replace("\n", "").replace("\r", ""));

                            if (!TextUtils.isEmpty(applicant.getMainInfo().getCity()))
                                pCityTv.setText(applicant.getMainInfo().getCity().replace("\n", "").replace("\r", ""));

                            if (!TextUtils.isEmpty(applicant.getMainInfo().getEmail()))
                                txv_email.setText(applicant.getMainInfo().getEmail().replace("\n", "").replace("\r", ""));

                            // A non-empty CV path is saved under "cvUrl" with commit, which writes
                            // synchronously before returning. A null or empty path sets txv_cv to
                            // "----".
                            if (!TextUtils.isEmpty(applicant.getMainInfo().getCVFile())) {
                                if (applicant.getMainInfo().getCVFile().equals(null)) {
                                    txv_cv.setText("----");

                                } else {
                                    String fileWithExtention = applicant.getMainInfo().getCVFile();
                                    String fileName = fileWithExtention.substring(fileWithExtention.lastIndexOf('/') + 1, fileWithExtention.length());
                                    if (fileWithExtention != null) {
                                        SharedPreferences.Editor editor1 = CVPreferences.edit();
                                        editor1.putString("cvUrl", fileWithExtention);
                                        editor1.commit();
                                    } else
                                        txv_cv.setText("----");
                                }
                            } else {
                                txv_cv.setText("----");
                            }

                            // Null and an empty CV path both leave the button hidden.
                            if (!TextUtils.isEmpty(applicant.getMainInfo().getCVFile())) {
                                button_Show_cv.setVisibility(View.VISIBLE);
                                button_Show_cv.setBackgroundResource(R.drawable.btn_white_orange_strock);
                                button_Show_cv.setTextColor(Color.parseColor("#ff8200"));
                                // The listener captures this response's applicant, so a click
                                // opens the CV from the call that created it, until a later
                                // response sets a new listener.
                                button_Show_cv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only line feeds are removed here, not carriage returns.
                                        String cvFile = applicant.getMainInfo().getCVFile().replace("\n", "");
                                        // The CV path is used as the format pattern, so its '%'
                                        // signs are doubled and an encoded space such as %20 stays
                                        // as it is. Locale.ENGLISH keeps any formatted digits in
                                        // Latin form when the app runs in Arabic.
                                        String pdfURL = String.format(Locale.ENGLISH, cvFile.replace("%", "%%"), "PDF_URL_HERE");
                                        // ACTION_VIEW hands the URL to whatever app handles it,
                                        // started from the clicked view's Context.
                                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfURL));
                                        v.getContext().startActivity(intent);
                                    }
                                });
                            }

                            // The mobile number is set without the empty check applied to the
                            // other fields, so a null value clears the view.
                            pMobileTv.setText(applicant.getMainInfo().getMobile());
                            // Competencies List
                            competencyList = applicant.getLstCompetencies();
                            educationList = applicant.getLstEducations();
                            languageList = applicant.getLstLanguages();
                            // The language and competency wrappers are hidden when their list is
                            // empty. A null list would throw here and end up in the catch,
                            // skipping the adapters below. Education and work experience have no
                            // such hiding.
                            if(languageList.size()==0)
                                linearLayoutLang.setVisibility(View.GONE);
                            else
                                linearLayoutLang.setVisibility(View.VISIBLE);
                            if(competencyList.size()==0)
                                linearLayoutComp.setVisibility(View.GONE);
                            else
                                linearLayoutComp.setVisibility(View.VISIBLE);
                            workExperienceList = applicant.getLstWorkExperience();

                            // Fresh adapters are created on every successful response, replacing
                            // any earlier ones, so the lists always show the latest server data.
                            CompetenceAdapter adapterCompetance = new CompetenceAdapter(activity, activity, competencyList);
                            competancyRecyclerView.setAdapter(adapterCompetance);

                            EducationAdapter adapterEducation = new EducationAdapter(activity, educationList);
                            educationRecyclerView.setAdapter(adapterEducation);

                            WorkExperienceAdapter adapterWork = new WorkExperienceAdapter(activity, workExperienceList);
                            workExperienceRecyclerView.setAdapter(adapterWork);

                            LanguageAdapter adapterLang = new LanguageAdapter(activity, languageList);
                            languagesRecyclerView.setAdapter(adapterLang);
                        }

                    } catch (Exception e) {
                        // Parsing, missing-field and view errors from the whole response are
                        // logged under this tag and otherwise ignored.
                        Log.e("ERROR-GET_PROFILE", ("" + e));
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
     * Sets a header's colors from the arrow's current rotation. At 0 degrees (collapsed) the title
     * turns black, the arrow and icon get the orange tint, and the header_before_clicked
     * background is used. At any other angle (180 when expanded) all three turn white on
     * header_after_clicked. The comparison is exact, so only a rotation of exactly 0.0f counts as
     * collapsed.
     */
    void changeColor(ImageView imageView, TextView textView, ImageView imageView1, LinearLayout linearLayout) {
        if (imageView.getRotation() == 0.0f) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.black));
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.orangePrimaryColor));
            imageView1.setColorFilter(ContextCompat.getColor(getContext(), R.color.orangePrimaryColor));
            linearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.header_before_clicked));
        } else {
            textView.setTextColor(getActivity().getResources().getColor(R.color.white));
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            imageView1.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            linearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.header_after_clicked));
        }
    }

}
