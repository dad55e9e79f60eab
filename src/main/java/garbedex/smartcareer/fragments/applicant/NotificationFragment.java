/*
 * Shows the applicant's notifications in a vertical list loaded from the server. Creating the view
 * logs an analytics event, resets three shared Constance values and calls init, which wires the
 * RecyclerView and starts getNotification. That request posts the access token and language flag
 * to the notifications endpoint and reads a JSON array reply: element 0 is an ACK, element 1 the
 * notification list. A non-empty list gets an adapter whose row taps open DetailsFragment for that
 * post. An empty list shows the no-result text, and a failed ACK shows its message in a dialog.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.adapter.applicant.NotificationAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.Notification_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment implements RecyclerViewClickListener {


    RecyclerView notificationRecyclerView;
    TextView noResultNotification;
    View view;
    ArrayList<Notification_model> arrayList;


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Each time the view is created, an analytics select-content event is logged with this
        // screen's name as the item name.
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Notification Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, itemBundle);


        // These shared Constance values are reset every time this view is created, before any
        // request is sent.
        Constance.TEMPRORY_ID = 0;
        Constance.TEMPRORY_COMPANY_LOGO = "";
        Constance.RELOADED = false;

        // init has to run after inflation because it looks its views up inside the inflated
        // layout.
        init(view);

        return view;
    }


    void init(View view) {
        notificationRecyclerView = view.findViewById(R.id.notificationRecyclerView);
        noResultNotification = view.findViewById(R.id.noResultNotification);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        notificationRecyclerView.setLayoutManager(layoutManager);

        getNotification();
    }


    void getNotification() {
        // The empty-result text is hidden at the start of each load; it is shown again only when
        // the server returns an empty list.
        noResultNotification.setVisibility(View.GONE);


        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Bundle param = new Bundle();
        param.putString("AccessToken", Constance.AccessToken);
        param.putString("IsArabic", Constance.IS_ARABIC);
        // These query parameters go with the GET request: the current access token and the
        // language flag held in Constance.
        HashMap<String, String> params = new HashMap<>();
        params.put("AccessToken", Constance.AccessToken);
        params.put("IsArabic", Constance.IS_ARABIC);

        try {

            apiInterface.getRequest("api/Applicant/GetNotifications", params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {


                        // Retrofit gives a null body for a non-2xx reply; the NullPointerException
                        // is then caught below, and the finally block still hides the progress
                        // bar.
                        String responseString = response.body().string();
                        JSONArray jsonArray = new JSONArray(responseString);
                        print_info(responseString);


                        // The reply is a JSON array whose element 0 holds the ACK status object.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {

                            Type listType = new TypeToken<ArrayList<Notification_model>>() {
                            }.getType();

                            // Element 1 is the notification array; the field is replaced on every
                            // successful response.
                            arrayList = new Gson().
                                    fromJson(jsonArray.getJSONArray(1).toString(), listType);


                            if (arrayList.size() > 0) {
                                // The click lambda reads the arrayList field at tap time. For a
                                // list of three items, tapping row 2 passes arrayList.get(2)'s
                                // post ID as "ID" and loads its file as the company logo.
                                NotificationAdapter notificationAdapter = new NotificationAdapter(arrayList, getActivity(), position -> {

                                    Bundle bundle = new Bundle();


                                    bundle.putInt("ID", arrayList.get(position).getPostID());

                                    ApplicantMainActivity.loadImage(arrayList.get(position).getFileId(), "CompanyLogo");


                                    // The details screen is opened under the tag
                                    // "detailsNotification".
                                    openFragmentWithBundle(new DetailsFragment(), "detailsNotification", bundle);


                                });
                                notificationRecyclerView.setAdapter(notificationAdapter);
                            } else {
                                noResultNotification.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // When the ACK is not a success, the server's own message is shown and
                            // the list is left unchanged.
                            showDialog(ack.getMessage());

                        }


                    } catch (Exception e) {
                        print_error("" + e);

                    } finally {
                        // The progress bar is hidden in every outcome of a delivered response,
                        // including parse errors.
                        showProgressBar(false, view);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    showProgressBar(false, view);
                    // getActivity() returns null if the fragment is detached before the failure
                    // arrives; nothing is shown then.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));


                }
            });


        } catch (Exception e) {
            // This catch covers only errors raised while building or enqueueing the call; errors
            // inside the callback are handled there.
            print_error("" + e);

        }


    }


    @Override
    public void itemClicked(int position) {

    }
}
