/*
 * Tests the applicant's job screens end to end against the test server. It covers searching the
 * home list, opening a post's details, answering its questions with recorded videos and applying,
 * the applied tab, notifications with their badge, sharing a post's link, opening a post from a
 * link, and network failures. Helpers at the end find lists, rows and fragments, open posts and
 * questions, and answer a question by driving RecordQuastion and PreviewVideo_Quastion in turn.
 * Most steps wait on what is shown, because the screens fill in only after the server replies.
 * silentServer() and server.stop() make requests hang or fail. The tests rely on seeded data, such
 * as three listed posts and two questions on the first post.
 */
package garbedex.smartcareer.fragments.applicant;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;
import garbedex.smartcareer.play_record_video.PlayStreamVideo;
import garbedex.smartcareer.play_record_video.PreviewVideo_Quastion;
import garbedex.smartcareer.play_record_video.RecordQuastion;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applicant jobs: search, post details, answering by video and applying, applied posts, notifications, sharing. */
public class ApplicantJobsTest extends AppRun {
    /**
     * SAMI has one notification and has not yet applied to the first listed post. LINA has applied
     * posts and no notifications.
     */
    private static final String SAMI = "applicant@smartcareer.test", LINA = "lina@smartcareer.test";

    @Test
    public void searchByImeActionAndIconThenBackClearsKeyword() {
        FragmentActivity main = login(SAMI, "Applicant1");
        // The home list starts with all three seeded posts, and a search then narrows it.
        waitFor(() -> jobs(main) != null && jobs(main).getItemCount() == 3);
        type(main, R.id.searchEdt, "accountant");
        ((TextView) main.findViewById(R.id.searchEdt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(main, R.id.jobRecyclerView).scrollBy(0, 500); // before the results arrive
        waitFor(() -> jobs(main).getItemCount() == 1);
        assertEquals("Senior Accountant", ((TextView) row(main, R.id.jobRecyclerView, 0).findViewById(R.id.row_jobTitleTv)).getText().toString());

        type(main, R.id.searchEdt, "plumber");
        // This search uses the icon. No post matches, so the no-result view is shown.
        click(main, R.id.ic_search);
        waitFor(() -> shown(main, R.id.noResultSearch));

        // Back on the home screen clears the keyword and reloads the full list instead of leaving
        // the activity.
        main.onBackPressed();
        waitFor(() -> jobs(main) != null && jobs(main).getItemCount() == 3);
        assertEquals("", text(main, R.id.searchEdt));
        assertFalse(shown(main, R.id.noResultSearch));
    }

    @Test
    public void detailsThenAnswerQuestionsByVideoAndApply() throws Exception {
        FragmentActivity main = login(SAMI, "Applicant1");
        openPost(main, 0);
        assertEquals("Android Developer", text(main, R.id.jobTitleTv));
        assertEquals("Nour Software House", text(main, R.id.companyNameTv));
        assertTrue(shown(main, R.id.btn_share));
        // ImageSrc is a static on ApplicantMainActivity, and the logo request is recognised by its
        // filetype query parameter.
        assertTrue(ApplicantMainActivity.ImageSrc.contains("filetype=CompanyLogo"));
        assertFalse(shown(main, R.id.btn_apply_disable));

        openQuestions(main);
        // The first post has two questions. Applying with only the first one answered is refused
        // with a dialog.
        assertEquals(2, list(main, R.id.questionsRecyclerView).getAdapter().getItemCount());
        answer(main, 0);
        click(main, R.id.btn_apply);
        assertEquals(string(R.string.please_answers), dialogMessage(main));

        // Tapping an answered question opens its video in PlayStreamVideo, where its owner can
        // delete it. The row must then show as unanswered again.
        row(main, R.id.questionsRecyclerView, 0).findViewById(R.id.lin_cell).performClick();
        PlayStreamVideo player = next();
        assertTrue(shown(player, R.id.deleteBtn));
        click(player, R.id.deleteBtn);
        waitFor(player::isFinishing);
        waitFor(() -> !answered(main, 0));

        row(main, R.id.questionsRecyclerView, 0).findViewById(R.id.lin_cell).performClick();
        // This capture leads to a preview whose Retake reopens the recorder. saveRecorded then
        // records and saves from that new recorder.
        answerVideoCapture(next());
        click(next(), R.id.btn_retake);
        saveRecorded(main, 0); // in the recorder that Retake opened again
        answer(main, 1);
        click(main, R.id.btn_apply);
        // With both questions answered, applying succeeds. The details then show the applied date
        // after the already-applied text and switch to the disabled apply button.
        waitFor(() -> string(R.string.appliedSuccess).equals(dialogMessage(main)));
        waitFor(() -> main.findViewById(R.id.appliedDate) != null && shown(main, R.id.appliedDate));
        assertTrue(text(main, R.id.appliedDate).startsWith(string(R.string.alreadyApplied)));
        assertTrue(shown(main, R.id.btn_apply_disable));
    }

    @Test
    public void withoutPersonalVideoApplyExplains() throws Exception {
        // The account is created straight through the API, so it has no personal video. The
        // disabled apply button explains this, and no question fragment is added.
        signUp("rana@smartcareer.test");
        FragmentActivity main = login("rana@smartcareer.test", "Applicant4");
        openPost(main, 0);
        assertTrue(shown(main, R.id.btn_apply_disable));
        click(main, R.id.btn_apply);
        assertEquals(string(R.string.dontHavePersonalVideo), dialogMessage(main));
        assertNull(fragment(main, "question"));
    }

    @Test
    public void appliedTabShowsOwnAnswersWithoutDelete() {
        FragmentActivity main = login(LINA, "Applicant2");
        // An applied post opens DetailsAppliedFragment under the "appliedDetails" tag, which shows
        // the applied date.
        click(main, R.id.btn_applied);
        waitFor(() -> jobs(main) != null);
        row(main, R.id.jobRecyclerView, 0).findViewById(R.id.linearLayout2).performClick();
        waitFor(() -> main.findViewById(R.id.appliedDate) != null && shown(main, R.id.appliedDate));
        assertTrue(fragment(main, "appliedDetails") instanceof DetailsAppliedFragment);
        assertEquals("Senior Accountant", text(main, R.id.jobTitleTv));

        openQuestions(main);
        // Both answers show as answered here, and the player opened from this screen offers no
        // delete button.
        assertTrue(answered(main, 0) && answered(main, 1));
        row(main, R.id.questionsRecyclerView, 1).findViewById(R.id.lin_cell).performClick();
        PlayStreamVideo player = next();
        assertFalse(shown(player, R.id.deleteBtn));
    }

    @Test
    public void notificationsTabShowsLoginCountAndOpensPost() throws Exception {
        FragmentActivity main = login(SAMI, "Applicant1");
        // The badge shows one notification after login and drops to zero once the tab is opened.
        assertEquals(1, badge(main));
        click(main, R.id.btn_notification);
        assertEquals(0, badge(main));
        waitFor(() -> list(main, R.id.notificationRecyclerView).getAdapter() != null);
        View row = row(main, R.id.notificationRecyclerView, 0);
        // The notification text names its post. Tapping it opens DetailsFragment under the
        // "detailsNotification" tag.
        assertTrue(((TextView) row.findViewById(R.id.bodyTv)).getText().toString().contains("Android Developer"));
        row.findViewById(R.id.relativeLayout).performClick();
        waitFor(() -> main.findViewById(R.id.jobTitleTv) != null && !text(main, R.id.jobTitleTv).isEmpty());
        assertTrue(fragment(main, "detailsNotification") instanceof DetailsFragment);
        assertEquals("Android Developer", text(main, R.id.jobTitleTv));
    }

    @Test
    public void noNotificationsShowsNoResult() {
        FragmentActivity main = login(LINA, "Applicant2");
        click(main, R.id.btn_notification);
        waitFor(() -> shown(main, R.id.noResultNotification));
    }

    @Test
    public void shareSendsLinkOfPostShown() throws Exception {
        FragmentActivity main = login(LINA, "Applicant2");
        ShadowPackageManager apps = shadowOf(main.getPackageManager());
        // Registers one activity per share package that accepts ACTION_SEND with text/plain, so
        // each share button resolves to an installed app.
        for (String app : new String[]{"com.linkedin.android", "com.twitter.android", "com.whatsapp"}) {
            ComponentName share = new ComponentName(app, app + ".Share");
            apps.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            apps.addIntentFilterForActivity(share, filter);
        }
        openPost(main, 0);
        // The expected text is the post-details link ending in DetailsFragment.ID, the static id
        // of the post on screen.
        String link = "https://jobs.example/Job/JobPostDetails/" + DetailsFragment.ID;
        int[] buttons = {R.id.btn_linkedIn, R.id.btn_twitter, R.id.btn_whatsApp};
        String[] packages = {"com.linkedin.android", "com.twitter.android", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            // The share panel is reopened before each target. The started intent must name that
            // target's package and carry the link as EXTRA_TEXT.
            click(main, R.id.btn_share);
            click(main, buttons[i]);
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(packages[i], sent.getComponent().getPackageName());
            assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        click(main, R.id.btn_share);
        click(main, R.id.btn_email);
        // The email button starts a chooser. The email intent inside it is its EXTRA_INTENT, and
        // it carries the same link.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, email.getStringExtra(Intent.EXTRA_TEXT));

        // from the details of an applied post
        click(main, R.id.btn_applied);
        waitFor(() -> jobs(main) != null);
        row(main, R.id.jobRecyclerView, 0).findViewById(R.id.linearLayout2).performClick();
        waitFor(() -> main.findViewById(R.id.appliedDate) != null && shown(main, R.id.appliedDate));
        click(main, R.id.btn_share);
        click(main, R.id.btn_email);
        email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // From the applied details the link ends in DetailsAppliedFragment.ID instead.
        assertEquals("https://jobs.example/Job/JobPostDetails/" + DetailsAppliedFragment.ID, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToFacebook() {
        FragmentActivity main = login(SAMI, "Applicant1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        openPost(main, 0);
        click(main, R.id.btn_share);
        click(main, R.id.btn_facebook);
        Intent dialog = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        // The share dialog is started as an activity, and its extras include the post's link.
        assertTrue(dialog.getExtras().toString().contains("https://jobs.example/Job/JobPostDetails/" + DetailsFragment.ID));
    }

    @Test
    public void applyBeforeQuestionsLoadAsksForAnswers() throws Exception {
        FragmentActivity main = login(SAMI, "Applicant1");
        openPost(main, 0);
        openQuestions(main);
        answer(main, 0);
        answer(main, 1); // every question of this post answered, without applying
        // Two backs close the question list and then the details, returning to the home list.
        main.onBackPressed();
        main.onBackPressed();
        openPost(main, 1);
        try (ServerSocket silent = silentServer()) { // the next post's questions never arrive
            // Apply is tapped twice while this post's questions hang. The answers saved for the
            // first post must not let this post through.
            click(main, R.id.btn_apply);
            click(main, R.id.btn_apply);
            assertEquals(string(R.string.please_answers), dialogMessage(main));
        }
    }

    @Test
    public void failedAnswerUploadLetsSaveAgain() throws Exception {
        FragmentActivity main = login(SAMI, "Applicant1");
        openPost(main, 0);
        openQuestions(main);
        row(main, R.id.questionsRecyclerView, 0).findViewById(R.id.lin_cell).performClick();
        answerVideoCapture(next());
        PreviewVideo_Quastion preview = next();
        // Stopping the server makes the preview's save fail. The error is shown, and save stays
        // enabled so the user can try again.
        server.stop();
        click(preview, R.id.btn_save);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(preview)));
        assertTrue(preview.findViewById(R.id.btn_save).isEnabled());
    }

    /** Requests that fail after the user left their screen (home, applied, notifications, post details) show nothing. */
    @Test
    public void networkFailuresAfterLeavingScreens() throws Exception {
        FragmentActivity main = login(LINA, "Applicant2");
        waitFor(() -> jobs(main) != null && jobs(main).getItemCount() == 3);
        try (ServerSocket silent = silentServer()) {
            // While requests hang, the user opens an applied post, goes back and switches tabs.
            // The server property is then pointed back at the live server so the profile can load.
            row(main, R.id.jobRecyclerView, 1).findViewById(R.id.linearLayout2).performClick(); // applied: DetailsAppliedFragment
            idleFor(100);
            main.onBackPressed();
            click(main, R.id.btn_notification);
            click(main, R.id.btn_applied);
            click(main, R.id.btn_home);
            System.setProperty("smartcareer.server", server.url());
            click(main, R.id.btn_profile);
            waitFor(() -> !text(main, R.id.nameTv).isEmpty());
        }
        // handleFor lets the hung requests fail after their screens have been left.
        handleFor(1000);

        click(main, R.id.btn_home);
        waitFor(() -> jobs(main) != null);
        try (ServerSocket silent = silentServer()) {
            row(main, R.id.jobRecyclerView, 0).findViewById(R.id.linearLayout2).performClick();
            idleFor(100);
            main.onBackPressed();
            // The same post is opened twice. When both requests fail, only the details still on
            // screen report the error, so exactly one error dialog is expected.
            row(main, R.id.jobRecyclerView, 0).findViewById(R.id.linearLayout2).performClick(); // the same post again
            idleFor(100);
        }
        handleFor(1000);
        assertEquals(string(R.string.connectionError), dialogMessage(main)); // only the screen shown reports it
    }

    @Test
    public void linkToPostOutsideTheResultsOpensItsDetails() throws Exception {
        FragmentActivity main = login(SAMI, "Applicant1");
        openPost(main, 0);
        openQuestions(main);
        answer(main, 0);
        answer(main, 1);
        click(main, R.id.btn_apply);
        waitFor(() -> string(R.string.appliedSuccess).equals(dialogMessage(main))); // the first listed post is applied to

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the camera requests above
        // a shared link to the closed Sales Representative post (23 in the seed), which search doesn't list
        Robolectric.buildActivity(Splash_Screen.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://jobs.example/Job/JobPostDetails/23"))).setup();
        // After the splash wait, the linked post opens in a new main screen under the "details"
        // tag.
        idleFor(4000);
        FragmentActivity linked = next();
        waitFor(() -> linked.findViewById(R.id.jobTitleTv) != null && !text(linked, R.id.jobTitleTv).isEmpty());
        assertEquals("Sales Representative", text(linked, R.id.jobTitleTv));
        assertTrue(fragment(linked, "details") instanceof DetailsFragment);
    }

    /** Apply on a post's details opens its questions; waits until they are listed. */
    private static void openQuestions(FragmentActivity main) {
        // Waits until the question list exists and has its adapter, because a question row can be
        // tapped only once the questions have arrived.
        click(main, R.id.btn_apply);
        waitFor(() -> list(main, R.id.questionsRecyclerView) != null && list(main, R.id.questionsRecyclerView).getAdapter() != null);
    }

    private static FragmentActivity login(String user, String password) {
        return (FragmentActivity) startLoggedIn(user, password);
    }

    /** Taps the home list's row and waits for the post's details. */
    private static void openPost(FragmentActivity main, int position) {
        // Waits for the list's adapter before tapping. Afterwards a non-empty title shows that the
        // details have loaded.
        waitFor(() -> jobs(main) != null);
        row(main, R.id.jobRecyclerView, position).findViewById(R.id.linearLayout2).performClick();
        waitFor(() -> main.findViewById(R.id.jobTitleTv) != null && !text(main, R.id.jobTitleTv).isEmpty());
    }

    /** Taps an unanswered question, answers the camera app with a video, saves it in the preview. */
    private static void answer(FragmentActivity main, int position) throws Exception {
        row(main, R.id.questionsRecyclerView, position).findViewById(R.id.lin_cell).performClick();
        saveRecorded(main, position);
    }

    /**
     * Takes the recorder as the next started screen, answers its capture, and saves in the
     * preview. It then waits until the preview finishes and the row shows as answered, and the
     * recorder must have finished too.
     */
    private static void saveRecorded(FragmentActivity main, int position) throws Exception {
        RecordQuastion recorder = next();
        answerVideoCapture(recorder);
        PreviewVideo_Quastion preview = next();
        click(preview, R.id.btn_save);
        waitFor(() -> preview.isFinishing() && answered(main, position));
        assertTrue(recorder.isFinishing());
    }

    private static boolean answered(Activity main, int position) {
        // A question counts as answered when its play area is visible.
        return row(main, R.id.questionsRecyclerView, position).findViewById(R.id.rl_play).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the count from the notification item's QBadgeView child through its private number
     * field. If the item has no badge child, the result is 0.
     */
    private static int badge(Activity main) throws Exception {
        ViewGroup item = main.findViewById(R.id.btn_notification);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof QBadgeView) {
                java.lang.reflect.Field number = QBadgeView.class.getDeclaredField("number");
                number.setAccessible(true);
                return number.getInt(item.getChildAt(i));
            }
        }
        return 0;
    }

    private static void signUp(String email) throws Exception {
        // Posts a JSON sign-up with the fixed password Applicant4 and requires IsSuccess true in
        // the reply. The path is appended to the server property, so that property must end with a
        // slash.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("smartcareer.server") + "api/Account/Signup").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"Email\":\"" + email + "\",\"Password\":\"Applicant4\",\"FirstName\":\"Rana\",\"LastName\":\"Aziz\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"IsSuccess\":true"));
    }

    private static RecyclerView list(Activity main, int id) {
        return main.findViewById(id);
    }

    private static RecyclerView.Adapter<?> jobs(Activity main) {
        // Returns null until the list view exists, so waits can poll it before the screen loads
        // without throwing.
        return list(main, R.id.jobRecyclerView) == null ? null : list(main, R.id.jobRecyclerView).getAdapter();
    }

    private static Fragment fragment(FragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View row(Activity main, int listId, int position) {
        // Idles first so the list has laid out. A position with no view holder, such as one not
        // laid out, fails with the row's number.
        idleFor(100);
        RecyclerView.ViewHolder holder = list(main, listId).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }
}
