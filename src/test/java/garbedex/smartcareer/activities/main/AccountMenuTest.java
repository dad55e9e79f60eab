/*
 * Drives the account menu of both main screens and the applicant profile. Logging out and
 * deactivating each take the user through the splash screen to the choose screen with the login
 * flag cleared, and a deactivated account is then refused at sign-in. Other tests cover a denied
 * camera permission, a cancelled camera picture, a gallery upload that the server refuses, and
 * turning the device while a post's details are open. Each helper takes the next started activity,
 * so every step relies on the step before it having launched its screen.
 */
package garbedex.smartcareer.activities.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.fragments.applicant.HomeApplicantFragment;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the applicant's and the company's menu, and deactivating from the applicant's menu. */
public class AccountMenuTest extends AppRun {
    /** Taps the menu entry; the app goes to the splash screen, which then goes on to the start screen. */
    private static void fromMenuBackToChoose(Activity main, int entry) {
        // Opens the menu and then taps the given entry. The entry id is R.id.logoutLin for both
        // roles.
        click(main, R.id.btn_menu);
        click(main, entry);
        // The splash screen must start first. The four-second idle then lets it move on to the
        // choose screen, which is taken as the next started activity.
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        assertEquals(ChooseActivity.class, next().getClass());
        // Reading preferences through the main screen's context confirms that leaving cleared the
        // stored logged-in flag.
        assertFalse(new Preferances(main).getIsLoggedin());
    }

    @Test
    public void applicantLogsOut() {
        Activity main = startLoggedIn("applicant@smartcareer.test", "Applicant1");
        fromMenuBackToChoose(main, R.id.logoutLin);
        // A fresh launch afterwards reaches the choose screen, so the cleared login no longer
        // opens a main screen.
        assertEquals(ChooseActivity.class, start().getClass());
    }

    @Test
    public void companyLogsOut() {
        Activity main = startLoggedIn("company@smartcareer.test", "Company1");
        fromMenuBackToChoose(main, R.id.logoutLin);
        assertEquals(ChooseActivity.class, start().getClass());
    }

    @Test
    public void deactivatedApplicantIsLoggedOutAndRefusedAfterwards() {
        // The sign-in at the end of this test uses these same credentials, so the refusal it sees
        // comes from this deactivation.
        Activity main = startLoggedIn("lina@smartcareer.test", "Applicant2");
        click(main, R.id.btn_menu);
        click(main, R.id.ll_deactive);
        // The confirmation is the latest dialog shown, and tapping its yes button deactivates the
        // account.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        Activity choose = next();
        assertEquals(ChooseActivity.class, choose.getClass());

        // A new sign-in with the deactivated credentials reaches the server. The server's refusal
        // is shown in a dialog and compared word for word.
        click(choose, R.id.btn_signIn);
        FragmentActivity login = next();
        type(login, R.id.emailEdt, "lina@smartcareer.test");
        type(login, R.id.passEdt, "Applicant2");
        click(login, R.id.btn_signIn);
        waitFor(() -> dialogMessage(login) != null);
        assertEquals("This account has been deactivated.", dialogMessage(login));
    }

    @Test
    public void deniedCameraIsNotAskedAgain() {
        FragmentActivity main = (FragmentActivity) startLoggedIn("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btn_profile);
        click(main, R.id.btn_changeImage);
        // answerPermissions replies to the pending request with a denial and returns that request.
        // The camera must be the first permission in it.
        ShadowActivity.PermissionsRequest asked = answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // After the denial the last requested permission is still the same object, which shows the
        // app made no new request.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void pictureChangeCancelledOrRefusedByTheServer() throws Exception {
        // Device permissions are granted before the main screen starts, so the picture chooser can
        // go straight to the camera and the gallery.
        grantDevicePermissions();
        FragmentActivity main = (FragmentActivity) startLoggedIn("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btn_profile);
        Intent camera = pickPicture(main, R.id.btn_cam);
        // The camera intent carries the Uri the photo would be written to. An empty stream is
        // registered for that Uri so the resolver can open it.
        Uri entry = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(entry, () -> new ByteArrayInputStream(new byte[0]));
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null); // no photo taken
        // Cancelling must make the app delete the Uri it reserved for the photo.
        assertTrue(shadowOf(main.getContentResolver()).getDeletedUris().contains(entry));

        Intent gallery = pickPicture(main, R.id.btn_gallery);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The gallery result hands back a Uri whose stream yields the PNG bytes from png(). The
        // server is switched to a failing one just before the result arrives, so the upload fails
        // and the connection-error dialog appears.
        byte[] png = png(0xFF1565C0);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        System.setProperty("smartcareer.server", failingServer());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(main)));
    }

    @Test
    public void turningTheDeviceOnPostDetailsKeepsHome() {
        startLoggedIn("applicant@smartcareer.test", "Applicant1");
        // startLoggedIn only serves to store the login here. The screen under test is built
        // through a controller so that recreate() can be called on it.
        ActivityController<ApplicantMainActivity> screen = Robolectric.buildActivity(ApplicantMainActivity.class).setup(); // one the test can turn
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.jobRecyclerView)).getAdapter() != null);
        // A short idle lets the list lay out its rows, so row 0 has a view holder to tap.
        idleFor(20);
        ((RecyclerView) screen.get().findViewById(R.id.jobRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout2).performClick();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("details") != null);
        screen.recreate(); // the user turns the device
        // After recreation the frame layout holds the home fragment, not the details that were
        // open before turning.
        idleFor(100);
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeApplicantFragment);
    }

    /** Change image, then camera or gallery in the chooser; returns what the app asked the device for. */
    private static Intent pickPicture(FragmentActivity main, int source) {
        // The chooser is a dialog fragment tagged "dialog". Idling after the tap lets the app
        // start its capture or pick intent, which is taken from the for-result queue so that
        // receiveResult can answer it.
        click(main, R.id.btn_changeImage);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(source).performClick();
        idleFor(0);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }
}
