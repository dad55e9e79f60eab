/*
 * Lists the company's job posts, one row per post, showing the title with its applicant count and
 * the job status. A tap anywhere on the row reports its position with type code 0 to the caller's
 * listener, which chooses what happens next. As in the other swipe adapters here, each position
 * has its own view type.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.interfaces.RecyclerViewClickWithTypeListener;
import garbedex.smartcareer.model.company.CompanyPost_model;

public class PostsAdapter extends RecyclerSwipeAdapter<PostsAdapter.ViewHolder> {

    List<CompanyPost_model> arrayList;
    RecyclerViewClickWithTypeListener listener;
    Activity activity;

    public PostsAdapter(Activity activity, List<CompanyPost_model> arrayList, RecyclerViewClickWithTypeListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_post, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position captured here is the index this row had when it was bound.
        holder.row_Lin.setOnClickListener(view -> {
            listener.itemClicked(position, 0);
        });
        // For title "Driver" and 5 applicants the row reads "Driver   (5)", with three spaces
        // before the bracket.
        holder.postTitleTv.setText(arrayList.get(position).getTitle() + "   (" + arrayList.get(position).getTotalApplicants() + ")");
        holder.postStatusTv.setText(arrayList.get(position).getJobStatus());

    }

    @Override
    public int getItemCount()
    {
  return arrayList.size();
    }

    /**
     * Builds the profile picture thumbnail URL from the file id and loads it through Glide, tied
     * to the activity's lifecycle.
     */
    void loadImage(ImageView imageView, String fileId) {
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=ProfilePicture&IsThumbnail=true";

        Glide.with(activity).load(url).into(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means holders are not shared between positions.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library locates each row's swipe layout by this id.
        return R.id.swipe;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout row_Lin;
        private TextView postTitleTv;
        private TextView postStatusTv;

        public ViewHolder(View itemView) {
            super(itemView);
            row_Lin = itemView.findViewById(R.id.lin);
            postTitleTv = itemView.findViewById(R.id.postTitleTv);
            postStatusTv = itemView.findViewById(R.id.postStatusTv);

        }
    }
}
