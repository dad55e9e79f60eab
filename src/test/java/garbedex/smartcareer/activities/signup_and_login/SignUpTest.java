/*
 * Tests the sign-up screen. A valid applicant goes on to complete sign-up with the login stored.
 * Invalid input is refused first by local checks in a fixed order and then by the server. The
 * country and city are filled from the device's location. The location test swaps in
 * AmmanGeocoder, simulates a fix and runs MyServiceLocation by hand, and the @After method resets
 * the static place ids that the test writes.
 */
package garbedex.smartcareer.activities.signup_and_login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.MyServiceLocation;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up as an applicant, its checks, and the place found by MyServiceLocation. */
public class SignUpTest extends AppRun {
    /** The device's geocoder: this test's location is in Amman. */
    @Implements(Geocoder.class)
    public static class AmmanGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation only in tests that name this shadow. Any
         * coordinates resolve to a single address with the country and locality set, and max is
         * ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("Jordan");
            address.setLocality("Amman");
            return List.of(address);
        }
    }

    @After
    public void forgetPlace() {
        // CountryID and CityID are static, so zeroing them stops one test's place from satisfying
        // another test's wait on CityID.
        SignUpActivity.CountryID = 0;
        SignUpActivity.CityID = 0;
    }

    private static FragmentActivity signUpScreen() {
        click(start(), R.id.btn_signUp);
        return next();
    }

    /**
     * Fills every field, with fixed names and a fixed mobile number, and varies only the email and
     * the two passwords. It then taps sign up, retyping all fields on each call.
     */
    private static void fill(Activity screen, String email, String password, String confirm) {
        type(screen, R.id.fNameEdt, "Rania");
        type(screen, R.id.lNameEdt, "Nasser");
        type(screen, R.id.emailEdt, email);
        type(screen, R.id.mobileEdt, "0790000000");
        type(screen, R.id.passEdt, password);
        type(screen, R.id.confirmPassEdt, confirm);
        click(screen, R.id.btn_signUp);
    }

    @Test
    public void newApplicantGoesOnToCompleteSignUp() {
        Activity choose = start();
        click(choose, R.id.btn_signUp);
        Activity signUp = next();
        fill(signUp, "rania@smartcareer.test", "Rania1", "Rania1");
        // The sign-up screen finishes, and the queued intent names CompleteSignUpActivity. The
        // choose screen has finished as well.
        waitFor(signUp::isFinishing);
        assertEquals(CompleteSignUpActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
        assertTrue(new Preferances(signUp).getIsLoggedin());
    }

    @Test
    public void checksInOrderThenTheServersRefusal() {
        FragmentActivity signUp = signUpScreen();
        type(signUp, R.id.fNameEdt, "Rania");
        click(signUp, R.id.btn_signUp);
        // With only the first name typed, a toast asks for the missing fields and focus moves to
        // the last-name field, the first one still empty.
        assertEquals(string(R.string.pleaseFillMising), ShadowToast.getTextOfLatestToast());
        assertTrue(signUp.findViewById(R.id.lNameEdt).hasFocus());
        // One rule is broken per call: an address with no domain suffix, passwords that differ,
        // and an all-lowercase password. Each is refused by its own toast before any request.
        fill(signUp, "rania@smartcareer", "Rania1", "Rania1");
        assertEquals(string(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
        fill(signUp, "rania@smartcareer.test", "Rania1", "Rania2");
        assertEquals(string(R.string.pass_not_match), ShadowToast.getTextOfLatestToast());
        fill(signUp, "rania@smartcareer.test", "rania1", "rania1");
        assertEquals(string(R.string.password_complexity), ShadowToast.getTextOfLatestToast());
        // An address that is already in the seed passes every local check and is then refused by
        // the server.
        fill(signUp, "applicant@smartcareer.test", "Rania1", "Rania1");
        waitFor(() -> dialogMessage(signUp) != null);
        assertEquals("This e-mail address is already registered.", dialogMessage(signUp));
    }

    @Test
    @Config(shadows = AmmanGeocoder.class)
    public void locationFillsCountryAndCity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Both location permissions are granted and a GPS fix is simulated before the screen
        // opens, so the screen can start the location service at once.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.95);
        here.setLongitude(35.93);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        signUpScreen();
        waitFor(() -> app.peekNextStartedService() != null);
        // The service the screen asked for is taken from the application and run through a service
        // controller, calling create and then startCommand, because started services are not run
        // automatically here.
        Robolectric.buildService(MyServiceLocation.class, app.getNextStartedService()).create().startCommand(0, 1);
        // Once CityID leaves zero, the place names from AmmanGeocoder have been matched to ids.
        // The test expects 1096 for the country and 5001 for the city.
        waitFor(() -> SignUpActivity.CityID != 0);
        assertEquals(1096, SignUpActivity.CountryID);
        assertEquals(5001, SignUpActivity.CityID);
    }

    @Test
    public void locationDeniedForGoodIsNotAskedAgain() {
        FragmentActivity signUp = signUpScreen();
        waitFor(() -> shadowOf(signUp).getLastRequestedPermission() != null); // once the lookups arrived
        // Denying the location request must not bring a second request: the last requested
        // permission stays the same object.
        ShadowActivity.PermissionsRequest asked = answerPermissions(signUp, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(signUp).getLastRequestedPermission());
    }
}
