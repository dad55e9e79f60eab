package garbedex.smartcareer.play_record_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Records the applicant's personal video and opens PreviewProfileVideo_Activity on it; stays
 * underneath until the preview uploads it (FinishThisAct), and records again on retake.
 */
public class RecordProfileActivity extends RecordActivity {
    static final int PREVIEW = 2;
    /**
     * Holds the latest instance so the preview can close it through FinishThisAct.
     */
    static RecordProfileActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may already start recording.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    void onRecorded(Uri fileUri) {
        // Does not call super, so this activity stays open under the preview instead of returning
        // a result.
        startActivityForResult(new Intent(this, PreviewProfileVideo_Activity.class).setData(fileUri), PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For PREVIEW the parent returns at once. For RECORD it copies the file and calls
        // onRecorded.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PREVIEW)
            return;
        // retake sends the file back, delete an empty Uri, back nothing
        if (data != null && data.getData() != null && !data.getData().toString().isEmpty())
            record();
        else
            finish();
    }

    /**
     * Does nothing when no instance has been created yet.
     */
    public static void FinishThisAct() {
        if (activity != null)
            activity.finish();
    }
}
