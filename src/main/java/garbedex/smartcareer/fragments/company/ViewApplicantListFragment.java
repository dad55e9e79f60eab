/*
 * Loads the applicants of one job post and shows them in five collapsible groups: total,
 * potentials, accepted, ignored and pending. onCreate reads the post ID from the arguments, and
 * onCreateView inflates the layout and calls init. init wires the views, sets placeholder lists
 * and click listeners, then starts the request. The asynchronous response fills the header counts,
 * replaces the five list fields with parsed lists and attaches one adapter per list. A header tap
 * opens or closes its own group through changeColor and then closes every other visible group.
 */
package garbedex.smartcareer.fragments.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.company.ListApplicantAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.GetApplicant_model;
import garbedex.smartcareer.utill.Constance;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick serves all five group headers by switching on the clicked view's ID, so this
 * fragment registers itself as their listener.
 */
public class ViewApplicantListFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout, kept in a field so the network callbacks can pass it to
     * showProgressBar long after onCreateView has returned.
     */
    View view;
    private RelativeLayout totalRl;
    private TextView totalNumTv;
    private RelativeLayout potentialRl;
    private TextView potentialNumTv;
    private RelativeLayout acceptedRl;
    private TextView acceptedNumTv;
    private RelativeLayout ignoredRl;
    private TextView ignoredNumTv;
    private RelativeLayout pendingRl;
    private TextView pendingNumTv;
    private RecyclerView totalRecyclerView;
    private RecyclerView potentialsRecyclerView;
    private RecyclerView acceptedRecyclerView;
    private RecyclerView ignoredRecyclerView;
    private RecyclerView pendingRecyclerView;
    private ImageView totalNumArrow;
    private ImageView potentialsArrow;
    private ImageView acceptedArrow;
    private ImageView ignoredArrow;
    private ImageView pendingArrow;
    private TextView totalTv;
    private TextView potentialTv;
    private TextView acceptedTv;
    private TextView ignoredTv;
    private TextView pendingTv;
    private TextView jobTitleTv;
    /**
     * Post ID sent as the PostID request parameter and placed in the questions bundle; it stays 0
     * when the fragment gets no arguments.
     */
    int JOB_POST_ID;

    /**
     * These five lists back the adapters and the size checks in onClick. init gives each an empty
     * list, so a header tapped before the response arrives sees size 0 and shows the no-data
     * message instead of throwing.
     */
    List<GetApplicant_model.LstTotalBean> acceptedArrayList;
    List<GetApplicant_model.LstTotalBean> ignoredArrayList;
    List<GetApplicant_model.LstTotalBean> pendingArrayList;
    List<GetApplicant_model.LstTotalBean> potentialArrayList;
    List<GetApplicant_model.LstTotalBean> totalApplicantArrayList;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments JOB_POST_ID keeps its default 0, and Bundle.getInt also yields 0 when
        // "post_ID" is absent.
        if (getArguments() != null)
            JOB_POST_ID = getArguments().getInt("post_ID");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_view_aplicant_list, container, false);
        // init both binds the views and starts the request, so every field the callbacks touch is
        // set before the view is returned.
        init(view);
        return view;
    }

    /**
     * Steps run in order: find views, set layout managers, seed empty lists, register listeners,
     * and only then fire the request that writes into those views.
     */
    void init(View view) {
        jobTitleTv = view.findViewById(R.id.jobTitleTv);
        totalRl = view.findViewById(R.id.totalRl);
        totalNumTv = view.findViewById(R.id.totalNumTv);
        potentialRl = view.findViewById(R.id.potentialRl);
        potentialNumTv = view.findViewById(R.id.potentialNumTv);
        acceptedRl = view.findViewById(R.id.acceptedRl);
        acceptedNumTv = view.findViewById(R.id.acceptedNumTv);
        ignoredRl = view.findViewById(R.id.ignoredRl);
        ignoredNumTv = view.findViewById(R.id.ignoredNumTv);
        pendingRl = view.findViewById(R.id.pendingRl);
        pendingNumTv = view.findViewById(R.id.pendingNumTv);
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView);
        potentialsRecyclerView = view.findViewById(R.id.potentialsRecyclerView);
        acceptedRecyclerView = view.findViewById(R.id.acceptedRecyclerView);
        ignoredRecyclerView = view.findViewById(R.id.ignoredRecyclerView);
        pendingRecyclerView = view.findViewById(R.id.pendingRecyclerView);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two RecyclerViews at once.
        LinearLayoutManager totalLM = new LinearLayoutManager(getActivity());
        LinearLayoutManager potentialsLM = new LinearLayoutManager(getActivity());
        LinearLayoutManager acceptedLM = new LinearLayoutManager(getActivity());
        LinearLayoutManager ignoredLM = new LinearLayoutManager(getActivity());
        LinearLayoutManager pendingLM = new LinearLayoutManager(getActivity());
        totalRecyclerView.setLayoutManager(totalLM);
        potentialsRecyclerView.setLayoutManager(potentialsLM);
        acceptedRecyclerView.setLayoutManager(acceptedLM);
        ignoredRecyclerView.setLayoutManager(ignoredLM);
        pendingRecyclerView.setLayoutManager(pendingLM);
        totalNumArrow = view.findViewById(R.id.totalNumArrow);
        potentialsArrow = view.findViewById(R.id.potentialsArrow);
        acceptedArrow = view.findViewById(R.id.acceptedArrow);
        ignoredArrow = view.findViewById(R.id.ignoredArrow);
        pendingArrow = view.findViewById(R.id.pendingArrow);
        totalTv = view.findViewById(R.id.totalTv);
        potentialTv = view.findViewById(R.id.potentialTv);
        acceptedTv = view.findViewById(R.id.acceptedTv);
        ignoredTv = view.findViewById(R.id.ignoredTv);
        pendingTv = view.findViewById(R.id.pendingTv);

        // Empty placeholders until the response replaces them, so the onClick size checks never
        // meet a null list.
        acceptedArrayList = new ArrayList<>();
        totalApplicantArrayList = new ArrayList<>();
        ignoredArrayList = new ArrayList<>();
        pendingArrayList = new ArrayList<>();
        potentialArrayList = new ArrayList<>();

        // All five headers route to onClick, which tells them apart by view ID.
        totalRl.setOnClickListener(this);
        potentialRl.setOnClickListener(this);
        acceptedRl.setOnClickListener(this);
        ignoredRl.setOnClickListener(this);
        pendingRl.setOnClickListener(this);

        // Called last so the response can safely touch every field set above.
        getJobPostApplicant();
    }

    /**
     * Sends the post ID, gets back a two-element JSON array, and on success populates counts,
     * lists and adapters. enqueue returns at once; Retrofit on Android delivers onResponse and
     * onFailure on the main thread, which lets them update views directly.
     */
    void getJobPostApplicant() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> parms = new HashMap<>();
            // The int is turned into text by concatenation, so post 42 is sent as the string "42".
            parms.put("PostID", JOB_POST_ID + "");


            Call<ResponseBody> call = apiService.getRequest("api/Company/GetJobPostApplicants", parms);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        // body() is null for an unsuccessful HTTP response; the resulting
                        // NullPointerException lands in the catch below, and the finally block
                        // still hides the progress bar.
                        String res = response.body().string();
                        // The payload must be a JSON array: element 0 holds the status object and
                        // element 1 the applicant data. Any other shape throws JSONException,
                        // which the catch only logs.
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);
                        // The status object decides the branch. On failure its message is shown in
                        // a dialog and nothing on screen is updated.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {


                            // Element 1 is parsed once for the header counts and title. The lists
                            // are re-read from the same element below by explicit key.
                            GetApplicant_model getApplicant_model = new Gson().fromJson(jsonArray.getJSONObject(1).toString(), GetApplicant_model.class);

                            jobTitleTv.setText(getApplicant_model.getAccessToken());
                            // Appending "" makes a String, so the CharSequence overload of setText
                            // is chosen; a bare int would select the resource-ID overload instead.
                            totalNumTv.setText(getApplicant_model.getTotalApplicants()+"");
                            potentialNumTv.setText(getApplicant_model.getTotalPotentials()+"");
                            acceptedNumTv.setText(getApplicant_model.getTotalAccepted()+"");
                            ignoredNumTv.setText(getApplicant_model.getTotalIgnored()+"");
                            pendingNumTv.setText(getApplicant_model.getTotalPending()+"");

                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<LstTotalBean>, so Gson builds typed beans rather than
                            // generic maps.
                            Type listType = new TypeToken<ArrayList<GetApplicant_model.LstTotalBean>>() {
                            }.getType();
                            // All five keys are read before any adapter is built. If one is
                            // missing, for example lstTotalIgnored, the accepted and total fields
                            // are already replaced, pending and potentials keep their empty lists,
                            // and no adapter is attached at all.
                            acceptedArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstTotalAccepted").toString(), listType);
                            totalApplicantArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstTotalApplicants").toString(), listType);
                            ignoredArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstTotalIgnored").toString(), listType);
                            pendingArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstTotalPending").toString(), listType);
                            potentialArrayList = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstTotalPotentials").toString(), listType);

                            // The adapter callback passes an item position and an
                            // action code. Code 1 opens the questions screen for this post and
                            // applicant; any other code opens the applicant profile keyed by the
                            // user ID alone. The lambda reads the field, not a copy, so it indexes
                            // whatever list the field holds at click time.
                            ListApplicantAdapter totalAdapter = new ListApplicantAdapter(getActivity(), totalApplicantArrayList, (position, type) -> {
                                if (type == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", JOB_POST_ID);
                                    bundle.putInt("userID", totalApplicantArrayList.get(position).getUserID());
                                    openFragmentWithBundle(new QuestionAndAnswersFragment(), "question", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", totalApplicantArrayList.get(position).getUserID());
                                    // The profile screen opens through the Add variant of the
                                    // BaseFragment helper, while the questions screen uses
                                    // openFragmentWithBundle. The profile bundle's "ID" carries
                                    // the user ID, not the post ID.
                                    openFragmentWithBundleAdd(new ApplicantProfileFragment(),
                                            "viewCvs", bundle);
                                }
                            });
                            // Adapters are attached only now, after every list field has its
                            // parsed value, so each adapter and its lambda see the same list.
                            totalRecyclerView.setAdapter(totalAdapter);

                            // Works like the total adapter, except the questions bundle also
                            // carries status 2. The ignored list passes 3 and the potentials list
                            // 1; the total and pending lists pass no status.
                            ListApplicantAdapter acceptedAdapter = new ListApplicantAdapter(getActivity(), acceptedArrayList, (position, type) -> {
                                if (type == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", JOB_POST_ID);
                                    bundle.putInt("userID", acceptedArrayList.get(position).getUserID());
                                    // Fixed status value that goes only with items from the
                                    // accepted list.
                                    bundle.putInt("status", 2);
                                    openFragmentWithBundle(new QuestionAndAnswersFragment(), "question", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", acceptedArrayList.get(position).getUserID());
                                    openFragmentWithBundleAdd(new ApplicantProfileFragment(),
                                            "viewCvs", bundle);
                                }
                            });
                            acceptedRecyclerView.setAdapter(acceptedAdapter);

                            ListApplicantAdapter ignoredAdapter = new ListApplicantAdapter(getActivity(), ignoredArrayList, (position, type) -> {
                                if (type == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", JOB_POST_ID);
                                    bundle.putInt("userID", ignoredArrayList.get(position).getUserID());
                                    // Status 3 goes only with items opened from the ignored list.
                                    bundle.putInt("status", 3);
                                    openFragmentWithBundle(new QuestionAndAnswersFragment(), "question", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", ignoredArrayList.get(position).getUserID());
                                    openFragmentWithBundleAdd(new ApplicantProfileFragment(),
                                            "viewCvs", bundle);
                                }
                            });
                            ignoredRecyclerView.setAdapter(ignoredAdapter);

                            ListApplicantAdapter potentialAdapter = new ListApplicantAdapter(getActivity(), potentialArrayList, (position, type) -> {
                                if (type == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", JOB_POST_ID);
                                    bundle.putInt("userID", potentialArrayList.get(position).getUserID());
                                    // Status 1 goes only with items opened from the potentials
                                    // list.
                                    bundle.putInt("status", 1);
                                    openFragmentWithBundle(new QuestionAndAnswersFragment(), "question", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", potentialArrayList.get(position).getUserID());
                                    openFragmentWithBundleAdd(new ApplicantProfileFragment(),
                                            "viewCvs", bundle);
                                }
                            });
                            potentialsRecyclerView.setAdapter(potentialAdapter);

                            // The pending handler builds the same bundle shape as the total
                            // handler, with no status key.
                            ListApplicantAdapter pendingAdapter = new ListApplicantAdapter(getActivity(), pendingArrayList, (position, type) -> {
                                if (type == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", JOB_POST_ID);
                                    bundle.putInt("userID", pendingArrayList.get(position).getUserID());
                                    openFragmentWithBundle(new QuestionAndAnswersFragment(), "question", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ID", pendingArrayList.get(position).getUserID());
                                    openFragmentWithBundleAdd(new ApplicantProfileFragment(),
                                            "viewCvs", bundle);
                                }
                            });
                            // Set last; any exception thrown above this line leaves some
                            // RecyclerViews without an adapter.
                            pendingRecyclerView.setAdapter(pendingAdapter);

                        } else
                            showDialog(ack.getMessage(), true);
                    } catch (Exception ex) {
                        // Parse or view errors are only logged. The screen keeps whatever counts
                        // and lists were set before the exception.
                        print_error(ex + "");
                    } finally {
                        // Runs after success, an error status or an exception alike. The shared
                        // static RELOADED flag ends up false after every response this method
                        // handles.
                        if (Constance.RELOADED)
                            Constance.RELOADED = false;
                        // Hides the progress indicator whatever the outcome of parsing.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Runs on network failure or when the request cannot be executed. The progress
                    // indicator is hidden first, so it never stays on screen after a failed call.
                    showProgressBar(false, view);
                    // getActivity is null once the fragment is detached; the dialog is then
                    // skipped to avoid dereferencing null.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError), true);
                }
            });
        } catch (Exception e) {
            // Only failures while building or enqueuing the call reach here. They are logged, and
            // no callback will run.
            print_error(e + "");
        }
    }

    /**
     * Toggles one group. The open or closed state is read from the list's visibility, with no
     * separate flag. A visible list is collapsed: arrow at 0 degrees, white header, black text,
     * gray arrow, list GONE. A hidden list is expanded: arrow at 180 degrees, header background
     * colour, white text and arrow, list VISIBLE. getActivity must be non-null, which holds while
     * the views take clicks.
     */
    void changeColor(RelativeLayout rl, TextView tv, ImageView img, RecyclerView recyclerView) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            img.setRotation(0);
            rl.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            tv.setTextColor(getActivity().getResources().getColor(R.color.black));
            img.setColorFilter(getActivity().getResources().getColor(R.color.gray));
            recyclerView.setVisibility(View.GONE);
        } else {
            img.setRotation(180);
            rl.setBackgroundColor(getActivity().getResources().getColor(R.color.list_user_header_bg));
            tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            img.setColorFilter(getActivity().getResources().getColor(R.color.white));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every case follows one pattern: refuse an empty group with a message, toggle the tapped
     * group, then collapse each other group that is visible. Tapping an open header just closes
     * it, because the others are already closed.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.totalRl:
                // Before the response this is the empty placeholder list, so the tap only shows
                // the no-data message.
                if (totalApplicantArrayList.size() > 0) {
                    // The tapped group is toggled first; the others are checked by visibility so
                    // hidden ones are never toggled open. Example: potentials open, tap total,
                    // then total expands, potentials collapses, and accepted, ignored and pending
                    // stay hidden.
                    changeColor(totalRl, totalTv, totalNumArrow, totalRecyclerView);
                    if (potentialsRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(potentialRl, potentialTv, potentialsArrow, potentialsRecyclerView);
                    if (acceptedRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(acceptedRl, acceptedTv, acceptedArrow, acceptedRecyclerView);
                    if (ignoredRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(ignoredRl, ignoredTv, ignoredArrow, ignoredRecyclerView);
                    if (pendingRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(pendingRl, pendingTv, pendingArrow, pendingRecyclerView);
                } else {
                    showMsg(getActivity().getResources().getString(R.string.noData));
                }
                break;
            // Same pattern as the total case, for the potentials group.
            case R.id.potentialRl:
                if (potentialArrayList.size() > 0) {
                    changeColor(potentialRl, potentialTv, potentialsArrow, potentialsRecyclerView);
                    if (totalRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(totalRl, totalTv, totalNumArrow, totalRecyclerView);
                    if (acceptedRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(acceptedRl, acceptedTv, acceptedArrow, acceptedRecyclerView);
                    if (ignoredRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(ignoredRl, ignoredTv, ignoredArrow, ignoredRecyclerView);
                    if (pendingRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(pendingRl, pendingTv, pendingArrow, pendingRecyclerView);
                } else {
                    showMsg(getActivity().getResources().getString(R.string.noData));
                }
                break;
            // Same pattern for the accepted group.
            case R.id.acceptedRl:
                if (acceptedArrayList.size() > 0) {
                    changeColor(acceptedRl, acceptedTv, acceptedArrow, acceptedRecyclerView);
                    if (totalRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(totalRl, totalTv, totalNumArrow, totalRecyclerView);
                    if (potentialsRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(potentialRl, potentialTv, potentialsArrow, potentialsRecyclerView);
                    if (ignoredRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(ignoredRl, ignoredTv, ignoredArrow, ignoredRecyclerView);
                    if (pendingRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(pendingRl, pendingTv, pendingArrow, pendingRecyclerView);
                } else {
                    showMsg(getActivity().getResources().getString(R.string.noData));
                }
                break;
            // Same pattern for the ignored group.
            case R.id.ignoredRl:
                if (ignoredArrayList.size() > 0) {
                    changeColor(ignoredRl, ignoredTv, ignoredArrow, ignoredRecyclerView);
                    if (totalRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(totalRl, totalTv, totalNumArrow, totalRecyclerView);
                    if (potentialsRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(potentialRl, potentialTv, potentialsArrow, potentialsRecyclerView);
                    if (acceptedRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(acceptedRl, acceptedTv, acceptedArrow, acceptedRecyclerView);
                    if (pendingRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(pendingRl, pendingTv, pendingArrow, pendingRecyclerView);
                } else {
                    showMsg(getActivity().getResources().getString(R.string.noData));
                }
                break;
            // Same pattern for the pending group.
            case R.id.pendingRl:
                if (pendingArrayList.size() > 0) {
                    changeColor(pendingRl, pendingTv, pendingArrow, pendingRecyclerView);
                    if (totalRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(totalRl, totalTv, totalNumArrow, totalRecyclerView);
                    if (potentialsRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(potentialRl, potentialTv, potentialsArrow, potentialsRecyclerView);
                    if (acceptedRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(acceptedRl, acceptedTv, acceptedArrow, acceptedRecyclerView);
                    if (ignoredRecyclerView.getVisibility() == View.VISIBLE)
                        changeColor(ignoredRl, ignoredTv, ignoredArrow, ignoredRecyclerView);
                } else {
                    showMsg(getActivity().getResources().getString(R.string.noData));
                }
                break;
            // Clicks from views other than the five headers are ignored.
            default:
                break;
        }

    }
}
