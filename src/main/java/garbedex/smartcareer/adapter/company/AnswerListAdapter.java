/*
 * Shows an applicant's answers to a post's questions as rows with the question text and, when the
 * answer has a file, a thumbnail loaded through Glide from a URL built from the file id. Tapping a
 * row that has a file copies its question id into the shared static qID and then opens the video
 * player screen for that file. onCreateViewHolder inflates the same row layout whatever the view
 * type, so every holder it returns is an ItemViewHolder. Failures while creating or binding a row
 * are logged instead of thrown.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.model.company.GetApplicantAnswers;
import garbedex.smartcareer.play_record_video.PlayStreamVideoPersonalVideo;
import garbedex.smartcareer.utill.ImageUtils;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageUtils.ImageAttachmentListener {

    /**
     * getItemViewType maps null entries to VIEW_TYPE_LOADING and all others to VIEW_TYPE_ITEM, but
     * onCreateViewHolder ignores the type and builds an answer row for both.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    List<GetApplicantAnswers.LstobPostApplicantQuestionsBean> arrayList;
    private boolean isLoading;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    public static int  sCorner = 15;
    /**
     * Written just before the player starts; being static, it holds the last tapped question id
     * across every instance of this adapter.
     */
    public static int qID;
    private Context context;
    private Activity activity;


    /**
     * The list is kept by reference, so changes the caller makes to it show here after the caller
     * notifies the adapter.
     */
    public AnswerListAdapter(RecyclerView recyclerView, List<GetApplicantAnswers.LstobPostApplicantQuestionsBean> arrayList, Context context, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;

        // The cast throws ClassCastException if the RecyclerView has a layout manager other than
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If inflation throws, the error is logged and null is returned in place of a holder.
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_answer_row, parent, false);
            return new ItemViewHolder(view);

        } catch (Exception e) {
            Log.e("ADAPTER ERROR", "" + e);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.quastionDiscription.setText(arrayList.get(position).getQuestion());
                try {
                    // A missing file comes as a real null or as the literal string "null"; such a
                    // row's thumbnail is cleared, so a recycled row shows no other answer's image.
                    if (arrayList.get(position).getFileId() != null && !arrayList.get(position).getFileId().equals("null")) {
                        Log.e("position", position + "  " + arrayList.get(position).getFileId());
                        loadImage(arrayList.get(position).getFileId(), "QuestionAnswer", viewHolder.ic_thumbnail);
                    } else {
                        Glide.with(activity).clear(viewHolder.ic_thumbnail);
                    }

                } catch (Exception e) {

                }

                // The lambda captures the position from this bind, so a tap reads whatever entry
                // sits at that index in the list.
                viewHolder.lin_cell.setOnClickListener(v -> {
                    // A row without a file, a real null or the string "null", ignores the tap.
                    if (arrayList.get(position).getFileId() != null && !arrayList.get(position).getFileId().equals("null")) {
                        qID = arrayList.get(position).getQuestionID();

                        Intent intent = new Intent(context, PlayStreamVideoPersonalVideo.class);
                        intent.putExtra("fileID", arrayList.get(position).getFileId());
                        intent.putExtra("title", "");
                        intent.putExtra("from", "view");
                        intent.putExtra("isAnswer", true);
                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }


    }

    /**
     * With id "42" and type "QuestionAnswer", "fileid=42&filetype=QuestionAnswer&IsThumbnail=true"
     * is appended to Constance.getFileUrl(), so that base must already end where a query parameter
     * can start.
     */
    public void loadImage(String id, String type, ImageView imageView) {
        String url = Constance.getFileUrl() + "fileid=" + id + "&filetype=" + type + "&IsThumbnail=true";
        Glide.with(activity).load(url).into(imageView);
    }

    /**
     * The attachment callback has an empty body, so attachments reported to this adapter change
     * nothing.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    /**
     * Looks up the row's views once per inflation so that binding does not search the view tree
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView quastionDiscription;

        ImageView ic_thumbnail;
        LinearLayout lin_cell;
        RelativeLayout rl_record;
        RelativeLayout rl_play;



        public ItemViewHolder(View v) {
            super(v);
            quastionDiscription = v.findViewById(R.id.quastionDiscription);
            ic_thumbnail = v.findViewById(R.id.ic_thumbnail);
            lin_cell = v.findViewById(R.id.lin_cell);
            rl_record=v.findViewById(R.id.rl_record);
            rl_play=v.findViewById(R.id.rl_play);



        }
    }


}
