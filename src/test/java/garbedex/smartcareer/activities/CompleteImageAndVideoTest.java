/*
 * Tests the path where an applicant leaves the sign-up wizard, comes back through Splash_Screen,
 * and adds the missing picture or video from the offer the home screen shows. offer() drives the
 * sign-up with CompleteSignUpTest's helpers, backs out, waits for the Dialog_addPersonal under the
 * tag "dialog", checks its "msg" argument and presses OK, which leads to
 * CompleteImageAndVideoActivity. The tests then answer the gallery, the camera, Dexter's
 * permission screen and the recorder by hand through Robolectric shadows, and check the server's
 * profile, the toasts and the dialogs.
 */
package garbedex.smartcareer.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.DexterActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.activities.signup_and_login.CompleteImageAndVideoActivity;
import garbedex.smartcareer.activities.signup_and_login.CompleteSignUpActivity;
import garbedex.smartcareer.dialogs.Dialog_addPersonal;
import garbedex.smartcareer.utill.MyApplication;

import static garbedex.smartcareer.activities.CompleteSignUpTest.profile;
import static garbedex.smartcareer.activities.CompleteSignUpTest.recordVideo;
import static garbedex.smartcareer.activities.CompleteSignUpTest.signUp;
import static garbedex.smartcareer.activities.CompleteSignUpTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An applicant who left the sign-up wizard at once has no picture and no video; the home tab offers to add them. */
public class CompleteImageAndVideoTest extends AppRun {
    /**
     * Runs before each test, so every permission is granted unless a test denies one itself.
     */
    @Before
    public void grant() {
        grantDevicePermissions();
    }

    @Test
    public void addPictureAndVideoFromHome() throws Exception {
        CompleteImageAndVideoActivity complete = offer("rami@smartcareer.test");
        // With no picture stored, the activity opens on the picture step.
        assertTrue(shown(complete, R.id.stepOne));
        click(complete, R.id.profilePic);
        ((DialogFragment) complete.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btn_gallery).performClick();
        idleFor(0);
        // The gallery is a device app, so the test reads the intent the app started instead of
        // running it.
        Intent gallery = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(0xFF1565C0);
        // When the activity reads the picked Uri, the content resolver serves these PNG bytes, so
        // the upload has a real image.
        shadowOf(complete.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        // Answers the pick as the gallery would, with the chosen Uri as the result data.
        shadowOf(complete).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        click(complete, R.id.btn_save);
        // Saving uploads the picture, and the screen moves on to the video step.
        waitFor(() -> shown(complete, R.id.stepFour));

        recordVideo(complete);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the device apps the test answered
        // Saving the video goes to Splash_Screen, which logs in again and, after the four idle
        // seconds, opens ApplicantMainActivity.
        click(complete, R.id.btn_save);
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        FragmentActivity main = next();
        assertEquals(ApplicantMainActivity.class, main.getClass());
        // The server's profile must now hold both a picture and a video.
        JSONObject info = profile().getJSONObject("MainInfo");
        assertTrue(info.getString("ApplicantImage").length() > 0 && info.getString("PersonalVideo").length() > 0);
        handleFor(2000); // the home tab's search and profile replies
        // With both filled, the home tab shows no offer again.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /**
     * A cancelled camera leaves no picture, so saving only shows a toast. A gallery picture saved
     * against a failing server must end in the connection-error dialog, with the progress bar
     * hidden.
     */
    @Test
    public void pictureCancelledOrRefusedByTheServer() throws Exception {
        CompleteImageAndVideoActivity complete = offer("karim@smartcareer.test");
        Intent camera = choose(complete, R.id.btn_cam);
        // The camera writes to the Uri the app passed in EXTRA_OUTPUT. Registering empty bytes
        // there means a read finds no image.
        Uri entry = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(complete.getContentResolver()).registerInputStreamSupplier(entry, () -> new ByteArrayInputStream(new byte[0]));
        shadowOf(complete).receiveResult(camera, Activity.RESULT_CANCELED, null); // no photo taken
        click(complete, R.id.btn_save);
        assertEquals(string(R.string.pleaseAddImage), ShadowToast.getTextOfLatestToast());
        ((DialogFragment) complete.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        idleFor(0);

        Intent gallery = choose(complete, R.id.btn_gallery);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(0xFF1565C0);
        shadowOf(complete.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(complete).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // Points the smartcareer.server property at failingServer() just before the upload, so
        // only the save meets the failure.
        System.setProperty("smartcareer.server", failingServer());
        click(complete, R.id.btn_save);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(complete)));
        assertFalse(shown(complete, R.id.progressBarView));
    }

    /**
     * With storage denied, a gallery press starts Dexter's permission screen and no pick. The pick
     * starts only after that screen passes on a grant.
     */
    @Test
    public void galleryWaitsForTheStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CompleteImageAndVideoActivity complete = offer("ziad@smartcareer.test");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(complete, R.id.profilePic);
        ((DialogFragment) complete.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btn_gallery).performClick();
        idleFor(0);
        Intent dexter = shadowOf(complete).getNextStartedActivityForResult().intent; // its screen asks the system
        assertNull(shadowOf(complete).getNextStartedActivityForResult()); // the gallery waits for the answer
        // Runs Dexter's activity from the intent the app started, so it can receive the permission
        // answer.
        Activity ask = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Grants the permission before answering, so any later check of it sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermissions(ask, PackageManager.PERMISSION_GRANTED);
        idleFor(0);
        assertEquals(Intent.ACTION_PICK, shadowOf(complete).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Stores a picture in the wizard and then backs out, so the offer asks only for the video.
     * With camera and microphone denied, granting the camera must lead to a request whose first
     * permission is the microphone.
     */
    @Test
    public void videoAsksTheCameraThenTheMicrophone() {
        CompleteSignUpActivity wizard = signUp("lama@smartcareer.test");
        takePhoto(wizard);
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.stepTwo));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the camera app the test answered
        // Clearing first makes the activities that offer() reads the ones the back press starts.
        CompleteImageAndVideoActivity complete = offer(wizard, R.string.pleaseAddVideo);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(complete, R.id.btn_addVideo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermissions(complete, PackageManager.PERMISSION_GRANTED);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(complete).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The picture, then camera or gallery in the chooser; returns what the app asked the device for. */
    private static Intent choose(CompleteImageAndVideoActivity complete, int source) {
        click(complete, R.id.profilePic);
        ((DialogFragment) complete.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(source).performClick();
        idleFor(0);
        return shadowOf(complete).getNextStartedActivityForResult().intent;
    }

    /**
     * Logging out from the menu clears the logged-in flag and goes through Splash_Screen to
     * ChooseActivity.
     */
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
        // A fresh sign-up stores no picture, so the offer's message must be pleaseAddImage.
        return offer(signUp(email), R.string.pleaseAddImage);
    }

    /**
     * Leaves the wizard with back, lets Splash_Screen run its four seconds, waits until the home
     * screen shows a Dialog_addPersonal, and checks that the offer carries the expected message
     * before pressing OK.
     */
    static CompleteImageAndVideoActivity offer(CompleteSignUpActivity wizard, int message) {
        wizard.onBackPressed();
        next(); // Splash_Screen logs in again
        idleFor(4000);
        FragmentActivity main = next();
        // The offer may appear only after the home screen's replies, so the test waits for it
        // rather than reading it at once.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof Dialog_addPersonal);
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(AppRun.string(message), offer.getArguments().getString("msg"));
        offer.getView().findViewById(R.id.dialog_okBtn).performClick();
        // OK starts CompleteImageAndVideoActivity, which the caller then drives.
        return next();
    }
}
