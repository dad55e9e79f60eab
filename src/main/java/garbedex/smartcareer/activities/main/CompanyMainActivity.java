/*
 * Hosts the company's four tabs in R.id.frameLay by swapping fragment instances that are created
 * once and reused, so the back stack holds one tab entry plus any post form added over it. Top-bar
 * views are kept in static fields, and the static show and ChangeBG methods let the company
 * fragments toggle them and the profile image without a reference to this activity. A fragment
 * that registers a FragmentRefreshListener gets onRefresh when home is opened while already shown,
 * and sendData when the save button is tapped. Back with only a tab on the stack needs a second
 * press within one second to finish.
 */
package garbedex.smartcareer.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikhaellopez.circularimageview.CircularImageView;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.FullScreenImage;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.signup_and_login.ForgetActivity;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.customView.CustomEdt;
import garbedex.smartcareer.fragments.company.AboutFragment_company;
import garbedex.smartcareer.fragments.company.AddPostFragment;
import garbedex.smartcareer.fragments.company.CompanyPostDetailsFragment;
import garbedex.smartcareer.fragments.company.CompanyPostFragment;
import garbedex.smartcareer.fragments.company.HomeCompanyFragment;
import garbedex.smartcareer.fragments.company.SaveForLaterFragment;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.UtilClass;

/**
 * The company's main screen: CV search, own posts, saved CVs and the company profile as tabs,
 * with the top bar's search, save / cancel and add / edit post buttons that the company
 * fragments drive through the static members below.
 */
