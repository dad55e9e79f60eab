/*
 * Collects the profile photo and/or the recorded intro video that a newly signed-up applicant
 * still lacks, and uploads them. The boolean extras "noImage" and "noVideo" pick the starting
 * stage in pos (0 for the photo, 3 for the video), and showSetpView0 reveals the matching panel.
 * For the photo, a profilePic tap walks through camera and storage permissions to
 * DialogChoosePickup, whose choice comes back through onComplete; onActivityResult fills
 * imageFile, and btn_save sends it with the three profile IDs, after which ConvertImageToBase64
 * caches the image and either moves to the video stage or goes to the splash screen. For the
 * video, the RecordActivity result sets videoPath and a thumbnail, and btn_save streams the file
 * through ProgressRequestBody, whose callbacks drive the percentage bar. The fields pos,
 * imageFile, videoPath and the permission request codes are shared by onClick,
 * onRequestPermissionsResult and onActivityResult, and they tie the steps together.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ProgressRequestBody;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.dialogs.DialogChoosePickup;
import garbedex.smartcareer.dialogs.Dialog_spinner_forActivity;
import garbedex.smartcareer.interfaces.DialogCallBack;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.play_record_video.PreviewVideo_Activity;
import garbedex.smartcareer.play_record_video.RecordActivity;
import garbedex.smartcareer.utill.CheckPermission;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.ImageFilePath;
import garbedex.smartcareer.utill.ImageUtils;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.Preferances;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements four callback contracts: View clicks arrive at onClick, the pick dialog reports
 * through onComplete, ProgressRequestBody reports upload progress through onProgressUpdate,
 * onError and onFinish, and the spinner dialog callback onBackREsult has an empty body.
 */
public class CompleteImageAndVideoActivity extends BaseActivity implements View.OnClickListener, DialogCallBack, ProgressRequestBody.UploadCallbacks, Dialog_spinner_forActivity.BackResult {

    ConstraintLayout activitylayout;
    private HorizontalStepView setpview;
    private List<StepBean> stepsBeanList;
    private RelativeLayout stepOne;
    private RelativeLayout stepFour;
    private RelativeLayout btn_ok;
    private RelativeLayout dataRl;
    private RelativeLayout successRl;

