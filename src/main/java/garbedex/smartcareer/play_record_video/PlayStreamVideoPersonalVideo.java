/*
 * Plays a profile video, or an answer video when the intent says so, for the file id in the
 * launching intent, streaming it through the HttpProxyCacheServer from MyApplication.getProxy. A
 * progress bar shows from creation until the player reports it is prepared. The delete button does
 * not call the server; it opens RecordProfileActivity and closes this screen. Static fields hold
 * the link, the latest instance and a visibility flag kept by onStart and onStop, so only the most
 * recently created screen is reachable through them.
 */
package garbedex.smartcareer.play_record_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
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
import garbedex.smartcareer.base.BaseActivity;
import garbedex.smartcareer.connection.ApiInterface;
import garbedex.smartcareer.connection.ServiceGenerator;
import garbedex.smartcareer.fragments.applicant.QuestionsFragment;
import garbedex.smartcareer.model.ACK;
import garbedex.smartcareer.model.DeleteModel;
import garbedex.smartcareer.utill.MyApplication;
import garbedex.smartcareer.utill.UtilClass;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayStreamVideoPersonalVideo extends BaseActivity implements CacheListener {
    static String link;
    static String fileCache;
    VideoView videoView;
    MediaController mediaController;
    /**
     * Stays false unless the intent carries "isAnswer"; it selects the QuestionAnswer rather than
     * the PersonalInfo file type.
     */
    boolean isAnswer = false;
    public class MyFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            // Cache file is named after the "videoId" query parameter
            Uri uri = Uri.parse(url);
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

    /**
     * True between onStart and onStop; being static, it is one flag for all instances, so another
     * screen's onStop can clear it while this one is visible.
     */
    public static boolean active = false;
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    static Context context;
    static Activity activity;
    /**
     * Spinner shown until onPrepared hides it; if setup throws, nothing here hides it again.
     */
    ProgressBar pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_stream_video);
        activity = this;
        context = this;
        deleteBtn = findViewById(R.id.deleteBtn);
        title = findViewById(R.id.title);
        pDialog = findViewById(R.id.progressBar);
        pDialog.setVisibility(View.VISIBLE);
        // getExtras() must be non-null or this throws NullPointerException.
        FileId = getIntent().getExtras().getString("fileID");
        title_s = getIntent().getExtras().getString("title");
        // Launches carrying "from" hide the delete button and tint the status bar with
        // bluePrimaryColor.
        if (getIntent().hasExtra("from")) {
            deleteBtn.setVisibility(View.GONE);

            UtilClass.darkenStatusBar(this,R.color.bluePrimaryColor);
        }
        if (getIntent().hasExtra("isAnswer")) {
            isAnswer = getIntent().getExtras().getBoolean("isAnswer");
        }
        videoView = findViewById(R.id.videoView);

        title.setText(title_s);
        // For file id "7" and isAnswer false the query tail is
        // "fileid=7&filetype=PersonalInfo&IsThumbnail=false", appended directly to the base from
        // Constance.getFileUrl().
        if (!isAnswer)
            link = Constance.getFileUrl() + "fileid=" + FileId + "&filetype=PersonalInfo&IsThumbnail=false";
        else
        link = Constance.getFileUrl() + "fileid="+FileId+"&filetype=QuestionAnswer&IsThumbnail=false";
        // A failure in player or proxy setup shows an "Error connecting" toast and is logged; the
        // delete listener is still attached afterwards.
        try {
            videoView = findViewById(R.id.videoView);

            mediaController = new MediaController(PlayStreamVideoPersonalVideo.this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    pDialog.setVisibility(View.GONE);
                }
            });

            HttpProxyCacheServer proxy = getProxy();
            // getProxyUrl maps the remote link to a local proxy URL, or to the cached file once it
            // is fully stored; here the result is only logged.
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
            Toast.makeText(PlayStreamVideoPersonalVideo.this, "Error connecting", Toast.LENGTH_SHORT).show();
            Log.e("ERROR",""+e);
        }finally {
            Log.e("I run every time","I run every time in try and also catch");
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayStreamVideoPersonalVideo.this, RecordProfileActivity.class);
                startActivityForResult(intent, 1000);
                finish();


            }
        });
    }

    private void checkCachedState() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(PlayStreamVideoPersonalVideo.this);
        proxy.isCached(link);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

    }

    /**
     * Finishes the instance saved by the latest onCreate; throws if no instance has been created
     * yet.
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
     * Registers this screen as cache listener for the link, undone in onDestroy, then plays the
     * proxy URL so data flows through the local cache server.
     */
    private void startVideo() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(PlayStreamVideoPersonalVideo.this);
        proxy.registerCacheListener(PlayStreamVideoPersonalVideo.this, link);
        String proxyUrl = proxy.getProxyUrl(link);
        Log.d("", "Use proxy url " + proxyUrl + " instead of original url " + link);
        videoView.setVideoPath(proxyUrl);
        videoView.start();
    }

    /**
     * Posts the model as JSON to api/JobPost/DeleteAnswer asynchronously; the reply must be a JSON
     * array whose first element maps to ACK, and success refreshes QuestionsFragment before
     * closing this screen.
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
                                // A null body from an unsuccessful response, or an empty array at
                                // getJSONObject(0), throws into the catch, which only logs; the
                                // progress bar is hidden however onResponse ends.
                                String txt = response.body().string();
                                JSONArray jsonArray = new JSONArray(txt);
                                print_info(txt);
                                ACK ack = g.fromJson(jsonArray.getJSONObject(0).toString(), ACK.class);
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
