/*
 * Tests the choose screen. Its two buttons open sign-up and sign-in. The menu's language switch is
 * saved in preferences and shows Arabic text on this screen and the next ones, including the
 * country list that sign-up loads. The @After method resets the static language flag and country
 * list, so later tests start in English.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start screen's two buttons and the menu's language switch. */
public class ChooseTest extends AppRun {
    @After
    public void english() {
        // Both are static and outlive a test, so resetting them stops the Arabic setting and the
        // loaded countries from reaching the next test.
        Constance.IS_ARABIC = "false";
        SignUpActivity.lstCountries = null;
    }

    private static String label(Activity activity, int button) {
        // Each button is a group whose first child is the TextView that holds its label.
        return ((TextView) ((ViewGroup) activity.findViewById(button)).getChildAt(0)).getText().toString();
    }

    @Test
    public void buttonsOpenSignUpAndSignIn() {
        Activity choose = start();
        click(choose, R.id.btn_signUp);
        assertEquals(SignUpActivity.class, next().getClass());
        click(choose, R.id.btn_signIn);
        assertEquals(LoginActivity.class, next().getClass());
        // The choose screen finishes itself once sign-in is opened from it.
        assertTrue(choose.isFinishing());
    }

    @Test
    public void languageSwitchIsKeptSentAndShownOnTheNextScreens() {
        start();
        click(ChooseActivity.activity, R.id.btn_menu);
        click(ChooseActivity.activity, R.id.langLinOr);
        Activity choose = ChooseActivity.activity;
        // The language preference is stored as the string "true", not as a boolean.
        assertEquals("true", new Preferances(RuntimeEnvironment.getApplication()).getLanguage());
        assertEquals("تسجيل الدخول", label(choose, R.id.btn_signIn));

        click(choose, R.id.btn_signUp);
        next();
        // The country list arrives from the server after sign-up opens, and its first entry comes
        // back in Arabic.
        waitFor(() -> SignUpActivity.lstCountries != null);
        assertEquals("الأردن", SignUpActivity.lstCountries.get(0).getText());

        click(choose, R.id.btn_signIn);
        Activity login = next();
        assertEquals("البريد الإلكتروني", ((TextView) login.findViewById(R.id.emailEdt)).getHint().toString());
    }
}
