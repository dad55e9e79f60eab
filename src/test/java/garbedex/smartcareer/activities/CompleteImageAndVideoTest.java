package garbedex.smartcareer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.activities.signup_and_login.CompleteImageAndVideoActivity;
import garbedex.smartcareer.dialogs.Dialog_addPersonal;
import garbedex.smartcareer.utill.MyApplication;

import static garbedex.smartcareer.activities.CompleteSignUpTest.profile;
import static garbedex.smartcareer.activities.CompleteSignUpTest.recordVideo;
import static garbedex.smartcareer.activities.CompleteSignUpTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: an applicant who left the sign-up wizard at once has no picture and no video; the home tab offers to add them. */
public class CompleteImageAndVideoTest extends AppRun {
    @Before
    public void grant() {
        grantDevicePermissions();
    }

    @Test
    public void addPictureAndVideoFromHome() throws Exception {
        CompleteImageAndVideoActivity complete = offer("rami@smartcareer.test");
        assertTrue(shown(complete, R.id.stepOne));
        click(complete, R.id.profilePic);
        ((DialogFragment) complete.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btn_gallery).performClick();
        idleFor(0);
        Intent gallery = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(0xFF1565C0);
        shadowOf(complete.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(complete).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        click(complete, R.id.btn_save);
        waitFor(() -> shown(complete, R.id.stepFour));

        recordVideo(complete);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the device apps the test answered
        click(complete, R.id.btn_save);
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        FragmentActivity main = next();
        assertEquals(ApplicantMainActivity.class, main.getClass());
        JSONObject info = profile().getJSONObject("MainInfo");
        assertTrue(info.getString("ApplicantImage").length() > 0 && info.getString("PersonalVideo").length() > 0);
        long end = System.currentTimeMillis() + 2000; // the home tab's search and profile replies
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void logOutInstead() {
        CompleteImageAndVideoActivity complete = offer("rana@smartcareer.test");
        click(complete, R.id.btn_menu);
        click(complete, R.id.logoutLinOr);
        assertFalse(MyApplication.preferances.getIsLoggedin());
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        assertEquals(ChooseActivity.class, next().getClass());
    }

    /** Signs up, leaves the wizard at once (back), and takes the home tab's offer. */
    static CompleteImageAndVideoActivity offer(String email) {
        signUp(email).onBackPressed();
        next(); // Splash_Screen logs in again
        idleFor(4000);
        FragmentActivity main = next();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof Dialog_addPersonal);
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(AppRun.string(R.string.pleaseAddImage), offer.getArguments().getString("msg"));
        offer.getView().findViewById(R.id.dialog_okBtn).performClick();
        return next();
    }
}
