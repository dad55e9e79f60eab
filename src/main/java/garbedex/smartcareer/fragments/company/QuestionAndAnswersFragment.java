/*
 * Shows one applicant's answers to a job post's questions and lets the company set that
 * applicant's status and star rating. onCreate reads the post, user and optional starting status
 * from the arguments. init then wires the views, paints the starting status icon and calls
 * getQuestions, whose reply fills the name, title, rating, photo, status icon and answer list.
 * Clicks on the three status areas set STATUS_ID and call saveApplicantStatus, which repaints the
 * icons only after the server confirms. Rating changes made by the user go through rate to
 * saveApplicantRate. Every request sends PostID, UserID and AccessToken and expects a JSON array
 * whose first object is an ACK.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.company.AnswerListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.GetApplicantAnswers;
import garbedex.smartcareer.utill.Constance;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAndAnswersFragment extends BaseFragment implements View.OnClickListener {
    private TextView jobTitleTv,applicantNameTv;
    private CircleImageView applicantImageView;
    private RelativeLayout acceptRl,ignoreRl,potentialRl;
    private RecyclerView answersRecyclerView;
    View view;
    List<GetApplicantAnswers.LstobPostApplicantQuestionsBean> arrayList;
    /**
     * POST_ID and USER_ID go into every request. STATUS_ID holds the last clicked status (2
     * accept, 1 potential, 3 ignore) for saveApplicantStatus to send. status is the starting
     * status from the arguments; it stays 0 when absent, which leaves all icons as the layout
     * draws them.
     */
    int POST_ID,USER_ID,STATUS_ID,status=0;
    private ImageView acceptIcon,ignoreIcon,potentialIcon;
    private SimpleRatingBar ratingBar;

    /**
     * Whole-star rating sent as RatingID; only the rating listener sets it, right before
     * saveApplicantRate reads it.
     */
    int rate=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so arguments without "ID" or "userID" make
        // the requests use post 0 or user 0.
        if (getArguments() != null) {
            POST_ID = getArguments().getInt("ID");
            USER_ID = getArguments().getInt("userID");
            if (getArguments().containsKey("status")){
                status = getArguments().getInt("status");
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_question_and_answers, container, false);
        init(view);
        return view;
    }
    void init(View v){
        jobTitleTv=v.findViewById(R.id.jobTitleTv);
        applicantImageView=v.findViewById(R.id.applicantImageView);
        applicantNameTv=v.findViewById(R.id.applicantNameTv);
        acceptRl=v.findViewById(R.id.acceptRl);
        ignoreRl=v.findViewById(R.id.ignoreRl);
        potentialRl=v.findViewById(R.id.potentialRl);
        answersRecyclerView=v.findViewById(R.id.answersRecyclerView);
        acceptIcon=v.findViewById(R.id.acceptIcon);
        ignoreIcon=v.findViewById(R.id.ignoreIcon);
        potentialIcon=v.findViewById(R.id.potentialIcon);
        ratingBar=v.findViewById(R.id.ratingBar);
        ratingBar.setEnabled(true);
        ratingBar.setClickable(true);
        // The starting icon shows at once, before the answers arrive. Only the matching icon is
        // switched to its filled drawable; the other two keep the layout's drawables.
        if (status==2){
            acceptIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accept_fill ));
        }else if (status==1){
            potentialIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_potential));
        }else if (status==3){
            ignoreIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ignore_fill));
        }

        acceptRl.setOnClickListener(this);
        potentialRl.setOnClickListener(this);
        ignoreRl.setOnClickListener(this);

        // The layout manager is attached before getQuestions, so the adapter set later in its
        // callback has a manager to lay out its rows.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        answersRecyclerView.setLayoutManager(manager);
        getQuestions();

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Only user changes above zero are saved. Math.round turns a half-star value such
                // as 3.5 into 4, and 2.4 into 2.
                if(rating>0 && fromUser ){
                   rate=Math.round(rating);
                    saveApplicantRate();
                }

            }
        });

    }

    /**
     * Requests this applicant's answers for the post. On success it fills the header views from
     * element 1 of the reply and sets a new AnswerListAdapter over its question list.
     */
    void getQuestions(){

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("PostID", POST_ID+"");
            map.put("UserID",USER_ID+"");
            // Appending "" turns a null token into the text "null" here; the other two requests
            // put the token in as it is.
            map.put("AccessToken",Constance.AccessToken+"");

            // The call runs asynchronously. On Android, Retrofit delivers the callbacks on the
            // main thread, so they update views directly.
            apiInterface.getRequest("api/Company/GetApplicantsAnswers", map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String res = null;
                    try {
                        // With no body, res stays null and the JSONArray constructor throws; the
                        // catch only logs it, so the screen stays unfilled.
                        if (response.body() != null) {
                            res = response.body().string();
                        }
                        JSONArray jsonArray = new JSONArray(res);
                        BaseFragment.print_info(res);
                        Gson gson = new Gson();
                        // Element 0 of the reply is the ACK. Element 1 is read for applicant data
                        // only when the ACK reports success.
                        ACK ack = gson.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            GetApplicantAnswers getApplicantAnswers=gson.fromJson(jsonArray.getJSONObject(1).toString(),GetApplicantAnswers.class);
                            applicantNameTv.setText(getApplicantAnswers.getName());
                            jobTitleTv.setText(getApplicantAnswers.getTitle());
                            ratingBar.setRating(getApplicantAnswers.getRating());
                            // The server's status is painted over the starting icon. As in init,
                            // only one icon is filled and the others are not reset.
                            if (getApplicantAnswers.getStatusID()==2){
                                acceptIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accept_fill ));
                            }else  if (getApplicantAnswers.getStatusID()==1){
                                potentialIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_potential));

                            }else  if (getApplicantAnswers.getStatusID()==3){
                                ignoreIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ignore_fill));

                            }
                            loadImage(applicantImageView,getApplicantAnswers.getApplicantImage());
                            arrayList=getApplicantAnswers.getLstobPostApplicantQuestions();
                            AnswerListAdapter answerListAdapter=new AnswerListAdapter(answersRecyclerView,arrayList,getActivity(),getActivity());
                            answersRecyclerView.setAdapter(answerListAdapter);
                        } else {
                            showDialog(ack.getMessage(),true);
                        }
                    } catch (Exception e){
                        print_error(""+e);
                    } finally {
                        // The progress bar is hidden whether parsing succeeded or threw.
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // getActivity is null once the fragment is detached, so the connection-error
                    // dialog is shown only while it is attached.
                    showProgressBar(false , view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError),true);

                }
            });
        }catch (Exception e){
            print_error("" + e);
        }

    }

    /**
     * Sends STATUS_ID for this applicant and post. The icons change only when the ACK succeeds, so
     * the screen shows the status the server accepted; a failed ACK leaves them as they were.
     */
    void saveApplicantStatus(){

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("PostID", POST_ID+"");
            map.put("UserID",USER_ID+"");
            map.put("AccessToken",Constance.AccessToken);
            map.put("StatusID", STATUS_ID+"");

            apiInterface.getRequest("api/Company/SaveApplicantStatus", map).enqueue(new Callback<ResponseBody>() {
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

                            // Each branch fills the chosen icon and sets the other two to their
                            // plain or empty drawables, leaving one filled icon. For example,
                            // STATUS_ID 3 shows a filled ignore icon, an empty potential icon and
                            // a plain accept icon.
                            if (STATUS_ID==2){
                                acceptIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accept_fill ));
                                ignoreIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ignore));
                                potentialIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_potential_empty));
                            }else if (STATUS_ID==1){
                                potentialIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_potential));
                                ignoreIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ignore));
                                acceptIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accept));


                            }else if (STATUS_ID==3){
                                ignoreIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ignore_fill));
                                potentialIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_potential_empty));
                                acceptIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accept));

                            }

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
    /**
     * Saves rate as RatingID. A successful reply changes nothing on screen, because the bar
     * already shows the user's value; only a failed ACK or a network failure shows a dialog.
     */
    void saveApplicantRate(){

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("PostID", POST_ID+"");
            map.put("UserID",USER_ID+"");
            map.put("RatingID",rate+"");
            map.put("AccessToken",Constance.AccessToken);
            print_error(map.toString());

            apiInterface.getRequest("api/Company/SaveApplicantRating", map).enqueue(new Callback<ResponseBody>() {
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
                        if (!ack.isSuccess()) {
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
    public void onClick(View v) {

        // Each of the three areas maps to its status code before saving; clicks from any other
        // view do nothing.
        switch (v.getId()){
            case R.id.acceptRl:
                STATUS_ID=2;
                saveApplicantStatus();
                break;
            case R.id.potentialRl:
                STATUS_ID=1;
                saveApplicantStatus();
                break;
            case R.id.ignoreRl:
                STATUS_ID=3;
                saveApplicantStatus();
                break;
        }
    }
    /**
     * Builds a thumbnail URL from the file base URL and the file id. For example, path "abc" gives
     * base + "fileid=abc&filetype=ProfilePicture&IsThumbnail=true", which Glide loads into img.
     */
    void loadImage(ImageView img, String path) {
        String imgPath = Constance.getFileUrl() + "fileid=" + path + "&filetype=ProfilePicture&IsThumbnail=true";
        Glide.with(getActivity()).load(imgPath).into(img);
    }
}
