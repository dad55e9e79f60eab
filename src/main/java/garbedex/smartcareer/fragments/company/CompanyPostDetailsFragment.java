/*
 * Shows one company job post: onCreate reads the post id from the fragment arguments, and each
 * view creation binds the views and calls getDetails, which requests GetJobPostDetails and fills
 * the screen. The status button opens Dialog_spinner with the statuses from that response. The
 * choice comes back through onActivityResult, and saveStatus posts it to ChangeJobPostStatus.
 * After a successful change, saveStatus posts a "changed" EventBus message. This fragment receives
 * it while registered (onStart to onStop) and calls getDetails again. Both endpoints answer with a
 * JSON array whose element 0 is an ACK and whose element 1, for details, is the payload.
 */
package garbedex.smartcareer.fragments.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.company.CompayPostDetails_model;
import garbedex.smartcareer.utill.Constance;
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

public class CompanyPostDetailsFragment extends BaseFragment {
    View view;
    private TextView companyNameTv;
    private TextView jobTitleTv;
    private RelativeLayout btnViewApplicant;
    private TextView totalViewsTv;
    private TextView totalApplicantTv;
    private TextView refCodeTitle;
    private TextView postOnTitle;
    private TextView countryTitle;
    private TextView expiredDateTitle;
    private RelativeLayout rlDetails;
    private TextView jobDisTitle;
    private TextView jobDisTv;
    private RelativeLayout rlEducation;
    private TextView educationTitle;
    private TextView jobEducationTv;
    private RelativeLayout rlExperiance;
    private TextView experianceTitle;
    private TextView jobExpTv;
    private RelativeLayout rlJobType;
    private RelativeLayout rlCareerLevel;
    private TextView jobTypeTitle;
    private TextView jobTypeTv;
    private TextView jobCareerTitle;
    private TextView jobCareerTv;
    /**
     * Static, so it is shared by every instance of this fragment. It is written in onCreate and
     * read by the details request, the applicant-list bundles and the status-change body.
     */
    public static int JOB_POST_ID;
    public CompayPostDetails_model postInfo;
    private TextView jobStatusTv;
    private RelativeLayout btn_status;
    private LinearLayout totalApplicantLin;
    /**
     * Set only after a successful details response, so the status dialog receives null if it is
     * opened before that.
     */
    List<LookUp_model> listStatus;
    Dialog_spinner dialog_spinner;

    /**
     * Static copies of the last successfully loaded post's fields, shared across instances and
     * overwritten by every successful getDetails.
     */
    static String Title, Description, Education, ExperienceYears, Logo, PostedOn, ExpiresOn, Country, Industry, RefCode,
            CompanyName, Image_base64, JobRole, CareerLevel, JobType, City;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the static id keeps whatever value an earlier instance left in it.
        if (getArguments() != null) {
            JOB_POST_ID = getArguments().getInt("job_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_company_post_details, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's add-post control while this screen is in front.
        CompanyMainActivity.showAddPost(false);
    }

    void init(View view) {
        companyNameTv = view.findViewById(R.id.companyNameTv);
        jobTitleTv = view.findViewById(R.id.jobTitleTv);
        btnViewApplicant = view.findViewById(R.id.btn_view_applicant);
        totalViewsTv = view.findViewById(R.id.totalViewsTv);
        totalApplicantTv = view.findViewById(R.id.totalApplicantTv);
        countryTitle = view.findViewById(R.id.country_title);
        postOnTitle = view.findViewById(R.id.postOn_title);
        refCodeTitle = view.findViewById(R.id.refCode_title);
        expiredDateTitle = view.findViewById(R.id.expiredDate_title);
        rlDetails = view.findViewById(R.id.rl_details);
        jobDisTitle = view.findViewById(R.id.job_dis_Title);
        jobDisTv = view.findViewById(R.id.job_disTv);
        rlEducation = view.findViewById(R.id.rl_education);
        educationTitle = view.findViewById(R.id.education_Title);
        jobEducationTv = view.findViewById(R.id.job_educationTv);
        rlExperiance = view.findViewById(R.id.rl_experiance);
        experianceTitle = view.findViewById(R.id.experiance_Title);
        jobExpTv = view.findViewById(R.id.job_expTv);
        rlJobType = view.findViewById(R.id.rl_jobType);
        jobTypeTitle = view.findViewById(R.id.jobType_Title);
        jobTypeTv = view.findViewById(R.id.job_typeTv);
        rlCareerLevel = view.findViewById(R.id.rl_careerLevel);
        jobCareerTitle = view.findViewById(R.id.jobCareer_Title);
        jobCareerTv = view.findViewById(R.id.job_careerTv);
        jobStatusTv = view.findViewById(R.id.jobStatusTv);
        btn_status = view.findViewById(R.id.btn_status);
        totalApplicantLin = view.findViewById(R.id.totalApplicantLin);

        // The target fragment and the request code Constance.JOB_STATUS are what route the user's
        // selection back into onActivityResult below.
        btn_status.setOnClickListener((View v) -> {
            bundle = new Bundle();
            // The cast only succeeds at runtime if the model returned an ArrayList whose elements
            // are Parcelable.
            bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) listStatus);
            bundle.putString("title", getActivity().getResources().getString(R.string.selectStatus));
            bundle.putBoolean("isCompany", true);
            dialog_spinner = new Dialog_spinner();
            dialog_spinner.setArguments(bundle);
            dialog_spinner.setTargetFragment(this, Constance.JOB_STATUS);
            dialog_spinner.show(getFragmentManager(), "spinnerDialog");
        });

