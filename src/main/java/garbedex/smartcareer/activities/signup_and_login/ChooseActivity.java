/*
 * Shows the entry screen with sign-up and sign-in buttons and a menu card whose language item
 * switches the app between Arabic and English. onCreate inflates the layout, stores the instance
 * in a static field and wires listeners in init. The two buttons start the signup or login screen,
 * and onClick handles the menu toggle and the language item. While the menu card is visible,
 * dispatchTouchEvent closes it on touches outside its frame.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import java.util.Locale;

import garbedex.smartcareer.R;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;

public class ChooseActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnSignUp, btnSignIn;
    private ImageView btn_menu,imageView5;
    private LinearLayout menuCardFrame;
    /**
     * Set in onCreate so FinishAct can close this screen from another class; it holds the most
     * recent instance and stays null until the first onCreate.
     */
    public static Activity activity;
    private CardView menuCard;
    private LinearLayout langLin, logoutLin,settingLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        activity = this;

        init();
    }
    /**
     * Hit test in raw screen pixels, with the edges counted as inside. Example: origin (100, 200)
     * and size 300×400 give right 400 and bottom 600, so (400, 600) is inside and (401, 300) is
     * not.
     */
    public boolean isWithinMenuCardFrame(float x, float y) {
        int[] l = new int[2];
        menuCardFrame.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int right = left + menuCardFrame.getWidth();
        int bottom = top + menuCardFrame.getHeight();

        // whether the screen coordinate lies inside the menu card frame
        return !(x < left || x > right || y < top || y > bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the menu is open, a touch outside the frame hides it and returns true, so that
        // event never reaches the views underneath. A touch inside is dispatched normally, so the
        // menu items still get their clicks.
        if (menuCard.getVisibility() == View.VISIBLE) {
            if (!isWithinMenuCardFrame(event.getRawX(), event.getRawY())) {
                menuCard.setVisibility(View.GONE);
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            return  super.dispatchTouchEvent(event);
        }
    }

    void init() {
        btnSignUp = findViewById(R.id.btn_signUp);
        btnSignIn = findViewById(R.id.btn_signIn);
        imageView5 = findViewById(R.id.imageView5);
        btn_menu = findViewById(R.id.btn_menu);
        menuCard = findViewById(R.id.menuCardOr);
        btn_menu.setOnClickListener(this);
        langLin = findViewById(R.id.langLinOr);
        menuCardFrame = findViewById(R.id.menuCardFrameOr);
        settingLin = findViewById(R.id.settingLinOr);
        logoutLin = findViewById(R.id.logoutLinOr);
        logoutLin.setVisibility(View.GONE);
        langLin.setOnClickListener(this);


        settingLin.setOnClickListener(this);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                // Only sign-in finishes this screen; sign-up leaves it on the back stack.
                finish();
            }
        });

    }

    /**
     * Needs onCreate to have run at least once, since it finishes whatever instance the static
     * field holds.
     */
    public static void FinishAct() {
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                if (menuCard.getVisibility() == View.VISIBLE) {
                    menuCard.setVisibility(View.GONE);
                } else {
                    menuCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.langLinOr:
                ChangeLang();
                break;


        }

    }

    //change language
    @SuppressWarnings("deprecation")
    public void relaunch(Activity c) {
        // A stored "true" selects Arabic and anything else English. The locale goes into the
        // resource configuration, and recreate() rebuilds this activity so its strings reload.
        Constance.IS_ARABIC = MyApplication.preferances.getLanguage();
        Locale locale;
        if (MyApplication.preferances.getLanguage().equals("true"))
            locale = new Locale("ar");
        else
            locale = new Locale("en");
        Resources resources = c.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
        recreate();
    }

    /**
     * Flips the stored language: "true" becomes false and any other value becomes true, then
     * relaunch applies it.
     */
    private void ChangeLang() {
        if (MyApplication.preferances.getLanguage().equals("true")) {
            MyApplication.preferances.setLanguage(false);
        } else {
            MyApplication.preferances.setLanguage(true);

        }
        relaunch(activity);
    }


}
