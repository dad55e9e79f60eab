/*
 * Robolectric tests of the company's CV screens: searching applicants, saving a CV with a note,
 * recommending a job post, viewing a full profile, and how network failures are reported. Each
 * test logs in as the company through company() and works the screens by tapping views, swiping
 * rows and waiting on the mock server's replies. search() must run before row(), since row() only
 * finds rows laid out in the users list. tap() and swipe() idle the main looper after each
 * gesture, so later lookups see the views and dialogs it produced.
 */
package garbedex.smartcareer.fragments.company;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.URL;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.CompanyMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyCvsTest extends AppRun {
    @Test
    public void searchListsCvsWithMarksAndSaysWhenNoneMatch() {
        FragmentActivity home = company();
        search(home, "sami");
        View sami = row(home, "Sami Haddad");
        // A search row's tvJobTitle shows the applicant's job title; in the saved list the same
        // view shows the saved note instead, as the next test checks.
        assertEquals("Android developer", ((TextView) sami.findViewById(R.id.tvJobTitle)).getText().toString());
        assertTrue(sami.findViewById(R.id.imageRecommendedBefore).isShown());
        assertFalse(sami.findViewById(R.id.imageSavedBefore).isShown());
        search(home, "omar");
        View omar = row(home, "Omar Saleh");
        assertTrue(omar.findViewById(R.id.imageSavedBefore).isShown());
        // performClick returns false when no click listener ran, so a CV already saved offers no
        // working save button.
        assertFalse(omar.findViewById(R.id.saveCv).performClick());
        search(home, "nobody here");
        assertTrue(shown(home, R.id.noResultSearch));
        // When nothing matches, the empty-result view shows and the list keeps no laid-out rows at
        // all.
        assertEquals(0, list(home).getChildCount());
    }

    @Test
    public void savedCvKeepsItsNoteUntilRemoved() {
        FragmentActivity home = company();
        search(home, "lina");
        // Tapping save opens the note dialog, whose title names the applicant being saved.
        tap(row(home, "Lina Khalil").findViewById(R.id.saveCv));
        assertTrue(text(home, R.id.titleNoteTv).contains("Lina Khalil"));
        type(home, R.id.editText, "Call her after the audit season");
        click(home, R.id.btn_save);
        // The message check waits until the save request has been answered; the success dialog is
        // tagged "dialog".
        waitFor(() -> string(R.string.cvs_savedSuccess).equals(dialogMessage(home)));
        tap(dialog(home, "dialog").findViewById(R.id.dialog_okBtn));
        click(home, R.id.btn_saved);
        waitFor(() -> list(home).getAdapter() != null);
        // Gives the new adapter time to lay out its rows so that row() can find them.
        idleFor(100);
        View lina = row(home, "Lina Khalil");
        assertEquals("Call her after the audit season", ((TextView) lina.findViewById(R.id.tvJobTitle)).getText().toString());
        tap(lina.findViewById(R.id.deleteCv));
        // The delete confirmation is the dialog tagged "spinnerDialog", and its yes button sends
        // the request.
        tap(dialog(home, "spinnerDialog").findViewById(R.id.dialog_yesBtn));
        // One remaining item means only the removed CV left the saved list; the other saved CV
        // must then be the first row.
        waitFor(() -> string(R.string.deleteSuccess).equals(dialogMessage(home)) && list(home).getAdapter().getItemCount() == 1);
        idleFor(100);
        assertEquals("Omar Saleh", ((TextView) list(home).getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void recommendedPostReachesTheApplicantsNotifications() {
        FragmentActivity home = company();
        search(home, "lina");
        tap(row(home, "Lina Khalil").findViewById(R.id.recommendCv));
        assertTrue(text(home, R.id.titleTv).contains("Lina Khalil"));
        RecyclerView posts = home.findViewById(R.id.recommendedRecyclerView);
        waitFor(() -> posts.getAdapter() != null);
        idleFor(100);
        // Only laid-out rows are searched, so the matching post has to be on screen once the
        // adapter is set.
        for (int i = 0; i < posts.getChildCount(); i++)
            if (((TextView) posts.getChildAt(i).findViewById(R.id.jobTitleTv)).getText().toString().equals("Senior Accountant")) {
                // a quick double tap: the second comes before the list is laid out again
                assertTrue(posts.getChildAt(i).findViewById(R.id.recommend_selectBtn).performClick());
                tap(posts.getChildAt(i).findViewById(R.id.recommend_selectBtn));
            }
        click(home, R.id.btn_save);
        waitFor(() -> string(R.string.recommend_savedSuccess).equals(dialogMessage(home)));
        tap(dialog(home, "dialog").findViewById(R.id.dialog_okBtn));
        // Cancel closes the recommend screen so the next search runs on the CV list.
        click(home, R.id.btn_cancel);
        // a post must be picked each time: Save without a pick recommends nothing, and the server says why
        search(home, "omar");
        tap(row(home, "Omar Saleh").findViewById(R.id.recommendCv));
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recommendedRecyclerView)).getAdapter() != null);
        click(home, R.id.btn_save);
        // This message comes from the server's reply, not from an app string resource, so it is
        // compared as literal text.
        waitFor(() -> "This job post was not found.".equals(dialogMessage(home)));
        tap(dialog(home, "dialog").findViewById(R.id.dialog_okBtn));
        click(home, R.id.btn_cancel);
        search(home, "omar");
        // The failed save must leave this applicant unmarked as recommended.
        assertFalse(row(home, "Omar Saleh").findViewById(R.id.imageRecommendedBefore).isShown());
        // A second activity logs in as the recommended applicant to read the notification the
        // company's save produced.
        FragmentActivity lina = (FragmentActivity) startLoggedIn("lina@smartcareer.test", "Applicant2");
        click(lina, R.id.btn_notification);
        RecyclerView notes = lina.findViewById(R.id.notificationRecyclerView);
        waitFor(() -> notes.getAdapter() != null);
        idleFor(100);
        assertEquals("Nour Software House recommended you for the job Senior Accountant",
                ((TextView) notes.getChildAt(0).findViewById(R.id.bodyTv)).getText().toString());
    }

    @Test
    public void viewShowsTheApplicantsFullProfile() throws Exception {
        FragmentActivity home = company();
        search(home, "sami");
        tap(row(home, "Sami Haddad").findViewById(R.id.viewCv));
        waitFor(() -> text(home, R.id.p_nameTv).equals("Sami Haddad"));
        for (int header : new int[]{R.id.personalInfoLin, R.id.competancyLin, R.id.educatioLin, R.id.workExperianceLin, R.id.languagesLin})
            click(home, header);
        idleFor(100);
        assertEquals("applicant@smartcareer.test", text(home, R.id.txv_email));
        // count() reads adapter item counts, so these include rows that are not laid out.
        assertEquals(2, count(home, R.id.competancyRecyclerView));
        assertEquals(1, count(home, R.id.educationRecyclerView));
        assertEquals(2, count(home, R.id.workExperienceRecyclerView));
        assertEquals(2, count(home, R.id.languagesRecyclerView));
        // ImageSrc holds the URL of the image last shown; the profile screen sets it to the
        // applicant's picture and going back sets the company logo again.
        assertTrue(CompanyMainActivity.ImageSrc.contains("filetype=ProfilePicture"));
        click(home, R.id.button_Show_cv);
        Intent cv = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cv.getAction());
        // The CV opens as a VIEW intent on a file stream URL of the mock server, captured by the
        // shadow instead of being started.
        assertTrue(cv.getDataString().startsWith(server.url() + "InnerAPI/GetFileStream?fileid="));
        // Opening a real connection to that URL checks that the server serves the file as a PDF.
        assertEquals("application/pdf", new URL(cv.getDataString()).openConnection().getContentType());
        home.onBackPressed();
        idleFor(100);
        assertTrue(CompanyMainActivity.ImageSrc.contains("filetype=CompanyLogo"));
    }

    @Test
    public void noteSaveSaysWhenTheNetworkFails() {
        FragmentActivity home = company();
        search(home, "lina");
        tap(row(home, "Lina Khalil").findViewById(R.id.saveCv));
        type(home, R.id.editText, "Call her after the audit season");
        // The server stops after the note is typed, so only the save request meets a closed
        // connection.
        server.stop();
        click(home, R.id.btn_save);
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(home)));
    }

    @Test
    public void networkFailuresAfterLeavingTheScreensAreIgnored() throws Exception {
        FragmentActivity home = company();
        click(home, R.id.btn_saved);
        waitFor(() -> list(home).getAdapter() != null);
        idleFor(100);
        // try-with-resources closes the silent server when the block ends, and that is when the
        // calls still pending fail together.
        try (ServerSocket silent = silentServer()) {
            // from here on the calls reach a server that answers none of them until it closes
            tap(row(home, "Omar Saleh").findViewById(R.id.deleteCv));
            tap(dialog(home, "spinnerDialog").findViewById(R.id.dialog_yesBtn));
            tap(row(home, "Omar Saleh").findViewById(R.id.recommendCv));
            click(home, R.id.btn_cancel);
            // Every screen used above has been left before the silent server closes, leaving the
            // posts tab shown.
            click(home, R.id.btn_home);
            type(home, R.id.searchEdt, "lina");
            click(home, R.id.ic_search);
            click(home, R.id.btn_posts);
        }
        // only the screen still shown tells of its failure
        waitFor(() -> string(R.string.connectionError).equals(dialogMessage(home)));
        // Keeps handling main-looper work long enough for the other late failures to arrive; the
        // posts list must still be shown afterwards.
        handleFor(1000);
        assertTrue(shown(home, R.id.postsRecyclerView));
    }

    private FragmentActivity company() {
        // Logs in as the company; its home screen loads the users list, whose adapter shows the
        // first load has finished.
        FragmentActivity home = (FragmentActivity) startLoggedIn("company@smartcareer.test", "Company1");
        waitFor(() -> list(home).getAdapter() != null);
        return home;
    }

    private static RecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.usersRecyclerView);
    }

    private static int count(FragmentActivity activity, int id) {
        // Throws a NullPointerException if the list has no adapter yet, so callers wait for one
        // first.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        // The fragment is looked up by tag, so a dialog that is not showing yields null and the
        // cast call fails.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void tap(View view) {
        // A false result means no click listener ran, which fails the test; the idle afterwards
        // runs the work the click posted.
        assertTrue(view.performClick());
        idleFor(100);
    }

    private static void search(FragmentActivity home, String keyword) {
        // a list view made anew (back from another screen) first loads with the old keyword
        waitFor(() -> list(home).getAdapter() != null || shown(home, R.id.noResultSearch));
        // The adapter in place before the search; a new adapter object, compared by reference,
        // marks the arrival of the new results.
        RecyclerView.Adapter<?> before = list(home).getAdapter();
        type(home, R.id.searchEdt, keyword);
        click(home, R.id.ic_search);
        // Either a fresh adapter or the empty-result view ends the wait, so a search with no
        // matches does not hang.
        waitFor(() -> list(home).getAdapter() != before || shown(home, R.id.noResultSearch));
        idleFor(100);
    }

    /** The list row showing this name, swiped open as a user does. */
    private static View row(FragmentActivity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            SwipeRevealLayout row = (SwipeRevealLayout) list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                // Drags from 20 px inside the right edge to x = 20 across the row's middle, which
                // opens the row and shows its action buttons.
                swipe(row, row.getWidth() - 20, 20);
                assertTrue(row.isOpened());
                return row;
            }
        }
        // Only laid-out rows are checked, so a matching item scrolled out of view also ends here.
        throw new AssertionError("no row " + name);
    }

    private static void swipe(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Every event uses the vertical middle of the view.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Waits for the row to finish opening before row() asserts isOpened.
        idleFor(300);
    }
}
