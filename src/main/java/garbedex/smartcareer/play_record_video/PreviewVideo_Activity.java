/*
 * Plays the video named by the launching Intent's data on a loop with a seconds-remaining
 * countdown, and hands a choice back to the caller through the activity result rather than
 * uploading anything. Save returns RESULT_OK with the path, retake returns RESULT_CANCELED with
 * the path, and delete returns RESULT_CANCELED with an empty Uri. The prepared listener starts a
 * background thread that updates `timer` every 500 ms; the shared `running` flag, set false in
 * onDestroy, ends that thread.
 */
package garbedex.smartcareer.play_record_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import garbedex.smartcareer.R;

public class PreviewVideo_Activity extends AppCompatActivity {

    VideoView videoView;
    Boolean running;
    CountDownTimer countDownTimer;
    String formatted;
    int duration;
    RelativeLayout btn_retake;
    RelativeLayout btn_save;
    TextView timer;
    int qID;
    boolean isPlaying;
    int currentPosition;
    ImageView btn_delete;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_);
        videoView = findViewById(R.id.videoPlayer);
        btn_save = findViewById(R.id.btn_save);
        // Accepting the recording returns its path with RESULT_OK.
        btn_save.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setData(Uri.parse(path));
            setResult(RESULT_OK, intent);
            finish();
        });


        btn_retake = findViewById(R.id.btn_retake);
        btn_retake.setOnClickListener(view -> {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getInt("class");
            }
            Intent intent = new Intent();
            // Retake also sends back the path but with RESULT_CANCELED, so the result code
            // separates it from save.
            intent.setData(Uri.parse(path));
            setResult(RESULT_CANCELED, intent);
            finish();


        });

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(view -> {
            Intent intent = new Intent();
            // Delete is the only choice that returns an empty Uri as data.
            intent.setData(Uri.parse(""));
            setResult(RESULT_CANCELED, intent);
            finish();
        });

        timer = findViewById(R.id.txtTimer);


        // The Intent must carry data; a null getData() throws here.
        path = getIntent().getData().toString();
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
            // E.g. 3725400 ms gives 3725 s, which splits into 1 hour, 2 minutes and 5 seconds, so
            // `formatted` is "05".
            duration = mediaPlayer.getDuration() / 1000;  // duration in seconds
            int durationHours = duration / 3600;          // get hours
            int durationMinutes = (duration / 60) - (durationHours * 60);   // get minutes
            int durationSeconds = duration - (durationHours * 3600) - (durationMinutes * 60);   // get seconds
            formatted = String.format("%02d", durationSeconds);             // get seconds as two digits


            running=true;
            final int videoDuration = videoView.getDuration();
            new Thread(new Runnable() {
                public void run() {
                    do {
                        // Posting moves each text update onto the UI thread, since this loop runs
                        // on its own thread.
                        timer.post(new Runnable() {
                            public void run() {
                                // Remaining whole seconds, truncated; e.g. 20000 ms long at
                                // position 5500 ms shows 14.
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
        // Playback restarts at completion, so the preview loops.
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


    /**
     * Stops playback before removing the file and clears `path`, so a repeated call only logs that
     * the path is null.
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


}
