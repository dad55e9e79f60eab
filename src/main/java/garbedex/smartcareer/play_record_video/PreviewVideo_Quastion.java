/*
 * Previews a recorded answer video on a loop with a countdown and uploads it as the answer to the
 * question whose ID is in QuastionListAdapter.qID. onCreate takes the file path from the Intent,
 * lets checkFileSize close the screen for an empty file, reads the file into `encVideo`, then
 * wires the views. Save disables itself and calls sendToServerVideo, which sends the file, access
 * token and question ID as multipart. ProgressRequestBody drives the bar through onProgressUpdate
 * and onFinish, and the response handler always hides progress and re-enables save. The static
 * `activity` and `context`, set in onCreate, are used by the retake and back handlers to restart
 * RecordQuastion.
 */
package garbedex.smartcareer.play_record_video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.applicant.QuastionListAdapter;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ProgressRequestBody;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.QuestionsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.AnswerVideoModel;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewVideo_Quastion extends BaseActivity implements ProgressRequestBody.UploadCallbacks {
    JSONArray jsonArray;
    VideoView videoView;
    Boolean running;
    CountDownTimer countDownTimer;
    String formatted;
    int duration;
    RelativeLayout btn_retake;
    RelativeLayout btn_save;
    TextView timer;
    String encVideo;
    boolean isPlaying;
    int currentPosition;
    ImageView btn_delete;
    String path;
    ProgressBar progressBarPercantage;
    String filePath;
    String[] strings;
    int TimeOUT = 30000;
    String pathSave;
    static Handler handler = new Handler();
    static Handler handler2 = new Handler();
    static int status = 0;
    private static final int DEFAULT_VIDEO_WIDTH = 800;
    private static final int DEFAULT_VIDEO_HEIGHT = 600;
    private static final int DEFAULT_VIDEO_BITRATE = 650000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_);



        // getPath() gives a plain file-system path, which File, the size check and
        // readBytesFromFile all need.
        path = getIntent().getData().getPath();
        // The name "1" only becomes part of the log tag, giving "Size1".
        checkFileSize(path, "1");
         Log.e("json", path);
        // The whole file is read here, before any view is bound, so a large recording delays the
        // first frame.
        encVideo = UtilClass.readBytesFromFile(path);

        progressBarPercantage=findViewById(R.id.progressBarPercantage);
        videoView = findViewById(R.id.videoPlayer);
        btn_save = findViewById(R.id.btn_save);

        // Static references set on every creation; the retake and back handlers and initialPD read
        // them later.
        activity = PreviewVideo_Quastion.this;
        context = getApplicationContext();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressBarPercentage(true);
                // The save button is disabled so a second tap cannot start another upload while
                // one is running; the upload's answer enables it again.
                btn_save.setEnabled(false);

                AnswerVideoModel videoModel = new AnswerVideoModel();
                videoModel.setAccessToken(Constance.AccessToken);
                videoModel.setAnswerVideo(encVideo);
                videoModel.setQuestionID(QuastionListAdapter.qID);

                Gson gson = new Gson();

                sendToServerVideo();

            }
        });


        btn_retake = findViewById(R.id.btn_retake);
        btn_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the current recording screen through its static finishAct before opening
                // a fresh one.
                RecordQuastion.finishAct();
                Intent intent = new Intent(context, RecordQuastion.class);
                // The stored context is the application context, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                finish();
            }
        });


        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(""));
                setResult(RESULT_CANCELED, intent);
                // Delete returns an empty Uri with RESULT_CANCELED and also closes the recording
                // screen.
                RecordQuastion.finishAct();
                finish();
            }
        });

        timer = findViewById(R.id.txtTimer);


        videoView.setVideoPath(path);


        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying) {
                    videoView.pause();
                    currentPosition = videoView.getCurrentPosition();
                } else {
                    videoView.seekTo(currentPosition);
                    videoView.start();
                }
                isPlaying = !isPlaying;
            }
        });


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Same split as below; e.g. 65000 ms gives 65 s, then 0 hours, 1 minute and 5
                // seconds, so `formatted` is "05".
                duration = mediaPlayer.getDuration() / 1000;

                int durationHours = duration / 3600;          // get hours
                int durationMinutes = (duration / 60) - (durationHours * 60);   // get minutes
                int durationSeconds = duration - (durationHours * 3600) - (durationMinutes * 60);   // get seconds


                formatted = String.format("%02d", durationSeconds);             // get seconds as two digits
