/*
 * Loads the questions of a job post the applicant has already applied to and lists them through
 * QuastionAppliedListAdapter. The job ID comes from the fragment arguments in onCreate. init
 * builds a small JSON body from it and the access token, then getQuestions posts that body. A
 * successful reply supplies the question list and a new adapter. All state is static, so the
 * static refresh and getQuestions work on whichever instance set the fields last. checkAnswers
 * reports whether every loaded question has a FileID.
 */
package garbedex.smartcareer.fragments.applicant;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.adapter.applicant.QuastionAppliedListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.QuastionModel;
import garbedex.smartcareer.utill.Constance;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsAppliedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These static fields are shared by every instance and by the static methods, so the most
     * recently created fragment's view, activity and job ID are the ones used.
     */
    static RecyclerView questionsRecyclerView;
    static Activity activity;
    static List<QuastionModel> quastionList;
    static int jobID;

    static String Json;
    static View view;


    public static QuestionsAppliedFragment newInstance() {
        return new QuestionsAppliedFragment();
    }


    /**
     * refresh needs a list from an earlier successful load, because it clears quastionList before
     * requesting the questions again.
     */
    public static void refresh() {
        // The body is built by string concatenation. With jobID 42 it reads
        // {JobPostID:42,AccessToken:"<token>"}: the keys are unquoted and only the token is
        // quoted.
        Json = "";
        Json += "{";
        Json += "JobPostID:" + jobID + ",";
        Json += "AccessToken:" + "\"" + Constance.AccessToken + "\"";
        Json += "}";

        // This clears the list the current adapter was built on. A later successful reply then
        // installs a new list and a new adapter.
        quastionList.clear();

        getQuestions(Json);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicantMainActivity.showBtnShare(false);

        // The arguments bundle must be set. A missing "ID" key yields 0.
        jobID = this.getArguments().getInt("ID");
        activity = getActivity();
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_questions_applied, container, false);

        init(view);


        return view;
    }


    void init(View view) {
        questionsRecyclerView = view.findViewById(R.id.questionsRecyclerView);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        questionsRecyclerView.setLayoutManager(layoutManager);

        Json = "";
        Json += "{";
        Json += "JobPostID:" + jobID + ",";
        Json += "AccessToken:" + "\"" + Constance.AccessToken + "\"";
        Json += "}";

        // The request is only enqueued here; the list and adapter are filled in later, on the
        // callback.
        getQuestions(Json);


        // Once the request is enqueued, the fragment tagged "details", if present, gets its test()
        // call.
        DetailsAppliedFragment detailsAppliedFragment = (DetailsAppliedFragment) getFragmentManager().findFragmentByTag("details");
        if (detailsAppliedFragment != null) {
            detailsAppliedFragment.test();
        }


    }


    /**
     * getQuestions uses the static activity and questionsRecyclerView fields, so onCreate and init
     * must have run first.
     */
    static void getQuestions(String Json) {

        ///invoking the api method
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {

            apiInterface.request("api/JobPost/GetJobPostQuestions", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Json)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String responseString = response.body().string();
                        JSONArray jsonArray = new JSONArray(responseString);
                        Log.e("E", responseString);


                        ACK data = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);

                        if (data.isSuccess()) {


                            Type listType = new TypeToken<ArrayList<QuastionModel>>() {
                            }.getType();

                            // The questions come from the "lstQuestions" array inside the object
                            // at element 1; element 0 is the ACK.
                            quastionList = new Gson().
                                    fromJson(jsonArray.getJSONObject(1).getJSONArray("lstQuestions").toString(), listType);


                            // The activity is passed twice to the adapter constructor, filling two
                            // of its parameters.
                            QuastionAppliedListAdapter quastionListAdapter = new QuastionAppliedListAdapter(questionsRecyclerView, quastionList, activity, activity);
                            questionsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            questionsRecyclerView.setAdapter(quastionListAdapter);
                            quastionListAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        Log.e("ERROR", "" + e);
                        //if there is an error creating the JSONObject
                    }

                }

                // A network failure leaves the previous list, or an empty view, with no message.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {


                }
            });


        } catch (Exception e) {
        }


    }


    @Override
    public void onClick(View view) {

        int id = view.getId();


        // Cancel shows the share button again, then pops this fragment off the back stack.
        if (id == R.id.btn_cancle) {
            ApplicantMainActivity.showBtnShare(true);
            getActivity().getSupportFragmentManager().popBackStack();
        }


    }


    /**
     * Scans the questions in order and returns false at the first one whose FileID is null. An
     * empty list returns true.
     */
    public boolean checkAnswers() {
        boolean flage = true;

        for (int i = 0; i < quastionList.size(); i++) {


            if (quastionList.get(i).getFileID() == null) {
                flage = false;
                break;
            }

        }
        return flage;

    }

}
