/*
 * Lets a company write a note about one user and send it to api/Company/SaveForLater. onCreate
 * copies the user's id, name and optional picture id from the arguments into fields. onCreateView
 * then shows the activity's save controls, focuses the text box with the keyboard up, and
 * registers a listener whose sendData hook calls SendData. SendData posts the note as JSON. A
 * successful ACK posts a MessageEvent on EventBus, re-registers the listener and shows a success
 * dialog; other outcomes show an error dialog. EventBus registration is tied to onStart and
 * onStop.
 */
package garbedex.smartcareer.fragments.company;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.base.BaseFragment;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.test.MessageEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNotesFragment extends BaseFragment {

    View view;
    EditText editText;
    TextView titleNoteTv;
    /**
     * ID and Name are static, so every instance shares them and they keep the last arguments read.
     * init and SendData read them after onCreate sets them.
     */
    public static int ID;
    public static String Name;
    InputMethodManager imm;
    /**
     * The default "" lets init's equals check run when no "img" argument was given, in which case
     * no picture is loaded.
     */
    String img = "";
    CircleImageView imageView;

    @Override
    public void onStart() {
        super.onStart();
        // EventBus requires at least one @Subscribe method to register, which onMessageEvent
        // provides. Unregistering in onStop keeps start/stop cycles from registering twice.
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
        if (getArguments() != null) {
            // getInt returns 0 when "ID" is absent, so a note would be sent for user 0.
            ID = getArguments().getInt("ID");
            Name = getArguments().getString("name");

            if (getArguments().containsKey("img"))
                img = getArguments().getString("img");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add_notes, container, false);
        CompanyMainActivity.ShowSaveAndCanlce(true);
        init(view);
        // The activity calls this listener's sendData when it chooses to; onRefresh does nothing
        // here.
        CompanyMainActivity.FragmentRefreshListener fragmentRefreshListener =
                new CompanyMainActivity.FragmentRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void sendData() {
                        SendData();

                    }

                };

        ((CompanyMainActivity) getActivity()).setFragmentRefreshListener(fragmentRefreshListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false turns off the activity's add-post control while a note is being written.
        CompanyMainActivity.showAddPost(false);

    }

    void init(View view) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleNoteTv = view.findViewById(R.id.titleNoteTv);
        editText = view.findViewById(R.id.editText);
        imageView = view.findViewById(R.id.circleImageView2);
        editText.requestFocus();
        // The view must be focused before the call so SHOW_IMPLICIT has a target for the keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // The name is wrapped in bold tags between two string resources, and the result is parsed
        // as HTML.
        titleNoteTv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.noteTitlePh1) + " <b>" + Name + "</b> " + getActivity().getResources().getString(R.string.noteTitlePh2)));
        if (!img.equals(""))
            loadImage(img, "ProfilePicture");

    }

    void loadImage(String filename, String filetype) {
        // For filename "f1" the URL ends in "fileid=f1&filetype=ProfilePicture&IsThumbnail=true",
        // appended to Constance.getFileUrl() as is.
        String url = Constance.getFileUrl() + "fileid=" + filename + "&filetype=" + filetype + "&IsThumbnail=true";
        try {
            Glide.with(getActivity())
                    .load(url).apply(new RequestOptions().centerInside()).into(imageView);
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }
    }

    /**
     * The JSON is built by string concatenation. With ID 42 and the note He said "hi", it yields
     * "UserID":42 and "Note":"He said \"hi\"", because JSONObject.quote escapes quotes,
     * backslashes and newlines.
     */
    void SendData() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        String json = "{\n" +
                "\"AccessToken\":" + "\"" + Constance.AccessToken + "\",\n" + "\"UserID\":" + ID + ",\n" +
                "\"Note\":" + JSONObject.quote(editText.getText().toString()) + "\n" +
                "}";
        try {
            // The body is sent with a JSON media type; the reply is read in onResponse on the main
            // thread.
            apiInterface.request("api/Company/SaveForLater", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String res = null;
                    try {
                        res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        // Element 0 of the reply array is the ACK; a parse failure or null body
                        // shows the connection error, and a failed ACK shows its message.
                        ACK ack = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                        Log.e("response : ", res);
                        if (ack.isSuccess()) {
                            Log.e("res", res);
                            // The event tells any other subscriber that a note was saved; this
                            // fragment's own handler ignores it.
                            EventBus.getDefault().post(new MessageEvent("Hello everyone!"));
                            // This registers a fresh listener with the same behaviour, so a later
                            // save again calls SendData.
                            CompanyMainActivity.FragmentRefreshListener fragmentRefreshListener =
                                    new CompanyMainActivity.FragmentRefreshListener() {
                                        @Override
                                        public void onRefresh() {

                                        }

                                        @Override
                                        public void sendData() {
                                            SendData();

                                        }
                                    };

                            ((CompanyMainActivity) getActivity()).setFragmentRefreshListener(fragmentRefreshListener);
                            // getActivity() can be null if the fragment was detached before the
                            // reply, which throws into the catch, where the dialog is skipped.
                            showDialogSucess(getActivity().getResources().getString(R.string.cvs_savedSuccess), 1, getActivity().getResources().getString(R.string.success), true);
                            Log.e("", "cannot change tab its null...");
                        } else {
                            // A failed ACK shows the server's message as is.
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        if (getActivity() != null)
                            showDialog(getActivity().getResources().getString(R.string.connectionError));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // The activity check keeps a detached fragment from reading resources when the
                    // request fails.
                    if (getActivity() != null)
                        showDialog(getActivity().getResources().getString(R.string.connectionError));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Empty on purpose: it exists so EventBus registration in onStart succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {}

}
