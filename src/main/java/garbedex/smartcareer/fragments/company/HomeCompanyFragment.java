/*
 * Searches applicant CVs through api/Company/CvsSearch and lists them; a row click opens notes,
 * recommendation or profile screens depending on the click type. A search runs from init when the
 * view is created, and again whenever the host activity fires its refresh listener. Both paths
 * build a SearchCvsModel with the access token, the current text of CompanyMainActivity.searchEdt,
 * pageIndex and a page size of 1000. The reply is a JSON array: element 0 is an ACK status, and
 * element 1 holds lstCVs and totalOfPages.
 */
package garbedex.smartcareer.fragments.company;

import android.content.Context;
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
import garbedex.smartcareer.adapter.company.UsersAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.DetailsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.SearchCvsModel;
import garbedex.smartcareer.model.company.SearchCvs_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCompanyFragment extends BaseFragment {

    private RecyclerView usersRecyclerView;
    private CircleImageView profileImageView;
    /**
     * Static and shared by every instance of the class; it is copied into each request model, and
     * no method here changes it.
     */
    public static int pageIndex = 1;
    DetailsFragment detailsFragment;
    View view;
    String keyword;
    public int TotalPages = 0;
    TextView noResultSearch;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced by a new list on each successful reply; the click lambda reads this field when the
     * click happens.
     */
    private List<SearchCvs_model> cvsArrayList = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's save and cancel controls each time this screen returns to the
        // foreground.
        CompanyMainActivity.ShowSaveAndCanlce(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            cvsArrayList = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CompanyMainActivity.ShowSaveAndCanlce(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_company, container, false);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CV Search Activity");
        // Logs a select_content analytics event each time the view is built.
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        ((CompanyMainActivity) getActivity()).setFragmentRefreshListener(new CompanyMainActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                // Logged at error level on every refresh.
                Log.e("HERE ", "REFRESH");
                // This clear is cosmetic: a successful reply replaces the list object outright,
                // and an empty reply takes the previous adapter off the screen.
                cvsArrayList.clear();
                SearchCvsModel usersModel = new SearchCvsModel();
                usersModel.setAccessToken(Constance.AccessToken);
                usersModel.setKeyword(CompanyMainActivity.searchEdt.getText().toString());
                usersModel.setPageIndex(pageIndex);
                usersModel.setPageSize(1000);
                getCvs(usersModel);


            }

            @Override
            public void sendData() {

            }

        });
        // Shown before init sends the first search; both callbacks in getCvs hide it.
        showProgressBar(true, view);
        init(view);
        return view;
    }

    void init(View view) {
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        profileImageView = view.findViewById(R.id.profileImageView);
        noResultSearch = view.findViewById(R.id.noResultSearch);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(mLayoutManager);

        // The keyword comes from the activity's static searchEdt, so that view must already exist
        // when this fragment builds its view; otherwise getText throws.
        SearchCvsModel usersModel = new SearchCvsModel();
        usersModel.setAccessToken(Constance.AccessToken);
        usersModel.setKeyword(CompanyMainActivity.searchEdt.getText().toString());
        usersModel.setPageIndex(pageIndex);
        usersModel.setPageSize(1000);
        getCvs(usersModel);
    }

    void getCvs(SearchCvsModel usersModel) {
        // Clears the earlier empty-state text while the search is loading.
        noResultSearch.setVisibility(View.GONE);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // Gson turns the model into the request body, so its JSON keys come from SearchCvsModel's
        // fields or their annotations.
        final String json = new Gson().toJson(usersModel);
        print_info(json);
        Call<ResponseBody> call = null;
        try {
            call = apiInterface.request("api/Company/CvsSearch",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    print_info("" + response.code());
                    try {
                        // A non-2xx reply has a null body, so this throws; the catch logs it and
                        // the finally hides the spinner.
                        String res = response.body().string();
                        final JSONArray array = new JSONArray(res);
                        print_info(res);
                        Gson gson = new Gson();
                        final ACK data = gson.fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (data.isSuccess()) {
                            Type typeCvs = new TypeToken<ArrayList<SearchCvs_model>>() {
                            }.getType();
                            cvsArrayList = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstCVs").toString(), typeCvs);
                            TotalPages = array.getJSONObject(1).getInt("totalOfPages");
                            if (cvsArrayList.size() > 0) {
                                // The click type chooses the screen, and every case sends the
                                // applicant's user id as "ID". Type 1 opens AddNotesFragment
                                // ("notes") with "img" and "name". Type 2 opens
                                // RecommendedFragment ("recommend") with the same extras plus
                                // "from"="home". Any other type opens ApplicantProfileFragment
                                // ("viewCvs") with the id only. For example, type 2 on row 0 sends
                                // row 0's id, image, "First Last" and "home".
                                UsersAdapter usersAdapter = new UsersAdapter(getActivity(), cvsArrayList, (position, type) -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", cvsArrayList.get(position).getUserID());
                                    BaseFragment fragment = null;
                                    String tag = "";
                                    if (type == 1) {
                                        fragment = new AddNotesFragment();
                                        tag = "notes";
                                        bundle.putString("img", cvsArrayList.get(position).getApplicantImage());
                                        bundle.putString("name", cvsArrayList.get(position).getFirstName() + ' ' + cvsArrayList.get(position).getLastName());
                                    } else if (type == 2) {
                                        fragment = new RecommendedFragment();
                                        tag = "recommend";
                                        bundle.putString("img", cvsArrayList.get(position).getApplicantImage());
                                        bundle.putString("name", cvsArrayList.get(position).getFirstName() + ' ' + cvsArrayList.get(position).getLastName());
                                        bundle.putString("from", "home");

                                    } else {
                                        fragment = new ApplicantProfileFragment();
                                        tag = "viewCvs";
                                    }
                                    openFragmentWithBundle(fragment, tag, bundle);

                                });
                                usersRecyclerView.setAdapter(usersAdapter);
                            } else {
                                // Dropping the adapter removes results from an earlier search
                                // before "no results" is shown.
                                usersRecyclerView.setAdapter(null);
                                noResultSearch.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A server-reported failure shows its message, and the previous
                            // results stay on screen.
                            showDialog(data.getMessage(), true);
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {

                        // Hides the spinner whether parsing succeeded, the server refused or an
                        // exception was caught.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // A fragment detached before the failure arrives has no activity, so the
                    // dialog is skipped.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError), true);
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building or enqueueing the call itself.
            print_error("" + e);
        }
    }


}
