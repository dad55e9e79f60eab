package garbedex.smartcareer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.ByteArrayInputStream;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.signup_and_login.CompleteSignUpActivity;
import garbedex.smartcareer.activities.signup_and_login.CompleteImageAndVideoActivity;
import garbedex.smartcareer.play_record_video.PreviewVideo_Activity;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class I6ShotsTmp extends CompleteSignUpTest {
    static void shot(Activity a, String n) throws Exception {
        idleFor(100);
        garbedex.smartcareer.AppStart.class.getDeclaredMethod("save", Activity.class, String.class);
        java.lang.reflect.Method m = garbedex.smartcareer.AppStart.class.getDeclaredMethod("save", Activity.class, String.class);
        m.setAccessible(true);
        m.invoke(null, a, "/tmp/I6-shots/" + n + ".png");
        System.out.println("SHOT " + n + " skip=" + shown(a, R.id.btn_skip));
    }

    @Test
    public void shots() throws Exception {
        CompleteSignUpActivity w = signUp("shot@smartcareer.test");
        shot(w, "j4-1-start");
        takePhoto(w);
        pick(w, R.id.genderSpinner, "Female");
        chooseCv(w);
        shot(w, "j4-2-step1-filled");
        click(w, R.id.btn_save);
        waitFor(() -> shown(w, R.id.stepTwo));
        shot(w, "j4-3-step2");
        pick(w, R.id.educationLevelSpinner, "Diploma");
        click(w, R.id.btn_save);
        waitFor(() -> shown(w, R.id.stepThree));
        shot(w, "j4-4-step3");
        click(w, R.id.btn_skip);
        shot(w, "j4-5-step4");
        recordVideo(w);
        shot(w, "j4-6-thumb");
        click(w, R.id.thumbImageRl);
        Intent preview = shadowOf(w).getNextStartedActivityForResult().intent;
        PreviewVideo_Activity p = Robolectric.buildActivity(PreviewVideo_Activity.class, preview).setup().get();
        shot(p, "j4-7-preview");
        click(p, R.id.btn_save);
        shadowOf(w).receiveResult(preview, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        click(w, R.id.btn_save);
        waitFor(() -> shown(w, R.id.successRl));
        shot(w, "j4-8-success");
    }

    @Test
    public void skipOnFirst() throws Exception {
        CompleteSignUpActivity w = signUp("skip@smartcareer.test");
        takePhoto(w);
        click(w, R.id.btn_skip);
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("AFTER SKIP two=" + shown(w, R.id.stepTwo) + " three=" + shown(w, R.id.stepThree));
        shot(w, "j4-skip-on-first");
    }

    @Test
    public void shotsJ5() throws Exception {
        signUp("shot5@smartcareer.test").onBackPressed();
        next();
        idleFor(4000);
        FragmentActivity main = next();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        idleFor(200);
        shot(main, "j5-1-offer");
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.dialog_okBtn).performClick();
        CompleteImageAndVideoActivity c = next();
        shot(c, "j5-2-image-step");
        takePhoto(c);
        click(c, R.id.btn_save);
        waitFor(() -> shown(c, R.id.stepFour));
        shot(c, "j5-3-video-step");
        click(c, R.id.btn_menu);
        shot(c, "j5-4-menu");
    }
}
