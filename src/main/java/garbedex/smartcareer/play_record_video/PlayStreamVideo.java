/*
 * Plays a question-answer video for the file id in the launching intent and lets the user delete
 * that answer on the server. onCreate builds the file URL, attaches a MediaController and plays
 * the video through the HttpProxyCacheServer from MyApplication.getProxy. The delete button posts
 * a DeleteModel to api/JobPost/DeleteAnswer, and a successful acknowledgement refreshes
 * QuestionsFragment and closes the screen. The URL and current instance live in static fields, so
 * the latest created screen is the one startVideo and AfterDelete act on.
 */
package garbedex.smartcareer.play_record_video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.google.gson.Gson;

import java.io.File;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.adapter.applicant.QuastionListAdapter;
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.QuestionsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.DeleteModel;
import garbedex.smartcareer.utill.MyApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayStreamVideo extends BaseActivity implements CacheListener {
    /**
     * Static, so every instance shares it and the last onCreate overwrites it; startVideo and the
     * cache checks must run after it is set.
     */
    static String link;
    static String fileCache;
    VideoView videoView;
    MediaController mediaController;
    public class MyFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            // Cache file is named after the "videoId" query parameter
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null when the parameter is missing, and concatenation then
            // yields the name "null.mp4".
            String videoId = uri.getQueryParameter("videoId");
            return videoId + ".mp4";
        }
    }

    ImageView deleteBtn;
    TextView title;
    String title_s;
    String FileId;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    static Context context;
    static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_stream_video);
        activity = this;
        context = this;
        deleteBtn = findViewById(R.id.deleteBtn);
        // getExtras() must be non-null here or this throws; the mere presence of "canEdit",
        // whatever its value, hides the delete button.
        if (getIntent().getExtras().containsKey("canEdit")) {
            deleteBtn.setVisibility(View.GONE);
        }
        title = findViewById(R.id.title);
        FileId = getIntent().getExtras().getString("fileID");
        title_s = getIntent().getExtras().getString("title");
        videoView = findViewById(R.id.videoView);

        title.setText(title_s);

        // The query is appended with no separator, so the base from Constance.getFileUrl()
        // supplies what precedes it; for file id "42" the tail is
        // "fileid=42&filetype=QuestionAnswer&IsThumbnail=false".
        link = Constance.getFileUrl() + "fileid="+FileId+"&filetype=QuestionAnswer&IsThumbnail=false";
        // Any exception during player or proxy setup shows a short "Error connecting" toast and is
        // logged; the delete listener below is still attached afterwards.
        try {
            videoView = findViewById(R.id.videoView);

            mediaController = new MediaController(PlayStreamVideo.this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });

            HttpProxyCacheServer proxy = getProxy();
            fileCache = proxy.getProxyUrl(link);
            Log.e("FileCache",fileCache);
            if (proxy.isCached(link)) {
                Log.e("CACHED", "True");
                proxy.getProxyUrl(link,true);
            } else {
                Log.e("CACHED", "False");
                proxy.getProxyUrl(link,true);
            }
            startVideo();
        } catch (Exception e) {
            Toast.makeText(PlayStreamVideo.this, "Error connecting", Toast.LENGTH_SHORT).show();
            Log.e("ERROR",""+e);
        }finally {
            Log.e("I run every time","I run every time in try and also catch");
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteModel model = new DeleteModel();
                model.setFileID(FileId);
                // The question id comes from the static QuastionListAdapter.qID, not from this
                // intent, so it is whatever that field last held.
                model.setQuestionID(QuastionListAdapter.qID);
                deleteAnswer(model);
            }
        });
    }

    private void checkCachedState() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(PlayStreamVideo.this);
        proxy.isCached(link);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

    }

    /**
     * Finishes the instance stored by the latest onCreate; if none has been created, activity is
     * null and this throws.
     */
    public static void AfterDelete() {
        activity.finish();
    }

    private HttpProxyCacheServer getProxy() {
        return MyApplication.getProxy(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-wide proxy must not keep this finished screen as a listener.
        getProxy().unregisterCacheListener(this);
    }

    /**
     * Registers this screen as cache listener for the link, which onDestroy undoes, then gives the
     * proxy URL to the VideoView, so playback reads through the local proxy.
     */
    private void startVideo() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(PlayStreamVideo.this);
        proxy.registerCacheListener(PlayStreamVideo.this, link);
        String proxyUrl = proxy.getProxyUrl(link);
        Log.d("", "Use proxy url " + proxyUrl + " instead of original url " + link);
        videoView.setVideoPath(proxyUrl);
        videoView.start();
    }

    /**
     * Serializes the model with Gson and enqueues an asynchronous JSON POST; the reply is expected
     * to be a JSON array whose first element maps to ACK.
     */
    void deleteAnswer(DeleteModel model) {
        ApiInterface ai = ServiceGenerator.createService(ApiInterface.class);
        Gson g = new Gson();
        String json = g.toJson(model);
        print_info(json);
        try {
            ai.request("api/JobPost/DeleteAnswer", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // For an unsuccessful response Retrofit's body() is null, so this
                                // throws into the catch, which only logs; an empty array fails the
                                // same way at getJSONObject(0).
                                String txt = response.body().string();
                                JSONArray jsonArray = new JSONArray(txt);
                                print_info(txt);
                                ACK ack = g.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
                                // On success the questions list is refreshed before this screen
                                // closes; otherwise the server's message is shown in a dialog.
                                if (ack.isSuccess()) {
                                    QuestionsFragment.refresh();
                                    finish();
                                } else {
                                    showDialog(ack.getMessage());
                                }
                            } catch (Exception e) {
                                print_error("" + e);
                            } finally {
                                showProgressBar(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            showProgressBar(false);
                            showDialog(getApplicationContext().getResources().getString(R.string.connectionError));
                        }
                    });
        } catch (Exception e) {
            print_error("" + e);
        }
    }
}
