/*
 * Robolectric tests of the company's job posts: changing a post's status, reviewing and accepting
 * an applicant, adding and editing posts with their questions, form checks, load failures and the
 * company profile tab. Before each test the company is logged in, and every helper works on that
 * activity in the main field. row() and pick() poll until a list shows the wanted text, tab()
 * switches the bottom navigation, and the form tests fill pickers in order through pickAll().
 * api(), json(), reply() and logIn() send requests to the server the way the app does, so
 * server-side effects can be checked. Some tests change the smartcareer.server system property to
 * send calls to an unreachable or silent address.
 */
package garbedex.smartcareer.fragments.company;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.model.SearchModel;
import garbedex.smartcareer.play_record_video.PlayStreamVideoPersonalVideo;
import garbedex.smartcareer.utill.Constance;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's posts: status, applicants, add and edit, profile. */
public class CompanyPostJobsTest extends AppRun {
    /**
     * Set by logIn() before each test; every helper looks up views and fragments in this activity.
     */
    private FragmentActivity main;

    @Before
    public void logIn() {
        main = (FragmentActivity) startLoggedIn("company@smartcareer.test", "Company1");
    }

    @Test
    public void changedStatusShowsInDetailsAndList() {
        openPost("Android Developer");
        waitFor(() -> text(main, R.id.jobStatusTv).equals("Active"));
        click(main, R.id.btn_status);
        // The status choice is made in the spinner dialog opened by the status button.
        pick("Closed");
        waitFor(() -> string(R.string.updateSuccess).equals(dialogMessage(main)));
        waitFor(() -> text(main, R.id.jobStatusTv).equals("Closed"));
        // Going back to the posts list checks that the list row also shows the new status.
        main.onBackPressed();
        View row = row(R.id.postsRecyclerView, "Android Developer");
        assertEquals("Closed", ((TextView) row.findViewById(R.id.postStatusTv)).getText().toString());
    }

    @Test
    public void postsTabFromDetailsShowsTheListAgain() {
        openPost("Android Developer");
        // Selecting the posts tab while the details screen is open must bring back the list.
        tab(R.id.btn_posts);
        assertTrue(row(R.id.postsRecyclerView, "Android Developer").isShown());
    }

    @Test
    public void applicantMovesListWhenAcceptedAndRatingIsKept() throws Exception {
        openPost("Graphic Designer");
        click(main, R.id.btn_view_applicant);
        waitFor(() -> text(main, R.id.totalNumTv).equals("1"));
        assertEquals("Graphic Designer", text(main, R.id.jobTitleTv));
        assertEquals("1", text(main, R.id.potentialNumTv));
        click(main, R.id.acceptedRl);
        // With no accepted applicants the accepted list does not open; a toast with the no-data
        // text is shown instead.
        assertEquals(string(R.string.noData), ShadowToast.getTextOfLatestToast());
        click(main, R.id.potentialRl);
        tap(row(R.id.potentialsRecyclerView, "Omar Saleh").findViewById(R.id.btnQA));
        waitFor(() -> text(main, R.id.applicantNameTv).equals("Omar Saleh"));

        tap(row(R.id.answersRecyclerView, "favourite design project"));
        // The app starts the player activity; the shadow records the intent without running it.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayStreamVideoPersonalVideo.class.getName(), play.getComponent().getClassName());
        // The player activity is built and set up by hand from that intent so its video view can
        // be inspected.
        ActivityController<PlayStreamVideoPersonalVideo> player = Robolectric.buildActivity(PlayStreamVideoPersonalVideo.class, play).setup();
        String video = shadowOf((VideoView) player.get().findViewById(R.id.videoView)).getVideoPath();
        // The path must request the answer file named in the intent's fileID extra; the path is
        // the failure message if it does not.
        assertTrue(video, video.endsWith("fileid=" + play.getStringExtra("fileID") + "&filetype=QuestionAnswer&IsThumbnail=false"));
        // The player opened from a company's screen shows no delete button.
        assertFalse(shown(player.get(), R.id.deleteBtn));
        player.get().onBackPressed();
        // Ends the player's lifecycle so the activity does not outlive the test.
        player.pause().stop().destroy();

        click(main, R.id.acceptRl);
        // Accepting is done once the accept icon has switched to its filled drawable.
        waitFor(() -> shadowOf(((ImageView) main.findViewById(R.id.acceptIcon)).getDrawable()).getCreatedFromResId() == R.drawable.ic_accept_fill);
        View stars = main.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at 30% of the bar's width, 5 px from its top, make the rating tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.3f, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.3f, 5, 0));
        // The server's answers reply must then hold a rating of 2, which shows that the tap was
        // saved.
        waitFor(() -> answers().contains("\"Rating\":2"));

        main.onBackPressed();
        // Back on the applicants summary, the accepted applicant moved from potential to accepted.
        waitFor(() -> text(main, R.id.acceptedNumTv).equals("1"));
        assertEquals("0", text(main, R.id.potentialNumTv));
        Map<String, String> query = new HashMap<>();
        // The applicant's own token is used to read his notifications directly from the server.
        query.put("AccessToken", logIn("omar@smartcareer.test", "Applicant3"));
        query.put("IsArabic", "false");
        assertTrue(reply(api().getRequest("api/Applicant/GetNotifications", query)).contains("Graphic Designer was accepted"));
    }

