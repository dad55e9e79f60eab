/*
 * End-to-end tests of the four-step sign-up wizard (picture and personal data, education, work,
 * video) that follows the sign-up form, plus static helpers that CompleteImageAndVideoTest reuses.
 * signUp fills the form from the first screen and waits for the lookups. pick, takePhoto, chooseCv
 * and recordVideo act as the user and answer the device's apps through Robolectric shadows.
 * profile() reads the stored profile back from the server, so the tests check what was saved and
 * not only what the screen shows.
 */
package garbedex.smartcareer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.signup_and_login.CompleteSignUpActivity;
import garbedex.smartcareer.dialogs.DialogChoosePickup;
import garbedex.smartcareer.play_record_video.PreviewVideo_Activity;
import garbedex.smartcareer.play_record_video.RecordActivity;
import garbedex.smartcareer.utill.Constance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up wizard after SignUpActivity. The camera, the file storage and the camera app are the device's: the test answers them. */
public class CompleteSignUpTest extends AppRun {
    /**
     * Runs before each test, so every permission is granted unless a test denies one itself.
     */
    @Before
    public void grant() {
        grantDevicePermissions();
    }

    /**
     * Walks all four steps with real answers, finishes on the success screen at 100 percent, and
     * then checks the fields in the server's profile.
     */
    @Test
    public void fourStepsThenLogIn() throws Exception {
        CompleteSignUpActivity wizard = signUp("nada@smartcareer.test");
        click(wizard, R.id.btn_save); // no picture yet: the picker opens
        assertEquals(string(R.string.pleaseAddImage), ShadowToast.getTextOfLatestToast());
        DialogFragment picker = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(picker instanceof DialogChoosePickup);
        // Cancelling frees the "dialog" tag, so takePhoto finds the chooser it opens itself.
        picker.getView().findViewById(R.id.dialog_cancleBtn).performClick();
        idleFor(0);
        takePhoto(wizard);
        pick(wizard, R.id.genderSpinner, "Female");
        pick(wizard, R.id.citizenShipSpinner, "Egyptian");
        pick(wizard, R.id.marital_statusSpinner, "Married");
        chooseCv(wizard);
        assertEquals("Nada_CV.pdf", text(wizard, R.id.cvtxv));
        click(wizard, R.id.btn_save);
        // Each save waits for the server before the next step shows, hence waitFor and not a
        // direct check.
        waitFor(() -> shown(wizard, R.id.stepTwo));

        pick(wizard, R.id.educationLevelSpinner, "Diploma");
        type(wizard, R.id.majorEdt, "Nursing");
        type(wizard, R.id.institute_nameEdt, "Al-Balqa College");
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.stepThree));

        type(wizard, R.id.mostRecentEdt, "Nurse");
        type(wizard, R.id.companyEdt, "Amman Hospital");
        pick(wizard, R.id.fromSpinner, "2018");
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.stepFour));

        recordVideo(wizard);
        // The thumbnail opens PreviewVideo_Activity for a result. Its save result is handed back
        // to the wizard as the system would.
        click(wizard, R.id.thumbImageRl);
        Intent preview = shadowOf(wizard).getNextStartedActivityForResult().intent;
        PreviewVideo_Activity player = Robolectric.buildActivity(PreviewVideo_Activity.class, preview).setup().get();
        click(player, R.id.btn_save);
        shadowOf(wizard).receiveResult(preview, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.successRl));
        // The success screen reports the wizard as fully done, so the progress bar must read 100.
        assertEquals(100, ((ProgressBar) wizard.findViewById(R.id.progressBarPercantage)).getProgress());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the device apps the test answered
        click(wizard, R.id.btn_ok);
        assertEquals(ApplicantMainActivity.class, next().getClass());

        // Compares the server's copy: personal fields in MainInfo, the first education entry and
        // the first work entry.
        JSONObject profile = profile(), main = profile.getJSONObject("MainInfo");
        assertEquals("Female", main.getString("Gender"));
        assertEquals("Egyptian", main.getString("Nationality"));
        assertEquals("Married", main.getString("MartialStatus"));
        assertTrue(main.getString("ApplicantImage").length() > 0 && main.getString("PersonalVideo").length() > 0 && main.getString("CVFile").length() > 0);
        assertEquals("Nursing", profile.getJSONArray("lstEducations").getJSONObject(0).getString("Major"));
        assertEquals("Amman Hospital", profile.getJSONArray("lstWorkExperience").getJSONObject(0).getString("Company"));
    }

    /**
     * The education and work steps can be skipped, but the picture and video steps show no skip
     * button. Skipping stores nothing, so both lists in the profile stay empty.
     */
    @Test
    public void skipEducationAndWorkButNotTheVideo() throws Exception {
        CompleteSignUpActivity wizard = signUp("sara@smartcareer.test");
        // Gives a frame for the button's visibility to settle before it is checked.
        idleFor(100); // a frame
        assertFalse(shown(wizard, R.id.btn_skip)); // the picture step has none
        takePhoto(wizard);
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.stepTwo));
        assertTrue(shown(wizard, R.id.btn_skip));
        click(wizard, R.id.btn_skip);
        assertTrue(shown(wizard, R.id.stepThree));
        click(wizard, R.id.btn_skip);
        assertTrue(shown(wizard, R.id.stepFour));
        idleFor(100);
        assertFalse(shown(wizard, R.id.btn_skip)); // nor the video step

        // Without a video, saving shows a toast and starts RecordActivity for a result.
        click(wizard, R.id.btn_save); // no video yet: the recorder opens
        assertEquals(string(R.string.pleaseAddVideo), ShadowToast.getTextOfLatestToast());
        assertEquals(RecordActivity.class.getName(), shadowOf(wizard).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, profile().getJSONArray("lstEducations").length());
        assertEquals(0, profile().getJSONArray("lstWorkExperience").length());
    }

    /**
     * Skipping education and then saving a blank work step must still reach the video step. The
     * server is stopped, so reaching that step shows the save needed no request.
     */
    @Test
    public void emptyWorkStepSendsNothing() {
        CompleteSignUpActivity wizard = signUp("huda@smartcareer.test");
        takePhoto(wizard);
        click(wizard, R.id.btn_save);
        waitFor(() -> shown(wizard, R.id.stepTwo));
        click(wizard, R.id.btn_skip);
        server.stop(); // nothing is sent
        click(wizard, R.id.btn_save); // nothing filled in on the work step
        assertTrue(shown(wizard, R.id.stepFour));
    }

    /**
     * A refused camera must not be asked for again: after the denial, the last request is still
     * the same one that was answered.
     */
    @Test
    public void deniedCameraIsNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CompleteSignUpActivity wizard = signUp("dina@smartcareer.test");
        click(wizard, R.id.profilePic);
        ShadowActivity.PermissionsRequest asked = answerPermissions(wizard, PackageManager.PERMISSION_DENIED);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertSame(asked, shadowOf(wizard).getLastRequestedPermission());
    }

    /**
     * The server stops just after the form starts the wizard, so the wizard's lookup requests
     * fail. The wizard must then show connectionError in its dialog and hide its progress bar.
     */
    @Test
    public void lookupNetworkFailureIsShown() {
        fillSignUp("mona@smartcareer.test");
        // Waits only until the next activity has been started, so the server stops before the
        // wizard loads its lookups.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        server.stop();
        CompleteSignUpActivity wizard = next();
        waitFor(() -> dialogMessage(wizard) != null);
        assertEquals(string(R.string.connectionError), dialogMessage(wizard));
        assertFalse(shown(wizard, R.id.progressBarView));
    }

    // ---- the user's steps ----

    static CompleteSignUpActivity signUp(String email) {
        fillSignUp(email);
        CompleteSignUpActivity wizard = next();
        // Waits for the citizenship field to show "Jordanian" as the sign that the lookups have
        // arrived.
        waitFor(() -> text(wizard, R.id.cizinshipTv).equals("Jordanian")); // lookups arrived
        return wizard;
    }

    /**
     * Starts the first screen, opens the sign-up form and fills it with fixed details and the
     * given email. The password and its confirmation match, so the form's submit should lead on to
     * the wizard.
     */
    static void fillSignUp(String email) {
        Activity choose = start();
        click(choose, R.id.btn_signUp);
        Activity form = next();
        type(form, R.id.fNameEdt, "Nada");
        type(form, R.id.lNameEdt, "Yousef");
        type(form, R.id.emailEdt, email);
        type(form, R.id.mobileEdt, "0790000000");
        type(form, R.id.passEdt, "Secret1");
        type(form, R.id.confirmPassEdt, "Secret1");
        click(form, R.id.btn_signUp);
    }

    /** Picks the row showing this text in the app's Dialog_spinner_forActivity. */
    static void pick(FragmentActivity activity, int spinner, String row) {
        click(activity, spinner);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("spinnerDialog");
        RecyclerView list = dialog.getView().findViewById(R.id.spinnerRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(20); // the next frame lays it out
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.row_titleTv)).getText().toString().equals(row)) {
                // The click goes to row_Lin, the row's clickable layout, not to the title text.
                item.findViewById(R.id.row_Lin).performClick();
                idleFor(0);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** Camera through DialogChoosePickup; the camera app writes a picture to the Uri it was given. */
    static void takePhoto(FragmentActivity activity) {
        click(activity, R.id.profilePic);
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(chooser instanceof DialogChoosePickup);
        chooser.getView().findViewById(R.id.btn_cam).performClick();
        idleFor(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = png(0xFF1565C0);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The CV: a PDF on the device's storage, chosen in the app's file chooser. */
    static void chooseCv(Activity activity) throws Exception {
        File cv = new File(Environment.getExternalStorageDirectory(), "Nada_CV.pdf");
        // The storage directory may not exist in the test environment, so it is created first.
        cv.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cv)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        click(activity, R.id.cvSpinner);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        ListView files = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (files.getAdapter().getItem(i).equals(cv.getName()))
                files.performItemClick(null, i, i);
        idleFor(0);
    }

    /** btn_addVideo → RecordActivity, which asks the device's camera app for a video; it answers with a file the test made. */
    static void recordVideo(Activity activity) throws Exception {
        click(activity, R.id.btn_addVideo);
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
        answerVideoCapture(recorder);
        shadowOf(activity).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    /** What the applicant's profile now holds, as the server gives it to the app. */
    static JSONObject profile() throws Exception {
        // Builds the profile request from the smartcareer.server address and the access token the
        // app is currently holding.
        String url = System.getProperty("smartcareer.server") + "api/Applicant/ApplicantProfile?AccessToken=" + Constance.AccessToken;
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole reply. The profile is element 1 of
            // the reply's JSON array.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject(1);
        }
    }
}
