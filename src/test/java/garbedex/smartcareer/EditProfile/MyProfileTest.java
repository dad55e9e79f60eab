package garbedex.smartcareer.EditProfile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends AppRun {

    static ApplicantMainActivity profile() {
        ApplicantMainActivity main = (ApplicantMainActivity) startLoggedIn("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btn_profile);
        waitFor(() -> !text(main, R.id.nameTv).isEmpty());
        return main;
    }

    static Fragment fragment(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the row showing this text in the shown picker (Dialog_spinner). */
    static void pick(FragmentActivity a, String tag, String row) {
        RecyclerView list = ((DialogFragment) fragment(a, tag)).getDialog().findViewById(R.id.spinnerRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (((TextView) r.findViewById(R.id.row_titleTv)).getText().toString().equals(row)) {
                r.performClick();
                idleFor(10);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    static void back(FragmentActivity a) {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idleFor(100);
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idleFor(400);
    }

    @Test
    public void explore2() throws Exception {
        ApplicantMainActivity main = profile();
        click(main, R.id.btnEdit_profileInfo);
        waitFor(() -> !text(main, R.id.cityTv).isEmpty());
        System.out.println("focus=" + main.getCurrentFocus());
        type(main, R.id.editfName, "Samir");
        back(main);
        System.out.println("after back: dialog=" + fragment(main, "saveDialog") + " edit=" + fragment(main, "editPage"));
        ((DialogFragment) fragment(main, "saveDialog")).getDialog().findViewById(R.id.dialog_noBtn).performClick();
        idleFor(100);
        System.out.println("after no: edit=" + fragment(main, "editPage") + " name=" + text(main, R.id.nameTv));
        click(main, R.id.btnEdit_competencies);
        Fragment comp = fragment(main, "editPage2");
        RecyclerView data = comp.getView().findViewById(R.id.dataRecyclerView);
        waitFor(() -> data.getAdapter() != null && data.getAdapter().getItemCount() == 2);
        click(main, R.id.editCompetenciesSpinner);
        pick(main, "dialog", "Leadership");
        click(main, R.id.competenciesSpinnerLevel);
        pick(main, "dialog", "Beginner");
        click(main, R.id.btn_add_competencies);
        System.out.println("rows=" + data.getAdapter().getItemCount() + " save=" + shown(main, R.id.btn_save_competencies));
        data.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        data.layout(0, 0, 1000, 20000);
        System.out.println("row0=" + ((TextView) data.getChildAt(0).findViewById(R.id.row_competencyName)).getText());
        data.getChildAt(0).findViewById(R.id.btn_del_competencies).performClick();
        idleFor(10);
        System.out.println("rows=" + data.getAdapter().getItemCount());
        back(main);
        System.out.println("after back: dialog=" + fragment(main, "saveDialog"));
        ((DialogFragment) fragment(main, "saveDialog")).getDialog().findViewById(R.id.dialog_yesBtn).performClick();
        waitFor(() -> fragment(main, "editPage2") == null);
        RecyclerView list = main.findViewById(R.id.competancyRecyclerView);
        waitFor(() -> { idleFor(50); return list.getAdapter().getItemCount() == 2; });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("PROFILE COMP " + dump(list.getChildAt(i)));
    }

    static RecyclerView laid(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    @Test
    public void explore3() throws Exception {
        ApplicantMainActivity main = profile();
        click(main, R.id.btnEdit_education);
        Fragment f = fragment(main, "editPage3");
        RecyclerView data = f.getView().findViewById(R.id.dataRecyclerView);
        waitFor(() -> data.getAdapter() != null && data.getAdapter().getItemCount() == 1);
        for (int i = 0; i < laid(data).getChildCount(); i++) System.out.println("EDU ROW " + dump(data.getChildAt(i)));
        click(main, R.id.educationLevelSpinner);
        pick(main, "dialog", "Master's degree");
        click(main, R.id.graduationYearSpinner);
        pick(main, "dialog", "2020");
        click(main, R.id.countrySpinner);
        pick(main, "dialog", "Lebanon");
        type(main, R.id.majorEdt, "Software engineering");
        type(main, R.id.institute_nameEdt, "AUB");
        type(main, R.id.gradeEdt, "3.8");
        click(main, R.id.btn_add_education);
        for (int i = 0; i < laid(data).getChildCount(); i++) System.out.println("EDU ROW " + dump(data.getChildAt(i)));
        click(main, R.id.btn_save_education);
        waitFor(() -> fragment(main, "editPage3") == null);
        RecyclerView list = main.findViewById(R.id.educationRecyclerView);
        waitFor(() -> { idleFor(50); return list.getAdapter().getItemCount() == 2; });
        for (int i = 0; i < laid(list).getChildCount(); i++) System.out.println("PROFILE EDU " + dump(list.getChildAt(i)));

        click(main, R.id.btnEdit_workExp);
        Fragment w = fragment(main, "editPage4");
        RecyclerView wdata = w.getView().findViewById(R.id.dataRecyclerView);
        waitFor(() -> wdata.getAdapter() != null && wdata.getAdapter().getItemCount() == 2);
        click(main, R.id.btn_add_work);
        System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("company=[" + text(main, R.id.companyEdt) + "] title=[" + text(main, R.id.job_TitleEdt) + "] hint=" + ((TextView) main.findViewById(R.id.companyEdt)).getHint());
        click(main, R.id.careerLevelSpinner);
        pick(main, "spinnerDialog", "Manager");
        click(main, R.id.jobRoleSpinner);
        pick(main, "spinnerDialog", "Project manager");
        click(main, R.id.jobTypeSpinner);
        pick(main, "spinnerDialog", "Part time");
        click(main, R.id.fromYearSpinner);
        pick(main, "spinnerDialog", "2021");
        click(main, R.id.toYearSpinner);
        pick(main, "spinnerDialog", "2023");
        click(main, R.id.countrySpinner);
        pick(main, "spinnerDialog", "Iraq");
        type(main, R.id.companyEdt, "Orange");
        type(main, R.id.job_TitleEdt, "Delivery lead");
        click(main, R.id.btn_add_work);
        System.out.println("company=[" + text(main, R.id.companyEdt) + "] title=[" + text(main, R.id.job_TitleEdt) + "]");
        for (int i = 0; i < laid(wdata).getChildCount(); i++) System.out.println("WORK ROW " + dump(wdata.getChildAt(i)));
        laid(wdata).getChildAt(0).findViewById(R.id.btn_del_education).performClick();
        idleFor(10);
        click(main, R.id.btn_save_education);
        waitFor(() -> fragment(main, "editPage4") == null);
        RecyclerView wl = main.findViewById(R.id.workExperienceRecyclerView);
        waitFor(() -> { idleFor(50); return wl.getAdapter().getItemCount() == 2 && wl.getAdapter() != null; });
        idleFor(500);
        for (int i = 0; i < laid(wl).getChildCount(); i++) System.out.println("PROFILE WORK " + dump(wl.getChildAt(i)));

        click(main, R.id.btnEdit_language);
        Fragment l = fragment(main, "editPage5");
        RecyclerView ldata = l.getView().findViewById(R.id.dataRecyclerView);
        waitFor(() -> ldata.getAdapter() != null && ldata.getAdapter().getItemCount() == 2);
        click(main, R.id.editCompetenciesSpinner);
        pick(main, "dialog", "French");
        click(main, R.id.competenciesSpinnerLevel);
        pick(main, "dialog", "Good");
        click(main, R.id.btn_add_language);
        laid(ldata).getChildAt(1).findViewById(R.id.btn_del_competencies).performClick();
        idleFor(10);
        click(main, R.id.btn_save_competencies);
        waitFor(() -> fragment(main, "editPage5") == null);
        idleFor(500);
        RecyclerView ll = main.findViewById(R.id.languagesRecyclerView);
        for (int i = 0; i < laid(ll).getChildCount(); i++) System.out.println("PROFILE LANG " + dump(ll.getChildAt(i)));
    }

    static byte[] get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) { return in.readAllBytes(); }
    }

    @Test
    public void explore4() throws Exception {
        ApplicantMainActivity main = profile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        String old = garbedex.smartcareer.utill.Constance.ApplicantImage;
        click(main, R.id.btn_changeImage);
        DialogFragment pickup = (DialogFragment) fragment(main, "dialog");
        System.out.println("pickup=" + pickup);
        pickup.getDialog().findViewById(R.id.btn_cam).performClick();
        idleFor(10);
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("cam=" + cam.intent + " out=" + cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) + " code=" + cam.requestCode);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri out = cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(out, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(cam.intent, android.app.Activity.RESULT_OK, null);
        waitFor(() -> !old.equals(garbedex.smartcareer.utill.Constance.ApplicantImage));
        String id = garbedex.smartcareer.utill.Constance.ApplicantImage;
        System.out.println("new id " + old + " -> " + id + " same bytes=" + java.util.Arrays.equals(png.toByteArray(), get(server.url() + "InnerAPI/GetFileStream?fileid=" + id + "&filetype=ProfilePicture&IsThumbnail=false")));
        click(main, R.id.profileImageView);
        android.app.Activity full = next();
        System.out.println("full=" + full + " url=" + full.getIntent().getStringExtra("url") + " view=" + full.findViewById(R.id.imgDisplay));
    }

    /** Signs up an applicant straight at the server, as the sign-up screen does, with no country, picture or video. */
    void signUp(String email) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "api/Account/Signup").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"FirstName\":\"Rami\",\"LastName\":\"Nasser\",\"Email\":\"" + email + "\",\"Mobile\":\"0791112223\",\"Password\":\"Applicant9\"}").getBytes());
        System.out.println("signup " + new String(c.getInputStream().readAllBytes()));
    }

    @Test
    public void explore5() throws Exception {
        signUp("rami@smartcareer.test");
        ApplicantMainActivity main = (ApplicantMainActivity) startLoggedIn("rami@smartcareer.test", "Applicant9");
        click(main, R.id.btn_profile);
        waitFor(() -> !text(main, R.id.nameTv).isEmpty());
        System.out.println("noVideo shown=" + shown(main, R.id.noVideo) + " thumb=" + shown(main, R.id.videoThumbnail));
        click(main, R.id.btnEdit_profileInfo);
        idleFor(2000);
        waitFor(() -> { idleFor(100); return text(main, R.id.editfName).equals("Rami"); });
        click(main, R.id.citySpinner);
        System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog=" + fragment(main, "spinnerDialog"));
        back(main);
        System.out.println("edit after back=" + fragment(main, "editPage"));
        click(main, R.id.noVideo);
        android.app.Activity rec = next();
        System.out.println("rec=" + rec);
        org.robolectric.shadows.ShadowActivity.IntentForResult cap = shadowOf(rec).getNextStartedActivityForResult();
        System.out.println("cap=" + cap.intent);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(video.toPath(), "small test video".getBytes());
        shadowOf(rec).receiveResult(cap.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        android.app.Activity preview = next();
        System.out.println("preview=" + preview + " data=" + preview.getIntent().getData());
        preview.findViewById(R.id.btn_save).performClick();
        waitFor(() -> preview.isFinishing());
        System.out.println("rec finishing=" + rec.isFinishing());
        waitFor(() -> { idleFor(50); return shown(main, R.id.videoThumbnail); });
        System.out.println("noVideo shown=" + shown(main, R.id.noVideo) + " thumb=" + shown(main, R.id.videoThumbnail) + " vid=" + garbedex.smartcareer.utill.Constance.ApplicantPersonalVideo);
        click(main, R.id.videoThumbnail);
        android.app.Activity play = next();
        android.widget.VideoView vv = play.findViewById(R.id.videoView);
        System.out.println("play=" + play + " path=" + shadowOf(vv).getVideoPath());
        idleFor(3000);
        System.out.println("cache dir=" + java.util.Arrays.toString(new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache").list()));
    }

    static String dump(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + ";";
        if (!(v instanceof android.view.ViewGroup)) return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void explore() throws Exception {
        ApplicantMainActivity main = profile();
        System.out.println("NAME " + text(main, R.id.nameTv) + " cv=" + text(main, R.id.txv_cv) + " personalVis=" + main.findViewById(R.id.personalinfoRl).getVisibility());
        click(main, R.id.personalInfoLin);
        System.out.println("after click personalVis=" + main.findViewById(R.id.personalinfoRl).getVisibility() + " city=" + text(main, R.id.p_cityTv));
        click(main, R.id.button_Show_cv);
        System.out.println("CV " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(main, R.id.btnEdit_profileInfo);
        waitFor(() -> !text(main, R.id.cityTv).isEmpty());
        System.out.println("EDIT " + text(main, R.id.editfName) + " dob=" + text(main, R.id.editDOB) + " city=" + text(main, R.id.cityTv) + " gender=" + text(main, R.id.genderTv));
        click(main, R.id.genderSpinner);
        pick(main, "spinnerDialog", "Female");
        System.out.println("gender=" + text(main, R.id.genderTv) + " save shown " + shown(main, R.id.btn_save_personalInfo));
        type(main, R.id.editfName, "Samir");
        type(main, R.id.editMobile, "0790000000");
        click(main, R.id.btn_dob);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(1995, 5, 20);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        System.out.println("dob=" + text(main, R.id.editDOB));
        click(main, R.id.citizenShipSpinner);
        pick(main, "spinnerDialog", "Egyptian");
        click(main, R.id.marital_statusSpinner);
        pick(main, "spinnerDialog", "Married");
        click(main, R.id.countrySpinner);
        pick(main, "spinnerDialog", "Egypt");
        waitFor(() -> { main.findViewById(R.id.citySpinner).performClick(); idleFor(10); return fragment(main, "spinnerDialog") != null; });
        pick(main, "spinnerDialog", "Giza");
        System.out.println("country=" + text(main, R.id.countryTv) + " city=" + text(main, R.id.cityTv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Samir_CV.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 new cv".getBytes());
        click(main, R.id.cvSpinner);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        ListView lv = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("ITEM " + lv.getAdapter().getItem(i));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i).equals("Samir_CV.pdf")) lv.performItemClick(null, i, i);
        idleFor(10);
        System.out.println("cvtxv=" + text(main, R.id.cvtxv));
        click(main, R.id.btn_save_personalInfo);
        waitFor(() -> fragment(main, "editPage") == null);
        System.out.println("dialog=" + dialogMessage(main));
        waitFor(() -> text(main, R.id.nameTv).startsWith("Samir"));
        System.out.println("PROFILE " + text(main, R.id.nameTv) + "|" + text(main, R.id.p_bodTv) + "|" + text(main, R.id.pc_genderTv) + "|" + text(main, R.id.p_citizenshipTv) + "|" + text(main, R.id.p_martialStatusTv) + "|" + text(main, R.id.p_counteryTv) + "|" + text(main, R.id.p_cityTv) + "|" + text(main, R.id.p_mobileTv));
        idleFor(1000);
        click(main, R.id.button_Show_cv);
        System.out.println("CV " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
