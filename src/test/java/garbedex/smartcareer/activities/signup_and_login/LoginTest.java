/*
 * Tests the sign-in screen and the password-reset screen reached from it. Sign-in tests fill both
 * fields, tap the button, and check one of two results: which main screen the login screen leaves
 * for, or the local checks shown as toasts followed by the server's refusal. Reset tests check the
 * errors set on the email field and the server's replies shown in a dialog. Each test reaches its
 * screen by tapping through from a fresh choose screen.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and its checks, and asking for a password reset and its checks. */
public class LoginTest extends AppRun {
    /**
     * Starts at the choose screen and taps sign-in. The login screen is the next started activity.
     */
    private static FragmentActivity loginScreen() {
        click(start(), R.id.btn_signIn);
        return next();
    }

    /**
     * Types both fields before tapping, so every call replaces what an earlier call left in them.
     */
    private static void signIn(Activity login, String email, String password) {
        type(login, R.id.emailEdt, email);
        type(login, R.id.passEdt, password);
        click(login, R.id.btn_signIn);
    }

    /** The screen the app asked for on leaving this one (not started: LaunchTest covers the main screens). */
    private static String leavesFor(Activity screen) {
        // Waits until the login screen finishes and then takes the intent it started from the
        // application queue. Only the class name of the main screen is compared; that screen is
        // not built.
        waitFor(screen::isFinishing);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void applicantOpensApplicantMain() {
        Activity login = loginScreen();
        signIn(login, "applicant@smartcareer.test", "Applicant1");
        assertEquals(ApplicantMainActivity.class.getName(), leavesFor(login));
        // A successful sign-in also sets the stored logged-in flag.
        assertTrue(new Preferances(login).getIsLoggedin());
    }

    @Test
    public void companyOpensCompanyMain() {
        Activity login = loginScreen();
        signIn(login, "company@smartcareer.test", "Company1");
        assertEquals(CompanyMainActivity.class.getName(), leavesFor(login));
    }

    @Test
    public void signInChecksThenTheServersRefusal() {
        FragmentActivity login = loginScreen();
        // The checks run in order: an empty email, then a password that is only a space, then a
        // malformed address. Each is answered by its own toast.
        signIn(login, "", "Applicant1");
        assertEquals(string(R.string.fill_email), ShadowToast.getTextOfLatestToast());
        signIn(login, "applicant@smartcareer.test", " ");
        assertEquals(string(R.string.fill_pass), ShadowToast.getTextOfLatestToast());
        signIn(login, "applicant@", "Applicant1");
        assertEquals(string(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
        // A wrong password passes the local checks. The server's message then appears both in a
        // dialog and as a toast, the screen stays open, and no login is stored.
        signIn(login, "applicant@smartcareer.test", "Applicant9");
        waitFor(() -> dialogMessage(login) != null);
        assertEquals("Wrong e-mail or password.", dialogMessage(login));
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new Preferances(login).getIsLoggedin());
    }

    private static FragmentActivity forgetScreen() {
        // Taps forgot-password on a fresh login screen and returns the reset screen it starts.
        click(loginScreen(), R.id.btn_forgotPass);
        return next();
    }

    @Test
    public void resetRequestForAKnownEmailSaysCheckYourMail() {
        FragmentActivity forget = forgetScreen();
        type(forget, R.id.emailEdt, "lina@smartcareer.test");
        click(forget, R.id.btn_reset);
        waitFor(() -> dialogMessage(forget) != null);
        assertEquals(string(R.string.checkEmail), dialogMessage(forget));
    }

    @Test
    public void resetChecksThenTheServersRefusal() {
        FragmentActivity forget = forgetScreen();
        EditText email = forget.findViewById(R.id.emailEdt);
        // Unlike sign-in, the reset screen reports an empty or malformed address as an error on
        // the field rather than as a toast.
        click(forget, R.id.btn_reset);
        assertEquals(string(R.string.fill_email), email.getError().toString());
        type(forget, R.id.emailEdt, "lina@");
        click(forget, R.id.btn_reset);
        assertEquals(string(R.string.invalidEmail), email.getError().toString());
        // A well-formed address that no account uses goes to the server, and the server's refusal
        // is shown in a dialog.
        type(forget, R.id.emailEdt, "nobody@smartcareer.test");
        click(forget, R.id.btn_reset);
        waitFor(() -> dialogMessage(forget) != null);
        assertEquals("No account uses this e-mail address.", dialogMessage(forget));
    }
}
