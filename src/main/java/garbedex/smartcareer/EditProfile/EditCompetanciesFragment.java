/*
 * Lets the user edit the competency and level pairs on their profile, then save the whole set back
 * to the server. onCreateView starts an empty pending pair, and init binds the views and calls
 * getLookUp. When the lookups succeed, getLookUp fills both lookup lists, wires the inline
 * dropdowns and then calls getCompetencies, which loads the saved pairs into the list adapter.
 * Picks come from the inline dropdowns or from Dialog_spinner through onActivityResult, and the
 * add button appends the pair. The save button, or the back-key dialog, sends the full list
 * through makeJson and saveCompetencies.
 */
package garbedex.smartcareer.EditProfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.applicant.CompetenciesSaveDataAdapter;
import garbedex.smartcareer.adapter.lookup.DropDownListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_SaveOrDelete;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.EditCompetencieSaveModel;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.model.SaveApplicantCompetencies_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCompetanciesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view kept so the network callbacks can pass it to showProgressBar.
     */
    View view;
    private RelativeLayout competancyRl;
    private RelativeLayout editCompetenciesSpinner;
    private TextView competenciesTv;
    private ImageView icArrowCompetenciesName;
    private RelativeLayout competenciesSpinnerLevel;
    private TextView competenciesTvLevel;
    private ImageView icArrowCompetenciesLevel;
    private ImageView btnAddCompetencies;
    /**
     * Static, so it holds the view of the most recently created instance of this fragment and can
     * be reached without a reference to it.
     */
    public static RelativeLayout competenciesNameRecyclerViewRl;
    private RecyclerView competenciesNameRecyclerView;
    private RelativeLayout competenciesLevelRecyclerViewRl;
    private RecyclerView competenciesLevelRecyclerView;
    /**
     * Pairs shown in dataRecyclerView and sent on save. getCompetencies replaces it with the
     * server's list, and the add button appends to it.
     */
    private List<EditCompetencieSaveModel> competencieSaveList ;
    /**
     * Static like the dropdown container above. Its visibility doubles as the unsaved-changes flag
     * that the back-key handler reads.
     */
    public static RelativeLayout  btn_save_competencies ;

    private RecyclerView dataRecyclerView;
    /**
     * Stays null until getCompetencies succeeds, and the add button checks for that.
     */
    CompetenciesSaveDataAdapter adapter;
            Bundle bundle ;
    Dialog_spinner dialog_spinner ;
    SaveApplicantCompetencies_model saveApplicantCompetencies_model ;
    // Empty until the lookups arrive, so a picker opened before then (or after they failed) shows
    // no rows instead of failing on a null list.
    private List<LookUp_model> lstCompetenices = new ArrayList<>();
    private List<LookUp_model> lstCompetenicesLevel = new ArrayList<>();

    /**
     * Pair being built from the two pickers. An ID of 0 means that part has not been chosen yet.
     */
    EditCompetencieSaveModel saveModel ;
    /**
     * A single instance is reused, so isAdded can tell whether it is already on screen before
     * another show.
     */
    Dialog_SaveOrDelete dialog_saveOrDelete ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_edit_competancies, container, false);
        competencieSaveList = new ArrayList<>() ;
        Fabric.with(getActivity(), new Crashlytics());
        saveModel = new EditCompetencieSaveModel() ;
        // Both IDs start at 0, so the add button stays inert until both a competency and a level
        // are picked.
        saveModel.setCompetencyID(0);
        saveModel.setCompetencyLevelID(0);
        init(view) ;
        return view;
    }
 /**
  * Binds the views, gives each of the three lists a vertical linear layout, registers the clicks,
  * starts the lookup request and installs the back-key handler.
  */
 void init(View view){
    competancyRl=view.findViewById(R.id.competancyRl);
    editCompetenciesSpinner=view.findViewById(R.id.editCompetenciesSpinner);
    competenciesTv=view.findViewById(R.id.competenciesTv);
    icArrowCompetenciesName=view.findViewById(R.id.ic_arrowCompetenciesName);
    competenciesSpinnerLevel=view.findViewById(R.id.competenciesSpinnerLevel);
    competenciesTvLevel=view.findViewById(R.id.competenciesTvLevel);
    icArrowCompetenciesLevel=view.findViewById(R.id.ic_arrowCompetenciesLevel);
    btnAddCompetencies=view.findViewById(R.id.btn_add_competencies);
    competenciesNameRecyclerViewRl=view.findViewById(R.id.competenciesNameRecyclerViewRl);
    competenciesNameRecyclerView=view.findViewById(R.id.competenciesNameRecyclerView);
    competenciesLevelRecyclerViewRl=view.findViewById(R.id.competenciesLevelRecyclerViewRl);
    competenciesLevelRecyclerView=view.findViewById(R.id.competenciesLevelRecyclerView);
    competencieSaveList = new ArrayList<>() ;
    dataRecyclerView = view.findViewById(R.id.dataRecyclerView);
    btn_save_competencies = view.findViewById(R.id.btn_save_competencies);
     dialog_saveOrDelete= new Dialog_SaveOrDelete();

     LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    competenciesNameRecyclerView.setLayoutManager(linearLayoutManager);

     LinearLayoutManager linearLayoutManagercompetenciesLevel = new LinearLayoutManager(getActivity());
     competenciesLevelRecyclerView.setLayoutManager(linearLayoutManagercompetenciesLevel);


     LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
     dataRecyclerView.setLayoutManager(linearLayoutManager1);

    editCompetenciesSpinner.setOnClickListener(this);
    competenciesSpinnerLevel.setOnClickListener(this);
    btnAddCompetencies.setOnClickListener(this);
     btn_save_competencies.setOnClickListener(this);

     // The lookup lists are still empty at this point, so this adapter only stands in: the one kept
     // in adapter is built in getCompetencies, after getLookUp has filled them.
    dataRecyclerView.setAdapter(new CompetenciesSaveDataAdapter(getActivity() , getActivity() , competencieSaveList , lstCompetenices , lstCompetenicesLevel));

     getLookUp();

     view.setFocusableInTouchMode(true);
     view.requestFocus();
     // The back key is taken over, on its key up only so one press acts once, while the save
     // button is visible, meaning pairs were added but not yet saved. The user is asked through
     // the save-or-delete dialog instead of the screen closing.
     view.setOnKeyListener((v, keyCode, event) -> {
         if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
             if(btn_save_competencies.getVisibility() == View.VISIBLE){
                 if (!dialog_saveOrDelete.isAdded()){
                     Bundle bundle = new Bundle() ;
                     bundle.putString("tag" , "editPage2");
                     dialog_saveOrDelete.setArguments(bundle);
                     // Request code 92 routes the dialog's answer to the matching branch of
                     // onActivityResult.
                     dialog_saveOrDelete.setTargetFragment(EditCompetanciesFragment.this, 92);
                     dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                 }
                 return true ;
             }
             else {
                 // With no unsaved pairs, back just pops this fragment off the back stack.
                 getFragmentManager().popBackStack();
                 return true ;
             }
         }
         // Other keys, and the key-down half of back, are left for normal handling.
         return false;
     });


 }


    /**
     * Fetches the lookups for the current language. The response is a JSON array whose element 0
     * is the ACK and element 1 an object holding both lookup arrays. getCompetencies is called
     * only on success, so the saved pairs are shown with names available.
     */
    void getLookUp(){
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            ai.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        String str_Json = response.body().string() ;
                        JSONArray jsonArray = new JSONArray(str_Json) ;
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString() , ACK.class) ;
                        print_info(str_Json);
                        if(ack.isSuccess()){
                            Type listType = new TypeToken<ArrayList<LookUp_model>>() {}.getType();
                            // The fields are reassigned, not filled, so the adapter set in init
                            // keeps its old empty lists. That is why getCompetencies builds a
                            // fresh adapter.
                            lstCompetenices = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstCompetencies").toString(), listType);
                            lstCompetenicesLevel = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstCompetenciesLevels").toString(), listType);
                            DropDownListAdapter adapter = new DropDownListAdapter(getActivity(), lstCompetenices, i -> {
                                // Carriage returns and line feeds are stripped before display, so
                                // a lookup text of "Team\r\nwork" shows as "Teamwork".
                                String competency = lstCompetenices.get(i).getText().replace("\n","").replace("\r","");
                                competenciesTv.setText(competency);
                                // The tapped row's value becomes the pending pair's competency ID,
                                // and the dropdown then collapses with its arrow reset.
                                saveModel.setCompetencyID(lstCompetenices.get(i).getValue());

                                icArrowCompetenciesName.setRotation(0);
                                competenciesNameRecyclerViewRl.setVisibility(View.GONE);
                            });
                            competenciesNameRecyclerView.setAdapter(adapter);

                            DropDownListAdapter adapter1 = new DropDownListAdapter(getActivity(), lstCompetenicesLevel, i -> {
                                String competencyLevel = lstCompetenicesLevel.get(i).getText().replace("\n","").replace("\r","");
                                competenciesTvLevel.setText(competencyLevel);
                                saveModel.setCompetencyLevelID(lstCompetenicesLevel.get(i).getValue());

                                icArrowCompetenciesLevel.setRotation(0);
                                competenciesLevelRecyclerViewRl.setVisibility(View.GONE);
                            });
                            competenciesLevelRecyclerView.setAdapter(adapter1);
                            getCompetencies();

                        }
                        else{
                            // On a failed ACK the server's message is shown and the saved pairs
                            // are never requested.
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    }finally {
                        // Hides the progress bar on every path out of the response.
                        showProgressBar(false , view);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false , view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        }
        catch (Exception e){

        }
    }


    /**
     * Static, so it can be called without a reference to the fragment. It acts on the static
     * button of the latest instance.
     */
    public static void showSave (){
        btn_save_competencies.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the access token as request parameters. Unlike the lookup response, element 1 here is
     * an array of saved pairs, not an object.
     */
    void getCompetencies (){
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("AccessToken", Constance.AccessToken);
            ai.getRequest("api/Applicant/GetApplicantCompetencies", parameters).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String str_json = null ;
                    try {
                        // With no body, str_json stays null and parsing fails into the catch
                        // below, which only logs, so no dialog is shown.
                        if ((response.body()) != null){
                            str_json = response.body().string() ;
                        }

                        JSONArray jsonArray = new JSONArray(str_json) ;
                        print_info(str_json);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString() , ACK.class) ;

                        if(ack.isSuccess()){
                            Type listType = new TypeToken<ArrayList<EditCompetencieSaveModel>>() {}.getType();
                             // This list becomes the one that the add button appends to and
                             // makeJson sends.
                             competencieSaveList = new Gson().fromJson(jsonArray.getJSONArray(1).toString() , listType) ;
                             // Built here rather than in init because the lookup lists are now
                             // filled, so the rows can show names for their IDs.
                             adapter = new CompetenciesSaveDataAdapter(getActivity() , getActivity() , competencieSaveList , lstCompetenices , lstCompetenicesLevel);
                             dataRecyclerView.setAdapter(adapter);

                        }
                        else{
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error(""+e);
                    }
                    finally {
                        showProgressBar(false , view);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false , view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        }
        catch (Exception e){
            print_error("" + e) ;

        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four clickable views: the two picker fields, the add button and the save
        // button.
        switch (v.getId()){
            case R.id.editCompetenciesSpinner:
                bundle = new Bundle() ;
                // The cast assumes the lookup was parsed as an ArrayList, which the Gson TypeToken
                // above produces. The list is empty if the lookup request has not finished.
                bundle.putParcelableArrayList("array" , (ArrayList<? extends Parcelable>) lstCompetenices);
                bundle.putString("title" , getActivity().getResources().getString(R.string.select_competency));
                dialog_spinner= new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                // The request code lets onActivityResult tell which picker answered.
                dialog_spinner.setTargetFragment(EditCompetanciesFragment.this , Constance.COMPETANCEIES_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager() , "dialog");
                break;
            // Same as the competency picker, but for levels, with its own request code.
            case R.id.competenciesSpinnerLevel:
                bundle = new Bundle() ;
                bundle.putParcelableArrayList("array" , (ArrayList<? extends Parcelable>) lstCompetenicesLevel);
                bundle.putString("title" , getActivity().getResources().getString(R.string.select_competencyLevel));
                dialog_spinner= new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(EditCompetanciesFragment.this , Constance.COMPETANCEIES_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager() , "dialog");
                break;
            case R.id.btn_add_competencies:
                // A pair missing either part is ignored without any message, and so is any pair
                // before the saved competencies have loaded (adapter is set only then): it would be
                // dropped by the load or replace them on save.
                if(saveModel.getCompetencyID() != 0 && saveModel.getCompetencyLevelID() != 0 && adapter != null) {
                    // The pending object itself goes into the list, so a fresh one is created
                    // next. Later picks must not change the pair just added.
                    competencieSaveList.add(saveModel);
                    adapter.notifyDataSetChanged();
                    saveModel = new EditCompetencieSaveModel();
                    saveModel.setCompetencyID(0);
                    saveModel.setCompetencyLevelID(0);

                    // Labels go back to their placeholders to match the cleared pending pair.
                    competenciesTv.setText(getActivity().getResources().getString(R.string.competencyLabel));
                    competenciesTvLevel.setText(getActivity().getResources().getString(R.string.levelLabel));

                    // Shows the save button, which also makes the back key ask before leaving.
                    showSave();
                }
                break;
            case R.id.btn_save_competencies:
                // Sends every pair in the list, both loaded and newly added, so the server
                // receives the complete set.
                makeJson();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result sets both the shown text and the matching ID on the pending pair.
        if(requestCode == Constance.COMPETANCEIES_RQUEST_SPINNER){
            String text = UtilClass.getTextFromIntent(data);
            competenciesTv.setText(text);
            saveModel.setCompetencyID(UtilClass.getValueFromIntent(data));
        }
        if(requestCode == Constance.COMPETANCEIES_LEVEL_RQUEST_SPINNER){
            String text = UtilClass.getTextFromIntent(data);
            competenciesTvLevel.setText(text);
            saveModel.setCompetencyLevelID(UtilClass.getValueFromIntent(data));
        }
        // Answer from the save-or-delete dialog. With a "value" extra, a value of 5 pops the
        // fragment and drops the unsaved pairs, and any other value keeps the screen open. Without
        // the extra, the save path runs.
        if(requestCode == 92){
          if (data.hasExtra("value")){
              if (UtilClass.getValueFromIntent(data) == 5){
                  getFragmentManager().popBackStack();
              }
              return;
          }
          // performClick routes through onClick, so this save takes exactly the same path as
          // tapping the button.
          btn_save_competencies.performClick();
        }
    }

    /**
     * Serialises the list to a JSON array and stores it as text in lstData, so the request carries
     * the array as an escaped string inside the outer object. An empty list is sent as "[]".
     */
    void makeJson(){
        JsonElement saveApplicantCompetencies_model = new Gson().toJsonTree(competencieSaveList , new TypeToken<List<EditCompetencieSaveModel>>() {}.getType()) ;
        SaveApplicantCompetencies_model competencies_model = new SaveApplicantCompetencies_model() ;
        competencies_model.setAccessToken(Constance.AccessToken);
        competencies_model.setLstData(saveApplicantCompetencies_model.getAsJsonArray().toString());
        print_info(competencies_model.toString());
        saveCompetencies(competencies_model);
    }

    /**
     * Posts the model as a UTF-8 JSON body. Any thrown setup error is only logged.
     */
    void saveCompetencies (SaveApplicantCompetencies_model saveApplicantCompetencies_model){
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class) ;
        String json = new Gson().toJson(saveApplicantCompetencies_model) ;
        print_info(json);
        try {
            ai.request("api/Applicant/SaveApplicantCompetencies" , RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String str_json = response.body().string() ;
                        JSONArray jsonArray = new JSONArray(str_json) ;
                        print_info(str_json);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString() , ACK.class) ;

                        if(ack.isSuccess()){
                            // On success it shows the confirmation, asks MyProfileFragment to
                            // reload the profile and pops this screen.
                            showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess) , 1 ,getActivity().getResources().getString(R.string.success));
                            MyProfileFragment.getProfile();

                            if(getActivity().getSupportFragmentManager() != null){
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            Log.e("", "cannot change tab its null...");

                        }
                        else{
                            // On a failed ACK the screen stays and the unsaved pairs remain in the
                            // list, so the user can retry.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error(""+e);
                    }
                    finally {
                        showProgressBar(false , view);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // The error dialog needs an attached activity for its string, while the
                    // progress bar is hidden either way.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                    showProgressBar(false , view);
                }
            });
        }
        catch (Exception e){
            print_error(""+e);
        }
    }
}
