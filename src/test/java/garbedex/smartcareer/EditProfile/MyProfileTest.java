/*
 * Drives the applicant's profile tab against the in-process server that AppRun starts. Each test
 * signs in through profile(), opens sections or edit screens by clicking, picks values in the
 * app's picker dialogs, and checks both what the screen shows and what the server returns over
 * plain HTTP. Helpers read list rows as ";"-joined text after forcing a layout, and send the back
 * key with or without a pause. Network loss is simulated by pointing the smartcareer.server
 * property at an address where nothing listens. The field main holds the activity that profile()
 * started, so profile() must run before any helper that reads it.
 */
package garbedex.smartcareer.EditProfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.HttpProxyCacheServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.FullScreenImage;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.customView.TouchImageView;
import garbedex.smartcareer.play_record_video.PlayStreamVideoPersonalVideo;
import garbedex.smartcareer.play_record_video.PreviewProfileVideo_Activity;
import garbedex.smartcareer.play_record_video.RecordProfileActivity;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.MyApplication;
import server.Backend;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The applicant's profile tab, its five edit screens, the picture and the personal video. */
public class MyProfileTest extends AppRun {
    /** The profile's buttons to the list edit screens, and the tags those screens open under. */
    private static final int[] LIST_EDIT_BUTTONS = {R.id.btnEdit_competencies, R.id.btnEdit_education, R.id.btnEdit_workExp, R.id.btnEdit_language};
    /**
     * Entry i is the tag of the fragment that LIST_EDIT_BUTTONS[i] opens, so both arrays must keep
     * the same length and order.
     */
    private static final String[] LIST_EDIT_TAGS = {"editPage2", "editPage3", "editPage4", "editPage5"};
    /**
     * Set by profile(); null until a test calls it, and read by fragment(), rows(), back(), the
     * pickers and the click helpers.
     */
    private ApplicantMainActivity main;

    @Test
    public void sectionsOpenAndCloseAndShowCvOpensTheCv() {
        profile("applicant@smartcareer.test", "Applicant1");
        // Each pair is a section header to click and the body it shows; the loop clicks each
        // header twice and expects the body to show and then hide.
        int[][] sections = {{R.id.personalInfoLin, R.id.personalinfoRl}, {R.id.competancyLin, R.id.competenciesRl},
                {R.id.educatioLin, R.id.educationRl}, {R.id.workExperianceLin, R.id.workExperianceRl}, {R.id.languagesLin, R.id.languagesRl}};
        for (int[] s : sections) {
            click(main, s[0]);
            assertTrue(shown(main, s[1]));
            click(main, s[0]);
            assertFalse(shown(main, s[1]));
        }
        assertEquals("Sami Haddad", text(main, R.id.p_nameTv));
        // rows() joins each row's texts with ";", so this matches a competency row whose two texts
        // are Programming and Expert.
        assertTrue(rows(R.id.competancyRecyclerView).contains("Programming;Expert;"));
        // Downloads the URL that the Show CV button opens and expects the file to begin with a PDF
        // header.
        assertTrue(new String(get(cvLink())).startsWith("%PDF"));
    }

