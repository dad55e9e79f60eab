/*
 * Lists a company user's saved applicant CVs and lets the user open notes, a recommendation, a
 * profile, or remove an entry. Creating the view logs an analytics event, shows a progress bar,
 * binds the views and calls getSaved. getSaved posts JSON to ViewSaveForLater and reads back an
 * array: element 0 is an acknowledgement, and element 1 holds lstCVs and totalOfPages. Each row
 * click is routed by its click type, either to another fragment or to a delete dialog.
 * onActivityResult with request code 1 calls sendDelete for the row stored in Position, and a
 * successful delete reloads the list through getSaved.
 */
package garbedex.smartcareer.fragments.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.adapter.company.UsersSavedAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_DeleteCv;
import garbedex.smartcareer.fragments.applicant.DetailsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.SavedCvs_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveForLaterFragment extends BaseFragment {

    View view;
    TextView noResultSearch;
    String keyword;
    private RecyclerView usersRecyclerView;
    private CircleImageView profileImageView;
    /**
     * Replaced with a new list on every successful load. The click lambda reads this field rather
     * than a captured copy, so it always indexes the latest list.
     */
    private List<SavedCvs_model> savedArrayList = new ArrayList<>();
    UsersSavedAdapter adapter;
    Activity activity;
    DetailsFragment detailsFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from totalOfPages on each successful load in getSaved.
     */
    public int TotalPages = 0;
    /**
     * Static, so every instance of this fragment shares one value, and getSaved sends it as
     * PageIndex.
     */
    public static int pageIndex = 1;

    public SaveForLaterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, as well as from onAttach, so returning to this fragment from
        // another one passes false again.
        CompanyMainActivity.ShowSaveAndCanlce(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keyword is read only when arguments were supplied.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            savedArrayList = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CompanyMainActivity.ShowSaveAndCanlce(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_save_for_later, container, false);
        activity = getActivity();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "save for later Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Shown before init because init starts the request. The callbacks hide it again, in the
        // finally block or in onFailure.
        showProgressBar(true, view);

        init(view);
        return view;
    }

    void init(View view) {
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        profileImageView = view.findViewById(R.id.profileImageView);
        noResultSearch = view.findViewById(R.id.noResultSearch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(layoutManager);

        // Called only after noResultSearch and the RecyclerView are bound, because getSaved
        // touches noResultSearch straight away.
        getSaved();
    }

    void getSaved() {
        noResultSearch.setVisibility(View.GONE);

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        // Built by concatenation. With token abc and pageIndex 1 the body is
        // {"AccessToken":"abc","PageIndex":1,"PageSize":1000}. With a page size of 1000, one page
        // can hold up to 1000 saved CVs.
        String json = "{\n" +
                "\"AccessToken\":\"" + Constance.AccessToken + "\",\n" +
                "\"PageIndex\":" + pageIndex + ",\n" +
                "\"PageSize\":1000\n" +
                "}";

        print_info(json);

        try {
            Call<ResponseBody> call = apiService.request("api/Company/ViewSaveForLater",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    print_info("" + response.code());
                    try {
                        // A missing body or malformed JSON throws here. The catch below logs it,
                        // and finally still hides the progress bar.
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);

                        // Only element 0 is checked for success. The data is read from element 1
                        // only when the acknowledgement succeeds.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {

                            Type type = new TypeToken<ArrayList<SavedCvs_model>>() {
                            }.getType();
                            savedArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstCVs").toString(), type);
                            TotalPages = jsonArray.getJSONObject(1).getInt("totalOfPages");
                            // An empty result shows the no-result text and leaves the
                            // RecyclerView's current adapter in place.
                            if (savedArrayList.size() > 0) {
                                // Every click gets a bundle with the row's user ID. Type 1 opens
                                // notes, type 2 opens a recommendation with name, image and
                                // from=saved, and type 3 opens the profile. Any other type opens
                                // the delete dialog.
                                adapter = new UsersSavedAdapter(getActivity(), savedArrayList, (pos, clickType) -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", savedArrayList.get(pos).getUserID());

                                    if (clickType == 1) {
                                        openFragmentWithBundle(new AddNotesFragment(), "notes", bundle);
                                    } else if (clickType == 2) {
                                        RecommendedFragment recommendedFragment = new RecommendedFragment();
                                        bundle.putString("name", savedArrayList.get(pos).getName());
                                        bundle.putString("img", savedArrayList.get(pos).getApplicantImage());
                                        bundle.putString("from", "saved");

                                        openFragmentWithBundle(recommendedFragment, "recommend", bundle);
                                    } else if (clickType == 3) {

                                        openFragmentWithBundle(new ApplicantProfileFragment(), "viewCvs", bundle);

                                    } else {
                                        CallDialog(pos);
                                    }
                                });
                                // A new adapter is attached on every load, so a reload after a
                                // delete fully replaces the rows.
                                usersRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else
                                noResultSearch.setVisibility(View.VISIBLE);

                        } else {
                            // On a failed acknowledgement the server's message is shown and the
                            // list is left unchanged.
                            showDialog(ack.getMessage(), true);
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // getActivity() is null if the fragment detached before the callback ran; the
                    // dialog is then skipped.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError), true);
                }
            });
        } catch (Exception ex) {
            print_error("" + ex);
        }
    }

    /**
     * Row index of the pending delete. CallDialog writes it, and onActivityResult reads it.
     */
    int Position = 0;

    void CallDialog(int Pos) {
        Position = Pos;
        Dialog_DeleteCv dialog = new Dialog_DeleteCv();
        // Request code 1 must match the check in onActivityResult, or the delete never runs.
        dialog.setTargetFragment(SaveForLaterFragment.this, 1);
        dialog.show(getFragmentManager(), "spinnerDialog");
    }

    void sendDelete(int userID) {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        String json = "{\n" +
                "\"AccessToken\":\"" + Constance.AccessToken + "\",\n" +
                "\"UserID\":" + userID + "\n" +
                "}";
        try {
            Call<ResponseBody> call = apiService.request("api/Company/RemoveFromSaveForLater",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        Log.e("response : ", res);

                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {
                            Log.e("res", res);
                            {
                                // The list is cleared and the adapter notified so the rows
                                // disappear at once. getSaved then rebuilds the list from the
                                // server, and an empty result shows noResultSearch.
                                savedArrayList.clear();
                                adapter.notifyDataSetChanged();
                                getSaved();
                                // If the fragment has detached, getActivity() is null. The
                                // exception is caught and logged, and the progress bar is still
                                // hidden in finally.
                                showDialogSucess(getActivity().getResources().getString(R.string.deleteSuccess), 1, getActivity().getResources().getString(R.string.success), true);
                                Log.e("", "cannot change tab its null...");
                            }
                        } else {
                            // Uses the showDialog overload without the second argument, unlike
                            // getSaved.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                    // On a network failure the progress bar is hidden whether or not the dialog
                    // could be shown.
                    showProgressBar(false, view);
                }
            });
        } catch (Exception ex) {
            print_error("" + ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // resultCode and data are ignored, so any result with request code 1 removes the entry
            // at Position. The index is valid only if savedArrayList has not been reloaded since
            // the dialog opened.
            sendDelete(savedArrayList.get(Position).getUserID());
        }
    }


}
