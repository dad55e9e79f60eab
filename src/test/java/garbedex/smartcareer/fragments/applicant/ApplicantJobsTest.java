package garbedex.smartcareer.fragments.applicant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.main.ApplicantMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplicantJobsTest extends AppRun {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        FragmentActivity main = (FragmentActivity) startLoggedIn("applicant@smartcareer.test", "Applicant1");
        RecyclerView list = main.findViewById(R.id.jobRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        System.out.println("EXPLORE rows " + list.getAdapter().getItemCount());
        type(main, R.id.searchEdt, "accountant");
        ((TextView) main.findViewById(R.id.searchEdt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        System.out.println("EXPLORE row " + ((TextView) row.findViewById(R.id.row_jobTitleTv)).getText());
        type(main, R.id.searchEdt, "zzz");
        click(main, R.id.ic_search);
        System.out.println("EXPLORE clicked search");
        waitFor(() -> shown(main, R.id.noResultSearch));
        main.onBackPressed();
        waitFor(() -> text(main, R.id.searchEdt).isEmpty() && list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && !shown(main, R.id.noResultSearch));
        row(list, 0).findViewById(R.id.linearLayout2).performClick();
        waitFor(() -> !text(main, R.id.jobTitleTv).isEmpty());
        System.out.println("EXPLORE details " + text(main, R.id.jobTitleTv) + " share " + shown(main, R.id.btn_share) + " img " + ApplicantMainActivity.ImageSrc
                + " disable " + shown(main, R.id.btn_apply_disable) + " frag " + fragment(main, "details"));
        click(main, R.id.btn_share);
        click(main, R.id.btn_facebook);
        idleFor(500);
        Intent fb = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("EXPLORE fb " + fb + " " + (fb == null ? "" : fb.getExtras()));
        click(main, R.id.btn_share);
        click(main, R.id.btn_email);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("EXPLORE mail " + mail + " " + mail.getParcelableExtra(Intent.EXTRA_INTENT));

        click(main, R.id.btn_apply);
        RecyclerView questions = main.findViewById(R.id.questionsRecyclerView);
        waitFor(() -> questions != null && questions.getAdapter() != null);
        System.out.println("EXPLORE questions " + questions.getAdapter().getItemCount());
        row(questions, 0).findViewById(R.id.lin_cell).performClick();
        Activity recorder = next();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Activity preview = next();
        System.out.println("EXPLORE preview " + preview.getClass());
        click(preview, R.id.btn_save);
        waitFor(preview::isFinishing);
        waitFor(() -> questions.getAdapter() != null && row(questions, 0).findViewById(R.id.rl_play).getVisibility() == View.VISIBLE);
        System.out.println("EXPLORE answered; recorder finishing " + recorder.isFinishing());
    }

    static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View row(RecyclerView list, int position) {
        idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }
}
