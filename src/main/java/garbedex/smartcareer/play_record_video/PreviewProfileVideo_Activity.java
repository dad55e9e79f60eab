/*
 * Plays the video named by the launching Intent's data on a loop with a seconds-remaining
 * countdown, and lets the user upload it to the applicant profile video endpoint or leave without
 * it. onCreate wires the views and starts playback. The prepared listener starts a background
 * thread that posts the remaining time to `timer` every 500 ms while `running` is true. Save shows
 * the percentage overlay and calls sendToServerVideo; ProgressRequestBody reports back through
 * onProgressUpdate and onFinish, and a successful acknowledgement closes RecordProfileActivity,
 * reloads MyProfileFragment and finishes this screen. Retake and delete both return
 * RESULT_CANCELED.
 */
package garbedex.smartcareer.play_record_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.File;

import garbedex.smartcareer.R;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ProgressRequestBody;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.MyProfileFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.utill.Constance;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewProfileVideo_Activity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    VideoView videoView;
    /**
     * Boxed flag shared with the countdown thread: set true just before the thread starts and
     * false in onDestroy, which ends the thread's loop.
     */
    Boolean running;
    CountDownTimer countDownTimer;
    String formatted;
    int duration;
    RelativeLayout btn_retake;
    RelativeLayout btn_save;
    TextView timer;

    /**
     * Play/pause toggle state used by the video tap handler; it starts true because playback
     * begins in onCreate.
     */
    boolean isPlaying;
    /**
     * Playback position in milliseconds, saved on pause and restored with seekTo on resume.
     */
    int currentPosition;
    ImageView btn_delete;
    /**
     * Both hold the Intent data: `path` is its string form, used for playback and the retake
     * result, while `uri` feeds the upload's file path.
     */
    String path;
    Uri uri;
    ProgressBar progressBarPercantage;
    /**
     * Container of the upload progress bar, shown when save is tapped and hidden once the request
     * ends.
     */
    RelativeLayout progressBarViewPercantage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_);
        videoView = findViewById(R.id.videoPlayer);
        btn_save = findViewById(R.id.btn_save);

        progressBarPercantage=findViewById(R.id.progressBarPercantage);
        progressBarViewPercantage=findViewById(R.id.progressBarViewPercantage);

        btn_save.setOnClickListener(view -> {
            // The overlay is shown before the request is queued so the user sees progress from the
            // first byte sent.
            progressBarViewPercantage.setVisibility(View.VISIBLE);
            sendToServerVideo();
        });


        btn_retake = findViewById(R.id.btn_retake);
        btn_retake.setOnClickListener(view -> {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getInt("class");
            }
            Intent intent = new Intent();
            // Unlike delete, retake keeps the original path as the result data.
            intent.setData(Uri.parse(path));
            setResult(RESULT_CANCELED, intent);
            finish();


        });

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(view -> {
            Intent intent = new Intent();
            // An empty Uri as result data, with RESULT_CANCELED, is what separates delete from
            // retake.
            intent.setData(Uri.parse(""));
            setResult(RESULT_CANCELED, intent);
            finish();
        });

        timer = findViewById(R.id.txtTimer);


        // Requires the Intent to carry data; without it getData() is null and this line throws,
        // ending onCreate.
        path = getIntent().getData().toString();
        uri=getIntent().getData();
        videoView.setVideoPath(path);


        videoView.setOnClickListener(view -> {
            if (isPlaying) {
                videoView.pause();
                currentPosition = videoView.getCurrentPosition();
            } else {
                videoView.seekTo(currentPosition);
                videoView.start();
            }
            isPlaying = !isPlaying;
        });


        videoView.setOnPreparedListener(mediaPlayer -> {
            // Splits the length into parts; e.g. 125400 ms gives 125 s, 0 hours, 2 minutes and 5
            // seconds, so `formatted` becomes "05".
            duration = mediaPlayer.getDuration() / 1000;  // duration in seconds
            int durationHours = duration / 3600;          // get hours
            int durationMinutes = (duration / 60) - (durationHours * 60);   // get minutes
            int durationSeconds = duration - (durationHours * 3600) - (durationMinutes * 60);   // get seconds
            formatted = String.format("%02d", durationSeconds);             // get seconds as two digits


            running=true;
            // Captured once in milliseconds; both the displayed value and the loop test compare
            // against this fixed length.
            final int videoDuration = videoView.getDuration();
            new Thread(new Runnable() {
                public void run() {
                    do {
                        // View changes must happen on the UI thread, so each tick posts to the
                        // TextView instead of setting text from this thread.
                        timer.post(new Runnable() {
                            public void run() {
                                // Integer division truncates; e.g. 30000 ms long at position 12400
                                // ms shows 17.
                                int current= (videoDuration -videoView.getCurrentPosition())/1000;
                                timer.setText(""+current);
                            }
                        });
                        try {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }while (running && (videoView.getCurrentPosition()<videoDuration));

                }
            }).start();

        });
        videoView.start();        // to play video immediately
        isPlaying = true;
        // Restarting on completion makes the preview loop.
        videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread started in onPrepared.
        running = false;
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Receives the percentage computed by ProgressRequestBody while the file is written to the
        // request.
        progressBarPercantage.setProgress(percentage);
    }


    @Override
    public void onError() {
    }


    @Override
    public void onFinish() {
        // Forces the bar to full once the body has been written, whatever the last reported
        // percentage was.
        progressBarPercantage.setProgress(100);
    }

    /**
     * Playback is stopped before the file is removed, and `path` is cleared so a second call only
     * logs that the path is null.
     */
    private void deleteFile() {
        if (path != null) {
            File file = new File(path);

            if (file.getAbsoluteFile().exists()) {
                videoView.stopPlayback();
                file.delete();
                path = null;
            } else {
                Log.e("VIDEO", "video not exist");
            }
        } else {
            Log.e("VIDEO2", "path is null.");
        }
    }


    void sendToServerVideo() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Log.e("PATH", path + "");

        try {
            File file = new File(uri.getPath());
            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            // The file goes in the multipart field "video" under its own file name, wrapped so
            // upload progress is reported.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("video", file.getName(), fileBody);

            RequestBody accessToken = RequestBody.create(MediaType.parse("text/plain"), Constance.AccessToken);
            Call<ResponseBody> resultCall = apiInterface.videoRequest("api/Applicant/ApplicantUpdatePersonalVideo", filePart, accessToken);
            resultCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for unsuccessful HTTP responses, which throws
                        // here and lands in the catch below.
                        String response_string = response.body().string();
                        JSONArray jObj = new JSONArray(response_string);
                        Log.i("RESPONSE", response_string);

                        Gson gson = new Gson();
                        // The server answer is a JSON array; only its first object is mapped to
                        // ACK.
                        ACK acK = gson.fromJson(jObj.getJSONObject(0).toString(), ACK.class);
                        // When the acknowledgement is not a success the screen stays open, and the
                        // finally block hides the overlay.
                        if (acK.isSuccess()) {
                           RecordProfileActivity.FinishThisAct();
                           MyProfileFragment.getProfile();
                            finish();
                        }

                    } catch (Exception ex) {
                        Log.e("ERROR", "" + ex);
                        progressBarViewPercantage.setVisibility(View.GONE);
                    }finally {
                        progressBarViewPercantage.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    // On a network failure the overlay is hidden and the screen stays open, so
                    // save can be tapped again.
                    progressBarViewPercantage.setVisibility(View.GONE);
                    Log.e("Failure", "" + e);
                    e.getStackTrace();
                }
            });
        } catch (Exception ex) {
            Log.e("ERROR", "" + ex);
        }
    }

}
