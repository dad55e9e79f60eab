/*
 * Lists the company's own job posts, fetched as one page of up to 1000 entries from
 * api/Company/GetCompanyJobPosts, and opens a post's details screen when a row is clicked. The
 * fetch runs from init when the view is created. It runs again when the host activity fires its
 * refresh listener, or when an EventBus MessageEvent with text "changed" arrives between onStart
 * and onStop. The reply is a JSON array: element 0 is an ACK status, and element 1 holds lstPosts
 * and totalOfPages. onResume and a back-stack listener switch the activity's add-post control on
 * and off.
 */
package garbedex.smartcareer.fragments.company;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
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
import garbedex.smartcareer.adapter.company.PostsAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.DetailsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.CompanyPost_model;
import garbedex.smartcareer.play_record_video.PlayStreamVideoPersonalVideo;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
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

public class CompanyPostFragment extends BaseFragment {

    private RecyclerView postsRecyclerView;
    private CircleImageView profileImageView;
    /**
     * Static, so every instance of the class shares it; it is sent as PageIndex on each request,
     * and no method here changes it, so each fetch asks for page 1.
     */
    public static int pageIndex = 1;
    DetailsFragment detailsFragment;
    View view;
    String keyword;
    /**
     * Overwritten from totalOfPages on every successful reply.
     */
    public int TotalPages = 0;
    TextView noResultSearch;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced by a new list on each successful reply; the row-click handler reads this field when
     * the click happens, so it indexes the list assigned last.
     */
    private List<CompanyPost_model> postsArrayList = new ArrayList<>();
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that onCreateView
     * added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started and it is registered once per start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, which getPosts needs because it touches views;
     * any message other than "changed" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("changed")) {
            getPosts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CompanyMainActivity.ShowSaveAndCanlce(false);
        // The add-post control is shown on resume only when PlayStreamVideoPersonalVideo.active is
        // false; otherwise it keeps its current state.
        if (PlayStreamVideoPersonalVideo.active == false) {
            CompanyMainActivity.showAddPost(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            postsArrayList = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CompanyMainActivity.ShowSaveAndCanlce(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_post, container, false);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Company Post Activity");
        // Logs a select_content analytics event with this screen's item name each time the view is
        // built.
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        ((CompanyMainActivity) getActivity()).setFragmentRefreshListener(new CompanyMainActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                getPosts();
            }

            @Override
            public void sendData() {

            }

        });
        // The progress bar is shown before init starts the fetch; both callbacks below hide it
        // again.
        showProgressBar(true, view);
        init(view);
        // A listener is added on every onCreateView and removed in onDestroyView, so returning to
        // this fragment keeps one. isAdded guards it from calling getActivity on null.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener = () -> {
            if (isAdded() == true) {
                // With more than one back-stack entry the add-post control is hidden; with zero or
                // one it is shown.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    CompanyMainActivity.showAddPost(false);
                } else {
                    CompanyMainActivity.showAddPost(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    void init(View view) {
        postsRecyclerView = view.findViewById(R.id.postsRecyclerView);
        profileImageView = view.findViewById(R.id.profileImageView);
        noResultSearch = view.findViewById(R.id.noResultSearch);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        postsRecyclerView.setLayoutManager(mLayoutManager);
        // Runs last because getPosts uses noResultSearch and the recycler view, which must already
        // be found and set up.
        getPosts();
    }

    void getPosts() {
        // Hides any earlier "no results" text while the new request is in flight.
        noResultSearch.setVisibility(View.GONE);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // The body is built by string concatenation. The token is placed inside quotes, while
        // IsArabic and PageIndex are inserted bare. With pageIndex 1 the body ends in
        // "PageIndex":1,"PageSize":1000, so one page returns up to 1000 posts.
        String json = "{\n" +
                "\"AccessToken\":\"" + Constance.AccessToken + "\",\n" +
                "\"IsArabic\":" + Constance.IS_ARABIC + ",\n" +
                "\"PageIndex\":" + pageIndex + ",\n" +
                "\"PageSize\":" + 1000 + "\n" +
                "}";
        print_info(json);
        Call<ResponseBody> call = null;
        try {
            call = apiInterface.request("api/Company/GetCompanyJobPosts",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));

            // enqueue returns at once; Retrofit on Android runs these callbacks on the main
            // thread, so they can update views.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    print_info("" + response.code());
                    try {
                        // body() is null for a non-2xx reply, so string() throws; the catch below
                        // logs it and the finally still hides the progress bar.
                        String res = response.body().string();
                        final JSONArray array = new JSONArray(res);
                        print_info(res);
                        Gson gson = new Gson();
                        // Element 0 is the status object; the posts and page count are read from
                        // element 1 only when it reports success.
                        final ACK data = gson.fromJson(array.getJSONObject(0).toString(), ACK.class);
                        if (data.isSuccess()) {
                            Type typePosts = new TypeToken<ArrayList<CompanyPost_model>>() {
                            }.getType();
                            postsArrayList = new Gson().fromJson(array.getJSONObject(1).getJSONArray("lstPosts").toString(), typePosts);
                            TotalPages = array.getJSONObject(1).getInt("totalOfPages");
                            if (postsArrayList.size() > 0) {
                                // Each non-empty reply gets a fresh adapter. The click lambda
                                // ignores the action code and passes the clicked post's id as
                                // "job_ID" to CompanyPostDetailsFragment under tag "postDetails".
                                PostsAdapter postsAdapter = new PostsAdapter(getActivity(), postsArrayList, (position, action) -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("job_ID", postsArrayList.get(position).getId());
                                    openFragmentWithBundle(new CompanyPostDetailsFragment(), "postDetails", bundle);
                                });
                                postsRecyclerView.setAdapter(postsAdapter);
                            } else {
                                // Removing the adapter clears posts shown by an earlier fetch
                                // before the empty-state text appears.
                                postsRecyclerView.setAdapter(null);
                                noResultSearch.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A server-reported failure shows its message and leaves the current
                            // list on screen.
                            showDialog(data.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {

                        // Runs on success, on server failure and on a parse error, so the spinner
                        // never stays up after a reply.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    // getActivity() is null if the fragment was detached before the call failed;
                    // the dialog is then skipped.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError), true);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while creating or enqueueing the call, before any callback
            // can run.
            print_error("" + e);
        }
    }


}
