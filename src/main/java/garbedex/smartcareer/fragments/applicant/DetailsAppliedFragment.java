/*
 * Shows the full details of one job post the applicant applied to, and lets them open its
 * questions screen. The post ID arrives in the "ID" argument and is copied to the static ID in
 * onCreate and again in init; onCreate and onResume show the activity's share button for that ID.
 * onCreateView calls init, which binds the views, wires the apply button and passes a hand-built
 * JSON body to getDetails. getDetails posts that body and reads back a JSON array of [ACK, post
 * object]. It copies the post fields into static strings and the text views, shows the applied
 * date when the constraints say so, and clears Constance.RELOADED once a reply is handled.
 */
package garbedex.smartcareer.fragments.applicant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.AppliedConstraints_model;
import garbedex.smartcareer.model.PostInfo_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsAppliedFragment extends BaseFragment {

    View view;
    /**
     * Static, so it holds the host activity of whichever instance last ran init, and the shown
     * code never clears it.
     */
    public static Activity activity;
    RelativeLayout share_menu;
    TextView job_disTv;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView postOnTitle;
    private TextView expiredDateTitle;
    private TextView refCodeTitle;
    private TextView countryTitle;
    private TextView jobTitleTv;
    private TextView companyNameTv;
    private TextView jobEducationTv ;
    private TextView jobExpTv ;
    private TextView jobTypeTv ;
    private TextView jobCareerTv ;
    AppliedConstraints_model appliedConstraints;
    private CircleImageView circleImageView;
    RelativeLayout btn_apply;
    /**
     * Static as well; each init points it at the newest view's TextView, and getDetails writes the
     * already-applied text there.
     */
    public static TextView appliedDate;
    /**
     * Static, so the ID outlives this instance and is shared with any other instance; init sets it
     * again from this fragment's arguments, and onResume re-sends it to the share button.
     */
    public static int ID = 0;
    //--------------------------------------------------
    static String Title;
    /**
     * These statics hold the last successfully loaded post and are shared by every instance;
     * getDetails overwrites them on each successful response.
     */
    static String Description;
    static String Education;
    static String ExperienceYears;
    static String PostedOn;
    static String ExpiresOn;
    static String RefCode;
    static String Country;
    static String CompanyName;
    static String Industry;
    static String JobRole;
    static String CareerLevel;
    static String JobType;
    static String City;
    static String Image_base64;
    static String Logo;
    //--------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen resets Constance.POST_ID to 0 before the share button is
        // shown again.
        Constance.POST_ID = 0;
        ApplicantMainActivity.showBtnShare(true);
        ApplicantMainActivity.btnShare(ID);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For firebase analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Job Post Details");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        if (getArguments() != null) {
            // getInt gives 0 when the bundle has no "ID" key, so the later request would then ask
            // for post 0.
            ID = getArguments().getInt("ID");
            ApplicantMainActivity.showBtnShare(true);
            ApplicantMainActivity.btnShare(ID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lifecycle steps are logged through the error-level print helper.
        print_error("DistroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        print_error("Detach");
    }

    /**
     * Animates the view's y position from its own height down to 80% of it; for a height of 500
     * px, y goes from 500 to 400 on a decelerating curve. Visibility is set right after start, so
     * the view shows while it moves.
     */
    public void animateOnScreen(View v) {
        int startY = v.getHeight();
        float endY = startY * 0.8F;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "y", startY, endY);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches animate translationY to 0 and alpha to 0; only the end action differs. A
     * visible view becomes GONE when the fade ends, while any other view is set VISIBLE at the end
     * with its alpha still at 0.
     */
    public void slideToBottom(View v) {
        if(v.getVisibility() == View.VISIBLE) {
            v.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
        }else
            v.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details_applied, container, false);
        init(view);
        return view;
    }
    void init(View view) {
        // Refreshed on every view creation, so the static refers to the latest host activity.
        activity = getActivity();
        job_disTv=view.findViewById(R.id.job_disTv);
        share_menu = view.findViewById(R.id.share_menu);
        circleImageView = view.findViewById(R.id.circleImageView);
        companyNameTv = view.findViewById(R.id.companyNameTv);
        jobTitleTv = view.findViewById(R.id.jobTitleTv);
        countryTitle = view.findViewById(R.id.country_title);
        postOnTitle = view.findViewById(R.id.postOn_title);
        refCodeTitle = view.findViewById(R.id.refCode_title);
        expiredDateTitle = view.findViewById(R.id.expiredDate_title);
        jobEducationTv = view.findViewById(R.id.job_educationTv);
        jobExpTv = view.findViewById(R.id.job_expTv);
        jobTypeTv = view.findViewById(R.id.job_typeTv);
        jobCareerTv = view.findViewById(R.id.job_careerTv);
        appliedDate = view.findViewById(R.id.appliedDate);
        countryTitle = view.findViewById(R.id.country_title);
        postOnTitle = view.findViewById(R.id.postOn_title);
        refCodeTitle = view.findViewById(R.id.refCode_title);
        expiredDateTitle = view.findViewById(R.id.expiredDate_title);
        jobEducationTv = view.findViewById(R.id.job_educationTv);
        jobExpTv = view.findViewById(R.id.job_expTv);
        jobTypeTv = view.findViewById(R.id.job_typeTv);
        jobCareerTv = view.findViewById(R.id.job_careerTv);
        btn_apply = view.findViewById(R.id.btn_apply);

        // The click reads the static ID at click time, so it sends whatever ID the last init or
        // onCreate stored.
        btn_apply.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("ID", ID);
            openFragmentWithBundle(new QuestionsAppliedFragment(), "questionApplied", bundle);
        });

        // A view rebuilt on return to this screen asks for this fragment's own post.
        if (getArguments() != null)
            ID = getArguments().getInt("ID");
        // The ID and both flags go in as quoted strings; with ID 42 the body starts
        // {"JobPostID":"42","AccessToken":" followed by the token.
        String params = "{\"JobPostID\":\""+ID+"\",\"AccessToken\":\""+Constance.AccessToken+"\",\"IsArabic\":\""+Constance.IS_ARABIC+"\"}";
        //---------------------------------------------------
        getDetails(params);
    }
    void getDetails (String params) {
        //---------------------------------------------------
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        print_info(params);
        try {

            // Sent as a request body with a UTF-8 JSON media type, unlike the list screen, which
            // passes a parameter map.
            Call<ResponseBody> call = apiInterface.request("api/JobPost/GetJobPostDeatils",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params));
            call.enqueue(new Callback<ResponseBody>() {


                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String result = response.body().string();
                        JSONArray jsonArray = new JSONArray(result);
                        BaseFragment.print_info(result);
                        // Index 0 is read as ACK, and index 1 is one object, parsed whole as
                        // PostInfo_model and again for its nested AppliedConstraints object.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            PostInfo_model postInfo = new Gson().fromJson(jsonArray.getJSONObject(1).toString(), PostInfo_model.class);
                            appliedConstraints = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONObject("AppliedConstraints").toString(), AppliedConstraints_model.class);
                            appliedConstraints.isHasPersonalVideo();
                            /*
                                Check if the user already applied for this job
                            */
                            if(appliedConstraints.isIsAppliedToJobPost())
                            {
                                // The text is the localized already-applied string, a space, then
                                // the applied date's toString result.
                                String dateC = getActivity().getResources().getString(R.string.alreadyApplied) + " " + appliedConstraints.getAppliedDate().toString();
                                appliedDate.setText(dateC);
                                appliedDate.setVisibility(View.VISIBLE);
                            }
                            //-----------------------------------------------------
                            Title = postInfo.getPostInfo().getTitle();
                            // String.replace removes every occurrence of this exact character
                            // sequence literally; it is not a regular expression, so the
                            // backslash, t and asterisk are matched as written.
                            Description = postInfo.getPostInfo().getDescription().replace("\uf061\\t*", "");
                            Education = postInfo.getPostInfo().getEducation();
                            ExperienceYears = postInfo.getPostInfo().getExperienceYears();
                            PostedOn = postInfo.getPostInfo().getPostedOn();
                            ExpiresOn = postInfo.getPostInfo().getExpiresOn();
                            RefCode = postInfo.getPostInfo().getRefCode();
                            Country = postInfo.getPostInfo().getCountry();
                            CompanyName = postInfo.getPostInfo().getCompanyName();
                            JobRole = postInfo.getPostInfo().getJobRole();
                            CareerLevel = postInfo.getPostInfo().getCareerLevel();
                            JobType = postInfo.getPostInfo().getJobType();
                            City = postInfo.getPostInfo().getCity();
                            Industry = postInfo.getPostInfo().getIndustry();
                            Logo = postInfo.getPostInfo().getCompanyLogo();
                            // Hands the logo value to the activity under the key "CompanyLogo";
                            // this code does not set this screen's own circleImageView.
                            ApplicantMainActivity.loadImage(Logo, "CompanyLogo");
                            // Html.fromHtml collapses plain newlines, so each one becomes <br>
                            // first to keep the description's line breaks.
                            String descriptionHtml = Description.replace("\n", "<br>");
                            job_disTv.setText(Html.fromHtml(descriptionHtml));
                            jobEducationTv.setText(Education);
                            jobExpTv.setText(ExperienceYears);
                            postOnTitle.setText(PostedOn);
                            refCodeTitle.setText(RefCode);
                            countryTitle.setText(Country);
                            expiredDateTitle.setText(ExpiresOn);
                            companyNameTv.setText(CompanyName);
                            jobCareerTv.setText(CareerLevel);
                            jobTypeTv.setText(JobType);
                            jobTitleTv.setText(Title);

                        }else {
                            //-----------------------------------------------------
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        BaseFragment.print_error(e+"");
                    } finally {
                        // Runs after success, an ACK error or a parse exception, so once a reply
                        // has arrived AppliedFragment no longer reopens this screen after a
                        // reload.
                        if(Constance.RELOADED){
                            Constance.RELOADED = false;
                        }
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure leaves Constance.RELOADED as it was, so a later
                    // AppliedFragment.init with a positive TEMPRORY_ID opens these details again.
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        }catch (Exception e) {
            // Covers errors while building or enqueueing the call only.
            BaseFragment.print_error(e+"");
        }
    }
    public void test(){
    }
}
