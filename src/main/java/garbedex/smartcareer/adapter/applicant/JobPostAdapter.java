/*
 * Lists job posts in row_job rows with title, company, posting date and logo, plus a check mark
 * for posts the applicant has already applied to. Taps on a row pass its position to the supplied
 * RecyclerViewClickListener. Logos are loaded by Glide from a URL built on Constance.getFileUrl(),
 * and any exception while building or starting that request is logged instead of thrown.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.Job_model;

public class JobPostAdapter extends RecyclerView.Adapter<JobPostAdapter.ViewHolder> {
    List<Job_model> arrayList;
    Activity activity;
    RecyclerViewClickListener listener;

    public JobPostAdapter(Activity activity, List<Job_model> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position captured here is what itemClicked receives, so the listener has to index
        // the same list this adapter was given.
        holder.row_Lin.setOnClickListener(view -> listener.itemClicked(position));

        holder.rowJobTitleTv.setText(arrayList.get(position).getJobTitle());
        holder.rowCompanyNameTv.setText(arrayList.get(position).getCompanyName());
        holder.rowDateTv.setText(arrayList.get(position).getPostedOn());
        loadImage(holder.rowLogo, arrayList.get(position).getCompanyLogo());
        // The check is only ever made visible here. Rows for posts not yet applied to keep
        // whatever visibility imageViewCheck has in the layout.
        if (arrayList.get(position).isIsAppliedToJobPost())
            holder.imageViewCheck.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row_Lin;
        private ImageView rowLogo;
        private TextView rowJobTitleTv;
        private TextView rowCompanyNameTv;
        private TextView rowDateTv;
        private ImageView imageViewCheck;

        public ViewHolder(View view) {
            super(view);
            row_Lin = view.findViewById(R.id.linearLayout2);
            rowLogo = view.findViewById(R.id.row_logo);
            rowJobTitleTv = view.findViewById(R.id.row_jobTitleTv);
            rowCompanyNameTv = view.findViewById(R.id.row_companyNameTv);
            rowDateTv = view.findViewById(R.id.row_dateTv);
            imageViewCheck = view.findViewById(R.id.imageViewCheck);
        }
    }

    /**
     * Any exception from building the URL or calling Glide is caught and logged under the tag
     * "ERROR". The bind then goes on and the row simply gets no new logo. For a path "7" the
     * request ends in "fileid=7&filetype=CompanyLogo&IsThumbnail=true".
     */
    void loadImage(ImageView img, String path) {
        try {
            String url = Constance.getFileUrl() + "fileid=" + path + "&filetype=CompanyLogo&IsThumbnail=true";
            Glide.with(activity)
                    .load(url)
                    .into(img);
        } catch (Exception e) {
            Log.e("ERROR", e + "");
        }
    }

    @Override
    public long getItemId(int position) {
        // The index serves as the stable id, which holds while the list order does not change.
        return position;
    }

    /**
     * A distinct view type per position turns off recycling between rows, which keeps the
     * visibility set in onBindViewHolder from appearing on another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
