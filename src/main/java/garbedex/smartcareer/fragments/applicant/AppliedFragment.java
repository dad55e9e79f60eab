/*
 * Lists the job posts the signed-in applicant has already applied to, and opens the details of a
 * tapped post. onCreateView logs an analytics event, registers a refresh callback with
 * ApplicantMainActivity, shows the progress bar and calls init. init binds the views and starts
 * getJob. getJob sends the AccessToken and language flag and reads back a JSON array whose first
 * item is an ACK and whose second is the list. It then fills the RecyclerView, shows the no-result
 * text or shows the server message. Tapping a row stores its post ID in Constance.TEMPRORY_ID,
 * which init uses to reopen that details screen after a reload.
 */
package garbedex.smartcareer.fragments.applicant;

import android.os.Bundle;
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
import garbedex.smartcareer.adapter.applicant.AppliedListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.AppliedList_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppliedFragment extends BaseFragment  {
    private RecyclerView jobRecyclerView;
    private CircleImageView profileImageView;
    /**
     * Replaced by the parsed list on each successful response; the row click handler reads this
     * field when the click happens, not a copy taken earlier.
     */
    private List<AppliedList_model> jobArrayList;
    TextView noResultSearch;
    TextView textView17;
    View view;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static int pageIndex = 1;
    public int TotalPages = 0;
    DetailsFragment detailsFragment;
    String keyword;
    public AppliedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the list is only created when arguments exist; onCreateView creates it again
        // unconditionally.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            jobArrayList = new ArrayList<>();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_applicant, container, false);
        // Created before the refresh callback is registered, so the callback's clear always has a
        // list to work on.
        jobArrayList = new ArrayList<>();
        // For firebase analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Job Post Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        ((ApplicantMainActivity) getActivity()).setFragmentRefreshListener(() -> {
            jobArrayList.clear();//clear old array contents
            // The adapter stays null until a load has returned a non-empty list.
            if (jobRecyclerView.getAdapter() != null)
                jobRecyclerView.getAdapter().notifyDataSetChanged();
            getJob();//call to fill jobArrayList
        });

        // Shown before init starts the request; each callback path in getJob hides it again.
        showProgressBar(true, view);
        init(view);
        return view;
    }
    void init(View view) {
        jobRecyclerView=view.findViewById(R.id.jobRecyclerView);
        profileImageView=view.findViewById(R.id.profileImageView);
        noResultSearch = view.findViewById(R.id.noResultSearch);
        textView17 = view.findViewById(R.id.textView17);
        textView17.setText(getActivity().getResources().getString(R.string.appliedList));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        jobRecyclerView.setLayoutManager(layoutManager);
        getJob();
        // After a reload, reopens the applied details of the post remembered in TEMPRORY_ID; the
        // flag is cleared by DetailsAppliedFragment once its request finishes.
        if (Constance.RELOADED && Constance.TEMPRORY_ID > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("ID", Constance.TEMPRORY_ID);
            openFragmentWithBundle(new DetailsAppliedFragment(), "appliedDetails", bundle);
        }
    }
    void getJob(){
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("AccessToken", Constance.AccessToken);
            params.put("isArabic", Constance.IS_ARABIC);
            Call<ResponseBody> call = apiInterface.getRequest("api/Applicant/GetJobPostsAlreadyApplied",params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit leaves body() null for non-2xx replies; the resulting
                        // NullPointerException lands in the catch below, so only a log line is
                        // written before the progress bar is hidden.
                        String result = response.body().string();
                        JSONArray jsonArray = new JSONArray(result);
                        BaseFragment.print_info(result);
                        // The expected shape is [{ack fields}, [post, post, ...]]: index 0 is read
                        // as ACK and index 1 as the list of applied posts.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            Type listType = new TypeToken<ArrayList<AppliedList_model>>() {}.getType();
                            // This assignment swaps in a new list object, so the adapter and click
                            // handler use this list; the refresh listener clears the shown one and
                            // tells its adapter.
                            jobArrayList = new Gson().fromJson(jsonArray.getJSONArray(1).toString(), listType);
                            if (jobArrayList.size() > 0) {
                                AppliedListAdapter mAdapter = new AppliedListAdapter(getActivity(), jobArrayList, position -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", jobArrayList.get(position).getPostID());
                                    // Remembered so that init can reopen this post's details when
                                    // Constance.RELOADED is set.
                                    Constance.TEMPRORY_ID = jobArrayList.get(position).getPostID();
                                    openFragmentWithBundle(new DetailsAppliedFragment(), "appliedDetails", bundle);
                                });
                                jobRecyclerView.setAdapter(mAdapter);
                            }else {
                                // An empty list shows the no-result text and leaves any adapter
                                // already set on the RecyclerView in place.
                                noResultSearch.setVisibility(View.VISIBLE);
                            }
                        }else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        BaseFragment.print_error(e+"");
                    } finally {
                        // Runs after a filled list, an empty list, an ACK error message or a parse
                        // exception alike.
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
            // Catches failures while building or enqueueing the call, not those raised inside the
            // callbacks.
            BaseFragment.print_error(e+"");
        }
    }
}