    private CircleImageView profilePic;
    private ImageView addPicBtn, btnAddVideo;
    private ImageView thumbImage;
    private ImageView playBtn;
    private RelativeLayout thumbImageRl;
    /**
     * Current stage: 0 means the photo stage and 3 means the video stage. Only these two values
     * change the panels in showSetpView0. The skip branch increments it, and a value of 4 shows
     * the success panel.
     */
    private int pos = 0;
    ProgressBar progressBarPercantage;
    /**
     * Stays null until a gallery pick or a camera capture resolves to a file path; btn_save and
     * btn_skip at stage 0 refuse to upload while it is null.
     */
    File imageFile = null;
    private RelativeLayout btnSave;
    /**
     * Request code for the gallery pick. The camera uses 1, the recorder 1000 and the video
     * preview 1002, and onActivityResult tells the results apart by these numbers.
     */
    private static final int GALLERY = 2;
    /**
     * MediaStore row created just before the camera launches; the camera writes the full-size
     * photo into it, and request code 1 reads or deletes it afterwards.
     */
    Uri picUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_image_and_video);
        preferances = new Preferances(getApplicationContext());
        // getExtras() returns null when the launching intent carries no extras, so the caller must
        // always put these keys, or the line throws before any view is bound.
        noImage = getIntent().getExtras().getBoolean("noImage");
        noVideo = getIntent().getExtras().getBoolean("noVideo");
        GenderID = getIntent().getExtras().getString("GenderID");
        NationalityID = getIntent().getExtras().getString("NationalityID");
        MaritalStatusID = getIntent().getExtras().getString("MaritalStatusID");


        // The photo stage wins when both are missing. For example noImage=false and noVideo=true
        // gives pos 3, while noImage=true and noVideo=true gives pos 0 and reaches the video stage
        // only after the photo upload, in ConvertImageToBase64.
        if (noImage) pos = 0;
        else if (noVideo) pos = 3;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Complete sign up view");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        checkPermission= new CheckPermission(CompleteImageAndVideoActivity.this);
        // A NullPointerException from closing the main screen is logged and swallowed, so
        // analytics and init still run.
        try {
            ApplicantMainActivity.FinishAct();
        } catch (NullPointerException e) {
            Log.e("ERROR", "" + e);
        }
        init();

    }

    InputMethodManager imm;

    /**
     * Binds every view, hides the data panel, limits the overflow menu to logout, renders the
     * stage held in pos and registers the click listeners; it must run after setContentView and
     * after pos is decided in onCreate.
     */
    void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setpview = findViewById(R.id.step_view0);
        stepsBeanList = new ArrayList<>();
        stepOne = findViewById(R.id.stepOne);
        dataRl = findViewById(R.id.dataRl);
        activitylayout = findViewById(R.id.activitylayout);
        profilePic = findViewById(R.id.profilePic);
        addPicBtn = findViewById(R.id.addPicBtn);

        stepFour = findViewById(R.id.stepFour);
        btnAddVideo = findViewById(R.id.btn_addVideo);
        btnSave = findViewById(R.id.btn_save);
        successRl = findViewById(R.id.successRl);
        btn_ok = findViewById(R.id.btn_ok);
        progressBarPercantage = findViewById(R.id.progressBarPercantage);
        thumbImage = findViewById(R.id.thumbImage);
        playBtn = findViewById(R.id.playBtn);
        thumbImageRl = findViewById(R.id.thumbImageRl);
        dataRl.setVisibility(View.GONE);

        btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(this);

        btn_menu = findViewById(R.id.btn_menu);
        menuCard = findViewById(R.id.menuCardOr);
        btn_menu.setOnClickListener(this);
        menuCardFrame = findViewById(R.id.menuCardFrameOr);
        langLin = findViewById(R.id.langLinOr);
        settingLin = findViewById(R.id.settingLinOr);
        logoutLin = findViewById(R.id.logoutLinOr);
        // Logout is the only menu entry left visible; language and settings are hidden just below.
        logoutLin.setVisibility(View.VISIBLE);
        logoutLin.setOnClickListener(this);
        langLin.setVisibility(View.GONE);
        settingLin.setVisibility(View.GONE);

        hideKeyboard();
        // Runs after the lookups above, because showSetpView0 needs stepOne, stepFour, setpview
        // and stepsBeanList to be non-null.
        showSetpView0(pos);

        btnSave.setOnClickListener(this);
        profilePic.setOnClickListener(this);
        btnAddVideo.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

    }

    /**
     * Logs in again with the stored credentials sent as a JSON body. The reply is a JSON array
     * whose element 0 is the ACK and element 1 holds the token, image and notification count; on
     * success these go into Constance and the main screen replaces this one.
     */
    void connect(final Login_model loginModel) {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        String js = new Gson().toJson(loginModel);
        try {
            String service = "api/Account/Login";
            Call<ResponseBody> call = apiService.request(service, RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), js));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for a non-2xx reply, so the dereference
                        // throws into the catch below, which only logs; the finally block still
                        // hides the spinner.
                        String data = response.body().string();
                        JSONArray j = new JSONArray(data);
                        ACK ack = new Gson().fromJson(j.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            MyApplication.preferances.setUserData(loginModel);
                            // The token read here replaces Constance.AccessToken, which the two
                            // upload methods send as a text part.
                            Constance.AccessToken = j.getJSONObject(1).getString("AccessToken");
                            Constance.ApplicantImage = j.getJSONObject(1).getString("ApplicantImage");
                            Constance.NotificationsCount = j.getJSONObject(1).getInt("NotificationsCount");
                            Constance.NEW_IMAGE = true;

                            startActivity(new Intent(getApplicationContext(), ApplicantMainActivity.class));
                            finish();
                        } else {
                            // A refused login keeps the user on this screen with the server
                            // message shown.
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error(e + "");
                    } finally {
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgressBar(false);
                    // A network failure shows the generic connection error; the progress bar is
                    // hidden first in this branch because it has no finally.
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                }
            });

        } catch (Exception e) {
            print_error(e + "");
        }

    }

    @Override
    public void onBackPressed() {
        // Clears the step indicator and resets the stage before handing control back to the splash
        // screen.
        setpview.removeAllViews();
        pos = 0;
        Intent i = new Intent(getApplicationContext(), Splash_Screen.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }


    /**
     * Rebuilds the two-entry list behind the step indicator for the given stage, then reapplies
     * styling. Case 0 marks the first entry 0 and the second -1; case 3 marks the first 1 and the
     * second 0. Any other value leaves the list and the panels as they were and only restyles.
     * Panels are only ever made visible here; none is hidden.
     */
    private void showSetpView0(int type) {
        switch (type) {
            case 0:
                stepsBeanList.clear();
                StepBean stepBean0 = new StepBean("", 0);
                StepBean stepBean1 = new StepBean("", -1);

                stepsBeanList.add(stepBean0);
                stepsBeanList.add(stepBean1);
                stepOne.setVisibility(View.VISIBLE);
                break;
            case 3:
                stepsBeanList.clear();
                StepBean stepBean03 = new StepBean("", 1);
                StepBean stepBean13 = new StepBean("", 0);

                stepsBeanList.add(stepBean03);
                stepsBeanList.add(stepBean13);
                stepFour.setVisibility(View.VISIBLE);
                break;

        }

        setpview.setStepViewTexts(stepsBeanList)
                .setTextSize(2)//set textSize
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white))//setStepsViewIndicatorCompletedLineColor
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))//setStepsViewIndicatorUnCompletedLineColor
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_completed))//setStepsViewIndicatorCompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_circle_empty))//setStepsViewIndicatorDefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_icon));//setStepsViewIndicatorAttentionIcon
        // INVISIBLE rather than GONE, so the indicator still takes its layout space while it is
        // not drawn.
        setpview.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the same two-entry list and panels as showSetpView0, but leaves the indicator's
     * visibility untouched.
     */
    private void showSetpView1(int type) {

        switch (type) {
            case 0:
                stepsBeanList.clear();
                StepBean stepBean0 = new StepBean("", 0);
                StepBean stepBean1 = new StepBean("", -1);

                stepsBeanList.add(stepBean0);
                stepsBeanList.add(stepBean1);
                stepOne.setVisibility(View.VISIBLE);

                break;
            case 3:
                stepsBeanList.clear();

                StepBean stepBean03 = new StepBean("", 1);
                StepBean stepBean13 = new StepBean("", 0);

                stepsBeanList.add(stepBean03);
                stepsBeanList.add(stepBean13);
                stepFour.setVisibility(View.VISIBLE);
                break;
        }

        setpview.setStepViewTexts(stepsBeanList)
                .setTextSize(2)//set textSize
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white))//setStepsViewIndicatorCompletedLineColor
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))//setStepsViewIndicatorUnCompletedLineColor
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_completed))//setStepsViewIndicatorCompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_step_circle_empty))//setStepsViewIndicatorDefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_icon));//setStepsViewIndicatorAttentionIcon
    }

    CheckPermission checkPermission;


    private ImageView btn_menu;
    private CardView menuCard;
    private LinearLayout langLin, settingLin, logoutLin, menuCardFrame;

    /**
     * Hit test in screen coordinates, with the edges counted as inside. For example, a frame at
     * (100, 200) sized 300 by 150 accepts x from 100 to 400 and y from 200 to 350, and rejects x =
     * 401.
     */
    public boolean isWithinMenuCardFrame(float x, float y) {

        int[] l = new int[2];
        menuCardFrame.getLocationOnScreen(l);
        int frameWidth = 0;
        int frameHeight = 0;
        int frameX = l[0];
        int frameY = l[1];
        frameWidth = menuCardFrame.getWidth();

        frameHeight = menuCardFrame.getHeight();
        if (x < frameX || x > frameX + frameWidth
                || y < frameY || y > frameY + frameHeight) {

            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the menu card is open, a touch outside its frame closes the card and is consumed,
        // so the view under the finger never receives it; raw coordinates are used to match
        // getLocationOnScreen.
        if (menuCard.getVisibility() == View.VISIBLE && !isWithinMenuCardFrame(event.getRawX(), event.getRawY())) {
            menuCard.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
    boolean noImage,noVideo;
    /**
     * "-1" is the not-chosen marker; btn_save replaces it with an empty string before upload.
     */
    String GenderID = "-1", NationalityID = "-1", MaritalStatusID = "-1";
    Preferances preferances;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_addVideo:
                // Camera permission is checked before the microphone. Both requests use the mic
                // code, so onRequestPermissionsResult comes back to this same chain and asks for
                // whichever permission is still missing, then opens the recorder with code 1000.
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkMicPermission()) {
                        startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_USE_MIC);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_MIC);
                }
                break;
            case R.id.btn_menu:
                // Toggles the menu card; outside taps are handled separately in
                // dispatchTouchEvent.
                if (menuCard.getVisibility() == View.VISIBLE)
                    menuCard.setVisibility(View.GONE);
                else menuCard.setVisibility(View.VISIBLE);
                break;
            // Skip requires the media for the current stage. Without it, the picker opens and a
            // prompt appears; with it, a save is triggered and then the stage advances. For
            // example, pos 3 with a video saves, becomes 4 and shows the success panel, while pos
            // 0 with an image saves and becomes 1, a value showSetpView0 ignores.
            case R.id.btn_skip:
                if (pos == 3) {
                    if (videoPath == null) {
                        btnAddVideo.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddVideo));
                        return;
                    } else btnSave.performClick();
                }
                if (pos == 0) {
                    if (imageFile == null) {
                        profilePic.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddImage));
                        return;
                    } else btnSave.performClick();
                }
                pos++;
                if (pos == 4) {
                    successRl.setVisibility(View.VISIBLE);
                } else {
                    showSetpView0(pos);
                    setpview.invalidate();
                }

                break;
            case R.id.btn_save:
                // Save at stage 0 uploads the photo with the profile IDs, and at stage 3 the
                // video. Any other stage does nothing.
                if (pos == 0) {
                    if (imageFile == null) {
                        profilePic.performClick();
                        showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddImage));
                        return;
                    } else {
                        // Each "-1" marker becomes an empty string. For example, GenderID "-1"
                        // with NationalityID "5" sends "" and "5".
                        sendToServerPersonalInfo(
                                GenderID.equals("-1") ? "" : GenderID,
                                NationalityID.equals("-1") ? "" : NationalityID,
                                MaritalStatusID.equals("-1") ? "" : MaritalStatusID
                        );
                    }
                } else if (pos == 3) {
                    if (videoPath == null) {
                        try {
                            btnAddVideo.performClick();
                            showMsg(getApplicationContext().getResources().getString(R.string.pleaseAddVideo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The percentage bar is shown before the upload starts, so
                        // onProgressUpdate has a visible bar to fill.
                        showProgressBarPercentage(true);
                        sendToServerVideo();
                    }
                }

                break;
            case R.id.profilePic:
                // Camera permission comes first and storage second. Only when both are granted
                // does the choose dialog open, and its answer reaches onComplete.
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkGalleryPermission()) {
                        DialogChoosePickup dialogChoosePickup = new DialogChoosePickup();
                        dialogChoosePickup.show(getSupportFragmentManager(), "dialog");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                }
                break;

            case R.id.btn_ok:
                // Re-runs login with the stored user data; connect replaces this screen on
                // success.
                connect(MyApplication.preferances.getUserData());
                break;
            case R.id.logoutLinOr:
                // Clears the stored preferences before returning to the splash screen.
                preferances.removeData();
                startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
                finish();
                break;
        }
    }

    public void choosePhotoFromGallery() {
        // ACTION_PICK over external images; the chosen item's content Uri comes back under
        // GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        // If permission is missing, it is requested with code 1400, and the camera opens only on a
        // later call once it is granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1400);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + ".jpg");
            // Inserts an empty image row titled with the current millisecond count. The camera
            // writes into this Uri through EXTRA_OUTPUT, and request code 1 later reads it or
            // deletes it.
            picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, 1);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the video preview goes straight back to recording.
        if (requestCode== 1002 && resultCode == RESULT_CANCELED) {
            startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            videoPath = null;
            videoPath = data.getData();
            // Tag 1 marks that a recording exists. The replacement listener makes the next tap
            // open the preview instead of the recorder, and tag 0 sends it back to recording.
            btnAddVideo.setTag(1);
            btnAddVideo.setOnClickListener(view -> {
                if (btnAddVideo.getTag().equals(0)) {
                    startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);

                } else {
                    Intent intent = new Intent(getApplicationContext(), PreviewVideo_Activity.class);
                    intent.setData(videoPath);
                    intent.putExtra("class", 1);
                    startActivityForResult(intent, 1002);
                }
            });

            try {
                // The content Uri is resolved to a file path for the thumbnail. Any failure is
                // printed and swallowed, leaving the thumbnail panel as it was.
                Bitmap b = ThumbnailUtils.createVideoThumbnail(ImageFilePath.getPath(getApplicationContext(), videoPath), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                if (btnAddVideo.getTag().equals(1)) {
                    thumbImage.setImageBitmap(b);
                    thumbImageRl.setVisibility(View.VISIBLE);
                    thumbImage.invalidate();
                    // Tapping the thumbnail also opens the preview under 1002, so a cancelled
                    // preview leads to a re-record.
                    thumbImageRl.setOnClickListener(view -> {
                        Intent intent = new Intent(getApplicationContext(), PreviewVideo_Activity.class);
                        intent.setData(videoPath);
                        intent.putExtra("class", 1);
                        startActivityForResult(intent, 1002);
                    });
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }

        // Applies to every request code, including a cancelled gallery pick or camera capture: it
        // drops the recorded video, resets the tag to 0 and restores the add-video icon.
        if (resultCode == RESULT_CANCELED) {
            Log.e("res","Here");
            videoPath = null;

            btnAddVideo.setTag(0);
            btnAddVideo.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_add));

        }


        // Gallery result: data is null when the pick is cancelled, so nothing changes. Otherwise
        // the image is compressed into profilePic and its real path becomes imageFile, and any
        // failure shows a short toast instead.
        if (requestCode == GALLERY) {
            if (data != null) {
                try {
                    ImageUtils.compressInputImage(data, this, profilePic);
                    imageFile = new File(UtilClass.getRealPathFromURI(data.getData(), this));
                    print_info(imageFile.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 1 && resultCode != RESULT_OK) {
            if (picUri != null) getContentResolver().delete(picUri, null, null); // no photo taken: drop the empty entry
        } else if (requestCode == 1) {
            try {
                // Capture succeeded: the MediaStore row filled by the camera is resolved to a file
                // for upload and decoded for the preview.
                imageFile = new File(UtilClass.getRealPathFromURI(picUri, this));
                print_info("Image Path : " + imageFile.getPath());
                Bitmap decodeBmp = UtilClass.decodeUri(picUri, this);
                profilePic.setImageBitmap(decodeBmp);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    print_error(ex + "");
                }
            }

        }

        // Shows the text extracted from the returned intent.
        if (requestCode == 8) {
            String text = UtilClass.getTextFromIntent(data);
            showMsg(text);

        }


    }

    /**
     * Content Uri of the recorded video; null means none, which blocks save and skip at stage 3.
     */
    private Uri videoPath;

    /**
     * Sends a multipart request with an optional "file" image part, the three IDs and the access
     * token, each as plain text. The spinner shown here stays on after a successful reply, until
     * ConvertImageToBase64 finishes.
     */
    void sendToServerPersonalInfo(String gID, String nID, String mID) {

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        showProgressBar(true);

        MultipartBody.Part imageBody = null;
        try {
            String service = "api/Account/ApplicantSignupPersonalInformation";
            // With no image selected, the part stays null and is passed as is.
            if (imageFile != null) {
                imageBody = MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(okhttp3.MediaType.parse("image/*"), imageFile));
            }

            Call<ResponseBody> call = apiService.personalInfoRequest(service,
                    imageBody,
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), gID),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), nID),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), mID),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), Constance.AccessToken)
            );
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String data = response.body().string();
                        JSONArray j = new JSONArray(data);
                        print_info(data);
                        ACK ack = new Gson().fromJson(j.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            // On success the spinner is left running; onPostExecute of the task
                            // hides it once the image is cached.
                            new ConvertImageToBase64().execute();
                        } else {
                            showDialog(ack.getMessage());
                            showProgressBar(false);
                        }
                    } catch (Exception e) {
                        // A missing body or malformed array ends here and shows the same
                        // connection error as a network failure.
                        print_error("" + e);
                        showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                        showProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBar(false);

                }
            });

        } catch (Exception e) {
            print_error("" + e);
        }

    }


    /**
     * Background step: reads the bitmap shown in profilePic, which assumes its drawable is a
     * BitmapDrawable. Main-thread step: encodes the bitmap to base64, stores it in preferences,
     * then either switches to the video stage or opens the splash screen.
     */
    public class ConvertImageToBase64 extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        @Override
        protected Void doInBackground(Void... voids) {
            bitmap = ((BitmapDrawable) profilePic.getDrawable()).getBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String img = ImageUtils.encodeTobase64(bitmap);
            MyApplication.preferances.setPersonalImage(img);
            // If a video is also missing, the flow stays here at stage 3 with the video panel
            // revealed; otherwise sign-up is treated as done.
            if(noVideo) {
                pos = 3;
                showSetpView0(pos);
                setpview.invalidate();
            }else
            startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
            showProgressBar(false);
        }
    }


    /**
     * Wraps the video file in ProgressRequestBody with this activity as the listener, so
     * onProgressUpdate and onFinish move the bar while the "video" part and the token are sent.
     */
    void sendToServerVideo() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        try {
            String service = "api/Applicant/ApplicantUpdatePersonalVideo";
            File file = new File(videoPath.getPath());

            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            MultipartBody.Part rbFile = MultipartBody.Part.createFormData("video", file.getName(), fileBody);

            Call<ResponseBody> call = apiService.videoRequest(service,
                    rbFile,
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), Constance.AccessToken));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String data = response.body().string();
                        JSONArray j = new JSONArray(data);
                        print_info(data);
                        ACK ack = new Gson().fromJson(j.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            try {
                                // After the video is accepted, the splash screen is started.
                                startActivity(new Intent(getApplicationContext(), Splash_Screen.class));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showDialog(ack.getMessage());
                        }
                    } catch (Exception e) {
                        print_error("" + e);
                    } finally {
                        // The finally block hides the percentage bar whether the reply was
                        // accepted, refused or unreadable.
                        showProgressBarPercentage(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBarPercentage(false);

                }
            });

        } catch (Exception e) {
            print_error("" + e);
        }

    }


    @Override
    public void onProgressUpdate(int percentage) {
        // Receives the upload percentage from ProgressRequestBody and sets it on the bar without
        // clamping.
        progressBarPercantage.setProgress(percentage);
    }


    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Forces the bar to full when the body reports completion, whatever the last percentage
        // was.
        progressBarPercantage.setProgress(100);
    }

    @Override
    public void onBackREsult(int position, String value) {

    }

    /**
     * Request codes for the permission chains. 175 and 100 both lead back into the photo picker
     * chain, and 102 leads into the recorder chain, including the camera request made from the
     * video button.
     */
    private final int MY_PERMISSIONS_REQUEST_USE_CAMERA = 175;
    private final int MY_PERMISSIONS_REQUEST_USE_GALLERY = 100;
    private final int MY_PERMISSIONS_REQUEST_USE_MIC = 102;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which comes from an interrupted request, or a denied first permission
        // stops the chain. Otherwise each case re-runs the same check as its button, so the next
        // missing permission is requested in turn.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        switch (requestCode) {
            // Example: camera granted under 175 with storage still missing requests storage under
            // 100; granting that opens the choose dialog through the next case.
            case MY_PERMISSIONS_REQUEST_USE_CAMERA: {
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkGalleryPermission()) {
                        DialogChoosePickup dialogChoosePickup = new DialogChoosePickup();
                        dialogChoosePickup.show(getSupportFragmentManager(), "dialog");

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_USE_GALLERY: {
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkGalleryPermission()) {
                        DialogChoosePickup dialogChoosePickup = new DialogChoosePickup();
                        dialogChoosePickup.show(getSupportFragmentManager(), "dialog");

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                }

                break;
            }
            // The camera request from the video button also arrives here, so granting the camera
            // moves on to the microphone request and then to the recorder.
            case MY_PERMISSIONS_REQUEST_USE_MIC: {
                if (checkPermission.checkCameraPermission()) {
                    if (checkPermission.checkMicPermission()) {
                        startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_USE_MIC);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_MIC);
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(int isCamera) {
        if (isCamera == 1) {
            takePhotoFromCamera();
        } else {
            choosePhotoFromGallery();
        }
    }
}
