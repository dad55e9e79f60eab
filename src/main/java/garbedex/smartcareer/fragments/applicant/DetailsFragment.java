/*
 * Shows one job post and lets the applicant start applying for it. The post ID comes from the
 * fragment's arguments, and on each view build the fragment posts a JSON body with that ID, the
 * access token and the language flag. The reply arrives asynchronously as a JSON array: the first
 * element is an acknowledgement, and the second holds the post and its applied constraints, which
 * fill the text views and static fields. A disable overlay over the apply button marks a post that
 * cannot be applied for, and the apply click checks it. Static view references let AppliedExt mark
 * the post applied from elsewhere, but only after init has run.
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

public class DetailsFragment extends BaseFragment {
    /**
     * Static, so the last post opened from a bundle stays here; init sets it again from this
     * fragment's own arguments, so onResume and a rebuilt view use this fragment's post.
     */
    public static int ID;
    RelativeLayout share_menu;
    RelativeLayout btn_apply;
    TextView job_disTv;
    /**
     * Root of the inflated layout, kept so the asynchronous callback can look up the overlay again
     * and hide the progress bar.
     */
    View view;

    private CircleImageView circleImageView;
    private TextView companyNameTv, jobTitleTv;

    private TextView refCodeTitle, postOnTitle, countryTitle, expiredDateTitle,
            jobEducationTv, jobExpTv, jobTypeTv, jobCareerTv, jobDisTv;

    /**
     * The visibility of this overlay is the only state the apply click reads: visible means the
     * question flow stays closed.
     */
    public static View btnApplyDisable;
    public static Activity activity;
    public static TextView appliedDate;
    public void test() {
    }

    /**
     * Depends on btnApplyDisable, activity and appliedDate from the latest init, so calling it
     * before any view is built throws. The localized text gets a fixed relative suffix instead of
     * a server date.
     */
    public static void AppliedExt() {
        btnApplyDisable.setVisibility(View.VISIBLE);

        String alreadyApplied = activity.getResources().getString(R.string.alreadyApplied) + " a few seconds ago";

        appliedDate.setText(alreadyApplied);
        appliedDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read by onFailure so that connection dialogs appear only while the fragment is started.
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared post id in Constance to 0 and shows the share button again for this
        // fragment's post each time it returns to the foreground.
        Constance.POST_ID = 0;
        ApplicantMainActivity.showBtnShare(true);
        ApplicantMainActivity.btnShare(ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Job Post Details");
        // Logged through the application's static analytics instance on every creation, including
        // re-creations.
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Without arguments the static ID keeps whatever post was opened last.
        if (getArguments() != null) {
            ID = getArguments().getInt("ID");
            ApplicantMainActivity.showBtnShare(true);
            ApplicantMainActivity.btnShare(ID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        print_error("DistroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        print_error("Detach");
    }

    /**
     * Animates the absolute y position from the view's height down to 80% of it, so a 500 px tall
     * view moves from y=500 to y=400 with deceleration. It is made visible right after start, so
     * it shows while moving.
     */
    public void animateOnScreen(final View view) {
        float viewHeight = view.getHeight();
        float yTrans = viewHeight * 0.8f;
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, "y",
                viewHeight, yTrans);

        transAnimator.setInterpolator(new DecelerateInterpolator());

        transAnimator.start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches fade to alpha 0 with translationY 0 and differ only in the final visibility: a
     * visible view ends GONE, any other view ends VISIBLE but still fully transparent.
     */
    public void slideToBottom(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.animate()
                    .translationY(0)
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.GONE);
                        }
                    });
        } else {
            view.animate()
                    .translationY(0)
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container only supplies layout parameters.
        view = inflater.inflate(R.layout.fragment_details, container, false);
        init(view);
        return view;
    }

    void init(View view) {

        // Stored statically for AppliedExt, which needs resources outside any instance.
        activity = getActivity();

        job_disTv = view.findViewById(R.id.job_disTv);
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

        // Found before getDetails runs so the callback and the click handler see this view's
        // overlay.
        btnApplyDisable = view.findViewById(R.id.btn_apply_disable);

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

        // With the overlay hidden, the post ID goes to the question screen. With it shown, a
        // dialog appears only once constraints have loaded and lack a personal video, so an
        // already applied post with a video ignores the click.
        btn_apply.setOnClickListener(v -> {
            if (btnApplyDisable.getVisibility() != View.VISIBLE) {

                Bundle bundle = new Bundle();
                bundle.putInt("ID", ID);

                openFragmentWithBundle(new QuestionsFragment(), "question", bundle);
            } else {
                if(appliedConstraints!=null && !appliedConstraints.isHasPersonalVideo())
                    showDialog(getString(R.string.dontHavePersonalVideo));
            }
        });

        // A view rebuilt on return to this screen asks for this fragment's own post, even when
        // another details screen has set the static ID since.
        if (getArguments() != null)
            ID = getArguments().getInt("ID");
        // Built by concatenation, with every value quoted as a string, so ID 42 yields
        // "JobPostID":"42".
        String data = "{\"JobPostID\":\"" + ID + "\",\"AccessToken\":\"" + Constance.AccessToken + "\",\"IsArabic\":\"" + Constance.IS_ARABIC + "\"}";
        getDetails(data);


    }

    /**
     * Shared by all instances; each successful response overwrites them with the most recently
     * loaded post.
     */
    static String Title, Description, Education, ExperienceYears, PostedOn,
            ExpiresOn, RefCode, Country, CompanyName, JobRole, JobType,
            CareerLevel, City, Industry, Logo, Image_base64;
    static boolean active;
    /**
     * Stays null until a successful response, which is why the click handler checks it.
     */
    AppliedConstraints_model appliedConstraints;

    /**
     * Runs on every view build, so returning to the screen fetches the post again and refreshes
     * the views from the new reply.
     */
    void getDetails(String data) {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        print_info(data);
        try {
            Call<ResponseBody> call = apiInterface.request("api/JobPost/GetJobPostDeatils",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for an unsuccessful status, so that case ends
                        // in the catch below and the views stay as they were.
                        String result = response.body().string();
                        JSONArray jArray = new JSONArray(result);

                        print_info(result);

                        // Index 0 carries the success flag and message; index 1 is read only when
                        // it reports success.
                        ACK ack = new Gson().fromJson(jArray.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {
                            final PostInfo_model info_model = new Gson().fromJson(jArray.getJSONObject(1).toString(), PostInfo_model.class);

                            // The constraints sit nested under index 1, next to the post info
                            // parsed just above.
                            appliedConstraints = new Gson().fromJson(jArray.getJSONObject(1).getJSONObject("AppliedConstraints").toString(), AppliedConstraints_model.class);

                            // A missing personal video blocks applying. The overlay is looked up
                            // again if the static reference was cleared.
                            if (!appliedConstraints.isHasPersonalVideo()) {
                                if(btnApplyDisable==null)
                                    btnApplyDisable = view.findViewById(R.id.btn_apply_disable);

                                btnApplyDisable.setVisibility(View.VISIBLE);
                            }

                            // Checked after the video rule, so an already applied post always
                            // shows the overlay plus the applied date text.
                            if (appliedConstraints.isIsAppliedToJobPost()) {

                                btnApplyDisable.setVisibility(View.VISIBLE);

                                String alreadyApplied = getActivity().getResources().getString(R.string.alreadyApplied)
                                        + " " + appliedConstraints.getAppliedDate().toString();

                                appliedDate.setText(alreadyApplied);
                                appliedDate.setVisibility(View.VISIBLE);
                            }

                            Title = info_model.getPostInfo().getTitle();
                            // String.replace matches this sequence literally, not as a pattern,
                            // and removes each exact occurrence.
                            Description = info_model.getPostInfo().getDescription().replace("\uf061\\t*", "");
                            Education = info_model.getPostInfo().getEducation();
                            ExperienceYears = info_model.getPostInfo().getExperienceYears();
                            PostedOn = info_model.getPostInfo().getPostedOn();
                            ExpiresOn = info_model.getPostInfo().getExpiresOn();
                            RefCode = info_model.getPostInfo().getRefCode();
                            Country = info_model.getPostInfo().getCountry();
                            CompanyName = info_model.getPostInfo().getCompanyName();
                            JobRole = info_model.getPostInfo().getJobRole();
                            CareerLevel = info_model.getPostInfo().getCareerLevel();
                            JobType = info_model.getPostInfo().getJobType();
                            City = info_model.getPostInfo().getCity();
                            Industry = info_model.getPostInfo().getIndustry();
                            Logo = info_model.getPostInfo().getCompanyLogo();

                            // The logo is handed to the activity's static loader rather than set
                            // on circleImageView here.
                            ApplicantMainActivity.loadImage(Logo, "CompanyLogo");
                            // Html.fromHtml ignores raw newlines, so "A\nB" becomes "A<br>B" to
                            // render as two lines.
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
                        } else {
                            // A failed acknowledgement shows the server's message and leaves the
                            // views unfilled.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        // Any parse or view error is only logged, leaving earlier values on
                        // screen.
                        print_error("" + e);
                    } finally {
                        // Runs for success, failure message and exceptions alike, so the reload
                        // flag is cleared and the spinner is hidden in every case.
                        if (Constance.RELOADED) {
                            Constance.RELOADED = false;
                        }
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Hidden before the check, so the spinner stops even when no dialog can be
                    // shown.
                    showProgressBar(false, view);
                    // The error dialog appears only between onStart and onStop and while attached, so
                    // a failure after the screen is gone stays silent.
                    if (active && getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            // Covers errors raised while building or enqueueing the call; these are only logged,
            // and the progress bar is not touched.
            print_error("" + e);
        }
    }
}
