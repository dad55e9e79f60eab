/*
 * Lists interview questions with a title of the form "<Question string> #<row number>" and the
 * question text. Each row shows either a record panel or a play panel with a "QuestionAnswer"
 * thumbnail, depending on whether the file id is the text "null" (or the check throws). A tap
 * always writes the question id into the static qID and then opens one of two screens. Answered
 * rows open PlayStreamVideo with the file id and title as extras. Unanswered rows, meaning those
 * whose file id is null or "null", open RecordQuastion with no extras. Binding errors are logged
 * rather than thrown, and every row uses one layout whatever its view type.
 */
package garbedex.smartcareer.adapter.applicant;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.model.QuastionModel;
import garbedex.smartcareer.play_record_video.PlayStreamVideo;
import garbedex.smartcareer.play_record_video.RecordQuastion;
import garbedex.smartcareer.utill.ImageUtils;

public class QuastionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageUtils.ImageAttachmentListener {

    /**
     * qID is public and static, so all instances share one value, which other classes can read.
     * Every tap overwrites it with the tapped row's question id.
     */
    public static int qID = 0, sCorner = 15;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Held by reference; null entries map to the loading view type in getItemViewType.
     */
    List<QuastionModel> arrayList;
    /**
     * Used to start PlayStreamVideo or RecordQuastion; activity below supplies string resources
     * and the Glide lifecycle.
     */
    private Context context;
    private Activity activity;
    private boolean isLoading;
    private int visibleThreshold = 2, lastVisibleItem, totalItemCount;

    public QuastionListAdapter(RecyclerView recyclerViewProduct, List<QuastionModel> arrayList, Context context, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;


        // The cast requires an existing LinearLayoutManager (a null manager also passes); any
        // other type throws ClassCastException while constructing the adapter.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewProduct.getLayoutManager();
        recyclerViewProduct.setLayoutManager(linearLayoutManager);

    }

    /**
     * Only resets the isLoading flag.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null when inflation throws, and that null is what the method returns after
        // logging.
        RecyclerView.ViewHolder viewHolder = null;

        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_quastion_row, parent, false);
            viewHolder = new ItemViewHolder(view);
        } catch (Exception e) {
            Log.e("ADAPTER ERROR", "" + e);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // With R.string.Question as "Question" and row number 5, the title reads "Question
                // #5"; the same text is later sent as the player's title extra.
                itemHolder.quastionTitle.setText(activity.getResources().getString(R.string.Question) + " #" + arrayList.get(position).getRowNumber());
                itemHolder.quastionDiscription.setText(arrayList.get(position).getQuestionText());
                try {
                    // "null" as text selects the record panel. A Java null throws here and reaches
                    // the catch, which selects the same panel.
                    if (arrayList.get(position).getFileID().equals("null")) {
                        itemHolder.rl_record.setVisibility(View.VISIBLE);
                        itemHolder.rl_play.setVisibility(View.GONE);
                    } else {
                        Log.e("position", "" + position + "  " + arrayList.get(position).getFileID());
                        // Both panels are set on each path, because a reused holder would
                        // otherwise keep the other row's panel visible.
                        itemHolder.rl_record.setVisibility(View.GONE);
                        itemHolder.rl_play.setVisibility(View.VISIBLE);
                        // Requested only for rows with a file, so unanswered rows start no image
                        // load.
                        loadImage(arrayList.get(position).getFileID(), "QuestionAnswer", itemHolder.ic_thumbnail);
                    }
                } catch (Exception ex) {
                    // Falls back to the record state for any failure in the check, such as a null
                    // file id.
                    itemHolder.rl_record.setVisibility(View.VISIBLE);
                    itemHolder.rl_play.setVisibility(View.GONE);
                }
                itemHolder.lin_cell.setOnClickListener(view -> {
                    // Like the display test above, a Java null or the text "null" means no
                    // answer yet: such a row opens the recorder, any other the player.
                    if (arrayList.get(position).getFileID() != null && !arrayList.get(position).getFileID().equals("null")) {
                        // Set before startActivity, so the new screen starts after qID already
                        // holds this question's id.
                        qID = arrayList.get(position).getQuestionID();
                        Intent intent = new Intent(context, PlayStreamVideo.class);
                        intent.putExtra("fileID", arrayList.get(position).getFileID());
                        intent.putExtra("title", itemHolder.quastionTitle.getText().toString());
                        context.startActivity(intent);
                    } else {
                        // The recorder receives no extras; the question id is passed only through
                        // the static qID set on the next line.
                        Intent intent = new Intent(context, RecordQuastion.class);
                        qID = arrayList.get(position).getQuestionID();
                        context.startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }
    }

    public void loadImage(String fileId, String type, ImageView imageView) {
        // For file id "B7" the URL is the Constance.getFileUrl() base plus
        // "fileid=B7&filetype=QuestionAnswer&IsThumbnail=true". No encoding is applied to the id.
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=" + type + "&IsThumbnail=true";
        Glide.with(activity).load(url).into(imageView);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a null entry and 0 otherwise. The view type does not change which holder
        // onCreateViewHolder builds.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

    }


    /**
     * No code here creates this holder, and progressBar is never assigned by its constructor.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views onBindViewHolder fills in and toggles, found once per holder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView quastionTitle, quastionDiscription;
        ImageView ic_thumbnail;
        LinearLayout lin_cell;
        RelativeLayout rl_record, rl_play;

        public ItemViewHolder(View view) {
            super(view);
            quastionTitle = view.findViewById(R.id.quastionTitle);
            quastionDiscription = view.findViewById(R.id.quastionDiscription);
            ic_thumbnail = view.findViewById(R.id.ic_thumbnail);
            lin_cell = view.findViewById(R.id.lin_cell);
            rl_record = view.findViewById(R.id.rl_record);
            rl_play = view.findViewById(R.id.rl_play);
        }
    }


}
