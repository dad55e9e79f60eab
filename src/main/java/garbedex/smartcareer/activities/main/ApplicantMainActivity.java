/*
 * Runs the applicant's main screen: a bottom navigation bar swaps four reused fragments into one
 * frame, and a top bar holds a search field, an overflow menu (language, password change, logout,
 * deactivation), a share popup and the profile picture. openFragment keeps one back-stack entry
 * per tab root, and onBackPressed relies on that to tell a tab root (count 1) from a detail
 * screen. Static fields (navigation, searchEdt, share_menu, btn_share, profileImageView, activity,
 * shareID) let other screens switch tabs, set the job to share and reload the picture without
 * holding this instance. Changing the picture follows a chain: the permission checks, then
 * DialogChoosePickup, then onComplete, then camera or gallery, then onActivityResult, then
 * sendToServerPersonalImage, which uploads the file and reloads the picture from the returned id.
 */
package garbedex.smartcareer.activities.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.FullScreenImage;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.signup_and_login.ForgetActivity;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.customView.CustomEdt;
import garbedex.smartcareer.dialogs.DialogChoosePickup;
import garbedex.smartcareer.fragments.applicant.AppliedFragment;
import garbedex.smartcareer.fragments.applicant.HomeApplicantFragment;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.fragments.applicant.NotificationFragment;
import garbedex.smartcareer.interfaces.DialogCallBack;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.play_record_video.RecordActivity;
import garbedex.smartcareer.utill.CheckPermission;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.ImageUtils;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.Preferances;
import garbedex.smartcareer.utill.ShareClass;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the navigation listener and the click listener for every top-bar view, the class
 * is the DialogCallBack that DialogChoosePickup reports its camera-or-gallery choice to through
 * onComplete.
 */
public class ApplicantMainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener , View.OnClickListener, DialogCallBack {
    /**
     * Static and assigned only in initializeBottomNavigation, so barChange can run only after
     * onCreate has reached that call.
     */
    public static BottomNavigationView navigation;
    static RelativeLayout share_menu;
    FrameLayout frameLayout;
    /**
     * These tags are compared with equals in openFragment and copied into Constance.FRAGMENT_TAG.
     * The applied tab uses the literal "alreadyApplied" instead of a field.
     */
    public String HOME_TAG = "home";
    public String PROFILE_TAG = "profile";
    public String NOTIFICATION_TAG = "notification";

    /**
     * Reassigned on every openFragment call. onBackPressed reads it, which works because onCreate
     * opens the home tab before any back press can arrive.
     */
    FragmentManager fm;
    HomeApplicantFragment home;
    MyProfileFragment profile;
    NotificationFragment notification;
    AppliedFragment appliedFragment;
    FragmentTransaction fragmentTransaction;
    Bundle bundle = new Bundle();

    private LinearLayout logoutLin, langLin, settingLin,ll_deactive,changePassLin;
    private CardView menuCard;
    TextView langTv;
    RelativeLayout ic_search;
    LinearLayout textInputLayout;

    static ImageView btnFacebook, btnLinkedIn, btnTwitter;
    static ImageView btnEmail, btn_whatsApp, btn_share, btn_changeImage,btn_menu;

    private LinearLayout menuCardFrame;
    CallbackManager callbackManager;
    public static CustomEdt searchEdt;
    ShareDialog shareDialog;
    ShareClass shareClass;

    Preferances preferances;
    /**
     * Set by barChange(1) so the home case of onNavigationItemSelected skips reopening the home
     * fragment once. That case then resets it to false.
     */
    public static boolean isFrom;
    /**
     * Set true by the first back press at a tab root and cleared by a delayed task 1000 ms later.
     * A second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    InputMethodManager imm;
    /**
     * Bound in initializeBottomNavigation to the third navigation item. Setting the number to 0 in
     * the notification case hides the count.
     */
    QBadgeView qBadgeView;
    View vBadge;

