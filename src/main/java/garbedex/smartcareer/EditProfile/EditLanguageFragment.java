/*
 * Lets the applicant edit their list of languages and send it to the server. init wires two
 * pickers (language and level), the list of added rows and the buttons, then calls getLookUp. Only
 * when the lookups load does getLanguages run; it replaces languageSaveList with the saved rows
 * and builds the adapter kept in adapter. A pick from a dialog (through onActivityResult) or from
 * a dropdown fills saveModel, and add appends it to the list and reveals the save button. Save
 * turns the list into a JSON string inside a request model, posts it, and on success refreshes the
 * profile and leaves the screen.
 */
package garbedex.smartcareer.EditProfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import java.util.Objects;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.applicant.LanguageSaveDataAdapter;
import garbedex.smartcareer.adapter.lookup.DropDownListAdapter;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.Dialog_SaveOrDelete;
import garbedex.smartcareer.dialogs.Dialog_spinner;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.EditLanguageSaveModel;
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

/**
 * Screen for editing the applicant's languages. A pending entry is built in saveModel, added rows
 * collect in languageSaveList, and the whole list is sent to the server in one request on save.
 */
public class EditLanguageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reused for whichever picker was tapped last; each click builds a fresh Bundle, so no
     * arguments carry over between pickers.
     */
    Bundle bundle;
    Dialog_spinner dialog_spinner;
    private RecyclerView dataRecyclerView;
    View view;
    private RecyclerView competenciesNameRecyclerView;
    private RelativeLayout competancyRl, editCompetenciesSpinner;
    private TextView competenciesTv;
    private ImageView icArrowCompetenciesName;
    /**
     * Static, so it holds the panel from the most recent init call of any instance of this
     * fragment.
     */
    public static RelativeLayout competenciesNameRecyclerViewRl;

    private RelativeLayout competenciesSpinnerLevel;
    private TextView competenciesTvLevel;
    private ImageView icArrowCompetenciesLevel;
    private RelativeLayout competenciesLevelRecyclerViewRl;
    private RecyclerView competenciesLevelRecyclerView;

    private ImageView btn_add_language;

    // Empty until the lookups arrive, so a picker opened before then (or after they failed) shows
    // no rows instead of failing on a null list.
    private List<LookUp_model> lstLanguages = new ArrayList<>();
    private List<LookUp_model> lstLanguagesLevel = new ArrayList<>();
    /**
     * Rows that will be sent on save. getLanguages replaces the whole list with the server's rows,
     * and add appends to whatever list is current at that moment.
     */
    private List<EditLanguageSaveModel> languageSaveList;
    /**
     * Static and shared. Its visibility also serves as the unsaved-changes flag that the back-key
     * handler reads; showSave sets it to visible.
     */
    public static RelativeLayout btn_save_competencies;
    /**
     * Pending entry built by the pickers, with an ID of 0 meaning not yet chosen. After add, the
     * object belongs to the list and a new one replaces it.
     */
    EditLanguageSaveModel saveModel;
    LanguageSaveDataAdapter adapter;
    SaveApplicantCompetencies_model saveApplicantCompetencies_model;
    /**
     * Created once and reused; the back handler checks isAdded so a second back press does not
     * show it twice.
     */
    Dialog_SaveOrDelete dialog_saveOrDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_language, container, false);
        languageSaveList = new ArrayList<>();
        // Both IDs start at 0 so the add check treats a fresh entry as incomplete until both
        // pickers have been used.
        saveModel = new EditLanguageSaveModel();
        saveModel.setLanguageID(0);
        // Sets up crash reporting with Crashlytics through Fabric each time the view is created.
        Fabric.with(getActivity(), new Crashlytics());
        saveModel.setLanguageLevelID(0);
        // Runs after saveModel exists, because the dropdown callbacks created later in getLookUp
        // write into it.
        init(view);
        return view;
    }

    void init(View view) {
        competancyRl = view.findViewById(R.id.competancyRl);
        editCompetenciesSpinner = view.findViewById(R.id.editCompetenciesSpinner);
        competenciesTv = view.findViewById(R.id.competenciesTv);
        icArrowCompetenciesName = view.findViewById(R.id.ic_arrowCompetenciesName);
        competenciesSpinnerLevel = view.findViewById(R.id.competenciesSpinnerLevel);
        competenciesTvLevel = view.findViewById(R.id.competenciesTvLevel);
        icArrowCompetenciesLevel = view.findViewById(R.id.ic_arrowCompetenciesLevel);
        btn_add_language = view.findViewById(R.id.btn_add_language);

        competenciesNameRecyclerViewRl = view.findViewById(R.id.competenciesNameRecyclerViewRl);
        competenciesNameRecyclerView = view.findViewById(R.id.competenciesNameRecyclerView);
        competenciesLevelRecyclerViewRl = view.findViewById(R.id.competenciesLevelRecyclerViewRl);
        competenciesLevelRecyclerView = view.findViewById(R.id.competenciesLevelRecyclerView);
        languageSaveList = new ArrayList<>();
        dataRecyclerView = view.findViewById(R.id.dataRecyclerView);
        btn_save_competencies = view.findViewById(R.id.btn_save_competencies);
        dialog_saveOrDelete = new Dialog_SaveOrDelete();

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot
        // serve two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        competenciesNameRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        competenciesLevelRecyclerView.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        dataRecyclerView.setLayoutManager(linearLayoutManager2);

        editCompetenciesSpinner.setOnClickListener(this);
        competenciesSpinnerLevel.setOnClickListener(this);
        btn_add_language.setOnClickListener(this);
        btn_save_competencies.setOnClickListener(this);

        // The lookup lists are still empty here because getLookUp is asynchronous, so this adapter
        // only stands in: getLanguages builds the one kept in adapter once the lookups and saved
        // rows have arrived.
        dataRecyclerView.setAdapter(new LanguageSaveDataAdapter(getActivity(), getActivity(), languageSaveList, lstLanguages, lstLanguagesLevel));
        // Starts the load chain: lookups first, then the saved languages from inside its success
        // branch.
        getLookUp();

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // On back (its key up only, so one press acts once), ask to save first if there are
        // unsaved changes
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (btn_save_competencies.getVisibility() == View.VISIBLE) {
                    if (!(dialog_saveOrDelete.isAdded())) {
                        Bundle b = new Bundle();
                        b.putString("tag", "editPage5");
                        dialog_saveOrDelete.setArguments(b);
                        // Request code 92 routes the dialog's answer back to onActivityResult
                        // below.
                        dialog_saveOrDelete.setTargetFragment(this, 92);
                        dialog_saveOrDelete.show(getActivity().getSupportFragmentManager(), "saveDialog");
                    }
                    return true;
                } else {
                    // Nothing is unsaved, so back simply leaves this screen.
                    getFragmentManager().popBackStack();
                    return true;
                }

            }
            // Other keys and key-down events are not consumed and pass on as usual.
            return false;
        });
    }

    /**
     * Acts on the button from the latest init call, since the field is static.
     */
    public static void showSave() {
        btn_save_competencies.setVisibility(View.VISIBLE);

    }

    void getLookUp() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            // The response is expected to be a JSON array: element 0 holds the ACK status and
            // element 1 is an object with the lstLanguages and lstLanguagesLevel arrays.
            Call<ResponseBody> call = apiInterface.getRequest("api/General/GetApplicationLookups", Constance.IS_ARABIC);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // body() can be null on an HTTP error response; the NullPointerException
                        // then falls into the catch below, which shows the connection error.
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        print_info(res);
                        if (ack.isSuccess()) {
                            // The anonymous TypeToken subclass keeps the generic element type so
                            // Gson builds LookUp_model objects instead of maps.
                            Type type = new TypeToken<ArrayList<LookUp_model>>() {
                            }.getType();
                            lstLanguages = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstLanguages").toString(), type);
                            lstLanguagesLevel = new Gson().fromJson(jsonArray.getJSONObject(1).getJSONArray("lstLanguagesLevel").toString(), type);
                            // The tap callback receives the row position. Line breaks are stripped
                            // so the label stays on one line, e.g. "English\r\n" becomes
                            // "English". It then stores the ID, resets the arrow and hides the
                            // inline list.
                            DropDownListAdapter adapter = new DropDownListAdapter(getActivity(), lstLanguages, position -> {
                                        String language = lstLanguages.get(position).getText().replace("\n", "").replace("\r", "");
                                        competenciesTv.setText(language);
                                        saveModel.setLanguageID(lstLanguages.get(position).getValue());
                                        icArrowCompetenciesName.setRotation(0);
                                        competenciesNameRecyclerViewRl.setVisibility(View.GONE);
                                    }
                            );
                            competenciesNameRecyclerView.setAdapter(adapter);
                            // The same steps for the level list, writing the level ID into
                            // saveModel.
                            DropDownListAdapter adapter1 = new DropDownListAdapter(getActivity(), lstLanguagesLevel, position -> {
                                        String languageLevel = lstLanguagesLevel.get(position).getText().replace("\n", "").replace("\r", "");
                                        competenciesTvLevel.setText(languageLevel);
                                        saveModel.setLanguageLevelID(lstLanguagesLevel.get(position).getValue());
                                        icArrowCompetenciesLevel.setRotation(0);
                                        competenciesLevelRecyclerViewRl.setVisibility(View.GONE);
                                    }
                            );
                            competenciesLevelRecyclerView.setAdapter(adapter1);
                            // Called only here, so the adapter it builds always receives the
                            // filled lookup lists.
                            getLanguages();
                        } else
                            showDialog(ack.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // getActivity is null once the fragment is detached; the check skips the
                        // dialog rather than failing on resources.
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    } finally {
                        // The progress bar is cleared on both success and parse failure, and by a
                        // network failure below.
                        showProgressBar(false, view);
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception ignored) {
        }
    }

    void getLanguages() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("AccessToken", Constance.AccessToken);
            Call<ResponseBody> call = apiInterface.getRequest("api/Applicant/GetApplicantLanguage", params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // If the body is null, res stays null and new JSONArray(null) throws.
                        // Unlike getLookUp, the catch here only logs the error, so the user sees
                        // no message.
                        String res = null;
                        if (response.body() != null) {
                            res = response.body().string();
                        }
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            Type type = new TypeToken<ArrayList<EditLanguageSaveModel>>() {
                            }.getType();
                            // Here element 1 is itself the array of rows, unlike the lookup
                            // response where element 1 is an object.
                            languageSaveList = new Gson().fromJson(jsonArray.getJSONArray(1).toString(), type);
                            // Kept in the field, because the add button checks for a non-null
                            // adapter before it accepts entries.
                            adapter = new LanguageSaveDataAdapter(getActivity(), getActivity(), languageSaveList, lstLanguages, lstLanguagesLevel);
                            dataRecyclerView.setAdapter(adapter);

                        } else
                            showDialog(ack.getMessage());

                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        showProgressBar(false, view);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false, view);
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ID of the tapped view; the four IDs match the listeners set in init.
        switch (v.getId()) {
            case R.id.editCompetenciesSpinner:
                bundle = new Bundle();
                // The cast requires the lookup list to be an ArrayList. Before the lookups load,
                // the list is empty.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstLanguages);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_language));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                // The request code tells onActivityResult which label and which saveModel field
                // the picked value belongs to.
                dialog_spinner.setTargetFragment(this, Constance.LANGUAGE_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "dialog");
                break;
            case R.id.competenciesSpinnerLevel:
                bundle = new Bundle();
                // Same cast rule as the language picker, here for the level lookup list.
                bundle.putParcelableArrayList("array", (ArrayList<? extends Parcelable>) lstLanguagesLevel);
                bundle.putString("title", getActivity().getResources().getString(R.string.select_languageLevel));
                dialog_spinner = new Dialog_spinner();
                dialog_spinner.setArguments(bundle);
                dialog_spinner.setTargetFragment(this, Constance.LANGUAGE_LEVEL_RQUEST_SPINNER);
                dialog_spinner.show(getFragmentManager(), "dialog");
                break;
            case R.id.btn_add_language:
                // Incomplete entries are ignored silently, with no message to the user, and so is
                // any entry before the saved languages have loaded (adapter is set only then): it
                // would be dropped by the load or replace them on save.
                if (saveModel.getLanguageID() != 0 && saveModel.getLanguageLevelID() != 0 && adapter != null) {
                    // Example: language 3 and level 2 are both nonzero, so the row is added; a
                    // chosen language with level still 0 adds nothing.
                    languageSaveList.add(saveModel);
                    adapter.notifyDataSetChanged();
                    // A new object is needed because the old one now sits in the list. Further
                    // picks would otherwise change the row already added.
                    saveModel = new EditLanguageSaveModel();
                    saveModel.setLanguageID(0);
                    saveModel.setLanguageLevelID(0);
                    // Restores the placeholder labels so the pickers look unselected, matching the
                    // zeroed IDs.
                    competenciesTv.setText(getActivity().getResources().getString(R.string.languagesTitle));
                    competenciesTvLevel.setText(getActivity().getResources().getString(R.string.levelLabel));
                    // Marks the screen as having unsaved changes, which the back handler relies
                    // on.
                    showSave();

                }
                break;
            case R.id.btn_save_competencies:
                // Sends the whole current list, both the rows loaded from the server and any added
                // ones.
                makeJson();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Separate if statements rather than else-if; each request code is checked on its own.
        if (requestCode == Constance.LANGUAGE_RQUEST_SPINNER) {
            // The UtilClass helpers read the picked row's display text and its numeric value from
            // the result intent.
            String text = UtilClass.getTextFromIntent(data);
            competenciesTv.setText(text);
            saveModel.setLanguageID(UtilClass.getValueFromIntent(data));
        }
        if (requestCode == Constance.LANGUAGE_LEVEL_RQUEST_SPINNER) {
            String text = UtilClass.getTextFromIntent(data);
            competenciesTvLevel.setText(text);
            saveModel.setLanguageLevelID(UtilClass.getValueFromIntent(data));
        }
        // Answer of the save-or-discard dialog: a value of 5 leaves without saving, no value saves
        if (requestCode == 92) {
            // Expects data to be non-null for this request code, since hasExtra is called on it
            // directly.
            if (data.hasExtra("value")) {
                if (UtilClass.getValueFromIntent(data) == 5)
                    getFragmentManager().popBackStack();
            } else {
                // performClick goes through onClick to makeJson, the same path as tapping save.
                btn_save_competencies.performClick();
            }

        }
    }

    void makeJson() {
        Type listType = new TypeToken<List<EditLanguageSaveModel>>() {
        }.getType();
        // The list is turned into a JSON tree and then into a string. lstData therefore carries
        // the array as text, e.g. "[{...},{...}]", inside the outer JSON object built in
        // saveLanguages.
        JsonElement element = new Gson().toJsonTree(languageSaveList, listType);
        SaveApplicantCompetencies_model saveApplicantCompetencies_model = new SaveApplicantCompetencies_model();
        saveApplicantCompetencies_model.setAccessToken(Constance.AccessToken);
        saveApplicantCompetencies_model.setLstData(element.getAsJsonArray().toString());
        // Logs the model's toString; the request body itself is built and logged in saveLanguages.
        print_info(saveApplicantCompetencies_model.toString());
        saveLanguages(saveApplicantCompetencies_model);
    }

    void saveLanguages(SaveApplicantCompetencies_model saveApplicantCompetencies_model) {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // Serializes the whole model, AccessToken and the lstData string, as the JSON request
        // body.
        String json = new Gson().toJson(saveApplicantCompetencies_model);
        print_info(json);
        try {
            // The body is posted as UTF-8 JSON; the response uses the same ACK-in-element-0 array
            // layout as the loads.
            Call<ResponseBody> call = apiInterface.request("api/Applicant/SaveApplicantLanguage", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body throws here, and the catch only logs it; the finally block
                        // still clears the progress bar.
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        print_info(res);
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);

                        if (ack.isSuccess()) {
                            // The success dialog is shown before the profile refresh and before
                            // this screen is popped.
                            showDialogSucess(getActivity().getResources().getString(R.string.updateSuccess), 1,
                                    getActivity().getResources().getString(R.string.success));
                            // Static call on MyProfileFragment to reload the profile, so the
                            // profile screen reflects the saved languages.
                            MyProfileFragment.getProfile();
                            MyProfileFragment.getProfile();
                            // Objects.requireNonNull throws if the fragment is already detached;
                            // the catch below then logs it instead of popping.
                            if (Objects.requireNonNull(getActivity()).getSupportFragmentManager() != null)
                                getActivity().getSupportFragmentManager().popBackStack();
                        } else
                            showDialog(ack.getMessage());
                    } catch (Exception e) {
                        // Parse and server-shape errors are only logged here; ack failures are the
                        // ones shown to the user.
                        print_error("" + e);
                    } finally {
                        showProgressBar(false, view);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Shows the connection error only while attached, then clears the progress bar
                    // in every case.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                    showProgressBar(false, view);
                }
            });
        } catch (Exception e) {
            // Catches errors from building or enqueuing the call; such a call never reaches the
            // callbacks.
            print_error("" + e);
        }
    }
}
