package garbedex.smartcareer.activities.main;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.utill.Preferances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J9 log out from the applicant's and the company's menu, J10 deactivate from the applicant's menu. */
public class AccountMenuTest extends AppRun {
    /** Taps the menu entry; the app goes to the splash screen, which then goes on to the start screen. */
    private static void fromMenuBackToChoose(Activity main, int entry) {
        click(main, R.id.btn_menu);
        click(main, entry);
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        assertEquals(ChooseActivity.class, next().getClass());
        assertFalse(new Preferances(main).getIsLoggedin());
    }

    @Test
    public void applicantLogsOut() {
        Activity main = startLoggedIn("applicant@smartcareer.test", "Applicant1");
        fromMenuBackToChoose(main, R.id.logoutLin);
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
        Activity main = startLoggedIn("lina@smartcareer.test", "Applicant2");
        click(main, R.id.btn_menu);
        click(main, R.id.ll_deactive);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(Splash_Screen.class, next().getClass());
        idleFor(4000);
        Activity choose = next();
        assertEquals(ChooseActivity.class, choose.getClass());

        click(choose, R.id.btn_signIn);
        FragmentActivity login = next();
        type(login, R.id.emailEdt, "lina@smartcareer.test");
        type(login, R.id.passEdt, "Applicant2");
        click(login, R.id.btn_signIn);
        waitFor(() -> dialogMessage(login) != null);
        assertEquals("This account has been deactivated.", dialogMessage(login));
    }
}
