/*
 * Shows the applicant's job search results. Each search turns a SearchModel into JSON and posts it
 * to the job search endpoint; the model is built from the main activity's search field, static
 * paging values and the access token. On success the RecyclerView is filled with the returned
 * posts. A search runs once when the view is built and again whenever the activity fires the
 * refresh listener. Each successful search also fetches the applicant's profile, and an empty
 * image or video there shows a dialog that carries flags and profile IDs held in fields. Tapping a
 * post, or a pending POST_ID, opens a details screen chosen by whether the applicant already
 * applied.
 */
package garbedex.smartcareer.fragments.applicant;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.adapter.applicant.JobPostAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_addPersonal;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.ApplicantProfile_model;
import garbedex.smartcareer.model.Job_model;
import garbedex.smartcareer.model.SearchModel;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeApplicantFragment extends BaseFragment {

    private FirebaseAnalytics mFirebaseAnalytics;
    String keyword;
    DetailsFragment detailsFragment;
    private RecyclerView jobRecyclerView;
    private List<Job_model> jobArrayList;
    View view;
    /**
     * Static, so the page number is shared by every instance of this fragment and outlives a
     * recreated view; both the first search and each refresh send its current value.
     */
    public static int pageIndex = 1;
    private CircleImageView profileImageView;
    /**
     * Page count from the last successful search response; 0 until one arrives.
     */
    public int TotalPages = 0;
    TextView noResultSearch;
    /**
     * Set to true only by getProfile and read by showDialog, so a dialog shown before the profile
     * answers passes false for both.
     */
    boolean hasNoImage = false, hasNoVideo = false;
    /**
     * Each stays -1 until getProfile finds a non-null value for it; all three reach the dialog as
     * strings.
     */
    String GenderID = "-1", NationalityID = "-1", MaritalStatusID = "-1";


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a details screen.
        ApplicantMainActivity.barChange(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // The searches do not send this keyword; they read ApplicantMainActivity.searchEdt
            // instead.
            keyword = getArguments().getString("keyword");
            jobArrayList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_applicant, container, false);

        // A fresh list for each view built; getJob replaces it again once results arrive.
        jobArrayList = new ArrayList<>();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Job Post Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        ((ApplicantMainActivity) getActivity()).setFragmentRefreshListener(() -> {
            // Refresh handler kept by the activity. It empties the shown list and notifies the
            // adapter first, so old results vanish while the new search is in flight, then repeats
            // the init search with the current search text.
            jobArrayList.clear();
            if (jobRecyclerView.getAdapter() != null)
                jobRecyclerView.getAdapter().notifyDataSetChanged();
            SearchModel sm = new SearchModel();
            sm.setFilterTypeID(Constance.FILTER_TYPE_ID);
            sm.setKeyword(ApplicantMainActivity.searchEdt.getText().toString());
            sm.setPageIndex(pageIndex);
            sm.setPageSize(Constance.JOB_SEARCH_SIZE);
            sm.setAccessToken(Constance.AccessToken);
            getJob(sm);
        });

        // Shown before init starts the request; getJob's finally block or onFailure hides it.
        showProgressBar(true, view);

        init(view);

        return view;
    }

    void init(View view) {

        jobRecyclerView = view.findViewById(R.id.jobRecyclerView);
        profileImageView = view.findViewById(R.id.profileImageView);
        noResultSearch = view.findViewById(R.id.noResultSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        jobRecyclerView.setLayoutManager(layoutManager);

        // Same request as the refresh handler: filter type and page size from Constance, the
        // current search text, the static pageIndex and the access token.
        SearchModel sm = new SearchModel();
        sm.setFilterTypeID(Constance.FILTER_TYPE_ID);
        sm.setKeyword(ApplicantMainActivity.searchEdt.getText().toString());
        sm.setPageIndex(pageIndex);
        sm.setPageSize(Constance.JOB_SEARCH_SIZE);
        sm.setAccessToken(Constance.AccessToken);
        getJob(sm);

        // After a reload with a remembered job id, that post's details screen reopens at once,
        // always as DetailsFragment. The search already in flight is not waited for.
        if (Constance.RELOADED) {
            if (Constance.TEMPRORY_ID > 0) {
                Bundle b = new Bundle();
                b.putInt("ID", Constance.TEMPRORY_ID);
                openFragmentWithBundle(new DetailsFragment(), "details", b);
            }
        }

    }


    void getJob(SearchModel sm) {
        // Hidden at the start of each search; shown again only if this search returns an empty
        // list.
        noResultSearch.setVisibility(View.GONE);
        ApiInterface client = ServiceGenerator.createService(ApiInterface.class);
        String model = new Gson().toJson(sm);
        print_info(model);
        try {
            // The whole SearchModel goes as a UTF-8 JSON body; enqueue runs the call off the main
            // thread and reports back through the callbacks below.
            Call<ResponseBody> call = client.request("api/JobPost/Search", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), model));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // The body is read as a JSON array: element 0 is the ACK status, and
                        // element 1 holds lstJobPosts and TotalPages. A null body, bad JSON or a
                        // missing element throws into the catch, which only logs.
                        String result = response.body().string();
                        JSONArray arr = new JSONArray(result);
                        print_info(result);
                        ACK ack = new Gson().fromJson(arr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {

                            // Every successful search also refreshes the profile, which may show
                            // an add-image or add-video dialog.
                            getProfile();

                            Type listType = new TypeToken<ArrayList<Job_model>>() {
                            }.getType();
                            // The list is replaced here, not filled, so the adapter and the click
                            // lambda see the new list. The refresh listener's clear() empties the
                            // list being replaced and tells its adapter.
                            jobArrayList = new Gson().fromJson(arr.getJSONObject(1).getJSONArray("lstJobPosts").toString(), listType);
                            TotalPages = arr.getJSONObject(1).getInt("TotalPages");
                            // With no results no new adapter is set, and the no-result text
                            // appears instead.
                            if (jobArrayList.size() > 0) {
                                // The click handler reads jobArrayList by position at click time
                                // and records the id and logo in Constance. A post already applied
                                // to opens DetailsAppliedFragment and any other opens
                                // DetailsFragment; both get the id under the key ID.
                                JobPostAdapter adapter = new JobPostAdapter(getActivity(), jobArrayList, pos -> {
                                    Bundle b = new Bundle();
                                    b.putInt("ID", jobArrayList.get(pos).getId());

                                    // The clicked job's own logo is shown, and saved below.
                                    ApplicantMainActivity.loadImage(jobArrayList.get(pos).getCompanyLogo(), "CompanyLogo");

                                    // Stored so init can reopen this post after a reload.
                                    Constance.TEMPRORY_ID = jobArrayList.get(pos).getId();
                                    Constance.TEMPRORY_COMPANY_LOGO = jobArrayList.get(pos).getCompanyLogo();

                                    if (jobArrayList.get(pos).isIsAppliedToJobPost())
                                        openFragmentWithBundle(new DetailsAppliedFragment(), "details", b);
                                    else
                                        openFragmentWithBundle(new DetailsFragment(), "details", b);
                                });
                                jobRecyclerView.setAdapter(adapter);
                            } else {
                                noResultSearch.setVisibility(View.VISIBLE);
                            }

                            // A positive POST_ID opens that post's details as soon as the list
                            // loads. The logo and the applied check come from the matching job in
                            // getPos(); a post that is not among the results (or an empty list)
                            // opens the general details screen, which loads both itself.
                            if (Constance.POST_ID > 0) {
                                Bundle b = new Bundle();
                                b.putInt("ID", Constance.POST_ID);

                                int pos = getPos();

                                if (pos >= 0) {
                                    ApplicantMainActivity.loadImage(jobArrayList.get(pos).getCompanyLogo(), "CompanyLogo");
                                    Constance.TEMPRORY_COMPANY_LOGO = jobArrayList.get(pos).getCompanyLogo();
                                }
                                // Set even when no job matched, so a later reload reopens this
                                // post as well.
                                Constance.TEMPRORY_ID = Constance.POST_ID;

                                if (pos >= 0 && jobArrayList.get(pos).isIsAppliedToJobPost())
                                    openFragmentWithBundle(new DetailsAppliedFragment(), "details", b);
                                else
                                    openFragmentWithBundle(new DetailsFragment(), "details", b);
                            }

                        } else {
                            // A failed ACK shows the server's message through the same
                            // add-personal dialog, with whatever flags and IDs are stored at that
                            // moment.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error(e + "");
                    } finally {
                        // Hides the progress bar on success, on a failed ACK and on parse errors
                        // alike.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // The fragment may be detached when the callback arrives; showDialog checks
                    // again.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }

            });
        } catch (Exception x) {
            print_error(x + "");
        }

    }

    // Index of the job whose id matches Constance.POST_ID, or -1 if none does.
    public int getPos(){
        // Linear scan that returns the first match. Example: ids [12, 40, 7] with POST_ID 40 gives
        // 1, and POST_ID 5 gives -1.
        for (int i = 0 ;i < jobArrayList.size() ;i++){
            if (jobArrayList.get(i).getId() == Constance.POST_ID)
                return i;
        }
        return -1;
    }


    public void getProfile() {
        ApiInterface client = ServiceGenerator.createService(ApiInterface.class);
        try {
            // Sent as query parameters of a GET, unlike the JSON body of the search.
            Map<String, String> params = new HashMap<>();
            params.put("AccessToken", Constance.AccessToken);
            params.put("isArabic", Constance.IS_ARABIC);
            Call<ResponseBody> call = client.getRequest("api/Applicant/ApplicantProfile", params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body leaves result null; the JSONArray constructor then throws,
                        // and the catch logs it.
                        String result = null;
                        if (response.body() != null)
                            result = response.body().string();
                        JSONArray arr = new JSONArray(result);
                        ACK ack = new Gson().fromJson(arr.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            ApplicantProfile_model data = new Gson().fromJson(arr.getJSONObject(1).toString(), ApplicantProfile_model.class);
                            // TextUtils.isEmpty is true for null, so the second test only adds
                            // cases the first already covers. Any non-null value, even an empty
                            // one, replaces the -1 default.
                            if (data.getMainInfo().getGender() != null || !TextUtils.isEmpty(data.getMainInfo().getGender()))
                                GenderID = data.getMainInfo().getGender();
                            if (data.getMainInfo().getNationality() != null || !TextUtils.isEmpty(data.getMainInfo().getNationality()))
                                NationalityID = data.getMainInfo().getNationality();
                            if (data.getMainInfo().getMartialStatus() != null || !TextUtils.isEmpty(data.getMainInfo().getMartialStatus()))
                                MaritalStatusID = data.getMainInfo().getMartialStatus();
                            // TextUtils.isEmpty already covers null and empty, so it decides each
                            // test and the later checks never see a null. A missing image wins: it
                            // sets hasNoImage, also records a missing video, and asks for the
                            // image. Only with an image present does a missing video get its own
                            // prompt.
                            if (TextUtils.isEmpty(data.getMainInfo().getApplicantImage()) ||
                                    data.getMainInfo().getApplicantImage().equals("") ||
                                    data.getMainInfo().getApplicantImage().equals(null)) {
                                hasNoImage = true;
                                if (TextUtils.isEmpty(data.getMainInfo().getPersonalVideo()) ||
                                        data.getMainInfo().getPersonalVideo().equals("") ||
                                        data.getMainInfo().getPersonalVideo().equals(null)) {
                                    hasNoVideo = true;
                                }
                                // If the fragment is detached, getActivity() is null here; the
                                // exception is caught and logged, and the flags set above stay
                                // true.
                                showDialog(getActivity().getResources().getString(R.string.pleaseAddImage));
                            } else if (TextUtils.isEmpty(data.getMainInfo().getPersonalVideo()) ||
                                    data.getMainInfo().getPersonalVideo().equals("") ||
                                    data.getMainInfo().getPersonalVideo().equals(null)) {
                                hasNoVideo = true;
                                showDialog(getActivity().getResources().getString(R.string.pleaseAddVideo));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ERROR-GET_PROFILE", e + "");
                    }
                }

                // A failed profile request leaves the fields as they are and shows nothing.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }

            });

        } catch (Exception e) {
        }
    }

    @Override
    public void showDialog(String message) {
        // Overrides BaseFragment's dialog for every message shown from this fragment and adds the
        // profile flags and IDs as arguments. It does nothing when the fragment is detached.
        if (getActivity() != null) {
            Dialog_addPersonal dialog = new Dialog_addPersonal();
            Bundle b = new Bundle();
            b.putString("msg", message);
            b.putBoolean("noImage", hasNoImage);
            b.putBoolean("noVideo", hasNoVideo);
            b.putString("GenderID", GenderID);
            b.putString("NationalityID", NationalityID);
            b.putString("MaritalStatusID", MaritalStatusID);
            dialog.setArguments(b);
            dialog.show(getFragmentManager(), "dialog");
        }
    }


}
