package garbedex.smartcareer.play_record_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Records the answer to the question QuastionListAdapter.qID and opens PreviewVideo_Quastion on
 * it; stays underneath until the preview closes it with finishAct().
 */
public class RecordQuastion extends RecordActivity {
    static RecordQuastion activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    void onRecorded(Uri fileUri) {
        // Started without a result, so this activity has no retake loop and stays open until
        // finishAct.
        startActivity(new Intent(this, PreviewVideo_Quastion.class).setData(fileUri));
    }

    public static void finishAct() {
        if (activity != null)
            activity.finish();
    }
}