        // This header button and the applicant-count row below open the same applicant list,
        // passing the current post id under "post_ID".
        btnViewApplicant.setOnClickListener((View v) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("post_ID", JOB_POST_ID);
            openFragmentWithBundle(new ViewApplicantListFragment(), "postDetails", bundle);
        });

        totalApplicantLin.setOnClickListener((View v) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("post_ID", JOB_POST_ID);
            openFragmentWithBundle(new ViewApplicantListFragment(), "postDetails", bundle);
        });

        // Runs on every view creation, so coming back to this fragment from the back stack fetches
        // the post again.
        getDetails();

        // The listener is registered on the activity's fragment manager, not this fragment's. On
        // each back-stack change it shows the edit-post control only while this fragment is added.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (isAdded()) {
                CompanyMainActivity.showEditPost(true);
            } else {
                CompanyMainActivity.showEditPost(false);
            }
        });
    }

    void getDetails() {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);

        try {

            Map<String, String> params = new HashMap<>();
            // Concatenating with an empty string turns the int id into text, for example 42
            // becomes "42".
            params.put("PostID", "" + JOB_POST_ID);
            params.put("isArabic", Constance.IS_ARABIC);

            Call<ResponseBody> req = ai.getRequest("api/Company/GetJobPostDetails", params);
            req.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The body can be read only once, so it is kept as a string for both
                        // parsing and logging. A null body throws here and ends in the catch
                        // below, which skips all view updates.
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);

                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        // Element 0 decides the outcome. Element 1 is parsed only on success, and
                        // otherwise the server's message is shown.
                        if (ack.isSuccess()) {
                            postInfo = new Gson().fromJson(jsonArray.getJSONObject(1).toString(),
                                    CompayPostDetails_model.class);


                            Title = postInfo.getPostInfo().getTitle();
                            Description = postInfo.getPostInfo().getDescription().replace("\uF061\\t*", "");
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
                            City= postInfo.getPostInfo().getCity();
                            Industry=postInfo.getPostInfo().getIndustry();

                            // Html.fromHtml collapses raw line breaks, so each newline is
                            // converted to a break tag first, for example "a\nb" becomes "a<br>b".
                            String desc = Description.replace("\n", "<br>");
                            jobDisTv.setText(Html.fromHtml(desc));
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
                            // Concatenating with an empty string yields a CharSequence, so a
                            // numeric count is shown as text rather than being taken by the
                            // setText overload that expects a resource id.
                            totalViewsTv.setText("" + postInfo.getPostInfo().getTotalViews());
                            totalApplicantTv.setText("" + postInfo.getPostInfo().getTotalApplicants());
                            jobStatusTv.setText(postInfo.getPostInfo().getJobStatus());

                            // Kept for the status dialog opened from btn_status.
                            listStatus = postInfo.getLstStatuses();

                        } else {
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        // Runs after every outcome, including parse errors: it clears the global
                        // reload flag and hides the progress bar.
                        if (Constance.RELOADED) {
                            Constance.RELOADED = false;
                        }
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // Guarded because getActivity returns null once the fragment is detached, and
                    // the resulting exception is only logged.
                    try {
                        showDialog(getActivity().getResources().getString(R.string.connectionError), true);
                    } catch (Exception e) {
                        Log.e("ERROR", "" + e);
                    }

                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }


    /**
     * Delivered on the main thread, so getDetails can touch views. It is triggered by saveStatus
     * after a successful change, and only while the fragment is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("changed")) {
            getDetails();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop keep the two calls paired for each
        // visible period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry the request code set in the status button's handler are handled
        // here.
        if (requestCode == Constance.JOB_STATUS) {
            // The JSON body is built by string concatenation. The token is quoted, while the
            // status value and post id are inserted unquoted as numbers, for example
            // ..."JobStatusID":3,"PostID":42.
            String info = "{\n" +
                    "\"AccessToken\":\"" + Constance.AccessToken + "\",\n" +
                    "\"JobStatusID\":" + UtilClass.getValueFromIntent(data) + ",\n" +
                    "\"PostID\":" + JOB_POST_ID + "\n" +
                    "}";

            // The label changes before the server confirms. A successful save then triggers a
            // reload that replaces it with the server's status, while a failed save leaves the
            // chosen text showing.
            jobStatusTv.setText(UtilClass.getTextFromIntent(data));
            saveStatus(info);
        }
    }

    void saveStatus(String info) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);

        try {
            // Sends the concatenated text as a UTF-8 JSON request body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);
            Call<ResponseBody> req = ai.request("api/Company/ChangeJobPostStatus", body);
            req.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);

                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1, getActivity().getResources().getString(R.string.success), true);
                            // Posting "changed" reaches onMessageEvent, which reloads the details
                            // so the counts and status match the server.
                            EventBus.getDefault().post(new MessageEvent("changed"));
                        } else {
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        // Hides the progress bar whether the response succeeded, failed or could
                        // not be parsed.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // getActivity is null once the fragment is detached; the dialog is then skipped.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                    showProgressBar(false, view);
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building and enqueuing the call. Errors inside the
            // callbacks are handled there.
            print_error("" + e);

        }
    }

}
