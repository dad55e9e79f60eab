/*
 * Launch tests that store a login in Preferances, start Splash_Screen with an ACTION_VIEW intent,
 * and take the activity it opens after four idle seconds. A link to a post must open that post's
 * details on the home screen. A stored password the server refuses must lead back to
 * ChooseActivity with the server's message, with the user logged out.
 */
package garbedex.smartcareer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.fragments.applicant.DetailsFragment;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The launch beyond LaunchTest: an app link to a post, and a stored login the server refuses. */
public class LaunchLinkTest extends AppRun {
    /**
     * POST_ID is static, so it is reset after each test to keep one test's link out of the next.
     */
    @After
    public void forgetLink() {
        Constance.POST_ID = 0;
    }

    private static Activity launchWith(String user, String password, Uri link) {
        Login_model login = new Login_model();
        login.setUserName(user);
        login.setPassword(password);
        // Stores these credentials for Splash_Screen to log in with.
        new Preferances(RuntimeEnvironment.getApplication()).setUserData(login);
        Robolectric.buildActivity(Splash_Screen.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        idleFor(4000);
        return next();
    }

    @Test
    public void appLinkOpensThatPostOnceHomeHasLoaded() {
        FragmentActivity main = (FragmentActivity) launchWith("applicant@smartcareer.test", "Applicant1",
                Uri.parse("https://jobs.example/Job/JobPostDetails/21"));
        // The details fragment appears only after the home screen has loaded, so the test waits
        // for the fragment, its view and the title together.
        waitFor(() -> {
            Fragment details = main.getSupportFragmentManager().findFragmentByTag("details");
            return details instanceof DetailsFragment && details.getView() != null
                    && "Graphic Designer".equals(text(main, R.id.jobTitleTv));
        });
        assertEquals("GD-310", text(main, R.id.refCode_title));
    }

    @Test
    public void refusedStoredLoginGoesBackToChooseWithItsMessage() {
        // A null link means a plain launch.
        Activity next = launchWith("applicant@smartcareer.test", "NotMyPassword1", null);
        assertEquals(ChooseActivity.class, next.getClass());
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(new Preferances(next).getIsLoggedin());
    }
}
