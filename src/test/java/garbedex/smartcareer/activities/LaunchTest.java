package garbedex.smartcareer.activities;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.activities.signup_and_login.ChooseActivity;
import garbedex.smartcareer.fragments.applicant.HomeApplicantFragment;
import garbedex.smartcareer.fragments.company.HomeCompanyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppRun {
    @Test
    public void freshStartGoesToChoose() {
        assertEquals(ChooseActivity.class, start().getClass());
    }

    @Test
    public void storedApplicantLoginOpensApplicantHome() {
        Activity main = startLoggedIn("applicant@smartcareer.test", "Applicant1");
        assertEquals(ApplicantMainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeApplicantFragment);
    }

    @Test
    public void storedCompanyLoginOpensCompanyHome() {
        Activity main = startLoggedIn("company@smartcareer.test", "Company1");
        assertEquals(CompanyMainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeCompanyFragment);
    }
}