try {
    running=true;
    // Fixed length in milliseconds, read once and compared against the live position by the thread
    // below.
    final int videoDuration = videoView.getDuration();
    new Thread(new Runnable() {
        public void run() {
            do {
                // Text must be set on the UI thread, so each 500 ms tick posts its update to the
                // TextView.
                timer.post(new Runnable() {
                    public void run() {
                        // E.g. 30000 ms long at position 29600 ms shows 0, because the division
                        // truncates.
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


}catch (Exception e){
    // Thread creation errors are only logged, so the video keeps playing without a countdown.
    Log.e("ERROR",""+e);
}

            }
        });
        videoView.start();        // to play video immediately
        isPlaying = true;


        // Restarting on completion loops the preview.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });




    }






    /**
     * Stops playback before deleting, then clears `path` so a second call only logs that the path
     * is null.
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


    static Activity activity;
    static Context context;


    /**
     * Re-enables save and closes the recording screen; an exception from dismissing the dialog is
     * logged and does not stop the method.
     */
    public void AfterSave() {
        btn_save.setEnabled(true);
        RecordQuastion.finishAct();
        try {
            DissmissPd();

        }catch (Exception e){
            Log.e("ERROR",""+e);
            e.printStackTrace();
        }



    }

    public void AfterSaveERROR() {
        btn_save.setEnabled(true);
        // Uses the static application context, so the toast does not depend on this activity still
        // being shown.
        Toast.makeText(context, context.getResources().getString(R.string.connectionError), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onError() {
    }
    static ProgressDialog pd;

    /**
     * Builds and shows a new non-cancelable loading dialog on the static activity, replacing
     * whatever `pd` held before.
     */
    public void initialPD() throws Exception {
        if (pd != null) {
            pd = null;
        }
        if (pd == null) {
            pd = new ProgressDialog(activity);
            pd.setMessage(context.getResources().getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();
        }
    }

    public void ShowProgressDialog() {

    }

    public void DissmissPd() {
    }

    public void CreateProgressDialog() {
    }

    /**
     * Sizes are truncated to whole KB, so any file under 1024 bytes counts as empty; File.length()
     * returns 0 for a missing file, so a missing file also closes the screen.
     */
    public void checkFileSize(String mediaAddress, String name) {
        File file = new File(mediaAddress);
        long size = file.length();
        long SizeInKb = size / 1024;
        Log.e("Size" + name, "  Video Size = " + SizeInKb + " KB");
        if (SizeInKb == 0) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.connectionError), Toast.LENGTH_LONG).show();
            // finish() only schedules closing, so the rest of onCreate still runs after this.
            finish();
        }
    }




    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread started in onPrepared.
        running = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so it is reached each time the screen becomes visible again.
        CreateProgressDialog();
    }
    /**
     * Returns the IsSuccess flag of the first object in the JSON array; an unparsable string, an
     * empty array or a missing key throws, is caught and gives false. The parsed array is kept in
     * `jsonArray`.
     */
    public boolean IsSuccess(String json) {
        try {
            jsonArray = new JSONArray(json);
            boolean b = jsonArray.getJSONObject(0).getBoolean("IsSuccess");
            if (b) {
                return true;
            }

        } catch (Exception e) {
            Log.e("ERROR", "" + e);
            return false;

        }
        return false;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Declares the content type as text/html for callers that take these headers.
        headers.put("content-type", "text/html");
        return headers;
    }




    void sendToServerVideo() {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

        try {
            File file = new File(path);
            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("video", file.getName(), fileBody);

            RequestBody accessToken = RequestBody.create(MediaType.parse("text/plain"), Constance.AccessToken);
            // The question ID is read from the adapter's static field when save is tapped, and
            // sent as a text part beside the token.
            RequestBody qID = RequestBody.create(MediaType.parse("text/plain"), QuastionListAdapter.qID+"");
            Call<ResponseBody> resultCall = apiInterface.videoRequestQuastion("api/JobPost/SaveAnswer", filePart, accessToken, qID);
            resultCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body on an unsuccessful HTTP response throws here and is handled
                        // by the catch and finally below.
                        String response_string = response.body().string();
                        JSONArray jObj = new JSONArray(response_string);
                        print_info(response_string);

                        Gson gson = new Gson();
                        // Only the first object of the returned JSON array is mapped to ACK.
                        ACK acK = gson.fromJson(jObj.getJSONObject(0).toString(), ACK.class);
                        // On success the question list is refreshed and both screens close.
                        // Otherwise the server message is shown, and finally hides the progress and
                        // enables save again in every outcome.
                        if (acK.isSuccess()) {
                            QuestionsFragment.refresh();
                            RecordQuastion.finishAct();
                            finish();
                        } else {
                            showDialog(acK.getMessage());
                        }

                    } catch (Exception ex) {
                        print_error("" + ex);
                    } finally {
                        showProgressBarPercentage(false);
                        btn_save.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    // Network failure shows the connection-error text as a dialog, then restores
                    // the same progress and button state that the finally block does for a
                    // response.
                    showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                    showProgressBarPercentage(false);
                    btn_save.setEnabled(true);

                }
            });
        } catch (Exception ex) {
            // Errors building the request are only printed, and the save button stays disabled.
            print_error("" + ex);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen; the recording screen is then closed and
        // restarted, as retake does, with the new-task flag the application context needs.
        super.onBackPressed();
        RecordQuastion.finishAct();
        Intent intent=new Intent(context, RecordQuastion.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Percentage reported by ProgressRequestBody as the file is written into the request.
        progressBarPercantage.setProgress(percentage);
    }


    @Override
    public void onFinish() {
        // Sets the bar to full once the whole body has been written.
        progressBarPercantage.setProgress(100);

    }
}