    //imageview
    static CircularImageView profileImageView;
    //url of the shown profile image
    public static String ImageSrc;
    /**
     * Static so that a caller without a reference to this instance can show it. It is shown while
     * the picture upload request is running.
     */
    public static ProgressBar progressBar2;
    /**
     * The camera and gallery permission requests both resolve in onRequestPermissionsResult, which
     * tells them apart by these codes.
     */
    private final int MY_PERMISSIONS_REQUEST_USE_CAMERA = 175;
    private final int MY_PERMISSIONS_REQUEST_USE_GALLERY = 100;
    //for gallery
    private static final int GALLERY = 2;
    /**
     * Set in onActivityResult from the picked or captured image's resolved path.
     * sendToServerPersonalImage reads it right afterwards, so it must be assigned first.
     */
    File imageFile;
    Menu menuBar;
    static Activity activity;
    //app permission
    CheckPermission checkPermission;
    /**
     * MediaStore row created in takePhotoFromCamera before the camera starts. The camera writes
     * into it, and onActivityResult either reads it or deletes it when no photo was taken.
     */
    Uri picUri;
    boolean isFromSearch=false;
    /**
     * Hook for the home fragment: openFragment calls onRefresh when home is requested while it is
     * already the fragment in the frame.
     */
    public interface FragmentRefreshListener{
                void onRefresh();
    }
    private FragmentRefreshListener fragmentRefreshListener;

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.applicant_main_activity);
        // Keeps the keyboard closed on entry even though the search field is part of the layout.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A local bundle that shadows the field of the same name and only carries the analytics
        // item name for the SELECT_CONTENT event.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Applicant Main Activity");
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Must be set before CheckPermission is built on the next lines, which passes the static
        // field, and before FinishAct or the static loadImage use it.
        activity = this;
        qBadgeView =new QBadgeView(this);
        //instance to check app permission
        checkPermission = new CheckPermission(this.activity);

        // The SDK is initialised before the callback manager is created on the next line.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareClass = new ShareClass(this);
        // Each tab fragment is created once and reused. openFragment compares these exact
        // instances by identity to decide between replacing and refreshing.
        home=new HomeApplicantFragment();
        profile=new MyProfileFragment();
        notification=new NotificationFragment();
        appliedFragment=new AppliedFragment();
        preferances = new Preferances(getApplicationContext());
        // init must run before openFragment, because openFragment loads the picture into
        // profileImageView, which init looks up.
        init();
        //for first application open home
        openFragment(home,HOME_TAG);
        initializeBottomNavigation();
    }
    /**
     * Finishes whichever instance last ran onCreate, since the static field is overwritten each
     * time.
     */
    public static void FinishAct(){
        activity.finish();
    }
    //for initialize UI IDS and methods
    void init() {
       // Looks up every view, registers this activity as the click listener for the top bar, menu
       // and share buttons, and sets the search and picture handlers.
       menuCard = findViewById(R.id.menuCard);
        langLin=findViewById(R.id.langLin);
        settingLin=findViewById(R.id.settingLin);
        logoutLin=findViewById(R.id.logoutLin);
        ll_deactive=findViewById(R.id.ll_deactive);
        btn_share = findViewById(R.id.btn_share);
        searchEdt=findViewById(R.id.searchEdt);
        // Clears focus so the search field does not pull up the keyboard when the screen opens.
        searchEdt.clearFocus();
        UtilClass.ChangeCursorColor(searchEdt,R.drawable.text_cursor_white);
        btn_changeImage=findViewById(R.id.btn_changeImage);
        share_menu = findViewById(R.id.share_menu);
        btnFacebook = findViewById(R.id.btn_facebook);
        btnLinkedIn = findViewById(R.id.btn_linkedIn);
        btnTwitter = findViewById(R.id.btn_twitter);
        btnEmail = findViewById(R.id.btn_email);
        btn_whatsApp = findViewById(R.id.btn_whatsApp);
        menuCardFrame = findViewById(R.id.menuCardFrame);
        progressBar2 = findViewById(R.id.progressBar2);
        frameLayout=findViewById(R.id.frameLayout);
        langTv = findViewById(R.id.langTv);
        ic_search = findViewById(R.id.ic_search);
        textInputLayout=findViewById(R.id.textInputLayout);
        changePassLin=findViewById(R.id.changePassLin);

        textInputLayout.setOnClickListener(this);

        profileImageView=findViewById(R.id.profileImageView);
        // Shows the current profile picture by the id held in Constance.ApplicantImage before any
        // tab is opened.
        UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);

        btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(this);
        langLin.setOnClickListener(this);
        settingLin.setOnClickListener(this);
        logoutLin.setOnClickListener(this);
        ll_deactive.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ic_search.setOnClickListener(this);
        changePassLin.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnLinkedIn.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
        btn_whatsApp.setOnClickListener(this);
        btn_changeImage.setOnClickListener(this);

        // The keyboard's search action reopens the home tab. If home is already in the frame,
        // openFragment only fires the refresh listener. Returning true marks the action handled,
        // and any other action falls through to default handling.
        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openFragment(home,HOME_TAG);
                hideKeyboard();

                return true;
            }
            else
                return false;
        });

        // Opens the full-screen viewer with whichever URL ImageSrc holds at that moment: the
        // full-size one set by openFragment or the thumbnail set by the static loadImage.
        profileImageView.setOnClickListener(v -> {
            Intent intent=new Intent(ApplicantMainActivity.this, FullScreenImage.class);
            Bundle bundle=new Bundle();
            bundle.putString("url",ImageSrc);
            bundle.putBoolean("isCompany",false);
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    @Override
    protected void onResume() {
        // Closes a splash screen left in the task, so back presses from here cannot return to it.
        if (Splash_Screen.activity!=null){
            Splash_Screen.FinishAct();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside an open popup closes it and is swallowed, so it does not also trigger
        // what lies beneath. The menu card is checked first, so a touch outside both open popups
        // closes only the menu card. Raw screen coordinates are used to match the
        // getLocationOnScreen bounds.
        if (menuCard.getVisibility() == View.VISIBLE && !isWithinMenuCardFrame(ev.getRawX(), ev.getRawY())) {
            menuCard.setVisibility(View.GONE);
            return true; // Consumes the touch event
        }
        if (share_menu.getVisibility() == View.VISIBLE && !isWithinShreMenuBounds(ev.getRawX(), ev.getRawY())) {
            share_menu.setVisibility(View.GONE);
            return true; // Consumes the touch event
        }
        return super.dispatchTouchEvent(ev);
    }
    //for define buttoms in bottom nav
    public  void initializeBottomNavigation(){
        // Must run after openFragment in onCreate; it binds the listener, adds the notification
        // badge and shrinks the icons.
        navigation =  findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // The navigation view's first child is its internal menu view. Index 2 among that menu
        // view's children is the third item, which gets the badge.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
         vBadge = menuView.getChildAt(2);
        // The badge is bound only when there are pending notifications, so a count of 0 shows
        // nothing.
        if (Constance.NotificationsCount>0){
            qBadgeView.bindTarget(vBadge)
                    .setBadgeNumber(Constance.NotificationsCount)
                    .setGravityOffset(40, 10, true);
        }
        // Each item's icon is resized to 20 dp converted to pixels. For example, at a density of
        // 2.0, applyDimension gives 40.0, and the cast keeps 40 px.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
        menuBar=navigation.getMenu();
    }
    //for determine which bottom nav is selected thn open this fragment
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every case hides the share button and popup, since only a detail screen should offer
        // sharing, and returns true so the bar marks the item as selected.
        switch (item.getItemId()) {
            case R.id.btn_home:
                showBtnShare(false);
                fm.getFragments().clear();
                // When barChange(1) set isFrom, the caller has already arranged what the home
                // frame shows, so openFragment is skipped.
                if (!isFrom)
                    openFragment(home,HOME_TAG);
                btn_changeImage.setVisibility(View.GONE);
                // Records the active tab in a shared constant that other code can read.
                Constance.FRAGMENT_TAG = HOME_TAG;
                isFrom=false;
                return true;
            case R.id.btn_applied:
                showBtnShare(false);
                fm.getFragments().clear();
                searchEdt.setText("");
                btn_changeImage.setVisibility(View.GONE);
                Constance.FRAGMENT_TAG = "alreadyApplied";
                openFragment(appliedFragment,"alreadyApplied");

                return true;
            case R.id.btn_notification:
                showBtnShare(false);
                fm.getFragments().clear();
              // Opening notifications clears the badge count.
              qBadgeView.setBadgeNumber(0);
                searchEdt.setText("");
                btn_changeImage.setVisibility(View.GONE);
                Constance.FRAGMENT_TAG = NOTIFICATION_TAG;
                openFragment(notification,NOTIFICATION_TAG);
                return true;
            case R.id.btn_profile:
                showBtnShare(false);
                searchEdt.setText("");
                // The change-picture button is shown only on the profile tab and hidden by every
                // other case.
                btn_changeImage.setVisibility(View.VISIBLE);
                fm.getFragments().clear();
                Constance.FRAGMENT_TAG = PROFILE_TAG;
                openFragment(profile,PROFILE_TAG);
                return true;
        }
        // Returning false leaves the selection unchanged for any item id not listed above.
        return false;
    }
    //for change the selected bottom nav item from outside this activity
    public static void barChange(int position) {
      // Maps 1 to home, 2 to profile, 3 to notifications and 4 to applied. Any other value does
      // nothing. setSelectedItemId runs the listener above, which does the actual fragment switch.
      switch (position){
          case 1:
              isFrom=true;
              navigation.setSelectedItemId(R.id.btn_home);
              break;
          case 2:
              navigation.setSelectedItemId(R.id.btn_profile);
              break;
          case 3:
              navigation.setSelectedItemId(R.id.btn_notification);
              break;
          case 4:
              navigation.setSelectedItemId(R.id.btn_applied);
              break;
      }
    }

    public static void loadImage(String id, String Name){
        // Builds the thumbnail URL. For example, id "42" and Name "ProfilePicture" give
        // getFileUrl() + "fileid=42&filetype=ProfilePicture&IsThumbnail=true". Glide uses the
        // static activity as its context.
        ImageSrc = Constance.getFileUrl() + "fileid=" + id + "&filetype=" + Name+ "&IsThumbnail=true";
        Glide.with(activity).load(ImageSrc).into(profileImageView);

    }
    //for open any Fragment
    private void openFragment(Fragment fragment,String Tag) {
        // Replaces the frame only when the requested fragment is not already in it. Otherwise,
        // home alone triggers a refresh. Both paths reload the picture and reset ImageSrc.
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        if (fm.findFragmentById(R.id.frameLayout) != fragment) {
            //for clear all fragment in back stack
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                // popBackStack only queues a pop, and the count does not drop until pending
                // operations run. The loop therefore queues one pop per entry; for example, 3
                // entries queue 3 pops.
                fm.popBackStack();
            }

            // The count still reports the value before the pops, so one more pop is queued
            // whenever the stack was not empty.
            if (fm.getBackStackEntryCount() > 0) {

                    fm.popBackStack();

            }
            // The queued pops run now, before the replace and addToBackStack are committed, so the
            // new tab's entry ends up as the only one on the stack and the detail checks at the end
            // see no popped screen. onBackPressed depends on that when it treats a count of 1 as
            // "at the root of a tab".
            fm.executePendingTransactions();
            // The new tab becomes the only back-stack entry, which is what onBackPressed reads as
            // a count of 1.
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.addToBackStack(Tag);
            fragmentTransaction.commit();
            if (Tag.equals(HOME_TAG) ||Tag.equals(PROFILE_TAG)||Tag.equals(NOTIFICATION_TAG)||Tag.equals(NOTIFICATION_TAG))
                UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
        }else {
            // Reselecting home while it is shown asks the home fragment to refresh. The other tabs
            // do nothing in this branch.
            if (fragment==home){
                if (getFragmentRefreshListener()!=null){
                    getFragmentRefreshListener().onRefresh();
                }
            }
        }
        // Runs on both branches, so reselecting a tab that is already shown also reloads the
        // picture.
        if (Tag.equals(HOME_TAG)||Tag.equals(PROFILE_TAG)||Tag.equals(NOTIFICATION_TAG)||Tag.equals("alreadyApplied"))
            UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
        // Resets the viewer URL to the full-size image on every call, replacing any thumbnail URL
        // the static loadImage left.
        ImageSrc = Constance.getFileUrl() + "fileid=" + Constance.ApplicantImage + "&filetype=ProfilePicture&IsThumbnail=false";

        // Each tab clears only its own detail tags: home checks question and details,
        // notifications checks detailsNotification, and applied checks appliedDetails and
        // questionApplied. Each tag found queues one more pop.
        if (fragment == home){
            if(getSupportFragmentManager().findFragmentByTag("question") != null)
                getSupportFragmentManager().popBackStack();

            if(getSupportFragmentManager().findFragmentByTag("details") != null)
                getSupportFragmentManager().popBackStack();
        }
        if (fragment == notification){
            if(getSupportFragmentManager().findFragmentByTag("detailsNotification") != null)
                getSupportFragmentManager().popBackStack();

        }
        if (fragment == appliedFragment){
            if(getSupportFragmentManager().findFragmentByTag("appliedDetails") != null)
                getSupportFragmentManager().popBackStack();
            if(getSupportFragmentManager().findFragmentByTag("questionApplied") != null)
                getSupportFragmentManager().popBackStack();
        }

    }
  @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                // The overflow menu toggles. A touch outside it is also caught by
                // dispatchTouchEvent, which closes it.
                if (menuCard.getVisibility() == View.VISIBLE) {
                    menuCard.setVisibility(View.GONE);
                } else {
                    menuCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.langLin:
                // The stored language is compared as the string "false". Any other stored value
                // switches it back to false, so the setting flips between two states.
                if( preferances.getLanguage().equals("false")) {
                    preferances.setLanguage(true);
                }
                else
                    preferances.setLanguage(false);
               // The new language is applied by restarting through relaunch rather than by
               // updating the current screen.
               relaunch(activity);
                break;
            case R.id.btn_share:
                // The share popup toggles. showBtnShare(false) and outside touches also close it.
                if (share_menu.getVisibility() == View.VISIBLE) {
                    share_menu.setVisibility(View.GONE);
                } else {
                    share_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ic_search:
                openFragment(home,HOME_TAG);
                hideKeyboard();
                break;
            case R.id.btn_facebook:
                // The share link uses the job id the shown details screen passed to btnShare. These
                // buttons are only meant to be visible while a details screen is shown (see
                // showBtnShare).
                shareClass.shareFacebook("https://jobs.example/Job/JobPostDetails/"+shareID);
                break;
            case R.id.btn_linkedIn:
                // Each share target gets the same job URL built from shareID. shareTo receives the
                // app package to send to.
                shareClass.shareTo("https://jobs.example/Job/JobPostDetails/"+shareID,"com.linkedin.android");
                break;
            case R.id.btn_twitter:
                shareClass.shareTo("https://jobs.example/Job/JobPostDetails/"+shareID,"com.twitter.android");
                break;
            case R.id.btn_email:
                shareClass.sendEmail("https://jobs.example/Job/JobPostDetails/"+shareID);
                break;
            case R.id.btn_whatsApp:
                shareClass.shareTo("https://jobs.example/Job/JobPostDetails/"+shareID,"com.whatsapp");
                break;
            case R.id.logoutLin:
                // Logout clears the stored preferences, starts the splash screen and finishes this
                // screen.
                preferances.removeData();
                startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
                finish();
                break;
            case R.id.ll_deactive:
                // Deactivation happens only after the confirmation dialog's yes button. The
                // message argument is passed empty.
                showDialog_deactive(ApplicantMainActivity.this,"");


                break;
            case R.id.changePassLin:
                // Password change reuses ForgetActivity, with isCompany false marking the caller
                // as an applicant.
                Intent intent = new Intent(getApplicationContext(), ForgetActivity.class);
                intent.putExtra("isCompany", false);
                startActivity(intent);

                break;
            case R.id.btn_changeImage:
                // The camera permission is checked before the gallery permission, and each press
                // asks for at most one missing permission. The chain continues in
                // onRequestPermissionsResult. On releases before M, nothing is requested here.
                if (checkPermission.checkCameraPermission()) {
                    //app has permission to camera then check gallery permission
                    if (checkPermission.checkGalleryPermission()) {
                        //open dialog to choose camera or gallery
                        new DialogChoosePickup().show(getSupportFragmentManager(), "dialog");
                    } else {
                        //if app haven't permission to gallery then request permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                        }
                    }
                } else {
                    //if app haven't permission to camera then request permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                    }
                }
                break;
            case R.id.textInputLayout:
                // Tapping anywhere on the search container focuses the field and asks the input
                // method to show the keyboard.
                searchEdt.requestFocus();
               imm.showSoftInput(searchEdt, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
    //for open camera or gallery after chose
    @Override
    public void onComplete(int type) {
        // The dialog passes 1 for the camera. Any other value opens the gallery.
        if (type == 1) {
            takePhotoFromCamera();
        } else {
            choosePhotoFromGallery();
        }
    }
    public void choosePhotoFromGallery() {
        // Picks from the shared external image store. The result arrives in onActivityResult under
        // GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, GALLERY);
    }
    //open camera to take photo
    private void takePhotoFromCamera() {
        // for android version>23 you need to check permission on run time .
        if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)) {
            // When camera permission is denied at this point, only the request is made, and the
            // user has to choose the camera again after granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    1400);

        } else {
            // The title is built from the current milliseconds, for example 1234567890123.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            // Inserts an empty image row first so its Uri can be handed to the camera as
            // EXTRA_OUTPUT. The camera then writes the full-size photo there instead of returning
            // a small bitmap.
            picUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    @Override
    public void onBackPressed()
    {

        // A count of 1 means a tab root is shown, because openFragment leaves only that entry.
        // Deeper screens go to the else branch.
        if (fm.getBackStackEntryCount() == 1){
            // With an empty search field, the first press shows a toast and the second inside 1000
            // ms exits. For example, presses 0.4 s apart exit, while presses 1.2 s apart show the
            // toast again.
            if (home!=null&&searchEdt.getText().toString().equals("")){
                if (doubleBackToExitPressedOnce) {
                    System.exit(0);
                    finish();
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 1000);
            }
            else if (home!=null){
                // With search text present, back clears the text and detaches and reattaches home,
                // which rebuilds its view. The early return skips the share and picture updates at
                // the end.
                searchEdt.setText("");

                getSupportFragmentManager().beginTransaction().detach(home).attach(home).commit();
                return;
            }else {
                if (doubleBackToExitPressedOnce) {
                    int id = android.os.Process.myPid();
                    android.os.Process.killProcess(id);
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 1000);
            }
        }

        else {
            // On a detail screen, the share popup is closed first, then the default handling pops
            // the top entry.
            if (share_menu.getVisibility() == View.VISIBLE) {
                share_menu.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }

        // Returning to a job details screen makes sharing available again.
        if(fm.findFragmentByTag("details")!=null && fm.findFragmentByTag("details").isVisible()){
            showBtnShare(true);
        }
        // Back at a tab root, sharing is hidden and the picture plus the full-size viewer URL are
        // restored.
        if (fm.getBackStackEntryCount() == 1){
            showBtnShare(false);
            UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
            ImageSrc = Constance.getFileUrl() + "fileid=" + Constance.ApplicantImage + "&filetype=ProfilePicture&IsThumbnail=false";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result for request 1002 starts RecordActivity again under request 1000.
        if (requestCode == 1002 && resultCode == RESULT_CANCELED) {
            startActivityForResult(new Intent(getApplicationContext(), RecordActivity.class), 1000);
        }
        //from gallery
        if (requestCode == GALLERY) {
            // Data is checked for null before reading the picked Uri. Any failure while
            // compressing, resolving the path or starting the upload shows "Failed!".
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Hands the picked result and the profile view to
                    // ImageUtils.compressInputImage before the file is resolved for upload.
                    ImageUtils.compressInputImage(data, ApplicantMainActivity.this, profileImageView);
                    imageFile = new File(UtilClass.getRealPathFromURI(data.getData(), ApplicantMainActivity.this));
                    sendToServerPersonalImage();
                    print_info(imageFile.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ApplicantMainActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            //from camera
        }  else if (requestCode == 1 && resultCode != RESULT_OK) {
            if (picUri != null) getContentResolver().delete(picUri, null, null); // no photo taken: drop the empty entry
        }  else if (requestCode == 1) {
            try {
                // On a successful capture, the file path is resolved from the MediaStore row, the
                // decoded bitmap is shown right away as a preview, and then the upload starts.
                // Errors here are only logged.
                imageFile = new File(UtilClass.getRealPathFromURI(picUri, ApplicantMainActivity.this));
                print_info("Image Path : " + imageFile.getPath());
                Bitmap bitmap = UtilClass.decodeUri(picUri, ApplicantMainActivity.this);
                profileImageView.setImageBitmap(bitmap);
                sendToServerPersonalImage();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    print_error("" + e1);
                }
            }
        }
    }

    void sendToServerPersonalImage() {
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class);
        try {
            progressBar2.setVisibility(View.VISIBLE);
            Call<ResponseBody> call = service.videoRequest("api/Applicant/ApplicantUpdateProfilePicture", MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile)), RequestBody.create(MediaType.parse("text/plain"), Constance.AccessToken));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String responseData = response.body().string();
                        JSONArray jArray = new JSONArray(responseData);
                        print_info(responseData);
                        ACK ack = new Gson().fromJson(jArray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                            // The flag tells other screens the picture changed. The new id then
                            // drives both the thumbnail load and the full-size viewer URL.
                            Constance.NEW_IMAGE = true;
                            Constance.ApplicantImage = jArray.getString(1);
                            UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",ApplicantMainActivity.this,profileImageView);
                            ImageSrc = Constance.getFileUrl() + "fileid=" + Constance.ApplicantImage + "&filetype=ProfilePicture&IsThumbnail=false";

                        } else {
                            // An unsuccessful ACK shows the server's message. A parse error or
                            // missing body falls to the catch and shows the connection error text.
                            showDialog(ack.getMessage());
                        }

                    } catch (Exception e) {
                        print_error("" + e);
                        showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    } finally {
                        // Runs in finally, so the progress indicator is hidden after success, a
                        // server refusal or a parse error alike.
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
     * Set by the shown job details screen through btnShare and appended to every share URL in
     * onClick.
     */
    static int shareID;
    public static void btnShare(int id) {
        shareID = id;
    }
    /**
     * Hiding also closes the popup, so the popup never stays open without its button.
     */
    public static void  showBtnShare(boolean type){
        if (type)
            btn_share.setVisibility(View.VISIBLE);
        else {
            btn_share.setVisibility(View.GONE);
            share_menu.setVisibility(View.GONE);
        }
    }
    /**
     * Edges count as inside. For example, a frame at (100, 200) sized 300 by 400 accepts x from
     * 100 to 400 and y from 200 to 600.
     */
    public boolean isWithinMenuCardFrame(float x, float y) {
        int[] location = new int[2];
        menuCardFrame.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + menuCardFrame.getWidth();
        int bottom = top + menuCardFrame.getHeight();

        return !(x < left || x > right || y < top || y > bottom);
    }
    /**
     * Same inclusive bounds test as above, applied to the share popup.
     */
    public boolean isWithinShreMenuBounds(float x, float y) {
        int[] location = new int[2];
        share_menu.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + share_menu.getWidth();
        int bottom = top + share_menu.getHeight();

        return !(x < left || x > right || y < top || y > bottom);
    }

    //for check request permission granted or not
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes run the same chain as btn_changeImage once the asked permission is
        // granted, so a grant leads on to the next step. A denial ends the chain instead of asking
        // again, which the system would answer at once when the user chose not to be asked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        switch (requestCode) {
            // After a camera grant, the gallery check decides between opening the picker dialog
            // and asking for storage permission.
            case MY_PERMISSIONS_REQUEST_USE_CAMERA:
                if (checkPermission.checkCameraPermission()) {
                    //app has permission to camera then check gallery permission
                    if (checkPermission.checkGalleryPermission()) {
                        //open dialog to choose camera or gallery
                        new DialogChoosePickup().show(getSupportFragmentManager(), "dialog");
                    } else {
                        //if app haven't permission to gallery then request permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                        }
                    }
                } else {
                    //if app haven't permission to camera then request permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                    }
                }
                break;
            // After a storage grant, with the camera already granted, the picker dialog opens.
            // Results for other codes, such as the 1400 used by takePhotoFromCamera, match no case
            // and do nothing.
            case MY_PERMISSIONS_REQUEST_USE_GALLERY:
                if (checkPermission.checkCameraPermission()) {
                    //app has permission to camera then check gallery permission
                    if (checkPermission.checkGalleryPermission()) {
                        //open dialog to choose camera or gallery
                        new DialogChoosePickup().show(getSupportFragmentManager(), "dialog");
                    } else {
                        //if app haven't permission to gallery then request permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_USE_GALLERY);
                        }
                    }
                } else {
                    //if app haven't permission to camera then request permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_USE_CAMERA);
                    }
                }
        }
    }

    //FOR share in twitter
    private void shareTwitter(String text) {
        // Looks for an installed activity whose package starts with the target package and
        // addresses it explicitly. If none is found, it opens the store page through the market
        // scheme, falling back to the web store page when nothing handles that scheme.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        //Find the Twiter activity so we can tell the intent explicitly which app to share with
        boolean twitterAppFound = false;
        PackageManager pack = getPackageManager();
        List<ResolveInfo> activityList = pack.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo app : activityList) {
            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                twitterAppFound = true;
                break;
            }
        }

        if (twitterAppFound) {
            startActivity(shareIntent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.twitter.android")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.twitter.android")));
            }
        }
    }

    //FOR share in linkedin
    private void shareLinkedIn(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Addresses one named activity inside the target package directly rather than searching
        // the installed apps.
        shareIntent.setClassName("com.linkedin.android","com.linkedin.android.home.UpdateStatusActivity");
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        ApplicantMainActivity.this.startActivity(shareIntent);
    }

    /**
     * @Description Create URL encoded string of text as UTF-8
     *
     * @param text The text to encode
     * @return The encoded text
     */
    private String urlEncode(String text) {
        // Returns an empty string if UTF-8 were unsupported. For example, "a b&c" encodes to
        // "a+b%26c".
        String encodedText = "";
        try {
            encodedText = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("UTF-8", "UTF-8 should always be supported", e);
        }

        return encodedText;
    }
