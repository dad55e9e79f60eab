/*
 * Loads and shows the signed-in company's profile. Inflating the view binds eight text views and
 * at once requests api/Company/GetCompanyProfile with the shared access token and language flag
 * from Constance. The reply is read as a JSON array: element 0 is an ACK and element 1 the
 * profile. On success the short fields are set as plain text, the logo id is stored in Constance
 * and passed to the activity, and the four long fields are rendered as HTML. Any error is only
 * logged.
 */
package garbedex.smartcareer.fragments.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.company.CompanyProfile_model;
import garbedex.smartcareer.utill.Constance;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutFragment_company extends BaseFragment {

    public View view;
    private TextView companyNameTv;
    private TextView addressCompanyTv;
    private TextView companyTypeTv;
    private TextView companySizeTv;
    private TextView aboutCompanyTv;
    private TextView companyVisionTv;
    private TextView missionCompanyTv;
    private TextView valuesCompanyTv;
    String Description;


    @Override
    public void onStart() {
        super.onStart();
        // Passing false turns off the activity's save and cancel controls while this screen is
        // shown; the notes screen passes true.
        CompanyMainActivity.ShowSaveAndCanlce(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.about_comapany_fragment, container, false);
        // init both binds the views and starts the request, so it must run after inflation; the
        // callback later writes into these fields.
        init(view);
        return view;
    }

    void init(View v) {
        companyNameTv = v.findViewById(R.id.companyNameTv);
        addressCompanyTv = v.findViewById(R.id.addressCompanyTv);
        companyTypeTv = v.findViewById(R.id.companyTypeTv);
        companySizeTv = v.findViewById(R.id.companySizeTv);
        aboutCompanyTv = v.findViewById(R.id.aboutCompanyTv);
        companyVisionTv = v.findViewById(R.id.companyVisionTv);
        missionCompanyTv = v.findViewById(R.id.missionCompanyTv);
        valuesCompanyTv = v.findViewById(R.id.valuesCompanyTv);

        getData();
    }

    /**
     * The request is asynchronous and returns at once. The views are filled in onResponse only
     * when the ACK reports success and element 1 parses to a model.
     */
    void getData() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> Params = new HashMap<String, String>();
            // Constance values are read when the call is built, so the token must already be set;
            // otherwise the request goes out with whatever value is there.
            Params.put("AccessToken", Constance.AccessToken);
            Params.put("isArabic", Constance.IS_ARABIC);
            apiInterface.getRequest("api/Company/GetCompanyProfile", Params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String res = null;
                    try {
                        if (response.body() != null) {
                            res = response.body().string();
                            Log.e("RES", res);
                        }
                        // A null body leaves res null, so the JSONArray constructor throws and the
                        // catch below logs it.
                        JSONArray jsonArray = new JSONArray(res);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            //profile info
                            CompanyProfile_model model = new Gson().fromJson(jsonArray.getJSONObject(1).toString(), CompanyProfile_model.class);
                            // Gson can return null for an empty JSON object, so nothing is filled
                            // in that case.
                            if (model != null) {
                                companyNameTv.setText(model.getCompanyName());
                                addressCompanyTv.setText(model.getAddress());
                                companySizeTv.setText(model.getCompanySize());
                                companyTypeTv.setText(model.getCompanyType());
                                // Storing the logo id in Constance makes it readable by other code
                                // without another request.
                                Constance.CompanyImage = model.getLogo();
                                CompanyMainActivity.loadImage(model.getLogo(),"CompanyLogo");
                                // Html.fromHtml treats a plain newline as whitespace, so each one
                                // becomes a break tag. For example "Line1\nLine2" becomes
                                // "Line1<br>Line2" and shows on two lines.
                                String description = model.getDescription().replace("\n", "<br>");
                                aboutCompanyTv.setText(Html.fromHtml(description));

                                String vision = model.getVision().replace("\n", "<br>");
                                companyVisionTv.setText(Html.fromHtml(vision));

                                String mission = model.getMission().replace("\n", "<br>");
                                missionCompanyTv.setText(Html.fromHtml(mission));

                                String values = model.getValues().replace("\n", "<br>");
                                valuesCompanyTv.setText(Html.fromHtml(values));
                            }
                        }
                    } catch (Exception e) {
                        // This catch also covers a missing element 1 and a null text field, which
                        // stops the fields after it from being set.
                        Log.e("ERROR-GET_PROFILE", "" + e);
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }
            });
        } catch (Exception e) {
            // This outer catch only covers building the call. Network errors arrive through
            // onFailure instead.
            Log.e("ERROR", "" + e);
        }
    }
}