    @Test
    public void addedPostIsListedAndFoundBySearch() throws Exception {
        Fragment form = openAddPost();
        type(main, R.id.refCodeEdt, "QA-7");
        type(main, R.id.jobTitleEdt, "QA Engineer");
        type(main, R.id.yearsOfExpEdt, "2");
        type(main, R.id.descEdt, "Test our apps before each release.");
        // Each picker is paired by position with the item to choose in it.
        pickAll(new int[]{R.id.educationRl, R.id.industryRl, R.id.cityRl, R.id.jobRoleRl, R.id.jobTypeRl},
                "Bachelor's degree", "Information technology", "Irbid", "Software developer", "Part time");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 2);
        click(main, R.id.toRl);
        // The end date is set two months ahead through the date picker opened by toRl.
        setDate(later);
        addQuestions("Which test tools do you use?", "Why QA?");
        tap(row(R.id.questionRecyclerView, "Why QA?").findViewById(R.id.btn_del_competencies));
        // The label shows the next question's number, one more than the questions left: one
        // question gives #2.
        assertEquals("#2", text(main, R.id.questionNumLabel));

        // Save is taken from the form fragment's own view.
        tap(form.getView().findViewById(R.id.btn_save));
        waitFor(() -> string(R.string.jobAddedSuccess).equals(dialogMessage(main)));
        // A new post's row text holds the title, three spaces and a zero in parentheses; the call
        // waits until the list shows it.
        row(R.id.postsRecyclerView, "QA Engineer   (0)");
        SearchModel search = new SearchModel();
        search.setKeyword("QA Engineer");
        search.setPageIndex(1);
        search.setPageSize(Constance.JOB_SEARCH_SIZE);
        search.setAccessToken(logIn("applicant@smartcareer.test", "Applicant1"));
        // An applicant's search on the server must find the new post, so the post was stored and
        // is searchable.
        assertTrue(reply(api().request("api/JobPost/Search", json(new Gson().toJson(search)))).contains("\"JobTitle\":\"QA Engineer\""));
    }

    @Test
    public void editedPostWithApplicantsKeepsItsQuestions() {
        openPost("Senior Accountant");
        click(main, R.id.btn_editPost);
        // The form is filled once the city of the saved post appears.
        waitFor(() -> text(main, R.id.cityTv).equals("Amman"));
        assertEquals("ACC-204", text(main, R.id.refCodeEdt));
        assertEquals("Senior Accountant", text(main, R.id.jobTitleEdt));
        // For this post the title cannot be edited, and the edit button is hidden.
        assertFalse(main.findViewById(R.id.jobTitleEdt).isEnabled());
        assertFalse(shown(main, R.id.btn_editPost));
        tap(row(R.id.questionRecyclerView, "month-end closing").findViewById(R.id.btn_del_competencies));
        // Two questions remain after the removal, so the label shows #3.
        assertEquals("#3", text(main, R.id.questionNumLabel));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 3);
        click(main, R.id.toRl);
        setDate(later);

        tap(main.getSupportFragmentManager().findFragmentByTag(Constance.ADD_POST_TAG).getView().findViewById(R.id.btn_save));
        waitFor(() -> string(R.string.updateSuccess).equals(dialogMessage(main)));
        // %tF formats the date as year-month-day with hyphens, which is the form the details
        // screen shows.
        String expires = String.format("%tF", later);
        waitFor(() -> text(main, R.id.expiredDate_title).equals(expires));
        Map<String, String> query = new HashMap<>();
        query.put("AccessToken", Constance.AccessToken);
        // JOB_POST_ID holds the ID of the post opened in the details screen.
        query.put("PostID", "" + CompanyPostDetailsFragment.JOB_POST_ID);
        String post = reply(api().getRequest("api/Company/GetEditJobPost", query));
        // The server still returns the removed question along with the others.
        assertTrue(post.contains("month-end closing") && post.contains("Which accounting software"));

        main.onBackPressed();
        click(main, R.id.btn_addPost);
        waitFor(() -> text(main, R.id.toTv).length() > 0);
        addQuestions("Why us?", "Why now?");
        tap(row(R.id.questionRecyclerView, "Why now?").findViewById(R.id.btn_del_competencies));
        // A question added to a new post can still be removed, unlike on the post edited above.
        assertEquals("a new post's questions can be removed again", "#2", text(main, R.id.questionNumLabel));
    }

    @Test
    public void addPostAsksForMissingFieldsAndAQuestion() {
        View save = openAddPost().getView().findViewById(R.id.btn_save);
        // Saving an empty form shows a toast and no request.
        tap(save);
        assertEquals(string(R.string.pleaseFillMising), ShadowToast.getTextOfLatestToast());
        int red = main.getColor(R.color.red);
        // Each required field's underline turns red.
        for (int line : new int[]{R.id.refCodeView, R.id.jobTitleView, R.id.educationView, R.id.industryView, R.id.cityView, R.id.jobRoleView})
            assertEquals(red, ((ColorDrawable) main.findViewById(line).getBackground()).getColor());
        // The country field has a value by default and is not marked.
        assertTrue(red != ((ColorDrawable) main.findViewById(R.id.countryView).getBackground()).getColor());
        // Focus goes to the first missing field.
        assertTrue(main.findViewById(R.id.refCodeEdt).hasFocus());

        type(main, R.id.refCodeEdt, "QA-7");
        type(main, R.id.jobTitleEdt, "QA Engineer");
        type(main, R.id.descEdt, "Test our apps.");
        pickAll(new int[]{R.id.educationRl, R.id.industryRl, R.id.cityRl, R.id.jobRoleRl}, "Diploma", "Information technology", "Amman", "Software developer");
        tap(save);
        // With every field filled, saving still needs at least one question, and no dialog means
        // no request went out.
        assertEquals(string(R.string.pleaseAddQuestion), ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage(main));

        // another country leaves no city of the old one to save
        click(main, R.id.countryRl);
        pick("Egypt");
        // Choosing another country clears the city, so the form is incomplete again.
        assertEquals("", text(main, R.id.cityTv));
        tap(save);
        assertEquals(string(R.string.pleaseFillMising), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postFormSaysWhenItsDataCannotLoad() {
        tab(R.id.btn_posts);
        // The list is loaded from the real server before calls are sent to the dead address.
        row(R.id.postsRecyclerView, "Senior Accountant");
        // Port 1 on the loopback address is expected to refuse every connection, so the form's
        // load fails.
        System.setProperty("smartcareer.server", "http://127.0.0.1:1/");
        click(main, R.id.btn_addPost);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(main)));
        View form = main.getSupportFragmentManager().findFragmentByTag(Constance.ADD_POST_TAG).getView();
        // After the failure the progress bar is hidden again.
        assertEquals(View.GONE, form.findViewById(R.id.progressBarView).getVisibility());
        tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.dialog_okBtn));
        main.onBackPressed();

        System.setProperty("smartcareer.server", server.url());
        openPost("Senior Accountant");
        // The callback only fires for fragments of this manager, not nested ones, because of the
        // false argument.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // the lookups are asked for by now; the saved post is asked for once they arrive
                if (f instanceof AddPostFragment) System.setProperty("smartcareer.server", "http://127.0.0.1:1/");
            }
        }, false);
        click(main, R.id.btn_editPost);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(main)));
    }

    @Test
    public void networkFailuresAfterLeavingTheScreensAreIgnored() throws Exception {
        openPost("Graphic Designer");
        click(main, R.id.btn_view_applicant);
        waitFor(() -> text(main, R.id.totalNumTv).equals("1"));
        click(main, R.id.potentialRl);
        tap(row(R.id.potentialsRecyclerView, "Omar Saleh").findViewById(R.id.btnQA));
        waitFor(() -> text(main, R.id.applicantNameTv).equals("Omar Saleh"));
        try (ServerSocket silent = silentServer()) {
            // while this is set the calls reach a server that answers none of them until it closes
            String late = System.getProperty("smartcareer.server");
            click(main, R.id.acceptRl);
            main.onBackPressed();
            idleFor(100);
            // The real server is used briefly so the post's details can load before the status
            // change is sent silently.
            System.setProperty("smartcareer.server", server.url());
            openPost("Android Developer");
            waitFor(() -> text(main, R.id.jobStatusTv).equals("Active"));
            System.setProperty("smartcareer.server", late);
            click(main, R.id.btn_status);
            pick("Closed");
            tab(R.id.btn_posts);
            // The company profile tab is the last screen shown before the silent server closes.
            tab(R.id.btn_about);
        }
        // Keeps handling main-looper work while the late failures arrive; the profile must stay
        // shown with no dialog.
        handleFor(1500);
        assertTrue(shown(main, R.id.companyNameTv));
        assertNull(dialogMessage(main));
    }

    @Test
    public void profileTabShowsTheCompany() {
        tab(R.id.btn_about);
        waitFor(() -> text(main, R.id.companyNameTv).equals("Nour Software House"));
        assertEquals("12 Mecca Street, Amman, Jordan", text(main, R.id.addressCompanyTv));
        assertEquals("Private company", text(main, R.id.companyTypeTv));
        assertEquals("51-200 employees", text(main, R.id.companySizeTv));
        assertTrue(text(main, R.id.aboutCompanyTv).startsWith("Nour Software House builds"));
        assertTrue(text(main, R.id.companyVisionTv).startsWith("Software that makes"));
        assertTrue(text(main, R.id.missionCompanyTv).startsWith("We design, build"));
        assertEquals("Honesty\nCraftsmanship\nTeamwork", text(main, R.id.valuesCompanyTv));
        // The logo URL carries the company image ID and the CompanyLogo file type.
        assertTrue(CompanyMainActivity.ImageSrc.contains("fileid=" + Constance.CompanyImage + "&filetype=CompanyLogo"));
    }

    private void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(id);
        idleFor(100);
    }

    private void openPost(String title) {
        tab(R.id.btn_posts);
        tap(row(R.id.postsRecyclerView, title));
        // The details screen is ready once it shows the post's title.
        waitFor(() -> text(main, R.id.jobTitleTv).equals(title));
    }

    private Fragment openAddPost() {
        tab(R.id.btn_posts);
        click(main, R.id.btn_addPost);
        // The form is ready once its end date has been filled.
        waitFor(() -> text(main, R.id.toTv).length() > 0);
        return main.getSupportFragmentManager().findFragmentByTag(Constance.ADD_POST_TAG);
    }

    /** The shown row of a list (found in the activity) that holds the text, once the list shows it. */
    private View row(int listId, String text) {
        // A one-element array lets the lambda pass the found row out.
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll first idles 50 ms so new rows can be laid out.
            idleFor(50);
            RecyclerView list = main.findViewById(listId);
            // The list may not exist yet while a screen is being replaced, so null is a reason to
            // keep polling.
            return list != null && (found[0] = rowIn(list, text)) != null;
        });
        return found[0];
    }

    private static View rowIn(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean holds(View view, String text) {
        // contains, not equals, lets part of a longer text match, such as words in a question.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        // Searches nested views depth-first and stops at the first match.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        idleFor(100);
    }

    private void addQuestions(String... questions) {
        for (String question : questions) {
            type(main, R.id.questionEdt, question);
            // Each question is typed into the box and added before the next one.
            click(main, R.id.addBtn);
        }
    }

    /** Opens each picker in turn and picks the item of the same place. */
    private void pickAll(int[] pickers, String... items) {
        for (int i = 0; i < pickers.length; i++) {
            click(main, pickers[i]);
            // Each picker must open the spinner dialog that pick() expects.
            pick(items[i]);
        }
    }

    /** Picks an item in the open Dialog_spinner by tapping its row. */
    private void pick(String item) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("spinnerDialog");
        // The spinner dialog must be showing before its rows are searched.
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        RecyclerView list = dialog.getView().findViewById(R.id.spinnerRecyclerView);
        View[] found = new View[1];
        waitFor(() -> {
            idleFor(50);
            return (found[0] = rowIn(list, item)) != null;
        });
        // The tap goes to the row's inner layout, which holds the click listener.
        tap(found[0].findViewById(R.id.row_Lin));
    }

    /** Sets the open date picker to the day and presses its OK button. */
    private static void setDate(Calendar day) {
        // The latest dialog must be a date picker, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, as updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The server's answers screen for the applicant shown in QuestionAndAnswersFragment. */
    private String answers() {
        // The answers screen is the fragment tagged "question"; it holds the post and user IDs the
        // request needs.
        QuestionAndAnswersFragment shown = (QuestionAndAnswersFragment) main.getSupportFragmentManager().findFragmentByTag("question");
        Map<String, String> query = new HashMap<>();
        query.put("PostID", "" + shown.POST_ID);
        query.put("UserID", "" + shown.USER_ID);
        query.put("AccessToken", Constance.AccessToken);
        return reply(api().getRequest("api/Company/GetApplicantsAnswers", query));
    }

    private static ApiInterface api() {
        // Builds the service the same way the app does, so the calls go to the server set for the
        // app.
        return ServiceGenerator.createService(ApiInterface.class);
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
    }

    /** The server's reply to a call made as the app makes it; it must be a success. */
    private static String reply(Call<ResponseBody> call) {
        // An assertion failure is an Error, not an Exception, so it passes through the catch; only
        // request and parse errors are wrapped.
        try {
            String body = call.execute().body().string();
            // The reply is a JSON array whose first element reports success; the body is the
            // failure message.
            assertTrue(body, new JSONArray(body).getJSONObject(0).getBoolean("IsSuccess"));
            return body;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String logIn(String user, String password) throws Exception {
        Login_model login = new Login_model();
        login.setUserName(user);
        login.setPassword(password);
        // The access token is in the reply's second element.
        return new JSONArray(reply(api().request("api/Account/Login", json(new Gson().toJson(login))))).getJSONObject(1).getString("AccessToken");
    }
}