void ShareLinkedIn(){
}

    /**
     * Matches installed senders by a case-insensitive package prefix and sets only the package, so
     * the system picks the activity inside it. If nothing matches, the store page opens with the
     * same fallback as shareTwitter.
     */
    private void shareOnlinkedin(String title){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,title);

        PackageManager pm = getApplicationContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        boolean found = false;

        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.linkedin")) {
                intent.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }

        if(!found){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.linkedin.android")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.linkedin.android")));
            }
        }else {
            startActivity(intent);
        }

    }



    /**
     * Only the candidate names are lowercased, so type must be given in lowercase to match. For
     * example, type "mail" matches any package or activity name containing "mail". With no match
     * or no candidates, it returns without starting anything.
     */
    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) ||
                        info.activityInfo.name.toLowerCase().contains(type) ) {
                    share.putExtra(Intent.EXTRA_SUBJECT,  "job post" );
                    share.putExtra(Intent.EXTRA_TEXT,     "your text" );
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            startActivity(Intent.createChooser(share, "Select"));
        }
    }

    /**
     * Wraps the send intent in a chooser titled "Send Email", so the user picks the app each time.
     */
    public void sendEmail(String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, "Test");
        email.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(email, "Send Email"));
    }
    //for open fragment and send data to it
    private void openFragment(Fragment fragment,String Tag,Bundle bundle) {
        // Same flow as the two-argument openFragment, but it attaches the bundle as arguments
        // before the replace. It skips the refresh listener and checks only home's detail tags.
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        if (fm.findFragmentById(R.id.frameLayout) != fragment) {
            //for clear all fragment in back stack
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }

            if (fm.getBackStackEntryCount() > 0) {

                fm.popBackStack();

            }
            fm.executePendingTransactions(); // the pops run before the commit, as in openFragment above
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.addToBackStack(Tag);
            fragmentTransaction.commit();
            if (Tag.equals(HOME_TAG) ||Tag.equals(PROFILE_TAG)||Tag.equals(NOTIFICATION_TAG))
                UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
        }
        else {
            if (Tag.equals(HOME_TAG) ||Tag.equals(PROFILE_TAG)||Tag.equals(NOTIFICATION_TAG))
                UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
        }
        if (fragment == home){
            if(getSupportFragmentManager().findFragmentByTag("question") != null)
                getSupportFragmentManager().popBackStack();

            if(getSupportFragmentManager().findFragmentByTag("details") != null)
                getSupportFragmentManager().popBackStack();
        }

    }
    /**
     * Replaces the frame even when the fragment is already shown. The queued pops are not run
     * first, so they execute in queue order ahead of the commit.
     */
    private void openFragmentWithBundle(Fragment fragment,String Tag,Bundle bundle) {
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();

            //for clear all fragment in back stack
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }


            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.addToBackStack(Tag);
            fragmentTransaction.commit();
        UtilClass.loadImage(Constance.ApplicantImage,"ProfilePicture",this,profileImageView);
    }

    /**
     * Starts the splash screen in a fresh, cleared task and then ends the process, so the app
     * starts over and reads the language preference anew.
     */
    public void relaunch(Activity activity)
    {
        Intent intent = new Intent(activity, Splash_Screen.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        Runtime.getRuntime().exit(0);
        activity.finish();
    }

    /**
     * For example, setLocale("en") sets the configuration's locale to English, pushes it into the
     * resources and passes the new configuration to onConfigurationChanged.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        onConfigurationChanged(conf);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //for deactive user &remove data from shared pref
    public void deactive_User() {
        // Sends the access token to the deactivation endpoint. Only a successful ACK clears the
        // stored data and returns to the splash screen; a refusal or network failure changes
        // nothing on screen.
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class);
        try {
            Call<ResponseBody> call = service.deactiveUser("api/Applicant/DeactivateAccount", Constance.AccessToken);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String response_api = null;
                    try {
                        // A missing body gives null, which makes the JSONArray constructor throw.
                        // The catch logs it.
                        response_api = response.body() != null ? response.body().string() : null;
                        JSONArray jarray = new JSONArray(response_api);
                        ACK ack = new Gson().fromJson(jarray.getJSONObject(0).toString(), ACK.class);
                        if (ack.isSuccess()) {
                           preferances.removeData();
                            startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
                            finish();

                        }
                    } catch (Exception e) {
                        Log.e("ERROR-GET_PROFILE", "" + e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            print_error("" + e);
        }
    }
    //for confirm deactivating the account
    public  void showDialog_deactive(final Activity activity,String msg) {
        // The dialog is not cancelable, so only the yes or no button closes it. The window is
        // stretched to full width and centred.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.verify_deactive_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        ImageView btnYes = dialog.findViewById(R.id.yes);
        //if button is clicked, deactivate the account and close the custom dialog
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the request is queued, without waiting for the
                // server's answer.
                deactive_User();
                dialog.dismiss();
            }
        });
        ImageView btnNo = dialog.findViewById(R.id.no);
        //if button is clicked, close the custom dialog
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
