/*
 * Checks where the app lands when it starts. With nothing stored it reaches the choose screen.
 * With a stored applicant or company login it opens that role's main screen on its home fragment.
 * When the server fails during the splash screen, the connection-error dialog is shown and no
 * further screen is started. Each test builds its state through AppRun helpers and then inspects
 * the activity class, the fragment or the dialog text.
 */
package garbedex.smartcareer.activities;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.fragments.applicant.HomeApplicantFragment;
import garbedex.smartcareer.fragments.company.HomeCompanyFragment;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppRun {
    @Test
    public void freshStartGoesToChoose() {
        assertEquals(ChooseActivity.class, start().getClass());
    }

    @Test
    public void storedApplicantLoginOpensApplicantHome() {
        Activity main = startLoggedIn("applicant@smartcareer.test", "Applicant1");
        assertEquals(ApplicantMainActivity.class, main.getClass());
        // The applicant home is found by its container id, while the company home below is found
        // by the "home" tag, so each check follows how that main screen adds its fragment.
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeApplicantFragment);
    }

    @Test
    public void storedCompanyLoginOpensCompanyHome() {
        Activity main = startLoggedIn("company@smartcareer.test", "Company1");
        assertEquals(CompanyMainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeCompanyFragment);
    }

    @Test
    public void serverErrorOnStartIsShown() throws IOException {
        Login_model login = new Login_model();
        login.setUserName("applicant@smartcareer.test");
        login.setPassword("Applicant1");
        // The login is written straight to preferences, so the splash screen signs in by itself
        // instead of going to the choose screen.
        new Preferances(RuntimeEnvironment.getApplication()).setUserData(login);
        // Setting the server property to a failing endpoint before launch makes the splash
        // screen's sign-in request fail.
        System.setProperty("smartcareer.server", failingServer());
        FragmentActivity splash = launch(Splash_Screen.class);
        // Advances four seconds, the same wait the other tests give the splash screen before it
        // moves on.
        idleFor(4000);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(splash)));
        // Peeking leaves the queue untouched, and null shows that the failed sign-in started no
        // other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
