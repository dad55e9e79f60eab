package garbedex.smartcareer.play_record_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import garbedex.smartcareer.base.BaseActivity;

/**
 * Records a video through the device's camera app and hands on a file:// Uri of the recorded
 * mp4, because the callers read it back with getPath(). This one returns it as its result.
 */
public class RecordActivity extends BaseActivity {
    /**
     * Request code of the capture. Subclasses must use other codes for their own requests, as
     * RecordProfileActivity does with PREVIEW = 2.
     */
    static final int RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the capture only on first creation. After recreation the camera app is already
        // open, and its answer still reaches onActivityResult.
        if (savedInstanceState == null)
            record();
    }

    void record() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is in seconds, so a recording can run for at most 30 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(intent, RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of subclasses' own requests pass through here and are left to them.
        if (requestCode != RECORD)
            return;
        // Any outcome other than a returned Uri that copies without error ends as RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                onRecorded(Uri.fromFile(copyToFile(data.getData())));
                // Skips the cancel below; onRecorded decides whether this activity finishes.
                return;
            } catch (Exception e) {
                print_error("" + e);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    //the camera app may answer with a content Uri, so the video is copied into a file of the app
    File copyToFile(Uri uri) throws Exception {
        // Prefers the external cache and falls back to the internal one when external storage is
        // unavailable. The timestamp keeps each recording in its own file.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. A null stream from the resolver throws here, and
            // the caller treats that as a failed recording.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        return file;
    }

    /**
     * Subclasses override this to preview the file instead of returning it.
     */
    void onRecorded(Uri fileUri) {
        setResult(RESULT_OK, new Intent().setData(fileUri));
        finish();
    }
}
