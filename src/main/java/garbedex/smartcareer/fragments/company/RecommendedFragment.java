/*
 * Lists posts that a company can recommend one applicant for, and sends that recommendation.
 * onCreate reads the applicant's ID, name, optional source tag and photo id from the arguments,
 * mostly into static fields. onCreateView shows the activity's save and cancel actions and hooks
 * its sendData callback to SendData. init fills the header and calls getRecommended, which loads
 * the posts into RecommendedAdapter. When the activity triggers sendData, SendData posts the
 * applicant and the chosen POST_ID as JSON; on success it broadcasts a MessageEvent over EventBus
 * and shows a success dialog.
 */
package garbedex.smartcareer.fragments.company;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.adapter.company.RecommendedAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.utill.Constance;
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

public class RecommendedFragment extends BaseFragment {
    private CircleImageView applicantImageView;
    private TextView titleTv;
    View view;
    /**
     * Posts from the last successful reply; each reply replaces the list and its adapter.
     */
    ArrayList<LookUp_model> recommendedArrayList;
    private RecyclerView recommendedRecyclerView;
 /**
  * These fields are static, so they are shared by every instance. Creating another
  * RecommendedFragment overwrites ID. POST_ID is reset to 0 when the screen is created and set
  * by RecommendedAdapter when a post is picked, so SendData sends the picked post, or 0.
  */
 public static int ID,POST_ID;
    /**
     * From is overwritten only when the "from" argument is non-null, so a "saved" value left by an
     * earlier instance carries over to later ones.
     */
    static String Name,From="";
    /**
     * File id of the applicant's photo; an empty value means no photo is loaded.
     */
    String img="";

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the fragment receives events only between onStart
        // and onStop. EventBus rejects registering the same object twice, so the pair must stay
        // symmetric.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the arguments are read, so a post picked on an earlier screen is not sent
        // for this applicant.
        POST_ID = 0;
        if (getArguments() != null) {
            ID = getArguments().getInt("ID");
            Name = getArguments().getString("name");
            if(getArguments().getString("from")!=null){
                From  = getArguments().getString("from");
            }
            if(getArguments().containsKey("img")){
                img = getArguments().getString("img");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_recommended, container, false);
        init(view);
        // The cast requires the host to be CompanyMainActivity. The listener makes the activity's
        // sendData run SendData; its onRefresh does nothing.
        CompanyMainActivity.ShowSaveAndCanlce(true);
        ((CompanyMainActivity) getActivity()).setFragmentRefreshListener(new CompanyMainActivity.FragmentRefreshListener() {
            @Override
            public void sendData() {
                SendData();
            }

            @Override
            public void onRefresh() {

            }
        });
        return view;
    }
    void init(View v){
        applicantImageView=v.findViewById(R.id.applicantImageView);
        titleTv=v.findViewById(R.id.titleTv);
        recommendedRecyclerView=v.findViewById(R.id.recommendedRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recommendedRecyclerView.setLayoutManager(manager);

        String title=getActivity().getResources().getString(R.string.recommendedTitlePh1)+Name+getActivity().getResources().getString(R.string.recommendedTitlePh2)+"";
// The photo is requested only when an "img" argument gave a non-empty id.
if(!img.equals("")){
    loadImage(img,"ProfilePicture");

}
       // Html.fromHtml renders the applicant's name in bold between the two string resources.
       titleTv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.recommendedTitlePh1)+" <b>"+Name+"</b> "+getActivity().getResources().getString(R.string.recommendedTitlePh2)));
        getRecommended();
    }

    /**
     * Sends only the AccessToken. On success it parses the "lstPosts" array of reply element 1
     * into recommendedArrayList.
     */
    void getRecommended(){

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("AccessToken", Constance.AccessToken);

            apiInterface.getRequest("api/Company/GetRecommendedPosts", map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String res = null;
                    try {
                        if (response.body() != null) {
                            res = response.body().string();
                        }
                        JSONArray jsonArray = new JSONArray(res);
                        BaseFragment.print_info(res);
                        Gson gson = new Gson();
                        ACK ack = gson.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            // The TypeToken keeps the list's element type, which a plain class
                            // literal loses to erasure, so Gson builds LookUp_model objects.
                            Type listType = new TypeToken<ArrayList<LookUp_model>>() {}.getType();
                            recommendedArrayList =  gson.fromJson(jsonArray.getJSONObject(1).getJSONArray("lstPosts").toString(),listType);
                            // The click callback passed here is empty.
                            RecommendedAdapter recommendedAdapter=new RecommendedAdapter(getActivity(),recommendedArrayList, position -> {});
                            recommendedRecyclerView.setAdapter(recommendedAdapter);
                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e){
                        print_error(""+e);
                    } finally {
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false , view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));

                }
            });
        }catch (Exception e){
            print_error("" + e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's add-post action each time this screen resumes.
        CompanyMainActivity.showAddPost(false);

    }

    /**
     * Builds the JSON body by string concatenation, with ID and POST_ID as unquoted numbers and a
     * fixed Note. For example, ID 12 and POST_ID 0 give "UserID":12,"PostID":0.
     */
    void SendData() {
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class);

        String json="{\n" +
                "\"AccessToken\":\""+ Constance.AccessToken+"\",\n" +
                "\"UserID\":"+ID+",\n" +
                "\"PostID\":"+POST_ID+",\n" +
                "\"Note\":\"we need this person\"\n" +
                "}";
        BaseFragment.print_info(json);
        try{
            // The body is sent with a JSON content type through service.request rather than as a
            // map.
            Call<ResponseBody> call = service.request("api/Company/SendRecommendationForPost",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            );
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // A null body throws here; that and any other parse failure show the
                        // connection error, and a failed ACK shows its message.
                        String res = response.body().string();
                        JSONArray jArray = new JSONArray(res);
                        Log.e("response : ", res);
                        Gson g = new Gson();

                        ACK ack_model = g.fromJson(jArray.getJSONObject(0).toString(), ACK.class);
                        if (ack_model.isSuccess()) {
                            Log.e("res", res);

                            // The event text depends on From: "saved" posts a "saved" event, and
                            // any other value posts the other text.
                            if (From.equals("saved")){
                                EventBus.getDefault().post(new MessageEvent("saved"));

                            }
                            else {
                                EventBus.getDefault().post(new MessageEvent("Hello everyone!"));

                            }
                            showDialogSucess(getActivity().getResources().getString(R.string.recommend_savedSuccess),1,getActivity().getResources().getString(R.string.success),true);
                            Log.e("","cannot change tab its null...");

                        } else {
                            showDialog(ack_model.getMessage());
                        }
                    } catch (Exception e) {
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Only the failure path hides the progress bar here; onResponse does not call
                    // showProgressBar.
                    showProgressBar(false , view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });

        }
        catch (Exception e)
        {

        }
    }


    /**
     * Builds the thumbnail URL for the given file type and loads it centred inside
     * applicantImageView. Exceptions, such as Glide rejecting a destroyed activity, are only
     * logged.
     */
    void loadImage(String path, String type) {
        String imgPath = Constance.getFileUrl() + "fileid=" + path + "&filetype=" + type + "&IsThumbnail=true" ;
        try {
            Glide.with(getActivity()).load(imgPath).apply(new RequestOptions().centerInside()).into(applicantImageView);
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }
}
