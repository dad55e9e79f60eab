package garbedex.smartcareer.activities;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppRun {
    static void storeLogin(String user, String password) {
        Login_model login = new Login_model();
        login.setUserName(user);
        login.setPassword(password);
        new Preferances(RuntimeEnvironment.getApplication()).setUserData(login);
    }

    static Activity start() {
        launch(Splash_Screen.class);
        idleFor(4000);
        return next();
    }

    @Test
    public void freshStartGoesToChoose() {
        assertEquals(ChooseActivity.class, start().getClass());
    }

    @Test
    public void storedApplicantLoginOpensApplicantHome() {
        storeLogin("applicant@smartcareer.test", "Applicant1");
        Activity main = start();
        assertEquals(ApplicantMainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeApplicantFragment);
    }

    @Test
    public void storedCompanyLoginOpensCompanyHome() {
        storeLogin("company@smartcareer.test", "Company1");
        Activity main = start();
        assertEquals(CompanyMainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeCompanyFragment);
    }
}
