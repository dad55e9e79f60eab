/*
 * Runs the account helpers under Robolectric so Android classes work on the JVM. It checks that
 * login data outlives a Preferances object and that removeData clears it but keeps the language.
 * It checks that the e-mail and password checks accept and reject the listed samples. It also
 * checks that the three permission checks report false when the device claims API 23.
 */
package garbedex.smartcareer.utill;

import android.app.Activity;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import garbedex.smartcareer.model.Login_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the account screens rest on: what is kept between starts, and the e-mail and password checks. */
@RunWith(RobolectricTestRunner.class)
public class UtillRulesTest {
    @Test
    public void loginIsKeptAcrossInstancesAndForgottenWithoutTheLanguage() {
        // Each step below uses a fresh Preferances on the same application context, so the test
        // expects stored values to outlive any one instance.
        Login_model login = new Login_model();
        login.setUserName("lina@smartcareer.test");
        login.setPassword("Applicant2");
        new Preferances(RuntimeEnvironment.getApplication()).setUserData(login);
        new Preferances(RuntimeEnvironment.getApplication()).setLanguage(true);

        Preferances later = new Preferances(RuntimeEnvironment.getApplication());
        // Only user data was written, with no separate flag, so setUserData alone is expected to
        // make getIsLoggedin true.
        assertTrue(later.getIsLoggedin());
        assertEquals("Applicant2", later.getUserData().getPassword());
        later.removeData();
        Preferances next = new Preferances(RuntimeEnvironment.getApplication());
        assertFalse(next.getIsLoggedin());
        // The language survives removeData and comes back as the string "true" from the boolean
        // that setLanguage stored.
        assertEquals("true", next.getLanguage());
    }

    @Test
    public void emailAndPasswordRules() {
        assertTrue(UtilClass.isValidEmail("lina@smartcareer.test"));
        // Rejected samples: an empty string, a missing domain, a space in the part before @, and a
        // space in the domain.
        for (String bad : new String[]{"", "lina@", "lina smartcareer.test", "lina@smart career.test"})
            assertFalse(bad, UtilClass.isValidEmail(bad));
        // R.string.password_complexity: at least 6 characters, an upper-case letter, a lower-case letter and a number
        assertTrue(UtilClass.isValidPassword("Rania1"));
        // Each sample breaks exactly one rule: "Rani1" has 5 characters, "rania1" has no
        // upper-case letter, "RANIA1" has no lower-case letter and "Raniaa" has no digit.
        for (String weak : new String[]{"Rani1", "rania1", "RANIA1", "Raniaa"})
            assertFalse(weak, UtilClass.isValidPassword(weak));
    }

    @Test
    public void permissionsNotGrantedOnAnApi23Device() {
        CheckPermission check = new CheckPermission(Robolectric.buildActivity(Activity.class).get());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 (M) so the checks run as on an API 23 device; the test grants
        // the activity nothing and expects each check to report false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertFalse(check.checkCameraPermission());
            assertFalse(check.checkMicPermission());
            assertFalse(check.checkGalleryPermission());
        } finally {
            // Restoring the real level in finally keeps the forced value from reaching later tests
            // in the same JVM, even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
