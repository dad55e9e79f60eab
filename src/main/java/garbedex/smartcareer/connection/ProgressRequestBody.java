/*
 * Streams a file as an OkHttp request body in 8192-byte chunks and reports progress to
 * UploadCallbacks on the main thread. writeTo posts onProgressUpdate only when the whole
 * percentage changes, onFinish after the last chunk, or onError before rethrowing a failure so the
 * call still fails.
 */
package garbedex.smartcareer.connection;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private static final int CHUNK_SIZE = 8192;

    private final File file;
    private final UploadCallbacks listener;
    /**
     * Callbacks run on the main looper, whichever thread writeTo runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("video/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        int lastPercentage = -1;
        byte[] buffer = new byte[CHUNK_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Example: 16384 of 81920 bytes gives 20. An empty file reads -1 at once, so the
                // loop never divides by zero.
                int percentage = (int) (100 * uploaded / total);
                // Posting only on change limits progress callbacks to at most 101 per upload.
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    handler.post(() -> listener.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            handler.post(listener::onError);
            throw e;
        }
        handler.post(listener::onFinish);
    }
}