public class CompanyMainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Each tag names both the tab's fragment and its back-stack entry.
     */
    public String HOME_TAG = "home";
    public String POSTS_TAG = "posts";
    public String SAVED_TAG = "saved";
    public String ABOUT_TAG = "about";

    /**
     * The four tab fragments are made once in onCreate and reused, so openFragment can tell by
     * identity which tab is shown.
     */
    FragmentManager fm;
    HomeCompanyFragment home;
    CompanyPostFragment posts;
    SaveForLaterFragment saved;
    AboutFragment_company about;

    private LinearLayout logoutLin, langLin, changePassLin, menuCardFrame, textInputLayout;
    private CardView menuCard;
    RelativeLayout ic_search;
    ImageView btn_menu;
    /**
     * Static so the static show methods can reach them; they stay null until init runs, which
     * those methods check before touching them.
     */
    static TextView btn_save, btn_cancel, btn_addPost, btn_editPost;
    static View mainLayout;
    public static CustomEdt searchEdt;
    static CircularImageView profileImageView;
    //url of the shown profile image
    public static String ImageSrc;
    /**
     * The last created instance; the static methods use it as the Glide context and to reach fm.
     */
    static Activity activity;
    /**
     * True for one second after the first back press on a bare tab.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Implemented by whoever registers through setFragmentRefreshListener: onRefresh runs when
     * home is opened while already shown, and sendData when btn_save is tapped.
     */
    public interface FragmentRefreshListener {
        void onRefresh();

        void sendData();
    }

    /**
     * Holds at most one listener; setting a new one replaces the old, and null makes the save
     * button and the home refresh do nothing.
     */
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
        setContentView(R.layout.company_main_activity);
        // Keeps the keyboard closed on start, even though the search field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UtilClass.darkenStatusBar(this, R.color.bluePrimaryColor);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Company Main Activity");
        // Logged every time onCreate runs, including after relaunch restarts the app.
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Must be set before init, because init calls loadImage, which checks and loads into this
        // activity.
        activity = this;
        fm = getSupportFragmentManager();
        home = new HomeCompanyFragment();
        posts = new CompanyPostFragment();
        saved = new SaveForLaterFragment();
        about = new AboutFragment_company();
        init();
        // The first tab commit leaves one back-stack entry, which onBackPressed treats as the exit
        // point.
        openFragment(home, HOME_TAG);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
    }

    //for initialize UI IDS and methods
    void init() {
        mainLayout = findViewById(R.id.mainLayout);
        menuCard = findViewById(R.id.menuCard);
        menuCardFrame = findViewById(R.id.menuCardFrame);
        langLin = findViewById(R.id.langLin);
        logoutLin = findViewById(R.id.logoutLin);
        changePassLin = findViewById(R.id.changePassLin);
        textInputLayout = findViewById(R.id.textInputLayout);
        ic_search = findViewById(R.id.ic_search);
        btn_menu = findViewById(R.id.btn_menu);
        btn_save = findViewById(R.id.btn_save);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_addPost = findViewById(R.id.btn_addPost);
        btn_editPost = findViewById(R.id.btn_editPost);
        searchEdt = findViewById(R.id.searchEdt);
        searchEdt.clearFocus();
        UtilClass.ChangeCursorColor(searchEdt, R.drawable.text_cursor_white);
        profileImageView = findViewById(R.id.profileImageView);
        // Shows the image from Constance.ApplicantImage with the COMPANY_LOGO file type until
        // ChangeBG loads another.
        loadImage(Constance.ApplicantImage, Constance.COMPANY_LOGO);

        // menuCardFrame gets no click listener; taps outside it are handled in dispatchTouchEvent.
        for (View v : new View[]{btn_menu, langLin, logoutLin, changePassLin, ic_search, btn_save, btn_cancel, btn_addPost, btn_editPost})
            v.setOnClickListener(this);

        // The keyboard's search action works like the search icon: open home, or refresh it if
        // already shown, then hide the keyboard. Other actions return false and keep their default
        // handling.
        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openFragment(home, HOME_TAG);
                hideKeyboard();
                return true;
            }
            return false;
        });

        // Sends the current ImageSrc, so the full-screen view shows whatever loadImage set last.
        profileImageView.setOnClickListener(v -> {
            Intent intent = new Intent(CompanyMainActivity.this, FullScreenImage.class);
            intent.putExtra("url", ImageSrc);
            intent.putExtra("isCompany", true);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        // Finishes the splash screen if it is still alive, so back cannot return to it.
        if (Splash_Screen.activity != null) {
            Splash_Screen.FinishAct();
        }
        super.onResume();
    }

    //a touch outside the open menu only closes it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, matching getLocationOnScreen in isWithinBounds; each
        // event outside menuCardFrame is consumed while the menu is visible.
        if (menuCard.getVisibility() == View.VISIBLE && !isWithinBounds(menuCardFrame, ev.getRawX(), ev.getRawY())) {
            menuCard.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Edges count as inside. Example: a 300x400 view at screen point (100, 200) covers x 100 to
     * 400 and y 200 to 600, so x 400 is inside and x 401 is not.
     */
    public boolean isWithinBounds(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return !(x < location[0] || x > location[0] + view.getWidth() || y < location[1] || y > location[1] + view.getHeight());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any tab change hides the edit-post button before the new tab opens.
        showEditPost(false);
        // Leaving home clears the search text; staying on home keeps the query.
        if (item.getItemId() != R.id.btn_home)
            searchEdt.setText("");
        switch (item.getItemId()) {
            case R.id.btn_home:
                openFragment(home, HOME_TAG);
                return true;
            case R.id.btn_posts:
                openFragment(posts, POSTS_TAG);
                return true;
            case R.id.btn_saved:
                // Dropping the listener means btn_save no longer calls into the fragment that
                // registered it.
                setFragmentRefreshListener(null);
                openFragment(saved, SAVED_TAG);
                return true;
            case R.id.btn_about:
                setFragmentRefreshListener(null);
                // Needed when about is already shown, because openFragment then skips its own
                // hiding of the add-post button.
                showAddPost(false);
                openFragment(about, ABOUT_TAG);
                return true;
        }
        return false;
    }

    //for open a tab: the back stack is cleared so the tab's entry is the only one
    private void openFragment(Fragment fragment, String Tag) {
        // Identity check against the reused instances, so reopening the shown tab commits nothing.
        if (fm.findFragmentById(R.id.frameLay) != fragment) {
            // A null name with the inclusive flag pops every entry, including any post form above
            // the tab.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // before the tab is added again
            // Only the posts tab leaves the add-post button as it is.
            if (fragment != posts)
                showAddPost(false);
            // replace removes the previous tab's fragment, and addToBackStack makes this the
            // single entry.
            fm.beginTransaction().replace(R.id.frameLay, fragment, Tag).addToBackStack(Tag).commit();
        } else if (fragment == home && getFragmentRefreshListener() != null) {
            getFragmentRefreshListener().onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                menuCard.setVisibility(menuCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.langLin:
                // Passes true when getLanguage() currently returns the string "false", otherwise
                // false, then relaunches so the new setting is read at startup.
                MyApplication.preferances.setLanguage(MyApplication.preferances.getLanguage().equals("false"));
                relaunch(activity);
                break;
            case R.id.logoutLin:
                // Clears stored data, returns to the splash screen and closes this screen.
                MyApplication.preferances.removeData();
                startActivity(new Intent(getApplicationContext(), Splash_Screen.class));
                finish();
                break;
            case R.id.changePassLin:
                Intent intent = new Intent(getApplicationContext(), ForgetActivity.class);
                intent.putExtra("isCompany", true);
                startActivity(intent);
                break;
            case R.id.ic_search:
                openFragment(home, HOME_TAG);
                hideKeyboard();
                break;
            case R.id.btn_save:
                // Does nothing when no listener is registered.
                if (getFragmentRefreshListener() != null)
                    getFragmentRefreshListener().sendData();
                break;
            case R.id.btn_cancel:
                // Cancel acts like back: it hides save and cancel and pops the top entry, or
                // starts the exit prompt when only the tab is left.
                onBackPressed();
                break;
            case R.id.btn_addPost:
                // An empty bundle carries no PostID, unlike the edit case below.
                openPost(new Bundle());
                break;
            case R.id.btn_editPost:
                Bundle bundle = new Bundle();
                // The id is read from the static CompanyPostDetailsFragment.JOB_POST_ID, so it is
                // whatever value that field holds at this moment.
                bundle.putInt("PostID", CompanyPostDetailsFragment.JOB_POST_ID);
                openPost(bundle);
                break;
        }
    }

    void openPost(Bundle bundle) {
        // A new form each time; add, not replace, keeps the tab's fragment underneath, and the
        // ADD_POST_TAG entry lets back remove the form. showEditPost looks up that tag to know the
        // form is open.
        AddPostFragment addPost = new AddPostFragment();
        addPost.setArguments(bundle);
        showAddPost(false);
        showEditPost(false);
        fm.beginTransaction().add(R.id.frameLay, addPost, Constance.ADD_POST_TAG).addToBackStack(Constance.ADD_POST_TAG).commit();
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the tab entry openFragment leaves. The first press shows a toast
        // and arms the flag, and a second press within 1000 ms finishes the activity.
        if (fm.getBackStackEntryCount() == 1) {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 1000);
        } else {
            // A deeper entry, such as a post form, is popped normally after the save and cancel
            // buttons are hidden.
            ShowSaveAndCanlce(false);
            super.onBackPressed();
        }
    }

    /**
     * Starts the splash screen in a new task that clears the old one, then ends the whole process
     * with status 0, so static state such as the fields here starts over.
     */
    public void relaunch(Activity activity) {
        Intent intent = new Intent(activity, Splash_Screen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

    //show or hide the save and cancel buttons; the search field gives them its place
    public static void ShowSaveAndCanlce(boolean show) {
        // Returns quietly when called before init.
        if (btn_save == null)
            return;
        btn_save.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void showAddPost(boolean show) {
        // Does nothing before init sets the view.
        if (btn_addPost != null)
            btn_addPost.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //stays hidden while the post form is open
    public static void showEditPost(boolean show) {
        if (btn_editPost != null)
            btn_editPost.setVisibility(show && ((CompanyMainActivity) activity).fm.findFragmentByTag(Constance.ADD_POST_TAG) == null ? View.VISIBLE : View.GONE);
    }

    //switch the background while an applicant's profile is shown; back to the company's look and logo after
    public static void ChangeBG(boolean isProfile) {
        if (mainLayout == null)
            return;
        // White while a profile is shown, otherwise list_user_header_bg.
        mainLayout.setBackgroundColor(ContextCompat.getColor(activity, isProfile ? R.color.white : R.color.list_user_header_bg));
        if (!isProfile)
            loadImage(Constance.CompanyImage != null ? Constance.CompanyImage : Constance.ApplicantImage, Constance.COMPANY_LOGO);
    }

    public static void loadImage(String id, String Name) {
        // Example: id "12" gives getFileUrl() followed by fileid=12&filetype= then Name then
        // &IsThumbnail=true. ImageSrc is updated even when the load below is skipped.
        ImageSrc = Constance.getFileUrl() + "fileid=" + id + "&filetype=" + Name + "&IsThumbnail=true";
        // Glide does not accept a destroyed activity, so the load is skipped then.
        if (!activity.isDestroyed())
            Glide.with(activity).load(ImageSrc).into(profileImageView);
    }
}
