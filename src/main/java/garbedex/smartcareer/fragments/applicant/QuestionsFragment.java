/*
 * Lists the questions of a job post and lets the applicant apply once every question has an answer
 * file. onCreate reads the job ID, and init wires the apply and cancel buttons. init then builds
 * the JSON body of job ID and access token and fetches the questions with getQuestions. The apply
 * button checks checkAnswers and then sends the same body to the apply endpoint through applied.
 * On success, applied tells DetailsFragment, shows a success dialog and pops back. The list, view,
 * activity, job ID and body are static and shared with the static refresh and getQuestions.
 */
package garbedex.smartcareer.fragments.applicant;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import garbedex.smartcareer.adapter.applicant.QuastionListAdapter;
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

public class QuestionsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These static fields are overwritten by each new instance, so the static methods act on the
     * latest one.
     */
    static RecyclerView questionsRecyclerView;
    static Activity activity;
    static List<QuastionModel> quastionList;
    static int jobID;

    static String Json;
    static View view;

    /**
     * These button fields are per instance; they are set in init and used only to register this
     * fragment as their click listener.
     */
    RelativeLayout btn_apply;
    RelativeLayout btn_cancle;


    public static QuestionsFragment newInstance() {
        return new QuestionsFragment();
    }


    /**
     * refresh rebuilds the same body as init, clears the loaded list and fetches it again. It
     * needs a list from an earlier successful load.
     */
    public static void refresh() {
        Json = "";
        Json += "{";
        Json += "JobPostID:" + jobID + ",";
        Json += "AccessToken:" + "\"" + Constance.AccessToken + "\"";
        Json += "}";

        quastionList.clear();

        getQuestions(Json);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicantMainActivity.showBtnShare(false);

        // The fragment must be created with arguments; a missing "ID" key gives job ID 0.
        jobID = this.getArguments().getInt("ID");
        activity = getActivity();
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_questions, container, false);

        init(view);


        return view;
    }


    void init(View view) {
        questionsRecyclerView = view.findViewById(R.id.questionsRecyclerView);
        btn_apply = view.findViewById(R.id.btn_apply);
        btn_cancle = view.findViewById(R.id.btn_cancle);

        btn_apply.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        questionsRecyclerView.setLayoutManager(layoutManager);

        // With jobID 7 the body reads {JobPostID:7,AccessToken:"<token>"}. The same string is
        // later sent by applied.
        Json = "";
        Json += "{";
        Json += "JobPostID:" + jobID + ",";
        Json += "AccessToken:" + "\"" + Constance.AccessToken + "\"";
        Json += "}";

        // Questions of an earlier screen must not count for this post until its own list loads.
        quastionList = null;
        getQuestions(Json);



        // The fragment tagged "details", if present, gets its test() call after the question
        // request is enqueued.
        DetailsFragment detailsFragment = (DetailsFragment) getFragmentManager().findFragmentByTag("details");
        if (detailsFragment != null) {
            detailsFragment.test();
        }


    }


    /**
     * This relies on the static activity and questionsRecyclerView set in onCreate and init. The
     * reply is an array whose element 0 is the ACK.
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

                            // The new list replaces the static field that checkAnswers reads, so
                            // the apply check only passes after this assignment.
                            quastionList = new Gson().
                                    fromJson(jsonArray.getJSONObject(1).getJSONArray("lstQuestions").toString(), listType);


                            // The adapter receives this same list object, so answers recorded into
                            // its items are what checkAnswers later sees.
                            QuastionListAdapter quastionListAdapter = new QuastionListAdapter(questionsRecyclerView, quastionList, activity, activity);
                            questionsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            questionsRecyclerView.setAdapter(quastionListAdapter);
                            quastionListAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        Log.e("ERROR", "" + e);
                        //if there is an error creating the JSONObject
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
     * applied posts the job-post body to the apply endpoint. Only a successful ACK changes the
     * screen; a failed ACK, a parse error or a network failure shows nothing.
     */
    void applied(String Json) {

        ///invoking the api method
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {

            apiInterface.request("api/JobPost/ApplyToJobPost", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Json)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String responseString = response.body().string();
                        JSONArray jsonArray = new JSONArray(responseString);
                        Log.e("E", responseString);


                        ACK data = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);

                        if (data.isSuccess()) {

                            // DetailsFragment is updated through its static AppliedExt before the
                            // dialog opens and this fragment is popped.
                            DetailsFragment.AppliedExt();
                            // The success dialog gets the applied-success text, the flag 1 and the
                            // success title.
                            showDialogSucess(getActivity().getResources().getString(R.string.appliedSuccess), 1, getActivity().getResources().getString(R.string.success));
                            if (getActivity().getSupportFragmentManager() != null) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            // The share button hidden in onCreate is shown again after leaving
                            // this screen.
                            ApplicantMainActivity.showBtnShare(true);
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", "" + e);
                        //if there is an error creating the JSONObject
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });


        } catch (Exception e) {
        }


    }


    @Override
    public void onClick(View view) {


        // Clicks arrive only from the two buttons registered in init, and they are told apart by
        // view ID.
        switch (view.getId()) {
            case R.id.btn_apply:

                // Apply is sent only when every question has a FileID; before the list loads it is
                // null, and the check then fails.
                if (checkAnswers()) {
                    applied(Json);
                }else {
                    showDialog(getActivity().getResources().getString(R.string.please_answers));

                }

                break;
            // Cancel shows the share button again and pops this fragment without sending anything.
            case R.id.btn_cancle:
                ApplicantMainActivity.showBtnShare(true);
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }



    }


    public boolean checkAnswers() {
        // A null list, before any questions have loaded, counts as unanswered.
        boolean flage = quastionList != null;

        if (quastionList != null) {
            for (int i = 0; i < quastionList.size(); i++) {


                // A FileID counts as missing when it is null or the literal text "null". For
                // FileIDs "12", "null", "5", the scan stops at index 1 and returns false.
                if (quastionList.get(i).getFileID() == null || quastionList.get(i).getFileID().equals("null")) {
                    flage = false;
                    break;
                }

            }
        }


        return flage;

    }


}