    @Test
    public void editPersonalInfoSavesAndTheProfileShowsIt() throws IOException {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_profileInfo);
        waitFor(() -> text(main, R.id.cityTv).equals("Amman"));
        assertEquals("4/12/1994", text(main, R.id.editDOB)); // as the date picker writes it, so save sends one form
        type(main, R.id.editfName, "Samir");
        type(main, R.id.editMobile, "0790000000");
        click(main, R.id.btn_dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 5 is June; the profile later shows this date as
        // 20/06/1995.
        date.updateDate(1995, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickIn(R.id.genderSpinner, "spinnerDialog", "Female");
        pickIn(R.id.citizenShipSpinner, "spinnerDialog", "Egyptian");
        pickIn(R.id.marital_statusSpinner, "spinnerDialog", "Married");
        RecyclerView cities = main.findViewById(R.id.cityRecyclerView);
        // Keeps the city list's current adapter so the wait below can tell when choosing a new
        // country has replaced it.
        RecyclerView.Adapter<?> jordan = cities.getAdapter();
        pickIn(R.id.countrySpinner, "spinnerDialog", "Egypt");
        waitFor(() -> cities.getAdapter() != jordan); // Egypt's cities have arrived
        pickIn(R.id.citySpinner, "spinnerDialog", "Giza");
        byte[] cv = "%PDF-1.4 Samir's new CV".getBytes();
        // Puts a CV file in external storage, where the chooser opened below can list it; the
        // storage permissions are granted for that listing.
        Files.write(new File(Environment.getExternalStorageDirectory(), "Samir_CV.pdf").toPath(), cv);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The test presses the first alert's negative button and then expects a second alert with
        // a list of file names, where it taps Samir_CV.pdf.
        click(main, R.id.cvSpinner);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        ListView files = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Taps only a row whose text equals the file name; if the file is not listed, nothing is
        // chosen and the CV check at the end times out.
        for (int i = 0; i < files.getCount(); i++)
            if (files.getItemAtPosition(i).equals("Samir_CV.pdf")) files.performItemClick(null, i, i);

        click(main, R.id.btn_save_personalInfo);
        // The edit screen closes once the save completes, and the success message is then shown in
        // the app's message dialog.
        waitFor(() -> fragment("editPage") == null);
        assertEquals(string(R.string.updateSuccess), dialogMessage(main));
        // The profile header shows the first and last names together, so the new first name
        // appears as Samir Haddad.
        waitFor(() -> text(main, R.id.nameTv).equals("Samir Haddad"));
        int[] shownIds = {R.id.p_bodTv, R.id.pc_genderTv, R.id.p_citizenshipTv, R.id.p_martialStatusTv, R.id.p_counteryTv, R.id.p_cityTv, R.id.p_mobileTv};
        String[] expected = {"20/06/1995", "Female", "Egyptian", "Married", "Egypt", "Giza", "0790000000"};
        for (int i = 0; i < shownIds.length; i++) assertEquals(expected[i], text(main, shownIds[i]));
        // Waits rather than checking once, because the CV may reach the server after the screen
        // has closed.
        waitFor(() -> Arrays.equals(cv, get(cvLink())));
    }

    @Test
    public void cityBeforeCountryAsksForTheCountryAndBackOffersSaveOrDrop() {
        // An account made through sign-up has no country, which is why the city picker cannot
        // open.
        signUp("rami@smartcareer.test");
        profile("rami@smartcareer.test", "Applicant9");
        openPersonalInfo();
        click(main, R.id.citySpinner);
        assertEquals(string(R.string.chooseCountry), ShadowToast.getTextOfLatestToast());
        // No picker dialog is added when the country is missing; only the toast appears.
        assertNull(fragment("spinnerDialog"));

        type(main, R.id.editfName, "Ramez");
        // Backing out with an unsaved change opens the save dialog instead of closing the screen.
        back();
        answerSaveDialog(R.id.dialog_noBtn);
        assertNull(fragment("editPage"));
        // Choosing No closes the screen without saving, so the server still holds the old name.
        assertTrue(serverProfile().contains("Rami Nasser"));

        openPersonalInfo();
        type(main, R.id.editfName, "Ramez");
        back();
        answerSaveDialog(R.id.dialog_yesBtn);
        waitFor(() -> text(main, R.id.nameTv).equals("Ramez Nasser"));
    }

    @Test
    public void competenciesAddDeleteAndSaveFromTheBackDialog() {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_competencies);
        waitFor(() -> rows(R.id.dataRecyclerView).startsWith("Programming;Expert;"));
        pickIn(R.id.editCompetenciesSpinner, "dialog", "Leadership");
        pickIn(R.id.competenciesSpinnerLevel, "dialog", "Beginner");
        click(main, R.id.btn_add_competencies);
        // Removes row 0, the saved Programming row.
        delete(0, R.id.btn_del_competencies);
        // The saved Teamwork row now comes first and the added Leadership row is appended last.
        assertEquals("Teamwork;Advanced;\nLeadership;Beginner;\n", rows(R.id.dataRecyclerView));
        back();
        answerSaveDialog(R.id.dialog_yesBtn);
        waitFor(() -> rows(R.id.competancyRecyclerView).equals("Teamwork;Advanced;\nLeadership;Beginner;\n"));
    }

    @Test
    public void educationAddDeleteAndSave() {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_education);
        waitFor(() -> rows(R.id.dataRecyclerView).contains("University of Jordan"));
        pickIn(R.id.educationLevelSpinner, "dialog", "Master's degree");
        pickIn(R.id.graduationYearSpinner, "dialog", "2020");
        pickIn(R.id.countrySpinner, "dialog", "Lebanon");
        type(main, R.id.majorEdt, "Software engineering");
        type(main, R.id.institute_nameEdt, "AUB");
        type(main, R.id.gradeEdt, "3.8");
        click(main, R.id.btn_add_education);
        // Adds a second row with only a level and a country chosen, and the fields from the first
        // add left as they are after that add.
        pickIn(R.id.educationLevelSpinner, "dialog", "Diploma"); // no graduation year
        pickIn(R.id.countrySpinner, "dialog", "Jordan");
        click(main, R.id.btn_add_education);
        // Removes row 0, the saved University of Jordan row, leaving the two new rows.
        delete(0, R.id.btn_del_education);
        click(main, R.id.btn_save_education);
        waitFor(() -> fragment("editPage3") == null);
        // The diploma row had no year, major, institute or grade, so the profile shows year 0,
        // empty texts and a grade of 0.0.
        waitFor(() -> rows(R.id.educationRecyclerView).equals("Education level;Master's degree;Graduation year;2020;Major;Software engineering;"
                + "Institute;AUB;Country;Lebanon;Grade;3.8;\n"
                + "Education level;Diploma;Graduation year;0;Major;;Institute;;Country;Jordan;Grade;0.0;\n"));
    }

    @Test
    public void educationPicksAreNotKeptForTheNextVisit() {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_education);
        waitFor(() -> rows(R.id.dataRecyclerView).contains("University of Jordan"));
        String saved = rows(R.id.dataRecyclerView);
        pickIn(R.id.educationLevelSpinner, "dialog", "Diploma");
        pickIn(R.id.countrySpinner, "dialog", "Jordan");
        // No row was added, so back closes the screen without offering the save dialog.
        back(); // nothing added: the screen closes
        assertNull(fragment("editPage3"));
        click(main, R.id.btnEdit_education);
        waitFor(() -> rows(R.id.dataRecyclerView).contains("University of Jordan"));
        // Nothing picked before the back carries over, so add has nothing to add and the rows must
        // equal those read before.
        click(main, R.id.btn_add_education);
        assertEquals(saved, rows(R.id.dataRecyclerView));
    }

    @Test
    public void workExperienceNeedsRoleAndCountryThenAddsDeletesAndSaves() {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_workExp);
        waitFor(() -> rows(R.id.dataRecyclerView).contains("Aramex"));
        click(main, R.id.btn_add_work);
        // Add with nothing chosen only shows the missing-fields toast.
        assertEquals(string(R.string.pleaseFillMising), ShadowToast.getTextOfLatestToast());

        pickIn(R.id.careerLevelSpinner, "spinnerDialog", "Manager");
        pickIn(R.id.jobRoleSpinner, "spinnerDialog", "Project manager");
        pickIn(R.id.jobTypeSpinner, "spinnerDialog", "Part time");
        pickIn(R.id.fromYearSpinner, "spinnerDialog", "2021");
        pickIn(R.id.toYearSpinner, "spinnerDialog", "2023");
        pickIn(R.id.countrySpinner, "spinnerDialog", "Iraq");
        type(main, R.id.companyEdt, "Orange");
        type(main, R.id.job_TitleEdt, "Delivery lead");
        click(main, R.id.btn_add_work);
        pickIn(R.id.jobRoleSpinner, "spinnerDialog", "Teacher");
        pickIn(R.id.countrySpinner, "spinnerDialog", "Jordan");
        click(main, R.id.btn_add_work);
        assertTrue(rows(R.id.dataRecyclerView).endsWith("From;0;To;Present;\n")); // no end year picked
        // The work experience rows and save button use the ids btn_del_education and
        // btn_save_education.
        delete(0, R.id.btn_del_education);
        click(main, R.id.btn_save_education);
        waitFor(() -> fragment("editPage4") == null);
        // Three rows come from n saved rows plus two added rows, minus the one deleted: 3 = n + 2
        // - 1, so the screen started with two saved rows.
        waitFor(() -> rows(R.id.workExperienceRecyclerView).split("\n").length == 3);
        String[] saved = rows(R.id.workExperienceRecyclerView).split("\n");
        assertTrue(saved[0].startsWith("Company;Zain Jordan;"));
        assertEquals("Company;Orange;Job title;Delivery lead;Career level;Manager;Job role;Project manager;Country;Iraq;"
                + "Job type;Part time;From;2021;To;2023;", saved[1]);
        // The first add cleared company, title and career level, so the second added row has them
        // empty.
        assertTrue(saved[2], saved[2].startsWith("Company;;Job title;;Career level;;Job role;Teacher;Country;Jordan;"));
    }

    @Test
    public void languagesAddDeleteAndSave() {
        profile("applicant@smartcareer.test", "Applicant1");
        click(main, R.id.btnEdit_language);
        waitFor(() -> rows(R.id.dataRecyclerView).startsWith("Arabic;Native;"));
        // The language screen uses the competency screen's picker ids for language and level.
        pickIn(R.id.editCompetenciesSpinner, "dialog", "French");
        pickIn(R.id.competenciesSpinnerLevel, "dialog", "Good");
        click(main, R.id.btn_add_language);
        // Deletes row 1, a saved row after Arabic, so Arabic stays first and French, added last,
        // follows it.
        delete(1, R.id.btn_del_competencies);
        click(main, R.id.btn_save_competencies);
        waitFor(() -> fragment("editPage5") == null);
        waitFor(() -> rows(R.id.languagesRecyclerView).equals("Arabic;Native;\nFrench;Good;\n"));
    }

    @Test
    public void everyEditScreenShowsANetworkFailureWhileLoading() {
        profile("applicant@smartcareer.test", "Applicant1");
        // With the server stopped, every request the edit screens make fails.
        server.stop();
        int[] buttons = {R.id.btnEdit_profileInfo, R.id.btnEdit_competencies, R.id.btnEdit_education, R.id.btnEdit_workExp, R.id.btnEdit_language};
        String[] tags = {"editPage", "editPage2", "editPage3", "editPage4", "editPage5"};
        // pickers[i] and pickerTags[i] belong to the screen opened by buttons[i], with its tag in
        // tags[i].
        int[] pickers = {R.id.countrySpinner, R.id.editCompetenciesSpinner, R.id.countrySpinner, R.id.countrySpinner, R.id.editCompetenciesSpinner};
        String[] pickerTags = {"spinnerDialog", "dialog", "dialog", "spinnerDialog", "dialog"};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            waitFor(() -> dialogMessage(main) != null);
            assertEquals(string(R.string.connectionError), dialogMessage(main));
            View progress = fragment(tags[i]).getView().findViewById(R.id.progressBarView);
            // A screen may have no progress bar; if it has one, the failure must hide it.
            assertTrue(tags[i], progress == null || progress.getVisibility() == View.GONE);
            dismissDialog();
            click(main, pickers[i]); // a picker without its list opens empty
            DialogFragment picker = (DialogFragment) fragment(pickerTags[i]);
            // laid() forces a layout first, because the RecyclerView makes no child views without
            // one.
            assertEquals(0, laid(picker.getDialog().findViewById(R.id.spinnerRecyclerView)).getChildCount());
            picker.dismiss();
            // Lets the dismiss transaction run before back is sent.
            idleFor(10);
            back();
            assertNull(fragment(tags[i]));
        }
    }

    @Test
    public void afterTheSavedDataFailedToLoadAddAndSaveDoNothing() {
        profile("applicant@smartcareer.test", "Applicant1");
        // The screen's lookup lists arrive, so the pickers have rows, but its saved data fails to
        // load.
        openWithNetworkLostAfterLookups(R.id.btnEdit_education, "editPage3");
        waitFor(() -> dialogMessage(main) != null);
        dismissDialog();
        pickIn(R.id.educationLevelSpinner, "dialog", "Diploma");
        pickIn(R.id.graduationYearSpinner, "dialog", "2020");
        pickIn(R.id.countrySpinner, "dialog", "Jordan");
        click(main, R.id.btn_add_education);
        // With the saved data missing, add adds no row even though every field is chosen.
        assertEquals("", rows(R.id.dataRecyclerView));
        back();

        openWithNetworkLostAfterLookups(R.id.btnEdit_workExp, "editPage4");
        waitFor(() -> dialogMessage(main) != null);
        dismissDialog();
        pickIn(R.id.jobRoleSpinner, "spinnerDialog", "Teacher");
        pickIn(R.id.countrySpinner, "spinnerDialog", "Jordan");
        click(main, R.id.btn_add_work);
        assertEquals("", rows(R.id.dataRecyclerView));
        back();

        // Row i holds the fragment tag and the two values to pick for the screen opened by
        // screens[i][0], whose add button is screens[i][1].
        String[][] pairs = {{"editPage2", "Leadership", "Beginner"}, {"editPage5", "French", "Good"}};
        int[][] screens = {{R.id.btnEdit_competencies, R.id.btn_add_competencies}, {R.id.btnEdit_language, R.id.btn_add_language}};
        for (int i = 0; i < pairs.length; i++) {
            openWithNetworkLostAfterLookups(screens[i][0], pairs[i][0]);
            waitFor(() -> dialogMessage(main) != null);
            dismissDialog();
            pickIn(R.id.editCompetenciesSpinner, "dialog", pairs[i][1]);
            pickIn(R.id.competenciesSpinnerLevel, "dialog", pairs[i][2]);
            click(main, screens[i][1]);
            assertEquals("", rows(R.id.dataRecyclerView));
            back();
        }

        openWithNetworkLostAfterLookups(R.id.btnEdit_profileInfo, "editPage");
        waitFor(() -> dialogMessage(main) != null);
        dismissDialog();
        pickIn(R.id.genderSpinner, "spinnerDialog", "Female");
        click(main, R.id.btn_dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepts the date picker's default date, so the form has a date set.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main, R.id.btn_save_personalInfo);
        // The save did not reach the server, which still holds the old name.
        assertTrue(serverProfile().contains("Sami Haddad"));
    }

    @Test
    public void networkFailuresAfterLeavingAnEditScreenAreIgnored() {
        profile("applicant@smartcareer.test", "Applicant1");
        for (int i = 0; i < LIST_EDIT_BUTTONS.length; i++) {
            View progress = openWithNetworkLostAfterLookups(LIST_EDIT_BUTTONS[i], LIST_EDIT_TAGS[i]).getView().findViewById(R.id.progressBarView);
            // Runs looper tasks one at a time and stops as soon as the progress bar hides, so the
            // back below comes before the failed request's reply is handled.
            runTasksUntil(() -> progress.getVisibility() == View.GONE); // the lookups arrived; the saved data was asked for
            quickBack();
            // Runs the pending back transaction now, so the check below sees the fragment already
            // gone.
            main.getSupportFragmentManager().executePendingTransactions();
            assertNull(fragment(LIST_EDIT_TAGS[i]));
            settle(); // the failure arrives
            // The failure that arrives after leaving must not open the message dialog.
            assertNull(dialogMessage(main));
        }

        // Points the app back at the live server that openWithNetworkLostAfterLookups left behind.
        System.setProperty("smartcareer.server", server.url());
        click(main, R.id.btnEdit_profileInfo);
        waitFor(() -> text(main, R.id.cityTv).equals("Amman"));
        type(main, R.id.editfName, "Samir");
        // performClick is used instead of click() because click() runs the looper, and the network
        // must be cut before that.
        main.findViewById(R.id.btn_save_personalInfo).performClick();
        loseNetwork();
        waitFor(() -> fragment("editPage") == null); // saved and left; the CV upload fails
        settle();
        // The profile save reached the server even though the CV upload failed.
        assertTrue(serverProfile().contains("Samir Haddad"));
    }

    @Test
    public void aQuickBackLeavesOnlyTheEditScreen() {
        profile("applicant@smartcareer.test", "Applicant1");
        for (int i = 0; i < LIST_EDIT_BUTTONS.length; i++) {
            click(main, LIST_EDIT_BUTTONS[i]);
            waitFor(() -> !rows(R.id.dataRecyclerView).isEmpty());
            // Down and up are sent with no looper time between them.
            quickBack();
            idleFor(400);
            assertNull(fragment(LIST_EDIT_TAGS[i]));
            // The profile behind the edit screen must still be shown, so the back closed only the
            // edit screen.
            assertTrue(LIST_EDIT_TAGS[i], shown(main, R.id.btnEdit_profileInfo));
        }
    }

    @Test
    public void pictureFromCameraOrGalleryIsUploadedAndShownFullScreen() {
        profile("applicant@smartcareer.test", "Applicant1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        byte[] photo = png(0xFF3366CC);
        IntentForResult camera = choosePicture(R.id.btn_cam);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app gives the camera an output URI; registering a stream for it makes reading that
        // URI return the photo's bytes.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(photo));
        // A camera result carries no data intent; the picture is read from the output URI.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String id = uploaded(photo);

        click(main, R.id.profileImageView);
        Activity full = next();
        assertEquals(FullScreenImage.class, full.getClass());
        assertTrue(full.findViewById(R.id.imgDisplay) instanceof TouchImageView);
        // The full-screen screen loads the picture by the new file id with the ProfilePicture
        // type.
        assertTrue(full.getIntent().getStringExtra("url").contains("fileid=" + id + "&filetype=ProfilePicture"));
        waitFor(() -> shows(full.findViewById(R.id.imgDisplay), 0xFF3366CC));

        byte[] picked = png(0xFFCC6633);
        IntentForResult gallery = choosePicture(R.id.btn_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A media URI like the one the gallery returns; its bytes come from the stream registered
        // next.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(chosen, () -> new ByteArrayInputStream(picked));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        uploaded(picked);
        waitFor(() -> shows(main.findViewById(R.id.profileImageView), 0xFFCC6633)); // fetched from the test's server
    }

    @Test
    public void personalVideoIsRecordedSavedAndPlayedThroughTheCache() throws IOException {
        signUp("rami@smartcareer.test");
        profile("rami@smartcareer.test", "Applicant9");
        // An account made through sign-up has no video, so the thumbnail is hidden.
        assertFalse(shown(main, R.id.videoThumbnail));
        click(main, R.id.noVideo);
        Activity record = next();
        assertEquals(RecordProfileActivity.class, record.getClass());
        byte[] video = answerVideoCapture(record);
        Activity preview = next();
        assertEquals(PreviewProfileVideo_Activity.class, preview.getClass());
        preview.findViewById(R.id.btn_save).performClick();
        // Saving from the preview finishes both the preview and the recorder.
        waitFor(() -> preview.isFinishing() && record.isFinishing());
        waitFor(() -> shown(main, R.id.videoThumbnail));
        assertFalse(shown(main, R.id.noVideo));
        // The path the server serves the personal video under, built from the id that the app
        // keeps in Constance.
        String link = "InnerAPI/GetFileStream?fileid=" + Constance.ApplicantPersonalVideo + "&filetype=PersonalInfo&IsThumbnail=false";
        assertArrayEquals(video, get(server.url() + link));

        click(main, R.id.videoThumbnail);
        Activity play = next();
        assertEquals(PlayStreamVideoPersonalVideo.class, play.getClass());
        ShadowVideoView player = shadowOf((VideoView) play.findViewById(R.id.videoView));
        // The player is given the server's URL for the video.
        assertTrue(player.getVideoPath().endsWith(link));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        HttpProxyCacheServer cache = MyApplication.getProxy(play);
        waitFor(() -> cache.isCached(player.getVideoPath()));
        // Once the video is cached, the proxy URL for it is the cached file's URI, and that file
        // must hold the recorded bytes.
        assertArrayEquals(video, Files.readAllBytes(new File(Uri.parse(cache.getProxyUrl(player.getVideoPath())).getPath()).toPath()));
    }

    /**
     * Signs in, opens the profile tab, and waits until the server's profile has filled in the
     * name.
     */
    private void profile(String user, String password) {
        main = (ApplicantMainActivity) startLoggedIn(user, password);
        click(main, R.id.btn_profile);
        waitFor(() -> !text(main, R.id.nameTv).isEmpty());
    }

    /**
     * Expects the signed-up account's first name, Rami, so it only suits tests that called signUp
     * first.
     */
    private void openPersonalInfo() {
        click(main, R.id.btnEdit_profileInfo);
        waitFor(() -> text(main, R.id.editfName).equals("Rami"));
    }

    /** Opens an edit screen: its lookups come from the server, the requests after them find no network. */
    private Fragment openWithNetworkLostAfterLookups(int button, String tag) {
        // Restores the live server in case an earlier call pointed the app at a dead address.
        System.setProperty("smartcareer.server", server.url());
        main.findViewById(button).performClick();
        // Runs the fragment transaction now, so the screen exists and its first requests go out
        // before the address changes.
        main.getSupportFragmentManager().executePendingTransactions();
        loseNetwork();
        return fragment(tag);
    }

    /** Requests made from now on find no server (those already made still get their answers). */
    private static void loseNetwork() {
        // Port 0 lets the server take a free port; stopping it at once leaves a URL where nothing
        // listens, so connections to it are refused.
        Backend gone = Backend.start(0);
        gone.stop();
        System.setProperty("smartcareer.server", gone.url());
    }

    /**
     * Expects the message dialog to be showing; if it is not, the cast of a null fragment leads to
     * a NullPointerException.
     */
    private void dismissDialog() {
        ((DialogFragment) fragment("dialog")).dismiss();
        idleFor(10);
    }

    /** The back key pressed quickly: its up comes before the app has handled its down. */
    private void quickBack() {
        // With no looper time between the two events, the up arrives before the app has handled
        // the down.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the main looper's tasks one at a time and stops right after the one that makes the condition hold. */
    private static void runTasksUntil(BooleanSupplier condition) {
        // The same 15-second limit as waitFor, checked before each step.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper has nothing to run, the loop sleeps briefly so replies from OkHttp's
            // threads can post work.
            if (shadowOf(Looper.getMainLooper()).isIdle()) sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Fifty rounds of 10 ms looper time and 10 ms real sleep, about half a second of each, so late
     * network replies are handled.
     */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            idleFor(10);
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no fragment with this tag is attached.
     */
    private Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens a picker (Dialog_spinner) and taps its row showing this text. */
    private void pickIn(int picker, String tag, String row) {
        click(main, picker);
        pick(tag, row);
    }

    private void pick(String tag, String row) {
        // Lays the picker's list out first, then looks for the row among the views that the layout
        // created.
        RecyclerView list = laid(((DialogFragment) fragment(tag)).getDialog().findViewById(R.id.spinnerRecyclerView));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.row_titleTv)).getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
                idleFor(10);
                return;
            }
        }
        // No laid-out row shows this text, so the pick fails loudly instead of leaving the value
        // unchanged.
        throw new AssertionError("no row " + row);
    }

    private void delete(int row, int button) {
        // The row index counts only the child views the forced layout created.
        laid(main.findViewById(R.id.dataRecyclerView)).getChildAt(row).findViewById(button).performClick();
        idleFor(10);
    }

    /** The texts of a list's rows, each row's texts joined by ";", one row a line. */
    private String rows(int list) {
        // Forces a layout so every row that fits in the 20000 px height exists as a child view.
        RecyclerView view = laid(main.findViewById(list));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) out.append(texts(view.getChildAt(i))).append("\n");
        // Drops the delete buttons' text, which is read because a Button is a TextView; a row with
        // Arabic, Native and a Delete button becomes "Arabic;Native;".
        return out.toString().replace("Delete;", "");
    }

    private static String texts(View v) {
        // Any TextView ends the walk, with its text and a ";" after it.
        if (v instanceof TextView) return ((TextView) v).getText() + ";";
        StringBuilder out = new StringBuilder();
        // Walks child views depth-first in order; a view that is neither a TextView nor a group
        // gives no text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private static RecyclerView laid(RecyclerView list) {
        // Measures at an exact 1000 px width and at most 20000 px height, then lays out, so rows
        // are built without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The back key as the device sends it: down, then up a moment later. */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The 100 ms between down and up lets the app handle the down first, unlike quickBack.
        idleFor(100);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Leaves 400 ms for the screen to close or for the save dialog to appear.
        idleFor(400);
    }

    private void answerSaveDialog(int button) {
        ((DialogFragment) fragment("saveDialog")).getDialog().findViewById(button).performClick();
        idleFor(10);
    }

    private IntentForResult choosePicture(int source) {
        // Opens the change-picture dialog, taps the chosen source, and returns the intent the app
        // started for a result.
        click(main, R.id.btn_changeImage);
        ((DialogFragment) fragment("dialog")).getDialog().findViewById(source).performClick();
        idleFor(10);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Waits for the new picture id and checks that the server keeps these bytes under it. */
    private String uploaded(byte[] image) {
        // Reads the old picture id first, so the wait can tell when the upload has set a new one.
        String old = Constance.ApplicantImage;
        waitFor(() -> !old.equals(Constance.ApplicantImage));
        // Downloads the picture kept under the new id and expects exactly the bytes given.
        assertArrayEquals(image, get(server.url() + "InnerAPI/GetFileStream?fileid=" + Constance.ApplicantImage + "&filetype=ProfilePicture&IsThumbnail=false"));
        return Constance.ApplicantImage;
    }

    private static boolean shows(ImageView view, int colour) {
        Drawable shown = view.getDrawable();
        // png() fills the whole bitmap with one colour, so the pixel at (5, 5) stands for the
        // whole picture.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(5, 5) == colour;
    }

    private String cvLink() {
        // Clicking Show CV starts an ACTION_VIEW intent, whose data string is the CV's link.
        click(main, R.id.button_Show_cv);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private String serverProfile() {
        // Reads the profile with the access token held in Constance, as the app's own requests
        // carry it.
        return new String(get(server.url() + "api/Applicant/ApplicantProfile?AccessToken=" + Constance.AccessToken));
    }

    private static byte[] get(String url) {
        // Any failure to connect or read becomes an unchecked exception, so the helper can be used
        // in lambdas.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An applicant who signed up (the server's sign-up) and has no country, picture or video yet. */
    private void signUp(String email) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/Account/Signup").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"FirstName\":\"Rami\",\"LastName\":\"Nasser\",\"Email\":\"" + email
                    + "\",\"Mobile\":\"0791112223\",\"Password\":\"Applicant9\"}").getBytes());
            assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"IsSuccess\":true"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void showCvOpensAPathWithAnEncodedSpace() throws Exception {
        // Reaches the server's account map by reflection and sets the CV name of the account with
        // this email.
        Object store = field(server, Backend.class, "store");
        for (Object account : ((Map<?, ?>) field(store, store.getClass(), "accounts")).values()) {
            // The email field is declared on the account's superclass, so the lookup uses that
            // class.
            if ("applicant@smartcareer.test".equals(field(account, account.getClass().getSuperclass(), "email"))) {
                java.lang.reflect.Field cv = account.getClass().getDeclaredField("cv");
                cv.setAccessible(true);
                cv.set(account, "7%20cv");  // the server names the CV with an encoded space
            }
        }
        profile("applicant@smartcareer.test", "Applicant1");
        // The link must keep %20 as it is; encoding it again would give 7%2520cv and fail this
        // check.
        assertTrue(cvLink().contains("fileid=7%20cv&"));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // setAccessible lets the test read private fields of the server's classes.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
